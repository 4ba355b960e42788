/*
 * Holds ten String values, each with a plain getter and setter and no checks or conversions, so
 * any field may be null or empty until it is set. No method reads another field, so the values can
 * be set in any order.
 */
package com.lanvovia.appdlg.jpush.bean;

/**
 * 推送实体bean
 */

public class JPushBean {

    /**
     * Keeps its underscore, and its accessors are spelled getJump_target and setJump_target, so
     * any code calling them must use that exact spelling.
     */
    private String jump_target;
    private String id;
    private String pricewage;
    private String worktimeindex;
    private String employeeidclienttype;
    private String jobid;
    private String allowschedule;
    private String jobname;
    private String employeename;
    /**
     * Every field starts as null because no constructor sets it. Values such as pricewage and
     * worktimeindex stay as text here, so any parsing into numbers happens in the caller.
     */
    private String employeeid;

    public String getJump_target() {
        return jump_target;
    }

    public void setJump_target(String jump_target) {
        this.jump_target = jump_target;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPricewage() {
        return pricewage;
    }

    public void setPricewage(String pricewage) {
        this.pricewage = pricewage;
    }

    public String getWorktimeindex() {
        return worktimeindex;
    }

    public void setWorktimeindex(String worktimeindex) {
        this.worktimeindex = worktimeindex;
    }

    public String getEmployeeidclienttype() {
        return employeeidclienttype;
    }

    public void setEmployeeidclienttype(String employeeidclienttype) {
        this.employeeidclienttype = employeeidclienttype;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getAllowschedule() {
        return allowschedule;
    }

    public void setAllowschedule(String allowschedule) {
        this.allowschedule = allowschedule;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getEmployeename() {
        return employeename;
    }

    public void setEmployeename(String employeename) {
        this.employeename = employeename;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }
}
