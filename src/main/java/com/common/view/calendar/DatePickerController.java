package com.common.view.calendar;

/**
 * DayPickerView 的回调。
 */
public interface DatePickerController {

    /** 可选到哪一年（含该年 12 月） */
    int getMaxYear();

    /** 点了某一天，month 从 0 开始 */
    void onDayOfMonthSelected(int year, int month, int day);

    /** 点满两天（起点、终点）时回调，两天可以相同，也可能终点早于起点 */
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
