package com.lanvovia.appdlg.oddjob.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.utils.DialogUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 有人申请、已邀请、有人雇佣等列表页的共同部分: fragment_employee_manager 的下拉刷新列表, 从第0页起的
 * 分页和空视图, 行上操作的确认框. 子类给出适配器(行的点击)、取列表的 view model 和一页的请求.
 */
public abstract class BaseHavePeopleFragment<T, V extends BaseViewModel<?>> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener {

    /**
     * Shared by reference with the adapter, so it is only cleared and refilled.
     */
    protected List<T> dateList = new ArrayList<>();
    private V mListViewModel;
    private BaseLoadMoreHeaderAdapter<T> mAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout ll_list_empty;
    /**
     * Page counter, 0 for the first page; each load-more answered with rows adds one.
     */
    private int startindex;
    /**
     * Page asked for by the request in flight.
     */
    private int requestedIndex;

    /**
     * The list's adapter over dateList, with its row listeners set.
     */
    protected abstract BaseLoadMoreHeaderAdapter<T> createAdapter(RecyclerView recyclerView);

    /**
     * The view model that loads the list, made on the first load.
     */
    protected abstract V createListViewModel();

    /**
     * Asks for page startindex of the list; the answer comes back through showPage.
     */
    protected abstract void requestPage(V listViewModel, int startindex);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_employee_manager, null);
        initView(inflate);
        onRefresh();
        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Showing the tab again reloads the first page; before the view exists onCreateView loads.
        if (isVisibleToUser && mSwipeRefresh != null) {
            mSwipeRefresh.setRefreshing(true);
            onRefresh();
        }
    }

    private void initView(View inflate) {
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
        mSwipeRefresh.setOnRefreshListener(this);
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        RecyclerView mRecyView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        mRecyView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = createAdapter(mRecyView);
        mAdapter.setOnLoadMoreListener(this);
        mRecyView.setAdapter(mAdapter);
    }

    private void initNet() {
        if (mListViewModel == null) {
            mListViewModel = createListViewModel();
        }
        requestPage(mListViewModel, requestedIndex);
    }

    @Override
    public void onRefresh() {
        startindex = 0;
        requestedIndex = 0;
        initNet();
    }

    @Override
    public void onLoadMore() {
        requestedIndex = startindex + 1;
        initNet();
    }

    /**
     * Takes the answer to a page request (answered false when the server sent no data): page 0
     * replaces the rows, later pages append; an empty later page says so.
     */
    protected void showPage(boolean answered, List<T> list) {
        stopLoading();
        if (answered) {
            startindex = requestedIndex;
            if (startindex == 0) {
                dateList.clear();
            } else if (list == null || list.size() <= 0) {
                startindex--;
                Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
            }
            if (list != null) {
                dateList.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
            ll_list_empty.setVisibility(dateList.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void stopLoading() {
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (mAdapter != null) {
            mAdapter.completeLoadMore();
        }
    }

    /**
     * Asks the question with 取消/确定; 确定 shows the loading dialog and runs the action.
     */
    protected void confirm(String question, final Runnable action) {
        new AlertView(null, question, null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                    action.run();
                }
            }
        }).show();
    }

    /**
     * A row's action went through: says so and reloads the first page.
     */
    protected void actionDone(String message) {
        ToastUtils.showShort(mContext, message);
        onRefresh();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        stopLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mListViewModel != null) {
            mListViewModel.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListViewModel != null) {
            mListViewModel.onDestroy();
        }
    }
}
