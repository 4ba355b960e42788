package com.lanvovia.appdlg.oddjob.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.adapter.HavePeopleOrderAdapter;
import com.lanvovia.data.news.model.JobApplyMessageListBean;
import com.lanvovia.viewmodel.news.JobApplyMessageListViewModel;
import com.lanvovia.viewmodel.news.presenter.JobApplyMessageListPresenter;

/**
 * 有人申请(雇主): 雇员对零工的求职申请. With "jobId" in the arguments it lists the applications to
 * that job (员工管理); with "status" (操作台) it lists every job's applications in that state and
 * each row shows its job title. A row's buttons agree (creates the order), refuse or delete the
 * application.
 */
public class HavePeopleOrderFragment extends BaseHavePeopleMessageFragment<JobApplyMessageListViewModel>
        implements JobApplyMessageListPresenter {

    private static final String MESSAGE_TYPE = "OPER_ORDER_APPLY_CODE";

    private String jobId;
    private String status;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            jobId = arguments.getString("jobId");
            status = arguments.getString("status");
        }
    }

    @Override
    protected BaseLoadMoreHeaderAdapter<JobApplyMessageListBean.ListBean> createAdapter(RecyclerView recyclerView) {
        HavePeopleOrderAdapter adapter = new HavePeopleOrderAdapter(mContext, recyclerView, dateList, R.layout.item_have_people_order);
        adapter.setStatus(status);
        adapter.setOnButtonClickLintener(messageButtons());
        return adapter;
    }

    @Override
    protected JobApplyMessageListViewModel createListViewModel() {
        return new JobApplyMessageListViewModel(mContext, this, this);
    }

    @Override
    protected void requestPage(JobApplyMessageListViewModel listViewModel, int startindex) {
        listViewModel.getJobApplyMessageList(startindex + "", status, jobId, MESSAGE_TYPE);
    }

    @Override
    public void getJobApplyMessageListData(JobApplyMessageListBean jobApplyMessageListBean) {
        showPage(jobApplyMessageListBean != null, jobApplyMessageListBean == null ? null : jobApplyMessageListBean.getList());
    }
}
