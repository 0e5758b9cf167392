/*
 * Fills six area tags in a URL from the given PersonalInfo: province, province code, city, city
 * code, and two national-standard codes derived from the city code. test is true if any one tag
 * occurs. Both process forms run the same six replacements in a fixed order on a running copy of
 * the URL, each step working on the output of the one before. Two static tables translate some
 * two-character city codes into six-digit codes. Any other code is passed through or reshaped by
 * the getGb helpers.
 */
package com.evrerel.universalapp.index.presenter.web;

import android.text.TextUtils;

import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.util.MyLogger;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 替换省市级
 */

public class UserAreaProcesser implements UrlProcesser {

    /**
     * 当前用户省 匹配标签
     */
    private static final String PATTERN_PROVINCE = "(\\$\\{userProvince\\})";

    /**
     * 当前用户省code 匹配标签
     */
    private static final String PATTERN_PROVINCE_CODE = "(\\$\\{userProviceCode\\})";
    /**
     * 当前用户市 匹配标签
     */
    private static final String PATTERN_CITY = "(\\$\\{userCity\\})";
    /**
     * 当前用户市code 匹配标签
     */
    private static final String PATTERN_CITY_CODE = "(\\$\\{userCityCode\\})";
    /**
     * 国标 省code
     */
    private static final String PATTERN_GB_PROVINCE_CODE = "(\\$\\{gbprovinceCode\\})";
    /**
     * 国标 市code
     */
    private static final String PATTERN_GB_CITY_CODE = "(\\$\\{gbcityCode\\})";
    private static final MyLogger LOGGER = MyLogger.getLogger(UserAreaProcesser.class.getSimpleName());
    /**
     * Maps two-character city codes to six-digit city codes. getGbCityCode inserts any code not
     * listed here as is.
     */
    private static final HashMap<String, String> GB_CITY_CODE_MAP;
    /**
     * Uses the same keys as GB_CITY_CODE_MAP, mapped to province-level codes. It is consulted only
     * for codes of two characters or fewer, or null.
     */
    private static final HashMap<String, String> GB_PROVINCE_CODE_MAP;

    static {
        GB_CITY_CODE_MAP = new HashMap<>();
        // 北京市
        GB_CITY_CODE_MAP.put("32", "110100");
        // 上海市
        GB_CITY_CODE_MAP.put("40", "310100");
        // 天津市
        GB_CITY_CODE_MAP.put("33", "120100");
        // 重庆市
        GB_CITY_CODE_MAP.put("53", "500100");
        // 香港特别行政区
        GB_CITY_CODE_MAP.put("64", "810000");
        // 澳门特别行政区
        GB_CITY_CODE_MAP.put("65", "820000");
        // 台湾省
        GB_CITY_CODE_MAP.put("63", "710000");

        GB_PROVINCE_CODE_MAP = new HashMap<>();
        // 北京市
        GB_PROVINCE_CODE_MAP.put("32", "110000");
        // 上海市
        GB_PROVINCE_CODE_MAP.put("40", "310000");
        // 天津市
        GB_PROVINCE_CODE_MAP.put("33", "120000");
        // 重庆市
        GB_PROVINCE_CODE_MAP.put("53", "500000");
        // 香港特别行政区
        GB_PROVINCE_CODE_MAP.put("64", "810000");
        // 澳门特别行政区
        GB_PROVINCE_CODE_MAP.put("65", "820000");
        // 台湾省
        GB_PROVINCE_CODE_MAP.put("63", "710000");
    }

    /**
     * Read on every process call; it must be non-null whenever any tag is present.
     */
    private PersonalInfo personalInfo;

