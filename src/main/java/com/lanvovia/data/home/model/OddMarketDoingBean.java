package com.lanvovia.data.home.model;

/**
 * 工作台在处理中的订单. Nothing in the app reads its fields yet.
 */
public class OddMarketDoingBean {
}
