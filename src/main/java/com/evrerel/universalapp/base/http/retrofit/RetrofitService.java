/*
 * Builds Retrofit instances that share one lazily created OkHttpClient, Gson conversion and the
 * RxJava2 call adapter. The default instance points at HttpConstant.SERVER over HTTPS and is
 * cached. The other getRetrofit variants build a new instance on each call, for another host, base
 * URL or set of timeouts. refreshDefaultService drops both caches and rebuilds them. The shared
 * client adds InjectDefaultSettingIntercept, optional body logging and the app's SSL settings.
 */
package com.evrerel.universalapp.base.http.retrofit;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http.okhttp.HttpInterceptLogger;
import com.evrerel.universalapp.base.http.okhttp.InjectDefaultSettingIntercept;
import com.evrerel.universalapp.base.http2.HttpConfig;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2.SSLProvider;
import com.evrerel.universalapp.base.http2.URLBuilder;
import com.evrerel.universalapp.base.http2extension.BaseHttpAction;
import com.evrerel.universalapp.resourcestore.CommonResource;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit Service.
 * @see retrofit2.Retrofit 提供了通过build builder实例化Retrofit实例的构造函数
 * @see retrofit2.Retrofit#callAdapter 用来处理Retrofit中执行结果类型的返回转换
 */
public class RetrofitService {

    /**
     * One converter and one call-adapter factory are shared by every Retrofit built here.
     */
    private static Converter.Factory gsonConverterFactory = GsonConverterFactory.create();

    private static CallAdapter.Factory rxJavaCallAdapterFactory = RxJava2CallAdapterFactory.create();

    /**
     * Null until first use and again after refreshDefaultService.
     */
    private static OkHttpClient okHttpClient;

    private static Retrofit retrofit;

    /**
     * Kept across refreshDefaultService, so a rebuilt client reuses the same logging interceptor.
     */
    private static HttpLoggingInterceptor logInterceptor;

    public static Retrofit getDefaultRetrofit() {
        if (retrofit == null) {
            String url = new URLBuilder()
                    .scheme(HttpConstant.HTTPSPROTOCOL)
                    .host(HttpConstant.SERVER)
                    .port(HttpConstant.PORT_DEFAULT).build();
            // Built once; later calls return this instance even if HttpConstant values change,
            // until refreshDefaultService clears it.
            retrofit = new Retrofit.Builder().client(getDefaultOkHttpClient()).
                    baseUrl(url)
                    .addConverterFactory(gsonConverterFactory)
                    .addCallAdapterFactory(rxJavaCallAdapterFactory)
                    .build();
        }
        return retrofit;
    }

    /**
     * newBuilder keeps the default client and factories and replaces only the base URL. The result
     * is not cached.
     */
    public static Retrofit getRetrofit(String protocol, String server, int port) {
        String url = new URLBuilder()
                .scheme(protocol).host(server).port(port).build();
        return getDefaultRetrofit().newBuilder().baseUrl(url).build();
    }

    /**
     * A new Retrofit on every call, sharing the default client.
     */
    public static Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder().client(getDefaultOkHttpClient()).
                baseUrl(baseUrl)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build();
        return retrofit;
    }

    public static Retrofit getRetrofit(String baseUrl, int readTime, int connectTime) {
        //增加连接和读取超时时间
        OkHttpClient okHttpClient
                = getDefaultOkHttpClient()
                .newBuilder()
                .readTimeout(readTime, TimeUnit.MILLISECONDS)
                .connectTimeout(connectTime, TimeUnit.MILLISECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder().client(okHttpClient).
                baseUrl(baseUrl)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJavaCallAdapterFactory)
                .build();
        return retrofit;
    }

    /**
     * 通过serverType决定使用哪个retrofit service
     */
    public static Retrofit getRetrofit(BaseHttpAction.SERVERTYPE serverType) {
        Retrofit retrofit = null;
        // A null serverType makes the switch throw NullPointerException.
        switch (serverType) {
            case PLATFORM:
                retrofit = getDefaultRetrofit();
                break;
            case GATEWAY:
                // Gateway calls use HTTPS with the gateway host and port, derived from the default
                // instance.
                retrofit = getRetrofit(HttpConstant.HTTPSPROTOCOL, HttpConstant.SERVER_GATEWAY, HttpConstant.PORT_GATEWAY);
                break;
            // Any other server type uses the default platform instance.
            default:
                retrofit = getDefaultRetrofit();
        }
        return retrofit;
    }

    private static OkHttpClient getDefaultOkHttpClient() {
        if (okHttpClient == null) {
            Context context = CommonResource.getInstance().getAppContext();
            SSLContext sslContext = SSLProvider.getSSLContext(context);
            X509TrustManager trustManager = SSLProvider.getTrustManager(context);

            // The header interceptor is an application interceptor, so it runs before the network
            // logger added below, and the log shows the injected headers. cache(null) turns off
            // response caching.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .readTimeout(HttpConfig.defaultHttpConfig().readTimeOut(), TimeUnit.MILLISECONDS)
                    .connectTimeout(HttpConfig.defaultHttpConfig().connectTimeOut(), TimeUnit.MILLISECONDS)
                    .addInterceptor(new InjectDefaultSettingIntercept())
                    .cache(null);
            // add access logger except in release_xianshang builds
            if (!AppConstant.BUILD_TYPE.contains("release_xianshang")) {
                HttpLoggingInterceptor logInterceptor = getHttpLoggingInterceptor();
                builder.addNetworkInterceptor(logInterceptor);
            }
            // use the provided SSL settings only when both are available
            if (sslContext != null && trustManager != null) {
                builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * 同步刷新默认的Retrofit service
     */
    public static void refreshDefaultService() {
        // The client is cleared before getDefaultRetrofit so the rebuilt Retrofit gets a new
        // client. Instances made earlier by the getRetrofit variants keep the old one.
        okHttpClient = null;
        retrofit = null;
        getDefaultRetrofit();
    }

    @NonNull
    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        if (logInterceptor == null) {
            logInterceptor = new HttpLoggingInterceptor(new HttpInterceptLogger());
            // BODY level logs request and response lines, headers and full bodies.
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        return logInterceptor;
    }

}
