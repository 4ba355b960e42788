/*
 * Shows a paged, pull-to-refresh list of employee orders for one status, taken from the "status"
 * argument, and handles the actions offered on each row. Becoming visible, a pull, or a finished
 * order action reloads page 0 through WorkStationViewModel, and reaching the list end asks for the
 * next page. Every list reply lands in getOddOrderDetailsList, which replaces or extends
 * mListBeen, while requestError steps back a failed page. A row's pay button starts a chain: a
 * password check, then a settlement request whose reply opens the payment chooser or, through a
 * stored result code, a confirm or go-to-wallet dialog. Row checkboxes and the header checkbox
 * keep mSelectData and each order's select flag in step.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.oddjob.activity.EmployeeAttendanceActivity;
import com.lanvovia.appdlg.oddjob.activity.EvaluateHirerActivity;
import com.lanvovia.appdlg.oddjob.activity.HirerOddJobDetailsActivity;
import com.lanvovia.appdlg.oddjob.adapter.WorkStationAdapter;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.wallet.activity.ChooseWayToPayActivity;
import com.lanvovia.appdlg.wallet.activity.WalletDetailActivity;
import com.lanvovia.appdlg.wallet.activity.WalletResetPwdActivity;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.oddjob.model.AccountCorderBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.CancleBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderListBean;
import com.lanvovia.data.oddjob.model.OddOrderDetailsBean;
import com.lanvovia.data.oddjob.model.ProtocolCancelDetailBean;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.data.wallet.model.ToPayBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.Wallet.PayPyViewModel;
import com.lanvovia.viewmodel.Wallet.PayViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.PayPyViewPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.PayViewPresenter;
import com.lanvovia.viewmodel.common.OrderOperaButViewModel;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;
import com.lanvovia.viewmodel.oddjob.AccountCorderViewModel;
import com.lanvovia.viewmodel.oddjob.CancelProtocolDetailViewModel;
import com.lanvovia.viewmodel.oddjob.CancleOrderViewModel;
import com.lanvovia.viewmodel.oddjob.CancleTrucskViewModel;
import com.lanvovia.viewmodel.oddjob.DeleteOrderViewModel;
import com.lanvovia.viewmodel.oddjob.WorkStationViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.AccountCorderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolDetailPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleTruskPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.DeleteOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OddLotsPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.WorkStationPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each view model is handed this fragment as its presenter and calls back the matching interface
 * method, so list, pay, cancel, delete and dictionary replies all arrive on this one instance;
 * several of those callbacks do nothing here.
 */
