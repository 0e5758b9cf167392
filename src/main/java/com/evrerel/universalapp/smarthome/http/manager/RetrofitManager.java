/*
 * Builds and holds the Retrofit setup for the smart-home HTTP APIs. A lazily created singleton
 * owns one Retrofit bound to the main server, and createReq makes services on it. The partner and
 * Ziyan methods build a fresh OkHttp client and Retrofit on every call for their own base URLs,
 * with the same interceptors, timeouts and TLS setup. Static helpers build the JSON request bodies
 * for bind and control calls, and tie an Observable to a view's lifecycle so it stops when the
 * view is destroyed.
 */
package com.evrerel.universalapp.smarthome.http.manager;

import android.app.Activity;
import android.app.Fragment;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http.okhttp.HttpInterceptLogger;
import com.evrerel.universalapp.base.http2.SSLProvider;
import com.evrerel.universalapp.base.view.BaseView;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.model.Param;
import com.evrerel.universalapp.smarthome.http.interceptor.HttpHeaderInterceptor;
import com.evrerel.universalapp.smarthome.http.model.base.Property;
import com.evrerel.universalapp.util.MyLogger;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private static final String TAG = "RetrofitManager";
    /**
     * Created only by getInstance with the no-argument constructor, so the shared instance always
     * sends the API key.
     */
    private static volatile RetrofitManager mRetrofitManager;
    private Retrofit mRetrofit;
    private HttpLoggingInterceptor logInterceptor;
    private boolean hasApiKey = true;


    private RetrofitManager() {
        hasApiKey = true;
        initRetrofit();
    }

    /**
     * Same setup as the default constructor, except that the interceptor is told whether to add
     * the API_KEY header.
     */
    private RetrofitManager(boolean isNeedApiKey) {
        hasApiKey = isNeedApiKey;
        initRetrofit();
    }

    public static synchronized RetrofitManager getInstance() {
        if (mRetrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (mRetrofitManager == null) {
                    mRetrofitManager = new RetrofitManager();
                }
            }
        }
        return mRetrofitManager;
    }

    @NonNull
    private HttpLoggingInterceptor getHttpLoggingInterceptor() {
        if (logInterceptor == null) {
            logInterceptor = new HttpLoggingInterceptor(new HttpInterceptLogger());
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        return logInterceptor;
    }

    private OkHttpClient.Builder initAndGetOkHttpBuilder(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Added as a network interceptor, so it runs after the application-level header
        // interceptor and logs the headers that interceptor added.
        builder.addNetworkInterceptor(getHttpLoggingInterceptor());
        // Both branches amount to an interceptor configured with hasApiKey; true takes the default
        // constructor, which also enables the key.
        if (hasApiKey) {
            builder.addInterceptor(new HttpHeaderInterceptor());
        } else {
            builder.addInterceptor(new HttpHeaderInterceptor(hasApiKey));
        }
        //设置超时时间
        builder.connectTimeout(15, TimeUnit.SECONDS);//连接超时
        builder.readTimeout(20, TimeUnit.SECONDS);//读超时
        builder.writeTimeout(20, TimeUnit.SECONDS);//写超时

        // The custom socket factory needs both the SSL context and its trust manager; if either is
        // null, the builder keeps the platform default.
        SSLContext sslContext = SSLProvider.getSSLContext(CommonResource.getInstance().getAppContext());
        X509TrustManager trustManager = SSLProvider.getTrustManager(CommonResource.getInstance().getAppContext());
        // 否则沿用系统默认的证书校验
        if (sslContext != null && trustManager != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        }
        // Strict hostname checking is set regardless of which trust setup was chosen.
        builder.hostnameVerifier(new StrictHostnameVerifier());
        return builder;
    }

    private void initRetrofit() {
        OkHttpClient.Builder builder = initAndGetOkHttpBuilder();

        OkHttpClient client = builder.build();
        // Retrofit rejects a base URL that does not end in "/", hence the trailing slash after
        // server and port. Gson decodes responses, and the RxJava2 adapter lets service methods
        // return Observable.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(AppConstant.PEOPER_POWER_SERVER + ":" + AppConstant.PEOPER_POWER_PORT + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }


    /**
     * Every service created here shares the singleton's one client and its connection pool.
     */
    public <T> T createReq(Class<T> reqServer) {
        return mRetrofit.create(reqServer);
    }

    /**
     * Builds a new client and Retrofit on every call, so a caller should keep the returned service
     * rather than calling this per request.
     */
    public <T extends Object> T createPartnerPlatformReq(Class<T> reqServer) {
        OkHttpClient.Builder builder = initAndGetOkHttpBuilder();

        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstant.PARTNER_PLATFORM_SERVER + ":" + AppConstant.PARTNER_PLATFORM_PORT + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return retrofit.create(reqServer);
    }

    public <T extends Object> T createZiyanPlatformReq(Class<T> reqServer) {
        OkHttpClient.Builder builder = initAndGetOkHttpBuilder();

        OkHttpClient client = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstant.ZIYAN_PLATFORM_SERVER + ":" + AppConstant.ZIYAN_PLATFORM_PORT + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return retrofit.create(reqServer);
    }


    /**
     * Each map entry becomes a Property(key, value) in the "properties" array, in HashMap
     * iteration order rather than insertion order. An empty map gives an empty array; a null map
     * throws.
     */
    public static RequestBody getBindRequestBody(HashMap<String, String> params) {

        List<Property> list = new ArrayList<>();

        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            HashMap.Entry entry = (HashMap.Entry) iter.next();
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            list.add(new Property(key, val));
        }
        JSONObject content = new JSONObject();
        content.put("properties", list);
        return RequestBody.create(MediaType.parse("application/json"), content.toJSONString());
    }

    /**
     * 获取控制设备请求body
     *
     * @param parameters 参数列表
     */
    public static RequestBody getControlRequestBody(List<Param> parameters) {
        // Produces {"parameters":{"param":[...]}} with one element per Param from toJsonObject. A
        // null or empty list still sends an empty "param" array.
        JSONObject body = new JSONObject();
        JSONObject content = new JSONObject();
        JSONArray array = new JSONArray();
        if (parameters != null) {
            for (Param param : parameters) {
                array.add(param.toJsonObject());
            }
        }
        content.put("param", array);
        body.put("parameters", content);
        MyLogger.getLogger(TAG).d("request body is :" + body.toJSONString());
        return RequestBody.create(MediaType.parse("application/json"), body.toJSONString());
    }


    //生命周期绑定
    public static <T> Observable<T> bindToLife(Observable<T> observable, BaseView mBaseView) {
        // Activities unsubscribe at DESTROY and android.app.Fragment views at DESTROY_VIEW. Any
        // other view, or a null view, gets the Observable back unchanged with no automatic
        // disposal.
        if (mBaseView != null) {
            if (mBaseView instanceof Activity) {
                return observable.compose(mBaseView.bindUntilEvent2(ActivityEvent.DESTROY));
            } else if (mBaseView instanceof Fragment) {
                return observable.compose(mBaseView.bindUntilEvent2(FragmentEvent.DESTROY_VIEW));
            }
        }
        return observable;
    }

}
