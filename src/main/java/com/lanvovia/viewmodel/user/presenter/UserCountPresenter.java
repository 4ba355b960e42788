package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UserCountBean;

/**
 * 用户各项统计数
 */
public interface UserCountPresenter {
    /**
     * Receives the first item of the answer list.
     */
    void getUserInfoCount(UserCountBean userCountBean);
}
