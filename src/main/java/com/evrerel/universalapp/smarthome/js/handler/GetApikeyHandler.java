/*
 * Returns the API key to the page as a bare string, not JSON. It sends the locally stored key when
 * that key is non-empty; otherwise it sends whatever SmartHomeDeviceManager's token-and-remote-key
 * fetch delivers.
 */
package com.evrerel.universalapp.smarthome.js.handler;

import android.text.TextUtils;

import com.evrerel.universalapp.smarthome.http.manager.GetApiKeyListener;
import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 获取apikey
 */
public class GetApikeyHandler implements BridgeHandler {
    public static final String GET_APIKEY="getApikey";

    private BridgeWebView webView;

    public GetApikeyHandler(BridgeWebView webView){
        this.webView=webView;
    }

    @Override
    public void handler(String s, CallBackFunction function) {
        // Null and empty local keys both trigger the remote fetch; the local key is read again
        // below rather than kept in a variable.
        if(TextUtils.isEmpty(SmartHomeDeviceManager.getInstance().getLocalApiKey())){
            SmartHomeDeviceManager.getInstance().getTokenAndRemoteApiKey(new GetApiKeyListener() {
                @Override
                public void onSuccess(String result) {
                    function.onCallBack(result);
                }

                // On failure the page receives an empty string, which cannot be told apart from an
                // absent key.
                @Override
                public void onFailure(String msg) {
                    //获取失败时返回空字符串
                    function.onCallBack("");
                }
            });
        }else {
            function.onCallBack(SmartHomeDeviceManager.getInstance().getLocalApiKey());
        }
    }
}
