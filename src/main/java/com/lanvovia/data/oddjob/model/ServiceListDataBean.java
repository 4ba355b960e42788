package com.lanvovia.data.oddjob.model;

/**
 * 读取缓存的服务列表时用的类型 (OddJobDiaskSource.getServiceList), 与 MyServiceListBean 同形,
 * 因而读出的仍是 MyServiceListBean.
 */
public class ServiceListDataBean extends MyServiceListBean {
}
