/*
 * Shows one tab of a hirer's paged list of employee orders and runs the actions on each row. The
 * tab index and job id come from the fragment arguments. A list load is requested through
 * EmployeeManagerViewModel when the tab becomes visible, on pull-to-refresh and on load-more, and
 * each reply arrives in getEmployeeManagerList, which merges pages into dateList, the list the
 * adapter shows. Row buttons are dispatched by their operate status code. Paying is a chain:
 * judgePwd, then getHasPwd, then a confirm dialog, then a settlement request whose code callback
 * fills mAccountCorderCode, which requestError reads to choose the follow-up dialog.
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
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.oddjob.activity.EmployeeAttendanceActivity;
import com.lanvovia.appdlg.oddjob.activity.EmployeeManagerActivity;
import com.lanvovia.appdlg.oddjob.activity.EvaluateHirerActivity;
import com.lanvovia.appdlg.oddjob.activity.HirerOddJobDetailsActivity;
import com.lanvovia.appdlg.oddjob.adapter.EmployeeManagerAdapter;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.activity.ChooseWayToPayActivity;
import com.lanvovia.appdlg.wallet.activity.WalletDetailActivity;
import com.lanvovia.appdlg.wallet.activity.WalletResetPwdActivity;
import com.lanvovia.data.model.EvaluateBean;
import com.lanvovia.data.oddjob.model.AccountCorderBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.EmployeeManagerBean;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.data.wallet.model.ToPayBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.Wallet.PayPyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.PayPyViewPresenter;
import com.lanvovia.viewmodel.oddjob.AccountCorderViewModel;
import com.lanvovia.viewmodel.oddjob.EmployeeManagerViewModel;
import com.lanvovia.viewmodel.oddjob.OddJobCancelOrderViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.AccountCorderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeManagerPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OddJobCancelOrderPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself receives the refresh, load-more, list-result, cancel-result and pay-password
 * callbacks, since it is passed as the presenter to its view models.
 */
public class EmployeeManagerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, EmployeeManagerPresenter, OddJobCancelOrderPresenter,PayPyViewPresenter {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyView;
    private LinearLayout ll_list_empty;
    /**
     * Set only to true in setUserVisibleHint, and passed back into it from onResume.
     */
    private boolean isVisibleToUser;
    /**
     * Zero-based page number, sent as a string. It is reset to 0 on becoming visible or
     * refreshing, incremented on load-more, and stepped back when a later page comes back empty.
     */
    private int startindex;
    /**
     * Tab index from the arguments. getStatus maps it to the status filter, and setTotalText
     * passes it to the host so it can label this tab.
     */
    private int index;
    private EmployeeManagerAdapter mEmployeeManagerAdapter;
    /**
     * The list handed to the adapter. It is only cleared and refilled in place, and the adapter's
     * row positions index into it.
     */
    private List<EmployeeManagerBean.ListBean> dateList = new ArrayList<>();
    private AccountCorderViewModel mAccountCorderViewModel;
    private EmployeeManagerViewModel mEmployeeManagerViewModel;
    private OddJobCancelOrderViewModel mOddJobCancelOrderViewModel;
    private AlertView alertView;
    /**
     * Read later by the pay flow's requests, so clicking another row before confirming changes
     * which order gets settled.
     */
    int pPosition; //记录当前点击的条目位置
    private PayPyViewModel model;
    private String jobId;
    /**
     * Cleared to null before each settlement request, filled by getAccountCorderCode, and checked
     * in requestError.
     */
    private String mAccountCorderCode; //接口动态code

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a switch to visible with a context present does anything; hiding the tab starts no
        // request.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mContext != null) {
            // Becoming visible always reloads from the first page, so the reply replaces the list
            // instead of appending to it.
            startindex = 0;
            this.isVisibleToUser = isVisibleToUser;
            if (mEmployeeManagerViewModel == null) {
                mEmployeeManagerViewModel = new EmployeeManagerViewModel(mContext, this, this);
            }

            mEmployeeManagerViewModel.getEmployeeManagerList(getStatus(index), jobId, startindex + "");

