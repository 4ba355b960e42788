package com.lanvovia.data.home.model;

/**
 * 服务分享. Nothing in the app reads its fields yet.
 */
public class ServiceShareBean {
}
