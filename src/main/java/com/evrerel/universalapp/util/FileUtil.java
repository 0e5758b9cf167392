package com.evrerel.universalapp.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the SDK.
 */
public class FileUtil {

    private static final MyLogger LOGGER = MyLogger.getLogger(FileUtil.class.getSimpleName());

    /**
     * Makes the file and its missing parent folders; an existing file is kept.
     *
     * @return the file, or null when it can't be made
     */
    public static File createFile(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return null;
            }
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            LOGGER.e("createFile " + path + ": " + e.getMessage());
            return null;
        }
    }

    public static boolean copyFile(File src, File dest) {
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            return copyFile(in, dest, null);
        } catch (IOException e) {
            LOGGER.e("copyFile " + src + ": " + e.getMessage());
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Writes the stream into the file, replacing it. The stream stays open.
     *
     * @param buffer buffer to copy with, or null for a new one
     */
    public static boolean copyFile(InputStream in, File dest, byte[] buffer) {
        if (in == null || dest == null || createFile(dest.getPath()) == null) {
            return false;
        }
        byte[] buf = buffer != null && buffer.length > 0 ? buffer : new byte[8192];
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest, false);
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LOGGER.e("copyFile to " + dest + ": " + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * @return the file's bytes in Base64 on one line, or "" when it can't be read
     */
    public static String fileToBase64(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LOGGER.e("fileToBase64 " + file + ": " + e.getMessage());
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /** Closes the stream if there is one; a failure to close is ignored. */
    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
