package com.evrerel.universalapp.util;

import android.util.Log;

import com.evrerel.universalapp.base.AppConstant;

/**
 * Tagged logger over {@link Log}. Debug and info lines are written only when
 * {@link AppConstant#DEBUG} is on; warnings and errors always.
 */
public class MyLogger {

    private final String mTag;

    private MyLogger(String tag) {
        mTag = tag;
    }

    public static MyLogger getLogger(String tag) {
        return new MyLogger(tag);
    }

    public void d(String msg) {
        if (AppConstant.DEBUG) {
            Log.d(mTag, String.valueOf(msg));
        }
    }

    public void i(String msg) {
        if (AppConstant.DEBUG) {
            Log.i(mTag, String.valueOf(msg));
        }
    }

    public void w(String msg) {
        Log.w(mTag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(mTag, String.valueOf(msg));
    }
}
