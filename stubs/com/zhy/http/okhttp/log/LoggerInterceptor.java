/*
 * Stand-in for okhttputils (com.zhy.http.okhttp, JCenter only, not on Maven Central): only the
 * members this project calls, over OkHttp 3.
 */
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/** Logs each request (method, URL, headers, text body) and, if asked, each response. */
public class LoggerInterceptor implements Interceptor {

    /** Bodies larger than this are not copied into the log. */
    private static final long MAX_LOGGED_BODY = 64 * 1024;

    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag == null || tag.isEmpty() ? "OkHttpUtils" : tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logRequest(request);
        Response response = chain.proceed(request);
        if (showResponse) {
            logResponse(response);
        }
        return response;
    }

    private void logRequest(Request request) {
        StringBuilder sb = new StringBuilder();
        sb.append("request --> ").append(request.method()).append(' ').append(request.url());
        if (request.headers().size() > 0) {
            sb.append("\nheaders: ").append(request.headers());
        }
        RequestBody body = request.body();
        if (body != null && isText(body.contentType())) {
            try {
                // A request body over 64 KiB is left out of the log in this stub, and a response
                // body is cut at 64 KiB by peekBody, unlike okhttputils, which reads the whole
                // text body into the log.
                if (body.contentLength() <= MAX_LOGGED_BODY) {
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    sb.append("\nbody: ").append(buffer.readUtf8());
                }
            } catch (IOException e) {
                sb.append("\nbody: (unreadable)");
            }
        }
        Log.d(tag, sb.toString());
    }

    private void logResponse(Response response) {
        StringBuilder sb = new StringBuilder();
        sb.append("response <-- ").append(response.code()).append(' ').append(response.request().url());
        ResponseBody body = response.body();
        if (body != null && isText(body.contentType())) {
            try {
                sb.append("\nbody: ").append(response.peekBody(MAX_LOGGED_BODY).string());
            } catch (IOException e) {
                sb.append("\nbody: (unreadable)");
            }
        }
        Log.d(tag, sb.toString());
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }
}
