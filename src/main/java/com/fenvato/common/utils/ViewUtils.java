package com.fenvato.common.utils;

import android.view.View;
import android.widget.Button;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small view helpers: visibility, enabled state and repeated-tap detection.
 */
public class ViewUtils {

    private static final long DOUBLE_CLICK_INTERVAL = 500L;
    private static final Map<View, Long> LAST_CLICKS = new WeakHashMap<>();

    public static void setViewVisible(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Enables or disables the button; its background selector shows the state.
     */
    public static void setEnabled(Button button, boolean enabled) {
        if (button != null && button.isEnabled() != enabled) {
            button.setEnabled(enabled);
        }
    }

    /**
     * True when the same view was tapped less than 500 ms after its last accepted tap. Only
     * accepted taps restart the interval.
     */
    public static synchronized boolean isDoubleClick(View view) {
        long now = System.currentTimeMillis();
        Long last = LAST_CLICKS.get(view);
        if (last != null && now - last < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        LAST_CLICKS.put(view, now);
        return false;
    }
}
