/*
 * Reports the device's network state to the web page as JSON with networkType and ssid. handler
 * answers a page call with it, and updateNetStatus pushes the same JSON to the page's wifiStatusJs
 * handler. getResult maps NetworkUtil's types to the page's codes and getJson builds the object.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.content.Context;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.NetworkUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class NetStatusBridgeHandler implements BridgeHandler{
    public static final String BRIDGE_NAME = "wifiStatus";
    private static final String JS_METHOD_NAME = "wifiStatusJs";
    private CustomWebView webView;
    private static MyLogger sMyLogger = MyLogger.getLogger(NetStatusBridgeHandler.class.getSimpleName());
    public NetStatusBridgeHandler(CustomWebView webView){
        this.webView = webView;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // Without a callback nothing is computed or sent.
        if (function == null) return;
        function.onCallBack(getResult());
    }

    // network type 1 is wifi, 2 and 3 are mobile
    private String getResult(){
        Context context = CommonResource.getInstance().getAppContext();
        int networkType = NetworkUtil.getNetworkType();
        // Page codes differ from NetworkUtil's: wifi becomes 2, mobile 1, anything else 0; e.g.
        // wifi with no readable name gives {"networkType":2,"ssid":""}.
        if (networkType == 1){
            String ssid = NetworkUtil.getFormatWifiName(context);
            if (null == ssid) {
                ssid = "";
            }
            return getJson(2, ssid);
        } else if (networkType == 2 || networkType == 3) {
            return getJson(1, "");
        } else {
            return getJson(0, "");
        }
    }

    private String getJson(int type, String ssid){
        JSONObject jsonObject = new JSONObject();
        // A JSONException here only gets logged, and the possibly incomplete object is still
        // returned.
        try {
            jsonObject.put("networkType", type);
            jsonObject.put("ssid", ssid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sMyLogger.d(jsonObject.toString());
        return jsonObject.toString();
    }

    public void updateNetStatus() {
        if (webView != null) {
            // The page's reply is ignored, and with no web view the update is skipped.
            webView.callHandler(JS_METHOD_NAME, getResult(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            });
        }
    }

}
