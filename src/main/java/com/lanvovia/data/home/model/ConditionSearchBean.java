package com.lanvovia.data.home.model;

/**
 * 按条件查询的零工. Nothing in the app reads its fields yet.
 */
public class ConditionSearchBean {
}