            if (mSwipeRefresh != null) {
                // The spinner is turned on in a posted runnable, so it runs after the current
                // main-thread message has finished.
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
    public void onResume() {
        super.onResume();

        // Re-runs the visible-tab reload only when data was already shown and the tab is
        // visible.
        if (dateList != null && dateList.size() > 0 && getUserVisibleHint()) {
            setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Shared by refresh and load-more. It sends whatever startindex currently holds, so callers
     * must set the page first.
     */
    private void initNet() {
        if (mEmployeeManagerViewModel == null) {
            mEmployeeManagerViewModel = new EmployeeManagerViewModel(mContext, this, this);
        }
        mEmployeeManagerViewModel.getEmployeeManagerList(getStatus(index), jobId, startindex + "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; without one, getArguments returns
        // null and the next line throws. A missing "index" reads as 0, which maps to the
        // unfiltered status.
        Bundle arguments = getArguments();
        index = arguments.getInt("index");
        jobId = arguments.getString("jobId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view is attached later by the fragment manager from
        // the returned value.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_employee_manager, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        // Created here, before any pay button can be tapped, so the pay case can call judgePwd on
        // it.
        model = new PayPyViewModel(mContext,this);
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mRecyView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        mRecyView.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
        // The adapter gets dateList itself, so clearing and adding to it in
        // getEmployeeManagerList, followed by notifyDataSetChanged, updates the rows.
        mEmployeeManagerAdapter = new EmployeeManagerAdapter(mContext, mRecyView, dateList, R.layout.item_employee_manager);
        mEmployeeManagerAdapter.setOnLoadMoreListener(this);
        mRecyView.setAdapter(mEmployeeManagerAdapter);
        mEmployeeManagerAdapter.setOnButtonClickListener(new EmployeeManagerAdapter.OnButtonClickListener() {    //关于点击按钮操作
            @Override
            public void onButtonClick(ButtonsBean buttonsBean, final int position) {
                // Remembered for the pay flow, whose password check and settlement replies arrive
                // later without a position.
                pPosition = position;
                // Branches on the button's code string; a null code would throw a
                // NullPointerException from the string switch.
                switch (buttonsBean.getOperateStatusCode()) {
                    case "cancel":
                        // Button index 1 ("确定") confirms; index 0 only closes the dialog.
                        alertView = new AlertView(null, "确定取消订单？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int p) {
                                if (p == 1) {
                                    // Stored in the inherited loadingDiaLog field.
                                    loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                                    if (mOddJobCancelOrderViewModel == null) {
                                        // Created on first use with this fragment as both
                                        // presenters, so the success reply comes back in
                                        // goToOddJobCancelOrder.
                                        mOddJobCancelOrderViewModel = new OddJobCancelOrderViewModel(mContext, EmployeeManagerFragment.this, EmployeeManagerFragment.this);
                                    }
                                    // Uses the final position captured from this click, not
                                    // pPosition, so a later click cannot change which order is
                                    // cancelled.
                                    mOddJobCancelOrderViewModel.goToOddJobCancelOrder(dateList.get(position).getId());
                                }
                            }
                        });
                        alertView.show();
                        break;

                    case "evaluate"://评价
                        Bundle bundle = new Bundle();

                        // Fills the evaluation screen with the order id and the employee's id,
                        // client type and profile fields. The btype "j" and ctype "0" are fixed
                        // codes sent as they stand.
                        EvaluateBean bean = new EvaluateBean();
                        bean.setId(dateList.get(position).getId());
                        bean.setOwner(dateList.get(position).getEmployee_id());
                        bean.setOwnertype(dateList.get(position).getEmployee_client_type());
                        bean.setBtype("j");
                        bean.setCtype("0");
                        bean.setLogo(dateList.get(position).getEmployee().getAvatarpath());
                        bean.setNickName(dateList.get(position).getEmployee().getNickname());
                        bean.setName(dateList.get(position).getEmployee().getName());
                        bean.setCreditCount(dateList.get(position).getEmployee().getCredit());
                        bean.setPhone(dateList.get(position).getEmployee().getPhone());
                        bundle.putSerializable("DetailBean", bean);

                        ActivityNavigator.navigator().navigateTo(EvaluateHirerActivity.class, bundle);
                        break;

                    case "delete":
                        ToastUtils.showShort(mContext, "暂时没有删除接口");

                        break;

                     case "pay":   //去支付
                        if(model != null){
                            // The answer comes back asynchronously in getHasPwd, which continues
                            // the flow for the row in pPosition.
                            model.judgePwd();
                        }
                        break;

                    default:
                        Intent intent = new Intent();
                        intent.putExtra("orderid", dateList.get(position).getId());
                        // The schedule list is cast to ArrayList so it can be passed as a
                        // Serializable extra.
                        intent.putExtra("jobtime", (ArrayList) dateList.get(position).getSchedules());
                        intent.putExtra("start_date", dateList.get(position).getStart_date());
                        intent.putExtra("end_date", dateList.get(position).getEnd_date());
                        // Joins province, city, area and village with no separators; for example,
                        // parts "A", "B", "C" and "D" give "ABCD".
                        String address = dateList.get(position).getJob_info().getProvince_name() + dateList.get(position).getJob_info().getCity_name() + dateList.get(position).getJob_info().getArea_name() + dateList.get(position).getJob_info().getVillage_name();
                        intent.putExtra("address", address);
                        ActivityNavigator.navigator().navigateTo(EmployeeAttendanceActivity.class, intent);
                        break;
                }
            }
        });

        // A tap on the row itself, rather than on one of its buttons, opens the order details by
        // id.
        mEmployeeManagerAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("orderid", dateList.get(position).getId());
                ActivityNavigator.navigator().navigateTo(HirerOddJobDetailsActivity.class, intent);
            }
        });
        // A tab made visible before its view existed loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onRefresh() {
        // Returning to page 0 makes the reply replace the list rather than append to it.
        startindex = 0;
        initNet();
    }

