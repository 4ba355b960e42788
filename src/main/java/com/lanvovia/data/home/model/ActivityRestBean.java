package com.lanvovia.data.home.model;

/**
 * 活动. Nothing in the app reads its fields yet.
 */
public class ActivityRestBean {
}
