package com.evrerel.universalapp.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * App-level helpers.
 */
public class AppUtil {

    /**
     * @return the label the manifest gives the activity (or the app's label), or "" when unknown
     */
    public static String getActivityLabel(Activity activity) {
        try {
            PackageManager pm = activity.getPackageManager();
            ActivityInfo info = pm.getActivityInfo(activity.getComponentName(), 0);
            CharSequence label = info.loadLabel(pm);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
