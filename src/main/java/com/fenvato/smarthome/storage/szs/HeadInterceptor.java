package com.fenvato.smarthome.storage.szs;

import android.text.TextUtils;

import com.fenvato.smarthome.storage.AppSp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the session token to every request as the "token" header. The token set after login wins;
 * otherwise the one stored under "token" in the app preferences is used, so a restored session
 * keeps its token.
 */
public class HeadInterceptor implements Interceptor {

    public static final String HEADER_TOKEN = "token";

    public static volatile String token;

    @Override
    public Response intercept(Chain chain) throws IOException {
        String current = token;
        if (TextUtils.isEmpty(current)) {
            current = AppSp.getString("token");
        }
        Request request = chain.request();
        if (TextUtils.isEmpty(current)) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(HEADER_TOKEN, current).build());
    }
}
