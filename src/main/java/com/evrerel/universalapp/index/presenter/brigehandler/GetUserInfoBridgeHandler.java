/*
 * Answers the getUserInfo bridge call after checking the SDK session. If checkSession reports
 * status "0", the reply is a JSON object built from AppConstant.UID, PersonalInfo and the session
 * id; otherwise the page gets an empty reply and sessionInvalid is called on the SDK. Every reply
 * goes through callBack, which switches to the main thread.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.text.TextUtils;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.CmccPublicSdkUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoBridgeHandler implements BridgeHandler{
    public static final String BRIDGE_NAME = "getUserInfo";

    private static final String VALID = "0";
    private static final String INVALID = "1";

    private static final String LOGIN_RESULT_SUCCESS = "0";
    private static final String LOGIN_RESULT_FAIL = "-1";
    private static final String LOGIN_RESULT_CANCEL = "1";

    @Override
    public void handler(String data, final CallBackFunction function) {
        CmccPublicSdkUtil.getInstance().checkSession(new CmccPublicSdkUtil.CmccPublicSdkCallBack() {
            @Override
            public void responseCallBack(String res) {
                // Starts as invalid, so an empty response, unparseable JSON or a missing status
                // key all take the logged-out path; {"status":"1"} does too, and only
                // {"status":"0"} returns user data.
                String status = INVALID;
                if (!TextUtils.isEmpty(res)){
                    try {
                        status = new JSONObject(res).optString("status", INVALID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (VALID.equals(status)){
                    callBack(function, getUserInfo());
                } else {
                    // The page is answered with an empty reply before sessionInvalid runs, so it
                    // does not wait for the session handling.
                    callBack(function, "");
                    login(function);
                }
            }
        });
    }

    private void login(CallBackFunction function) {
        // The SDK's response is ignored; nothing more is sent to the page from here.
        CmccPublicSdkUtil.getInstance().sessionInvalid(new CmccPublicSdkUtil.CmccPublicSdkCallBack() {
            @Override
            public void responseCallBack(String res) {
            }
        });
    }

    private void callBack(final CallBackFunction function, final String data){
        if (function == null) return;
        // Observable.just with observeOn moves the call onto the Android main thread whatever
        // thread the SDK callback used; errors reach the empty error consumer and are dropped.
        Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                function.onCallBack(data);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    private String getUserInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            // uid is always included, the other fields only when PersonalInfo.getInstance()
            // returns an object, and org.json's put removes any key whose value is null.
            jsonObject.put("uid", AppConstant.UID);
            PersonalInfo personalInfo = PersonalInfo.getInstance();
            if (personalInfo != null){
                jsonObject.put("passId", personalInfo.getPassId());
                jsonObject.put("mobileNumber", personalInfo.getPhoneNo());
                jsonObject.put("nickname", personalInfo.getNickname2());
                jsonObject.put("province", personalInfo.getProvince());
                jsonObject.put("provCode", personalInfo.getProvinceCodeStatic());
                jsonObject.put("city", personalInfo.getCityStatic());
                jsonObject.put("cityCode", personalInfo.getCityCodeStatic());
                jsonObject.put("headImg", personalInfo.getHeadUrl());
                jsonObject.put("sex", personalInfo.getGender());
                jsonObject.put("bob", personalInfo.getBirthday());
                jsonObject.put("location", personalInfo.getLocation());
                jsonObject.put("registerTime", personalInfo.getRegisterTime());
                jsonObject.put("updateTime", personalInfo.getUpdateTime());
                jsonObject.put("syncTime", personalInfo.getSyncTime());
                jsonObject.put("sessionId", CommonResource.getInstance().getSessionId());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if a put throws JSONException; the caller then gets an empty string rather
        // than partial JSON.
        return "";
    }
}
