/*
 * Converts a string to and from the Base64 text of its AES encryption, using AesCipher with fixed
 * key text. Any failure, including null input, is printed and answered with an empty string.
 */
package com.pelrorex.tryfits.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * AES加密后Base64编码的字符串编解码
 */
public class VipTimeCodec {

    private final static String KEY = "YOUR_AES_KEY";
    private final static String VECTOR = "VECTOR_STR";
    private final static Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String input) {
        try {
            byte[] encrypted = AesCipher.encrypt(KEY, VECTOR, input.getBytes());
            // Base64.DEFAULT wraps long output into lines and ends it with a newline.
            return new String(Base64.encode(encrypted, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String input) {
        try {
            byte[] decoded = Base64.decode(input.getBytes(UTF8), Base64.DEFAULT);
            byte[] decrypt = AesCipher.decrypt(KEY, VECTOR, decoded);
            // trim removes surrounding whitespace from the decrypted text.
            return new String(decrypt, UTF8).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
