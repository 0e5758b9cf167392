/*
 * Process-wide registry of download tasks, keyed by DownloadInfo id. addTask moves an eligible
 * download to STATE_WAITING, reports it through the task's callback, stores the task and hands it
 * to the download pool. pause, cancel and removeTask find the task by the same id. Every public
 * method locks the single instance.
 */
package com.evrerel.universalapp.util.download;

import com.evrerel.universalapp.util.MyLogger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载任务的管理类，
 * 负责任务的添加与删除
 *  负责任务的暂停，取消，和失败重试
 */
public class DownloadManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_DOWNLOADED = 4;
    public static final int STATE_ERROR = 5;
    public static final int STATE_NO_NET = 6;
    public static final int STATE_PATCH_SUCCESS = 7;
    public static final int STATE_PATCH_FAIL = 8;
    public static final int STATE_INTERRUPTED = 9;
    public static final int STATE_NO_SPACE = 9;
    /**
     * A second task with the same id replaces the first one's entry.
     */
    private Map<String, BaseTask> mTaskMap;
    private static DownloadManager instance;

    private DownloadManager() {
        mTaskMap = new ConcurrentHashMap<>();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Queues a download only from STATE_NONE, STATE_PAUSED or STATE_ERROR; any other state is
     * ignored and no callback fires. The callback sees STATE_WAITING before the task is stored and
     * submitted.
     */
    public synchronized void addTask(BaseTask task) {
        DownloadInfo downloadInfo = task.getmDownLoadInfo();
        if (downloadInfo.getDownloadState() == STATE_NONE || downloadInfo.getDownloadState() == STATE_PAUSED
                || downloadInfo.getDownloadState() == STATE_ERROR) {
            downloadInfo.setDownloadState(STATE_WAITING);
            task.getmCallBack().onDownloadStateChanged(downloadInfo);
            mTaskMap.put(downloadInfo.getId(), task);
            ThreadManager.getDownloadPool().execute(task);
        }
    }

    /**
     * Drops only the map entry; the pool and the download's state are untouched. An unknown id
     * does nothing.
     */
    public synchronized void removeTask(DownloadInfo downloadInfo) {
        BaseTask task = mTaskMap.get(downloadInfo.getId());
        if (task != null && mTaskMap.containsKey(task.getmDownLoadInfo().getId())) {
            mTaskMap.remove(task.getmDownLoadInfo().getId());
        }
    }

    /**
     * Sets STATE_PAUSED and notifies without calling the pool. A download that is not in the map
     * keeps its state.
     */
    public synchronized void pause(DownloadInfo downloadInfo) {
        BaseTask task = mTaskMap.get(downloadInfo.getId());
        if (task != null) {
            downloadInfo.setDownloadState(STATE_PAUSED);
            task.getmCallBack().onDownloadStateChanged(downloadInfo);
        }
    }

    /**
     * The task leaves the map and the pool first. Then the state returns to STATE_NONE and the
     * callback fires while currentSize still holds the old value. Only after that is progress
     * zeroed, the file at path deleted and the delete result logged. Since the state is then
     * STATE_NONE, addTask accepts the download again.
     */
    public synchronized void cancel(DownloadInfo downloadInfo) {
        BaseTask task = mTaskMap.get(downloadInfo.getId());
        if (task != null) {
            cancelDownload(task);
            downloadInfo.setDownloadState(STATE_NONE);
            task.getmCallBack().onDownloadStateChanged(downloadInfo);
            downloadInfo.setCurrentSize(0);
            File file = new File(downloadInfo.getPath());
            boolean isDeleteSuc = file.delete();
            MyLogger.getLogger("Log by XYZ,").d("catch an exception and delete file result:"+isDeleteSuc);
        }
    }




    /**
     * Returns null when no task is stored under that id.
     */
    public synchronized BaseTask getDownloadTask(String lable){
        BaseTask task = mTaskMap.get(lable);
        return task;
    }

    /**
     * Stops the whole pool; map entries and download states are kept.
     */
    public synchronized void stop() {
        stopDownload();
    }

    /***
     * stop all thread
     */
    private void stopDownload() {
        ThreadManager.getDownloadPool().stop();
    }

    private void cancelDownload(BaseTask task) {
        if (task != null) {
            if (mTaskMap.containsKey(task.getmDownLoadInfo().getId())) {
                mTaskMap.remove(task.getmDownLoadInfo().getId());
            }
            ThreadManager.getDownloadPool().cancel(task);
        }
    }

}
