/*
 * Holds HTTP settings (read and connect timeouts, charset, an interceptor list and a
 * server-certificate flag), exposed only through getters and filled in by the nested Builder. Any
 * value not set on the Builder keeps the Builder's field default. defaultHttpConfig returns a
 * ready-made instance with two interceptors and certificate verification on.
 */
package com.evrerel.universalapp.base.http2;

import com.evrerel.universalapp.base.http2extension.InjectDefaultSettingIntercept;
import com.evrerel.universalapp.base.http2extension.LoggerInterceptor;

import java.util.ArrayList;
import java.util.List;

public class HttpConfig {

    private int mReadTimeOut;

    private int mConnectTimeOut;

    private String mChartSet;

    private List<Interceptor> mInterceptors;

    private boolean mVerifyServerCert = true;

    public HttpConfig(Builder builder) {
        mReadTimeOut = builder.mReadTimeOut;
        mConnectTimeOut = builder.mConnectTimeOut;
        mChartSet = builder.mCharSet;
        // The Builder's list is assigned by reference, so interceptors added to the same Builder
        // after build() also appear in this config.
        mInterceptors = builder.mInterceptors;
        mVerifyServerCert = builder.mVerifyServerCert;
    }

    public List<Interceptor> interceptors() {
        return mInterceptors;
    }

    public int connectTimeOut() {
        return mConnectTimeOut;
    }

    public int readTimeOut() {
        return mReadTimeOut;
    }

    public String getCharSet() {
        return mChartSet;
    }

    public boolean isVerifyServerCert() {
        return mVerifyServerCert;
    }

    public static HttpConfig defaultHttpConfig() {
        Builder builder = new HttpConfig.Builder();
        // Each call makes a fresh Builder and list. Interceptors stay in insertion order, so
        // InjectDefaultSettingIntercept comes before LoggerInterceptor.
        builder.intercept(new InjectDefaultSettingIntercept());
        builder.intercept(new LoggerInterceptor());
        builder.verifyServer(true);
        return builder.build();
    }

    public static class Builder {

        /**
         * Defaults when not set are a read timeout of 20 * 1000 = 20000, a connect timeout of 15 *
         * 1000 = 15000, charset "UTF-8" and verification on.
         */
        private int mReadTimeOut = 20 * 1000;

        private int mConnectTimeOut = 15 * 1000;

        private String mCharSet = "UTF-8";

        private List<Interceptor> mInterceptors = new ArrayList<>();

        private boolean mVerifyServerCert = true;

        public Builder() {
        }

        public Builder readTimeOut(int readTimeOut) {
            mReadTimeOut = readTimeOut;
            return this;
        }

        public Builder connectionTimeOut(int connectionTimeOut) {
            mConnectTimeOut = connectionTimeOut;
            return this;
        }

        /**
         * Appends to the list, keeping duplicates, with no null check.
         */
        public Builder intercept(Interceptor interceptor) {
            mInterceptors.add(interceptor);
            return this;
        }

        public Builder charset(String charSet) {
            mCharSet = charSet;
            return this;
        }

        public Builder verifyServer(boolean isverifyserver) {
            mVerifyServerCert = isverifyserver;
            return this;
        }

        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
