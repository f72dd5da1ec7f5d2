/*
 * Computes MD5 digests of byte arrays or strings, converts between bytes and lowercase hex, and
 * builds key=value query strings joined by &. The hex entry points chain md5Bytes into bytesToHex.
 * A fresh MessageDigest is created for each call, so no digest state is shared between callers.
 */
package com.pelrorex.tryfits.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5加密工具类
 * 
 * 
 */

public class Md5Utils {
  static private final String HEX_DIGITS = "0123456789abcdef";

  static MessageDigest newMd5Digest() {
    try {
      return MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      // This is equivalent to a shouldNotReachHere() exception
      throw new RuntimeException(e);
    }
  }

  /* -------------------- Hex and String entry points -------------------- */

  static public byte[] md5Bytes(byte[] message) {
    return newMd5Digest().digest(message);
  }

  static public byte[] md5Bytes(String message) {
    // String input is encoded with the platform default charset before hashing.
    return md5Bytes(message.getBytes());
  }

  static public String md5Hex(byte[] message) {
    return bytesToHex(md5Bytes(message));
  }

  static public String md5Hex(String message) {
    return bytesToHex(md5Bytes(message));
  }

  /* ---------------------- Conversion routines ---------------------- */

  static public String bytesToHex(byte[] bytes) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      // High nibble first: byte 0xA5, which is -91 as a Java byte, becomes "a5". The & 0xF drops
      // the sign bits that >>> carries in after int promotion.
      sb.append(HEX_DIGITS.charAt((bytes[i] >>> 4) & 0xF));
      sb.append(HEX_DIGITS.charAt(bytes[i] & 0xF));
    }
    return sb.toString();
  }

  static public byte[] hexToBytes(String hex) {
    // Two hex characters are read per byte; an odd trailing character is ignored.
    byte[] bytes = new byte[hex.length() / 2];
    for (int i = 0, j = 0; i < bytes.length; i++) {
      int b = Character.digit(hex.charAt(j++), 16);
      b = (b << 4) | Character.digit(hex.charAt(j++), 16);
      bytes[i] = (byte) b;
    }
    return bytes;
  }

  /* ---------------------- Query param appender ---------------------- */

  static public String appendQueryParam(String queryString, String key,
    String val) {
    // An empty val adds nothing, so ("a=1", "b", "") stays "a=1" while ("a=1", "b", "2") gives
    // "a=1&b=2". No URL encoding is applied.
    if (!queryString.equals("")) {
      if (!val.equals(""))
        queryString += "&" + key + "=" + val;
    } else if (!val.equals(""))
      queryString = key + "=" + val;
    return queryString;
  }

  static public String appendQueryParamUnchecked(String queryString,
    String key, String val) {
    if (!queryString.equals("")) {
      queryString += "&" + key + "=" + val;
    } else
      queryString = key + "=" + val;
    return queryString;
  }
}
