/*
 * Shows one status tab of the user's service-hire orders as a pull-to-refresh list that loads more
 * pages on scroll, and runs the order actions behind each row's buttons. The fragment passes
 * itself as the presenter to many view models, so every request answers through one of its
 * callback methods. Most callbacks dismiss the shared loading dialog and reload page 0. A button
 * tap records the tapped button and row in fields before starting a request, and later callbacks,
 * payment screens and cancellation prompts read those fields, so a newer tap replaces what an
 * older flow will see. Multi-step flows such as cancelling, force-stopping and paying chain
 * alerts, network callbacks and password checks, each step starting the next.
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
import com.lanvovia.appdlg.oddjob.activity.EvaluateHirerActivity;
import com.lanvovia.appdlg.oddjob.activity.MyHirePeopleOrderActivity;
import com.lanvovia.appdlg.oddjob.adapter.ServiceHireAdapter;
import com.lanvovia.appdlg.oddjob.view.ServiceCancelDialog;
import com.lanvovia.appdlg.oddjob.view.ServiceConfirmCompleteDialog;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.activity.ChooseWayToPayActivity;
import com.lanvovia.appdlg.wallet.activity.PaymentActivity;
import com.lanvovia.appdlg.wallet.activity.PublicInputPwdActivity;
import com.lanvovia.appdlg.wallet.activity.WalletDetailActivity;
import com.lanvovia.appdlg.wallet.activity.WalletResetPwdActivity;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.model.EvaluateBean;
import com.lanvovia.data.oddjob.model.AccountCorderBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.CancleBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderItemBean;
import com.lanvovia.data.oddjob.model.MyEmployServiceOrderListBean;
import com.lanvovia.data.oddjob.model.ProtocolCancelDetailBean;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.data.wallet.model.ToPayBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.Wallet.PayPyViewModel;
import com.lanvovia.viewmodel.Wallet.PayViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.PayPyViewPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.PayViewPresenter;
import com.lanvovia.viewmodel.common.OrderOperaButViewModel;
import com.lanvovia.viewmodel.common.ShareViewModel;
import com.lanvovia.viewmodel.common.presenter.SharePresenter;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;
import com.lanvovia.viewmodel.oddjob.AccountCorderViewModel;
import com.lanvovia.viewmodel.oddjob.CancelProtocolDetailViewModel;
import com.lanvovia.viewmodel.oddjob.CancleOrderViewModel;
import com.lanvovia.viewmodel.oddjob.CancleTrucskViewModel;
import com.lanvovia.viewmodel.oddjob.DeleteOrderViewModel;
import com.lanvovia.viewmodel.oddjob.MyEmployServiceOrderListViewModel;
import com.lanvovia.viewmodel.oddjob.ServiceCancelOrderViewModel;
import com.lanvovia.viewmodel.oddjob.ServiceConfirmCompleteViewModel;
import com.lanvovia.viewmodel.oddjob.ServiceDeleteOrderViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.AccountCorderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolDetailPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleTruskPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.DeleteOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.MyEmployServiceOrderListPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderChildSubmitPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderClockinPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.ServiceCancelOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.ServiceConfirmCompletePresenter;
import com.lanvovia.viewmodel.oddjob.presenter.ServiceDeleteOrderPresenter;
import com.example.umengshare.UmengShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements each presenter and listener interface so that the view models, the adapter's two
 * button callbacks, the refresh layout and the load-more list can all call back into this one
 * object. Several interfaces declare methods with the same shape, such as requestError and
 * logInError, so one override serves every view model built with this fragment as its presenter.
 */
