/*
 * Version-aware wrappers for loading drawables and colors from Resources: API 21+ and 23+ use the
 * overloads taking a Theme, passed as null, while older levels use the single-argument calls.
 */
package com.evrerel.universalapp.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ResourceUtil {

    public static Drawable getDrawable(Resources resources, int resId) {
        Drawable drawable = null;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                drawable = resources.getDrawable(resId, null);
            } else {
                drawable = resources.getDrawable(resId);
            }
            if (drawable != null) {
                // Bounds are set to the intrinsic size so the drawable can be drawn without a
                // further setBounds call; any exception, and an OutOfMemoryError while loading,
                // results in null.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        } catch (Exception e) {
            e.printStackTrace();
            drawable = null;
        } catch (OutOfMemoryError ooe) {
            ooe.printStackTrace();
        }
        return drawable;
    }

    public static int getColor(Resources resources, int resId) {
        int color;
        if (Build.VERSION.SDK_INT >= 23) {
            color = resources.getColor(resId, null);
        } else {
            color = resources.getColor(resId);
        }
        return color;
    }
}
