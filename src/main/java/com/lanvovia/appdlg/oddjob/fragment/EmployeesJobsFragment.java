/*
 * Shows one tab of a worker's odd-job orders as a paged, pull-to-refresh list and carries out the
 * actions behind each order's buttons. The list loads when the tab becomes visible, on swipe and
 * at the end of the list, and every response lands in getEmployeeOddList, which fills the list
 * object the adapter also reads. Button taps go through confirmation alerts to view models; their
 * success callbacks dismiss the shared loading dialog and reload page 0. buttOnClick records
 * buttonBean and itemBean, and the later cancel, dictionary, success and password callbacks read
 * them, so those callbacks rely on a button tap having come first.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.view.swipemenulistview.SwipeMenu;
import com.common.view.swipemenulistview.SwipeMenuCreator;
import com.common.view.swipemenulistview.SwipeMenuItem;
import com.common.view.swipemenulistview.SwipeMenuListView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.activity.EmployeeOddDetailsActivity;
import com.lanvovia.appdlg.oddjob.activity.EmployeeOddJobDetailsActivity;
import com.lanvovia.appdlg.oddjob.activity.EvaluateEmployeeActivity;
import com.lanvovia.appdlg.oddjob.activity.EvaluateHirerActivity;
import com.lanvovia.appdlg.oddjob.adapter.EmployeeOddAdapter;
import com.lanvovia.appdlg.oddjob.view.EmployeeOrderCheckDialog;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.activity.PaymentActivity;
import com.lanvovia.appdlg.wallet.activity.PublicInputPwdActivity;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.model.EvaluateBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.CancleBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderItemBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderListBean;
import com.lanvovia.data.oddjob.model.ProtocolCancelDetailBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.Wallet.PayViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.PayViewPresenter;
import com.lanvovia.viewmodel.common.OrderOperaButViewModel;
import com.lanvovia.viewmodel.common.ShareViewModel;
import com.lanvovia.viewmodel.common.presenter.SharePresenter;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;
import com.lanvovia.viewmodel.oddjob.CancelProtocolDetailViewModel;
import com.lanvovia.viewmodel.oddjob.CancleOrderViewModel;
import com.lanvovia.viewmodel.oddjob.CancleTrucskViewModel;
import com.lanvovia.viewmodel.oddjob.DeleteOrderViewModel;
import com.lanvovia.viewmodel.oddjob.OddEmployeeViewModel;
import com.lanvovia.viewmodel.oddjob.OddJobCancelOrderViewModel;
import com.lanvovia.viewmodel.oddjob.OrderChildSubmitViewModel;
import com.lanvovia.viewmodel.oddjob.OrderClockOutViewModel;
import com.lanvovia.viewmodel.oddjob.OrderClockinViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolDetailPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleTruskPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.DeleteOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeOddPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OddJobCancelOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderChildSubmitPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderClockOutPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderClockinPresenter;
import com.example.umengshare.UmengShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Most view models are built with this fragment as their presenter, so their results come back
 * through the interface methods below and all work on this one instance's fields.
 */
