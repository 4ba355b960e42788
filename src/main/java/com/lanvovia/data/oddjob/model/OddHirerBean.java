/*
 * Carries one job posting: publisher, price, demand type, recruiting counts, location and
 * description, a start and an end each split into year, month, day, hour and minute ints, and
 * orders grouped by status. The fields are public and read or written directly; only two have
 * accessors.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 旧版零工信息 (地图标注详情、搜索结果)
 */
public class OddHirerBean implements Serializable {
    public String id;
    public String parentJobId; //转单的原零工id
    public String userId; //发布者id
    public String userName;
    public String userLogo;
    public String userCreditCount; //发布者信用度
    public String postName;
    public String postTypeName;
    /**
     * Primitive fields default to 0 when unset. So a demandType or sex of 0 matches none of the
     * listed codes, and a price of 0.0 cannot be told apart from a missing one.
     */
    public double price;
    public String jobMeterUnitName;
    public int demandType; //1: 工作日 2: 双休日 3: 计件
    public int isFarmersInsurance; //1: 购买了意外保险
    public int agentLevel; //1: 一级代理
    public int recruitNumber; //招聘人数
    public int surplusRecruitNumber; //剩余人数
    public int sex; //1: 男 2: 女 3: 不限
    public String provinceName;
    public String cityName;
    public String areaName;
    public String workAddress;
    public String taskDescription;
    public int startYear;
    public int startMonth;
    public int startDay;
    public int startHour;
    public int startMinute;
    public int endYear;
    public int endMonth;
    public int endDay;
    public int endHour;
    public int endMinute;
    public List<OrderStatusListBean> orderStatusList; //按状态分组的订单

    public String getUserCreditCount() {
        return userCreditCount;
    }

    public void setUserCreditCount(String userCreditCount) {
        this.userCreditCount = userCreditCount;
    }

    public String getJobMeterUnitName() {
        return jobMeterUnitName;
    }

    public void setJobMeterUnitName(String jobMeterUnitName) {
        this.jobMeterUnitName = jobMeterUnitName;
    }
}
