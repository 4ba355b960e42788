package com.lanvovia.data.home.model;

/**
 * 雇主首页地图项. Nothing in the app reads its fields yet.
 */
public class HomeMapBossListBean {
}
