package com.evrerel.universalapp.util.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds the thread pool that runs the download tasks.
 */
public class ThreadManager {

    private static final int DOWNLOAD_THREADS = 3;

    private static ThreadPoolProxy sDownloadPool;

    public static synchronized ThreadPoolProxy getDownloadPool() {
        if (sDownloadPool == null) {
            sDownloadPool = new ThreadPoolProxy(DOWNLOAD_THREADS);
        }
        return sDownloadPool;
    }

    /**
     * A fixed-size pool that is created on first use and made anew after {@link #stop()}.
     */
    public static class ThreadPoolProxy {

        private final int mThreads;
        private ThreadPoolExecutor mPool;

        ThreadPoolProxy(int threads) {
            mThreads = threads;
        }

        public synchronized void execute(Runnable task) {
            if (task == null) {
                return;
            }
            if (mPool == null || mPool.isShutdown()) {
                mPool = new ThreadPoolExecutor(mThreads, mThreads, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>());
            }
            mPool.execute(task);
        }

        /**
         * Removes a task that has not started yet; a running task goes on.
         */
        public synchronized void cancel(Runnable task) {
            if (mPool != null && !mPool.isShutdown()) {
                mPool.getQueue().remove(task);
            }
        }

        /**
         * Drops the waiting tasks and interrupts the running ones.
         */
        public synchronized void stop() {
            if (mPool != null && !mPool.isShutdown()) {
                mPool.shutdownNow();
            }
        }
    }
}
