package com.fenvato.common.utils;

/**
 * The SDK's time helpers plus the current-time forms the app uses for labels and for doorbell
 * snapshot folders.
 */
public class TimeUtil extends com.evrerel.universalapp.util.TimeUtil {

    /**
     * Now as "yyyy-MM-dd HH:mm".
     */
    public static String getTime() {
        return getCurrentTime("yyyy-MM-dd HH:mm");
    }

    /**
     * Now in the given SimpleDateFormat pattern.
     */
    public static String getTime(String pattern) {
        return getCurrentTime(pattern);
    }

    /**
     * Today as "yyyyMMdd", the name of the day's doorbell snapshot folder.
     */
    public static String getDollbellTime() {
        return getCurrentTime("yyyyMMdd");
    }

    /**
     * Now as "yyyyMMdd HHmmss": the day's folder name, a space, and a file name for a snapshot.
     */
    public static String getTimeOnlyMd() {
        return getCurrentTime("yyyyMMdd HHmmss");
    }
}
