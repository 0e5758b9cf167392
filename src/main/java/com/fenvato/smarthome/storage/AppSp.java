/*
 * Static access to the private SharedPreferences file "app". Each getter opens that file through
 * the BaseApplication instance. Each put, remove and clear makes a fresh editor and commits it
 * synchronously, discarding the boolean result.
 */
package com.fenvato.smarthome.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.fenvato.common.base.BaseApplication;

import java.util.Map;
import java.util.Set;

/**
 * app SP
 */

public class AppSp {

    private static final String App = "app";

    public static SharedPreferences getAppSP() {
        return BaseApplication.getInstance().getSharedPreferences(App, Context.MODE_PRIVATE);
    }

    /**
     * Opens the same "app" file through the given context instead of the BaseApplication instance.
     */
    public static SharedPreferences getAppSP(Context context) {
        return context.getSharedPreferences(App, Context.MODE_PRIVATE);
    }

    /**
     * An absent key and a stored empty string both return "", so use contains to tell them apart.
     */
    public static String getString(String key) {
        return getAppSP().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getAppSP().getString(key, defValue);
    }

    /**
     * SharedPreferences does not allow the returned map to be modified; copy it before changing
     * anything.
     */
    public static Map<String, ?> getAll() {
        return getAppSP().getAll();
    }

    /**
     * The returned set must not be modified either; the rule is the same as for getAll.
     */
    public static Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return getAppSP().getStringSet(key, defValues);
    }

    /**
     * The one-argument numeric getters return 0 for an absent key, the same as a stored 0.
     */
    public static int getInt(String key) {
        return getAppSP().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getAppSP().getInt(key, defValue);
    }

    public static long getLong(String key) {
        return getAppSP().getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return getAppSP().getLong(key, defValue);
    }

    public static float getFloat(String key) {
        return getAppSP().getFloat(key, 0);
    }

    public static float getFloat(String key, float defValue) {
        return getAppSP().getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getAppSP().getBoolean(key, defValue);
    }

    public static boolean contains(String key) {
        return getAppSP().contains(key);
    }

    /**
     * Each call returns a new editor, so separate calls do not batch together; keep one editor and
     * commit or apply it to write several keys at once.
     */
    public static SharedPreferences.Editor getEditor() {
        return getAppSP().edit();
    }

    public static void putString(String key, @Nullable String value) {
        // commit writes to disk on the calling thread and blocks until the write finishes; a null
        // value removes the key.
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
        // Removes every key in "app" only; the other preference files are untouched.
        getEditor().clear().commit();
    }
}
