/*
 * Shows the wallet's income and expense history in a swipe-to-refresh RecyclerView and lets the
 * user pay pending entries. Every load goes through initNet, which sends the client type,
 * currentPage and billStatus to WalletDetailPyViewModel. Pages come back through getDataList and
 * failures through requestError. walletListBeenDate is the list the adapter was built over, so it
 * is changed in place and followed by notifyDataSetChanged. Pull-to-refresh, onResume and the
 * filter buttons reset currentPage to 0, while load-more increments it; paying a non-recharge
 * entry first fetches its order details, handled in getDataToPayList.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.wallet.adapter.WalletDetailListAdapter;
import com.lanvovia.data.wallet.model.ToPayBean;
import com.lanvovia.data.wallet.model.WalletListPyBean;
import com.lanvovia.data.wallet.model.invoice.WalletPyListBean;
import com.lanvovia.viewmodel.Wallet.WalletDetailPyViewModel;
import com.lanvovia.viewmodel.Wallet.WalletDetailToPayViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.WalletDetailPyPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.WalletDetailToPayPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.presenter.AccountBalancePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 * 收支明细
 * Transaction list with a filter of all, expense or income entries, loaded page by page from
 * page 0.
 */
public class WalletDetailActivity extends BaseActivity implements WalletDetailPyPresenter, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, AccountBalancePresenter, WalletDetailToPayPresenter {
    private RadioButton mRbAll;
    private RadioButton mRbExpend;
    private RadioButton mRbIncome;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mLvDetailList;
    private WalletDetailPyViewModel viewModel;
    private WalletListPyBean walletListPyBean;//支付实体类
    private WalletDetailListAdapter walletDetailListAdapter;
    /**
     * Filter sent to the server as is: "ALL", "SUB" or "ADD". Each radio button reloads only when
     * it changes this value.
     */
    private String billStatus = "ALL";//账单状态
    /**
     * Zero-based page index sent with every request. A reply for page 0 replaces the list; replies
     * for higher pages append to it.
     */
    private int currentPage = 0;  // 分页页码
    /**
     * Shared with the adapter by reference, so it must be mutated in place and never reassigned.
     */
    private ArrayList<WalletListPyBean> walletListBeenDate = new ArrayList<WalletListPyBean>();
    private LinearLayout ll_list_empty;
    private WalletDetailToPayViewModel walletDetailToPayViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_wallet_detail);
        initView();
        initData();
        initNet();
        initListener();
    }

    private void initView() {
        mRbAll = (RadioButton) findViewById(R.id.rb_all);
        mRbExpend = (RadioButton) findViewById(R.id.rb_expend);
        mRbIncome = (RadioButton) findViewById(R.id.rb_income);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mLvDetailList = (RecyclerView) findViewById(R.id.lv_detail_list);
        mLvDetailList.setLayoutManager(new LinearLayoutManager(mContext));
        ll_list_empty = (LinearLayout) findViewById(R.id.ll_list_empty);

    }

    private void initData() {
        // The activity passes itself for every presenter parameter, so replies arrive in this
        // class's callbacks.
        viewModel = new WalletDetailPyViewModel(this, this, this);
        walletDetailToPayViewModel = new WalletDetailToPayViewModel(this,this,this);

        getToolBarHelper().setToolbarTitle("收支明细");
        walletDetailListAdapter = new WalletDetailListAdapter(this, mLvDetailList, walletListBeenDate, R.layout.item_wallet_detail_list);
        mLvDetailList.setAdapter(walletDetailListAdapter);
        walletDetailListAdapter.setOnLoadMoreListener(this);
        walletDetailListAdapter.setOnDelListener(new WalletDetailListAdapter.onSwipeListener() {
            @Override
            public void toPay(WalletListPyBean walletListPyBean) {
                // A recharge entry is matched by type code or type name and paid directly, with
                // its amount as both reward and total. Any other entry needs its order details,
                // requested by its achid and turned into a payment in getDataToPayList.
                if ("RECHARGE".equals(walletListPyBean.getTrxtype()) || "充值".equals(walletListPyBean.getTrxtypename())) {//充值
                    ToPayBean payBean = new ToPayBean();
                    payBean.setMch_id(walletListPyBean.getAchid());
                    payBean.setOrderid(walletListPyBean.getOrderid());
                    payBean.setBaochou(walletListPyBean.getAmount());
                    payBean.setAllmoney(walletListPyBean.getAmount());
                    Intent intent = new Intent();
                    intent.putExtra("toPayBean", payBean);
                    intent.putExtra("type", "chongzhi");
                    ActivityNavigator.navigator().navigateTo(ChooseWayToPayActivity.class, intent);
                } else {
                    walletDetailToPayViewModel.getInvoiceBalance(walletListPyBean.getAchid());
                }
            }
        });

        walletDetailListAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                /*跳转账单详情*/
                Intent intent=new Intent();
                // The bill detail screen receives only the tapped entry's achid.
                intent.putExtra("achid",walletListBeenDate.get(position).getAchid());
                ActivityNavigator.navigator().navigateTo(WalletBillDetailActivity.class, intent);
            }
        });
        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        mSwipeRefresh.setOnRefreshListener(this);
        // autoRefresh only shows the spinner; the request itself comes from initNet and onResume,
        // and getDataList or requestError hides the spinner again.
        autoRefresh();
    }

    /**
     * 自动刷新
     */
    private void autoRefresh() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    private void initNet() {
        // A missing or empty cached role stays 0. Employee and hirer roles are sent as client type
        // "0", every other role as "1".
        String userRoleText = ACache.get(mContext).getAsString("user_role");
        int userRole = 0;
        if (!TextUtils.isEmpty(userRoleText)) {
            userRole = Integer.parseInt(userRoleText);
        }
        String clienttype = "1";
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            clienttype = "0";
        }
        // currentPage goes as a decimal string, e.g. page 2 becomes "2".
        viewModel.getInvoiceBalance(clienttype, currentPage + "", billStatus);

    }

    private void initListener() {
        mRbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("点击全部");
                // Switching filter restarts at page 0 and empties the list first, so entries of
                // the previous filter never mix with the new ones.
                if (!billStatus.equals("ALL")) {
                    mRbAll.setChecked(true);
                    currentPage = 0;
                    billStatus = "ALL";
                    walletListBeenDate.clear();
                    walletDetailListAdapter.notifyDataSetChanged();
                    initNet();
                }
            }
        });
        mRbExpend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("点击支出");
                if (!billStatus.equals("SUB")) {
                    mRbExpend.setChecked(true);
                    currentPage = 0;
                    billStatus = "SUB";
                    walletListBeenDate.clear();
                    walletDetailListAdapter.notifyDataSetChanged();
                    initNet();
                }
            }
        });
        mRbIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("点击收入");
                if (!billStatus.equals("ADD")) {
                    mRbIncome.setChecked(true);
                    currentPage = 0;
                    billStatus = "ADD";
                    walletListBeenDate.clear();
                    walletDetailListAdapter.notifyDataSetChanged();
                    initNet();
                }
            }
        });
    }

    @Override
    public void getDataList(List<WalletPyListBean> bean) {
        // Both loading indicators are cleared first, so they stop even when the reply is empty or
        // null.
        walletDetailListAdapter.completeLoadMore();
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (bean != null) {
            // An empty page after page 0 means there is nothing more; the list and the empty view
            // are left untouched.
            if (bean.size() == 0 && currentPage != 0) {
                //没有更多数据
                return;
            }
            // Page 0 replaces the list; later pages append the acclist of the reply's first
            // element.
            if (currentPage == 0) {
                walletListBeenDate.clear();   // 刷新清除原来数据，重新赋值
            }

            if (bean.size() > 0) {
                walletListBeenDate.addAll(bean.get(0).getAcclist());
            }
            // Marks month headers across the whole list, not just the new page, so a page that
            // continues the previous month gets no repeated header. Entries are compared by the
            // getDate_yyyyAndMM key of each timespace: March, March, April get "0", "1", "0",
            // where "0" shows the title and "1" hides it.
            for (int i = 0; i < walletListBeenDate.size(); i++) {
                //判断是否有相同日期
                if (i == 0) {//第一个肯定是新日期
                    walletListBeenDate.get(0).setShowTitle("0");
                } else {
                    if (i < walletListBeenDate.size()) {
                        //判断是否同一个月
                        if (DateUtils.getDate_yyyyAndMM(walletListBeenDate.get(i).getTimespace())
                                .equals(DateUtils.getDate_yyyyAndMM(walletListBeenDate.get(i - 1).getTimespace()))) {//相同
                            //同一个月不显示title
                            walletListBeenDate.get(i).setShowTitle("1");
                        } else {
                            //显示title
                            walletListBeenDate.get(i).setShowTitle("0");
                        }
                    }
                }
            }
            walletDetailListAdapter.notifyDataSetChanged();
            // The empty view is shown only for an empty first page, because an empty later page
            // returned earlier.
            if (walletListBeenDate != null && walletListBeenDate.size() > 0) {
                ll_list_empty.setVisibility(View.GONE);
            } else {
                if (currentPage == 0) {
                    ll_list_empty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Advances before requesting; requestError steps it back if the request fails.
        currentPage++;
        initNet();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Undoes the load-more increment so the same page is asked for again. Failing on page 3
        // leaves currentPage at 2, and the next load-more requests 3 again. Page 0 never goes
        // below zero.
        if (currentPage > 0) {
            currentPage--;
        }
        walletDetailListAdapter.completeLoadMore();
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }


    @Override
    public void onRefresh() {
        // Old rows stay visible until the page 0 reply arrives, because getDataList clears the
        // list only then.
        currentPage = 0;
        initNet();
    }

    @Override
    public void getAccountBalanceData(boolean success) {
        // A balance reply only redraws the list.
        walletDetailListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 0 every time the activity resumes, including after returning from the
        // payment or bill detail screens. The reply replaces the list.
        currentPage = 0;
        initNet();
    }

    @Override
    public void getDataToPayList(List<WalletPyListBean> bean) {
        // Expects at least one entry whose order list has at least one order, and only the first
        // order is used. Merchant id and order id come from the outer entry; the amounts come from
        // the order.
        walletListPyBean = bean.get(0).getOrderlist().get(0);
        ToPayBean payBean = new ToPayBean();
        payBean.setMch_id(bean.get(0).getAchid());
        payBean.setOrderid(bean.get(0).getOrderid());
        payBean.setBaochou(walletListPyBean.getReward());
        payBean.setAllmoney(walletListPyBean.getTotalfee());
        payBean.setTips(walletListPyBean.getTips());
        payBean.setPingtaifei(walletListPyBean.getPalt());
        payBean.setBaoxian(walletListPyBean.getInsurancefee());
        Intent intent = new Intent();
        intent.putExtra("toPayBean", payBean);
        // Unlike the recharge path, no "type" extra is sent.
        ActivityNavigator.navigator().navigateTo(ChooseWayToPayActivity.class, intent);

    }
}
