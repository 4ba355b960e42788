package com.lanvovia.data.home.model;

/**
 * 雇员在该雇主下的订单. Nothing in the app reads its fields yet.
 */
public class JobOrdersInfo {
}
