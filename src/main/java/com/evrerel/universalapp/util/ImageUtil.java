package com.evrerel.universalapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling, compressing and locating photos.
 */
public class ImageUtil {

    private static final int MIN_QUALITY = 10;

    /**
     * Decodes the image at path, sub-sampled so that it is about as small as it can be while still
     * at least width x height (or the full image when that is smaller).
     */
    public static Bitmap compressScaleImage(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the bitmap as JPEG at path, lowering the quality until the file is at most maxSizeKb
     * kilobytes (or the lowest quality is reached).
     */
    public static void compressImageAndSave(Bitmap bitmap, int maxSizeKb, String path) throws IOException {
        if (bitmap == null) {
            throw new IOException("no image to save");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxSizeKb > 0 && out.size() / 1024 > maxSizeKb && quality > MIN_QUALITY) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = FileUtil.createFile(path);
        if (file == null) {
            throw new IOException("can't create " + path);
        }
        FileOutputStream fos = new FileOutputStream(file, false);
        try {
            out.writeTo(fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * Path of a photo the camera wrote to uri, a file of folder (a file: uri gives its own path).
     */
    public static String getPath(Context context, Uri uri, File folder) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        if (name != null && folder != null) {
            File file = new File(folder, new File(name).getName());
            if (file.exists()) {
                return file.getPath();
            }
        }
        return UriImage.getRealFilePath(context, uri);
    }
}
