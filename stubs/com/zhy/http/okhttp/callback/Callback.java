/*
 * Stand-in for okhttputils (com.zhy.http.okhttp, JCenter only, not on Maven Central): only the
 * members this project calls, over OkHttp 3.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The answer side of a request run by {@link com.zhy.http.okhttp.OkHttpUtils#execute}:
 * {@link #parseNetworkResponse} runs on the network thread, then exactly one of
 * {@link #onResponse} or {@link #onError} runs on the main thread.
 */
public abstract class Callback<T> {

    /** Turns a successful (2xx) response into the result; throwing reports an error instead. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
