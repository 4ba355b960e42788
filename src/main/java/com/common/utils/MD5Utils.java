/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5Utils {

    /**
     * 字符串按UTF-8编码后做MD5，返回32位小写十六进制
     */
    public static String MD5Encode(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Writes the high nibble, then the low one. Masking with 0xf undoes sign
                // extension, so byte -1 becomes "ff", and writing two digits per byte keeps
                // leading zeros, so 0x0a becomes "0a".
                builder.append(Character.forDigit((b >> 4) & 0xf, 16));
                builder.append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this only wraps a checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
