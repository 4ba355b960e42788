/*
 * Shows the order-application notice list with pull-to-refresh and load-more, paged by startindex.
 * Becoming visible clears the parent's unread dot and starts a refresh. Each request goes through
 * one lazily built view model, and canNetRequest blocks a second request until the success or
 * error callback runs. A page-0 response replaces the list, and later pages are appended.
 */
package com.lanvovia.appdlg.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.adapter.MessageListAdapter;
import com.lanvovia.data.news.model.GetMessageListBean;
import com.lanvovia.viewmodel.news.GetHaveOrderMessageListViewModel;
import com.lanvovia.viewmodel.news.presenter.GetMessageListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 通知
 */
public class NoticeMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, GetMessageListPresenter {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyMessageList;
    private MessageListAdapter mMessageListAdapter;
    /**
     * Zero-based page index, sent as a string. The value 0 means a refresh.
     */
    private int startindex;
    private List<GetMessageListBean.MsglistBean> beans = new ArrayList<>();
    private LinearLayout ll_list_empty;
    private GetHaveOrderMessageListViewModel mGetHaveOrderMessageListViewModel;
    /**
     * Allows one list request at a time. It is set back to true when a request succeeds or fails.
     */
    private boolean canNetRequest = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.page_system_message, null);
        initView(inflate);
        initListener();
        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ((MessageFragment) getParentFragment()).accordUnreadMsgCountRedPointVisible(false);
            autoRefresh();
            onRefresh();
        }
    }

    private void initListener() {
        mSwipeRefresh.setOnRefreshListener(this);
    }

    private void initView(View inflate) {
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        mRecyMessageList = (RecyclerView) inflate.findViewById(R.id.recy_list);
        mRecyMessageList.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.app_main_color));
        mMessageListAdapter = new MessageListAdapter(mContext, mRecyMessageList, beans, R.layout.item_message);
        mRecyMessageList.setAdapter(mMessageListAdapter);
        mMessageListAdapter.setOnLoadMoreListener(this);
    }

    //请求数据
    private void bindData() {
        if (canNetRequest) {
            canNetRequest = false;
            if (mGetHaveOrderMessageListViewModel == null) {
                mGetHaveOrderMessageListViewModel = new GetHaveOrderMessageListViewModel(mContext, this, this);
            }
            // Only startindex changes between calls. The message code and the other three
            // arguments are fixed.
            mGetHaveOrderMessageListViewModel.getHaveOrderMessageList(startindex + "", "OPER_ORDER_APPLY_CODE", "0", "2");
        }
    }

    private void setHomeVisibility() {
    }

    private void autoRefresh() {
        if (mSwipeRefresh != null) {
            // The call is posted to the view's message queue rather than made directly, so it runs
            // after the current work on the UI thread.
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        //下拉刷新。。
        if (!canNetRequest) return;
        startindex = 0;
        bindData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGetHaveOrderMessageListViewModel != null)mGetHaveOrderMessageListViewModel.onDestroy();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        if (mSwipeRefresh.isRefreshing()) mSwipeRefresh.setRefreshing(false);
        // Rolls back the load-more increment so the same page is asked for again. For example, a
        // failed request for page 3 leaves startindex at 2, and the next load-more asks for 3. A
        // failed refresh stays at 0.
        if (startindex > 0) startindex--;
        mMessageListAdapter.completeLoadMore();
        canNetRequest = true;
    }

    @Override
    public void logInError() {
        super.logInError();
        // Unlike requestError, this keeps startindex as it is and does not end the adapter's
        // load-more state.
        if (mSwipeRefresh.isRefreshing()) mSwipeRefresh.setRefreshing(false);
        canNetRequest = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mGetHaveOrderMessageListViewModel != null) mGetHaveOrderMessageListViewModel.onDestroyView();
    }

    //获取消息列表成功
    @Override
    public void getMessageList(GetMessageListBean listBean) {
        // A refresh replaces the rows, while page 1 or later appends to them.
        if (startindex == 0) beans.clear();
        beans.addAll(listBean.getMsglist());
        mMessageListAdapter.notifyDataSetChanged();
        if (beans != null && beans.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else if (startindex == 0) {
            ll_list_empty.setVisibility(View.VISIBLE);
        }
        if (mSwipeRefresh.isRefreshing()) mSwipeRefresh.setRefreshing(false);
        mMessageListAdapter.completeLoadMore();
        setHomeVisibility();
        canNetRequest = true;
    }

    @Override
    public void onLoadMore() {
        //加载更多。。。
        if (!canNetRequest) return;
        // Advances the page before requesting. requestError rolls it back if the request fails.
        startindex++;
        bindData();
    }
}
