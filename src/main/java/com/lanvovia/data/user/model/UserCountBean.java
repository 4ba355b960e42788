/*
 * Carries five counters for the user's home page as text, each with a plain getter and setter;
 * nothing is converted or checked, so what is set is what is read back.
 */
package com.lanvovia.data.user.model;

import java.io.Serializable;

/**
 * 用户各项统计数, all as text: wallet balance in yuan, jobs posted, orders taken, services
 * posted and services hired.
 */
public class UserCountBean implements Serializable {

    /**
     * Example: "12.50" needs new BigDecimal("12.50") or a parse before any sum; null or
     * non-numeric text is the caller's case to handle.
     */
    private String balance;
    private String jobcount;
    private String ordercount;
    private String servicecount;
    private String employeecount;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getJobcount() {
        return jobcount;
    }

    public void setJobcount(String jobcount) {
        this.jobcount = jobcount;
    }

    public String getOrdercount() {
        return ordercount;
    }

    public void setOrdercount(String ordercount) {
        this.ordercount = ordercount;
    }

    public String getServicecount() {
        return servicecount;
    }

    public void setServicecount(String servicecount) {
        this.servicecount = servicecount;
    }

    public String getEmployeecount() {
        return employeecount;
    }

    public void setEmployeecount(String employeecount) {
        this.employeecount = employeecount;
    }
}
