/*
 * Callback receiving one message's details as a list of MessageDetailBean.
 */
package com.lanvovia.viewmodel.news.presenter;

import com.lanvovia.data.news.model.MessageDetailBean;

import java.util.List;

/**
 * 消息详情
 */
public interface MessageDetailPresenter {

    void getMessageDetail(List<MessageDetailBean> messageDetailBeans);
}
