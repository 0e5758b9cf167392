package com.fenvato.common.utils;

import com.evrerel.universalapp.sdk.ThreadUtil;

/**
 * Background work of the app (database, network, file access), run on the embedded SDK's
 * shared thread pool.
 */
public class ThreadUtils {

    public static void execute(Runnable runnable) {
        ThreadUtil.runInThreadPool(runnable);
    }
}
