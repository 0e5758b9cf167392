/*
 * Abstract Runnable that pairs one download's DownloadInfo with the IDownloadCallback to notify.
 * DownloadManager reads both when it queues, pauses or cancels a task, and the download pool
 * executes the run method that subclasses supply.
 */
package com.evrerel.universalapp.util.download;

public abstract class BaseTask  implements Runnable {
    private DownloadInfo mDownLoadInfo;

    private IDownloadCallback mCallBack;



    public DownloadInfo getmDownLoadInfo() {
        return mDownLoadInfo;
    }

    public void setmDownLoadInfo(DownloadInfo mDownLoadInfo) {
        this.mDownLoadInfo = mDownLoadInfo;
    }

    public IDownloadCallback getmCallBack() {
        return mCallBack;
    }

    public void setmCallBack(IDownloadCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    public BaseTask(DownloadInfo downloadInfo, IDownloadCallback callback) {
        this.mDownLoadInfo = downloadInfo;
        this.mCallBack = callback;

    }

    @Override
    public abstract void run();
}
