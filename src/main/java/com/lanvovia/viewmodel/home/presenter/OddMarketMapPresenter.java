/*
 * Callback receiving the odd job map entries as HomeMapListBean items.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.HomeMapListBean;

import java.util.List;

/**
 * 描述：零工地图的接口回调
 */
public interface OddMarketMapPresenter {
    void toMapList(List<HomeMapListBean> beanList);
}
