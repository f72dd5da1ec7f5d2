/*
 * Encrypts and decrypts byte arrays with AES in ECB mode with PKCS7 padding through the "BC"
 * security provider. The key is derived from a text key. Both directions build the key the same
 * way, so data encrypted with one key text decrypts only with that same key text.
 */
package com.pelrorex.tryfits.common.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Cipher.getInstance throws NoSuchProviderException unless a provider with this name has been
     * registered before encrypt or decrypt runs.
     */
    private final static String PROVIDER_NAME = "BC";
    private final static String IV_NAME = "IV";
    private final static String ALGORITHM = "AES";
    private final static String TRANSFORMATION = "AES/ECB/PKCS7Padding";

    public static byte[] encrypt(String keyText, String ivText, byte[] input) throws Exception {
        // 初始化密钥
        SecretKeySpec key = buildKey(keyText);
        // 加密数据
        Cipher cipher = Cipher.getInstance(TRANSFORMATION, PROVIDER_NAME);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(input);
    }

    public static byte[] decrypt(String keyText, String ivText, byte[] input) throws Exception {
        // 初始化密钥
        SecretKeySpec key = buildKey(keyText);

        // 解密数据
        Cipher cipher = Cipher.getInstance(TRANSFORMATION, PROVIDER_NAME);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(input);
    }

    /**
     * Doubles the key text, then pads it with "0" or cuts it to 16 chars. For example, "abc"
     * becomes "abcabc0000000000", and a 10-char key becomes 20 chars cut to 16. A null key throws
     * NullPointerException from the StringBuilder constructor.
     */
    private static SecretKeySpec buildKey(String keyText) {
        final int LENGTH = 16;
        final String PLACE_HOLDER = "0";
        StringBuilder builder = new StringBuilder(keyText);
        builder.append(keyText);
        while (builder.length() < LENGTH) {
            // 补足16位，位数不足，后面补0
            builder.append(PLACE_HOLDER);
        }
        if (builder.length() > LENGTH) {
            // 超过16位，截取16
            builder.setLength(LENGTH);
        }
        keyText = builder.toString();
        // getBytes uses the platform default charset.
        byte[] bytes = keyText.getBytes();
        SecretKeySpec key = new SecretKeySpec(bytes, ALGORITHM);
        return key;
    }
}