public class EmployeesJobsFragment extends BaseFragment implements EmployeeOddPresenter,
        SwipeRefreshLayout.OnRefreshListener, SwipeMenuListView.OnLoadMoreListener,
        DeleteOrderPresenter, SharePresenter, EmployeeOddAdapter.onButtOnClick,
        EmployeeOddAdapter.onAssistButtOnClick, SuccessObjectPresenter, PayViewPresenter,
        DictionaryPresenter, CancleOrderPresenter, CancleTruskPresenter, CancelProtocolPresenter,
        CancelProtocolDetailPresenter, OrderClockinPresenter, BasePresenter , OrderClockOutPresenter,
        OrderChildSubmitPresenter , OddJobCancelOrderPresenter{
    /**
     * Created lazily in setUserVisibleHint, not in initData. onRefresh and loadMore call it
     * without a null check, so they need the tab to have been made visible once while an activity
     * was attached.
     */
    private OddEmployeeViewModel mEmployeeViewModel;
    /**
     * The same list object is handed to EmployeeOddAdapter, so it is cleared and refilled in place
     * rather than reassigned, and notifyDataSetChanged then shows the new rows. Item clicks also
     * index into it by position.
     */
    private List<EmployeeOrderBean> mOrderItemBeanList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout ll_list_empty;
    private SwipeMenuListView mMenuListview;
    private EmployeeOddAdapter mOddAdapter;
    /**
     * Zero-based page of the list request. At 0 the next response replaces the list; at any higher
     * value it is appended.
     */
    private int pageIndex = 0;
    /**
     * Set only between loadMore and the next list response or error, so requestError knows whether
     * to step pageIndex back.
     */
    private boolean loadingMore;
    private DeleteOrderViewModel mDeleteOrderViewModel;
    /**
     * Set to true only when setUserVisibleHint actually starts a load, and cleared when the tab is
     * hidden. onResume and initData read this flag instead of getUserVisibleHint.
     */
    private boolean isVisibleToUser;

    private ShareViewModel mShareViewModel;
    private OrderOperaButViewModel operaButViewModel;
    private AlertView alertView;
    /**
     * Last tapped button from buttOnClick. onSuccess, getHasPwd, getDictionary and
     * protocolCancelDetail read its codes later, so it must be set before those callbacks fire.
     */
    private ButtonBean buttonBean;
    private DictionaryViewModel dictionaryViewModel;
    private CancleOrderViewModel cancleOrderViewModel;
    /**
     * Order row of the last buttOnClick tap, read by the cancellation, force-stop and payment
     * callbacks. buttonOnClick and assistButtOnClick use their own parameters and leave this field
     * unchanged.
     */
    private EmployeeOrderItemBean itemBean;
    /**
     * Dictionary code of the chosen cancel reason. getDictionary resets it to the first entry each
     * time the reason picker is built.
     */
    private String cancelCause = null;
    private CancleTrucskViewModel cancleTrucskViewModel;
    /**
     * Minutes since work started, taken from the first cancel-protocol detail. It is also shown
     * later in the status-21 prompt of getDictionary.
     */
    private String startMinute = null;
    private String cancelPrice = null;
    private PayViewModel model;
    /**
     * Penalty values from getTruskAndMoney. Together with compensatoryType they feed the penalty
     * choice sheet and the payment extras in getHasPwd.
     */
    private int compensatoryTrusty;
    private double compensatoryPayment;
    private double price;
    private String compensatoryType;
    private CancelProtocolDetailViewModel cancelProtocolDetailViewModel;
    /**
     * Tab position from the fragment arguments. getStatus turns it into the status filter for
     * every list request.
     */
    private int index;
    /**
     * Shared loading dialog. It is shown just before most requests and dismissed by whichever
     * success or error callback comes back; each new request replaces the reference.
     */
    private Dialog dialog;
    private OrderClockinViewModel orderClockinViewModel ;
    private OrderClockOutViewModel orderClockOutViewModel ;
    private OrderChildSubmitViewModel orderChildSubmitViewModel ;
    private OddJobCancelOrderViewModel mOddJobCancelOrderViewModel ;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null. A bundle without "index" yields 0, which getStatus maps
        // to an empty filter.
        index = getArguments().getInt("index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        View inflate = inflater.inflate(R.layout.fragment_odd_employees, null);
        initView(inflate);
        // initView must run first, because initData registers listeners on the views it looks up.
        initData();
        // A tab made visible before its view existed loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hiding the tab clears the local flag, so onResume on a hidden tab does not reload.
        if (!isVisibleToUser) {
            this.isVisibleToUser = false;
        }
        // mActivity is null before the fragment is attached. In that case no load starts here; it
        // waits for onCreateView, which calls this method again when the hint is already true.
        if (isVisibleToUser && mActivity != null) {
            // Showing the tab always restarts at page 0, so the response replaces the list instead
            // of appending to it.
            pageIndex = 0;
            // The flag is set here and cleared when the tab is hidden.
            this.isVisibleToUser = isVisibleToUser;
            if (mEmployeeViewModel == null) {
                mEmployeeViewModel = new OddEmployeeViewModel(mActivity, this, this);
            }
            mEmployeeViewModel.getOddEmployeeList(getStatus(index), pageIndex);

            // Scrolls back to the top row so the user sees the reloaded first page.
            if (mMenuListview != null && mMenuListview.getFirstVisiblePosition() >= 0) {
                mMenuListview.setSelection(0);
            }
            if (mSwipeRefresh != null) {
                // The spinner is switched on through a posted Runnable, so it takes effect after
                // the current main-thread call returns.
                new Handler().post(new Runnable() {
                    @Override public void run() {
                        mSwipeRefresh.setRefreshing(true);
                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment reloads page 0 only when rows are already shown and the tab is
        // flagged visible. For example, three rows on a visible tab trigger a fresh request, while
        // an empty list waits for a swipe or a new visible hint.
        if (mOrderItemBeanList != null && mOrderItemBeanList.size() > 0 && isVisibleToUser)
            setUserVisibleHint(isVisibleToUser);
    }

    private void initData() {
        // Each view model here is created at most once and reports back to this fragment through
        // the presenter interfaces it implements.
        if(model == null){
            model = new PayViewModel(mContext, this);
        }

        if (operaButViewModel == null) {
            operaButViewModel = new OrderOperaButViewModel(mContext, this, this);
        }

        if (dictionaryViewModel == null) {
            dictionaryViewModel = new DictionaryViewModel(mContext, this, this);
        }

        if (cancleOrderViewModel == null) {
            cancleOrderViewModel = new CancleOrderViewModel(mContext, this, this, this);
        }

        if (cancleTrucskViewModel == null) {
            cancleTrucskViewModel = new CancleTrucskViewModel(mContext, this, this);
        }

        // Swipe-to-refresh uses the orange accent colour and routes to onRefresh.
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#ffb353"));
        mSwipeRefresh.setOnRefreshListener(this);
        // True here only if setUserVisibleHint already started a load on this instance before the
        // view was built.
        if (isVisibleToUser) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
        // Unlike the view models above, this one is created on every initData call, so a rebuilt
        // view gets a new instance.
        mDeleteOrderViewModel = new DeleteOrderViewModel(mActivity, this, this);
        mMenuListview.setOnLoadMoreListener(this);

        mMenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The row position indexes straight into the shared list. The details screen
                // receives the order id under the key "orderid".
                intent.putExtra("orderid", mOrderItemBeanList.get(position).getId());
                ActivityNavigator.navigator().navigateTo(EmployeeOddJobDetailsActivity.class, intent);
            }
        });
    }

    private void initView(View inflate) {
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mMenuListview = (SwipeMenuListView) inflate.findViewById(R.id.menu_listview);
        mMenuListview.setParentRefreshlayout(mSwipeRefresh);
        // The adapter gets the shared list object, and this fragment receives its main button
        // taps.
        mOddAdapter = new EmployeeOddAdapter(mActivity, mOrderItemBeanList);
        mMenuListview.setAdapter(mOddAdapter);
        mOddAdapter.setShareBtnClick(new EmployeeOddAdapter.onShareBtnClick() {
            @Override
            public void share(EmployeeOrderItemBean bean) {
                // The share view model is made on the first share, and its answer returns through
                // onShareData. A null row bean sends no request.
                if (mShareViewModel == null)
                    mShareViewModel = new ShareViewModel(mContext, EmployeesJobsFragment.this);
                if (bean != null)
                    mShareViewModel.getShareData(bean.getJobId());
            }
        });
        mOddAdapter.setButtOnClick(this);

        mMenuListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                return false;
            }
        });

        mMenuListview.setMenuCreator(new SwipeMenuCreator() {
            @Override public void create(SwipeMenu menu) {

            }
        });
    }

    public void addCHMenu(SwipeMenu menu) {
        // Builds a delete item with id 1, white title colour, and icon and width from resources,
        // using the application context.
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
        deleteItem.setIcon(R.mipmap.delete);
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        deleteItem.setId(1);
        deleteItem.setTitleColor(0xffffffff);
        menu.addMenuItem(deleteItem);
    }

    /**
     * 根据页签索引返回订单状态筛选值
     *
     * @param index
     * @return
     */
    public String getStatus(int index) {
        // Index 0, and any index other than 3 or 4, gives an empty status; 3 gives "50" and 4
        // gives "90". For example, on tab index 4 every list request carries "90".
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
            default:
                break;
        }
        return status;
    }

    @Override
    public void onRefresh() {
        // A refresh always starts over at page 0: it clears the list view's loading state and
        // calls the view model's onDestroy before requesting again. It needs mEmployeeViewModel
        // from setUserVisibleHint. The success callbacks in this fragment call it to reload after
        // each order action.
        pageIndex = 0;
        mEmployeeViewModel.onDestroy();
        mMenuListview.setLoadState(false);
        mSwipeRefresh.setRefreshing(true);
        mEmployeeViewModel.getOddEmployeeList(getStatus(index), pageIndex);
    }

    @Override
    public void loadMore() {
        // pageIndex is advanced before the request and rolled back when the page comes back
        // empty or the request fails. After an empty page 2, the next load-more asks for page 2.
        pageIndex++;
        loadingMore = true;
        // The swipe spinner is turned off, so only the list's own loading state shows while
        // paging.
        mSwipeRefresh.setRefreshing(false);
        mEmployeeViewModel.onDestroy();
        mEmployeeViewModel.getOddEmployeeList(getStatus(index), pageIndex);
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // Undoes the paging step of a failed load-more. Suppose loadMore moved pageIndex from 2 to
        // 3 and the request fails: pageIndex goes back to 2, so the next loadMore asks for page 3
        // again. A failure on page 0 leaves it at 0.
        if (loadingMore && pageIndex > 0) {
            pageIndex--;
        }
        loadingMore = false;
        mMenuListview.setLoadState(false);
        // Also closes any loading dialog left by a button action, because this one error callback
        // serves every view model built with this fragment.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void logInError() {
        super.logInError();
        // A login error stops the spinner and closes the loading dialog, but leaves pageIndex and
        // loadingMore unchanged.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void getEmployeeOddList(EmployeeOrderListBean orderListBean) {
        // The spinner and the load-more state end before the content is checked, so even a null
        // response unlocks the list.
        mSwipeRefresh.setRefreshing(false);
        mMenuListview.setLoadState(false);
        loadingMore = false;
        if (orderListBean != null) {
            List<EmployeeOrderBean> mList = new ArrayList<>();
            // getList is read without a null check, so the response must carry a list, possibly an
            // empty one.
            if (orderListBean.getList().size() > 0) {
                mList.addAll(orderListBean.getList());
            }
            // Page 0 replaces the rows. An empty page 0 clears them and shows the empty view
            // below.
            if (pageIndex == 0) {
                mOrderItemBeanList.clear();
                mOrderItemBeanList.addAll(mList);
            } else {
                // An empty later page shows a no-more toast and returns before
                // notifyDataSetChanged, so the rows already shown stay as they are.
                if (mList == null || mList.size() == 0) {
                    pageIndex--;
                    Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                mOrderItemBeanList.addAll(mList);
            }
            mOddAdapter.notifyDataSetChanged();
            // The empty view is hidden whenever rows arrive, including on later pages, and shown
            // only for an empty page 0.
            if (mList != null && mList.size() > 0) {
                ll_list_empty.setVisibility(View.GONE);
            } else {
                if (pageIndex == 0) {
                    ll_list_empty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override public void onDeleteOrderSuccess(boolean success) {
        // After a delete, the spinner appears on the next main-loop pass and the list reloads one
        // second later through onRefresh, starting again at page 0.
        if (success) {
            Toast.makeText(mContext, "删除成功,正在刷新.", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    onRefresh();
                }
            }, 1000);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    @Override public void onShareData(ShareDataBean bean) {
        if (bean != null) {
            // Opens the share sheet with the task's title, description, details URL and user logo.
            // A null bean shows nothing.
            UmengShareUtil.Builder(mContext).initListener()
                    .initShareAction(bean.getTaskTitle(), bean.getTaskDescription(), bean.getDetailsUrl(), bean.getUserLogo())
                    .open();
        }
    }

    @Override
    public void buttOnClick(ButtonBean bean, EmployeeOrderItemBean itemBean) {
        // Stores this tap for the callbacks that follow; onSuccess, protocolCancelDetail,
        // getDictionary and getHasPwd all read buttonBean and itemBean rather than their own
        // arguments.
        buttonBean = bean;
        this.itemBean = itemBean;

        if (bean.getOperateStatusCode() == 1) {
            // 不操作，啥都不干

        } else if (bean.getOperateStatusCode() == 0 || bean.getOperateStatusCode() == 2) {
            // Codes 0 and 2 return to HomeActivity. CLEAR_TOP with SINGLE_TOP reuses an existing
            // HomeActivity and closes the activities above it in the task.
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);

        } else if (bean.getOperateStatusCode() == 3) {

            // Operate code 3 starts a cancellation. A next status of 50 always fetches the
            // cancel-protocol detail first, and the answer arrives in protocolCancelDetail.
            if (bean.getNextStatusCode() == 50) {
                if (cancelProtocolDetailViewModel == null) {
                    cancelProtocolDetailViewModel = new CancelProtocolDetailViewModel(mContext, this, this);
                }
                cancelProtocolDetailViewModel.getCancleProtocolDetail(itemBean.getBusinessNumber());
            } else if (bean.getNextStatusCode() == 56) {

                if (itemBean != null) {
                    // 需求类型1、2走取消协议详情流程，3直接提示后取消
                    int demandType = itemBean.getDemandType();
                    // With next status 56, demand types 1 and 2 take the same detail path. Demand
                    // type 3 asks for confirmation and then sends the status update at once. Any
                    // other demand type does nothing.
                    if (demandType == 1 || demandType == 2) {

                        if (cancelProtocolDetailViewModel == null) {
                            cancelProtocolDetailViewModel = new CancelProtocolDetailViewModel(mContext, this, this);
                        }
                        cancelProtocolDetailViewModel.getCancleProtocolDetail(itemBean.getBusinessNumber());
                    } else if (demandType == 3) {

                        String content = itemBean.getPostName() + "已经开始工作，现在取消只需要对方支付部分<font color='#F3b764'>报酬或小费</font>，你需要与雇主协商并得到对方同意，确定要取消订单？";
                        alertView = new AlertView(null, content, null, null, new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    // The loading dialog appears only after confirmation;
                                    // whichever result or error callback answers the update
                                    // dismisses it.
                                    dialog = DialogUtils.showLoadingDialog(mContext);
                                    operaButViewModel.updateOrderOperaStatus(bean, itemBean.getBusinessNumber());
                                }
                            }
                        });
                        alertView.show();
                    }
                }
            }
        } else if (bean.getOperateStatusCode() == 60) {
            // Code 60 opens the order details only when the next status is also 60; any other next
            // status does nothing.
            if (bean.getNextStatusCode() == 60) {
                //跳转到详情
                Bundle bundle = new Bundle();
                bundle.putString("businessNumber", itemBean.getBusinessNumber());
                ActivityNavigator.navigator().navigateTo(EmployeeOddDetailsActivity.class, bundle);
            }

        } else {

            // Every other operate code picks a prompt and button labels here. Codes missing from
            // the switch keep all three values null, so they skip the prompt below and update at
            // once.
            String contentMsg = null;
            String cancelTv = null;
            String commitTv = null;
            switch (bean.getOperateStatusCode()) {
                case 7:
                    contentMsg = "有人雇佣我的服务,确定拒绝吗?";
                    cancelTv = "暂不拒绝";
                    commitTv = "确定拒绝";
                    break;
                case 9:
                    contentMsg = "有人邀请,确定拒绝吗?";
                    cancelTv = "暂不拒绝";
                    commitTv = "确定拒绝";
                    break;
                case 20:
                    contentMsg = "确定同意吗?";
                    cancelTv = "暂不同意";
                    commitTv = "确定同意";
                    break;
                case 21:// 开始打卡,gps定位
                    // Clock-in sets empty texts, so once the location check passes it also skips
                    // the prompt and updates straight away.
                    contentMsg = "";
                    cancelTv = "";
                    commitTv = "";
                    EmployeeOrderItemBean.XyCoordinateVo jobCoordinate = itemBean.getXyCoordinateVo();
                    // When either location is missing, the check is skipped and clock-in is
                    // allowed.
                    isWithinArea = true;
                    // Measures the distance from the device's last known position to the job
                    // point, which is built with the Y coordinate as latitude and the X coordinate
                    // as longitude. For example, with a limit of 200, a range of 180 passes and
                    // 250 fails.
                    if (jobCoordinate != null && MApp.getInstance().getMyLatLng() != null) {
                        Float range = AMapUtils.calculateLineDistance(MApp.getInstance().getMyLatLng(),
                                new LatLng(jobCoordinate.getJobYCoordinate(), jobCoordinate.getJobXCoordinate()));
                        if (range <= MApp.dataValueDistance) {
                            isWithinArea = true;
                        } else {
                            isWithinArea = false;
                        }
                    }

                    // A failed area check returns here, before the double-click guard and before
                    // any update.
                    if (bean.getOperateStatusCode() == 21) {
                        if (!isWithinArea) {
                            ToastUtils.showShort(mContext, "请在开工范围内打卡！");
                            return;
                        }
                    }
                    break;
                case 22:
                    contentMsg = "确定收工打卡吗?";
                    cancelTv = "取消";
                    commitTv = "确定";
                    break;
                case 23:
                case 24:
                    contentMsg = "确定完成吗?";
                    cancelTv = "取消";
                    commitTv = "确定完成";
                    break;
                case 54:
                    contentMsg = "对方申请取消订单，您是否同意?";
                    cancelTv = "取消";
                    commitTv = "确定同意";
                    break;
                case 55:
                    contentMsg = "对方申请取消订单，您是否同意?";
                    cancelTv = "取消";
                    commitTv = "不同意";
                    break;
                default:
                    break;
            }


            // The guard runs after the switch, so the out-of-range toast still shows on rapid
            // taps. A tap that isFastDoubleClick flags sends nothing.
            if (isFastDoubleClick()) {
                return;
            }
            if (operaButViewModel == null || itemBean == null)
                return;

            // A confirmation is shown only when all three texts are non-empty, and position 1 is
            // the second label, commitTv. Otherwise the stored buttonBean is sent directly with
            // the row's business number.
            if (!TextUtils.isEmpty(contentMsg) && !TextUtils.isEmpty(cancelTv) && !TextUtils.isEmpty(commitTv)) {
                alertView = new AlertView(null, contentMsg, null, null, new String[]{cancelTv, commitTv}, mContext,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            operaButViewModel.updateOrderOperaStatus(bean, itemBean.getBusinessNumber());
                        }
                    }
                });
                alertView.show();
            } else {
                operaButViewModel.updateOrderOperaStatus(buttonBean, itemBean.getBusinessNumber());
            }
        }

    }

    /**
     * Result of the last clock-in location check. It starts true, and only buttOnClick writes and
     * reads it.
     */
    private boolean isWithinArea = true;

    public void cancel(String businessNubmer) {
        // Shows the loading dialog, then replaces the shared cancleOrderViewModel with one whose
        // request events go to an anonymous presenter. That presenter dismisses the dialog on
        // completion and shows messages and errors as toasts. Later cancleProtocol calls in
        // getDictionary go through this replacement.
        dialog = DialogUtils.showLoadingDialog(mContext);
        cancleOrderViewModel = new CancleOrderViewModel(mContext, new BasePresenter() {
            @Override public void requestStart() {
            }

            @Override public void requestComplete() {
                dialog.dismiss();
            }

            @Override public void requestNext(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override public void requestError(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override public void logInError() {

            }
        }, this, null);
        // The user id is read from the cache under "my_user_id"; the other optional arguments are
        // null or false.
        cancleOrderViewModel.goToCancleOrder(mACache.getAsString("my_user_id"), businessNubmer, null, null, null, null, false, null);
    }

    @Override public void cancleOrder(String nubmer) {
        // Order-cancel result: closes the dialog and reloads from page 0.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        onRefresh();
    }

    @Override public void onSuccess(boolean isSuccess) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // buttonBean must be set before this runs. Only a clock-in tap (code 21) gets the success
        // toast before the reload.
        if (buttonBean.getOperateStatusCode() == 21) {
            ToastUtils.showLong(mContext, "开工打卡成功");
        }
        onRefresh();
    }

    /**
     * 获取是否设置支付密码
     *
     * @param isSetPwd
     */
    @Override public void getHasPwd(boolean isSetPwd) {
        if (isSetPwd) {
            Bundle data = new Bundle();
            // When a payment password exists, payment opens only if the next status is 60, with
            // request code 1. The penalty amount comes from getTruskAndMoney and the type from
            // showForceStopSelect.
            if (buttonBean.getNextStatusCode() == 60) {
                // 跳转到支付页面
                data.putDouble("compensatoryPayment", compensatoryPayment);
                data.putString("businessNum", itemBean.getBusinessNumber());
                data.putString("compensatoryType", compensatoryType);
                data.putDouble("pay", price);
                // danger carries the insurance amount as text. isFarmersInsurance 0 gives "0.0";
                // otherwise the amount string is parsed as a double, so "12.5" stays "12.5" and
                // "8" becomes "8.0".
                data.putString("danger", "" + (itemBean.getIsFarmersInsurance() == 0 ? 0.0 : Double
                        .valueOf(itemBean.getInsuranceAmount()).doubleValue()));
                ActivityNavigator.navigator().navigateTo(PaymentActivity.class, data, 1);
            }

        } else {
            // Without a payment password, the user is sent to the password input screen instead.
            ActivityNavigator.navigator().navigateTo(PublicInputPwdActivity.class);
        }
    }

    @Override public void getDictionary(final List<DictionaryBean> dictionaryBean) {
        // The reason picker needs at least two dictionary entries. The first two label the radio
        // buttons; fewer entries show nothing.
        if (dictionaryBean != null && dictionaryBean.size() >= 2) {
            if (itemBean == null)
                return;

            final String name = itemBean.getPostName();

            View canel_reason = LayoutInflater.from(mContext).inflate(R.layout.cancel_cause_alert, null);
            RadioGroup rg_cancel_type = (RadioGroup) canel_reason.findViewById(R.id.rg_cancel_type);
            RadioButton rb_one = (RadioButton) canel_reason.findViewById(R.id.rb_one);
            RadioButton rb_two = (RadioButton) canel_reason.findViewById(R.id.rb_two);
            rb_one.setText(dictionaryBean.get(0).getDataName());
            rb_two.setText(dictionaryBean.get(1).getDataName());
            // The first reason is the default until the user checks the other button.
            cancelCause = dictionaryBean.get(0).getDataCode();
            rg_cancel_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_one) {
                        cancelCause = dictionaryBean.get(0).getDataCode();
                    } else if (checkedId == R.id.rb_two) {
                        cancelCause = dictionaryBean.get(1).getDataCode();
                    }
                }
            });
            // Status 10 or 20 gets the not-started prompt, and 21 gets the started-minutes prompt
            // using startMinute from protocolCancelDetail. Any other status returns without a
            // dialog. Both prompts send cancelCause, the business number, the order status and the
            // button's operate code with "50".
            switch (itemBean.getStatus()) {
                case 10:
                case 20: {
                    alertView = new AlertView(name + "还没开始，是否要取消订单", null, null, null,
                            new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert,
                            new OnItemClickListener() {
                        @Override public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                dialog = DialogUtils.showLoadingDialog(mContext);
                                cancleOrderViewModel.cancleProtocol(cancelCause, itemBean
                                        .getBusinessNumber(), null, "" + itemBean.getStatus(), "" + buttonBean
                                        .getOperateStatusCode(), "50", null);
                            }
                        }
                    });
                    break;
                }
                case 21: //已经开工多少钟
                    alertView = new AlertView(name + "已经开始" + startMinute + "分钟，确定要取消订单？", null, null, null,
                            new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert,
                            new OnItemClickListener() {
                        @Override public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                dialog = DialogUtils.showLoadingDialog(mContext);
                                cancleOrderViewModel.cancleProtocol(cancelCause, itemBean
                                        .getBusinessNumber(), null, "" + itemBean.getStatus(), "" + buttonBean
                                        .getOperateStatusCode(), "50", null);
                            }
                        }
                    });
                    break;
                default:
                    return;
            }

            //把自定义dialog添加到alertdialog中
            alertView.addExtView(canel_reason);
            alertView.show();
        }
    }

    /**
     * Result of cancleProtocol: closes the dialog and reloads.
     */
    @Override public void protocolCancelOrder(String businessNumber) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        onRefresh();
    }

    @Override public void protocolCancelDetail(List<ProtocolCancelDetailBean> beanList) {
        // Only the first detail entry is used; a null or empty list does nothing.
        if (beanList != null && beanList.size() > 0) {
            ProtocolCancelDetailBean bean = beanList.get(0);
            startMinute = bean.getStartMinute();
            cancelPrice = bean.getCancelPrice();
            // isDuty chooses between a paid-cancel confirmation and the cancel-reason picker
            // reached through the dictionary.
            if (bean.isDuty()) {
                String content = itemBean.getPostName() + "已经开始" + startMinute +
                        "分钟，现在取消只需对方支付<font color='#F3b764'>" +
                        cancelPrice +
                        "元（今天全额佣金）</font>，你需要与雇主协商并得到对方同意，确定要取消订单？";
                alertView = new AlertView(null, content, null, null,
                        new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    dialog = DialogUtils.showLoadingDialog(mContext);
                                    // Sends a copy of the tapped button that keeps its operate
                                    // code. The next status is forced to 56 when the order status
                                    // is 20 and otherwise taken from the tapped button; for
                                    // example, status 20 with next status 50 sends 56.
                                    ButtonBean mButtonBean = new ButtonBean();
                                    mButtonBean.setOperateStatusCode(buttonBean.getOperateStatusCode());
                                    if ("20".equals(String.valueOf(itemBean.getStatus()))) {
                                        mButtonBean.setNextStatusCode(56);
                                    } else {
                                        mButtonBean.setNextStatusCode(buttonBean.getNextStatusCode());
                                    }

                                    // A fresh OrderOperaButViewModel replaces the shared one
                                    // before the update.
                                    operaButViewModel = new OrderOperaButViewModel(mContext, EmployeesJobsFragment.this, EmployeesJobsFragment.this);
                                    operaButViewModel.updateOrderOperaStatus(mButtonBean, itemBean.getBusinessNumber());
                                }
                            }
                        });
                alertView.show();
            } else {
                //雇员取消 订单
                if (dictionaryViewModel == null) {
                    dictionaryViewModel = new DictionaryViewModel(mContext, this, this);
                }
                // Loads the employee cancel reasons; the answer arrives in getDictionary.
                dictionaryViewModel.getDictionaryData("employee.cancel.cause", "0");
            }
        }
    }

    /**
     * 雇员取消订单，佣金，餐标
     *
     * @param cancleBeen
     */
    @Override public void getTruskAndMoney(List<CancleBean> cancleBeen) {
        if (cancleBeen != null && cancleBeen.size() > 0) {
            // Only the first entry is read. Elapsed time is counted in whole minutes since
            // startTimeStamp: 5,400,000 ms elapsed gives 5,400,000 / 1000 / 60 = "90", and integer
            // division drops any remainder.
            CancleBean bean = cancleBeen.get(0);
            long now = System.currentTimeMillis();
            String startMin = (now - Long.valueOf(itemBean.getStartTimeStamp())) / 1000 / 60 + "";
            // The trust penalty is truncated to int for display; the money values are kept as
            // doubles for the payment extras.
            compensatoryTrusty = (int) bean.getCompensatoryTrusty();
            compensatoryPayment = bean.getCompensatoryPayment();
            price = bean.getPrice();
            String content = itemBean.getPostName() + "已经开始" + startMin +
                    "分钟，对方拒绝订单取消，\n您坚持强行终止需<font color='#F3b764'>扣除诚信值" +
                    "（" + compensatoryTrusty + "分）或扣违约金\n" +
                    compensatoryPayment + "元（当天报酬*10%）作为惩罚</font>，\n" +
                    "确定要强行终止？";
            alertView = new AlertView(null, content, null, null, new String[]{"取消", "强行终止"}, mContext,
                    AlertView.Style.Alert, new OnItemClickListener() {
                @Override public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        // Choosing force stop opens the penalty choice sheet.
                        showForceStopSelect();
                    }
                }
            });
            alertView.show();
        }
    }

    public void showForceStopSelect() {
        final AlertView mAlertViewExt = new AlertView("请选择惩罚扣除方式", null, "取消", null,
                new String[]{"扣除诚信值" + compensatoryTrusty + "分", "扣除违约金" + compensatoryPayment + "元（当天报酬*10%）"}, mContext,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override public void onItemClick(Object o, int position) {
                // Position 0 picks the trust deduction as type "1" and position 1 the money
                // deduction as type "2". Either one then asks PayViewModel whether a payment
                // password exists, and the answer comes back in getHasPwd.
                if (position == 0) {
                    compensatoryType = "1";
                    model.judgePwd();
                } else if (position == 1) {
                    compensatoryType = "2";
                    model.judgePwd();
                }
            }
        });
        //延迟显示
        Handler mHandler = new Handler(Looper.getMainLooper());
        // The sheet is shown 500 ms later on the main looper, after the tap on the previous alert
        // has been handled.
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                mAlertViewExt.show();
            }
        }, 500);
    }

    /**
     * 开工打卡
     *
     * @param id
     */
    @Override public void orderClockin(String id) {
        // Clock-in result from orderClockinViewModel: closes the dialog, shows a toast and
        // reloads.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showShort(mContext, "开工打卡成功");
        onRefresh();
    }

    @Override public void orderClockOut(String id) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // A submit_num other than "0" shows how many pieces were submitted, and Integer.valueOf
        // turns "012" into 12. The quantity from the check dialog is therefore expected to be a
        // whole number.
        if (!"0".equals(submit_num)) {
            alertView = new AlertView(null, "您已经成功提交了" + Integer.valueOf(submit_num) + "件", null, null,
                    new String[]{"确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        alertView.dismiss();
                    }
                }
            });
            alertView.show();
        } else {
            ToastUtils.showShort(mContext, "收工打卡成功");
        }
        // Reset so the next clock-out without a quantity shows the plain success toast.
        submit_num = "0";
        onRefresh();
    }

    /**
     * Quantity typed in EmployeeOrderCheckDialog for the pending clock-out or submit, kept as
     * text. "0" means none, and both result callbacks reset it to "0".
     */
    private String submit_num = "0";

    @Override public void getOrderChildSubmit(String id) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Same count alert as orderClockOut, but a count of "0" shows nothing before the reload.
        if (!"0".equals(submit_num)) {
            alertView = new AlertView(null, "您已经成功提交了" + Integer.valueOf(submit_num) + "件", null, null,
                    new String[]{"确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        alertView.dismiss();
                    }
                }
            });
            alertView.show();
        }
        submit_num = "0";
        onRefresh();
    }

    @Override public void goToOddJobCancelOrder(String id) {
        // Cancel result from mOddJobCancelOrderViewModel: closes the dialog, shows a toast and
        // reloads.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showShort(mContext, "取消成功");
        onRefresh();
    }

    @Override
    public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean bean,
            EmployeeOrderItemBean itemBean) {
        // Delete buttons remove the order by business number and employee id, with the answer in
        // onDeleteOrderSuccess. Every other assist button opens the employee evaluation with the
        // whole row.
        if (bean.isDeleteButton()) {
            if (mDeleteOrderViewModel != null) {
                mDeleteOrderViewModel.deleteEmployeeOrder(itemBean.getBusinessNumber(), itemBean.getEmployeeId());
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("DetailBean", itemBean);
            ActivityNavigator.navigator().navigateTo(EvaluateEmployeeActivity.class, bundle);
        }
    }

    @Override
    public void buttonOnClick(ButtonsBean buttonBean, EmployeeOrderBean itemBean) {

         // Second button path, for rows typed EmployeeOrderBean and keyed by string codes; an
         // unknown code does nothing. Requests here use the row's getId rather than a business
         // number.
         switch (buttonBean.getOperateStatusCode()){
             case "clockin"://开工
                 alertView = new AlertView(null, "确定开工打卡？", null, null, new String[]{"取消", "确定"}, mContext,
                         AlertView.Style.Alert, new OnItemClickListener() {
                     @Override public void onItemClick(Object o, int position) {
                         if (position == 1) {
                             // Clock-in sends the order id after confirmation; the result arrives
                             // in orderClockin.
                             dialog = DialogUtils.showLoadingDialog(mContext);
                             if (orderClockinViewModel == null) {
                                 orderClockinViewModel = new OrderClockinViewModel(mContext,
                                         EmployeesJobsFragment.this, EmployeesJobsFragment.this);
                             }
                             orderClockinViewModel.goToOrderClockin(itemBean.getId());
                         }
                     }
                 });
                 alertView.show();
                 break;
             case "clockout"://收工
                 alertView = new AlertView(null, "确定收工打卡？", null, null, new String[]{"取消", "确定"}, mContext,
                         AlertView.Style.Alert, new OnItemClickListener() {
                     @Override public void onItemClick(Object o, int position) {
                         if (position == 1) {

                             // After confirmation, cost accounting type "1" clocks out at once
                             // with no quantity. Type "2" asks for a quantity and sends it as a
                             // child submission, and type "3" asks for a quantity and sends it
                             // with the clock-out. Any other type does nothing.
                             if ("1".equals(itemBean.getJob_info().getCost_accounting_type())) {

                                 dialog = DialogUtils.showLoadingDialog(mContext);
                                 if (orderClockOutViewModel == null) {
                                     orderClockOutViewModel = new OrderClockOutViewModel(mContext,
                                             EmployeesJobsFragment.this, EmployeesJobsFragment.this);
                                 }
                                 // Reset so orderClockOut shows the plain success toast.
                                 submit_num = "0";
                                 orderClockOutViewModel.goToOrderClockOut(itemBean.getId(), null);
                             }
                             else if ("2".equals(itemBean.getJob_info().getCost_accounting_type())) {
                                 final EmployeeOrderCheckDialog orderCheckDialog = new EmployeeOrderCheckDialog(mContext);
                                 orderCheckDialog.setOnConfirmOnClickListener(new EmployeeOrderCheckDialog.OnConfirmOnClickListener() {
                                     @Override
                                     public void OnClick(View v, String msg) {
                                         orderCheckDialog.dismiss();
                                         dialog = DialogUtils.showLoadingDialog(getActivity());
                                         if (orderChildSubmitViewModel == null) {
                                             orderChildSubmitViewModel = new OrderChildSubmitViewModel(mContext,
                                                     EmployeesJobsFragment.this, EmployeesJobsFragment.this);
                                         }
                                         // Kept for getOrderChildSubmit, which shows the submitted
                                         // count.
                                         submit_num = msg;
                                         orderChildSubmitViewModel.goToOrderChildSubmit(itemBean.getId(), msg);
                                     }
                                 });
                                 orderCheckDialog.show();
                             }
                              else if ("3".equals(itemBean.getJob_info().getCost_accounting_type())) {
                                 final EmployeeOrderCheckDialog orderCheckDialog = new EmployeeOrderCheckDialog(mContext);
                                 orderCheckDialog.setOnConfirmOnClickListener(new EmployeeOrderCheckDialog.OnConfirmOnClickListener() {
                                     @Override
                                     public void OnClick(View v, String msg) {
                                         orderCheckDialog.dismiss();
                                         dialog = DialogUtils.showLoadingDialog(getActivity());
                                         if (orderClockOutViewModel == null) {
                                             orderClockOutViewModel = new OrderClockOutViewModel(mContext,
                                                     EmployeesJobsFragment.this, EmployeesJobsFragment.this);
                                         }
                                         submit_num = msg;
                                         orderClockOutViewModel.goToOrderClockOut(itemBean.getId(), msg);
                                     }
                                 });
                                 orderCheckDialog.show();
                             }
                         }
                     }
                 });
                 alertView.show();
                 break;
             case "submit"://提交验收
                 alertView = new AlertView(null, "确定提交验收？", null, null, new String[]{"取消", "确定"}, mContext,
                         AlertView.Style.Alert, new OnItemClickListener() {
                     @Override public void onItemClick(Object o, int position) {
                         if (position == 1) {

                             final EmployeeOrderCheckDialog orderCheckDialog = new EmployeeOrderCheckDialog(mContext);
                             orderCheckDialog.setOnConfirmOnClickListener(new EmployeeOrderCheckDialog.OnConfirmOnClickListener() {
                                 @Override
                                 public void OnClick(View v, String msg) {
                                     orderCheckDialog.dismiss();
                                     dialog = DialogUtils.showLoadingDialog(getActivity());
                                     if (orderChildSubmitViewModel == null) {
                                         orderChildSubmitViewModel = new OrderChildSubmitViewModel(mContext,
                                                 EmployeesJobsFragment.this, EmployeesJobsFragment.this);
                                     }
                                     submit_num = msg;
                                     orderChildSubmitViewModel.goToOrderChildSubmit(itemBean.getId(), msg);
                                 }
                             });

                             // The quantity dialog is built first but shown only for commission
                             // type "1". Type "2" submits a fixed quantity of "1" without the
                             // dialog and leaves submit_num at "0", so no count alert follows.
                             // Other types do nothing.
                             if ("1".equals(itemBean.getJob_info().getJob_meter_unit_commission())){
                                 // 需要填写验收单数

                                 orderCheckDialog.show();

                             } else if ("2".equals(itemBean.getJob_info().getJob_meter_unit_commission())) {
                                 //不需要填写验收单数
                                 dialog = DialogUtils.showLoadingDialog(getActivity());
                                 if (orderChildSubmitViewModel == null) {
                                     orderChildSubmitViewModel = new OrderChildSubmitViewModel(mContext,
                                             EmployeesJobsFragment.this, EmployeesJobsFragment.this);
                                 }
                                 orderChildSubmitViewModel.goToOrderChildSubmit(itemBean.getId(), "1");
                             }
                         }
                     }
                 });
                 alertView.show();
                 break;
             case "cancel"://取消
                 alertView = new AlertView(null, "确定取消订单？", null, null, new String[]{"取消", "确定"}, mContext,
                         AlertView.Style.Alert, new OnItemClickListener() {
                     @Override public void onItemClick(Object o, int position) {
                         if (position == 1) {
                             dialog = DialogUtils.showLoadingDialog(getActivity());
                             if (mOddJobCancelOrderViewModel == null) {
                                 mOddJobCancelOrderViewModel = new OddJobCancelOrderViewModel(mContext,
                                         EmployeesJobsFragment.this, EmployeesJobsFragment.this);
                             }
                             // The cancel result arrives in goToOddJobCancelOrder.
                             mOddJobCancelOrderViewModel.goToOddJobCancelOrder(itemBean.getId());
                         }
                     }
                 });
                 alertView.show();
                 break;
             case "evaluate"://评价
                 Bundle bundle = new Bundle();
                 // Builds the employer evaluation from the row. Owner id and client type are
                 // always set, while avatar, names, credit and phone are set only when the
                 // employer object is present; btype "j" and ctype "0" are fixed.
                 EvaluateBean bean = new EvaluateBean();
                 bean.setId(itemBean.getId());
                 bean.setOwner(itemBean.getEmployer_id());
                 bean.setOwnertype(itemBean.getEmployer_client_type());
                 bean.setBtype("j");
                 bean.setCtype("0");
                 if (itemBean.getEmployer() != null) {
                     bean.setLogo( itemBean.getEmployer().getAvatarpath());
                     bean.setNickName( itemBean.getEmployer().getNickname());
                     bean.setName( itemBean.getEmployer().getName());
                     bean.setCreditCount(itemBean.getEmployer().getCredit());
                     bean.setPhone( itemBean.getEmployer().getPhone());
                 }
                 bundle.putSerializable("DetailBean", bean);
                 ActivityNavigator.navigator().navigateTo(EvaluateHirerActivity.class, bundle);
                 break;
             case "again"://重新接工
                 // Returns to HomeActivity like codes 0 and 2 in buttOnClick, and also finishes
                 // the host activity.
                 Intent intent = new Intent(mContext, HomeActivity.class);
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                 startActivity(intent);
                 getActivity().finish();
                 break;
             case "delete"://删除
                 // Delete only shows a toast; no request is sent.
                 ToastUtils.showShort(mContext, "没有删除接口");
                 break;
         }
    }
}
