/*
 * Runs HttpTask requests either on a new thread per call or on the caller's own thread, after
 * first checking connectivity through ConnectivityManager. A single instance is created lazily and
 * holds the application Context and a Handler. When no network is found, the listener's
 * taskNoConnection is called, no task is created and null is returned. A default Config is kept
 * for callers to read or replace.
 */
package com.evrerel.universalapp.base.http2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

/**
 * Http 的执行者.
 */
public class HttpController {
    /**
     * 单例.
     */
    private static HttpController sInstance = null;
    private static MyLogger mLogger = MyLogger.getLogger(HttpController.class.getSimpleName());

    /**
     * 默认的Config
     */
    private Config defaultConfig = new Config();

    /**
     * 当前的app的Context
     */
    private Context appContext = null;
    /**
     * new Handler() binds to the Looper of the thread that first creates the controller, so the
     * no-network callback in sendRequestSync runs on that thread. Creating the controller on a
     * thread without a Looper throws.
     */
    private Handler handler = new Handler();

    private HttpController(Context context) {
        this.appContext = context;
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new HttpController(context);
        }
    }

    /**
     * Falls back to the context held by CommonResource when init was never called. Both methods
     * are synchronized, so only one instance is ever created.
     */
    public static synchronized HttpController getInstance() {
        if (sInstance == null) {
            init(CommonResource.getInstance().getAppContext());
        }
        return sInstance;
    }

    /**
     * 在新线程中发送一个Http请求.
     *
     * @param config      请求的config
     * @param request     请求的request
     * @param httpListener  请求的HttpListener
     * @return 返回{@link HttpTask}
     */
    public HttpTask sendRequest(HttpConfig config, final Request request, final HttpListener httpListener) {
        // With no network the listener is called on the caller's thread and null is returned, so
        // callers must check the result before using the task.
        if(!isNetworkConnected()){
            mLogger.d("network is not available , will not start task an call listener's taskTimeout");
            httpListener.taskNoConnection(request);
            return null;
        } else {
            // Each call starts its own thread with no pooling, and the task is returned at once
            // while the request runs.
            HttpTask task = new HttpTask(config, request, httpListener);
            Thread networkThread = new Thread(task);
            networkThread.start();
            return task;
        }
    }

    /**
     * 使用默认配置发送一个请求.
     *
     * @param request  请求的request
     * @param requestCallBack 请求的回调
     * @return {@link HttpTask}
     */
    public HttpTask sendRequest(final Request request, final HttpListener requestCallBack) {
        HttpConfig config = HttpConfig.defaultHttpConfig();
        return sendRequest(config, request, requestCallBack);
    }


    /**
     * 创建一个同步的请求
     *
     * @param request  请求的requested
     * @param requestCallBack 请求的回调
     * @return {@link HttpTask}
     */
    public HttpTask sendRequestSync(final Request request, final HttpListener requestCallBack) {
        if (!isNetworkConnected()) {
            // Unlike sendRequestSynchronous, the no-network callback is posted to the handler and
            // runs later, after this method has already returned null.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mLogger.d("network is not available , will not start task an call listener's taskTimeout");
                    requestCallBack.taskNoConnection(request);
                }
            });
            return null;
        }else {
            HttpTask task = new HttpTask(HttpConfig.defaultHttpConfig(), request, requestCallBack);
            // run() executes the request on the calling thread and blocks it until the task
            // finishes.
            task.run();
            return task;
        }
    }

    /**
     * 同步创建一个Http请求.
     *
     * @param request  请求的request
     * @param httpListener 请求的回调
     * @return 请求的Task
     */
    public HttpTask sendRequestSynchronous(final Request request, final HttpListener httpListener) {
        if (!isNetworkConnected()) {
            mLogger.d("network is not available , will not start task an call listener's taskTimeout");
            httpListener.taskNoConnection(request);
            return null;
        } else {
            HttpTask task = new HttpTask(HttpConfig.defaultHttpConfig(), request, httpListener);
            task.run();
            return task;
        }
    }

    /**
     * 获得默认的Config.
     *
     * @return 返回配置defaultConfig
     */
    @NonNull
    public Config getDefaultConfig() {
        return defaultConfig;
    }

    /**
     * 设置当前默认Config.
     *
     * @param config 配置
     */
    public void setDefaultConfig(@NonNull Config config) {
        this.defaultConfig = config;
    }

    /**
     * Judge the network has been connected
     *
     * @return 返回当前是否连接
     */
    public boolean isNetworkConnected() {
        // With no Context, connectivity is assumed, so requests still go ahead.
        if(appContext==null){
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Reports connected only when an active network exists and says it is connected; with no
        // active network, ni is null and the result is false.
        return !(ni == null || !ni.isConnected());
    }
}
