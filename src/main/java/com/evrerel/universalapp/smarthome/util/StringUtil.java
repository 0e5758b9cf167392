package com.evrerel.universalapp.smarthome.util;

import android.text.TextUtils;

/**
 * String helpers of the add-device screens.
 */
public class StringUtil {

    private static final String ELLIPSIS = "...";

    private StringUtil() {
    }

    /**
     * True when the string is made of the digits 0-9 only (and is not empty).
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the string has more than maxLength characters.
     */
    public static boolean isTooLong(String str, int maxLength) {
        return str != null && str.length() > maxLength;
    }

    /**
     * Cuts the string to maxLength characters, the last ones replaced by "...". Shorter strings
     * come back unchanged.
     */
    public static String getCutDownString(String str, int maxLength) {
        if (!isTooLong(str, maxLength)) {
            return str;
        }
        if (maxLength <= ELLIPSIS.length()) {
            return str.substring(0, maxLength);
        }
        return str.substring(0, maxLength - ELLIPSIS.length()) + ELLIPSIS;
    }
}
