package com.evrerel.universalapp.util;

import android.graphics.Bitmap;

import com.evrerel.universalapp.resourcestore.CommonResource;

import java.io.File;

/**
 * Makes a smaller copy of a picture before it is uploaded.
 */
public class CompressPicUtil {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_SIZE_KB = 300;

    /**
     * Writes a scaled-down JPEG copy of the picture into the app's cache folder.
     *
     * @return the path of the copy, or the given path when it can't be made
     */
    public static String compressImage(String path) {
        if (path == null) {
            return null;
        }
        try {
            Bitmap bitmap = ImageUtil.compressScaleImage(path, MAX_SIDE, MAX_SIDE);
            if (bitmap == null) {
                return path;
            }
            File dir = new File(CommonResource.getInstance().getAppContext().getCacheDir(), "compressed");
            String target = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg").getPath();
            ImageUtil.compressImageAndSave(bitmap, MAX_SIZE_KB, target);
            bitmap.recycle();
            return target;
        } catch (Exception e) {
            return path;
        }
    }
}
