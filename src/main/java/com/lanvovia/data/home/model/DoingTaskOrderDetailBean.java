/*
 * Adds nineteen running-order fields to the shared ones, with no logic, so any rule on these
 * values lives in the screens that read them. Types are mixed: totalPrice is a double,
 * currentOperateStatus and meterUnit are ints, auditPermission is a boolean, and amounts, counts,
 * flags and dates are Strings.
 */
package com.lanvovia.data.home.model;

import com.lanvovia.data.oddjob.model.BaseOddDetailBean;

/**
 * 进行中的订单详情. The shared order fields (people, post, price) come from BaseOddDetailBean, which
 * EmployeePublicView takes; this bean adds the order state, money and place. Passed in a Bundle, so it
 * is Serializable through its base.
 */
public class DoingTaskOrderDetailBean extends BaseOddDetailBean {
    private String jobId;
    /**
     * Order state as text, compared with equals; it is separate from the int currentOperateStatus.
     */
    private String status;
    /**
     * A String flag, not a boolean, so values are compared with equals, and null means the
     * response left it out; isAgent works the same way.
     */
    private String isEvaluate;
    private String isAgent;
    /**
     * Primitive boolean, so a missing value reads as false; its getter is isAuditPermission.
     */
    private boolean auditPermission;
    private int currentOperateStatus;
    private String insuranceAmount;
    /**
     * A double, so binary rounding shows up in sums such as 0.1 + 0.2 = 0.30000000000000004; it
     * reads 0.0 when unset.
     */
    private double totalPrice;
    /**
     * Unlike totalPrice, this is held as text, so adding it to the total needs parsing first.
     */
    private String tipAmount;
    private int meterUnit;
    /**
     * Counts are held as text; Integer.parseInt throws NumberFormatException on "" or on a decimal
     * such as "1.5".
     */
    private String workDays;
    private String workHours;
    private String recruitNumber;
    /**
     * Dates stay strings; nothing here parses or orders them.
     */
    private String startDate;
    private String endDate;
    private String createTime;
    private String workAddress;
    /**
     * Kept apart from xyCoordinateVo; nothing here keeps the two in step.
     */
    private String location;
    /**
     * This field is serialized with the bean, so XYCoordinateBean must itself be Serializable or
     * the field must be null, else writing the bean throws NotSerializableException.
     */
    private XYCoordinateBean xyCoordinateVo;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public String getIsAgent() {
        return isAgent;
    }

    public void setIsAgent(String isAgent) {
        this.isAgent = isAgent;
    }

    public boolean isAuditPermission() {
        return auditPermission;
    }

    public void setAuditPermission(boolean auditPermission) {
        this.auditPermission = auditPermission;
    }

    public int getCurrentOperateStatus() {
        return currentOperateStatus;
    }

    public void setCurrentOperateStatus(int currentOperateStatus) {
        this.currentOperateStatus = currentOperateStatus;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public int getMeterUnit() {
        return meterUnit;
    }

    public void setMeterUnit(int meterUnit) {
        this.meterUnit = meterUnit;
    }

    public String getWorkDays() {
        return workDays;
    }

    public void setWorkDays(String workDays) {
        this.workDays = workDays;
    }

    public String getWorkHours() {
        return workHours;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
    }

    public String getRecruitNumber() {
        return recruitNumber;
    }

    public void setRecruitNumber(String recruitNumber) {
        this.recruitNumber = recruitNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public XYCoordinateBean getXyCoordinateVo() {
        return xyCoordinateVo;
    }

    public void setXyCoordinateVo(XYCoordinateBean xyCoordinateVo) {
        this.xyCoordinateVo = xyCoordinateVo;
    }
}
