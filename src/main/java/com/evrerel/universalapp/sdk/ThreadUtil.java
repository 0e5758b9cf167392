/*
 * Static helpers for moving work off or onto the Android main thread. A scheduled pool sized to
 * the CPU count runs background and delayed tasks, and a Handler on the main Looper takes UI
 * posts.
 */
package com.evrerel.universalapp.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程工具
 *
 */
public class ThreadUtil {
    private static ScheduledExecutorService mExecutorService = Executors.newScheduledThreadPool(Runtime
            .getRuntime().availableProcessors());
    private static Handler mDefaultHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainThreadHandler() {
        return mDefaultHandler;
    }

    public static void runInThreadPool(Runnable runnable) {
        mExecutorService.execute(runnable);
    }

    public static void runInThreadPoolDelayed(final Runnable runnable, final long delayMills) {
        // The delay is in milliseconds, and the returned ScheduledFuture is discarded, so the task
        // cannot be cancelled through this helper.
        mExecutorService.schedule(runnable, delayMills, TimeUnit.MILLISECONDS);
    }

    public static void runInUIThread(Runnable runnable) {
        mDefaultHandler.post(runnable);
    }

    public static void runInUIThreadDelayed(Runnable runnable, long delayMillis) {
        mDefaultHandler.postDelayed(runnable, delayMillis);
    }
}
