/*
 * Shows a screen for a bill awaiting payment. onCreate sets the layout with the default toolbar
 * and its title, then calls initView and bindData in that order. initView finds the header text
 * views and the list, registers the click and pull-to-refresh callbacks, and fills the list with
 * three locally built WalletListPyBean rows through WaitingPayDetailAdapter. The activity is
 * itself the listener for the cancel and pay labels and for refresh, so every user action arrives
 * in onClick or onRefresh.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.wallet.adapter.WaitingPayDetailAdapter;
import com.lanvovia.data.wallet.model.WalletListPyBean;

import java.util.ArrayList;

public class WaitingPayDetailActivity extends BaseActivity implements View.OnClickListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView tv_orderNumber;//订单编号
    private TextView tv_time;//支付时间
    private TextView tv_orderCount;//共n单
    private TextView tv_all_money;//合计:￥支付金额
    private TextView tv_cancel;//取消订单
    private TextView tv_pay;//去付款

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefresh;
    private WaitingPayDetailAdapter waitingPayDetailAdapter;
    /**
     * Row data handed to the adapter in initView; it is created with the activity, so it already
     * exists when the three rows are added.
     */
    private ArrayList<WalletListPyBean> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_pay_detail, ToolBarType.Default);
        mToolBarHelper.setToolbarTitle("待支付账单");
        // initView has to run first because it assigns every view field and listener that
        // bindData, onClick and onRefresh rely on.
        initView();
        bindData();
    }

    /**
     * 初始化数据
     */
    private void bindData() {

    }

    /**
     * 初始化View
     */
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recy_list);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        tv_orderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_orderCount = (TextView) findViewById(R.id.orderCount);
        tv_all_money = (TextView) findViewById(R.id.tv_all_money);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_pay = (TextView) findViewById(R.id.tv_pay);

        // Both labels share this activity as their listener, and onClick tells them apart by view
        // id.
        tv_cancel.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        mSwipeRefresh.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Each of the three beans has only its amount set, to a label string; no other field is
        // filled.
        WalletListPyBean bean = new WalletListPyBean();
        bean.setAmount("订单1");
        WalletListPyBean bean1 = new WalletListPyBean();
        bean1.setAmount("订单2");
        WalletListPyBean bean2 = new WalletListPyBean();
        bean2.setAmount("订单3");

        list.add(bean);
        list.add(bean1);
        list.add(bean2);
        // The adapter receives the same list instance that was just filled, along with the row
        // layout to inflate.
        waitingPayDetailAdapter = new WaitingPayDetailAdapter(mContext, mRecyclerView, list, R.layout.adapter_waiting_pay);
        mRecyclerView.setAdapter(waitingPayDetailAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:


                break;
            case R.id.tv_pay:

                break;
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        bindData();
        // The spinner is stopped as soon as bindData returns on the main thread, so it only shows
        // while that call runs.
        mSwipeRefresh.setRefreshing(false);
    }
}
