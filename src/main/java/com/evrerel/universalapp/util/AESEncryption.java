package com.evrerel.universalapp.util;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption with a given transformation and raw key, and hex output.
 */
public class AESEncryption {

    /**
     * Encrypts data with the transformation (e.g. "AES/ECB/PKCS7Padding") and the raw key bytes.
     * Where the provider lacks PKCS7 padding, PKCS5 padding is used, which is the same for AES.
     */
    public static byte[] encrypt(String transformation, byte[] key, byte[] data) throws GeneralSecurityException {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(transformation);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            if (!transformation.toLowerCase().endsWith("pkcs7padding")) {
                throw e;
            }
            String prefix = transformation.substring(0, transformation.length() - "pkcs7padding".length());
            cipher = Cipher.getInstance(prefix + "PKCS5Padding");
        }
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * @return the bytes as upper-case hex digits
     */
    public static String toHex(byte[] bytes) {
        return CommonUtil.toHexString(bytes).toUpperCase();
    }
}
