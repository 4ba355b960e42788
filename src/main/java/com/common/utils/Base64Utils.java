/*
 * Encodes a string's UTF-8 bytes as Base64 on a single line, with no line breaks inserted.
 */
package com.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Base64编码
 */
public class Base64Utils {

    /**
     * 字符串按UTF-8编码后转Base64，不换行
     */
    public static String getBase64(String str) {
        return Base64.encodeToString(str.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
