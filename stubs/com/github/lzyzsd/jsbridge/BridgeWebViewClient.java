/*
 * Stand-in for the JsBridge library (com.github.lzyzsd:jsbridge, not on Maven Central):
 * only the members this project calls, on android.webkit.WebViewClient.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The WebViewClient of a {@link BridgeWebView}; it claims the bridge's own URL scheme. */
public class BridgeWebViewClient extends WebViewClient {

    /** URLs of this scheme are bridge messages, never pages to load. */
    static final String BRIDGE_SCHEME = "yy://";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return url != null && url.startsWith(BRIDGE_SCHEME);
    }
}
