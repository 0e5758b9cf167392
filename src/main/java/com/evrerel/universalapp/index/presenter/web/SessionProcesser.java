/*
 * Replaces the ${JSESSIONID} tag in a URL with the session id held by the shared CommonResource
 * instance. Any "JSESSIONID=" text in the stored id is stripped by getSessionStr, so only the
 * value is inserted. test detects the tag, and the two process forms substitute every occurrence.
 * One form reports through CallBack; the other returns the string.
 */
package com.evrerel.universalapp.index.presenter.web;

import android.text.TextUtils;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * url 替换 JSESSIONID
 */

public class SessionProcesser implements UrlProcesser {
    private static final String PATTERN = "(\\$\\{JSESSIONID\\})";
    private static final String SPLITE = "JSESSIONID=";
    private static final MyLogger LOGGER = MyLogger.getLogger(SessionProcesser.class.getSimpleName());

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
     * The session id is read fresh on each call. An empty or null id yields "", which removes the
     * tag, and "JSESSIONID=ABC123" yields "ABC123".
     */
    private String getSessionStr() {
        String session = CommonResource.getInstance().getSessionId();
        if (TextUtils.isEmpty(session)) {
            return "";
        }
        return session.replace(SPLITE, "");
    }

    /**
     * onSuccess is called only when the tag is found, and exceptions go to onFail.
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
                // The session id is fetched only after a match, so URLs without the tag never
                // touch CommonResource.
                String target = matcher.replaceAll(getSessionStr());
                callBack.onSuccess(target);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("exception in encryption");
        }
    }

    /**
     * Returns the input unchanged when no tag is found or an exception is caught.
     */
    @Override
    public String process(String url) {
        String target = url;
        try {
            LOGGER.d("pattern --> " + PATTERN);
            Pattern pattern = Pattern.compile(PATTERN);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                LOGGER.d("group --> " + matcher.group(0));
                target = matcher.replaceAll(getSessionStr());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }
}
