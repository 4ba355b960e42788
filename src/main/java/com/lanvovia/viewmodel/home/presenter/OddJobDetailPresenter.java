/*
 * Callback receiving the details of one odd job as a bean.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.OddJobDetailBean;

/**
 * 描述：零工详情的接口回调
 */
public interface OddJobDetailPresenter {
    void getOddJobDetail(OddJobDetailBean oddJobDetailBean);
}
