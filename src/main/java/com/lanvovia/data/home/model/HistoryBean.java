package com.lanvovia.data.home.model;

/**
 * 接单历史. Nothing in the app reads its fields yet.
 */
public class HistoryBean {
}
