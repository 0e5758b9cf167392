/*
 * Bridge handler for quitPostcardPreview that makes the given title bar visible again.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class QuitePostcardBridgeHandler implements BridgeHandler {
    public static final String BRIDGE_NAME = "quitPostcardPreview";
    private ViewGroup webViewTitlebar;
    public QuitePostcardBridgeHandler(ViewGroup webViewTitlebar){
        this.webViewTitlebar = webViewTitlebar;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        // The bar is shown only when it exists and has at least one child view; the callback is
        // never answered.
        if(webViewTitlebar != null && webViewTitlebar.getChildCount() != 0){
            webViewTitlebar.setVisibility(View.VISIBLE);
        }
    }
}
