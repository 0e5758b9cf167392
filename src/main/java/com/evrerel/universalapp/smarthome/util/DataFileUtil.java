/*
 * Resolves the app's storage directories through Context. The internal getters return the cache,
 * files and private "lib" directories. Each external getter for a named folder first checks that
 * external storage is mounted and otherwise falls back to the internal files directory. Because of
 * this fallback, callers of those getters may get a path that is not on external storage and
 * cannot tell from the result which one they got.
 */
package com.evrerel.universalapp.smarthome.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用存储工具
 */
public class DataFileUtil {
    /**
     * 获取内部缓存目录
     */
    public static File getInternalCacheDir(Context context) {
        // Android may clear this cache when space runs low, so nothing here should be treated as
        // lasting.
        return context.getCacheDir();
    }

    /**
     * 获取内部文件目录
     */
    public static File getInternalFileDir(Context context) {
        return context.getFilesDir();
    }

    /**
     * 获取so库目录
     */
    public static File getInternalSoDir(Context context) {
        // getDir creates the directory if it does not exist, under a name Android prefixes with
        // "app_", and not in the system native-library path.
        return context.getDir("lib", Context.MODE_PRIVATE);
    }

    /**
     * 获取外部缓存目录
     */
    public static File getExternalCacheDir(Context context) {
        // Unlike the named-folder getters below, this one makes no mount check, so it can return
        // null when external storage is unavailable.
        return context.getExternalCacheDir();
    }

    /**
     * 获取外部文件目录
     */
    public static File getExternalFileDir(Context context) {
        // A null type returns the root of the app-specific external files directory, and it can be
        // null when storage is unavailable.
        return context.getExternalFilesDir(null);
    }

    /**
     * 获取外部补丁目录
     */
    public static File getExternalPatchDir(Context context) {
        File patchFile;
        // Read on every call, so a card removed between calls changes which directory later calls
        // return.
        String state = Environment.getExternalStorageState();
        //如果状态不是mounted，无法读写
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // Creates the "Patch" subfolder inside the app-specific external files directory if it
            // is missing.
            patchFile = context.getExternalFilesDir("Patch");
        } else {
            patchFile = context.getFilesDir();
        }
        return patchFile;
    }

    /**
     * 获取外部插件目录
     */
    public static File getExternalPluginDir(Context context) {
        File pluginFile;
        String state = Environment.getExternalStorageState();
        //如果状态不是mounted，无法读写
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            pluginFile = context.getExternalFilesDir("plugin");
        } else {
            // Plugins then share the internal files root with every other fallback, not a "plugin"
            // subfolder.
            pluginFile = context.getFilesDir();
        }
        return pluginFile;
    }

    /**
     * 获取外部XML目录
     */
    public static File getExternalXmlDir(Context context) {
        File xmlFile;
        String state = Environment.getExternalStorageState();
        //如果状态不是mounted，无法读写
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            xmlFile = context.getExternalFilesDir("xml");
        } else {
            // As in the other getters, the fallback has no "xml" subfolder.
            xmlFile = context.getFilesDir();
        }
        return xmlFile;
    }

    /**
     * 获取外部TXT目录
     */
    public static File getExternalTxtDir(Context context) {
        File txtDir;
        String state = Environment.getExternalStorageState();
        //如果状态不是mounted，无法读写
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            txtDir = context.getExternalFilesDir("txt");
        } else {
            txtDir = context.getFilesDir();
        }
        return txtDir;
    }

    /**
     * 获取外部日志目录
     */
    public static File getExternalLogDir(Context context) {
        File logDir;
        String state = Environment.getExternalStorageState();
        //如果状态不是mounted，无法读写
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            logDir = context.getExternalFilesDir("log");
        } else {
            logDir = context.getFilesDir();
        }
        return logDir;
    }

    /**
     * 获取外部其他文件目录
     */
    public static File getExternalOthersDir(Context context) {
        File othersFile;
        String state = Environment.getExternalStorageState();
        //如果状态不是mounted，无法读写
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            othersFile = context.getExternalFilesDir("others");
        } else {
            othersFile = context.getFilesDir();
        }
        return othersFile;
    }

    /**
     * 获取业务目录
     */
    public static File getExternalBusinessDir(Context context, String business) {
        File businessFile;
        String state = Environment.getExternalStorageState();
        //如果状态不是mounted，无法读写
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // The business name is used directly as a subfolder name, and a null name returns the
            // external files root.
            businessFile = context.getExternalFilesDir(business);
        } else {
            // Every business shares the same internal root in this branch, so files from different
            // businesses can collide here.
            businessFile = context.getFilesDir();
        }
        return businessFile;
    }
}
