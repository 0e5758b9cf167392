/*
 * Shows toasts through the application context. The resource-id forms resolve the string and pass
 * it to show(Context, String), which drops a null context or empty text.
 */
package com.evrerel.universalapp.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short toasts; the forms without a context use the application given to {@link #init}.
 */
public class ToastUtils {

    /**
     * Set only by init; before that, show(String) passes a null context and does nothing, and
     * show(int) returns early.
     */
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static void show(String text) {
        show(sApplication, text);
    }

    public static void show(int resId) {
        if (sApplication != null) {
            show(sApplication, sApplication.getString(resId));
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void show(Context context, int resId, int duration) {
        if (context != null) {
            // This form hands the duration straight to Toast and skips the empty-text check.
            Toast.makeText(context.getApplicationContext(), resId, duration).show();
        }
    }

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
