/*
 * Reads screen width and height in pixels from the context's display metrics, and the status bar
 * height from the platform dimension resource.
 */
package com.lanvovia.appdlg.utils;

import android.content.Context;

/**
 * 描述: 屏幕尺寸工具
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度, 取不到时为0
     */
    public static int getStatusHeight(Context context) {
        // Looks the platform dimen up by name; an id of 0 means it does not exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
