/*
 * Answers a web page's bridge call with the network delay from GatewayManager, ignoring the
 * incoming data. The reply is a JSON object with delayMs and isSuccess: a success result of 42
 * gives delayMs 42 and isSuccess true, and a failure gives delayMs -1 and isSuccess false.
 */
package com.evrerel.universalapp.gateway;

import android.text.TextUtils;

import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取ping-wifi的延迟
 */

public class NetDelayBridgeHandler implements BridgeHandler {
    public static final String KEY_WIFI_DELAY = "wifiDelayMs";
    private static MyLogger sMyLogger = MyLogger.getLogger(NetDelayBridgeHandler.class.getSimpleName());

    public NetDelayBridgeHandler() {
    }

    @Override
    public void handler(String data, final CallBackFunction function) {
        GatewayManager.getInstance().getNetDelayTime(new GatewayManager.ICallback() {

            @Override
            public void onSuccess(String result) {
                if (function != null) {
                    // getNetDelayTime passes onSuccess only a positive integer string, so this
                    // parse normally succeeds; otherwise delayMs stays 0 while isSuccess is still
                    // true.
                    int delayTime = 0;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            delayTime = Integer.parseInt(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    function.onCallBack(getJson(true, delayTime));
                }
            }

            @Override
            public void onFail(String msgInfo) {
                if (function != null) {
                    // The failure message is not forwarded; the reply carries only the fixed -1
                    // and false.
                    function.onCallBack(getJson(false, -1));
                }
            }
        });
    }

    /**
     * 结果为小于0的值，表示无效值，包含失败、无网络的情况。
     */
    private String getJson(boolean isSuccess, int delayTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both branches store delayTime unchanged; only isSuccess differs.
            if (!isSuccess) {
                jsonObject.put("delayMs", delayTime);
                jsonObject.put("isSuccess", false);
            } else {
                jsonObject.put("delayMs", delayTime);
                jsonObject.put("isSuccess", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the exact reply that is sent back over the bridge.
        sMyLogger.d(jsonObject.toString());
        return jsonObject.toString();
    }
}
