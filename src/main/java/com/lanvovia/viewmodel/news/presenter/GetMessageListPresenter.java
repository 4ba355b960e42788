/*
 * Declares one callback, getMessageList, that takes a GetMessageListBean.
 */
package com.lanvovia.viewmodel.news.presenter;

import com.lanvovia.data.news.model.GetMessageListBean;

/**
 * 获取我的消息
 */

public interface GetMessageListPresenter {
    public void getMessageList(GetMessageListBean getMessageListBean);
}
