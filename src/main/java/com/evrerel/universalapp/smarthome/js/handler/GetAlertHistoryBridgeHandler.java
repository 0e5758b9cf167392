/*
 * Serves the page call fetchDeviceAlarmParam, fetching a device's alert history through
 * SmDeviceDataH5Manager. The handler copies recognized keys from the request JSON into a query map
 * and rejects the call unless deviceId and startDate are both given. It then adds the optional
 * endDate, alertType and locationId, runs the request on an IO thread, and replies on the main
 * thread. On success the raw body text goes back to the page; each error path shown replies with
 * the local getFailedJson object.
 */
package com.evrerel.universalapp.smarthome.js.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;

public class GetAlertHistoryBridgeHandler implements BridgeHandler {

    public static final String ALERT_BRIDGE_NAME ="fetchDeviceAlarmParam";

    private BridgeWebView webView;
    private SmDeviceDataH5Manager smDeviceDataH5Manager;

    public GetAlertHistoryBridgeHandler(BridgeWebView webView) {
        this.webView = webView;
        smDeviceDataH5Manager=new SmDeviceDataH5Manager();
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        JSONObject jsonObject = JSON.parseObject(s);
        Map<String,Object> params=new HashMap<>();
        // An empty deviceId marks the field as missing; a key present with a null value also
        // yields null, which the check below rejects.
        String deviceId="";
        if(jsonObject.containsKey("deviceId")){
            deviceId=jsonObject.getString("deviceId");
            params.put("deviceId",deviceId);
        }
        // -1 stands for no startDate, so a page that really sends -1 is treated as missing the
        // field.
        long startDate=-1;
        if(jsonObject.containsKey("startDate")){
            startDate=jsonObject.getLong("startDate");
            params.put("startDate",startDate);
        }
        //一定要传入的参数  deviceId    startDate
        if(TextUtils.isEmpty(deviceId)||startDate==-1){
            // A rejected request replies with the parameter-error JSON and sends nothing over the
            // network.
            callBackFunction.onCallBack(getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_CODE,SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_DESC,SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_DESC));
            return;
        }
        //可选参数  alertType  endDate  locationid
        if(jsonObject.containsKey("endDate")){
            long endDate = jsonObject.getLong("endDate");
            params.put("endDate",endDate);
        }
        if(jsonObject.containsKey("alertType")){
            String alertType = jsonObject.getString("alertType");
            params.put("alertType",alertType);
        }
        if(jsonObject.containsKey("locationId")){
            String locationid = jsonObject.getString("locationId");
            params.put("locationId",locationid);
        }
        ObserverTag tag=new ObserverTag.Builder().setUrl("espapi/cloud/json/alerts").builder();
        // deviceId and startDate are passed both as separate arguments and inside the map, so the
        // manager receives them twice.
        smDeviceDataH5Manager.getAlertHistoryByH5(deviceId,startDate,params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmBaseObserver<ResponseBody>(tag) {
            @Override
            protected void onFailed(int code, String msg) {
                String result=getFailedJson(code+"",msg,msg);
                callBackFunction.onCallBack(result);
            }

            @Override
            protected void onSuccess(ResponseBody responseBody,String message) {
                String result="";
                if(responseBody==null){
                    // An empty body on success is reported as a network failure.
                    result=getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_CODE,SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC,SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC);
                }else{
                    try {
                        result=responseBody.string();
                    } catch (IOException e) {
                        result=getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_CODE,SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC,SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC);
                    }
                }
                callBackFunction.onCallBack(result);
            }
        });
    }

    /**
     * Uses the same error shape as the other handlers; a null message drops its keys, because
     * org.json removes a key put with null.
     */
    private String getFailedJson(String code,String msg,String desc){
        org.json.JSONObject jsonObject=new org.json.JSONObject();
        try {
            jsonObject.put("resultCode",code);
            jsonObject.put("resultCodeMessage",msg);
            jsonObject.put("resultCodeDesc",desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
