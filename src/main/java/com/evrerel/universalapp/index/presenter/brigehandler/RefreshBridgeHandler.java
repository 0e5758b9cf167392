/*
 * Bridge handler for refreshWebView that reloads the given WebView, doing nothing without one; the
 * data is ignored and the callback is never answered.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class RefreshBridgeHandler implements BridgeHandler{
    public static final String BRIDGE_NAME = "refreshWebView";
    private WebView webView;

    public RefreshBridgeHandler(WebView webView){
        this.webView = webView;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        if(webView != null){
            webView.reload();
        }
    }


}
