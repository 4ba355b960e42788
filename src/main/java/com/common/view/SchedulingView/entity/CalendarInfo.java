/*
 * Plain data for one day's annotation. MonthView.getCalendarDes finds it by year, 1-based month
 * and day, and returns its des text.
 */
package com.common.view.SchedulingView.entity;

/**
 * 日历上某一天的标注。
 * month 从 1 开始；des 为逗号分隔的说明（班次,状态,异常），GridMonthView 逐段绘制；rest 为 1 时画完成标记。
 */
public class CalendarInfo {

    public int year;
    public int month;
    public int day;
    public String des;
    public int rest;

    public CalendarInfo(int year, int month, int day, String des, int rest) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.des = des;
        this.rest = rest;
    }
}
