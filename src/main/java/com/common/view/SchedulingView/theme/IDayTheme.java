package com.common.view.SchedulingView.theme;

/**
 * 月视图的配色和尺寸。颜色为 ARGB 值，尺寸为像素。
 */
public interface IDayTheme {

    /** 网格线颜色 */
    int colorLine();

    /** 选中日期的背景色 */
    int colorSelectBG();

    /** 今天的日期文字颜色 */
    int colorToday();

    /** 普通日期文字颜色 */
    int colorWeekday();

    /** 班次标签上的文字颜色 */
    int colorDesc();

    /** 日期文字大小 */
    int sizeDay();

    /** 说明文字大小 */
    int sizeDesc();

    /** 每一行（一个日期格）的高度 */
    int dateHeight();
}
