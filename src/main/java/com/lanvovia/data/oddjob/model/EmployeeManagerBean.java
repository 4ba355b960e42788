/*
 * Groups the employee orders under one job: a total count kept as a string and a list of order
 * entries. Each entry links an order to its employee and job info, its schedule of Job_time slots,
 * a total price and its ButtonsBean actions. All values are stored as given behind getters and
 * setters.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个零工下的雇员订单
 */
public class EmployeeManagerBean implements Serializable {
    /**
     * Held as a string, so it must be parsed before comparing it with list.size(); the two are set
     * separately and nothing here keeps them equal.
     */
    private String total; //订单总数
    private List<ListBean> list;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Shares most per-order fields with EmployeeOrderBean but adds total_price and lacks the
     * employer, address and selection fields, so data must be copied field by field to go from one
     * type to the other.
     */
    public static class ListBean implements Serializable {
        private String id; //订单id
        private String status_text;
        /**
         * Dates are strings stored as given; no check keeps start_date before end_date.
         */
        private String start_date;
        private String end_date;
        private String employee_id;
        private String employee_client_type;
        private OrderUserBean employee;
        private OrderJobInfoBean job_info;
        private List<Job_time> schedules;
        /**
         * A string, so any sum over orders must parse each value first.
         */
        private String total_price;
        private List<ButtonsBean> buttons;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus_text() {
            return status_text;
        }

        public void setStatus_text(String status_text) {
            this.status_text = status_text;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getEmployee_id() {
            return employee_id;
        }

        public void setEmployee_id(String employee_id) {
            this.employee_id = employee_id;
        }

        public String getEmployee_client_type() {
            return employee_client_type;
        }

        public void setEmployee_client_type(String employee_client_type) {
            this.employee_client_type = employee_client_type;
        }

        public OrderUserBean getEmployee() {
            return employee;
        }

        public void setEmployee(OrderUserBean employee) {
            this.employee = employee;
        }

        public OrderJobInfoBean getJob_info() {
            return job_info;
        }

        public void setJob_info(OrderJobInfoBean job_info) {
            this.job_info = job_info;
        }

        public List<Job_time> getSchedules() {
            return schedules;
        }

        public void setSchedules(List<Job_time> schedules) {
            this.schedules = schedules;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        public void setButtons(List<ButtonsBean> buttons) {
            this.buttons = buttons;
        }
    }
}
