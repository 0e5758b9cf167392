/*
 * Helpers of the same kind as ThreadUtil, but built on a fixed pool sized to the CPU count, with
 * accessors for the pool and the main-thread Handler.
 */
package com.evrerel.universalapp.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utility {

    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private static Handler mDefaultHandler = new Handler(Looper.getMainLooper());
    private static Handler sMainThreadHandler;

    /** 获取主线程中的hander */
    public static Handler getMainThreadHandler() {
        return mDefaultHandler;
    }

    /** 返回线程池 */
    public static ExecutorService getmExecutorService() {
        return mExecutorService;
    }

    /** 在线程池中执行 */
    public static void runInThreadPool(Runnable runnable) {
        // submit wraps the task in a Future that is discarded, so an exception thrown by the task
        // stays inside that Future.
        mExecutorService.submit(runnable);
    }

    /** 在ui线程中执行 */
    public static void runInUIThread(Runnable runnable) {
        mDefaultHandler.post(runnable);
    }
    /** 在ui线程中执行 */
    public static void runInUIThreadDelay(Runnable runnable,long time) {
        mDefaultHandler.postDelayed(runnable,time);
    }
}
