/*
 * OkHttp application interceptor that copies each outgoing request and adds the session cookie,
 * province and city codes, app version and fixed platform headers. It then passes the request down
 * the chain and returns the response unchanged. The URL is logged before and after the call unless
 * HttpConstant.VERSION equals "xianshang". sessionExpire turns a request into a SessionExpireEvent
 * posted on the default EventBus, carrying the request's tag and Cookie header.
 */
package com.evrerel.universalapp.base.http.okhttp;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.http.SessionProvider;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.SessionExpireEvent;
import com.evrerel.universalapp.base.http2extension.Status;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.PackageUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Http Default Intercept.
 * <p/>
 * 添加公共纬度参数
 */
public class InjectDefaultSettingIntercept implements Interceptor {
    /**
     * Byte limit for peeking at a response body: 1024 * 1024 = 1,048,576 bytes.
     */
    private static final long MAX_BODY_SIZE = 1024 * 1024;
    private MyLogger mMyLogger = MyLogger.getLogger(InjectDefaultSettingIntercept.class.getSimpleName());
    protected JSONObject resultObject = null;
    protected String resultCode = null;
    protected String resultMessage = null;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 添加公共请求参数
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        //添加Cookie到 request header
        requestBuilder.addHeader("Cookie", "JSESSIONID=" + SessionProvider.getSessionID());
        requestBuilder.addHeader("JSESSIONID", SessionProvider.getSessionID());

        // Each region header is added only when its value is non-empty, so a request can carry any
        // subset of the four.
        String clientProvinceCode = PersonalInfo.getInstance().getProvinceCodeStatic();
        if (!TextUtils.isEmpty(clientProvinceCode)) {
            requestBuilder.addHeader("provCode", clientProvinceCode);
        }
        String clientCityCode = PersonalInfo.getInstance().getCityCodeStatic();
        if (!TextUtils.isEmpty(clientCityCode)) {
            requestBuilder.addHeader("cityCode", clientCityCode);
        }

        // The user-selected codes are sent under separate header names from the static codes
        // above.
        String cityCode = PersonalInfo.getInstance().getCityCode();
        if (!TextUtils.isEmpty(cityCode)) {
            requestBuilder.addHeader("userSelectedCityCode", cityCode);
        }
        String provCode = PersonalInfo.getInstance().getProvinceCode();
        if (!TextUtils.isEmpty(provCode)) {
            requestBuilder.addHeader("userSelectedProvCode", provCode);
        }

        // 版本公共参数
        Context context = CommonResource.getInstance().getAppContext();
        String version = PackageUtil.getPackageVersionName(context, context.getPackageName());
        version = PackageUtil.getShowVersionName(version);
        if (!TextUtils.isEmpty(version)) {
            // Removes a beta suffix after lowercasing the whole string, so "2.3.1_Beta" is sent as
            // "2.3.1". replaceAll treats "_beta" as a regex, but it contains no special
            // characters.
            version = version.toLowerCase().replaceAll("_beta", "");
            requestBuilder.addHeader("version", version);
        }
        // Fixed values sent as-is; OSVersion is the Android release string from
        // Build.VERSION.RELEASE.
        requestBuilder.addHeader("OS", "2");
        requestBuilder.addHeader("OSVersion", Build.VERSION.RELEASE);
        requestBuilder.addHeader("language", "0");
        // The rebuilt request must go into proceed so that later interceptors, including the
        // network logger, see the added headers.
        request = requestBuilder.build();

        if (!"xianshang".equalsIgnoreCase(HttpConstant.VERSION)) {
            mMyLogger.w(" --> Request before proceed is: " + request.url().toString());
        }

        // The response is returned without reading or wrapping its body.
        Response response = chain.proceed(request);

        if (!"xianshang".equalsIgnoreCase(HttpConstant.VERSION)) {
            mMyLogger.w(" <-- Request after proceed is: " + request.url().toString());
        }
        return response;
    }

    private void injectResponse(Response response) {
        if (response == null) {
            return;
        }
        try {
            ResponseBody responseBody = response.peekBody(MAX_BODY_SIZE);

            if (responseBody == null) {
                // just send http result error message
                sendHttpResultError(response.request());
            }
            String result = responseBody.string();
            if (TextUtils.isEmpty(result)) {
                mMyLogger.d("result is empty");
            }

            try {
                resultObject = JSON.parseObject(result);
            } catch (Exception e) {
                mMyLogger.d("parse result to JSON Object error.");
                e.printStackTrace();
                // whatever the JSON parse result is
                // just send http result error message
                sendHttpResultError(response.request());
                return;
            }
            // do not verify if resultObject is null
            resultCode = resultObject.getString("code");
            if (String.valueOf("5101001").equals(resultCode)) {
                // session expire
                sessionExpire(response.request());
            }
        } catch (Exception e) {
            mMyLogger.e(e.getMessage());
        }
    }

    /**
     * Hook for subclasses to handle an unusable http result.
     *
     * @param request the failed request.
     */
    protected void sendHttpResultError(Request request) {

    }

    /**
     * The request tag must be a BaseRequestTag or null, or the cast throws ClassCastException. The
     * status uses the fixed code "5101001".
     */
    public final void sessionExpire(Request request) {
        BaseRequestTag baseRequestTag = (BaseRequestTag) request.tag();
        // String.valueOf turns a missing Cookie header into the text "null".
        String cookie = String.valueOf(request.headers().get("Cookie"));
        Status status = new Status("5101001", cookie);
        EventBus.getDefault().post(new SessionExpireEvent(cookie, status, baseRequestTag));
    }
}
