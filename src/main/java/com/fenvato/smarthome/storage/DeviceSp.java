/*
 * Static access to the private SharedPreferences file "device". Reads go through the
 * BaseApplication instance or a given context. Each write builds its own editor and commits it
 * synchronously, so calling several put methods in a row costs one disk write each.
 */
package com.fenvato.smarthome.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.fenvato.common.base.BaseApplication;

import java.util.Map;
import java.util.Set;

/**
 * device SP
 */

public class DeviceSp {

    private static final String Device = "device";

    public static SharedPreferences getDeviceSp() {
        return BaseApplication.getInstance().getSharedPreferences(Device, Context.MODE_PRIVATE);
    }

    /**
     * Gives the same file through a caller-supplied context, for code that holds a context rather
     * than the application instance.
     */
    public static SharedPreferences getDeviceSp(Context context) {
        return context.getSharedPreferences(Device, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key returns "" rather than null, so it cannot be told apart from a stored
        // empty string without contains.
        return getDeviceSp().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getDeviceSp().getString(key, defValue);
    }

    /**
     * The map comes straight from SharedPreferences and must not be modified.
     */
    public static Map<String, ?> getAll() {
        return getDeviceSp().getAll();
    }

    /**
     * defValues is returned as is when the key is absent, so null is a possible result.
     */
    public static Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return getDeviceSp().getStringSet(key, defValues);
    }

    public static int getInt(String key) {
        // The one-argument int, long and float getters default to 0.
        return getDeviceSp().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getDeviceSp().getInt(key, defValue);
    }

    public static long getLong(String key) {
        return getDeviceSp().getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return getDeviceSp().getLong(key, defValue);
    }

    public static float getFloat(String key) {
        return getDeviceSp().getFloat(key, 0);
    }

    public static float getFloat(String key, float defValue) {
        return getDeviceSp().getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getDeviceSp().getBoolean(key, defValue);
    }

    public static boolean contains(String key) {
        return getDeviceSp().contains(key);
    }

    public static SharedPreferences.Editor getEditor() {
        // Use this editor directly to batch several keys into one commit or apply.
        return getDeviceSp().edit();
    }

    public static void putString(String key, @Nullable String value) {
        // commit blocks the caller until the write finishes; passing null removes the key.
        getEditor().putString(key, value).commit();
    }

    public static void putStringSet(String key, @Nullable Set<String> values) {
        getEditor().putStringSet(key, values).commit();
    }

    public static void putInt(String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    public static void putLong(String key, long value) {
        getEditor().putLong(key, value).commit();
    }

    public static void putFloat(String key, float value) {
        getEditor().putFloat(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).commit();
    }

    public static void remove(String key) {
        getEditor().remove(key).commit();
    }

    public static void clearAll() {
        // Clears only the "device" file.
        getEditor().clear().commit();
    }
}
