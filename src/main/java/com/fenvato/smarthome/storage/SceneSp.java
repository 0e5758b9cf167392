/*
 * Static access to the private SharedPreferences file "Scene", which is the only one of these file
 * names written with a capital letter. Reads use the BaseApplication instance unless a context is
 * passed. Each write opens its own editor and commits it synchronously.
 */
package com.fenvato.smarthome.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.fenvato.common.base.BaseApplication;

import java.util.Map;
import java.util.Set;

/**
 * 场景SP
 */

public class SceneSp {

    /**
     * Other code must use exactly "Scene" to reach this file; a lowercase "scene" names a
     * different one.
     */
    private static final String Scene = "Scene";

    public static SharedPreferences getSceneSp() {
        return BaseApplication.getInstance().getSharedPreferences(Scene, Context.MODE_PRIVATE);
    }

    /**
     * Opens the same file through a given context.
     */
    public static SharedPreferences getSceneSp(Context context) {
        return context.getSharedPreferences(Scene, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // The default is "", so an empty stored value and a missing key read the same.
        return getSceneSp().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getSceneSp().getString(key, defValue);
    }

    /**
     * SharedPreferences does not allow the returned map to be modified.
     */
    public static Map<String, ?> getAll() {
        return getSceneSp().getAll();
    }

    public static Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return getSceneSp().getStringSet(key, defValues);
    }

    public static int getInt(String key) {
        // The one-argument numeric getters return 0 when the key is absent.
        return getSceneSp().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getSceneSp().getInt(key, defValue);
    }

    public static long getLong(String key) {
        return getSceneSp().getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return getSceneSp().getLong(key, defValue);
    }

    public static float getFloat(String key) {
        return getSceneSp().getFloat(key, 0);
    }

    public static float getFloat(String key, float defValue) {
        return getSceneSp().getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSceneSp().getBoolean(key, defValue);
    }

    public static boolean contains(String key) {
        return getSceneSp().contains(key);
    }

    public static SharedPreferences.Editor getEditor() {
        // Each call returns a new editor; batch edits on one editor to write them together.
        return getSceneSp().edit();
    }

    public static void putString(String key, @Nullable String value) {
        // commit blocks until the write finishes; a null value removes the key.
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
        // Clears every key in "Scene" and nothing else.
        getEditor().clear().commit();
    }
}
