package com.lanvovia.data.home.model;

/**
 * 零工地图项: 地图上的一个零工, 字段与零工列表项相同(id, 名称, 核算方式, 报酬及单位, 坐标...),
 * 所以地图可以像列表项一样给它加价格标记.
 */
public class HomeMapListBean extends OddJobListBean.ListBean {
}
