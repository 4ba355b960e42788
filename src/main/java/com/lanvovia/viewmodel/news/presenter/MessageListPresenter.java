/*
 * Callback receiving the message centre's entries as a list of MessageListBean.
 */
package com.lanvovia.viewmodel.news.presenter;

import com.lanvovia.data.news.model.MessageListBean;

import java.util.List;

/**
 * 消息中心列表
 */
public interface MessageListPresenter {

    void getMessageList(List<MessageListBean> messageListBeans);
}
