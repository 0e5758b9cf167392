/*
 * Starts an Andlink session requested by the page. handler first reads deviceType and timeLimit
 * from the JSON payload into fields. It then passes them, together with the CallBackFunction, to
 * the AndlinkOperateManager supplied at construction.
 */
package com.evrerel.universalapp.smarthome.js.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.andlink.AndlinkOperateManager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class StartAndlinkBridgeHandler implements BridgeHandler {

    public static final String LINK_BRIDGE_NAME = "startAndlink";
    private AndlinkOperateManager andlinkOperateManager;
    /**
     * deviceType and time are overwritten on every call and read right after operateParam fills
     * them, so operateParam must run before startAndlink.
     */
    private String deviceType;
    int time;

    public StartAndlinkBridgeHandler(AndlinkOperateManager managerInstance) {
        this.andlinkOperateManager = managerInstance;
    }

    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        operateParam(data);
        andlinkOperateManager.startAndlink(deviceType, time, callBackFunction);
    }

    private void operateParam(String data) {
        JSONObject queryParam = JSON.parseObject(data);
        // A missing deviceType gives null, which is passed on as is.
        deviceType = queryParam.getString("deviceType");
        if (queryParam.containsKey("timeLimit")) {
            String timeLimit = queryParam.getString("timeLimit");
            // A missing key and an empty string both fall back to SM_ANDLINK_DEFAULT_TIME_LIMIT;
            // otherwise the text is parsed as a decimal integer, so "60" gives 60.
            if (!TextUtils.isEmpty(timeLimit)) {
                time = Integer.parseInt(timeLimit);
            } else {
                time = SmartHomeConstant.SM_ANDLINK_DEFAULT_TIME_LIMIT;
            }
        } else {
            time = SmartHomeConstant.SM_ANDLINK_DEFAULT_TIME_LIMIT;
        }
    }
}
