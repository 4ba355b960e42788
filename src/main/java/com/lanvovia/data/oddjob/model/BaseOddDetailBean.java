/*
 * Holds the shared details of an older order view: ids and business number, the other party's
 * profile and ratings, the job's name, category, demand type, insurance flag and price, and a
 * nested time bean. Values come only through setters, and nothing is derived or validated.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 旧版订单详情的公共字段 (雇员/雇主信息, 工作信息)
 */
public class BaseOddDetailBean implements Serializable {
    /**
     * Ids are plain strings, and none of the fields below is checked for null or empty.
     */
    private String businessNumber; //业务单号
    private String employeeId;
    private String employerId;
    private String logo; //头像
    private String name;
    private String userName;
    /**
     * Credit and score arrive as strings, while the counts below are ints, so compare or sum them
     * only after parsing.
     */
    private String creditCount; //诚信值
    private String scoreCount; //评分
    private String phone;
    /**
     * Unset ints read as 0. A rate built from them, such as 3 high and 1 low giving 75%, must
     * guard the case where both are 0.
     */
    private int uFinishCount; //完成单数
    private int uHighOpinion; //好评数
    private int uLowOpinion; //差评数
    private String postName; //工作名称
    private String postTypeName; //工作分类
    /**
     * The setter accepts any int, not just 1, 2 or 3. The name beside it is stored separately, so
     * the two can disagree.
     */
    private int demandType; //1: 工作日 2: 双休日 3: 计件
    private String demandTypeName;
    /**
     * Only 0 is documented as meaning no, and the field starts at 0 when never set.
     */
    private int isFarmersInsurance; //是否购买保险 0: 否
    /**
     * The price is a string whose meaning depends on the unit name beside it. Show or compute them
     * together.
     */
    private String price;
    private String meterUnitName; //计价单位
    /**
     * A reference field that stays null until set, so check it before reading the order times.
     */
    private OrderTimeBean orderTimeResultRpcVo; //订单时间

    public String getBusinessNumber() {
        return businessNumber;
    }

    public void setBusinessNumber(String businessNumber) {
        this.businessNumber = businessNumber;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployerId() {
        return employerId;
    }

    public void setEmployerId(String employerId) {
        this.employerId = employerId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The getter keeps the field's lowercase u after get, and the other two counts follow the same
     * pattern.
     */
    public int getuFinishCount() {
        return uFinishCount;
    }

    public void setuFinishCount(int uFinishCount) {
        this.uFinishCount = uFinishCount;
    }

    public int getuHighOpinion() {
        return uHighOpinion;
    }

    public void setuHighOpinion(int uHighOpinion) {
        this.uHighOpinion = uHighOpinion;
    }

    public int getuLowOpinion() {
        return uLowOpinion;
    }

    public void setuLowOpinion(int uLowOpinion) {
        this.uLowOpinion = uLowOpinion;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostTypeName() {
        return postTypeName;
    }

    public void setPostTypeName(String postTypeName) {
        this.postTypeName = postTypeName;
    }

    public int getDemandType() {
        return demandType;
    }

    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

    public String getDemandTypeName() {
        return demandTypeName;
    }

    public void setDemandTypeName(String demandTypeName) {
        this.demandTypeName = demandTypeName;
    }

    public int getIsFarmersInsurance() {
        return isFarmersInsurance;
    }

    public void setIsFarmersInsurance(int isFarmersInsurance) {
        this.isFarmersInsurance = isFarmersInsurance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMeterUnitName() {
        return meterUnitName;
    }

    public void setMeterUnitName(String meterUnitName) {
        this.meterUnitName = meterUnitName;
    }

    public OrderTimeBean getOrderTimeResultRpcVo() {
        return orderTimeResultRpcVo;
    }

    public void setOrderTimeResultRpcVo(OrderTimeBean orderTimeResultRpcVo) {
        this.orderTimeResultRpcVo = orderTimeResultRpcVo;
    }
}
