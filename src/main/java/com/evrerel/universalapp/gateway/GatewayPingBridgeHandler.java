/*
 * Answers a web page's bridge call by pinging the gateway through GatewayManager and replying with
 * a JSON object whose pingResult is the text true or false. The incoming data is ignored, and a
 * failed ping replies false.
 */
package com.evrerel.universalapp.gateway;

import android.util.Log;

import com.evrerel.universalapp.gateway.connection.PingConnection;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 于H5的jsapi通信测试和H5网关的ping
 */

public class GatewayPingBridgeHandler implements BridgeHandler {
    public static final String KEY_GETEWAY_PING = "gatewayPing";

    public GatewayPingBridgeHandler() {

    }

    @Override
    public void handler(String data, final CallBackFunction function) {
        GatewayManager.getInstance().pingGateway(new PingConnection.GatewayPingCallback() {
            @Override
            public void onSuccess(boolean result) {
                Log.d("pingDebug", "result-->" + result);

                if (function != null) {
                    // The boolean is turned into text, so pingResult is the string true or false,
                    // not a JSON boolean.
                    String jsonResult = getJson(String.valueOf(result));
                    function.onCallBack(jsonResult);
                }
            }

            @Override
            public void onFail(String msgInfo) {
                Log.d("pingDebug", "onFail-->" + msgInfo);
                if (function != null) {
                    String jsonResult = getJson("false");
                    function.onCallBack(jsonResult);
                }
            }
        });
    }

    /**
     * If put throws, the empty object is returned as {}.
     */
    private String getJson(String result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pingResult", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
