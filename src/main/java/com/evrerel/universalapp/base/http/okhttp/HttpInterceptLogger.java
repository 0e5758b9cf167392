/*
 * Sends each line from OkHttp's logging interceptor to the app logger at info level.
 */
package com.evrerel.universalapp.base.http.okhttp;

import com.evrerel.universalapp.util.MyLogger;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpInterceptLogger implements HttpLoggingInterceptor.Logger {
    private static MyLogger mLogger = MyLogger.getLogger(HttpInterceptLogger.class.getSimpleName());

    @Override
    public void log(String message) {
        mLogger.i(message);
    }
}
