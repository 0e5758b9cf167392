/*
 * Resolves a picked file's Uri to a path on disk. getPath returns file Uris as they are, sends
 * document Uris to getDocumentPath, which handles each known provider authority, and queries the
 * DATA column of other content Uris. Any path it gets is used only if the file can be read;
 * otherwise copyToCache copies the content into a cache subfolder and returns that copy's path.
 */
package com.evrerel.universalapp.index.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evrerel.universalapp.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns the Uri of a file picked for a web page into a file path.
 */
public class WebviewMediaUitl {

    /**
     * These authorities are compared with the Uri's authority to choose how the document id is
     * read.
     */
    private static final String AUTHORITY_EXTERNAL_STORAGE = "com.android.externalstorage.documents";
    private static final String AUTHORITY_DOWNLOADS = "com.android.providers.downloads.documents";
    private static final String AUTHORITY_MEDIA = "com.android.providers.media.documents";
    /**
     * Copies go into this subfolder of the app's cache directory.
     */
    private static final String PICKED_FILES_DIR = "webview_picked";

    private WebviewMediaUitl() {
    }

    /**
     * Path of the file behind the Uri: the file itself where the providers tell it, otherwise a
     * copy of the content in the app's cache directory. Null when the content cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri's path is returned without checking that it can be read.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The isDocumentUri check comes before getDocumentId, which works only on document Uris;
        // DocumentsContract exists from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            path = getDocumentPath(context, uri);
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = getDataColumn(context, uri, null, null);
        }
        // A provider may return no path or a path the app cannot read, and both cases fall back to
        // a copy.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if (AUTHORITY_EXTERNAL_STORAGE.equals(authority)) {
            // A document id such as "primary:DCIM/a.jpg" becomes the external storage directory
            // plus "/DCIM/a.jpg"; ids from other volumes return null, which makes getPath copy the
            // file.
            String[] split = docId.split(":");
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + File.separator + split[1];
            }
        } else if (AUTHORITY_DOWNLOADS.equals(authority)) {
            // A "raw:" id already holds the full path: "raw:/storage/emulated/0/Download/a.pdf"
            // becomes "/storage/emulated/0/Download/a.pdf".
            if (docId.startsWith("raw:")) {
                return docId.substring("raw:".length());
            }
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return getDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if (AUTHORITY_MEDIA.equals(authority)) {
            // An id such as "image:17" splits into "image" and "17", and the images table is then
            // queried for _ID 17.
            String[] split = docId.split(":");
            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        return null;
    }

    /**
     * Reads the DATA column of the first row; it returns null when there is no row, the column is
     * missing or the query throws.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the return inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), PICKED_FILES_DIR);
        // Returns null when the folder neither exists nor can be created.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        String name = uri.getLastPathSegment();
        // Characters outside letters, digits, dot, underscore and dash become underscores: "IMG
        // 01:x.jpg" becomes "IMG_01_x.jpg"; an empty segment becomes "picked".
        name = TextUtils.isEmpty(name) ? "picked" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        // The millisecond prefix keeps copies of files with the same name from overwriting each
        // other.
        File target = new File(dir, System.currentTimeMillis() + "_" + name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null, and then there is no copy.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written copy is deleted when reading or writing fails.
            target.delete();
            return null;
        } finally {
            // Both streams are handed to closeQuietly whether the copy succeeded or not.
            FileUtil.closeQuietly(in);
            FileUtil.closeQuietly(out);
        }
    }
}
