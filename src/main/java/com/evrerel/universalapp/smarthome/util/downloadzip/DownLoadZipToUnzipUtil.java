/*
 * Downloads the device package zip into the device folder under the hardware data directory, on a
 * new thread. DownloadZipTask is given that folder as the unzip target. Its states reach
 * IDownloadZipCallback as follows: 9 reports success with the folder, 5 or 6 report failure, and
 * state 2 sends progress as a whole percent.
 */
package com.evrerel.universalapp.smarthome.util.downloadzip;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.smarthome.util.FileHelper;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.download.DownloadInfo;
import com.evrerel.universalapp.util.download.IDownloadCallback;

import java.io.File;

/**
 * 下载设备xml压缩包到设备目录并解压
 */

public class DownLoadZipToUnzipUtil {

    public static void downLoadZipToXml(final String downLoadUrl, final IDownloadZipCallback mCallBack) {
        // An empty or null URL fails at once through the callback, and no thread is started.
        if (TextUtils.isEmpty(downLoadUrl)) {
            mCallBack.onDownloadZipFailed("链接为空");
            return;
        }
        final String unzipPath = getDeviceXmlLoadPath();
        MyLogger.getLogger("DownZip").d("xmlzip unzipPath =" + unzipPath);
        // The archive is saved as device_package.zip inside the same folder it is unpacked into.
        DownloadInfo downloadInfo = new DownloadInfo("", "", downLoadUrl, unzipPath + File.separator + "device_package.zip");
        downloadInfo.setCurrentSize(0);
        downloadInfo.setDownloadState(2);
        DownloadZipTask downloadZipTask = new DownloadZipTask(downloadInfo, unzipPath, new IDownloadCallback() {
            @Override
            public void onDownloadStateChanged(final DownloadInfo downloadInfo) {
                // In this flow state 9 means success, unlike the mapping in DownLoadFileUtil,
                // where 9 reports lack of space.
                if (mCallBack != null && downloadInfo.getDownloadState() == 9) {
                    mCallBack.onDownloadZipSuccess(unzipPath);
                }
                if (mCallBack != null && (downloadInfo.getDownloadState() == 5 || downloadInfo.getDownloadState() == 6)) {
                    mCallBack.onDownloadZipFailed("下载解压失败");
                }

            }

            @Override
            public void onDownloadProgressed(final DownloadInfo downloadInfo) {
                if (mCallBack != null && downloadInfo.getDownloadState() == 2) {
                    // Integer percent: 512 of 2048 bytes gives "25".
                    long percent = downloadInfo.getCurrentSize() * 100 / downloadInfo.getTotalSize();
                    mCallBack.onDownloadProgressed(percent + "");
                }
            }
        });
        // No task is returned, so the caller gets no handle to pause this download.
        new Thread(downloadZipTask).start();

    }

    @NonNull
    public static String getDeviceXmlLoadPath() {
        return FileHelper.getInstance().getHardwareDataDir(CommonResource.getInstance().getAppContext())
                + File.separator + "device";
    }
}
