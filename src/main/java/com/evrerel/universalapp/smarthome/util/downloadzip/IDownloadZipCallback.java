package com.evrerel.universalapp.smarthome.util.downloadzip;

public interface IDownloadZipCallback {
     /**
      * percent is a whole number from 0 to 100, as text.
      */
     void onDownloadProgressed( String percent);
     /**
      * Receives the directory the archive was extracted into.
      */
     void onDownloadZipSuccess(String unZipPath);
     void onDownloadZipFailed(String errorInfo);
}
