package com.evrerel.universalapp.smarthome.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out small wrappers over named SharedPreferences files.
 */
public class SPreferenceUtil {

    private SPreferenceUtil() {
    }

    /**
     * @param name name of the preferences file
     */
    public static Preference getInstance(Context context, String name) {
        return new Preference(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * String access to one preferences file; writes are committed at once.
     */
    public static class Preference {

        private final SharedPreferences sp;

        Preference(SharedPreferences sp) {
            this.sp = sp;
        }

        public String getString(String key, String defValue) {
            return sp.getString(key, defValue);
        }

        public boolean commitString(String key, String value) {
            return sp.edit().putString(key, value).commit();
        }
    }
}
