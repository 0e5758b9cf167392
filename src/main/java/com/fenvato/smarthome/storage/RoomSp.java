/*
 * Static access to the private SharedPreferences file "room". Each getter opens the file, through
 * the BaseApplication instance unless a context is given. Each setter commits its own editor
 * synchronously and ignores the result. The single-argument getters default to "" or 0.
 */
package com.fenvato.smarthome.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.fenvato.common.base.BaseApplication;

import java.util.Map;
import java.util.Set;

/**
 * 房间SP
 */

public class RoomSp {

    private static final String Room = "room";

    public static SharedPreferences getRoomSp() {
        return BaseApplication.getInstance().getSharedPreferences(Room, Context.MODE_PRIVATE);
    }

    /**
     * Opens the same "room" file through a caller-supplied context.
     */
    public static SharedPreferences getRoomSp(Context context) {
        return context.getSharedPreferences(Room, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // An absent key and a stored "" look the same here; use contains to tell them apart.
        return getRoomSp().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getRoomSp().getString(key, defValue);
    }

    /**
     * The map belongs to SharedPreferences and must not be modified.
     */
    public static Map<String, ?> getAll() {
        return getRoomSp().getAll();
    }

    public static Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        // Returns defValues, which may be null, when the key is absent; the returned set must not
        // be modified.
        return getRoomSp().getStringSet(key, defValues);
    }

    public static int getInt(String key) {
        return getRoomSp().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getRoomSp().getInt(key, defValue);
    }

    public static long getLong(String key) {
        return getRoomSp().getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return getRoomSp().getLong(key, defValue);
    }

    public static float getFloat(String key) {
        return getRoomSp().getFloat(key, 0);
    }

    public static float getFloat(String key, float defValue) {
        return getRoomSp().getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getRoomSp().getBoolean(key, defValue);
    }

    public static boolean contains(String key) {
        return getRoomSp().contains(key);
    }

    public static SharedPreferences.Editor getEditor() {
        // A new editor on each call; keep one to write several keys in one commit.
        return getRoomSp().edit();
    }

    public static void putString(String key, @Nullable String value) {
        // Synchronous commit on the calling thread; a null value removes the key.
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
        // Clears only the "room" file.
        getEditor().clear().commit();
    }
}
