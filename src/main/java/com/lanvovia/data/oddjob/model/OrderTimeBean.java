/*
 * Holds an order's start and end moments split into six int parts each, year down to second, with
 * plain getters and setters. Ints default to 0, so a part never set reads as 0. Nothing here
 * checks ranges or that the end follows the start; callers assemble the parts into a time
 * themselves.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 订单起止时间 (年月日时分秒)
 */
public class OrderTimeBean implements Serializable {
    /**
     * Ranges are not enforced: a setter accepts 13 for a month or 25 for an hour, so any
     * conversion into a date type must validate first.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    /**
     * Hour is stored as given. For example, 14 with minute 30 and second 0 marks 14:30:00, and a
     * 12-hour value such as 2 could not be told apart from 2 in the morning.
     */
    private int startHour;
    private int startMinute;
    private int startSecond;
    /**
     * End parts mirror the start parts. Ordering two moments means comparing year first and then
     * each smaller part; with equal dates, start hour 9 and end hour 17 put the end eight hours
     * later.
     */
    private int endYear;
    private int endMonth;
    private int endDay;
    private int endHour;
    private int endMinute;
    private int endSecond;

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public int getStartSecond() {
        return startSecond;
    }

    public void setStartSecond(int startSecond) {
        this.startSecond = startSecond;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public int getEndSecond() {
        return endSecond;
    }

    public void setEndSecond(int endSecond) {
        this.endSecond = endSecond;
    }
}
