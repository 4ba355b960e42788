/*
 * Describes one day of an order: its status, pay status, shift, working hours and address, how pay
 * is computed, and the worker's take. The day's clock-in record reuses
 * EmployeeAttendanceBean.Attendance, while the nested Accounting holds the system's and the
 * worker's wage and commission figures and Piecework holds the counts submitted and accepted. The
 * buttons list gives the actions for that day as ButtonsBean items. Every field is a plain value
 * with a getter and setter and no logic, so any rule linking these values lives outside this
 * class.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单某一天的考勤和核算
 */
public class EmployeeAttendanceChildOrderBean implements Serializable {
    private String day_date;
    /**
     * Only 40 and 50 are named; the default 0 when unset matches neither.
     */
    private int status; //40: 待核算 50: 已完成
    private String status_text;
    private int status_pay; //3: 已支付
    private String work_shift;
    private String start_time;
    private String end_time;
    private String work_address;
    /**
     * Stored as a string, so callers compare it with "1", "2" or "3" as text, not as numbers.
     */
    private String cost_accounting_type; //1: 计时 2: 计件 3: 计时+计件
    /**
     * Kept as a string, unlike the double amounts in Accounting, so it must be parsed before any
     * arithmetic with them.
     */
    private String amount_employee; //雇员所得
    /**
     * Shares its type with the calendar entries, so the same 1-marks-the-case flags apply here.
     */
    private EmployeeAttendanceBean.Attendance attendance;
    private Accounting accounting;
    private Piecework piecework;
    /**
     * Null until set; each item is one action offered for this day.
     */
    private List<ButtonsBean> buttons;

    public String getDay_date() {
        return day_date;
    }

    public void setDay_date(String day_date) {
        this.day_date = day_date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public int getStatus_pay() {
        return status_pay;
    }

    public void setStatus_pay(int status_pay) {
        this.status_pay = status_pay;
    }

    public String getWork_shift() {
        return work_shift;
    }

    public void setWork_shift(String work_shift) {
        this.work_shift = work_shift;
    }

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

    public String getWork_address() {
        return work_address;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public String getCost_accounting_type() {
        return cost_accounting_type;
    }

    public void setCost_accounting_type(String cost_accounting_type) {
        this.cost_accounting_type = cost_accounting_type;
    }

    public String getAmount_employee() {
        return amount_employee;
    }

    public void setAmount_employee(String amount_employee) {
        this.amount_employee = amount_employee;
    }

    public EmployeeAttendanceBean.Attendance getAttendance() {
        return attendance;
    }

    public void setAttendance(EmployeeAttendanceBean.Attendance attendance) {
        this.attendance = attendance;
    }

    public Accounting getAccounting() {
        return accounting;
    }

    public void setAccounting(Accounting accounting) {
        this.accounting = accounting;
    }

    public Piecework getPiecework() {
        return piecework;
    }

    public void setPiecework(Piecework piecework) {
        this.piecework = piecework;
    }

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonsBean> buttons) {
        this.buttons = buttons;
    }

    /**
     * 核算
     */
    public static class Accounting implements Serializable {
        /**
         * The int flag defaults to 0 until set, and only 1 is given a meaning.
         */
        private int is_confirm; //1: 已核算
        /**
         * The _sys pair holds figures computed by the system, next to the employee_ pair below;
         * all four are doubles defaulting to 0.0, and nothing here checks that they agree.
         */
        private double wage_sys; //系统计算的工资
        private double commission_sys; //系统计算的提成
        private double employee_wage;
        private double employee_commission;
        /**
         * Tip and deduction are strings while the wage figures are doubles, so a total across them
         * needs parsing first; a null string here means no value was set.
         */
        private String reward; //小费
        private String punishment; //扣款

        public int getIs_confirm() {
            return is_confirm;
        }

        public void setIs_confirm(int is_confirm) {
            this.is_confirm = is_confirm;
        }

        public double getWage_sys() {
            return wage_sys;
        }

        public void setWage_sys(double wage_sys) {
            this.wage_sys = wage_sys;
        }

        public double getCommission_sys() {
            return commission_sys;
        }

        public void setCommission_sys(double commission_sys) {
            this.commission_sys = commission_sys;
        }

        public double getEmployee_wage() {
            return employee_wage;
        }

        public void setEmployee_wage(double employee_wage) {
            this.employee_wage = employee_wage;
        }

        public double getEmployee_commission() {
            return employee_commission;
        }

        public void setEmployee_commission(double employee_commission) {
            this.employee_commission = employee_commission;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getPunishment() {
            return punishment;
        }

        public void setPunishment(String punishment) {
            this.punishment = punishment;
        }
    }

    /**
     * 计件验收
     */
    public static class Piecework implements Serializable {
        /**
         * Both counts are ints defaulting to 0; nothing here keeps the accepted count at or below
         * the submitted count.
         */
        private int submission_count; //提交件数
        private int acceptance_count; //验收通过件数
        private String acceptance_desc; //验收说明

        public int getSubmission_count() {
            return submission_count;
        }

        public void setSubmission_count(int submission_count) {
            this.submission_count = submission_count;
        }

        public int getAcceptance_count() {
            return acceptance_count;
        }

        public void setAcceptance_count(int acceptance_count) {
            this.acceptance_count = acceptance_count;
        }

        public String getAcceptance_desc() {
            return acceptance_desc;
        }

        public void setAcceptance_desc(String acceptance_desc) {
            this.acceptance_desc = acceptance_desc;
        }
    }
}
