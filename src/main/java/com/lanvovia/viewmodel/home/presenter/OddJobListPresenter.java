/*
 * Callback receiving the odd job list wrapped in one bean.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.OddJobListBean;

/**
 * 描述：零工列表的接口回调
 */
public interface OddJobListPresenter {
    void getListData(OddJobListBean oddJobListBean);
}
