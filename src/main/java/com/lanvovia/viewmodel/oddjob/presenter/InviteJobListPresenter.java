/*
 * Single-method callback delivering invitable odd jobs wrapped in one InviteJobListBean.
 */
package com.lanvovia.viewmodel.oddjob.presenter;

import com.lanvovia.data.oddjob.model.InviteJobListBean;

/**
 * 可邀请的零工列表回调
 */
public interface InviteJobListPresenter {
    void getInviteJobList(InviteJobListBean inviteJobListBean);
}
