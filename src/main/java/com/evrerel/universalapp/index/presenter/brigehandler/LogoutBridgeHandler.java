/*
 * Bridge handler for logoutSDK that calls LoginInnerManager's sdkLogout and then answers the page
 * with an empty string, skipping the answer when no callback is given.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import com.evrerel.universalapp.login.LoginInnerManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class LogoutBridgeHandler implements BridgeHandler{
    public static final String BRIDGE_NAME = "logoutSDK";
    @Override
    public void handler(String data, CallBackFunction function) {
        LoginInnerManager.getInstance().sdkLogout();
        if (function != null){
            function.onCallBack("");
        }
    }
}
