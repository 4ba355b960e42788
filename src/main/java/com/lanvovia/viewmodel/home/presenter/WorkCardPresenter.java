/*
 * Callback that WorkCardViewModel invokes with the task's work card list.
 */
package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.WorkCardBean;

import java.util.List;

/**
 * 描述：零工卡片的接口回调
 */
public interface WorkCardPresenter {
    void getCard(List<WorkCardBean> workCardBeens);
}
