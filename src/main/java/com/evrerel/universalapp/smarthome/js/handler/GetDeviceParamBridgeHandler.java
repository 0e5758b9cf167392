/*
 * Answers a JavaScript bridge request for one device's current parameter values. handler parses
 * the JSON payload and rejects it when deviceId is absent or empty. It then collects the optional
 * paramName and paramIndex lists and asks SmDeviceDataH5Manager.getParameters for the values on an
 * IO thread. The page gets its answer through the same CallBackFunction, either as the raw
 * response text or as a failure object built by getFailedJson.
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

import okhttp3.ResponseBody;

import org.json.JSONException;

public class GetDeviceParamBridgeHandler implements BridgeHandler {

    public static final String PARAM_BRIDGE_NAME = "fetchDeviceCurrentParam";
    private BridgeWebView webView;
    private SmDeviceDataH5Manager smDeviceDataH5Manager;

    public GetDeviceParamBridgeHandler(BridgeWebView webView) {
        this.webView = webView;
        smDeviceDataH5Manager = new SmDeviceDataH5Manager();
    }

    @Override
    public void handler(String data, final CallBackFunction callBackFunction) {
        // The payload is expected to be a JSON object string, for example
        // {"deviceId":"d1","paramName":["power"],"paramIndex":[0]}.
        JSONObject queryParam = JSON.parseObject(data);

        // Starting from "" lets a missing key and an empty value fall into the same
        // TextUtils.isEmpty check, which answers with the parameter-failure object and returns
        // before any request is built.
        String deviceId = "";
        if (queryParam.containsKey("deviceId")) {
            deviceId = queryParam.getString("deviceId");
        }
        if (TextUtils.isEmpty(deviceId)) {
            callBackFunction.onCallBack(getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_CODE, SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_DESC, SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_DESC));
            return;
        }
        // Each array element is turned into text with toString, so a numeric entry like 3 is sent
        // as "3"; a missing key or a null array leaves the list empty instead of failing.
        ArrayList<String> paramNames = new ArrayList<>();
        if (queryParam.containsKey("paramName")) {
            JSONArray nameArray = queryParam.getJSONArray("paramName");
            if (nameArray != null) {
                for (int i = 0; i < nameArray.size(); i++) {
                    paramNames.add(nameArray.get(i).toString());
                }
            }
        }
        // Same conversion as for paramName; getParameters receives the names first and the indexes
        // second.
        ArrayList<String> paramIndexs = new ArrayList<>();
        if (queryParam.containsKey("paramIndex")) {
            JSONArray indexName = queryParam.getJSONArray("paramIndex");
            if (indexName != null) {
                for (int i = 0; i < indexName.size(); i++) {
                    paramIndexs.add(indexName.get(i).toString());
                }
            }
        }
        // The tag goes to SmBaseObserver along with the request and carries the device id in its
        // URL text.
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/{deviceId}/parametersdeviceId=" + deviceId).builder();
        // Network work runs on Schedulers.io(), and the observer callbacks come back on the
        // Android main thread, where the WebView behind callBackFunction has to be used.
        smDeviceDataH5Manager.getParameters(deviceId, paramNames, paramIndexs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmBaseObserver<ResponseBody>(observerTag) {
                    @Override
                    protected void onFailed(final int code, final String message) {
                        // The integer code becomes text and message fills both the message and the
                        // description; for example, code 500 with "error" gives
                        // {"resultCode":"500","resultCodeMessage":"error","resultCodeDesc":"error"}.
                        String failedJSON = getFailedJson(code + "", message, message);
                        callBackFunction.onCallBack(failedJSON);
                    }

                    @Override
                    protected void onSuccess(ResponseBody responseBody, String resultMessage) {
                        String responseString = "";
                        // A success with no body is reported to the page as a network failure, the
                        // same as a body whose text cannot be read.
                        if (responseBody == null) {
                            responseString = getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_CODE, SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC, SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC);
                        } else {
                            try {
                                // The body text is forwarded unchanged, so the page receives the
                                // server's own JSON rather than a wrapped object.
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
     * Builds the error shape the page receives for every failure in this handler: three string
     * fields, resultCode, resultCodeMessage and resultCodeDesc. If a put throws, the stack trace
     * is printed and the fields already added are still returned.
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
