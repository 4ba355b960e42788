/*
 * A plain data holder: the inherited job fields plus a demand type and the start and end of the
 * work time, with each time stored as separate year, month, day, hour and minute ints. Callers
 * fill and read it through paired getters and setters, and there is no logic or check between
 * them.
 */
package com.lanvovia.data.home.model;

import com.lanvovia.data.oddjob.model.ReleaseOddJobBean;

/**
 * 零工卡片: 编辑零工时取回的零工. It is handed to ReleaseOrEditActivity as its "editBean", which that
 * screen reads as a ReleaseOddJobBean, so it extends that bean and adds the work time split into parts
 * (demandType 3 = 按件) that ServiceTimeActivity shows.
 */
public class WorkCardBean extends ReleaseOddJobBean {
    /**
     * Kept as a primitive int, so a value the response leaves out reads back as 0 rather than
     * null; a caller comparing it with 3 cannot tell a missing value from an explicit 0.
     */
    private int demandType;
    /**
     * Start and end parts are independent ints. Nothing checks that they form a real date or that
     * the end follows the start, so callers that rebuild a time must validate it themselves.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    private int startHour;
    private int startMinute;
    private int endYear;
    private int endMonth;
    private int endDay;
    private int endHour;
    private int endMinute;

    public int getDemandType() {
        return demandType;
    }

    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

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
}
