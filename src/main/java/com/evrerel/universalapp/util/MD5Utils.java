/*
 * Computes a file's MD5 by streaming the file in 8 KB blocks into a MessageDigest. The 16-byte
 * digest is then written as hex with CommonUtil.toHexString.
 */
package com.evrerel.universalapp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public class MD5Utils {

    /**
     * @return the MD5 of the file's bytes as 32 lower-case hex digits
     */
    public static String getFileMD5String(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider is rethrown as IOException, the only checked exception the
            // method declares.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            // The stream is closed even when a read throws. A failure to open the file is thrown
            // before the try.
            in.close();
        }
        return CommonUtil.toHexString(digest.digest());
    }
}
