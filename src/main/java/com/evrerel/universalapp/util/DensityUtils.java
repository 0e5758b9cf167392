/*
 * Converts dp to pixels by passing the call unchanged to ScreenUtils.dip2px.
 */
package com.evrerel.universalapp.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dip2px(context, dp);
    }
}