    public UserAreaProcesser(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    @Override
    public boolean test(String url) {
        try {
            // 检查省
            Pattern pattern = Pattern.compile(PATTERN_PROVINCE);
            Matcher matcherProvince = pattern.matcher(url);
            // 检查省code
            pattern = Pattern.compile(PATTERN_PROVINCE_CODE);
            Matcher matcherProvinceCode = pattern.matcher(url);
            // 检查市
            pattern = Pattern.compile(PATTERN_CITY);
            Matcher matcherCity = pattern.matcher(url);
            // 检查市code
            pattern = Pattern.compile(PATTERN_CITY_CODE);
            Matcher matcherCityCode = pattern.matcher(url);
            // 检查国标省
            pattern = Pattern.compile(PATTERN_GB_PROVINCE_CODE);
            Matcher gbProvinceCode = pattern.matcher(url);
            // 检查国标市
            pattern = Pattern.compile(PATTERN_GB_CITY_CODE);
            Matcher gbCityCode = pattern.matcher(url);
            // Each matcher searches the original URL on its own. The || chain stops at the first
            // tag found, so the later matchers are not run.
            if (matcherProvince.find() || matcherProvinceCode.find() || matcherCity.find() || matcherCityCode.find() ||
                    gbProvinceCode.find() || gbCityCode.find()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike the single-tag processors, this always calls onSuccess when nothing throws, even if
     * no tag is present; the URL then comes back unchanged. A null value from PersonalInfo for any
     * tag that is present makes replaceAll throw. The call then ends in onFail with no partial
     * result.
     */
    @Override
    public void process(String temp, CallBack callBack) {
        if (callBack == null) {
            return;
        }
        try {
            // 检查省
            Pattern pattern = Pattern.compile(PATTERN_PROVINCE);
            Matcher matcherProvince = pattern.matcher(temp);
            if (matcherProvince.find()) {
                // temp is rebound at each step, so the next pattern is matched against text
                // already rewritten. A value inserted here that contains a later tag would be
                // replaced too.
                temp = matcherProvince.replaceAll(personalInfo.getProvince());
            }

            // 检查省code
            pattern = Pattern.compile(PATTERN_PROVINCE_CODE);
            Matcher matcherProvinceCode = pattern.matcher(temp);
            if (matcherProvinceCode.find()) {
                temp = matcherProvinceCode.replaceAll(personalInfo.getProvinceCode());
            }

            // 检查市
            pattern = Pattern.compile(PATTERN_CITY);
            Matcher matcherCity = pattern.matcher(temp);
            if (matcherCity.find()) {
                temp = matcherCity.replaceAll(personalInfo.getCity());
            }

            // 检查市code
            pattern = Pattern.compile(PATTERN_CITY_CODE);
            Matcher matcherCityCode = pattern.matcher(temp);
            if (matcherCityCode.find()) {
                temp = matcherCityCode.replaceAll(personalInfo.getCityCode());
            }

            // 检查国标省
            pattern = Pattern.compile(PATTERN_GB_PROVINCE_CODE);
            Matcher gbProvinceCode = pattern.matcher(temp);
            if (gbProvinceCode.find()) {
                // The province-level code is derived from the city code. A city code of "320506"
                // gives "320000", while "32" gives "110000" through the table.
                temp = gbProvinceCode.replaceAll(getGbProvinceCode(personalInfo.getCityCode()));
            }

            // 检查国标市
            pattern = Pattern.compile(PATTERN_GB_CITY_CODE);
            Matcher gbCityCode = pattern.matcher(temp);
            if (gbCityCode.find()) {
                // A city code of "40" becomes "310100", while a code absent from the table, such
                // as "320506", is inserted unchanged.
                temp = gbCityCode.replaceAll(getGbCityCode(personalInfo.getCityCode()));
            }

            // The result is reported before the log line, so the log entry is written only after
            // the callback returns.
            callBack.onSuccess(temp);
            LOGGER.e("process --> result = " + temp);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("exception in pattern replace");
        }
    }

    /**
     * Runs the same replacement sequence as the callback form. Because temp is reassigned step by
     * step, an exception in a later step still returns the replacements already made. A URL with
     * no tags comes back as passed in.
     */
    @Override
    public String process(String temp) {
        try {
            // 检查省
            Pattern pattern = Pattern.compile(PATTERN_PROVINCE);
            Matcher matcherProvince = pattern.matcher(temp);
            if (matcherProvince.find()) {
                temp = matcherProvince.replaceAll(personalInfo.getProvince());
            }

            // 检查省code
            pattern = Pattern.compile(PATTERN_PROVINCE_CODE);
            Matcher matcherProvinceCode = pattern.matcher(temp);
            if (matcherProvinceCode.find()) {
                temp = matcherProvinceCode.replaceAll(personalInfo.getProvinceCode());
            }

            // 检查市
            pattern = Pattern.compile(PATTERN_CITY);
            Matcher matcherCity = pattern.matcher(temp);
            if (matcherCity.find()) {
                temp = matcherCity.replaceAll(personalInfo.getCity());
            }

            // 检查市code
            pattern = Pattern.compile(PATTERN_CITY_CODE);
            Matcher matcherCityCode = pattern.matcher(temp);
            if (matcherCityCode.find()) {
                temp = matcherCityCode.replaceAll(personalInfo.getCityCode());
            }

            // 检查国标省
            pattern = Pattern.compile(PATTERN_GB_PROVINCE_CODE);
            Matcher gbProvinceCode = pattern.matcher(temp);
            if (gbProvinceCode.find()) {
                temp = gbProvinceCode.replaceAll(getGbProvinceCode(personalInfo.getCityCode()));
            }

            // 检查国标市
            pattern = Pattern.compile(PATTERN_GB_CITY_CODE);
            Matcher gbCityCode = pattern.matcher(temp);
            if (gbCityCode.find()) {
                temp = gbCityCode.replaceAll(getGbCityCode(personalInfo.getCityCode()));
            }

            LOGGER.e("process --> result = " + temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * GB市Code
     */
    private String getGbCityCode(String primaryCityCode) {
        // Falls back to the input whenever the table has no non-empty entry for it. This includes
        // a null input, which is returned as null.
        if (null == GB_CITY_CODE_MAP || TextUtils.isEmpty(GB_CITY_CODE_MAP.get(primaryCityCode))) {
            return primaryCityCode;
        }

        return GB_CITY_CODE_MAP.get(primaryCityCode);
    }

    /**
     * GB 省Code
     */
    private String getGbProvinceCode(String primaryProvinceCode) {
        // Codes longer than two characters keep their first two characters followed by "0000", so
        // "440305" gives "440000". Shorter codes go through GB_PROVINCE_CODE_MAP and are returned
        // unchanged when not listed, so "99" stays "99".
        if (null != primaryProvinceCode && primaryProvinceCode.length() > 2) {
            return primaryProvinceCode.substring(0, 2) + "0000";
        } else if (null == GB_PROVINCE_CODE_MAP || TextUtils.isEmpty(GB_PROVINCE_CODE_MAP.get(primaryProvinceCode))) {
            return primaryProvinceCode;
        }
        return GB_PROVINCE_CODE_MAP.get(primaryProvinceCode);
    }
}