    @Override
    public void onLoadMore() {
        // Moves on to the next page; if that page comes back empty, getEmployeeManagerList moves
        // the index back so the next load-more asks for the same page again.
        startindex++;
        initNet();
    }

    @Override
    public void getEmployeeManagerList(EmployeeManagerBean employeeManagerBean) {
        // The spinner and the load-more footer are both stopped before the null check, so a null
        // reply still ends the loading state.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mEmployeeManagerAdapter.completeLoadMore();

        if (employeeManagerBean != null) {
            // Passes the server's total to the host activity for this tab's title.
            setTotalText(employeeManagerBean.getTotal());
            // Page 0 drops the old rows first. On a later page an empty reply undoes the
            // increment, for example startindex 3 goes back to 2, and nothing is added.
            if (startindex == 0) {
                dateList.clear();
            } else if (employeeManagerBean.getList().size() <= 0) {
                startindex--;
                Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
            }
            dateList.addAll(employeeManagerBean.getList());
            mEmployeeManagerAdapter.notifyDataSetChanged();

            // The empty view is shown only when page 0 comes back with no rows. After a later
            // page, its visibility is left as it was.
            if (dateList != null && dateList.size() > 0) {
                ll_list_empty.setVisibility(View.GONE);
            } else if (startindex == 0) {
                ll_list_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTotalText(String totalText) {
        // Only the EmployeeManagerActivity host is updated; any other host ignores the total.
        if (mActivity instanceof EmployeeManagerActivity) {
            ((EmployeeManagerActivity) mActivity).setTitleText(index, totalText);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mEmployeeManagerViewModel != null) {
            // Forwards the view and fragment teardown to the list view model; the other view
            // models get no such call here.
            mEmployeeManagerViewModel.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEmployeeManagerViewModel != null) {
            mEmployeeManagerViewModel.onDestroy();
        }
    }

    @Override
    public void goToOddJobCancelOrder(String s) {
        // After a cancel succeeds, the list reloads from page 0 so the order's new state appears.
        ToastUtils.showShort(mContext, "取消成功");
        onRefresh();
    }

    /**
     * Tab 0 maps to "" (no filter), tab 3 to "50" and tab 4 to "90". Any other index, such as 1,
     * also falls through to "", so it sends the same filter as tab 0.
     */
    public String getStatus(int index) {
        String status = "";
        switch (index) {
            case 0:
                status = "";
                break;
            case 3:
                status = "50";
                break;
            case 4:
                status = "90";
                break;
        }
        return status;
    }


    @Override
    public void getHasPwd(SetPayPwdBean bean) {
        // An empty or null value ends the flow with no dialog and no navigation.
        String ifSet = bean.getSet();
        if (!TextUtils.isEmpty(ifSet)) {
            if ("1".equals(ifSet)) {
                //说明已经设置密码
                alertView = new AlertView(null, "确定支付订单？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int p) {
                        if (p == 1) {
                            loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                            // Built on the first confirm and then reused, so its callbacks always
                            // read the fields' current values: pPosition, dateList and
                            // mAccountCorderCode.
                            if (mAccountCorderViewModel == null) {
                                mAccountCorderViewModel = new AccountCorderViewModel(mContext, new BasePresenter() {
                                    @Override
                                    public void requestStart() {

                                    }

                                    @Override
                                    public void requestComplete() {
                                        // Dismisses the loading dialog that the confirm click
                                        // showed.
                                        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
                                            loadingDiaLog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void requestNext(String s) {

                                    }
                                    @Override
                                    public void requestError(String detailMsg) {
                                        // Error handling depends on the code the server sent with
                                        // this request. BATCHCONFIRM asks for confirmation despite
                                        // attendance problems; WAITING_PAYMENT points to the
                                        // wallet detail page; any other code, including none, uses
                                        // the base fragment's error handling.
                                        if ("BATCHCONFIRM".equals(mAccountCorderCode)) {
                                            if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
                                                loadingDiaLog.dismiss();
                                            }
                                            if (alertView != null && alertView.isShowing()) {
                                                alertView.dismiss();
                                            }
                                            alertView = new AlertView(null, "此订单有考勤异常,确认结算吗?", null, null, new String[]{"取消", "支付"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int p) {
                                                    if (p == 1) {
                                                        // Cleared so that an error code from the earlier
                                                        // request cannot steer the resent request's error
                                                        // handling.
                                                        mAccountCorderCode = null;
                                                        // Resends the same order with "1" in place of the
                                                        // "0" used for the first request, after the user has
                                                        // confirmed in spite of the attendance problems.
                                                        mAccountCorderViewModel.getAccountCorderData("order", dateList.get(pPosition).getId(), "1");
                                                    }
                                                }
                                            });

                                            // Shows the new dialog 500 ms later. The runnable
                                            // reads alertView when it runs, so it shows whatever
                                            // dialog that field holds at that moment.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    alertView.show();
                                                }
                                            }, 500);

                                        } else if ("WAITING_PAYMENT".equals(mAccountCorderCode)) {
                                            if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
                                                loadingDiaLog.dismiss();
                                            }
                                            if (alertView != null && alertView.isShowing()) {
                                                alertView.dismiss();
                                            }
                                            alertView = new AlertView(null, "该订单已经提交结算，请到【钱包】-【明细】中完成支付", null, null, new String[]{"暂不支付", "去支付"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int position) {
                                                    if (position == 1) {
                                                        // "去支付" opens the wallet detail page; "暂不支付" only
                                                        // closes the dialog.
                                                        ActivityNavigator.navigator().navigateTo(WalletDetailActivity.class);
                                                    }
                                                }
                                            });

                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    alertView.show();
                                                }
                                            }, 500);
                                        } else {
                                            EmployeeManagerFragment.super.requestError(detailMsg);
                                        }
                                    }

                                    @Override
                                    public void logInError() {

                                    }
                                }, new AccountCorderPresenter() {
                                    @Override
                                    public void getAccountCorder(AccountCorderBean accountCorderBean) {
                                        // Copies the settlement reply's ids and amounts into a
                                        // ToPayBean and opens the payment-method screen with it.
                                        ToPayBean payBean = new ToPayBean();
                                        payBean.setMch_id(accountCorderBean.getAchid());
                                        payBean.setOrderid(accountCorderBean.getPaymentid());
                                        payBean.setAllmoney(accountCorderBean.getTotalfee());
                                        payBean.setBaochou(accountCorderBean.getReward());
                                        payBean.setTips(accountCorderBean.getTips());
                                        payBean.setPunishment(accountCorderBean.getPunishment());
                                        payBean.setPingtaifei(accountCorderBean.getPaltincome());
                                        payBean.setBaoxian(accountCorderBean.getInsurancefee());
                                        Intent intent = new Intent();
                                        intent.putExtra("toPayBean", payBean);
                                        ActivityNavigator.navigator().navigateTo(ChooseWayToPayActivity.class, intent);
                                    }

                                    @Override
                                    public void getAccountCorderCode(Object code) {
                                        // Stored by calling toString on the code, so a null code
                                        // would throw here.
                                        mAccountCorderCode = code.toString();
                                    }
                                });
                            }
                            // Cleared before every first request, so that a code left over from an
                            // earlier settlement does not decide how this one's errors are
                            // handled.
                            mAccountCorderCode = null;
                            mAccountCorderViewModel.getAccountCorderData("order", dateList.get(pPosition).getId(), "0");
                        }
                    }
                });
                alertView.show();

            } else { //需要设置密码
                // Any non-empty value other than "1" opens the password setup screen, with the
                // "isfrist" extra set to "1".
                Intent intent = new Intent();
                intent.putExtra("isfrist", "1");
                ActivityNavigator.navigator().navigateTo(WalletResetPwdActivity.class, intent);
            }
        }
    }
}
