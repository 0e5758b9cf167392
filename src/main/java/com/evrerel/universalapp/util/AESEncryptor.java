package com.evrerel.universalapp.util;

import android.content.SharedPreferences;

import com.evrerel.universalapp.resourcestore.CommonResource;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC encryption of texts for local storage. The key is the first 16 bytes of the
 * SHA-256 of the seed; a null seed means this install's own seed, made at random on first use and
 * kept in the app's private preferences. The result is the hex of a random IV followed by the
 * cipher text.
 */
public class AESEncryptor {

    private static final String SEED_KEY = "sp_local_seed";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String seed, String cleartext) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(seed), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(cleartext.getBytes(UTF_8));
        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return CommonUtil.toHexString(result);
    }

    /**
     * Reverses {@link #encrypt(String, String)}; throws when the text is not such a result.
     */
    public static String decrypt(String seed, String encrypted) throws Exception {
        byte[] data = fromHex(encrypted);
        if (data.length <= IV_LENGTH) {
            throw new IllegalArgumentException("not an encrypted text");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(seed), new IvParameterSpec(data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), UTF_8);
    }

    private static SecretKeySpec key(String seed) throws Exception {
        String text = seed == null ? installSeed() : seed;
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }

    private static synchronized String installSeed() {
        SharedPreferences sp = CommonResource.getInstance().getSp();
        String seed = sp.getString(SEED_KEY, null);
        if (seed == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            seed = CommonUtil.toHexString(bytes);
            sp.edit().putString(SEED_KEY, seed).commit();
        }
        return seed;
    }

    private static byte[] fromHex(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            throw new IllegalArgumentException("not a hex text");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                throw new IllegalArgumentException("not a hex text");
            }
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }
}
