/*
 * Listener a task reports to, with one call for progress and one for each state change.
 */
package com.evrerel.universalapp.util.download;

public interface IDownloadCallback {
	void onDownloadProgressed(DownloadInfo downloadInfo);
	void onDownloadStateChanged(DownloadInfo downloadInfo);
}
