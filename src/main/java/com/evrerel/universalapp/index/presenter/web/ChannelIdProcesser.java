/*
 * Fills the ${channelId} tag in a URL with the fixed channel id from AppConstant. test only checks
 * for the tag. Each process form replaces every occurrence when the tag is present. The callback
 * form reports through CallBack, and the string form returns the new URL or the input as is.
 */
package com.evrerel.universalapp.index.presenter.web;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.util.MyLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChannelIdProcesser implements UrlProcesser {
    private static final String PATTERN = "(\\$\\{channelId\\})";
    private static final MyLogger LOGGER = MyLogger.getLogger(PassidProcesser.class.getSimpleName());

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
     * Nothing is reported when the tag is absent, because onSuccess fires only after a match. An
     * exception while matching or replacing goes to onFail instead.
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
                // Every occurrence is replaced, so "a=${channelId}&b=${channelId}" gets the
                // channel id twice.
                String target = matcher.replaceAll(AppConstant.CHANNEL_ID);
                callBack.onSuccess(target);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("exception in encryption");
        }
    }

    @Override
    public String process(String url) {
        // target starts as the input, so a URL without the tag, or one whose replacement throws,
        // comes back unchanged.
        String target = url;
        try {
            LOGGER.d("pattern --> " + PATTERN);
            Pattern pattern = Pattern.compile(PATTERN);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                LOGGER.d("group --> " + matcher.group(0));
                target = matcher.replaceAll(AppConstant.CHANNEL_ID);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }
}
