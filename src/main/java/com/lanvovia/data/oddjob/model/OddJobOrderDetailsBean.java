/*
 * Holds the full detail of one odd-job order: status text, dates, creation time, address, agent
 * and insurance flags, the parties involved, job info, the schedule and the action buttons. The
 * employee and employer each appear as an id, a client type and an OrderUserBean, while the agent
 * has only a client type and an OrderUserBean. It is a flat, mutable Serializable holder with no
 * logic, so every nested object and list element must also be Serializable for the order to
 * serialize.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 零工订单详情
 */
public class OddJobOrderDetailsBean implements Serializable {
    private String id; //订单id
    private String status_text;
    private String start_date;
    private String end_date;
    private String create_time;
    private String work_address;
    /**
     * Both flags are primitive ints that default to 0. An order whose insurance flag was never set
     * therefore reads as uninsured, and its is_agent reads as something other than 1.
     */
    private int is_agent; //1: 经代理人
    private int is_farmers_insurance; //0: 未购买保险
    /**
     * employee_id and employee are set separately, and nothing here ties them together, so
     * replacing one leaves the other unchanged. The same holds for the employer pair below.
     */
    private String employee_id;
    private String employee_client_type;
    private OrderUserBean employee;
    private String employer_id;
    private String employer_client_type;
    private OrderUserBean employer;
    /**
     * Unlike the other two parties, the agent has no id field in this bean. Both agent and
     * agent_client_type stay null if they are never set.
     */
    private String agent_client_type;
    private OrderUserBean agent;
    private OrderJobInfoBean job_info;
    /**
     * Uses the same Job_time element type as the list beans' job_time. getSchedules returns this
     * list itself, not a copy.
     */
    private List<Job_time> schedules; //排班
    /**
     * The action buttons for the order, null rather than empty when unset.
     */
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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getWork_address() {
        return work_address;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public int getIs_agent() {
        return is_agent;
    }

    public void setIs_agent(int is_agent) {
        this.is_agent = is_agent;
    }

    public int getIs_farmers_insurance() {
        return is_farmers_insurance;
    }

    public void setIs_farmers_insurance(int is_farmers_insurance) {
        this.is_farmers_insurance = is_farmers_insurance;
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

    public String getAgent_client_type() {
        return agent_client_type;
    }

    public void setAgent_client_type(String agent_client_type) {
        this.agent_client_type = agent_client_type;
    }

    public OrderUserBean getAgent() {
        return agent;
    }

    public void setAgent(OrderUserBean agent) {
        this.agent = agent;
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
}
