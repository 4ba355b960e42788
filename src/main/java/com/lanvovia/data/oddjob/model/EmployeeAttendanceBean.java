/*
 * Models an order's attendance calendar: an amount payable, kept as a string, plus a list of day
 * entries. Each day entry carries its date, status text, shift and pay status, and points to an
 * Attendance object with that day's clock-in flags and times. The same Attendance type is reused
 * by EmployeeAttendanceChildOrderBean for a single day, so a change to its fields affects both.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单的考勤月历
 */
public class EmployeeAttendanceBean implements Serializable {
    private String payable_amount; //应付金额
    /**
     * One entry per calendar day; null until set, so code that loops over it must check for null
     * first.
     */
    private List<ListBean> list;

    public String getPayable_amount() {
        return payable_amount;
    }

    public void setPayable_amount(String payable_amount) {
        this.payable_amount = payable_amount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One day in the calendar; its attendance reference stays null until setAttendance is called.
     */
    public static class ListBean implements Serializable {
        private String day_date;
        private String status_text;
        private String work_shift;
        /**
         * Only 3 is given a meaning; the default 0 is not one of the stated codes.
         */
        private int status_pay; //3: 已支付
        private Attendance attendance;

        public String getDay_date() {
            return day_date;
        }

        public void setDay_date(String day_date) {
            this.day_date = day_date;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getWork_shift() {
            return work_shift;
        }

        public void setWork_shift(String work_shift) {
            this.work_shift = work_shift;
        }

        public int getStatus_pay() {
            return status_pay;
        }

        public void setStatus_pay(int status_pay) {
            this.status_pay = status_pay;
        }

        public Attendance getAttendance() {
            return attendance;
        }

        public void setAttendance(Attendance attendance) {
            this.attendance = attendance;
        }
    }

    /**
     * 一天的打卡情况
     */
    public static class Attendance implements Serializable {
        /**
         * Each of the three flags is a separate int where 1 marks the case, so a single day can
         * have more than one of them set at once.
         */
        private int is_absenteeism; //1: 旷工
        private int is_early_leave; //1: 早退
        private int is_late; //1: 迟到
        /**
         * The clock-in, clock-out and fill-in times are strings stored as given, with no format
         * check.
         */
        private String start_date_time; //开工打卡时间
        private String end_date_time; //收工打卡时间
        private String fill_card_time; //补卡时间

        public int getIs_absenteeism() {
            return is_absenteeism;
        }

        public void setIs_absenteeism(int is_absenteeism) {
            this.is_absenteeism = is_absenteeism;
        }

        public int getIs_early_leave() {
            return is_early_leave;
        }

        public void setIs_early_leave(int is_early_leave) {
            this.is_early_leave = is_early_leave;
        }

        public int getIs_late() {
            return is_late;
        }

        public void setIs_late(int is_late) {
            this.is_late = is_late;
        }

        public String getStart_date_time() {
            return start_date_time;
        }

        public void setStart_date_time(String start_date_time) {
            this.start_date_time = start_date_time;
        }

        public String getEnd_date_time() {
            return end_date_time;
        }

        public void setEnd_date_time(String end_date_time) {
            this.end_date_time = end_date_time;
        }

        public String getFill_card_time() {
            return fill_card_time;
        }

        public void setFill_card_time(String fill_card_time) {
            this.fill_card_time = fill_card_time;
        }
    }
}
