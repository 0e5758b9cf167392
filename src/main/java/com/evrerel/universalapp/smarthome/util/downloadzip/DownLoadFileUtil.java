/*
 * Starts one file download on a new thread and turns the task's numeric state changes into
 * IDownloadFileCallback calls. State 4 becomes success with the target path, 3 becomes pause, 5 or
 * 6 becomes failure and 9 becomes lack of space; other states are ignored. Progress is sent as a
 * whole-percent string, and only while the state is 2. The returned DownloadFileTask lets the
 * caller pause or restart the download.
 */
package com.evrerel.universalapp.smarthome.util.downloadzip;

import android.support.annotation.NonNull;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.smarthome.util.FileHelper;
import com.evrerel.universalapp.util.download.DownloadInfo;
import com.evrerel.universalapp.util.download.IDownloadCallback;

import java.io.File;

public class DownLoadFileUtil {
    /**
     * downLoadUrl 下载地址 downLoadPath 保存到本地的路径
     */
    public static DownloadFileTask downLoadFile(final String downLoadUrl, final String downLoadPath, final IDownloadFileCallback mCallBack) {
        final DownloadInfo downloadInfo = new DownloadInfo("", "", downLoadUrl, downLoadPath);
        // Size 0 makes the task treat this as a fresh download: it stores the server's length and
        // truncates any existing file at the path.
        downloadInfo.setCurrentSize(0);
        downloadInfo.setDownloadState(2);
        DownloadFileTask downloadZipTask = new DownloadFileTask(downloadInfo, new IDownloadCallback() {
            @Override
            public void onDownloadStateChanged(final DownloadInfo info) {
                if (mCallBack != null) {
                    switch (info.getDownloadState()) {
                        case 3:
                            // Passes the info built above rather than the one handed to this
                            // callback.
                            mCallBack.onDownloadPaused(downloadInfo);
                            break;
                        case 5:
                        case 6:
                            mCallBack.onDownloadFailed("下载失败");
                            break;
                        case 9:
                            mCallBack.onDownloadNoSpace("下载空间不足");
                            break;
                        case 4:
                            // Success reports downLoadPath, the path the caller asked for, not a
                            // value taken from the task.
                            mCallBack.onDownloadSuccess(downLoadPath);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onDownloadProgressed(final DownloadInfo info) {
                if (mCallBack != null && info.getDownloadState() == 2) {
                    // Whole percent by integer division: 3000 of 12000 bytes gives 25, which is
                    // sent as "25".
                    long percent = info.getCurrentSize() * 100 / info.getTotalSize();
                    mCallBack.onDownloadProgressed(percent + "");
                }
            }
        });
        // The task runs on its own thread, so every callback above is invoked on that thread, not
        // on the caller's.
        new Thread(downloadZipTask).start();
        return downloadZipTask;

    }


    @NonNull
    public static String getDeviceXmlLoadPath() {
        // The hardware data directory plus "device"; DownLoadZipToUnzipUtil builds the same path.
        return FileHelper.getInstance().getHardwareDataDir(CommonResource.getInstance().getAppContext())
                + File.separator + "device";
    }


}
