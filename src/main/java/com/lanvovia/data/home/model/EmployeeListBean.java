/*
 * Holds one job row of the employee home list as ten String fields and one int flag, with no
 * logic, and the class is not Serializable. Price, credit, distance and time come as text and are
 * shown as received.
 */
package com.lanvovia.data.home.model;

/**
 * 雇员首页零工列表项
 */
public class EmployeeListBean {
    private String postName;
    private String userLogo;
    private String userCreditCount;
    private String postTypeName;
    /**
     * Paired with jobMeterUnitName; both stay text, so a price of "80" is shown as "80" with no
     * rounding or currency added here.
     */
    private String price;
    private String jobMeterUnitName;
    /**
     * Text, unlike NearEmployeeBean's double distance, so numeric sorting needs parsing first.
     */
    private String distance;
    private String demandTypeStr;
    /**
     * Kept as the server's string; no date parsing or time-zone handling happens in this bean.
     */
    private String dataTime;
    private String addressInfo;
    /**
     * An int flag that reads 0 when the response omits it; any other value passes through
     * unchanged.
     */
    private int isFarmersInsurance;

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserCreditCount() {
        return userCreditCount;
    }

    public void setUserCreditCount(String userCreditCount) {
        this.userCreditCount = userCreditCount;
    }

    public String getPostTypeName() {
        return postTypeName;
    }

    public void setPostTypeName(String postTypeName) {
        this.postTypeName = postTypeName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getJobMeterUnitName() {
        return jobMeterUnitName;
    }

    public void setJobMeterUnitName(String jobMeterUnitName) {
        this.jobMeterUnitName = jobMeterUnitName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDemandTypeStr() {
        return demandTypeStr;
    }

    public void setDemandTypeStr(String demandTypeStr) {
        this.demandTypeStr = demandTypeStr;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public int getIsFarmersInsurance() {
        return isFarmersInsurance;
    }

    public void setIsFarmersInsurance(int isFarmersInsurance) {
        this.isFarmersInsurance = isFarmersInsurance;
    }
}
