/*
 * Thin wrappers around AESEncryptor that log start and end markers and never let an encryption
 * failure reach the caller. Null or empty input is returned as is, and on any exception the trace
 * is printed and the original string is returned unchanged.
 */
package com.evrerel.universalapp.util;

import android.text.TextUtils;

/**
 * 软件名 cmcc 功能 加解密
 *
 */
public class CmccUtil {

    private static final MyLogger MY_LOGGER = MyLogger
            .getLogger(CmccUtil.class.getSimpleName());


    /**
     * 解密
     *
     * @param oldStr 需要解密的字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String oldStr) {
        String newStr = oldStr;
        MY_LOGGER.i("0826_decrypt_start:" + oldStr);

        if (!TextUtils.isEmpty(oldStr)) {
            try {
                // On exception newStr keeps oldStr, so a failed decrypt looks the same as
                // returning the input.
                newStr = AESEncryptor.decrypt(null, oldStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MY_LOGGER.i("0826_decrypt_end");
        return newStr;
    }

    /**
     * 加密
     *
     * @param oldStr 需要加密的字符串
     * @return 加密后的字符串
     */
    public static String encrypt(String oldStr) {
        String newStr = oldStr;
        MY_LOGGER.i("0826_encrypt_start");

        if (!TextUtils.isEmpty(oldStr)) {
            try {
                newStr = AESEncryptor.encrypt(null, oldStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MY_LOGGER.i("0826_encrypt_end:" + newStr);
        return newStr;
    }
}
