/*
 * Shows one paged, pull-to-refresh list of insurance policies. onRefresh resets currtPage to 0 and
 * onLoadMore advances it; both go through initNet, which makes the subclass's view model once and
 * passes it, with the page, to requestPage. The answer returns through getDataList, which replaces
 * the list on page 0 and appends on later pages. A failure comes through requestError, which steps
 * a failed later page back. initView must run before the first request, because both callbacks use
 * the adapter and the refresh layout it sets up.
 */
package com.lanvovia.appdlg.wallet.fragment;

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
import com.lanvovia.appdlg.wallet.adapter.InsuranceRecordListAdapter;
import com.lanvovia.data.wallet.model.InsuranceBean;
import com.lanvovia.data.wallet.model.InsuranceListBean;
import com.lanvovia.viewmodel.BaseViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.InsuranceRecordPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险记录的一页(投保或被投保): 下拉刷新、分页的保单列表. 子类给出取保单的 view model 和一页的请求.
 */
public abstract class BaseInsuranceRecordFragment<V extends BaseViewModel<?>> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, InsuranceRecordPresenter {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mLvList;
    private LinearLayout ll_list_empty;
    private InsuranceRecordListAdapter adapter;
    /**
     * 从0开始的页码, 0为刷新(替换列表), 更大的页追加
     */
    private int currtPage = 0;
    private V viewModel;
    /**
     * The adapter holds this same list, so it is only cleared and added to, never replaced, and
     * notifyDataSetChanged then shows the change.
     */
    private ArrayList<InsuranceBean> billBeenData = new ArrayList<>();

    /**
     * The view model that loads the policies, made on the first load.
     */
    protected abstract V createViewModel();

    /**
     * Asks for page currtPage of the policies; the answer comes back through getDataList.
     */
    protected abstract void requestPage(V viewModel, int currtPage);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_insurance_record, container, false);
        initView(view);
        // 切换标签时视图重建, 从第0页重新加载
        currtPage = 0;
        initNet();
        return view;
    }

    private void initView(View view) {
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mLvList = (RecyclerView) view.findViewById(R.id.lv_baoxian_list);
        ll_list_empty = (LinearLayout) view.findViewById(R.id.ll_list_empty);
        mLvList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new InsuranceRecordListAdapter(mContext, mLvList, billBeenData, R.layout.item_insurance_record);
        mLvList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        mSwipeRefresh.setOnRefreshListener(this);
    }

    private void initNet() {
        // The view model is kept after the first request and reused for every later page.
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        requestPage(viewModel, currtPage);
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        if (currtPage > 0) {  //加载更多失败, 页码退回, 下次重新请求这一页
            currtPage--;
        }
        adapter.completeLoadMore();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        currtPage = 0;
        initNet();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request so that requestError can lower it again: if page 2
        // fails, currtPage goes from 2 to 1 and the next load-more asks for page 2 again.
        currtPage++;
        initNet();
    }

    @Override
    public void getDataList(List<InsuranceListBean> bean) {
        adapter.completeLoadMore();
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // 之后的页为空表示没有更多, 列表不动; 第0页为空则清空并显示空视图
        if (bean == null || (bean.size() == 0 && currtPage != 0)) {
            return;
        }
        if (currtPage == 0) {  //如果是刷新 直接清空集合 重新加载
            billBeenData.clear();
        }
        // Only the first element's result is read. With a null result the list stays as it was, or
        // stays empty on page 0.
        if (bean.size() > 0 && bean.get(0).getResult() != null) {
            billBeenData.addAll(bean.get(0).getResult());
        }
        adapter.notifyDataSetChanged();
        // On a later page that added nothing, the empty view keeps its state. For example, page 0
        // returning no policies clears the list and shows the view; page 1 returning 10 after 10
        // makes 20 and hides it.
        if (billBeenData.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else if (currtPage == 0) {
            ll_list_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel != null) {
            viewModel.onDestroyView();
        }
    }
}
