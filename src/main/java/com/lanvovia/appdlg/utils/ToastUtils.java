/*
 * Short helpers that show toasts at once, plus one that builds a centered toast and returns it
 * unshown so the caller can show or cancel it.
 */
package com.lanvovia.appdlg.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 描述: Toast工具
 */
public class ToastUtils {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 屏幕中间显示的提示, 由调用方show()
     */
    public static Toast getCenterMessageToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Zero offsets put the toast exactly at the center.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
