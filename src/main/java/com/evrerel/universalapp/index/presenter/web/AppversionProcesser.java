/*
 * Fills the ${appversion} tag in a URL with the app's current display version. test reports
 * whether the tag occurs. Both process forms replace every occurrence with the string from
 * getAppversionStr when the tag is found. The callback form reports the result through CallBack.
 * The string form returns the new URL, or the input unchanged.
 */
package com.evrerel.universalapp.index.presenter.web;

import android.text.TextUtils;

import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.PackageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppversionProcesser implements UrlProcesser {
    /**
     * The dollar sign and braces are escaped so the tag is matched as literal text, and the group
     * spans the whole tag.
     */
    private static final String PATTERN = "(\\$\\{appversion\\})";
    private static final String SPLITE = "appversion=";
    private static final MyLogger LOGGER = MyLogger.getLogger(AppversionProcesser.class.getSimpleName());

    @Override
    public boolean test(String url) {
        try {
            Pattern pattern = Pattern.compile(PATTERN);
            Matcher matcher = pattern.matcher(url);
            return matcher.find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Yields an empty string when no version is available, so the tag is removed rather than
     * filled. Otherwise every "appversion=" is stripped, e.g. "appversion=2.1.0" becomes "2.1.0".
     */
    private String getAppversionStr() {
        String appversion = PackageUtil.getCurrentShowVersion();
        if (TextUtils.isEmpty(appversion)) {
            return "";
        }
        return appversion.replace(SPLITE, "");
    }

    /**
     * onSuccess fires only when the tag is found, so a URL without it gets no callback at all. Any
     * exception while matching or replacing goes to onFail.
     */
    @Override
    public void process(String url, CallBack callBack) {
        if (callBack == null) {
            return;
        }
        try {
            LOGGER.d("pattern --> " + PATTERN);
            Pattern pattern = Pattern.compile(PATTERN);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                LOGGER.d("group --> " + matcher.group(0));
                // Matcher.replaceAll treats a '$' or backslash in the replacement as a group
                // reference or escape.
                String target = matcher.replaceAll(getAppversionStr());
                callBack.onSuccess(target);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("exception in encryption");
        }
    }

    /**
     * Returns the input unchanged when the tag is missing or an exception is caught.
     */
    @Override
    public String process(String url) {
        try {
            LOGGER.d("pattern --> " + PATTERN);
            Pattern pattern = Pattern.compile(PATTERN);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                LOGGER.d("group --> " + matcher.group(0));
                return matcher.replaceAll(getAppversionStr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
