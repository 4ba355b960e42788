/*
 * Holds one in-progress order row as plain strings, with accessors that only read and write them;
 * the status arrives as ready-made text rather than a code, so the caller can show it without any
 * mapping.
 */
package com.lanvovia.data.home.model;

/**
 * 工作台在处理中的订单: 订单号, 零工名称, 订单状态, 雇员, 日期, 地址和报酬
 */
public class OddMarketDoingBean {
    private String id; //订单id
    /**
     * This job id is a field separate from the order id above, so a lookup must use the one that
     * matches what it is fetching.
     */
    private String job_id;
    private String task_title;
    private String status_text;
    private String employee_name;
    /**
     * Dates and address are unformatted strings; the class checks neither that end_date follows
     * start_date nor that any of them is set.
     */
    private String start_date;
    private String end_date;
    private String work_address;
    private String price; //报酬及单位, 如 "100元/天"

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

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
