/*
 * OkHttp application interceptor that rewrites each outgoing request before it is sent. It always
 * adds a JSON Content-Type header. When the per-instance flag is on, it also adds an API_KEY
 * header. For the key-login URL it keeps the key already on the request; every other URL gets the
 * locally stored key from SmartHomeDeviceManager. The flag is fixed at construction, so a client
 * that must not send a key needs an interceptor built with false.
 */
package com.evrerel.universalapp.smarthome.http.interceptor;

import com.evrerel.universalapp.smarthome.http.manager.SmartHomeDeviceManager;
import com.evrerel.universalapp.util.MyLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @描述: 为http请求添加请求头
 */
public class HttpHeaderInterceptor implements Interceptor {

    private static final String TAG = "HttpHeaderInterceptor";

    /**
     * Chosen once in the constructor; when false, no API_KEY header is touched for any request.
     */
    private boolean hasApiKey = true;

    public HttpHeaderInterceptor() {
        hasApiKey = true;
    }
    public HttpHeaderInterceptor(boolean isNeedApiKey) {
        hasApiKey = isNeedApiKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        MyLogger.getLogger(TAG).d("intercept: "+request.url().url().toString());
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Content-Type", "application/json;charset=UTF-8");

        if (hasApiKey) {
            // The key-login call supplies its own key. Removing every API_KEY value and re-adding
            // the one read from the original request leaves exactly one value on the header.
            if (request.url().url().toString().contains("/cloud/json/loginByKey")) {
                builder.removeHeader("API_KEY");
                builder.addHeader("API_KEY", request.header("API_KEY"));
            } else {
                builder.addHeader("API_KEY", SmartHomeDeviceManager.getInstance().getLocalApiKey());
            }

        }
        // Reads the original request, so this logs only whether the caller set a key, not what the
        // builder added.
        MyLogger.getLogger(TAG).d("intercept: REQUEST HEADER:"+(request.header("API_KEY") != null));
        request = builder.build();
        MyLogger.getLogger(TAG).d("intercept: REQUEST HEADER:"+request.headers().names());
        return chain.proceed(request);
    }
}
