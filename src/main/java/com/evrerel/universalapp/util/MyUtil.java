package com.evrerel.universalapp.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small string helpers.
 */
public class MyUtil {

    /**
     * Counts the matches of a regular expression in a text, e.g. countStr("3.2.0.1", "\\.") is 3.
     */
    public static int countStr(String text, String regex) {
        if (text == null || regex == null) {
            return 0;
        }
        int count = 0;
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            count++;
        }
        return count;
    }
}
