package com.evrerel.universalapp.smarthome.util.downloadzip;

import com.evrerel.universalapp.util.download.DownloadInfo;

public interface IDownloadFileCallback {
     void onDownloadPaused(DownloadInfo downloadInfo);
     void onDownloadFailed(String erroInfo);
     void onDownloadNoSpace(String erroInfo);
     /**
      * percent is a whole number from 0 to 100, as text.
      */
     void onDownloadProgressed( String percent);
     /**
      * Receives the local path the file was saved to.
      */
     void onDownloadSuccess(String zipPath);
}
