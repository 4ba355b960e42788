package com.lanvovia.data.oddjob.model;

import java.io.Serializable;

/**
 * 订单数量统计
 */
public class OrderFindCountBean implements Serializable {
}
