/*
 * Groups the data for one personal page: the user's base info plus three lists, of services
 * offered, jobs posted and orders taken. Each list holds a different bean type. The list sizes are
 * not tied to the count fields in UserBaseInfo, which are set separately.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 个人主页数据: 基本信息, 发布的服务, 发单记录和接单记录
 */
public class OrderStatisticalBean implements Serializable {
    private UserBaseInfo userbaseinfo;
    private List<OrderDispatchBean> sendservice; //发布的服务
    private List<OddSendBean> sendlinggong; //发单记录
    private List<ServiceListBean> servicelist; //接单记录

    public UserBaseInfo getUserbaseinfo() {
        return userbaseinfo;
    }

    public void setUserbaseinfo(UserBaseInfo userbaseinfo) {
        this.userbaseinfo = userbaseinfo;
    }

    public List<OrderDispatchBean> getSendservice() {
        return sendservice;
    }

    public void setSendservice(List<OrderDispatchBean> sendservice) {
        this.sendservice = sendservice;
    }

    public List<OddSendBean> getSendlinggong() {
        return sendlinggong;
    }

    public void setSendlinggong(List<OddSendBean> sendlinggong) {
        this.sendlinggong = sendlinggong;
    }

    public List<ServiceListBean> getServicelist() {
        return servicelist;
    }

    public void setServicelist(List<ServiceListBean> servicelist) {
        this.servicelist = servicelist;
    }
}
