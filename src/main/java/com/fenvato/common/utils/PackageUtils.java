package com.fenvato.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evrerel.universalapp.util.PackageUtil;

/**
 * This app's own version code and name, from the PackageManager.
 */
public class PackageUtils {

    private static final String TAG = "PackageUtils";

    /**
     * The version code, or -1 when the package info cannot be read.
     */
    public static int getVersionCode() {
        Context context = UIUtils.getContext();
        return PackageUtil.getPackageVersion(context, context.getPackageName());
    }

    /**
     * The version name, or "" when the package info cannot be read.
     */
    public static String getVersionName() {
        Context context = UIUtils.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "package info not found", e);
            return "";
        }
    }
}
