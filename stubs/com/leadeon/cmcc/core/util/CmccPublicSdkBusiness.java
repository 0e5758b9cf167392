/*
 * Stand-in for the host app's business class that the device SDK calls by reflection
 * (CmccPublicSdkUtil): the host super-app that embeds the SDK is a program that can't be had.
 * Only the methods that the SDK calls, in the signatures that CmccPublicSdkUtil looks up.
 */
package com.leadeon.cmcc.core.util;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.sdk.CmccPublicSdkUtil;

/**
 * The host's camera and its own signed-in user are outside the SDK: a run hands the host the
 * text that its camera reads next ({@link #onScanText}) and signs its user in with the uid that
 * the account platform issued ({@link #signIn}). Every answer goes to the callback handed in.
 */
public class CmccPublicSdkBusiness {

    private static String scannedText;
    private static String signedInUid;

    /** The text of the code that the host's camera reads at the next scan. */
    public static synchronized void onScanText(String text) {
        scannedText = text;
    }

    /** Signs the host's own user in with the platform's uid for the account; null signs out. */
    public static synchronized void signIn(String uid) {
        signedInUid = uid;
    }

    /** status "0" with the code read, or "1" (cancelled) when the camera read none. */
    public void qrScan(String callbackClassName, Object callback) {
        JSONObject answer = new JSONObject();
        synchronized (CmccPublicSdkBusiness.class) {
            answer.put("status", scannedText == null ? "1" : "0");
            answer.put("scanStr", scannedText);
            scannedText = null;
        }
        respond(callback, answer);
    }

    /** status "0" while the SDK holds a session, "1" once it is gone. */
    public void checkSession(String callbackClassName, Object callback) {
        JSONObject answer = new JSONObject();
        answer.put("status", PersonalInfo.getInstance().isLogin() ? "0" : "1");
        respond(callback, answer);
    }

    /** The host is told that the session is gone; with no sign-in screen here it only confirms. */
    public void sessionInvalid(String callbackClassName, Object callback) {
        JSONObject answer = new JSONObject();
        answer.put("status", "0");
        respond(callback, answer);
    }

    /** The city and province of the SDK's signed-in user; empty when nobody is signed in. */
    public void getUserInfo(String callbackClassName, Object callback) {
        JSONObject answer = new JSONObject();
        PersonalInfo me = PersonalInfo.getInstance();
        if (me.isLogin()) {
            answer.put("province", me.getProvince());
            answer.put("city", me.getCityStatic());
        }
        respond(callback, answer);
    }

    /** status 1 with the host user's uid in "str", or status 0 when nobody is signed in to the host. */
    public void checkUid(String callbackClassName, String request, Object callback) {
        JSONObject answer = new JSONObject();
        synchronized (CmccPublicSdkBusiness.class) {
            answer.put("status", signedInUid == null ? 0 : 1);
            answer.put("str", signedInUid);
        }
        respond(callback, answer);
    }

    private static void respond(Object callback, JSONObject answer) {
        ((CmccPublicSdkUtil.CmccPublicSdkCallBack) callback).responseCallBack(answer.toJSONString());
    }
}
