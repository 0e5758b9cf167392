/*
 * Bridge handler that finishes the activity it was built with when the page calls closeWebView;
 * the data is ignored and the callback is never answered.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class FinishBridgeHandler implements BridgeHandler{
    public static final String BRIDGE_NAME = "closeWebView";
    private Activity activity;
    public FinishBridgeHandler(Activity activity){
        this.activity = activity;
    }
    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        if(activity != null){
            activity.finish();
        }
    }
}
