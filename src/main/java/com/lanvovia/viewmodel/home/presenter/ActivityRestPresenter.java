package com.lanvovia.viewmodel.home.presenter;

import com.lanvovia.data.home.model.ActivityRestBean;

import java.util.List;

/**
 * 描述：活动列表的接口回调
 */
public interface ActivityRestPresenter {
    /**
     * Called with the activity list once the request returns.
     */
    void getActivityRest(List<ActivityRestBean> activityRestBeans);
}
