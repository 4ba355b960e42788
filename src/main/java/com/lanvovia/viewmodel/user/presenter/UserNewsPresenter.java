package com.lanvovia.viewmodel.user.presenter;

import com.lanvovia.data.user.model.UserNewsBean;

import java.util.List;

/**
 * 系统消息列表
 */
public interface UserNewsPresenter {
    /**
     * Receives one page of messages, possibly empty.
     */
    void getUserNews(List<UserNewsBean> userNewsBeans);
}
