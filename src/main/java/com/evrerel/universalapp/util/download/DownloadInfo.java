/*
 * Mutable record of one download: id, name, source url, local path, byte counts, state code,
 * finished flag and DownloadType. DownloadManager keys its tasks by the id and writes the state.
 * The url, id, appName, currentSize and downloadState accessors lock on the instance; the other
 * accessors do not.
 */
package com.evrerel.universalapp.util.download;

/**
 * 下载任务的相关参数
 */
public class DownloadInfo {

    private String id;
    private String appName;
    /**
     * Both byte counts stay 0 unless a constructor passes them.
     */
    private long totalSize = 0;
    private long currentSize = 0;
    private String url;
    /**
     * Holds one of the DownloadManager.STATE_* codes. The default 0 is STATE_NONE, which addTask
     * accepts for queuing.
     */
    private int downloadState = 0;
    private String path;
    private DownloadType type;
    private boolean hasFinished = false;

    /**
     * Copies each field by assignment, so the strings and the enum are shared with the source. The
     * NONE set first is replaced by the source's type. hasFinished is read straight from the
     * field, without the lock the synchronized getters take.
     */
    public DownloadInfo(DownloadInfo info) {
        type = DownloadType.NONE;
        this.id = info.getId();
        this.appName = info.getAppName();
        this.url = info.getUrl();
        this.path = info.getPath();
        this.downloadState = info.getDownloadState();
        this.totalSize = info.getTotalSize();
        this.currentSize = info.getCurrentSize();
        this.hasFinished = info.hasFinished;
        this.type = info.getType();
    }

    /**
     * Leaves both sizes at 0, the state at STATE_NONE and hasFinished false.
     */
    public DownloadInfo(String id, String name, String url, String path) {
        type = DownloadType.NONE;
        this.id = id;
        this.appName = name;
        this.url = url;
        this.path = path;
    }

    /**
     * The sizes come from the caller while the state stays STATE_NONE, so addTask still accepts
     * the download.
     */
    public DownloadInfo(String id, String name, String url, String path, long totalSize, long currentSize) {
        type = DownloadType.NONE;
        this.id = id;
        this.appName = name;
        this.totalSize = totalSize;
        this.currentSize = currentSize;
        this.url = url;
        this.path = path;

    }

    public DownloadInfo(String id, String name, String url, String path, long totalSize, long currentSize, int downloadState, boolean hasFinished) {
        type = DownloadType.NONE;
        this.id = id;
        this.appName = name;
        this.totalSize = totalSize;
        this.currentSize = currentSize;
        this.downloadState = downloadState;
        this.url = url;
        this.path = path;
        this.hasFinished = hasFinished;
    }

    public boolean isHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public String getPath() {
        return path;
    }

    public synchronized String getUrl() {
        return url;
    }

    public synchronized void setUrl(String url) {
        this.url = url;
    }

    public synchronized String getId() {
        return id;
    }

    public synchronized void setId(String id) {
        this.id = id;
    }

    public synchronized String getAppName() {
        return appName;
    }

    public synchronized void setAppName(String appName) {
        this.appName = appName;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public synchronized long getCurrentSize() {
        return currentSize;
    }

    public synchronized void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public synchronized int getDownloadState() {
        return downloadState;
    }

    public synchronized void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public DownloadType getType() {
        return type;
    }

    public void setType(DownloadType type) {
        this.type = type;
    }






    /**
     * Kind of content a download carries; every constructor except the copying one starts it at
     * NONE.
     */
    public enum DownloadType {
        // 空
        NONE,
        // 插件
        PLUGIN,
        // 热修复
        HOTFIX

    }
}
