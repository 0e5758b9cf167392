/*
 * Downloads one URL into a file using HTTP range requests, so a partly written file can be
 * resumed; all the work happens inside run() on whatever thread executes it. Progress and every
 * state change go through the IDownloadCallback taken from BaseTask, using numeric states set on
 * the shared DownloadInfo. The total length is saved in SharedPreferences per URL and path, so a
 * later run can skip the network when the file is already complete. pause() and reStart() only
 * change the state that the copy loop checks between chunks.
 */
package com.evrerel.universalapp.smarthome.util.downloadzip;

import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.FileUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.download.BaseTask;
import com.evrerel.universalapp.util.download.DownloadInfo;
import com.evrerel.universalapp.util.download.DownloadManager;
import com.evrerel.universalapp.util.download.IDownloadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileTask extends BaseTask {

    /**
     * Cached from BaseTask; pause and reStart change this object from another thread while run
     * reads its state.
     */
    private DownloadInfo mInfo;
    private IDownloadCallback mCallBack;

    public DownloadFileTask(DownloadInfo info, IDownloadCallback callBack) {
        super(info, callBack);
        mInfo = getmDownLoadInfo();
        mCallBack = getmCallBack();
    }

    /**
     * The copy loop continues only while the state is 2, so it stops after the current chunk, and
     * the final check then reports 3 if the file is incomplete.
     */
    public void pause() {
        mInfo.setDownloadState(3);
    }

    /**
     * Only sets the state back to 2; it does not itself run the download.
     */
    public void reStart() {
        mInfo.setDownloadState(2);
    }


    @Override
    public void run() {
        mInfo.setDownloadState(2);
        if (mCallBack != null) {
            mCallBack.onDownloadStateChanged(mInfo);
        }
        SharedPreferences sp = CommonResource.getInstance().getSp();
        // The total size is kept under a key of this URL and path, written when a download starts
        // from zero, so a resumed run knows its length.
        String totalSizeKey = "totalsize" + mInfo.getUrl() + "|" + mInfo.getPath();
        // Defaults to 0 when no length was ever stored for this URL and path.
        long totalsize = sp.getLong(totalSizeKey, 0L);
        mInfo.setTotalSize(totalsize);
        //下载文件路径

        File file = FileUtil.createFile(mInfo.getPath());
        // If the target file cannot be created, the run reports state 5 and ends before any
        // network use.
        if (file == null) {
            mInfo.setDownloadState(5);
            if (mCallBack != null) {
                mCallBack.onDownloadStateChanged(mInfo);
            }
            return;
        }

        // The network is skipped only when a stored length matches the file: with 2048 stored and
        // a 2048-byte file, the else branch sets the size to 2048 and the final check reports 4.
        if (!(mInfo.getTotalSize() != 0 && file.length() == mInfo.getTotalSize())) {
            InputStream is = null;
            RandomAccessFile os = null;
            HttpURLConnection conn = null;
            int total = 0;
            int last = 0;
            try {
                URL url = new URL(mInfo.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(20 * 1000);
                conn.setReadTimeout(20 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Charset", "UTF-8");
                conn.setRequestProperty("Connection", "Keep-Alive");
                conn.setAllowUserInteraction(true);
                // The range starts at the bytes already downloaded, so 1024 gives "bytes=1024-",
                // and seek puts new bytes right after the existing ones.
                conn.setRequestProperty("Range", "bytes=" + getmDownLoadInfo().getCurrentSize() + "-");
                os = new RandomAccessFile(file, "rw");
                os.seek(getmDownLoadInfo().getCurrentSize());
                int responseCode = conn.getResponseCode();
                is = conn.getInputStream();
                MyLogger.getLogger("AppUpdateManager").e("本次请求ContentLength：" + conn.getContentLength());
                // Only a download starting from zero stores the server's length; getContentLength
                // returns -1 when the server sends none, which is handled after the loop.
                if (getmDownLoadInfo().getCurrentSize() == 0) {
                    CommonResource.getInstance().getSp().edit().putLong(totalSizeKey, conn.getContentLength()).commit();
                    //设置文件总长度
                    mInfo.setTotalSize(conn.getContentLength());
                    // Lack of space is reported as state 9 and the run ends; the finally block
                    // still closes everything.
                    if (!isSpaceEnough(conn.getContentLength())) {
                        mInfo.setDownloadState(9);
                        if (mCallBack != null) {
                            mCallBack.onDownloadStateChanged(mInfo);
                        }
                        return;
                    }
                    // An older, longer file at the path would otherwise keep its tail.
                    os.setLength(0);
                    MyLogger.getLogger("AppUpdateManager_putin_sp").e(conn.getContentLength() + "");

                }

                byte[] buffer = new byte[8 * 1024];
                int len = -1;
                // This int counter starts at the resumed offset and is used only for logging.
                total = (int) mInfo.getCurrentSize();
                // A 4xx status ends the run here, after the stream, the file and the connection
                // are closed in finally.
                if (responseCode >= 400 && responseCode < 500) {
                    return;
                }
                // Reading stops at end of stream or as soon as the state leaves 2, for example
                // after pause().
                while ((len = is.read(buffer)) != -1 && mInfo.getDownloadState() == 2) {
                    // Thread.interrupted also clears the interrupt flag; an interrupt is reported
                    // as state 5.
                    if (Thread.interrupted()) {
                        mInfo.setDownloadState(5);
                        if (mCallBack != null) {
                            mCallBack.onDownloadStateChanged(mInfo);
                        }
                        break;
                    }

                    os.write(buffer, 0, len);
                    total += len;
                    mInfo.setCurrentSize(mInfo.getCurrentSize() + len);
                    // Callbacks fire only when the whole percent changes: with a total of 100000
                    // and 8192-byte chunks, the first chunk gives 8 and the second 16, so there
                    // are at most about 100 calls.
                    int progress = (int) (mInfo.getCurrentSize() * 100 / mInfo.getTotalSize());
                    if (progress != last) {
                        if (mCallBack != null) {
                            mCallBack.onDownloadProgressed(mInfo);
                        }
                        last = progress;
                        MyLogger.getLogger("AppUpdateManager").e(last + "");
                        MyLogger.getLogger("AppUpdateManager").e("当前下载数据" + total);


                    }
                }
                // With an unknown length, stored as -1, the bytes actually read become the total:
                // 5000 bytes read make the total 5000, so the final check reports 4.
                if (len == -1 && mInfo.getTotalSize() < 0) {
                    mInfo.setTotalSize(mInfo.getCurrentSize());
                }


            } catch (InterruptedIOException e) {
                // This path reports the failure once and keeps the partial file for a later resume.
                mInfo.setDownloadState(5);
                if (mCallBack != null) {
                    mCallBack.onDownloadStateChanged(mInfo);
                }
                return;
            } catch (FileNotFoundException e) {
                mInfo.setDownloadState(5);
                if (mCallBack != null) {
                    mCallBack.onDownloadStateChanged(mInfo);
                }
                return;
            } catch (Exception e) {
                mInfo.setDownloadState(5);
                if (mCallBack != null) {
                    mCallBack.onDownloadStateChanged(mInfo);
                }
                // Any other error deletes the partly written file.
                boolean delete = file.delete();
                MyLogger.getLogger("AppUpdateManager").d("catch an exception and delete file result:" + delete);
                e.printStackTrace();
                return;
            } finally {
                // Runs on every exit, including the early returns above.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } else {
            mInfo.setCurrentSize(file.length());
            if (mCallBack != null) {
                mCallBack.onDownloadProgressed(mInfo);
            }
        }

        // A complete file is removed from DownloadManager and reported as 4; a paused one is
        // removed and reported as 3; anything else is reported as 5.
        if (mInfo.getCurrentSize() == mInfo.getTotalSize()) {
            DownloadManager.getInstance().removeTask(mInfo);
            mInfo.setDownloadState(4);
            if (mCallBack != null) {
                mCallBack.onDownloadStateChanged(mInfo);
            }
        } else if (mInfo.getDownloadState() == 3) {
            DownloadManager.getInstance().removeTask(mInfo);
            mInfo.setDownloadState(3);
            if (mCallBack != null) {
                mCallBack.onDownloadStateChanged(mInfo);
            }
        } else {
            mInfo.setDownloadState(5);
            //下载失败
            if (mCallBack != null) {
                mCallBack.onDownloadStateChanged(mInfo);
            }
        }
    }

    /**
     * True only when external storage is mounted and its free bytes exceed fileSize: 1000 free
     * blocks of 4096 bytes give 4096000 bytes, which is too little for 5000000.
     */
    private boolean isSpaceEnough(double fileSize) {
        boolean flag = false;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(file.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            double availableSize = availableBlocks * blockSize;
            if (availableSize > fileSize) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }


}
