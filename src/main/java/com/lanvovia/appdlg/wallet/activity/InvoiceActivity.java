/*
 * Lists settlement records for invoicing, with paging, pull-to-refresh, per-row selection and a
 * select-all checkbox, plus a running count and total of the selected amounts.
 * mInvoiceListBeanData holds the loaded rows and mSelectData the selected subset. The click
 * handlers and setTextView keep each row's select flag, the checkbox, isNext and the summary texts
 * in step with each other. getDataList replaces the rows for page 0 or appends them for later
 * pages, then marks which rows begin a new month. Once at least one row is selected, the next
 * button opens OrderBillActivity with the total and a comma-separated id list. A refresh from page
 * 0 follows onResume and a qualifying result from that screen.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.wallet.adapter.InvoiceListAdapter;
import com.lanvovia.data.wallet.model.GetInvoiceListBean;
import com.lanvovia.data.wallet.model.InvoiceListBean;
import com.lanvovia.viewmodel.Wallet.InvoiceViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.InvoicePresenter;

import java.util.ArrayList;
import java.util.List;

//发票 结算列表
public class InvoiceActivity extends BaseActivity implements InvoicePresenter, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private InvoiceListAdapter mInvoiceListAdapter;
    private CheckBox mCbInvoiceAllSelect;
    private TextView mTvInvoiceSome;
    private TextView mTvInvoiceAllMoney;
    private RecyclerView mLvInvoiceListing;
    private TextView mNextBtn;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<InvoiceListBean> mInvoiceListBeanData = new ArrayList<>();
    private ArrayList<InvoiceListBean> mSelectData = new ArrayList<>();
    /**
     * True only while every loaded row is selected. It lets the checkbox listener tell a user
     * clearing all rows apart from the row handler unchecking the box after a single row is
     * deselected.
     */
    private boolean isCheackedAll;
    /**
     * Sum of the selected rows' amounts, rounded to two decimals; setTextView recomputes it from
     * scratch.
     */
    private double mAllMoney;
    /**
     * Request code for OrderBillActivity, matched in onActivityResult.
     */
    private static final int REQUEST_ORDER = 325;
    private InvoiceViewModel viewModel;
    public int currentPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_invoices, ToolBarType.Default);
        initView();
        // initView must come first, because initData wires listeners onto the views it finds.
        // initData also creates viewModel, which initNet uses.
        initData();
    }

    private void initNet() {
        if (mViewModel == null) {
            mViewModel = new InvoiceViewModel(this, this,this);
        } else {
            mViewModel.onDestroy();
        }
        // The request goes through viewModel, created in initData, and carries the current page.
        viewModel.getInvoiceBalance(currentPage);
    }

    private void initData() {

        viewModel = new InvoiceViewModel(this, this,this);
        mToolBarHelper.setToolbarRightTextVisibility(View.VISIBLE);
        mToolBarHelper.setToolbarTitle("发票");
        mToolBarHelper.setToolbarTextRight("开票历史");

        //点击转去开票历史列表
        mToolBarHelper.setToolbarTextRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("wallet", "onClick: 点击了头部右侧发票历史");
                ActivityNavigator.navigator().navigateTo(InvoiceHistoryActivity.class);
            }
        });

        mInvoiceListAdapter = new InvoiceListAdapter(this, mLvInvoiceListing, mInvoiceListBeanData, R.layout.item_invoice_list);
        mLvInvoiceListing.setAdapter(mInvoiceListAdapter);
        mInvoiceListAdapter.setOnLoadMoreListener(this);

        mInvoiceListAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Log.i("wallet", "onItemClick: 发票 条目点击");
                //判断当前条目是否是选中的项
                if (mInvoiceListBeanData.get(position).getSelect()) {
                    mInvoiceListBeanData.get(position).setSelect(false);
                    mSelectData.remove(mInvoiceListBeanData.get(position));
                    mInvoiceListAdapter.notifyDataSetChanged();
                    if (mSelectData != null && mSelectData.size() > 0) {
                        setNext(true);
                    } else {
                        setNext(false);
                    }
                } else {
                    mInvoiceListBeanData.get(position).setSelect(true);
                    mSelectData.add(mInvoiceListBeanData.get(position));
                    mInvoiceListAdapter.notifyDataSetChanged();
                    setNext(true);
                }
                Log.i("wallet", "onItemClick: 发票 条目点击  mSelectData==  " + mSelectData.size() + "mInvoiceListBeanData   ===  " + mInvoiceListBeanData.size());
                // isCheackedAll is set before setChecked because changing the box fires the
                // listener below. For example, with 3 of 3 rows selected, deselecting one sets it
                // to false first, so the listener's unchecked branch does nothing and the other
                // two rows stay selected.
                if (mSelectData != null && mSelectData.size() == mInvoiceListBeanData.size()) {
                    isCheackedAll = true;
                    mCbInvoiceAllSelect.setChecked(true);
                } else {
                    isCheackedAll = false;
                    mCbInvoiceAllSelect.setChecked(false);
                }
                setTextView();
            }
        });


        mCbInvoiceAllSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked: the selection becomes exactly the loaded rows, replacing anything
                // picked before.
                if (mCbInvoiceAllSelect.isChecked()) {
                    isCheackedAll = true;
                    //点击为选中
                    mSelectData.clear();

                    mSelectData.addAll(mInvoiceListBeanData);
                    setTextView();
                    for (int i = 0; i < mInvoiceListBeanData.size(); i++) {
                        mInvoiceListBeanData.get(i).setSelect(true);
                    }
                    if (mSelectData.size() > 0) {
                        setNext(true);
                    } else {
                        setNext(false);
                    }
                    mInvoiceListAdapter.notifyDataSetChanged();
                } else {
                    // Clears all selections only when everything was selected, which means the
                    // user unchecked the box directly.
                    if (isCheackedAll) {
                        for (int i = 0; i < mInvoiceListBeanData.size(); i++) {
                            mInvoiceListBeanData.get(i).setSelect(false);
                        }
                        setNext(false);
                        mInvoiceListAdapter.notifyDataSetChanged();
                        mSelectData.clear();
                        setTextView();
                    }
                }
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange_yellow);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        autoRefresh();


        //跳转发票確定的界面
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while nothing is selected.
                if (isNext) {
                    Intent intent = new Intent();
                    // The total is sent as a string, and the ids as the comma-separated
                    // selectlistParam. A result comes back to onActivityResult under
                    // REQUEST_ORDER.
                    intent.putExtra("allmoney", mAllMoney + "");
                    intent.putExtra("selectlistParam", selectlistParam);
                    ActivityNavigator.navigator().navigateTo(OrderBillActivity.class, intent, REQUEST_ORDER);
                }
            }
        });
    }

    private void autoRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }

    }

    private void setTextView() {

        mTvInvoiceSome.setText(mSelectData.size() + "");
        mAllMoney = 0.00;

        //价格上需要计算一下
        for (int i = 0; i < mSelectData.size(); i++) {
            // Double.parseDouble throws if a row's amount is null or not numeric.
            mAllMoney = mAllMoney + Double.parseDouble(mSelectData.get(i).getAmount());
        }
        // Rounds to cents. For example, 10.1 + 20.2 gives 30.299999999999997, which times 100 is
        // 3029.9999999999995; that rounds to 3030, and dividing by 100.0 gives 30.3.
        mAllMoney = Math.round(mAllMoney * 100) / 100.0;
        mTvInvoiceAllMoney.setText(mAllMoney + "");

        //生成全选时使用的参数--用于接口的调取
        selectlistParam = "";
        // Built from the selected rows, in the order they were picked; achids 3, 7, 9 give
        // "3,7,9".
        for (InvoiceListBean item : mSelectData) {
            selectlistParam = selectlistParam + item.getAchid() + ",";
        }
        //最后一次 若包含逗号 去除
        if (selectlistParam.length() > 0 && selectlistParam.substring(selectlistParam.length() - 1, selectlistParam.length()).equals(",")) {
            selectlistParam = selectlistParam.substring(0, selectlistParam.length() - 1);
        }
    }

    private LinearLayout lin_bootom;
    private LinearLayout ll_list_empty;
    private void initView() {
        mLvInvoiceListing = (RecyclerView) findViewById(R.id.lv_invoice_listing);
        ll_list_empty=(LinearLayout)findViewById(R.id.ll_list_empty);
        lin_bootom=(LinearLayout)findViewById(R.id.lin_bootom);
        mLvInvoiceListing.setLayoutManager(new LinearLayoutManager(mContext));
        mCbInvoiceAllSelect = (CheckBox) findViewById(R.id.cb_invoice_all_select);
        mTvInvoiceSome = (TextView) findViewById(R.id.tv_invoice_some);
        mTvInvoiceAllMoney = (TextView) findViewById(R.id.tv_invoice_all_money);
        mNextBtn = (TextView) findViewById(R.id.next_btn);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // The next button starts disabled until a row is selected.
        setNext(false);

    }

    /**
     * Set only through setNext, which also switches the button's background colour.
     */
    private boolean isNext = false;//控制下一步是否可以点击

    private void setNext(boolean b) {
        isNext = b;
        if (b) {
            mNextBtn.setBackgroundResource(R.color.yellow_textcolor);
        } else {
            mNextBtn.setBackgroundResource(R.color.app_color_gainsboro);
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; requestError undoes it if the request fails.
        currentPage++;
        initNet();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Rolls back the load-more increment so a retry requests the same page; page 0 is never
        // decremented.
        if (currentPage > 0) {
            currentPage--;
        }
        mInvoiceListAdapter.completeLoadMore();
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void getDataList(List<GetInvoiceListBean> bean) {

        Log.i("wallet", "toMap: 得到了需要的数据" + bean.size());
        mInvoiceListAdapter.completeLoadMore();
        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // An empty later page changes nothing. An empty page 0 continues on, so the rows are
        // cleared and the empty view is shown.
        if (bean == null || (bean.size() == 0 && currentPage != 0)) {
            return;
        }
        // A page-0 load drops every selection. Calling setTextView on the empty selection resets
        // the count to 0, the total to 0.0 and selectlistParam to an empty string.
        if (currentPage == 0) {  //如果是刷新 直接清空集合 重新加载
            isCheackedAll = false;
            mCbInvoiceAllSelect.setChecked(false);
            mInvoiceListBeanData.clear();
            mSelectData.clear();
            setNext(false);
            setTextView();
        }
        if (bean.size() > 0) {
            // Only the first element's acclist is used.
            mInvoiceListBeanData.addAll(bean.get(0).getAcclist());
        }

        //遍历设置之间是否显示 年月字段

        for (int i=0;i<mInvoiceListBeanData.size();i++){
            // "0" shows a row's year-month header and "1" hides it. The whole list is recomputed,
            // so the first appended row is compared with the previous page's last row. Rows in
            // months A, A, B get "0", "1", "0".
            if (i==0){//第一个 都显示
                mInvoiceListBeanData.get(0).setShowDate("0");
            }else if(i<mInvoiceListBeanData.size()) {//其他判断前后两个是否同一个月份、

                String currentMonth = DateUtils.getDate_yyyyAndMM(mInvoiceListBeanData.get(i).getTimespace());
                String lastMonth = DateUtils.getDate_yyyyAndMM(mInvoiceListBeanData.get(i - 1).getTimespace());

                if (currentMonth.equals(lastMonth)) {
                    //同一个月 设置不显示
                    mInvoiceListBeanData.get(i).setShowDate("1");
                } else {
                    mInvoiceListBeanData.get(i).setShowDate("0");
                }

            }
        }

        // An empty page 0 hides the list and the bottom bar. While they are hidden, reloads come
        // only from onResume or from a returning order result.
        if (mInvoiceListBeanData == null || mInvoiceListBeanData.size() <= 0) {
            if (currentPage==0){
                ll_list_empty.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                lin_bootom.setVisibility(View.GONE);
            }
        }else {
            ll_list_empty.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            lin_bootom.setVisibility(View.VISIBLE);
        }
        LogUtils.i("数据f放入集合 " + mInvoiceListBeanData.size());
        mInvoiceListAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when OrderBillActivity returns RESULT_OK with isUpdata set to true.
        if (requestCode == REQUEST_ORDER && resultCode == RESULT_OK) {
            if (data != null) {
                boolean isUpdata = data.getBooleanExtra("isUpdata", false);
                if (isUpdata) {
                    // Setting refreshing from code does not call the listener, so onRefresh is
                    // called directly after showing the spinner.
                    mSwipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 0;
        initNet();
    }

    /**
     * Comma-separated achids of the selected rows, rebuilt by setTextView and sent to
     * OrderBillActivity.
     */
    String selectlistParam = "";


    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again whenever this screen returns to the foreground.
        // Each time, the list reloads from page 0 and the selection is cleared.
        onRefresh();
    }
}
