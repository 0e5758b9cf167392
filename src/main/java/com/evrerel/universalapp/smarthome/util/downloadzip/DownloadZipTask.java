/*
 * Runs on the thread that calls run(). It marks the DownloadInfo as running and streams the URL
 * into the file at the info's path. It then extracts that file into the directory given at
 * construction. The same info instance is updated in place (state, total and current size) before
 * each callback, so listeners see its fields change between calls. A failed download deletes the
 * partial file and skips extraction. After an extraction attempt the zip is deleted whether it
 * succeeded or not.
 */
package com.evrerel.universalapp.smarthome.util.downloadzip;

import com.evrerel.universalapp.util.FileUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.download.BaseTask;
import com.evrerel.universalapp.util.download.DownloadInfo;
import com.evrerel.universalapp.util.download.IDownloadCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a zip over HTTP to the info's path, unzips it into a directory and deletes the zip.
 * States reported through the callback, on the thread that runs the task: 2 running, 5 download
 * failed, 6 unzip failed, 9 unzipped. Progress is reported while the state is 2 and the length is
 * known.
 */
public class DownloadZipTask extends BaseTask {

    private static final MyLogger LOGGER = MyLogger.getLogger(DownloadZipTask.class.getSimpleName());
    /**
     * Applies to both connecting and each read, so a stall longer than 20 s raises an IOException
     * and ends in state 5.
     */
    private static final int TIMEOUT_MS = 20 * 1000;

    private final String mUnzipPath;

    public DownloadZipTask(DownloadInfo info, String unzipPath, IDownloadCallback callBack) {
        super(info, callBack);
        mUnzipPath = unzipPath;
    }

    @Override
    public void run() {
        DownloadInfo info = getmDownLoadInfo();
        info.setDownloadState(2);
        notifyState(info);

        File zipFile = new File(info.getPath());
        // The partial file is removed so no truncated zip stays at the path.
        if (!download(info, zipFile)) {
            zipFile.delete();
            info.setDownloadState(5);
            notifyState(info);
            return;
        }
        // The finally block deletes the zip on success and failure alike; the return in the catch
        // still runs it first.
        try {
            unzip(zipFile, new File(mUnzipPath));
        } catch (IOException e) {
            LOGGER.e("unzip failed: " + e.getMessage());
            info.setDownloadState(6);
            notifyState(info);
            return;
        } finally {
            zipFile.delete();
        }
        info.setDownloadState(9);
        notifyState(info);
    }

    private boolean download(DownloadInfo info, File zipFile) {
        File parent = zipFile.getParentFile();
        // A missing parent directory that cannot be created counts as a download failure.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            // Any status other than 200 fails the download.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                LOGGER.e("download failed, response code " + responseCode);
                return false;
            }
            // getContentLength returns -1 when the server sends no length. That case is stored as
            // 0, which turns off progress callbacks and the completeness check at the end.
            long total = conn.getContentLength();
            info.setTotalSize(total > 0 ? total : 0);
            info.setCurrentSize(0);
            is = new BufferedInputStream(conn.getInputStream());
            os = new FileOutputStream(zipFile);
            byte[] buffer = new byte[8 * 1024];
            int len;
            int lastPercent = -1;
            while ((len = is.read(buffer)) != -1) {
                // Interrupting the thread cancels the download after the current buffer.
                // Thread.interrupted() also clears the flag, and the task ends in state 5 with the
                // file deleted.
                if (Thread.interrupted()) {
                    return false;
                }
                os.write(buffer, 0, len);
                info.setCurrentSize(info.getCurrentSize() + len);
                if (info.getTotalSize() > 0 && getmCallBack() != null) {
                    // Only a change of whole percent triggers a callback, so there are at most
                    // about 101 calls. For example, 8,192 of 200,000 bytes gives 819,200 / 200,000
                    // = 4 after integer division.
                    int percent = (int) (info.getCurrentSize() * 100 / info.getTotalSize());
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        getmCallBack().onDownloadProgressed(info);
                    }
                }
            }
            os.flush();
            // With a known length, a body shorter than announced (connection closed early) is a
            // failure. With an unknown length, whatever arrived is accepted.
            return info.getTotalSize() == 0 || info.getCurrentSize() == info.getTotalSize();
        } catch (IOException e) {
            LOGGER.e("download failed: " + e.getMessage());
            return false;
        } finally {
            // Closed quietly so an error on close does not replace the result already chosen.
            FileUtil.closeQuietly(is);
            FileUtil.closeQuietly(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Extracts every entry under targetDir, keeping the entries' relative paths. Entries that
     * would land outside targetDir are refused.
     */
    private static void unzip(File zipFile, File targetDir) throws IOException {
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("cannot create " + targetDir);
        }
        // The trailing separator stops the prefix check from accepting a sibling: with target
        // /x/plugins, the path /x/plugins2/a would otherwise match.
        String targetRoot = targetDir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[8 * 1024];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(targetDir, entry.getName());
                // Canonical paths resolve ".." and symlinks, so an entry such as "../a" aborts the
                // whole extraction with state 6. Files already written stay in place.
                if (!out.getCanonicalPath().startsWith(targetRoot)) {
                    throw new IOException("bad zip entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    if (!out.isDirectory() && !out.mkdirs()) {
                        throw new IOException("cannot create " + out);
                    }
                    continue;
                }
                File parent = out.getParentFile();
                // Parents are created here because an archive may list a file without a directory
                // entry before it.
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("cannot create " + parent);
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not of the archive.
                    while ((len = zis.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
                zis.closeEntry();
            }
        } finally {
            zis.close();
        }
    }

    private void notifyState(DownloadInfo info) {
        // A null callback is allowed; states are then only stored in the info.
        if (getmCallBack() != null) {
            getmCallBack().onDownloadStateChanged(info);
        }
    }
}
