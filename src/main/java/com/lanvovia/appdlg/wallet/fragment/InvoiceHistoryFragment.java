/*
 * Lists the user's invoice requests page by page with pull-to-refresh, and opens
 * InvoiceHistoryDetailsActivity for a tapped row. onRefresh sets currentPage to 0 and onLoadMore
 * raises it; both call initNet, which makes InvoiceHistoryPyViewModel once and asks it for that
 * page. Results come back through getDataList, which replaces the list on page 0 and appends on
 * later pages, while requestError steps a failed later page back. initView has to run before
 * initNet, since both callbacks touch the adapter and the refresh layout.
 */
package com.lanvovia.appdlg.wallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.wallet.activity.InvoiceHistoryDetailsActivity;
import com.lanvovia.appdlg.wallet.adapter.InvoiceHistoryListAdapter;
import com.lanvovia.data.wallet.model.BillHistoryPyBean;
import com.lanvovia.data.wallet.model.FaPiaoListBean;
import com.lanvovia.viewmodel.Wallet.InvoiceHistoryPyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.InvoiceHistoryPyPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 开票历史: 分页列出提交过的开票申请及其状态, 点一行进开票详情。
 * 与详情页同一个查询, 发票id传"0"表示查全部。
 */
public class InvoiceHistoryFragment extends BaseFragment implements InvoiceHistoryPyPresenter, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mLvHistory;
    private LinearLayout ll_list_empty;
    private InvoiceHistoryListAdapter adapter;
    private InvoiceHistoryPyViewModel viewModel;
    /**
     * Shared with the adapter by reference and only cleared and appended to, so
     * notifyDataSetChanged shows exactly what changed here.
     */
    private ArrayList<FaPiaoListBean> billBeenData = new ArrayList<>();
    /**
     * 从0开始的页码, 0为刷新(替换列表), 更大的页追加
     */
    public int currentPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_invoice_history, container, false);
        initView(view);
        // A rebuilt view starts again at page 0 and refills the list from the first page.
        currentPage = 0;
        initNet();
        return view;
    }

    private void initView(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mLvHistory = (RecyclerView) view.findViewById(R.id.lv_invoice_history_list);
        ll_list_empty = (LinearLayout) view.findViewById(R.id.ll_list_empty);
        mLvHistory.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new InvoiceHistoryListAdapter(mContext, mLvHistory, billBeenData, R.layout.item_invoice_history_list);
        mLvHistory.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //开票详情
                Intent intent = new Intent();
                // The row position indexes billBeenData directly, and the tapped invoice's id goes
                // to the details page under the extra key invoice_id.
                intent.putExtra("invoice_id", billBeenData.get(position).getInvoice_id());
                ActivityNavigator.navigator().navigateTo(InvoiceHistoryDetailsActivity.class, intent);
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange_yellow);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initNet() {
        if (viewModel == null) {
            viewModel = new InvoiceHistoryPyViewModel(mContext, this, this);
        }
        viewModel.getInvoiceHistory(currentPage, "0");
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // A failed load-more gives its page back: if page 3 fails, currentPage drops to 2 and the
        // next load-more asks for 3 again, while page 0 stays 0.
        if (currentPage > 0) {
            currentPage--;
        }
        // Both outcomes end the adapter's load-more and stop the refresh spinner, whichever of the
        // two started the request.
        adapter.completeLoadMore();
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 0;
        initNet();
    }

    @Override
    public void onLoadMore() {
        currentPage++;
        initNet();
    }

    @Override
    public void getDataList(List<BillHistoryPyBean> bean) {
        adapter.completeLoadMore();
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // 之后的页为空表示没有更多, 列表不动; 第0页为空则清空并显示空视图
        boolean empty = bean == null || bean.size() == 0 || bean.get(0).getData() == null
                || bean.get(0).getData().size() == 0;
        if (empty && currentPage != 0) {
            return;
        }
        if (currentPage == 0) {
            billBeenData.clear();
        }
        // Only the first element's data is added; for example, 10 rows on page 0 and then 10 on
        // page 1 give 20.
        if (!empty) {
            billBeenData.addAll(bean.get(0).getData());
        }
        adapter.notifyDataSetChanged();
        // This line is reached only on page 0 or with new rows, so the list can be empty here only
        // after an empty first page, which is the one case that shows the empty view.
        if (billBeenData.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else {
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
