/*
 * Callback receiving received job invitations; it reuses the job application list bean.
 */
package com.lanvovia.viewmodel.news.presenter;

import com.lanvovia.data.news.model.JobApplyMessageListBean;

/**
 * 招工计划--收到的工作邀约
 */
public interface JobInviteMessageListPresenter {

    void getJobInviteMessageListData(JobApplyMessageListBean jobApplyMessageListBean);
}
