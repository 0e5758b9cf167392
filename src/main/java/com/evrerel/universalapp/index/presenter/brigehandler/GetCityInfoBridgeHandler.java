/*
 * Answers the getCityInfo bridge call by asking CmccPublicSdkUtil for the user info and replying
 * with a JSON object that holds only its city and province fields. The reply is sent from the
 * SDK's response callback, on whatever thread that callback runs.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.sdk.CmccPublicSdkUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class GetCityInfoBridgeHandler implements BridgeHandler{
    public static final String BRIDGE_NAME = "getCityInfo";
    private static MyLogger sMyLogger = MyLogger.getLogger(GetCityInfoBridgeHandler.class.getSimpleName());
    @Override
    public void handler(String data, CallBackFunction function) {
        CmccPublicSdkUtil.getInstance().getUserInfo(new CmccPublicSdkUtil.CmccPublicSdkCallBack() {
            @Override
            public void responseCallBack(String res) {
                try {
                    // Both start empty, so an empty or non-object response still yields
                    // {"city":"","province":""}.
                    String city = "";
                    String province = "";
                    if (!TextUtils.isEmpty(res)) {
                        JSONObject jsonObject = JSONObject.parseObject(res);
                        if (jsonObject != null) {
                            city = jsonObject.getString("city");
                            province = jsonObject.getString("province");
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("city", city);
                    jsonObject.put("province", province);
                    if (function != null){
                        function.onCallBack(jsonObject.toJSONString());
                    }
                    sMyLogger.d(jsonObject.toJSONString());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (function != null){
                        function.onCallBack("");
                    }
                }
            }
        });
    }
}
