/*
 * Converts dp to pixels using the screen density, adding 0.5 before truncating; for example 10dp
 * at density 1.5 gives 15.
 */
package com.common.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DimensUtils {

    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
