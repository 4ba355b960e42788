/*
 * Lists the invitations sent to me through the message list page. requestPage asks
 * JobApplyMessageListViewModel for the page, as a string, with no status or job filter and with
 * the invite message type. The reply goes to showPage. Row buttons come from messageButtons, so
 * agree, refuse and delete run the shared confirm-then-request flow.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.support.v7.widget.RecyclerView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.adapter.HavePeopleOddJoinAdapter;
import com.lanvovia.data.news.model.JobApplyMessageListBean;
import com.lanvovia.viewmodel.news.JobApplyMessageListViewModel;
import com.lanvovia.viewmodel.news.presenter.JobApplyMessageListPresenter;

/**
 * 我接的零工--邀请我的(雇员): 雇主发给我的零工邀请. A row's buttons agree (creates the order and
 * so takes the job), refuse or delete the invitation.
 */
public class HavePeopleOddInviteFragment extends BaseHavePeopleMessageFragment<JobApplyMessageListViewModel>
        implements JobApplyMessageListPresenter {

    /**
     * Selects the invite messages. The list view model is the apply one, but the type it is sent
     * is this invite code.
     */
    private static final String MESSAGE_TYPE = "OPER_ORDER_INVITE_CODE";

    @Override
    protected BaseLoadMoreHeaderAdapter<JobApplyMessageListBean.ListBean> createAdapter(RecyclerView recyclerView) {
        HavePeopleOddJoinAdapter adapter = new HavePeopleOddJoinAdapter(mContext, recyclerView, dateList, R.layout.item_have_people_odd_join);
        adapter.setOnButtonClickLintener(messageButtons());
        return adapter;
    }

    @Override
    protected JobApplyMessageListViewModel createListViewModel() {
        return new JobApplyMessageListViewModel(mContext, this, this);
    }

    @Override
    protected void requestPage(JobApplyMessageListViewModel listViewModel, int startindex) {
        // Page 2 is sent as "2"; the two nulls leave the status and job unset.
        listViewModel.getJobApplyMessageList(startindex + "", null, null, MESSAGE_TYPE);
    }

    @Override
    public void getJobApplyMessageListData(JobApplyMessageListBean jobApplyMessageListBean) {
        showPage(jobApplyMessageListBean != null, jobApplyMessageListBean == null ? null : jobApplyMessageListBean.getList());
    }
}
