/*
 * Bridge handler for openUrl that passes the call's data unchanged to IWebView.openUrl.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import com.evrerel.universalapp.index.view.IWebView;
import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class OpenBridgeHandler implements BridgeHandler {
    private static final MyLogger LOGGER = MyLogger.getLogger(OpenBridgeHandler.class.getSimpleName());
    public static final String BRIDGE_NAME = "openUrl";
    private IWebView iWebView;

    public OpenBridgeHandler(IWebView iWebView){
        this.iWebView = iWebView;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        // Only null is rejected and logged; an empty string is still passed on, and the callback
        // is never answered.
        if (data != null) {
            iWebView.openUrl(data);
        } else {
            LOGGER.e("registerHandler --> openUrl --> url is empty.");
        }
    }
}
