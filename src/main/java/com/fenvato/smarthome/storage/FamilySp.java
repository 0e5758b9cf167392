/*
 * Static access to the private SharedPreferences file "family", with the same get and put wrappers
 * as the other preference classes. Every write commits synchronously on its own editor.
 * setCurrFamilyData writes the current family code both under a shared key and, when a user id is
 * given, under a key for that user, in a single commit.
 */
package com.fenvato.smarthome.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvato.common.base.BaseApplication;

import java.util.Map;
import java.util.Set;

/**
 * family SP
 */

public class FamilySp {

    private static final String Family = "family";

    public static SharedPreferences getFamilySp() {
        return BaseApplication.getInstance().getSharedPreferences(Family, Context.MODE_PRIVATE);
    }

    /**
     * Opens the same "family" file through a given context.
     */
    public static SharedPreferences getFamilySp(Context context) {
        return context.getSharedPreferences(Family, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // The default is ""; check contains to tell an absent key from an empty one.
        return getFamilySp().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return getFamilySp().getString(key, defValue);
    }

    /**
     * SharedPreferences does not allow the returned map to be modified.
     */
    public static Map<String, ?> getAll() {
        return getFamilySp().getAll();
    }

    public static Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return getFamilySp().getStringSet(key, defValues);
    }

    public static int getInt(String key) {
        // The one-argument numeric getters fall back to 0.
        return getFamilySp().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getFamilySp().getInt(key, defValue);
    }

    public static long getLong(String key) {
        return getFamilySp().getLong(key, 0);
    }

    public static long getLong(String key, long defValue) {
        return getFamilySp().getLong(key, defValue);
    }

    public static float getFloat(String key) {
        return getFamilySp().getFloat(key, 0);
    }

    public static float getFloat(String key, float defValue) {
        return getFamilySp().getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getFamilySp().getBoolean(key, defValue);
    }

    public static boolean contains(String key) {
        return getFamilySp().contains(key);
    }

    public static SharedPreferences.Editor getEditor() {
        // Each call returns a new editor; batch several keys on one editor to write them together.
        return getFamilySp().edit();
    }

    public static void putString(String key, @Nullable String value) {
        // A null value removes the key, and commit blocks until the file is written.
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
        // Clears every key in "family", including both family code keys.
        getEditor().clear().commit();
    }


    /**
     * Example: userId "u1" and familyCode "F9" store family_code=F9 and family_code_u1=F9; with an
     * empty or null userId only family_code is written. Both keys share one editor, so they are
     * written together, and the return value is commit's success flag.
     */
    public static boolean setCurrFamilyData(String userId, String familyCode) {
        SharedPreferences.Editor editor = getFamilySp().edit().putString("family_code", familyCode);
        if (!TextUtils.isEmpty(userId)) {
            editor.putString("family_code_" + userId, familyCode);
        }
        return editor.commit();
    }

}