public class WorkStationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, WorkStationPresenter, View.OnClickListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, PayViewPresenter, OddLotsPresenter, SuccessObjectPresenter, CancelProtocolDetailPresenter, DictionaryPresenter, CancleTruskPresenter, CancleOrderPresenter, CancelProtocolPresenter, DeleteOrderPresenter, PayPyViewPresenter {
    private TextView mTvAmount;
    private TextView mIncomeText;
    private TextView mXiaofeiText;
    private TextView mTvServiceMoney;
    private TextView mBaoxianText;
    private TextView mTotalText;
    private LinearLayout mSlidLinear;
    private LinearLayout mDetailLayout;
    /**
     * True while the detail area under the bottom panel is open; both the panel click and a finger
     * lifted on the list read and flip it.
     */
    private boolean isVisvible;
    private ImageView mBottomPanel;
    private NewOrderButtonView mODLVButton;
    private LinearLayout ll_list_empty;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyList;
    private WorkStationAdapter workStationAdapter;
    /**
     * Passed to the adapter when it is built and afterwards only changed in place (clear, addAll,
     * select flags), each time followed by notifyDataSetChanged.
     */
    private List<EmployeeOrderBean> mListBeen = new ArrayList<>();
    /**
     * Holds the rows of mListBeen whose select flag is true; the row and header checkbox listeners
     * add and remove entries so the two stay in step.
     */
    private List<EmployeeOrderBean> mSelectData = new ArrayList<>();
    /**
     * Zero-based page last requested; 0 means the next reply replaces the list, anything higher
     * means it is appended.
     */
    private int pageIndex;
    /**
     * Set by onLoadMore and cleared when the reply or an error arrives, so requestError knows
     * whether a page step must be undone.
     */
    private boolean loadingMore;
    private boolean isList;
    private String jobId;
    private RelativeLayout mRlBottom;
    /**
     * Set before mCbSelect is changed from code, so the header listener can tell a user's uncheck
     * after select-all (clear everything) from a sync caused by one row being deselected (keep the
     * rest).
     */
    private boolean isCheackedAll;
    private CheckBox mCbSelect;
    private WorkStationViewModel workStationViewModel;
    private DictionaryViewModel dictionaryViewModel;
    private CancleTrucskViewModel cancleTrucskViewModel;
    private String dataValue = "0";
    private String cancelCause = null;
    private String startMinute = null;
    private String cancelPrice = null;
    private CancleOrderViewModel cancleOrderViewModel;
    private PayViewModel model;
    /**
     * "1" or "2" depending on which action sheet entry in showForceStopSelect was chosen.
     */
    private String compensatoryType;
    private double compensatoryPayment;
    private int compensatoryTrusty;
    private CancelProtocolDetailViewModel cancelProtocolDetailViewModel;
    private PayPyViewModel payPyViewModel;
    /**
     * Order status read from the arguments; sent as a string as the first argument of every list
     * request.
     */
    private int index;
    /**
     * Only one settlement dialog is kept; an open one is dismissed before a new one replaces it.
     */
    private AlertView alertView;
    private double price;
    private boolean isVisibleToUser;
    private OrderOperaButViewModel mOddHandleOrderViewModel;
    private AccountCorderViewModel mAccountCorderViewModel;
    /**
     * Result code from the latest settlement reply, stored by getAccountCorderCode and read by
     * that request's requestError.
     */
    private String mAccountCorderCode;
    /**
     * Order whose pay button was tapped last; its id is sent with both settlement requests.
     */
    EmployeeOrderBean payOrder;
    private DeleteOrderViewModel mDeleteOrderViewModel;
    private int position = -1;
    private OddOrderDetailsBean.ButtonListBean buttonBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing "status" key yields 0, as Bundle.getInt
        // does by default.
        index = getArguments().getInt("status");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root params are not resolved against the
        // container. initView runs before initNet, and the spinner it posts appears even before
        // any request is made.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.fragment_workstation, null);
        initView(inflate);
        initNet();
        return inflate;
    }

    /**
     * The null checks keep instances already made, for example a WorkStationViewModel created by
     * setUserVisibleHint before the view existed, or ones kept across a rebuilt view.
     */
    private void initNet() {
        if (payPyViewModel == null) payPyViewModel = new PayPyViewModel(mContext, this);
        if (mOddHandleOrderViewModel == null) mOddHandleOrderViewModel = new OrderOperaButViewModel(mContext, this, this);
        if (dictionaryViewModel == null) dictionaryViewModel = new DictionaryViewModel(mContext, this, this);
        if (cancleTrucskViewModel == null) cancleTrucskViewModel = new CancleTrucskViewModel(mContext, this, this);
        if (cancleOrderViewModel == null) cancleOrderViewModel = new CancleOrderViewModel(mContext, this, this, this);
        if (model == null) model = new PayViewModel(mContext, this);
        if (workStationViewModel == null) workStationViewModel = new WorkStationViewModel(mContext, this, this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only when a list is already loaded and the fragment has been shown.
        // isVisibleToUser follows the latest hint, so only the page currently shown reloads page 0
        // on resume.
        if (mListBeen != null && mListBeen.size() > 0 && isVisibleToUser) {
            setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // A hint of false only records the flag; a true hint always restarts from page 0, even
        // when rows are already shown.
        if (isVisibleToUser) {
            pageIndex = 0;
            isList = false;
            this.isVisibleToUser = isVisibleToUser;
            // The hint can arrive before onCreateView has run initNet, so the list view model may
            // have to be created here; initNet then keeps this instance.
            if (workStationViewModel == null) workStationViewModel = new WorkStationViewModel(mContext, this, this);


            // The reply comes back in getOddOrderDetailsList, where pageIndex 0 makes it replace
            // the current rows.
            workStationViewModel.getOddOrderDetailsList("" + index, pageIndex);
            // mSwipeRefresh is still null when the hint precedes the view; in that case the
            // spinner posted by initView covers this load.
            if (mSwipeRefresh != null) {
                // The spinner is switched on in a later pass of this thread's message queue rather
                // than in the middle of the hint call.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefresh.setRefreshing(true);
                    }
                });
            }
        }

    }

    private void initView(View view) {
        mTvAmount = (TextView) view.findViewById(R.id.tv_amount);
        mIncomeText = (TextView) view.findViewById(R.id.income_text);
        mXiaofeiText = (TextView) view.findViewById(R.id.xiaofei_text);
        mTvServiceMoney = (TextView) view.findViewById(R.id.tv_service_money);
        mBaoxianText = (TextView) view.findViewById(R.id.baoxian_text);
        mTotalText = (TextView) view.findViewById(R.id.total_text);
        mSlidLinear = (LinearLayout) view.findViewById(R.id.slid_linear);
        mBottomPanel = (ImageView) view.findViewById(R.id.bottom_panel);
        mODLVButton = (NewOrderButtonView) view.findViewById(R.id.odlv_button);
        mDetailLayout = (LinearLayout) view.findViewById(R.id.detail_layout);
        mCbSelect = (CheckBox) view.findViewById(R.id.cb_select);
        ll_list_empty = (LinearLayout) view.findViewById(R.id.ll_list_empty);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRecyList = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRlBottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        mRecyList.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        mSwipeRefresh.setOnRefreshListener(this);
        workStationAdapter = new WorkStationAdapter(mActivity, mRecyList, mListBeen, R.layout.adapter_item_workstation);
        mRecyList.setAdapter(workStationAdapter);

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
        mSwipeRefresh.setOnRefreshListener(this);

        // Turned off again by getOddOrderDetailsList, requestError or logInError, whichever
        // arrives first.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });

        mBottomPanel.setOnClickListener(this);
        workStationAdapter.setOnLoadMoreListener(this);
        workStationAdapter.setButtOnClick(new WorkStationAdapter.onButtOnClick() {
            @Override
            public void buttonOnClick(ButtonsBean buttonBean, EmployeeOrderBean itemBean) {
                // The tapped order is kept because the pay flow finishes in getHasPwd, which reads
                // payOrder's id when it runs.
                payOrder = itemBean;
                // Any operate code other than "pay" or "evaluate" opens the attendance screen for
                // that order.
                switch (buttonBean.getOperateStatusCode()) {
                    case "pay": //支付
                        if (payPyViewModel != null) {
                            // Only starts the password check; the settlement request is sent from
                            // getHasPwd once the check replies.
                            payPyViewModel.judgePwd();
                        }
                        break;
                    case "evaluate"://评价
                        ActivityNavigator.navigator().navigateTo(EvaluateHirerActivity.class);
                        break;
                    default://考勤
                        Intent intent2 = new Intent();
                        intent2.putExtra("orderid", itemBean.getId());
                        // The cast only succeeds if getSchedules returns an ArrayList at run time.
                        intent2.putExtra("jobtime", (ArrayList) itemBean.getSchedules());
                        intent2.putExtra("start_date", itemBean.getStart_date());
                        intent2.putExtra("end_date", itemBean.getEnd_date());
                        // The four name parts are joined with no separator, so province "A", city
                        // "B", area "C" and village "D" give "ABCD"; getJob_info must be non-null.
                        String address2 = itemBean.getJob_info().getProvince_name() + itemBean.getJob_info().getCity_name() + itemBean.getJob_info().getArea_name() + itemBean.getJob_info().getVillage_name();
                        intent2.putExtra("address", address2);
                        ActivityNavigator.navigator().navigateTo(EmployeeAttendanceActivity.class, intent2);
                        break;
                }
            }
        });
        // The slide bar and amount text start hidden, and nothing in this fragment shows them
        // again.
        mSlidLinear.setVisibility(View.GONE);
        mTvAmount.setVisibility(View.GONE);
        mRecyList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger lifted on the list while the detail area is open closes it and consumes
                // the event, so that tap does not also click a row; when it is closed the event
                // passes on and scrolling and clicks work as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isVisvible) {
                        mDetailLayout.setVisibility(View.GONE);
                        mBottomPanel.setImageResource(R.mipmap.up_pay_img);
                        isVisvible = false;
                        return true;
                    } else {
                        return false;
                    }
                }

                return false;
            }
        });
        workStationAdapter.setOnCheckedChangeListener(new WorkStationAdapter.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position) {
                // Flips the tapped row's select flag and adds it to or removes it from
                // mSelectData.
                if (mListBeen.get(position).getSelect()) {
                    mListBeen.get(position).setSelect(false);
                    mSelectData.remove(mListBeen.get(position));
                    workStationAdapter.notifyDataSetChanged();
                } else {
                    mListBeen.get(position).setSelect(true);
                    mSelectData.add(mListBeen.get(position));
                    workStationAdapter.notifyDataSetChanged();
                }
                // The header box mirrors whether every row is selected. With three rows all
                // selected, deselecting one leaves 2 of 3, so isCheackedAll goes false first and
                // the setChecked(false) that follows finds it false, skipping the clear-all branch
                // and keeping the other two selected. Selecting the last missing row triggers the
                // header's select-all branch, which refills mSelectData with every row.
                if (mSelectData != null && mSelectData.size() == mListBeen.size()) {
                    isCheackedAll = true;
                    mCbSelect.setChecked(true);
                } else {
                    isCheackedAll = false;
                    mCbSelect.setChecked(false);
                }
            }
        });
        workStationAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The adapter position is used directly as an index into mListBeen.
                intent.putExtra("orderid", mListBeen.get(position).getId());
                ActivityNavigator.navigator().navigateTo(HirerOddJobDetailsActivity.class, intent);
            }
        });
        mCbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking selects every row and rebuilds mSelectData from the full list.
                // Unchecking clears all rows only if everything was selected before; an uncheck
                // caused by a single row is left alone.
                if (mCbSelect.isChecked()) {
                    isCheackedAll = true;
                    mSelectData.clear();
                    mSelectData.addAll(mListBeen);
                    for (int i = 0; i < mListBeen.size(); i++) {
                        mListBeen.get(i).setSelect(true);
                    }
                    workStationAdapter.notifyDataSetChanged();
                } else if (isCheackedAll) {
                    for (int i = 0; i < mListBeen.size(); i++) {
                        mListBeen.get(i).setSelect(false);
                    }
                    workStationAdapter.notifyDataSetChanged();
                    mSelectData.clear();
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // Only resets paging; the old rows stay visible until the page-0 reply arrives and
        // getOddOrderDetailsList clears them.
        isList = false;
        pageIndex = 0;
        workStationViewModel.onDestroy();
        workStationViewModel.getOddOrderDetailsList("" + index, pageIndex);
    }

    @Override
    public void getOddOrderDetailsList(EmployeeOrderListBean orderListBean) {
        // The spinner and the load-more footer are reset first, so this also happens on the early
        // return for an empty later page.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        workStationAdapter.completeLoadMore();
        loadingMore = false;
        List<EmployeeOrderBean> list = new ArrayList<>();
        // getList() must not be null, since its size is read without a check.
        if (orderListBean.getList().size() > 0) {
            list.addAll(orderListBean.getList());
        }
        if (pageIndex == 0) {
            // isCheackedAll is set false before setChecked(false), so the header listener skips
            // its clear branch; the selection is already cleared here.
            mListBeen.clear();
            mSelectData.clear();
            isCheackedAll = false;
            mCbSelect.setChecked(false);
        } else {
            // An empty later page only shows a toast and returns. The list stays as it was, and
            // pageIndex steps back so the same page is requested next time.
            if (list == null || list.size() == 0) {
                pageIndex--;
                Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        mListBeen.addAll(list);
        // Each load hides the bottom bar and the row checkboxes, so any selection mode ends with a
        // refresh or a new page.
        mRlBottom.setVisibility(View.GONE);
        workStationAdapter.setHaveCheckBox(false);
        // The empty view is shown only when page 0 brings no rows; on a later page an empty reply
        // has already returned above.
        if (mListBeen != null && mListBeen.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else if (pageIndex == 0) {
            ll_list_empty.setVisibility(View.VISIBLE);
        }
        workStationAdapter.completeLoadMore();
        workStationAdapter.notifyDataSetChanged();
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // Undoes the step made by onLoadMore. If loading page 2 fails, pageIndex goes back from 2
        // to 1 and the next scroll asks for page 2 again. A failed refresh leaves pageIndex at 0,
        // because loadingMore is false then.
        if (loadingMore && pageIndex > 0) {
            pageIndex--;
        }
        loadingMore = false;
        workStationAdapter.completeLoadMore();
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
    }

    @Override
    public void logInError() {
        // Unlike requestError, this leaves pageIndex and loadingMore as they are and only ends the
        // spinner and the loading dialog.
        super.logInError();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_panel:
                // Toggles the detail area and swaps the arrow image; the list's touch listener can
                // also close it.
                if (isVisvible) {
                    mDetailLayout.setVisibility(View.GONE);
                    mBottomPanel.setImageResource(R.mipmap.up_pay_img);
                    isVisvible = false;
                } else if (!isVisvible) {
                    mDetailLayout.setVisibility(View.VISIBLE);
                    mBottomPanel.setImageResource(R.mipmap.down_pay_img);
                    isVisvible = true;
                }
                break;

        }
    }

    @Override
    public void getHasPwd(boolean hasPwd) {
    }

    @Override
    public void hanleLots(String s) {
        // The same full reload from page 0 follows each completed action in the callbacks below,
        // including onSuccess, protocolCancelOrder and cancleOrder.
        onRefresh();
    }

    @Override
    public void onSuccess(boolean success) {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (workStationViewModel != null) {
            // The null checks are needed because several of these view models are created only on
            // demand. payPyViewModel and mAccountCorderViewModel are not handled here and are only
            // released in onDestroy.
            workStationViewModel.onDestroyView();
        }
        if (dictionaryViewModel != null) {
            dictionaryViewModel.onDestroyView();
        }
        if (cancleOrderViewModel != null) {
            cancleOrderViewModel.onDestroyView();
        }
        if (cancleTrucskViewModel != null) {
            cancleTrucskViewModel.onDestroyView();
        }
        if (cancelProtocolDetailViewModel != null) {
            cancelProtocolDetailViewModel.onDestroyView();
        }
        if (mOddHandleOrderViewModel != null) {
            mOddHandleOrderViewModel.onDestroyView();
        }
        if (model != null) {
            model.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workStationViewModel != null) {
            workStationViewModel.onDestroy();
        }
        if (dictionaryViewModel != null) {
            dictionaryViewModel.onDestroy();
        }
        if (cancleOrderViewModel != null) {
            cancleOrderViewModel.onDestroy();
        }
        if (cancleTrucskViewModel != null) {
            cancleTrucskViewModel.onDestroy();
        }
        if (cancelProtocolDetailViewModel != null) {
            cancelProtocolDetailViewModel.onDestroy();
        }
        if (mOddHandleOrderViewModel != null) {
            mOddHandleOrderViewModel.onDestroy();
        }
        if (model != null) {
            model.onDestroy();
        }
        if (payPyViewModel != null) {
            payPyViewModel.onDestroy();
        }
        if (mAccountCorderViewModel != null) {
            mAccountCorderViewModel.onDestroy();
        }
    }


    @Override
    public void protocolCancelDetail(List<ProtocolCancelDetailBean> beanList) {
    }

    @Override
    public void getDictionary(List<DictionaryBean> dictionaryBean) {
    }

    public void showForceStopSelect() {
        // The two entries show the current values of compensatoryTrusty and compensatoryPayment.
        // Either choice stores its type code and then asks for the password check, whose reply
        // continues the flow; cancel picks neither.
        final AlertView actionSheetView = new AlertView("请选择惩罚扣除方式", null, "取消", null, new String[]{"扣除诚信值" + compensatoryTrusty + "分", "扣除违约金" + compensatoryPayment + "元（当天报酬*10%）"}, mContext, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    compensatoryType = "1";
                    model.judgePwd();
                } else if (position == 1) {
                    compensatoryType = "2";
                    model.judgePwd();
                }
            }

        });
        // The sheet opens half a second later on the main thread, not at once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                actionSheetView.show();
            }
        }, 500);

    }


    @Override
    public void getTruskAndMoney(List<CancleBean> cancleBeen) {
    }

    @Override
    public void protocolCancelOrder(String cancleString) {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        onRefresh();
    }

    @Override
    public void cancleOrder(String cancleString) {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        onRefresh();
    }

    @Override
    public void onDeleteOrderSuccess(boolean success) {
        // Reloads only on success; a failed delete leaves the list as it is.
        if (success) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page before requesting it. If the reply is empty,
        // getOddOrderDetailsList steps it back, and if the request fails, requestError does.
        pageIndex++;
        loadingMore = true;
        // Hides the pull spinner so only the adapter's load-more footer shows progress.
        mSwipeRefresh.setRefreshing(false);
        workStationViewModel.getOddOrderDetailsList("" + index, pageIndex);
    }

    @Override
    public void getHasPwd(SetPayPwdBean setPayPwdBean) {
        String isSet = setPayPwdBean.getSet();
        // A missing or empty flag ends the flow without any dialog or screen.
        if (TextUtils.isEmpty(isSet)) return;
        // "1" means a pay password exists, so settlement is requested; any other value opens the
        // password set-up screen instead.
        if ("1".equals(isSet)) {
            loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
            // Created once and then reused. Its callbacks read payOrder and mAccountCorderCode when
            // they run, not when they were created.
            if (mAccountCorderViewModel == null) {
                // requestComplete closes the loading dialog opened just above; requestStart,
                // requestNext and logInError do nothing here.
                mAccountCorderViewModel = new AccountCorderViewModel(mContext, new BasePresenter() {
                    @Override
                    public void requestStart() {

                    }

                    @Override
                    public void requestComplete() {
                        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
                            loadingDiaLog.dismiss();
                        }
                    }

                    @Override
                    public void requestNext(String msg) {

                    }

                    @Override
                    public void requestError(String msg) {
                        // Branches on the code last stored by getAccountCorderCode. The field is
                        // cleared before each request, so it only holds a code from the current
                        // reply.
                        if ("BATCHCONFIRM".equals(mAccountCorderCode)) {
                            if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
                                loadingDiaLog.dismiss();
                            }
                            if (alertView != null && alertView.isShowing()) {
                                alertView.dismiss();
                            }
                            // The user is asked to confirm settling despite attendance issues;
                            // choosing the second button clears the code and sends the same order
                            // again with the last argument "1" instead of "0".
                            alertView = new AlertView(null, "此订单有考勤异常,确认结算吗?", null, null, new String[]{"取消", "支付"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (position == 1) {
                                        mAccountCorderCode = null;
                                        mAccountCorderViewModel.getAccountCorderData("order", payOrder.getId(), "1");
                                    }
                                }
                            });
                            // The dialog opens half a second later, after the loading dialog has
                            // been dismissed.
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
                            // The order already has a pending settlement, so the dialog's second
                            // button leads to the wallet detail screen instead of sending a new
                            // request.
                            alertView = new AlertView(null, "该订单已经提交结算，请到【钱包】-【明细】中完成支付", null, null, new String[]{"暂不支付", "去支付"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    if (position == 1) {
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
                            // Goes straight to BaseFragment's requestError and skips this class's
                            // override, so pageIndex, loadingMore and the list spinner are not
                            // touched.
                            WorkStationFragment.super.requestError(msg);
                        }
                    }

                    @Override
                    public void logInError() {

                    }
                }, new AccountCorderPresenter() {
                    @Override
                    public void getAccountCorder(AccountCorderBean accountCorderBean) {
                        // Copies the settlement reply field by field into the bean the payment
                        // chooser expects, then opens that screen with it.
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
                    public void getAccountCorderCode(Object o) {
                        // Stores the code as text; requestError reads it to choose a dialog.
                        mAccountCorderCode = o.toString();
                    }
                });
            }
            mAccountCorderCode = null;
            // The first request always sends "0"; "1" is sent only after the user confirms in the
            // attendance warning dialog.
            mAccountCorderViewModel.getAccountCorderData("order", payOrder.getId(), "0");
        } else {
            Intent intent = new Intent();
            // The password set-up screen is opened with "isfrist" set to "1".
            intent.putExtra("isfrist", "1");
            ActivityNavigator.navigator().navigateTo(WalletResetPwdActivity.class, intent);
        }

    }
}
