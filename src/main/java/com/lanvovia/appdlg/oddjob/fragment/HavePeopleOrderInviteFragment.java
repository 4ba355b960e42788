/*
 * Lists the invitations sent for one job, with "jobId" taken from the arguments. requestPage asks
 * JobInviteMessageListViewModel for the page with that job id and the invite message type, and
 * showPage fills dateList. A tap on a row opens OrderWaitingAgreedActivity for that invitation.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.activity.OrderWaitingAgreedActivity;
import com.lanvovia.appdlg.oddjob.adapter.HavePeopleOrderWaitAgreeAdapter;
import com.lanvovia.data.news.model.JobApplyMessageListBean;
import com.lanvovia.viewmodel.news.JobInviteMessageListViewModel;
import com.lanvovia.viewmodel.news.presenter.JobInviteMessageListPresenter;

/**
 * 已邀请(雇主): 为一个零工("jobId")发出的邀请, 每行为一次邀请的人数和时间; 点一行打开
 * OrderWaitingAgreedActivity, 看被邀请的人是否同意.
 */
public class HavePeopleOrderInviteFragment extends BaseHavePeopleFragment<JobApplyMessageListBean.ListBean, JobInviteMessageListViewModel>
        implements JobInviteMessageListPresenter {

    private static final String MESSAGE_TYPE = "OPER_ORDER_INVITE_CODE";

    private String jobId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read in onCreate, before the first page request in onCreateView uses it; it stays
            // null when there are no arguments.
            jobId = arguments.getString("jobId");
        }
    }

    @Override
    protected BaseLoadMoreHeaderAdapter<JobApplyMessageListBean.ListBean> createAdapter(RecyclerView recyclerView) {
        HavePeopleOrderWaitAgreeAdapter adapter = new HavePeopleOrderWaitAgreeAdapter(mContext, recyclerView, dateList, R.layout.item_have_people_wait_agree);
        adapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The row is read from dateList at tap time. Its message id and its job id go to
                // the opened screen as the extras "id" and "jobId".
                intent.putExtra("id", dateList.get(position).getId());
                intent.putExtra("jobId", dateList.get(position).getJob_id());
                ActivityNavigator.navigator().navigateTo(OrderWaitingAgreedActivity.class, intent);
            }
        });
        return adapter;
    }

    @Override
    protected JobInviteMessageListViewModel createListViewModel() {
        return new JobInviteMessageListViewModel(mContext, this, this);
    }

    @Override
    protected void requestPage(JobInviteMessageListViewModel listViewModel, int startindex) {
        // Unlike the lists of messages to or from me, this request is filtered by the job id; the
        // status is left null.
        listViewModel.getJobInviteMessageList(startindex + "", null, jobId, MESSAGE_TYPE);
    }

    @Override
    public void getJobInviteMessageListData(JobApplyMessageListBean jobApplyMessageListBean) {
        // A null reply only stops the spinners. A reply with rows replaces dateList or adds to it,
        // depending on the page that was asked for.
        showPage(jobApplyMessageListBean != null, jobApplyMessageListBean == null ? null : jobApplyMessageListBean.getList());
    }
}
