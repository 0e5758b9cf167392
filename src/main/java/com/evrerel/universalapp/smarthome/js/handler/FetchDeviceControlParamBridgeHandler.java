/*
 * Serves the page call fetchDeviceInfo. It takes deviceId from the request JSON, asks
 * SmDeviceDataH5Manager.getDeviceConnectById for that device on an IO thread, and returns the
 * result to the bridge callback on the main thread. The server body is handed back as raw text. An
 * empty deviceId, a request failure, a missing body or an unreadable body each produce a
 * resultCode/resultCodeMessage/resultCodeDesc JSON object from the local getFailedJson.
 */
package com.evrerel.universalapp.smarthome.js.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.http.manager.SmBaseObserver;
import com.evrerel.universalapp.smarthome.http.manager.SmDeviceDataH5Manager;
import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;

public class FetchDeviceControlParamBridgeHandler implements BridgeHandler {
    /**
     * This is the bridge name the handler is registered under, and it differs from
     * ControlDeviceBridgeHandler's fetchDeviceControlParam despite the class name.
     */
    public static final String FETCHC_DEVICE_PARAM="fetchDeviceInfo";
    private SmDeviceDataH5Manager smDeviceDataH5Manager;

    public FetchDeviceControlParamBridgeHandler(){
        smDeviceDataH5Manager=new SmDeviceDataH5Manager();
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        //页面获取设备详细信息，并给结果返回前端
        MyLogger.getLogger("daimin").d("daimin="+s);
        JSONObject jsonObject = JSON.parseObject(s);
        // Starts empty so that a request without the key falls into the parameter error below; a
        // key present with a null value yields null, which TextUtils.isEmpty also rejects.
        String deviceId="";
        if(jsonObject.containsKey("deviceId")){
            deviceId = jsonObject.getString("deviceId");
        }
        if(TextUtils.isEmpty(deviceId)){
            callBackFunction.onCallBack(getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_CODE,SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_DESC,SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_DESC));
            // Returning here makes the error reply the only callback and skips the network
            // request.
            return;
        }
        ObserverTag tag=new ObserverTag.Builder().setUrl("/espapi/cloud/json/devices").builder();
        // The second argument is passed as true. As in the other handlers, the chain subscribes on
        // IO and delivers to the observer on the main thread.
        smDeviceDataH5Manager.getDeviceConnectById(deviceId,true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmBaseObserver<ResponseBody>(tag) {
            @Override
            protected void onFailed(int code, String msg) {
                String result=getFailedJson(code+"",msg,msg);
                callBackFunction.onCallBack(result);
            }

            @Override
            protected void onSuccess(ResponseBody responseBody,String message) {
                String result="";
                if(responseBody==null){
                    // A success without a body is still reported to the page as a network failure.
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
