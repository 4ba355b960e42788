/*
 * Supplies fixed colours and converts the 14sp and 9sp text sizes and the 70dp row height to
 * pixels, using the display metrics captured at construction. MonthView multiplies dateHeight by
 * the row count whenever its height is not fixed by the parent.
 */
package com.common.view.SchedulingView.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 默认主题：浅灰网格、浅橙选中底色、橙色今天，日期格高 70dp 以容纳日期、班次标签和状态两行说明。
 */
public class DefaultDayTheme implements IDayTheme {

    private final DisplayMetrics metrics;

    public DefaultDayTheme(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int colorLine() {
        return Color.parseColor("#E5E5E5");
    }

    @Override
    public int colorSelectBG() {
        return Color.parseColor("#FFF4E3");
    }

    @Override
    public int colorToday() {
        return Color.parseColor("#F3B764");
    }

    @Override
    public int colorWeekday() {
        return Color.parseColor("#333333");
    }

    @Override
    public int colorDesc() {
        return Color.WHITE;
    }

    @Override
    public int sizeDay() {
        // The int cast drops any fractional pixel from the converted size.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics);
    }

    @Override
    public int sizeDesc() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9, metrics);
    }

    @Override
    public int dateHeight() {
        // Read by MonthView.onMeasure on every measure pass, so this value sets the height of each
        // week row.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, metrics);
    }
}
