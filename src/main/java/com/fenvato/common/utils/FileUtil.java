/*
 * Builds storage paths under the external storage root or the app's files directory, names
 * download and thumbnail files, creates and deletes directories, downloads a URL to a file, writes
 * byte arrays and bitmaps, and reports free space. Every method is static and shares no state
 * besides the log tag. Paths are built by string concatenation. getAppSavePath is the base for the
 * download and thumbnail folders. getScreenshotPath is the base for createSDDir, the no-argument
 * deleteDir and saveBitmap. closeIoStream is the common null-tolerant closer used after downloads
 * and bitmap writes.
 */
package com.fenvato.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.format.Formatter;

import com.fenvato.common.base.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * FileUtil
 *
 */
public class FileUtil {
    /**
     * Log tag is the fully qualified class name; many calls append a suffix such as "--331" to
     * tell log sites apart.
     */
    private static final String TAG = FileUtil.class.getName();

    /**
     * @param isContinue       whether to continue with the last saved file
     * @param lastSaveFileName last saved file name
     * @param fileName         origin file name
     * @param savePath         saved path
     * @return saved file name
     * @Description: create saved file`s name
     */
    public static String getDownloadFileName(final boolean isContinue, String lastSaveFileName, final String fileName, String savePath) {
        // Returned unchanged when nothing in savePath starts with this name.
        String newFileName = fileName;
        File savedFile = new File(savePath);
        // The filter matches by prefix, so for "report.pdf" both "report.pdf" and
        // "report.pdf.part" count as clashes; listFiles yields null when savePath is not a
        // readable directory.
        File[] list = savedFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isFile() && pathname.getName().startsWith(fileName);
            }
        });

        // Null and empty listings are treated alike: no clash.
        if (list != null && list.length != 0) {
            // When continuing, the earlier name is returned as given, without checking that it is
            // among the matches.
            if (isContinue) {
                return lastSaveFileName;
            } else {
                // Requires a dot in fileName, since lastIndexOf returns -1 otherwise and
                // substring(0, -1) throws; "clip.mp4" becomes "clip" plus the text
                // TimeUtil.getTime gives for the dashed pattern plus ".mp4".
                return fileName.substring(0, fileName.lastIndexOf("."))
                        + TimeUtil.getTime("-yyyy-MM-dd-HH-mm-ss")
                        + fileName.substring(fileName.lastIndexOf("."));
            }
        } else {
            return newFileName;
        }
    }

    /**
     * @param mContext context
     * @return
     * @Description: get download saved path
     */
    public static String getDownloadPath(Context mContext) {
        // Result is getAppSavePath() plus "download/", for example "root/mobile/download/"; the
        // directory is not created here.
        String savePath = null;
        String sdDir = getAppSavePath();
        sdDir = sdDir + "download" + File.separator;
        savePath = sdDir;
        return savePath;
    }

    /**
     * @return String
     */
    public static String getThumbnailPath(Context mContext) {
        // Result is getAppSavePath() plus "cache/thumbnail/"; the no-argument getThumbnailPath
        // below uses "cache/mobile/" instead, so the two overloads name different folders.
        String savePath = null;
        String sdDir = getAppSavePath();
        sdDir = sdDir + "cache" + File.separator + "thumbnail" + File.separator;
        savePath = sdDir;
        return savePath;
    }

    /**
     * @return
     * @Description: get APP`s saved dir name
     */
    public static String getAppSavePath() {
        // Relative suffix appended to whichever root is chosen below.
        String savePath = "mobile" + File.separator;
        // Internal files directory is the fallback root when external storage is not mounted.
        String defaultRootPath = BaseApplication.getInstance().getApplicationContext().getFilesDir().getAbsolutePath();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            defaultRootPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath(); //get root directory
        }

        // If no root were found the bare relative "mobile/" would be returned.
        String fullPath = savePath;
        if (defaultRootPath != null) {
            // Joins without doubling the separator, so "/data/files" and "/data/files/" both give
            // "/data/files/mobile/"; the result always ends with a separator, which is why callers
            // append names directly.
            if (defaultRootPath.endsWith(File.separator)) {
                fullPath = defaultRootPath + savePath;
            } else {
                fullPath = defaultRootPath + File.separator + savePath;
            }
        }
        return fullPath;
    }

    /**
     * @param pathName
     * @return
     * @description create SD Card folder
     */
    public static String createSDCardDir(String pathName) {
        // Stays "" when external storage is not mounted, so callers must check for the empty
        // string.
        String path = "";
        /*
         * get SD card path,judge SD card is exist or not first.
         */
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // create dir
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Example: pathName "logs" under root "/sd" gives "/sd/logs".
            path = rootPath + File.separator + pathName;
            File file = new File(path);
            // check dir whether exist or not
            if (!file.exists() || !file.isDirectory()) {
                // don`t exist, then try to create dir    
                Logger.debug("file.mkdir()", "file.mkdir()" + file.mkdir());
            }
            // mkdir creates only the last level and its result is only logged, so this path with a
            // trailing "/" is returned whether or not the directory now exists.
            path = file.getAbsolutePath() + "/";
        }
        return path;
    }

    /**
     * 在SD卡上创建目录
     */
    public static File createSDDir(String path) throws IOException {
        // The path is appended straight after the screenshot folder, which already ends with a
        // separator; an empty path names that folder itself.
        File dir = new File(getScreenshotPath() + path);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // mkdirs runs only when storage is mounted, and the File is returned either way, so
            // callers cannot assume it exists.
            Logger.info(TAG, "createSDDir:" + dir.getAbsolutePath());
            Logger.info(TAG, "createSDDir:" + dir.mkdirs());
        }
        return dir;
    }


    /**
     * Returns true only when this call created the folder; an existing folder also gives false, so
     * false does not mean missing.
     */
    public static boolean createSubFolder(String parentFolder, String sonFolder) {
        if (parentFolder == null || parentFolder.isEmpty()) {
            return false;
        }
        if (sonFolder == null || sonFolder.isEmpty()) {
            return false;
        }
        String filePath = null;
        filePath = parentFolder + File.separator + sonFolder;
        // Avoids a doubled separator when the parent already ends with one.
        if (parentFolder.endsWith(File.separator)) {
            filePath = parentFolder + sonFolder;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return file.mkdirs();
        } else {
            return false;
        }
    }

    /**
     * @param mContext
     * @param ontFileName
     * @param savePath
     */
    public static String createDownloadFileName(Context mContext, String ontFileName, String savePath) {
        // Builds a full path for a new download file whose name does not clash with files already
        // in savePath, or null for a missing name.
        String fileNameTemp = null;
        String savedFailePath = null;
        if (ontFileName != null && !ontFileName.isEmpty()) {
            // A name ending in a separator is taken as a directory, not a file, so no path is
            // produced.
            if (ontFileName.endsWith(File.separator)) {
                return null;
            }

            // Only the default download folder is created here; a caller-supplied savePath is used
            // as is.
            if (StringUtils.isEmpty(savePath)) {
                savePath = getDownloadPath(mContext);
                File dir = new File(savePath);
                Logger.debug(TAG + "--347", "path=" + savePath
                        + " is or not a directory = " + dir.isDirectory());
                if (!dir.exists()) {
                    boolean mkd = dir.mkdirs();
                    if (!mkd) {
                        // After a failed mkdirs savePath is emptied, and the join below then
                        // yields a separator followed by the bare name.
                        savePath = "";
                        Logger.debug(TAG + "--354", "Create directory failed!!!!!!!!");
                    }
                }
            }
            fileNameTemp = ontFileName;

            // Keeps only the last path component: "a/b/c.zip" becomes "c.zip".
            int lastDirSeparatorIdx = ontFileName.lastIndexOf(File.separatorChar);
            if (lastDirSeparatorIdx > -1) {
                fileNameTemp = ontFileName.substring(lastDirSeparatorIdx + 1);
            }

            // isContinue is false here, so a clash always yields a timestamped name.
            savedFailePath = getDownloadFileName(false, "", fileNameTemp, savePath);
            if (savePath.endsWith(File.pathSeparator)) {
                savedFailePath = savePath + savedFailePath;
            }
            // Inserts exactly one separator: "/x/dl/" and "/x/dl" both give "/x/dl/c.zip".
            if (savePath.endsWith(File.separator)
                    && !savedFailePath.startsWith(File.separator)) {
                savedFailePath = savePath + savedFailePath;
            } else {
                savedFailePath = savePath + File.separator + savedFailePath;
            }
        } else {
            // Null and empty names end here with a warning.
            Logger.warn(TAG + "--331", "ontFileName is null");
            return null;
        }
        return savedFailePath;
    }

    /**
     * @param isContinue
     * @param lastSaveFileName
     * @param ontFileName
     * @param savePath if empty, the download path is used
     * @Description: download file;
     */
    public static String createDownloadFileName(boolean isContinue, String lastSaveFileName, Context mContext, String ontFileName, String savePath) {
        // Same flow as the overload above, but failure returns "" rather than null and isContinue
        // can reuse lastSaveFileName.
        String fileNameTemp = null;
        String savedFailePath = "";
        if (ontFileName != null && !ontFileName.isEmpty()) {
            if (ontFileName.endsWith(File.separator)) {
                return savedFailePath;
            }
            if (savePath == null || savePath.isEmpty()) {
                savePath = getDownloadPath(mContext);
            }
            // Unlike the other overload, the directory is created even when the caller supplied
            // savePath, and failure returns "".
            File dir = new File(savePath);
            if (!dir.exists()) {
                boolean mkd = dir.mkdirs();
                if (!mkd) {
                    Logger.debug(TAG + "--513", "Create directory failed!!!!!!!!");
                    return savedFailePath;
                }
            }
            fileNameTemp = ontFileName;

            int lastDirSeparatorIdx = ontFileName.lastIndexOf(File.separatorChar);
            if (lastDirSeparatorIdx > -1) {
                fileNameTemp = ontFileName.substring(lastDirSeparatorIdx + 1);
            }

            // With isContinue true and a clash, the earlier saved name comes back so an
            // interrupted download can resume into it.
            savedFailePath = getDownloadFileName(isContinue, lastSaveFileName, fileNameTemp, savePath);
            if (savePath.endsWith(File.pathSeparator)) {
                savedFailePath = savePath + savedFailePath;
            } else {
                savedFailePath = savePath + File.separator + savedFailePath;
            }
        }
        return savedFailePath;
    }

    /**
     * @param resolution
     * @param ontFileName
     * @param savePath     thumbnail saving path
     * @Description: download thumbnail
     */
    public static String createThumbnailFileName(String resolution, String ontFileName, String savePath) {
        // Builds "savePath/resolution-name" for a thumbnail, for example "/t" with "320x240" and
        // "a.jpg" gives "/t/320x240-a.jpg"; unlike downloads, the name is not stripped of
        // directories nor checked for clashes.
        String saveFileName = null;
        if (ontFileName != null && !ontFileName.isEmpty()) {
            if (ontFileName.endsWith(File.separator)) {
                return null;
            }
            // No default folder is substituted; an empty savePath gives null.
            if (savePath == null || savePath.isEmpty()) {
                Logger.debug(TAG + "--502", "thumbnail path is null");
                return null;
            }
            File dir = new File(savePath);
            // Missing folders are created, and null is returned if that fails.
            if (!dir.exists()) {
                boolean mkd = dir.mkdirs();
                if (!mkd) {
                    Logger.debug(TAG + "--513", "Create directory failed!!!!!!!!");
                    return null;
                }
            }
            if (savePath.endsWith(File.pathSeparator)) {
                saveFileName = savePath + resolution + "-" + ontFileName;
            } else {
                saveFileName = savePath + File.separator + resolution + "-" + ontFileName;
            }
        } else {
            Logger.debug(TAG + "--490", "ontFileName is null");
            return null;
        }
        return saveFileName;
    }

    /**
     * @Description: Delete the screenshot directory.
     */
    public static void deleteDir() {
        // Empties and removes the screenshot folder; each failure is only logged and the loop
        // carries on.
        String storagePath = getScreenshotPath();
        File dir = new File(storagePath);
        if (!(dir.exists() && dir.isDirectory())) {
            return;
        }

        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                boolean isSuccess = file.delete();
                Logger.debug(TAG, "file.delete()=" + isSuccess);
            } else if (file.isDirectory()) {
                // Subfolders go through deleteDir(String), which stops at its first failure; its
                // result is not checked here.
                deleteDir(file.getAbsolutePath());
            }
        }
        // Succeeds only if every child was removed, because File.delete removes only empty
        // directories.
        boolean isSuccess = dir.delete();
        Logger.debug(TAG, "dir.delete()=" + isSuccess);
    }

    /**
     * Depth-first delete; returns true only when the directory itself is removed, and false for a
     * path that is not an existing directory.
     */
    public static boolean deleteDir(String path) {
        boolean res = false;
        File dir = new File(path);

        if (!(dir.exists() && dir.isDirectory())) {
            return res;
        }

        File[] files = dir.listFiles();
        for (File file : files) {
            boolean isSuccess = false;
            if (file.isFile()) {
                String fileName = file.getName();
                isSuccess = file.delete();
                Logger.debug(TAG,
                        "delete file " + fileName + (isSuccess ? " success" : " fail"));
                if (!isSuccess) {
                    // Stops at the first child that cannot be deleted, leaving the remaining
                    // entries and the directory in place.
                    return false;
                }
            } else if (file.isDirectory()) {
                isSuccess = deleteDir(file.getAbsolutePath());
                if (!isSuccess) {
                    return false;
                }
            }
        }
        String dirName = dir.getName();
        // Children are removed first because a non-empty directory cannot be deleted.
        res = dir.delete();
        Logger.debug(TAG,
                "delete dir " + File.separator + dirName + (res ? " success" : " fail"));
        return res;
    }

    /**
     * @param src
     * @description
     */
    public static boolean deleteFile(String src) {
        // Deletes a single file or an empty directory; false for an empty path, a missing file or
        // a non-empty directory.
        File file;
        if (StringUtils.isEmpty(src)) {
            Logger.debug(TAG + "--892", "src is null");
            return false;
        } else {
            file = new File(src);
            return file.delete();
        }
    }

    /**
     * delete file
     *
     * @param file
     */
    public static void deleteFile(File file) {
        // Recursive delete with no result; failures are only logged.
        if (file == null) {
            return;
        }
        if (file.exists() && file.isDirectory()) {
            File[] subFiles = file.listFiles();
            if (subFiles != null && subFiles.length != 0) {
                for (File oneFile : subFiles) {
                    deleteFile(oneFile);
                }
                // Lists again after the children are deleted, so the directory is removed only if
                // every child went; a partial failure leaves it.
                String[] tmpSubs = file.list();
                if (tmpSubs == null || tmpSubs.length == 0) {
                    boolean isSuccess = file.delete();
                    Logger.debug(TAG, "a directory file.delete()=" + isSuccess);
                }
            } else {
                boolean isSuccess = file.delete();
                Logger.debug(TAG, "blank directory file.delete()=" + isSuccess);
            }
        }
        // A directory deleted above no longer exists, so this branch handles regular files only.
        if (file.exists() && file.isFile()) {
            boolean isSuccess = file.delete();
            if (!isSuccess) {
                Logger.debug(TAG, "File delete failed!");
            }
        }
    }

    /**
     * down file
     *
     * @param strUrl
     * @param saveFile
     * @return
     */
    @SuppressLint("TrulyRandom")
    public static boolean downLoadFile(String strUrl, String saveFile, int readTimeOut,
                                       int connectTimeOut) throws java.io.IOException {
        // Downloads strUrl into saveFile and returns true only when the byte count matches the
        // server's Content-Length.
        if (StringUtils.isEmpty(strUrl)) {
            Logger.debug(TAG, "Download url is null.");
            return false;
        }
        int count = 0;
        int len = 0;
        HttpURLConnection http = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            URL url = new URL(strUrl);
            if ("https".equalsIgnoreCase(url.getProtocol())) {
                HttpsURLConnection https = (HttpsURLConnection) url
                        .openConnection();
                SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");
                http = https;
            } else {
                http = (HttpURLConnection) url.openConnection();
            }
            // Both timeouts are in milliseconds, per HttpURLConnection; zero means wait
            // indefinitely.
            http.setConnectTimeout(connectTimeOut);
            http.setReadTimeout(readTimeOut);
            //The enclosure is imported here to set the parameters of the connection, except for the connection time and read time.
            http.setRequestProperty("Content-Type", "application/zip");
            // viability
            http.setRequestProperty("Connection", "Keep-Alive");
            // The request is sent as POST with the headers above and no body written.
            http.setRequestMethod("POST");
            //Establishment connection
            http.connect();
            // getResponseCode sends the request and reads the status; only 200 leads to writing
            // the file.
            int responseCode = http.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {// Response ok
                // getContentLength gives -1 when the length is unknown or exceeds the int range,
                // in which case the check below cannot match.
                int totalSize = http.getContentLength();
                len = -1;
                // Copies in 16 KB chunks.
                byte[] buffer = new byte[16384];
                //Enter stream
                bos = new BufferedOutputStream(new FileOutputStream(saveFile));
                bis = new BufferedInputStream(http.getInputStream());
                while ((len = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    count += len;
                }
                bos.flush();
                //Intact
                if (count == totalSize) {
                    return true;
                } else {
                    Logger.debug(TAG, saveFile + " download failed(" + count + "/" + totalSize + ")");
                    return false;
                }
            } else {
                Logger.debug(TAG, "Response code is " + responseCode);
                return false;
            }
        } catch (MalformedURLException e) {
            Logger.error(TAG, "MalformedURLException:" + e.getMessage(), e);
        } catch (ProtocolException e) {
            Logger.error(TAG, "ProtocolException:" + e.getMessage(), e);
        } catch (FileNotFoundException e) {
            Logger.error(TAG, "FileNotFoundException:" + e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "NoSuchAlgorithmException:" + e.getMessage(), e);
        } finally {
            // Runs on every path; closeIoStream ignores streams that were never opened.
            closeIoStream(bis);
            closeIoStream(bos);
            if (http != null) {
                http.disconnect();
            }
        }
        // Reached only after one of the caught exceptions.
        return false;
    }

    public static long getAvailableMemory(Context mContext, File dir) {
        // Free bytes for unprivileged use equal block size times available blocks, in long
        // arithmetic: 4096 × 1,000,000 gives 4,096,000,000.
        StatFs stat = new StatFs(dir.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availableMemory = blockSize * availableBlocks;

        return availableMemory;
    }

    public static String getCameraDefautFilePath(Context mContext) {
        // getSDPath returns "" when storage is unmounted, which gives "/mobile" here; "/root/"
        // gives "/root/mobile/" while "/root" gives "/root/mobile" with no trailing separator.
        String defaultRootPath = getSDPath();
        if (defaultRootPath.endsWith(File.separator)) {
            return defaultRootPath + "mobile" + File.separator;
        } else {
            return defaultRootPath + File.separator + "mobile";
        }
    }

    /**
     * @param localNode   camera device serial number
     * @param defRootPath root path
     * @return
     */
    public static String getCameraPath(Context mContext, String localNode,
                                       String defRootPath) {
        // An empty defRootPath falls back to the external root, or stays "" when unmounted, giving
        // "/mobile/camera/<localNode>".
        String defaultRootPath = "";
        if (StringUtils.isEmpty(defRootPath)) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                defaultRootPath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();
            }
        } else {
            defaultRootPath = defRootPath;
        }
        String dirPath;
        if (defaultRootPath.endsWith(File.separator)) {
            dirPath = defaultRootPath + "mobile" + File.separator + "camera" + File.separator + localNode;
        } else {
            dirPath = defaultRootPath + File.separator + "mobile" + File.separator + "camera" + File.separator + localNode;
        }
        // The folder is created if missing, failure is only logged, and the path is returned
        // without a trailing separator.
        File dir = new File(dirPath);
        if (!dir.exists()) {
            boolean mkdirs = dir.mkdirs();
            Logger.debug(TAG, "dir.mkdirs()=" + mkdirs);
        }
        return dirPath;
    }

    /**
     * @param filePath
     * @return
     */
    public static String getDeepestPathName(String filePath) {
        // For an existing file returns its folder's name ("/a/b/c.txt" gives "b"); for anything
        // else, including a missing path, returns the last component.
        if (filePath == null) {
            return null;
        }
        String strDir = null;
        File path = new File(filePath);
        if (path.isFile()) {
            File dir = path.getParentFile();
            if (dir != null && dir.exists()) {
                strDir = dir.getName();
            }
        } else {
            strDir = path.getName();
        }
        return strDir;
    }

    /**
     * @param filePath
     * @return
     */
    public static String getParentPath(String filePath) {
        // An existing file yields its parent; a directory or a non-existent path yields its own
        // absolute form.
        if (filePath == null) {
            return null;
        }
        File path = new File(filePath);
        if (path.isFile()) {
            String parentPath = path.getParent();
            return parentPath;
        } else {
            return path.getAbsolutePath();
        }
    }

    /**
     * get the storage volume list by reflection;
     *
     * @return
     * @throws NoSuchMethodException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private static Object[] getInvokes(StorageManager sm)
            throws NoSuchMethodException, IllegalAccessException,
            InvocationTargetException {
        // getVolumeList is looked up by name at run time, so a platform without it raises
        // NoSuchMethodException; the result is the raw array of volume objects.
        Method getVolumeList = StorageManager.class.getMethod(
                "getVolumeList", new Class[]{});
        getVolumeList.setAccessible(true);
        Object[] invokes = (Object[]) getVolumeList.invoke(sm, new Object[]{});
        return invokes;
    }

    /**
     * display memery info
     *
     * @param dir
     * @return
     */
    public static String getMemoryInfo(Context mContext, File dir) {
        // Formatter.formatFileSize picks units and number format for the context's locale, giving
        // text such as "TotalMemory: 32 GB AvailableMemory: 4.10 GB".
        StatFs stat = new StatFs(dir.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        String totalMemory = Formatter.formatFileSize(mContext, totalBlocks
                * blockSize);
        String availableMemory = Formatter.formatFileSize(mContext,
                blockSize * availableBlocks);

        String result = "TotalMemory: " + totalMemory + " AvailableMemory: "
                + availableMemory;
        return result;
    }

    /**
     * @description getting SD card path.
     */
    public static String getSDPath() {
        // Returns the canonical (symlink-resolved) external root, or "" when unmounted or when
        // resolving the path fails.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);// judging the SD card is exist or not
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// get root directory
        }
        if (sdDir != null) {
            try {
                return sdDir.getCanonicalPath();
            } catch (IOException e) {
                return "";
            }
        } else {
            return "";
        }
    }

    public static String getScreenshotPath() {
        // No mount check; the File is converted with toString, and the result always ends with a
        // separator.
        String storagePath = Environment.getExternalStorageDirectory()
                + File.separator + "mobile" + File.separator + "screenshot" + File.separator;
        return storagePath;
    }

    public static String getThumbnailPath() {
        // Differs from the Context overload: this ends in "cache/mobile/".
        String thumbnailPath = getAppSavePath() + "cache" + File.separator + "mobile" + File.separator;
        return thumbnailPath;
    }

    /**
     * @param fileName
     * @return
     * @description
     */
    public static boolean isFileExist(String fileName) {
        // True for directories as well as files, since only exists() decides the result.
        File file = new File(fileName);
        file.isFile();
        return file.exists();
    }

    /**
     * @param filePaths
     * @return
     * @description
     */
    public static boolean isNoneFileExsit(List<String> filePaths) {
        // True for an empty list; returns false at the first path that exists.
        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (file.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the bitmap as "<picName>.JPEG" in the screenshot folder, replacing any existing file;
     * failures are only logged, so callers get no result.
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        FileOutputStream out = null;
        try {
            String sdCardDir = getScreenshotPath();
            if (!isFileExist("")) {
                // An empty argument makes createSDDir create the screenshot folder itself.
                createSDDir("");
            }
            File f = new File(sdCardDir, picName + ".JPEG");
            if (f.exists()) {
                boolean isSuccess = f.delete();
                Logger.debug(TAG, "f.delete()=" + isSuccess);
            }
            out = new FileOutputStream(f);
            // Quality 90 on the 0 to 100 JPEG scale.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (FileNotFoundException e) {
            Logger.info(TAG, "FileNotFoundException", e);
        } catch (IOException e) {
            Logger.info(TAG, "IOException", e);
        } finally {
            closeIoStream(out);
        }
    }

    /**
     * True only for MEDIA_MOUNTED; read-only media count as unavailable.
     */
    public static boolean sdCardIsAvailable() {
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /**
     * Writes the bytes to destFile, appending or truncating per isAppend; returns false without
     * touching the disk for null or empty data.
     */
    public static boolean writeFile(File destFile, byte[] fileCache, boolean isAppend) {
        if (fileCache != null && fileCache.length != 0) {
            FileOutputStream fos = null;
            boolean isSuc = false;
            try {
                // createNewFile returns false if the path is an existing directory and throws if
                // the parent folder is missing.
                if (!destFile.isFile()) {
                    boolean res = destFile.createNewFile();
                    if (!res) {
                        Logger.debug(TAG + "--597", "create file failed");
                        return false;
                    }
                }
                fos = new FileOutputStream(destFile, isAppend);
                fos.write(fileCache);
                fos.flush();
                fos.close();
                // Set only after write, flush and close all succeed.
                isSuc = true;
            } catch (FileNotFoundException e) {
                Logger.error(TAG + "--613", "", e);
            } catch (IOException e) {
                Logger.error(TAG + "--617", "", e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Logger.error(TAG, "", e);
                    }
                }
            }
            return isSuc;

        } else {
            Logger.warn(TAG + "--581", "fileCache is null");
            return false;
        }
    }

    /**
     * close IO stream;
     *
     * @param ioStream
     */
    public static void closeIoStream(Closeable ioStream) {
        // Null-tolerant close; an IOException is logged without its stack trace and not rethrown.
        if (ioStream == null) {
            return;
        }
        try {
            ioStream.close();
        } catch (IOException e) {
            Logger.error(TAG, "close fail.");
        }
    }
}
