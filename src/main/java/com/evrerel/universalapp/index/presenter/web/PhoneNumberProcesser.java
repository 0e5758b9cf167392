/*
 * Replaces the ${phoneNum} tag in a URL with the user's phone number, as plain text or encrypted.
 * If the URL contains the text "&isEncrypt=1", the number is AES-encrypted and hex-encoded first;
 * otherwise it is inserted as is. Both process forms share this logic and differ only in
 * delivering the result through CallBack or as a return value.
 */
package com.evrerel.universalapp.index.presenter.web;

import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.util.AESEncryption;
import com.evrerel.universalapp.util.MyLogger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * url 替换 电话号码
 */

public class PhoneNumberProcesser implements UrlProcesser {
    private static final String PATTERN = "(\\$\\{phoneNum\\})";
    private static final MyLogger LOGGER = MyLogger.getLogger(PhoneNumberProcesser.class.getSimpleName());
    private PersonalInfo personalInfo;

    public PhoneNumberProcesser(PersonalInfo personalInfo) {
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
                String phone = personalInfo.getPhoneNo();
                // This is a plain substring test on the whole URL, so the flag must appear exactly
                // as written with its leading '&'. A URL with "?isEncrypt=1" as its first query
                // parameter takes the plain-text path.
                if (!url.contains("&isEncrypt=1")) {
                    callBack.onSuccess(matcher.replaceAll(phone));
                    return;
                }
                // The phone bytes are encrypted in ECB mode with PKCS7 padding under a fixed key,
                // using the platform default charset. The ciphertext is then hex-encoded, so only
                // hex digits reach the URL. A null phone number throws on either path and ends in
                // onFail.
                phone = AESEncryption.toHex(AESEncryption.encrypt("AES/ECB/pkcs7padding", "AES_KEY_PLACEHLD".getBytes(), phone.getBytes()));
                String target = matcher.replaceAll(phone);
                callBack.onSuccess(target);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail("exception in encryption");
        }
    }

    /**
     * Returns the input URL when the tag is missing or any step throws, including the encryption.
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
                String phone = personalInfo.getPhoneNo();
                if (!url.contains("&isEncrypt=1")) {
                    return matcher.replaceAll(phone);
                }
                phone = AESEncryption.toHex(AESEncryption.encrypt("AES/ECB/pkcs7padding", "AES_KEY_PLACEHLD".getBytes(), phone.getBytes()));
                target = matcher.replaceAll(phone);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return target;
    }
}
