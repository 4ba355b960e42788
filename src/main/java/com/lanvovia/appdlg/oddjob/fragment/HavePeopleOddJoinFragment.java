package com.lanvovia.appdlg.oddjob.fragment;

import android.support.v7.widget.RecyclerView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.adapter.HavePeopleOddJoinAdapter;
import com.lanvovia.data.news.model.JobApplyMessageListBean;
import com.lanvovia.viewmodel.news.JobInviteMessageListViewModel;
import com.lanvovia.viewmodel.news.presenter.JobInviteMessageListPresenter;

/**
 * 我接的零工--已申请(雇员): 我发出的求职申请, 每行为所申请的零工; 行上的按钮按服务端给的代码
 * 同意、拒绝或删除这条申请消息.
 */
public class HavePeopleOddJoinFragment extends BaseHavePeopleMessageFragment<JobInviteMessageListViewModel>
        implements JobInviteMessageListPresenter {

    /**
     * Selects the apply messages, even though the view model used is the invite one.
     */
    private static final String MESSAGE_TYPE = "OPER_ORDER_APPLY_CODE";

    @Override
    protected BaseLoadMoreHeaderAdapter<JobApplyMessageListBean.ListBean> createAdapter(RecyclerView recyclerView) {
        HavePeopleOddJoinAdapter adapter = new HavePeopleOddJoinAdapter(mContext, recyclerView, dateList, R.layout.item_have_people_odd_join);
        adapter.setOnButtonClickLintener(messageButtons());
        return adapter;
    }

    @Override
    protected JobInviteMessageListViewModel createListViewModel() {
        return new JobInviteMessageListViewModel(mContext, this, this);
    }

    @Override
    protected void requestPage(JobInviteMessageListViewModel listViewModel, int startindex) {
        listViewModel.getJobInviteMessageList(startindex + "", null, null, MESSAGE_TYPE);
    }

    @Override
    public void getJobInviteMessageListData(JobApplyMessageListBean jobApplyMessageListBean) {
        // A null reply is passed on as unanswered, so only the spinners stop and the rows stay.
        showPage(jobApplyMessageListBean != null, jobApplyMessageListBean == null ? null : jobApplyMessageListBean.getList());
    }
}
