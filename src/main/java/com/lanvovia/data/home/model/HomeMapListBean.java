package com.lanvovia.data.home.model;

/**
 * 零工地图项. Nothing in the app reads its fields yet.
 */
public class HomeMapListBean {
}
