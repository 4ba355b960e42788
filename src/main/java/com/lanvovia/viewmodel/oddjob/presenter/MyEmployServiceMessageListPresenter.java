/*
 * Single-method callback delivering the user's sent service reservations wrapped in one
 * MyEmployServiceMessageListBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.MyEmployServiceMessageListBean;

/**
 * 我发出的服务预约列表回调
 */
public interface MyEmployServiceMessageListPresenter {
    void getMyEmployServiceMessageList(MyEmployServiceMessageListBean myEmployServiceMessageListBean);
}
