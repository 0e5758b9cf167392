package com.evrerel.universalapp.smarthome.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells whether the phone runs MIUI, whose Wi-Fi handling needs special care.
 */
public class MIUIUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private MIUIUtils() {
    }

    /**
     * True when the MIUI version system property is set.
     */
    public static boolean isMIUI() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            String version = (String) get.invoke(null, KEY_MIUI_VERSION_NAME);
            return !TextUtils.isEmpty(version);
        } catch (Exception e) {
            return false;
        }
    }
}
