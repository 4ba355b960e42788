/*
 * Describes one working slot: start, end and shift name, all strings stored as given.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 上班时段
 */
public class Job_time implements Serializable {
    /**
     * Times are text, so ordering or durations need parsing; nothing here checks that start comes
     * before end.
     */
    private String start_time;
    private String end_time;
    private String work_shift; //班次: 白班 早班 中班 晚班 夜班

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getWork_shift() {
        return work_shift;
    }

    public void setWork_shift(String work_shift) {
        this.work_shift = work_shift;
    }
}
