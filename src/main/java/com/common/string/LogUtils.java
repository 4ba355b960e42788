/*
 * Thin wrappers over android.util.Log that all use one tag; String.valueOf turns a null message
 * into the text "null".
 */
package com.common.string;

import android.util.Log;

/**
 * 日志工具，所有日志使用同一个TAG
 */
public class LogUtils {

    private static final String TAG = "DLG";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
