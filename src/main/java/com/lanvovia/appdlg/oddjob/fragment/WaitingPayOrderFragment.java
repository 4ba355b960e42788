/*
 * Lists orders that are waiting for payment as a paged, pull-to-refresh list and lets the user pay
 * for or cancel each one. Every load goes through initNet, which sends the page number
 * currentPage, the fixed filter ALL and a role flag taken from the cached user role; results
 * return in getDataList. Paying stores the chosen row in bean and first asks the pay view model
 * whether a payment password is set, then getHasPwd opens either the payment screen or the
 * password setup screen. Cancelling shows a loading dialog and reloads page 0 on success, while
 * requestError stops the spinners and undoes a failed page step.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.cache.ACache;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.activity.ChooseWayToPayActivity;
import com.lanvovia.appdlg.wallet.activity.WalletResetPwdActivity;
import com.lanvovia.appdlg.wallet.adapter.WaitingPayAdapter;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.data.wallet.model.ToPayBean;
import com.lanvovia.data.wallet.model.WalletListPyBean;
import com.lanvovia.data.wallet.model.invoice.WalletPyListBean;
import com.lanvovia.viewmodel.Wallet.OrderCancelViewModel;
import com.lanvovia.viewmodel.Wallet.PayPyViewModel;
import com.lanvovia.viewmodel.Wallet.WaitngPayOrderViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.OrderCancelPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.PayPyViewPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.WalletDetailPyPresenter;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.ArrayList;
import java.util.List;

public class WaitingPayOrderFragment extends BaseFragment implements WalletDetailPyPresenter, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, PayPyViewPresenter, OrderCancelPresenter {
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mLvDetailList;
    private LinearLayout ll_list_empty;
    private WaitngPayOrderViewModel viewModel;
    private WaitingPayAdapter walletDetailListAdapter;
    /**
     * Sent with every request and never changed in this class.
     */
    private String billStatus = "ALL";
    private boolean isVisibleToUser;
    /**
     * Zero-based page; reset to 0 on refresh, on visibility and after a cancel, and raised by one
     * on load-more.
     */
    private int currentPage = 0;
    /**
     * True from onLoadMore until the next response or error, so requestError knows whether to step
     * the page back.
     */
    private boolean isLoadingMore;
    private ArrayList<WalletListPyBean> walletListBeenDate = new ArrayList<>();
    private PayPyViewModel model;
    /**
     * Row picked for payment; toPay sets it before calling judgePwd, and getHasPwd reads it, so
     * the answer must belong to the tap that set it.
     */
    WalletListPyBean bean;
    private OrderCancelViewModel orderCancelViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_waitpay, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        // The view models are only created here, so initNet and the row actions depend on
        // onCreateView having run.
        model = new PayPyViewModel(mContext, this);
        orderCancelViewModel = new OrderCancelViewModel(mContext, this,this);
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        mLvDetailList = (RecyclerView) inflate.findViewById(R.id.lv_detail_list);
        mLvDetailList.setLayoutManager(new LinearLayoutManager(mContext));
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);

        viewModel = new WaitngPayOrderViewModel(mContext, this, this);
        walletDetailListAdapter = new WaitingPayAdapter(mContext, mLvDetailList, walletListBeenDate, R.layout.fragment_waiting_pay);
        mLvDetailList.setAdapter(walletDetailListAdapter);
        walletDetailListAdapter.setOnLoadMoreListener(this);
        walletDetailListAdapter.setOnDelListener(new WaitingPayAdapter.onSwipeListener() {
            @Override
            public void toPay(WalletListPyBean row) {
                // getHasPwd receives only the password state, so the row is kept here for building
                // the payment bean.
                bean = row;
                if (model != null) {
                    model.judgePwd();
                }
            }

            @Override
            public void cancelOrder(WalletListPyBean  row) {
                if(orderCancelViewModel != null){
                    loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                    // Cancels using the row's fund direction type and achid; the loading dialog is
                    // dismissed in OrderCancelSuccess or requestError.
                    orderCancelViewModel.OrderCancel(row.getFunddirectiontype(),row.getAchid(),"");
                }
            }
        });
        walletDetailListAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        mSwipeRefresh.setOnRefreshListener(this);

        // Shows the spinner and loads page 0 as soon as the view is built.
        autoRefresh();
        initNet();
    }

    private void autoRefresh() {
        if (mSwipeRefresh != null) {
            mSwipeRefresh.post(
                    new Runnable() {
                        @Override
                        public void run() {

                            mSwipeRefresh.setRefreshing(true);

                        }
                    }
            );
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 0;
        initNet();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            currentPage = 0;
            this.isVisibleToUser = isVisibleToUser;
            // viewModel is null until onCreateView runs, so an early visibility call only resets
            // the page and stores the flag.
            if (viewModel != null) {
                initNet();
            }
            if (mSwipeRefresh != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefresh.setRefreshing(true);
                    }
                });

            }

        }
    }

    @Override
    public void getDataList(List<WalletPyListBean> pages) {
        walletDetailListAdapter.completeLoadMore();
        isLoadingMore = false;

        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (pages != null) {
            // A later page that comes back empty changes nothing: no rows are cleared or added and
            // currentPage is not stepped back, so after an empty page 2 the next load-more asks
            // for page 3.
            if (pages.size() == 0 && currentPage != 0) {//无更多数据
            } else {
                if (currentPage == 0) {
                    walletListBeenDate.clear();
                }
                if (pages.size() > 0) {
                    // Only the acclist of the first element is added; any further elements in
                    // pages are ignored.
                    walletListBeenDate.addAll(pages.get(0).getAcclist());
                }
                if (walletListBeenDate != null && walletListBeenDate.size() > 0) {
                    ll_list_empty.setVisibility(View.GONE);
                } else {
                    // The empty view is shown only when page 0 itself is empty.
                    if (currentPage == 0) {
                        ll_list_empty.setVisibility(View.VISIBLE);
                    }

                }
                walletDetailListAdapter.completeLoadMore();
                walletDetailListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMore() {
        currentPage += 1;
        isLoadingMore = true;
        initNet();

    }

    private void initNet() {
        // The role is cached as a string; a missing or empty value leaves role at 0, and a
        // non-numeric value makes parseInt throw NumberFormatException.
        String valueAsString = ACache.get(mContext).getAsString("user_role");
        int role = 0;
        if (!TextUtils.isEmpty(valueAsString)) {
            role = Integer.parseInt(valueAsString);
        }
        String isEmploy;
        // Hirer and employee roles send "0", and any other role value sends "1".
        if (role == UserRole.hirer.getRole() || role == UserRole.employee.getRole()) {
            isEmploy = "0";
        } else {
            isEmploy = "1";
        }
        // The page goes as a string, e.g. page 2 is sent as "2".
        viewModel.getInvoiceBalance(isEmploy, currentPage + "", billStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 on return only when rows were already shown and the tab is visible.
        if (walletListBeenDate != null && walletListBeenDate.size() > 0 && getUserVisibleHint()) {
            setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void getHasPwd(SetPayPwdBean setPayPwdBean) {
        // A set value of exactly "1" opens the payment screen; any other non-empty value opens the
        // reset screen with isfrist set to "1", and an empty value does nothing.
        String set = setPayPwdBean.getSet();
        if (!TextUtils.isEmpty(set)) {
            if ("1".equals(set)) {
                // Copies the ids and amounts of the stored row into ToPayBean for the payment
                // screen.
                ToPayBean toPayBean = new ToPayBean();
                toPayBean.setMch_id(this.bean.getAchid());
                toPayBean.setOrderid(this.bean.getOrderid());
                toPayBean.setBaochou(this.bean.getReward());
                toPayBean.setAllmoney(this.bean.getTotalfee());
                toPayBean.setTips(this.bean.getTips());
                toPayBean.setPingtaifei(this.bean.getPalt());
                toPayBean.setBaoxian(this.bean.getInsurancefee());
                Intent intent = new Intent();
                intent.putExtra("toPayBean", toPayBean);
                ActivityNavigator.navigator().navigateTo(ChooseWayToPayActivity.class, intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("isfrist", "1");
                ActivityNavigator.navigator().navigateTo(WalletResetPwdActivity.class, intent);
            }
        }
    }

    @Override
    public void OrderCancelSuccess(boolean success) {
        if(loadingDiaLog!=null&&loadingDiaLog.isShowing()){
            loadingDiaLog.dismiss();
        }
        // On failure only the dialog is dismissed and the list is left as it was.
        if (success){
            ToastUtils.showLong(mContext,"取消成功");
            // Reloads from the first page.
            currentPage = 0;
            initNet();
        }
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        if(loadingDiaLog!=null&&loadingDiaLog.isShowing()){
            loadingDiaLog.dismiss();
        }
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // Undoes the page step of a failed load-more, e.g. a failure on page 3 sets currentPage
        // back to 2 so the next load-more retries page 3; errors from refresh, pay or cancel
        // requests leave the page alone because isLoadingMore is false then.
        if (isLoadingMore && currentPage > 0) {
            currentPage -= 1;
        }
        isLoadingMore = false;
        walletDetailListAdapter.completeLoadMore();
    }
}
