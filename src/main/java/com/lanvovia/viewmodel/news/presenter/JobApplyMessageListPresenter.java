/*
 * Callback receiving the message centre's sent job applications, wrapped in one
 * JobApplyMessageListBean.
 */
package com.lanvovia.viewmodel.news.presenter;

import com.lanvovia.data.news.model.JobApplyMessageListBean;

/**
 * 消息中心 发出的求职申请(投递记录)
 */
public interface JobApplyMessageListPresenter {

    void getJobApplyMessageListData(JobApplyMessageListBean jobApplyMessageListBean);
}
