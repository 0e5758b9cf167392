package com.fenvato.common.utils;

import android.os.Looper;
import android.widget.Toast;

/**
 * One application toast reused for every message, so a new message replaces the shown one.
 * Calls from background threads are posted to the main thread.
 */
public class ToastUtil {

    private static final ToastUtil INSTANCE = new ToastUtil();
    private Toast toast;

    private ToastUtil() {
    }

    public static ToastUtil getInstance() {
        return INSTANCE;
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId, int duration) {
        showToast(UIUtils.getString(resId), duration);
    }

    public void showToast(final String text, final int duration) {
        if (text == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            UIUtils.post(new Runnable() {
                @Override
                public void run() {
                    showToast(text, duration);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(UIUtils.getContext(), text, duration);
        toast.show();
    }
}
