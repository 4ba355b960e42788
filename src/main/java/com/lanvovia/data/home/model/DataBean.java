package com.lanvovia.data.home.model;

/**
 * 雇主工作台的订单. Nothing in the app reads its fields yet.
 */
public class DataBean {
}
