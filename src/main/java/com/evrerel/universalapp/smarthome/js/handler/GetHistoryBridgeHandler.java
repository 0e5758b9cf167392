/*
 * Answers a JavaScript bridge request for a device's parameter history. handler requires deviceId
 * and startDate, copies into queryMap only the optional keys the page actually sent, and gathers
 * paramName into a list. It then calls SmDeviceDataH5Manager.getHistory on an IO thread. Results
 * come back on the main thread and reach the page through the CallBackFunction, either as the raw
 * response text or as a failure object from getFailedJson. Parsing and replies follow the same
 * pattern as the current-parameter handler, apart from the extra keys.
 */
package com.evrerel.universalapp.smarthome.js.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.http.manager.SmBaseObserver;
import com.evrerel.universalapp.smarthome.http.manager.SmDeviceDataH5Manager;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;

public class GetHistoryBridgeHandler implements BridgeHandler {

    public static final String HISTORY_BRIDGE_NAME = "fetchDeviceHistoryParam";
    private BridgeWebView webView;
    private SmDeviceDataH5Manager smDeviceDataH5Manager;

    public GetHistoryBridgeHandler(BridgeWebView webView) {
        this.webView = webView;
        smDeviceDataH5Manager = new SmDeviceDataH5Manager();
    }

    @Override
    public void handler(String data, final CallBackFunction callBackFunction) {
        JSONObject queryParam = JSON.parseObject(data);

        // queryMap holds only keys present in the payload, so an option the page omitted never
        // appears in the map handed to getHistory.
        Map<String, Object> queryMap = new HashMap<String, Object>();
        String deviceId = "";
        if (queryParam.containsKey("deviceId")) {
            deviceId = queryParam.getString("deviceId");
        }

        // -1 marks "not supplied", so a payload that sends startDate as -1 is rejected the same
        // way as one that leaves it out.
        long startDate = -1;
        if (queryParam.containsKey("startDate")) {
            startDate = queryParam.getLong("startDate");
        }
        // Both required values are checked together; for example, {"deviceId":"d1"} without
        // startDate gets the parameter-failure object and no request is made.
        if (TextUtils.isEmpty(deviceId) || startDate == -1) {
            callBackFunction.onCallBack(getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_CODE, SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_DESC, SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_DESC));
            return;
        }
        if (queryParam.containsKey("endDate")) {
            // endDate is stored as a primitive long, unlike index and interval, which are kept as
            // text.
            queryMap.put("endDate", queryParam.getLong("endDate").longValue());
        }
        ArrayList<String> paramNames = new ArrayList<>();
        if (queryParam.containsKey("paramName")) {
            JSONArray array = queryParam.getJSONArray("paramName");
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    paramNames.add(array.get(i).toString());
                }
            }
        }
        // getBooleanValue and getIntValue convert whatever was sent, so a key present with a null
        // value still lands in the map as false or 0.
        if (queryParam.containsKey("ignoreInitValue")) {
            queryMap.put("ignoreInitValue", queryParam.getBooleanValue("ignoreInitValue"));
        }
        if (queryParam.containsKey("index")) {
            // index and interval are passed on as text whatever JSON type the page used; for
            // example, 2 becomes "2".
            String index = queryParam.getString("index");
            queryMap.put("index", index);
        }
        if (queryParam.containsKey("interval")) {
            String interval = queryParam.getString("interval");
            queryMap.put("interval", interval);
        }
        if (queryParam.containsKey("aggregation")) {
            queryMap.put("aggregation", queryParam.getIntValue("aggregation"));
        }
        if (queryParam.containsKey("reduceNoise")) {
            queryMap.put("reduceNoise", queryParam.getBooleanValue("reduceNoise"));
        }
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/{deviceId}/parametersByDate/{startDate}").builder();
        // Arguments go in the order deviceId, startDate, optional map, then names, and the
        // IO/main-thread split matches the current-parameter handler.
        smDeviceDataH5Manager.getHistory(deviceId, startDate, queryMap, paramNames)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmBaseObserver<ResponseBody>(observerTag) {
                    @Override
                    protected void onFailed(final int code, final String message) {
                        // The integer code is turned into text and message fills both message
                        // fields, giving the same failure shape as parameter errors.
                        String failedJSON = getFailedJson(code + "", message, message);
                        callBackFunction.onCallBack(failedJSON);
                    }

                    @Override
                    protected void onSuccess(ResponseBody responseBody, String resultMessage) {
                        String responseString = "";
                        // A success with no body is treated as a network failure, the same as an
                        // IOException while reading the body text.
                        if (responseBody == null) {
                            responseString = getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_CODE, SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC, SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC);
                        } else {
                            try {
                                // The body text reaches the page unchanged, with no wrapping in
                                // resultCode fields.
                                responseString = responseBody.string();
                            } catch (IOException e) {
                                responseString = getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_CODE, SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC, SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC);
                            }
                        }
                        callBackFunction.onCallBack(responseString);
                    }
                });
    }

    /**
     * Builds the three-field failure object, with resultCode, resultCodeMessage and resultCodeDesc
     * all as strings. A JSONException is only printed, and the fields added so far are still
     * returned.
     */
    private String getFailedJson(String code, String msg, String desc) {
        org.json.JSONObject resJsonObject = new org.json.JSONObject();
        try {
            resJsonObject.put("resultCode", code);
            resJsonObject.put("resultCodeMessage", msg);
            resJsonObject.put("resultCodeDesc", desc);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return resJsonObject.toString();
    }
}
