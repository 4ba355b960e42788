/*
 * Describes one job order seen from both sides: ids and client types for the employee and the
 * employer, each also carried as an OrderUserBean, plus job info, work address, date range,
 * schedule slots and the ButtonsBean actions offered. All fields come with plain getters and
 * setters, and select is kept only on the client to mark a row as chosen in a list. Instances are
 * gathered by EmployeeOrderListBean.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个零工订单
 */
public class EmployeeOrderBean implements Serializable {
    private String id; //订单id
    /**
     * job_id names the job while job_info holds its details; they are set separately and nothing
     * here keeps them consistent.
     */
    private String job_id;
    private String status_text;
    private String start_date;
    private String end_date;
    private String work_address;
    /**
     * The employee appears both as separate id, client type and name strings and as an
     * OrderUserBean; setting one does not change the other.
     */
    private String employee_id;
    private String employee_client_type;
    private String employee_name;
    private OrderUserBean employee;
    /**
     * The employer is held the same way, as id and client type strings alongside an OrderUserBean.
     */
    private String employer_id;
    private String employer_client_type;
    private OrderUserBean employer;
    private OrderJobInfoBean job_info;
    /**
     * Null until set; each Job_time gives a start, end and shift.
     */
    private List<Job_time> schedules; //排班
    private List<ButtonsBean> buttons;
    /**
     * False by default; setSelect is the only way it changes, and it is read through getSelect
     * rather than isSelect.
     */
    private boolean select; //本地: 是否选中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJob_id() {
        return job_id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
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

    public String getWork_address() {
        return work_address;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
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

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public OrderUserBean getEmployee() {
        return employee;
    }

    public void setEmployee(OrderUserBean employee) {
        this.employee = employee;
    }

    public String getEmployer_id() {
        return employer_id;
    }

    public void setEmployer_id(String employer_id) {
        this.employer_id = employer_id;
    }

    public String getEmployer_client_type() {
        return employer_client_type;
    }

    public void setEmployer_client_type(String employer_client_type) {
        this.employer_client_type = employer_client_type;
    }

    public OrderUserBean getEmployer() {
        return employer;
    }

    public void setEmployer(OrderUserBean employer) {
        this.employer = employer;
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

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonsBean> buttons) {
        this.buttons = buttons;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
