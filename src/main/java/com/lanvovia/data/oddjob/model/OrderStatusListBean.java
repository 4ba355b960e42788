/*
 * Public fields hold one status group of a job's orders; count is text and need not equal list's
 * size.
 */
package com.lanvovia.data.oddjob.model;

import java.io.Serializable;
import java.util.List;

/**
 * 零工下按状态分组的订单
 */
public class OrderStatusListBean implements Serializable {
    public int status; //状态码
    public String status_name; //状态名
    public String count; //订单数
    public List<ListBean> list; //订单
}
