/*
 * Applies one fixed set of settings to a WebView: scripts, storage and file access on, pages
 * fitted to the screen width, zoom and scroll bars off, text at a fixed size.
 */
package com.evrerel.universalapp.index.util;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common settings of the SDK's web views.
 */
public class WebViewUtil {

    /**
     * Static methods only.
     */
    private WebViewUtil() {
    }

    /**
     * Turns on JavaScript, DOM storage and file access, fits pages to the screen and keeps the
     * text size fixed.
     */
    public static void defaultWebViewSetting(WebView webView) {
        // A null WebView is ignored.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        // The wide viewport, together with overview mode, uses the page's viewport width and zooms
        // out until the page fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // 100 percent text zoom keeps the system font size from scaling page text.
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDefaultTextEncodingName("UTF-8");
        // setMixedContentMode exists only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }
}
