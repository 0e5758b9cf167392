/*
 * Holds one static registrar for the app: init stores it and getInstance returns it. getInstance
 * gives null until init runs, and a later init replaces the earlier registrar.
 */
package com.evrerel.universalapp.smarthome.js.handler;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public abstract class AndlinkBridgeHandlerUtil {
    private static AndlinkBridgeHandlerUtil instance;
    public static void init(AndlinkBridgeHandlerUtil util){
        instance=util;
    }
    public static AndlinkBridgeHandlerUtil getInstance(){
        return instance;
    }
    public abstract void setDefaultHandlers(BridgeWebView webView, Activity activity);
}
