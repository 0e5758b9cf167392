/*
 * Answers the page's gatewayPing call by asking the GatewayManager singleton to ping the gateway,
 * then replies with a one-field JSON object; the request data is ignored.
 */
package com.evrerel.universalapp.smarthome.js.handler;

import com.evrerel.universalapp.gateway.GatewayManager;
import com.evrerel.universalapp.gateway.connection.PingConnection;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网关控制类，主要返回网关的ping结果
 */
public class GatewayBridgeHandler implements BridgeHandler {
    public static final String KEY_GETEWAY_PING="gatewayPing";
    @Override
    public void handler(String data, CallBackFunction function) {
        GatewayManager.getInstance().pingGateway(new PingConnection.GatewayPingCallback() {
            @Override
            public void onSuccess(boolean result) {
                if(function!=null) {
                    // The boolean is sent as a string, so the page gets {"pingResult":"true"} or
                    // {"pingResult":"false"}, not a JSON boolean.
                    String jsonResult= getJson(String.valueOf(result));
                    function.onCallBack(jsonResult);
                }
            }

            @Override
            public void onFail(String err) {
                if(function!=null){
                    // A failed ping reads the same as an unreachable gateway, because the error
                    // text is dropped.
                    String jsonResult= getJson("false");
                    function.onCallBack(jsonResult);
                }
            }
        });
    }

    /**
     * 返回json格式数据
     */
    private String getJson(String result){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("pingResult",result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
