/*
 * Callback receiving the list of hot areas once the request returns.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.HotAreaBean;

import java.util.List;

/**
 * 描述：热点地区的接口回调
 */
public interface HotAreaPresenter {
    void getHotAreaList(List<HotAreaBean> bean);
}
