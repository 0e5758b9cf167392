/*
 * Serves the page call registered as fetchDeviceControlParam. It reads deviceId and parameters
 * from the request JSON, sends the parameters for that device through SmDeviceDataH5Manager on an
 * IO thread, and hands the outcome to the bridge callback on the main thread. A successful
 * response is passed through as the raw body text. Missing input, request errors, an absent body
 * or a failed body read are reported as a getFailedJson object with resultCode, resultCodeMessage
 * and resultCodeDesc.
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

import okhttp3.ResponseBody;

import org.json.JSONException;

public class ControlDeviceBridgeHandler implements BridgeHandler {

    private BridgeWebView webView;
    private SmDeviceDataH5Manager smDeviceDataH5Manager;

    public ControlDeviceBridgeHandler(BridgeWebView webView){
        this.webView=webView;
        smDeviceDataH5Manager=new SmDeviceDataH5Manager();
    }

    public static final String CONTROL_BRIDGE_NAME="fetchDeviceControlParam";

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        //页面控制设备，并给结果返回前端
        JSONObject jsonObject = JSON.parseObject(s);
        String deviceId = jsonObject.getString("deviceId");
        JSONObject params = jsonObject.getJSONObject("parameters");
        // Both fields are required: a null or empty deviceId, or an absent parameters object,
        // rejects the call with the parameter-error JSON, and no request is made.
        if(!TextUtils.isEmpty(deviceId)&&params!=null){
            // Only the parameters object is forwarded, wrapped again under its own key: a request
            // {"deviceId":"d1","parameters":{"power":1}} becomes the body
            // {"parameters":{"power":1}}, and any other top-level fields are dropped.
            JSONObject paramsJsonObj = new JSONObject();
            paramsJsonObj.put("parameters", params);
            String paramsString=paramsJsonObj.toJSONString();
            ObserverTag tag=new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/{deviceId}/parameters").builder();
            // Network work runs on the IO scheduler and both observer methods run on the main
            // thread, so the callback reaches the web view from the UI thread.
            smDeviceDataH5Manager.controlDevice1ByH5(deviceId,paramsString).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmBaseObserver<ResponseBody>(tag) {
                @Override
                protected void onFailed(int code, String msg) {
                    // The numeric failure code becomes a string, and the message fills both
                    // message fields.
                    String result=getFailedJson(code+"",msg,msg);
                    callBackFunction.onCallBack(result);
                }

                @Override
                protected void onSuccess(ResponseBody responseBody,String message) {
                    String result="";
                    if(responseBody==null){
                        result=getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_CODE,SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC,SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC);
                    }else{
                        try {
                            // The body text goes back to the page unchanged, with no check of what
                            // the server put in it.
                            result=responseBody.string();
                        } catch (IOException e) {
                            result=getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_CODE,SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC,SmartHomeConstant.SM_ANDLINK_H5_INTERNET_FAILED_DESC);
                        }
                    }
                    callBackFunction.onCallBack(result);
                }
            });
        }else{
            callBackFunction.onCallBack(getFailedJson(SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_CODE,SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_DESC,SmartHomeConstant.SM_ANDLINK_H5_PARAM_FAILED_DESC));
        }
    }

    /**
     * Builds the error reply; with org.json, a null msg or desc removes that key instead of
     * storing null, so the page may receive only resultCode.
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
