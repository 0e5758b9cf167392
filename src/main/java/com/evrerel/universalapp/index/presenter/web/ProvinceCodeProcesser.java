/*
 * Replaces the ${provCode} tag in a URL with the province code from the given PersonalInfo. A null
 * code is handled explicitly by removing the tag instead of failing. test finds the tag. The two
 * process forms replace every occurrence and either call back or return the result.
 */
package com.evrerel.universalapp.index.presenter.web;

import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.util.MyLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替换省code
 */

public class ProvinceCodeProcesser implements UrlProcesser {

    private static final String PATTERN = "(\\$\\{provCode\\})";
    private static final MyLogger LOGGER = MyLogger.getLogger(PassidProcesser.class.getSimpleName());
    /**
     * Read on each process call, so the code in use is whatever the object holds at that moment.
     */
    private PersonalInfo personalInfo;

    public ProvinceCodeProcesser(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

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
     * No callback is made when the tag is absent, and exceptions go to onFail.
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
                String pvCode = personalInfo.getProvinceCode();
                // A null code becomes an empty replacement, so "a=${provCode}" turns into "a=". A
                // non-null code is substituted as is.
                String target = null == pvCode ? matcher.replaceAll("") : matcher.replaceAll(pvCode);
                callBack.onSuccess(target);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("exception in encryption");
        }
    }

    /**
     * The input is returned unchanged if the tag is missing or the replacement throws.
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
                String pvCode = personalInfo.getProvinceCode();
                target = null == pvCode ? matcher.replaceAll("") : matcher.replaceAll(pvCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }
}
