/*
 * Holds one order in an older form, keyed by a business number, with its job and employee, its
 * status and demand type, insurance details, start time and the work site as a nested coordinate
 * pair. Every field is a plain value behind a getter and setter.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 旧版订单 (按业务单号)
 */
public class EmployeeOrderItemBean implements Serializable {
    private String businessNumber;
    private String jobId;
    private String employeeId;
    private String postName;
    private int status;
    /**
     * The default 0 when unset matches none of these three codes.
     */
    private int demandType; //1: 工作日 2: 双休日 3: 计件
    /**
     * insuranceAmount is a separate string, so a 0 flag and a non-empty amount can coexist;
     * nothing here links them.
     */
    private int isFarmersInsurance; //0: 未购买保险
    private String insuranceAmount;
    /**
     * Millisecond values exceed int range, so parse this string as a long.
     */
    private String startTimeStamp; //开工时间戳(毫秒)
    /**
     * Null until set; callers must check it before reading the coordinates.
     */
    private XyCoordinateVo xyCoordinateVo; //工作地点坐标

    public String getBusinessNumber() {
        return businessNumber;
    }

    public void setBusinessNumber(String businessNumber) {
        this.businessNumber = businessNumber;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDemandType() {
        return demandType;
    }

    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

    public int getIsFarmersInsurance() {
        return isFarmersInsurance;
    }

    public void setIsFarmersInsurance(int isFarmersInsurance) {
        this.isFarmersInsurance = isFarmersInsurance;
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public void setInsuranceAmount(String insuranceAmount) {
        this.insuranceAmount = insuranceAmount;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public XyCoordinateVo getXyCoordinateVo() {
        return xyCoordinateVo;
    }

    public void setXyCoordinateVo(XyCoordinateVo xyCoordinateVo) {
        this.xyCoordinateVo = xyCoordinateVo;
    }

    /**
     * X and Y hold longitude and latitude as doubles, both 0.0 until set, so an unset pair cannot
     * be told apart from the point 0,0.
     */
    public static class XyCoordinateVo implements Serializable {
        private double jobXCoordinate; //经度
        private double jobYCoordinate; //纬度

        public double getJobXCoordinate() {
            return jobXCoordinate;
        }

        public void setJobXCoordinate(double jobXCoordinate) {
            this.jobXCoordinate = jobXCoordinate;
        }

        public double getJobYCoordinate() {
            return jobYCoordinate;
        }

        public void setJobYCoordinate(double jobYCoordinate) {
            this.jobYCoordinate = jobYCoordinate;
        }
    }
}