public class ServiceHireFragment extends BaseFragment
        implements MyEmployServiceOrderListPresenter, SwipeRefreshLayout.OnRefreshListener, SwipeMenuListView.OnLoadMoreListener,
        DeleteOrderPresenter, SharePresenter, ServiceHireAdapter.onButtOnClick, SuccessObjectPresenter,
        PayViewPresenter, DictionaryPresenter, CancleOrderPresenter, CancleTruskPresenter, CancelProtocolPresenter,
        CancelProtocolDetailPresenter, OrderClockinPresenter, BasePresenter, OrderChildSubmitPresenter, ServiceConfirmCompletePresenter
        , ServiceDeleteOrderPresenter, ServiceCancelOrderPresenter, PayPyViewPresenter {

    /**
     * Tab position read from the arguments. getStatus turns it into the status filter sent with
     * every list request.
     */
    private int index;
    private SwipeRefreshLayout mSwipeRefresh;
    private SwipeMenuListView mMenuListview;
    /**
     * The adapter is built on this same list instance, so it is only ever changed in place with
     * clear and addAll. Assigning a new list would leave the adapter showing the old one.
     */
    private List<MyEmployServiceOrderListBean.ListBean> mOrderItemBeanList = new ArrayList<>();
    private ServiceHireAdapter mAdapter;
    /**
     * Page asked for by the request in flight. getMyEmployServiceOrderList compares it with 0 to
     * choose between replacing and appending.
     */
    private int pageIndex = 0;
    /**
     * Last page that actually added rows. loadMore builds the next request from it, not from
     * pageIndex.
     */
    private int loadedPageIndex = 0;
    /**
     * Single loading dialog shared by every request. Each new request overwrites the reference, so
     * callbacks dismiss whichever dialog was opened last.
     */
    private Dialog dialog;
    private MyEmployServiceOrderListViewModel myEmployServiceOrderListViewModel;
    private LinearLayout ll_list_empty;
    private ShareViewModel mShareViewModel;
    private DeleteOrderViewModel mDeleteOrderViewModel;
    private OrderOperaButViewModel operaButViewModel;
    /**
     * Button and row from the last buttOnClick. onSuccess, getHasPwd(boolean), getDictionary,
     * protocolCancelDetail and getTruskAndMoney read them after their requests return.
     */
    private ButtonBean buttonBean;
    private EmployeeOrderItemBean itemBean;
    private DictionaryViewModel dictionaryViewModel;
    private CancleOrderViewModel cancleOrderViewModel;
    private CancleTrucskViewModel cancleTrucskViewModel;
    private PayViewModel model;
    private CancelProtocolDetailViewModel cancelProtocolDetailViewModel;
    /**
     * Last alert built. The delayed show in the account settlement error path reads this field
     * when its runnable runs.
     */
    private AlertView alertView;
    /**
     * Cancellation reason code chosen in getDictionary's radio group. It starts as the first
     * dictionary entry's code.
     */
    private String cancelCause = null;
    /**
     * Minutes since the job started and the cancellation price, both stored by
     * protocolCancelDetail. getDictionary puts startMinute into its status-21 prompt.
     */
    private String startMinute = null;
    private String cancelPrice = null;
    /**
     * Starts true and is recomputed only when the job coordinate and the current location are both
     * known. Otherwise the value from the last check, or the initial true, decides whether
     * clock-in is allowed.
     */
    private boolean isWithinArea = true;
    /**
     * Only ever set to true in this class, the first time the tab becomes visible with a context.
     * onResume and initData use it to re-trigger loading.
     */
    private boolean isVisibleToUser;
    /**
     * Penalty figures stored by getTruskAndMoney. showForceStopSelect shows them as choices, and
     * getHasPwd(boolean) passes them on to PaymentActivity.
     */
    private int compensatoryTrusty;
    private double compensatoryPayment;
    private double price;
    /**
     * Penalty choice made in showForceStopSelect: "1" deducts credit points and "2" deducts money.
     */
    private String compensatoryType;
    private PayPyViewModel payPyViewModel;
    private AccountCorderViewModel mAccountCorderViewModel;
    /**
     * Result code stored by getAccountCorderCode. The settlement requestError branches on it.
     */
    private String mAccountCorderCode;
    /**
     * Row whose second-style button was tapped in buttonOnClick. The payment flow in
     * getHasPwd(SetPayPwdBean) reads its id when the request is sent.
     */
    MyEmployServiceOrderListBean.ListBean iBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle. A missing "index" key reads as 0,
        // the first tab.
        this.index = getArguments().getInt("index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_service_hire, null);
        // initView has to run before initData, because initData configures mSwipeRefresh and
        // mMenuListview, which initView looks up.
        initView(inflate);
        initData();
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume while this tab is the visible page, with a non-empty list, reloads page 0.
        if (mOrderItemBeanList != null && mOrderItemBeanList.size() > 0 && getUserVisibleHint()) {
            setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before the fragment has a context. In that case nothing loads
        // here, and initData repeats the call once the views exist.
        if (isVisibleToUser && mContext != null) {
            // Going back to page 0 makes the response replace the list instead of appending to it.
            pageIndex = 0;
            this.isVisibleToUser = isVisibleToUser;
            // Created lazily, because this method can run before initData.
            if (myEmployServiceOrderListViewModel == null)
                myEmployServiceOrderListViewModel = new MyEmployServiceOrderListViewModel(mActivity, this, this);
            myEmployServiceOrderListViewModel.getMyEmployServiceOrderList(getStatus(index), pageIndex, null);
            // Jumps back to the first row, so the reloaded page 0 is what the user sees.
            if (mMenuListview != null && mMenuListview.getFirstVisiblePosition() >= 0) {
                mMenuListview.setSelection(0);
            }
            if (mSwipeRefresh != null) {
                // The spinner is switched on from a posted runnable, so it runs after the current
                // pass through the message queue rather than inside this call.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefresh.setRefreshing(true);

                    }
                });

            }
        }
    }

    /**
     * Creates the view models that are still missing, sets up refresh and item clicks, and starts
     * the first load if the tab is already visible. Each view model receives this fragment as its
     * presenter.
     */
    private void initData() {
        if (payPyViewModel == null) {
            payPyViewModel = new PayPyViewModel(mContext, this);
        }
        if (model == null) {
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


        // Brand colour for the pull-to-refresh spinner. The same listener covers pulls made by the
        // user and the programmatic onRefresh calls.
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#ffb353"));
        mSwipeRefresh.setOnRefreshListener(this);
        // Only true if the tab was shown earlier. The spinner is started from a posted runnable,
        // as in setUserVisibleHint.
        if (isVisibleToUser) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);

                }
            });
        }
        // Unlike the view models above, this one is rebuilt on every initData call.
        mDeleteOrderViewModel = new DeleteOrderViewModel(mActivity, this, this);
        mMenuListview.setOnLoadMoreListener(this);
        // A tapped row's position is used directly as the index into mOrderItemBeanList, whose
        // order matches the adapter's. Its id opens the order screen under the extra
        // "serviceOrderId".
        mMenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("serviceOrderId", mOrderItemBeanList.get(i).getId());
                ActivityNavigator.navigator().navigateTo(MyHirePeopleOrderActivity.class, intent);
            }
        });
        // A tab made visible before it was created loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    /**
     * Finds the views and binds the adapter to the shared list. The adapter's button callbacks
     * come back to buttOnClick and buttonOnClick.
     */
    private void initView(View inflate) {
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mMenuListview = (SwipeMenuListView) inflate.findViewById(R.id.menu_listview);
        // Links the list to the refresh layout so the two can coordinate their gestures.
        mMenuListview.setParentRefreshlayout(mSwipeRefresh);
        mAdapter = new ServiceHireAdapter(mActivity, mOrderItemBeanList);
        mMenuListview.setAdapter(mAdapter);
        mAdapter.setButtOnClick(this);

        // Menu taps return false and do nothing else.
        mMenuListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                return false;
            }
        });
        // The creator adds no items, so rows show no swipe menu. addCHMenu is a separate helper
        // that builds a delete item.
        mMenuListview.setMenuCreator(new SwipeMenuCreator()
        {

            @Override
            public void create(SwipeMenu menu)
            {
            }
        });
    }

    /**
     * Adds one delete item with id 1 to the given menu. Its icon and width come from resources,
     * and its title colour is white.
     */
    public void addCHMenu(SwipeMenu menu)
    {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
        deleteItem.setIcon(R.mipmap.delete);
        // set item width
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        deleteItem.setId(1);
        deleteItem.setTitleColor(Color.WHITE);

        // add to menu
        menu.addMenuItem(deleteItem);
    }

    /**
     * Maps the tab index to the status filter. For example, index 3 sends "completed". Indexes 0
     * and 1, and any index outside 0–4, send an empty status.
     */
    public String getStatus(int index) {
        String status = "";
        switch (index) {
            case 0:
                status = "";
                break;
            case 1:
                status = "";
                break;
            case 2:
                status = "ongoing";
                break;
            case 3:
                status = "completed";
                break;
            case 4:
                status = "terminate";
                break;
            default:
                break;
        }
        return status;
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 0. The view model's onDestroy is called before each
        // new list request, here and in loadMore.
        pageIndex = 0;
        myEmployServiceOrderListViewModel.onDestroy();
        // Clears the list's load-more state so the footer can trigger again after the reload.
        mMenuListview.setLoadState(false);
        myEmployServiceOrderListViewModel.getMyEmployServiceOrderList(getStatus(index), pageIndex, null);
    }

    @Override
    public void loadMore() {
        // Asks for the page after the last one that brought items, so a failed or empty page is
        // asked for again on the next scroll.
        pageIndex = loadedPageIndex + 1;
        // Stops the pull spinner so that only the load-more footer shows progress while the next
        // page loads.
        mSwipeRefresh.setRefreshing(false);
        myEmployServiceOrderListViewModel.onDestroy();
        myEmployServiceOrderListViewModel.getMyEmployServiceOrderList(getStatus(index), pageIndex, null);
    }

    @Override
    public void requestError(String error) {
        super.requestError(error);
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mMenuListview.setLoadState(false);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void logInError() {
        super.logInError();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void getMyEmployServiceOrderList(MyEmployServiceOrderListBean myEmployServiceOrderListBeen) {
        mSwipeRefresh.setRefreshing(false);
        mMenuListview.setLoadState(false);
        if (myEmployServiceOrderListBeen == null) {
            return;
        }
        // Rows are copied into a new list before being added to the shared one.
        List<MyEmployServiceOrderListBean.ListBean> beanList = new ArrayList<MyEmployServiceOrderListBean.ListBean>();
        if (myEmployServiceOrderListBeen.getList().size() > 0) {
            beanList.addAll(myEmployServiceOrderListBeen.getList());
        }
        if (pageIndex == 0) {
            mOrderItemBeanList.clear();
            mOrderItemBeanList.addAll(beanList);
            // After a pull or reload only page 0 counts as loaded, so paging starts again from
            // page 1.
            loadedPageIndex = 0;
        } else {
            if (beanList == null || beanList.size() == 0) {
                Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
                return;
            } else {
                mOrderItemBeanList.addAll(beanList);
                loadedPageIndex = pageIndex;
            }
        }

        mAdapter.notifyDataSetChanged();
        // The empty view is shown only for an empty first page. An empty later page has already
        // returned above, so it never hides rows that are already shown.
        if (beanList != null && beanList.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else {
            if (pageIndex == 0) ll_list_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDeleteOrderSuccess(boolean success) {
        if (success) {
            Toast.makeText(mContext, "删除成功,正在刷新.", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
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

    @Override
    public void onShareData(ShareDataBean shareDataBean) {
        if (shareDataBean != null) {
            UmengShareUtil.Builder(mContext)
                    .initListener()
                    .initShareAction(shareDataBean.getTaskTitle(), shareDataBean.getTaskDescription(),
                            shareDataBean.getDetailsUrl(), shareDataBean.getUserLogo()).open();
        }
    }

    @Override
    public void buttOnClick(ButtonBean buttonBean, EmployeeOrderItemBean itemBean) {
        this.buttonBean = buttonBean;
        this.itemBean = itemBean;
        if (buttonBean.getOperateStatusCode() == 1) {
            return;
        }
        if (buttonBean.getOperateStatusCode() == 0 || buttonBean.getOperateStatusCode() == 2) {
            // CLEAR_TOP together with SINGLE_TOP brings an existing HomeActivity forward and
            // closes the screens above it, instead of stacking a new copy.
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            return;
        }
        if (buttonBean.getOperateStatusCode() == 3) {
            // Next status 50 fetches the cancellation terms. The answer arrives in
            // protocolCancelDetail, which decides between the paid-cancel prompt and the reason
            // dialog.
            if (buttonBean.getNextStatusCode() == 50) {
                if (cancelProtocolDetailViewModel == null) {
                    cancelProtocolDetailViewModel = new CancelProtocolDetailViewModel(mContext, this, this);
                }
                cancelProtocolDetailViewModel.getCancleProtocolDetail(itemBean.getBusinessNumber());
            } else if (buttonBean.getNextStatusCode() == 56) {
                if (itemBean == null) return;
                // Demand types 1 and 2 fetch the cancellation terms like status 50. Type 3
                // confirms and updates the status directly. Any other type does nothing.
                switch (itemBean.getDemandType()) {
                    case 1:
                    case 2:
                        if (cancelProtocolDetailViewModel == null) {
                            cancelProtocolDetailViewModel = new CancelProtocolDetailViewModel(mContext, this, this);
                        }
                        cancelProtocolDetailViewModel.getCancleProtocolDetail(itemBean.getBusinessNumber());
                        break;
                    case 3:
                        String msg = itemBean.getPostName() + "已经开始工作，现在取消只需要对方支付部分<font color='#F3b764'>报酬或小费</font>，你需要与雇主协商并得到对方同意，确定要取消订单？";
                        alertView = new AlertView(null, msg, null, null, new String[]{"暂不取消", "确定取消"},
                                mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    // The loading dialog opened here is closed by onSuccess or
                                    // requestError.
                                    dialog = DialogUtils.showLoadingDialog(mContext);
                                    operaButViewModel.updateOrderOperaStatus(buttonBean, itemBean.getBusinessNumber());
                                }
                            }
                        });
                        alertView.show();
                        break;
                }
            }
        } else if (buttonBean.getOperateStatusCode() == 60) {
            // Operate code 60 leads to the order details only when the next status is also 60.
            // Otherwise the tap does nothing.
            if (buttonBean.getNextStatusCode() == 60) {
                Bundle bundle = new Bundle();
                bundle.putString("businessNumber", itemBean.getBusinessNumber());
                ActivityNavigator.navigator().navigateTo(EmployeeOddDetailsActivity
                        .class, bundle);
            }
        } else {
            String msg = null;
            String cancelMsg = null;
            String confirmMsg = null;
            // Fills the prompt and both button labels for each known code. A code missing from
            // this switch leaves all three null, so its update is sent without any confirmation.
            switch (buttonBean.getOperateStatusCode()) {
                case 7:
                    msg = "有人雇佣我的服务,确定拒绝吗?";
                    cancelMsg = "暂不拒绝";
                    confirmMsg = "确定拒绝";
                    break;
                case 9:
                    msg = "有人邀请,确定拒绝吗?";
                    cancelMsg = "暂不拒绝";
                    confirmMsg = "确定拒绝";
                    break;
                case 20:
                    msg = "确定同意吗?";
                    cancelMsg = "暂不同意";
                    confirmMsg = "确定同意";
                    break;
                case 23:
                    msg = "确定完成吗?";
                    cancelMsg = "取消";
                    confirmMsg = "确定完成";
                    break;
                case 24:
                    msg = "确定完成吗?";
                    cancelMsg = "取消";
                    confirmMsg = "确定完成";
                    break;
                case 22:
                    msg = "确定收工打卡吗?";
                    cancelMsg = "取消";
                    confirmMsg = "确定";
                    break;
                case 21:
                    // Clock-in uses empty texts on purpose. After passing the range check it is
                    // sent straight away, with no alert.
                    msg = "";
                    cancelMsg = "";
                    confirmMsg = "";


                    EmployeeOrderItemBean.XyCoordinateVo jobCoordinate = itemBean.getXyCoordinateVo();
                    // The distance is measured only when both points are known. If either is
                    // missing, isWithinArea keeps its earlier value, which starts as true.
                    if (jobCoordinate != null && MApp.getInstance().getMyLatLng() != null) {
                        LatLng myLatLng = MApp.getInstance().getMyLatLng();
                        // LatLng takes latitude first, so the job's Y coordinate is passed as
                        // latitude and its X coordinate as longitude.
                        LatLng jobLatLng = new LatLng(jobCoordinate.getJobYCoordinate(), jobCoordinate.getJobXCoordinate());
                        //两点间距离，单位：米
                        float distance = AMapUtils.calculateLineDistance(myLatLng, jobLatLng);
                        // The limit is inclusive: a distance exactly equal to
                        // MApp.dataValueDistance counts as inside the range.
                        if (distance <= MApp.dataValueDistance) {
                            isWithinArea = true;
                        } else {
                            isWithinArea = false;
                        }
                    }


                    // Outside the range, the tap ends here with a toast and no request.
                    if (buttonBean.getOperateStatusCode() == 21) {
                        if (!isWithinArea) {
                            ToastUtils.showShort(mContext, "请在开工范围内打卡！");
                            return;
                        }
                    }
                    break;
                // 对方已申请取消订单时可选择是否同意
                case 54:
                    msg = "对方申请取消订单，您是否同意?";
                    cancelMsg = "取消";
                    confirmMsg = "确定同意";
                    break;
                case 55:
                    msg = "对方申请取消订单，您是否同意?";
                    cancelMsg = "取消";
                    confirmMsg = "不同意";
                    break;
            }
            // The double-click check comes after the switch, so for code 21 the range check and
            // its toast still run on a tap that is then dropped.
            if (isFastDoubleClick()) {
                return;
            }
            if (operaButViewModel == null || itemBean == null) return;
            // A confirmation alert is shown only when the prompt and both labels are non-empty.
            // Position 1, the second label in the array, is treated as confirm.
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(cancelMsg) && !TextUtils.isEmpty(confirmMsg)) {
                alertView = new AlertView(null, msg, null, null, new String[]{cancelMsg, confirmMsg},
                        mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            operaButViewModel.updateOrderOperaStatus(buttonBean, itemBean.getBusinessNumber());
                        }
                    }
                });
                alertView.show();
            } else {
                // Sent without asking. The result comes back through onSuccess or requestError.
                operaButViewModel.updateOrderOperaStatus(buttonBean, itemBean.getBusinessNumber());
            }
        }
    }

    @Override
    public void buttonOnClick(ButtonsBean buttonBean, final MyEmployServiceOrderListBean.ListBean itemBean) {
        // Stored for the payment flow, which reads iBean's id after the password check returns.
        iBean = itemBean;
        String operateStatusCode = buttonBean.getOperateStatusCode();
        switch (operateStatusCode) {
            case "40":
                //去支付
                if (payPyViewModel != null) {
                    // Starts the pay-password check. getHasPwd(SetPayPwdBean) then either asks to
                    // confirm payment for iBean or sends the user to set a password.
                    payPyViewModel.judgePwd();

                }
                break;
            case "20":
                alertView = new AlertView(null, "确定删除吗？", null, null,
                        new String[]{"取消", "确定"}, mContext,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            // A new delete view model is built for each confirmed delete. Its
                            // result arrives in goToServiceDeleteOrder, which closes this dialog.
                            dialog = DialogUtils.showLoadingDialog(getActivity());
                            ServiceDeleteOrderViewModel mServiceDeleteOrderViewModel = new ServiceDeleteOrderViewModel(mContext, ServiceHireFragment.this, ServiceHireFragment.this);
                            mServiceDeleteOrderViewModel.goToServiceDeleteOrder(itemBean.getId());
                        }
                    }
                });
                alertView.show();
                break;
            case "30":
                alertView = new AlertView(null, "确认完成吗？", null, null,
                        new String[]{"取消", "确定"}, mContext,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            // Confirmation takes two steps: the yes/no alert, then a dialog
                            // showing the service charge and its unit. The count entered in that
                            // dialog goes with the completion request.
                            final ServiceConfirmCompleteDialog mServiceConfirmCompleteDialog = new ServiceConfirmCompleteDialog(mContext, itemBean.getService_info().getService_charge(), itemBean.getService_info().getService_charge_meter_unit_name());
                            mServiceConfirmCompleteDialog.setOnConfirmOnClickListener(new ServiceConfirmCompleteDialog.OnConfirmOnClickListener() {
                                @Override
                                public void OnClick(View view, String countText, int amount) {
                                    mServiceConfirmCompleteDialog.dismiss();
                                    dialog = DialogUtils.showLoadingDialog(getActivity());
                                    ServiceConfirmCompleteViewModel serviceConfirmCompleteViewModel = new ServiceConfirmCompleteViewModel(mContext, ServiceHireFragment.this, ServiceHireFragment.this);
                                    // Only the row id and the amount from the dialog are sent. The
                                    // entered count text is not used here. The result arrives in
                                    // goToServiceConfirmComplete.
                                    serviceConfirmCompleteViewModel.goToServiceConfirmComplete(itemBean.getId(), amount);
                                }
                            });
                            mServiceConfirmCompleteDialog.show();

                        }
                    }
                });
                alertView.show();
                break;
            case "31":
                alertView = new AlertView(null, "确定取消该订单？", null, null,
                        new String[]{"取消", "确定"}, mContext,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            // Cancelling also takes two steps: the yes/no alert, then a dialog
                            // showing the service charge and its unit. That dialog collects the
                            // amount paid and a reason.
                            final ServiceCancelDialog serviceCancelDialog = new ServiceCancelDialog(mContext, itemBean.getService_info().getService_charge(), itemBean.getService_info().getService_charge_meter_unit_name());
                            serviceCancelDialog.setOnConfirmOnClickListener(new ServiceCancelDialog.OnConfirmOnClickListener() {
                                @Override
                                public void OnClick(View view, int amountPaid, String reason) {
                                    serviceCancelDialog.dismiss();
                                    dialog = DialogUtils.showLoadingDialog(getActivity());
                                    ServiceCancelOrderViewModel serviceCancelOrderViewModel = new ServiceCancelOrderViewModel(mContext, ServiceHireFragment.this, ServiceHireFragment.this);
                                    // Sends the row id, amount paid and reason. The result arrives
                                    // in goToServiceCancelOrder.
                                    serviceCancelOrderViewModel.goToServiceCancelOrder(itemBean.getId(), amountPaid, reason);
                                }
                            });
                            serviceCancelDialog.show();
                        }
                    }
                });
                alertView.show();
                break;
            case "10":
                Bundle bundle = new Bundle();
                // Builds the rating target from the row: id, owner and client type, avatar, names,
                // credit and phone. btype "s" and ctype "0" are fixed here. EvaluateHirerActivity
                // receives it under the key "DetailBean".
                EvaluateBean detailBean = new EvaluateBean();
                detailBean.setId(itemBean.getId());
                detailBean.setOwner(itemBean.getService_owner_id());
                detailBean.setOwnertype(itemBean.getService_owner_clienttype());
                detailBean.setBtype("s");
                detailBean.setCtype("0");
                detailBean.setLogo(itemBean.getAvatarpath());
                detailBean.setNickName(itemBean.getNickname());
                detailBean.setName(itemBean.getName());
                detailBean.setCreditCount(itemBean.getCredit());
                detailBean.setPhone(itemBean.getPhone());

                bundle.putSerializable("DetailBean", detailBean);
                ActivityNavigator.navigator().navigateTo(EvaluateHirerActivity.class, bundle);
                break;
        }

    }


    /**
     * Cancels an order by business number through its own presenter, which shows toasts and closes
     * the dialog instead of reloading the list. This also replaces the shared
     * cancleOrderViewModel, so later cancleProtocol calls in getDictionary go through this
     * instance.
     */
    public void cancel(String businessNumber) {
        BasePresenter basePresenter = new BasePresenter() {
            @Override
            public void requestStart() {

            }

            @Override
            public void requestComplete() {
                // The dialog is assigned before the request starts, so it is set when this
                // callback runs.
                dialog.dismiss();
            }

            @Override
            public void logInError() {

            }

            @Override
            public void requestNext(String s) {
                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestError(String s) {
                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
            }
        };

        dialog = DialogUtils.showLoadingDialog(mContext);
        cancleOrderViewModel = new CancleOrderViewModel(mContext, basePresenter, this, null);

        // The user id is read from the cache under "my_user_id". Every other argument is null or
        // false.
        cancleOrderViewModel.goToCancleOrder(mACache.getAsString("my_user_id"),
                businessNumber, null, null, null, null, false, null);
    }


    @Override
    public void cancleOrder(String s) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        onRefresh();
    }

    @Override
    public void onSuccess(boolean success) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (buttonBean.getOperateStatusCode() == 21) {
            ToastUtils.showLong(mContext, "开工打卡成功");
        }

        onRefresh();
    }

    @Override
    public void getHasPwd(boolean hasPwd) {

        if (hasPwd) {
            Bundle bundle = new Bundle();
            if (buttonBean.getNextStatusCode() == 60) {
                bundle.putDouble("compensatoryPayment", compensatoryPayment);
                bundle.putString("businessNum", itemBean.getBusinessNumber());
                bundle.putString("compensatoryType", compensatoryType);
                bundle.putDouble("pay", price);
                // The insurance amount is sent as text. An uninsured order (flag 0) sends "0.0".
                // Otherwise the amount is parsed as a double, so "12.5" is sent as "12.5", and a
                // non-numeric value would throw.
                bundle.putString("danger", "" + (itemBean.getIsFarmersInsurance() == 0 ? 0.0
                        : Double.valueOf(itemBean.getInsuranceAmount()).doubleValue()));
                ActivityNavigator.navigator().navigateTo(PaymentActivity
                        .class, bundle, 1);
            }


        } else {
            ActivityNavigator.navigator().navigateTo(PublicInputPwdActivity.class);

        }
    }

    @Override
    public void getDictionary(List<DictionaryBean> dictionaryBeen) {
        if (dictionaryBeen == null || dictionaryBeen.size() < 2) {
            return;
        }

        if (itemBean == null) {
            return;
        }

        String name = itemBean.getPostName();
        View canel_reason = LayoutInflater.from(mContext).inflate(R.layout.cancel_cause_alert, null);
        RadioGroup rg_cancel_type = (RadioGroup) canel_reason.findViewById(R.id.rg_cancel_type);
        RadioButton rb_one = (RadioButton) canel_reason.findViewById(R.id.rb_one);
        RadioButton rb_two = (RadioButton) canel_reason.findViewById(R.id.rb_two);


        rb_one.setText(dictionaryBeen.get(0).getDataName());
        rb_two.setText(dictionaryBeen.get(1).getDataName());
        // The first option is the default cause, so confirming without touching the radio group
        // sends the first entry's code.
        cancelCause = dictionaryBeen.get(0).getDataCode();
        rg_cancel_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_one) {
                    cancelCause = dictionaryBeen.get(0).getDataCode();
                } else if (checkedId == R.id.rb_two) {
                    cancelCause = dictionaryBeen.get(1).getDataCode();
                }
            }
        });
        // Status 10 or 20 shows the not-yet-started prompt, and 21 shows the started prompt with
        // startMinute. Any other status returns before anything is shown.
        switch (itemBean.getStatus()) {
            case 10:
            case 20:
                alertView = new AlertView(name + "还没开始，是否要取消订单", null, null, null,
                        new String[]{"暂不取消", "确定取消"},
                        mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            dialog = DialogUtils.showLoadingDialog(mContext);
                            // Sends the chosen cause, the business number, the row's current
                            // status, the tapped operate code and the fixed target "50". The
                            // result arrives in protocolCancelOrder.
                            cancleOrderViewModel.cancleProtocol(cancelCause, itemBean.getBusinessNumber(),
                                    null, "" + itemBean.getStatus(), buttonBean.getOperateStatusCode() + "", "50", null);
                        }
                    }
                });
                break;
            case 21:
                alertView = new AlertView(name + "已经开始" + startMinute + "分钟，确定要取消订单？", null, null, null, new String[]{"暂不取消", "确定取消"},
                        mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            dialog = DialogUtils.showLoadingDialog(mContext);
                            cancleOrderViewModel.cancleProtocol(cancelCause, itemBean.getBusinessNumber(),
                                    null, "" + itemBean.getStatus(), buttonBean.getOperateStatusCode() + "", "50", null);
                        }
                    }
                });
                break;
            default:
                return;
        }
        // The reason view is attached under the alert's text, so the radio choice is made inside
        // the confirmation itself.
        alertView.addExtView(canel_reason);
        alertView.show();
    }


    @Override
    public void protocolCancelOrder(String s) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        onRefresh();
    }

    @Override
    public void protocolCancelDetail(List<ProtocolCancelDetailBean> detailBeanList) {
        if (detailBeanList == null || detailBeanList.size() <= 0) {
            return;
        }

        ProtocolCancelDetailBean cancelDetailBean = detailBeanList.get(0);
        startMinute = cancelDetailBean.getStartMinute();
        cancelPrice = cancelDetailBean.getCancelPrice();
        if (cancelDetailBean.isDuty()) {
            String msg = itemBean.getPostName() + "已经开始"
                    + startMinute + "分钟，现在取消只需对方支付<font color='#F3b764'>"
                    + cancelPrice + "元（今天全额佣金）</font>，你需要与雇主协商并得到对方同意，确定要取消订单？";

            alertView = new AlertView(null, msg, null, null, new String[]{"暂不取消", "确定取消"},
                    mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        dialog = DialogUtils.showLoadingDialog(mContext);
                        // A fresh button carries the update, so the stored buttonBean stays
                        // unchanged. A row in status 20 is moved to next status 56; any other
                        // status keeps the tapped button's next status.
                        ButtonBean operaButtonBean = new ButtonBean();
                        operaButtonBean.setOperateStatusCode(buttonBean.getOperateStatusCode());
                        if ("20".equals("" + itemBean.getStatus())) {
                            operaButtonBean.setNextStatusCode(56);
                        } else {
                            operaButtonBean.setNextStatusCode(buttonBean.getNextStatusCode());
                        }
                        // Replaces the shared operaButViewModel with a new one that reports back
                        // to this fragment.
                        operaButViewModel = new OrderOperaButViewModel(mContext, ServiceHireFragment.this,
                                ServiceHireFragment.this);
                        operaButViewModel.updateOrderOperaStatus(operaButtonBean, itemBean.getBusinessNumber());
                    }
                }
            });
            alertView.show();
        } else {
            if (dictionaryViewModel == null) {
                dictionaryViewModel = new DictionaryViewModel(mContext, this, this);
            }
            dictionaryViewModel.getDictionaryData("employee.cancel.cause", "0");
        }
    }

    @Override
    public void getTruskAndMoney(List<CancleBean> beans) {
        if (beans == null || beans.size() <= 0) {
            return;
        }

        CancleBean bean = beans.get(0);
        String startMin = "" + (System.currentTimeMillis() - Long.valueOf(itemBean.getStartTimeStamp())) / 1000 / 60;

        // The credit penalty is cut to a whole number of points, so 2.9 is shown as 2.
        compensatoryTrusty = (int) bean.getCompensatoryTrusty();
        compensatoryPayment = bean.getCompensatoryPayment();
        price = bean.getPrice();
        String msg = itemBean.getPostName() + "已经开始" + startMin + "分钟，对方拒绝订单取消，\n您坚持强行终止需<font color='#F3b764'>扣除诚信值（"
                + compensatoryTrusty + "分）或扣违约金\n" + compensatoryPayment + "元（当天报酬*10%）作为惩罚</font>，\n确定要强行终止？";
        alertView = new AlertView(null, msg, null, null, new String[]{"取消", "强行终止"},
                mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    showForceStopSelect();
                }
            }
        });
        alertView.show();
    }

    /**
     * Offers the two penalty types as an action sheet. Position 0 records type "1" (credit points)
     * and position 1 records type "2" (money). Either choice starts the pay-password check, which
     * answers in getHasPwd(boolean).
     */
    public void showForceStopSelect() {
        AlertView mAlertViewExt = new AlertView("请选择惩罚扣除方式", null, "取消", null,
                new String[]{"扣除诚信值" + compensatoryTrusty + "分", "扣除违约金" + compensatoryPayment + "元（当天报酬*10%）"}, mContext,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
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
        final AlertView finalMAlertViewExt = mAlertViewExt;
        // The sheet is posted to the main looper with a 500 ms delay rather than shown from inside
        // the previous alert's click handler.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finalMAlertViewExt.show();
            }
        }, 500);
    }

    @Override
    public void orderClockin(String info) {
        ToastUtils.showLong(getActivity(), info);
        onRefresh();
    }

    @Override
    public void getOrderChildSubmit(String string) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            onRefresh();
        }
    }

    @Override
    public void goToServiceConfirmComplete(String string) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            onRefresh();
        }
    }

    @Override
    public void goToServiceDeleteOrder(String string) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            onRefresh();
        }
        // The delete toast is shown whether or not the dialog was still open and the list
        // reloaded.
        ToastUtils.showLong(mContext, "删除成功");
    }

    @Override
    public void goToServiceCancelOrder(String string) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            onRefresh();
        }
        ToastUtils.showLong(mContext, "取消成功");
    }

    @Override
    public void getHasPwd(SetPayPwdBean setPayPwdBean) {
        String isSet = setPayPwdBean.getSet();
        if (TextUtils.isEmpty(isSet)) {
            return;
        } else {
            if ("1".equals(isSet)) {
                alertView = new AlertView(null, "确定付款？", null, null, new String[]{"取消", "确定"},
                        mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            dialog = DialogUtils.showLoadingDialog(getActivity());

                            // The settlement view model and its two presenters are created once
                            // and reused for later payments. They read iBean and
                            // mAccountCorderCode when they run, not when they were created.
                            if (mAccountCorderViewModel == null) {
                                mAccountCorderViewModel = new AccountCorderViewModel(mContext, new BasePresenter() {
                                    @Override
                                    public void requestStart() {

                                    }

                                    @Override
                                    public void requestComplete() {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void logInError() {

                                    }

                                    @Override
                                    public void requestNext(String s) {

                                    }

                                    @Override
                                    public void requestError(String msg) {
                                        // mAccountCorderCode comes from getAccountCorderCode and
                                        // decides how an error is handled. BATCHCONFIRM asks again
                                        // with flag "1" after an attendance warning,
                                        // WAITING_PAYMENT points to the wallet details, and
                                        // anything else uses the base error handling. The code
                                        // is cleared before each request.
                                        if("BATCHCONFIRM".equals(mAccountCorderCode)){
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // Any open alert is closed before the
                                            // attendance-warning alert replaces it in the
                                            // alertView field.
                                            if (alertView != null && alertView.isShowing()) {
                                                alertView.dismiss();
                                            }
                                            alertView = new AlertView(null, "此订单有考勤异常,确认结算吗?", null, null, new String[]{"取消", "支付"},
                                                    mContext, AlertView.Style.Alert, new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int position) {
                                                    if (position == 1) {
                                                        mAccountCorderCode = null;
                                                        // Asks again for the same row with flag "1", sent
                                                        // only after the user accepts the attendance
                                                        // warning.
                                                        mAccountCorderViewModel.getAccountCorderData("service",iBean.getId(),"1");
                                                    }
                                                }
                                            });
                                            // The runnable reads the alertView field when it runs,
                                            // not the instance created just above.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    alertView.show();
                                                }
                                            }, 500);
                                        }else if("WAITING_PAYMENT".equals(mAccountCorderCode)){
                                            //待支付
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            if (alertView != null && alertView.isShowing()) {
                                                alertView.dismiss();
                                            }
                                            alertView = new AlertView(null, "该订单已经提交结算，请到【钱包】-【明细】中完成支付", null, null, new String[]{"暂不支付", "去支付"},
                                                    mContext, AlertView.Style.Alert, new OnItemClickListener() {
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
                                        }else {
                                            ServiceHireFragment.super.requestError(msg);
                                        }
                                    }
                                }, new AccountCorderPresenter() {
                                    @Override
                                    public void getAccountCorder(AccountCorderBean bean) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        // Copies the settlement's merchant id, payment id, total,
                                        // reward, tips, penalty, platform fee and insurance into
                                        // the pay bean that ChooseWayToPayActivity receives as
                                        // "toPayBean".
                                        ToPayBean payBean = new ToPayBean();
                                        payBean.setMch_id(bean.getAchid());
                                        payBean.setOrderid(bean.getPaymentid());
                                        payBean.setAllmoney(bean.getTotalfee());
                                        payBean.setBaochou(bean.getReward());
                                        payBean.setTips(bean.getTips());
                                        payBean.setPunishment(bean.getPunishment());
                                        payBean.setPingtaifei(bean.getPaltincome());
                                        payBean.setBaoxian(bean.getInsurancefee());
                                        Intent intent = new Intent(getActivity(), ChooseWayToPayActivity.class);
                                        intent.putExtra("toPayBean", payBean);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void getAccountCorderCode(Object o) {
                                        mAccountCorderCode = o.toString();
                                    }
                                });
                            }
                            mAccountCorderCode = null;
                            // The first attempt sends flag "0". An attendance-warning error then
                            // leads to the flag "1" request in requestError.
                            mAccountCorderViewModel.getAccountCorderData("service",iBean.getId(),"0");

                        }
                    }
                });
                alertView.show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("isfrist", "1");
                ActivityNavigator.navigator().navigateTo(WalletResetPwdActivity.class, intent);
            }

        }
    }
}
