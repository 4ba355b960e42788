/*
 * Shows the user's service hire orders in a paged, pull-to-refresh swipe list and runs the action
 * buttons on each row. Becoming visible or refreshing asks the list view model for page pageIndex,
 * and getMyEmployServiceMessageList replaces or extends mOrderItemBeanList, which the adapter
 * shares. Row buttons arrive in buttOnClick or buttonOnClick. These store the clicked button and
 * item in fields, show confirmation dialogs and call view models. The result callbacks dismiss the
 * loading dialog and reload from page 0. Cancel and force-stop flows chain several callbacks
 * (protocol detail, dictionary, trust and money, password check), and each one reads the button
 * and item stored by the last click.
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
import com.lanvovia.appdlg.oddjob.adapter.ServiceHireMessageAdapter;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.activity.PaymentActivity;
import com.lanvovia.appdlg.wallet.activity.PublicInputPwdActivity;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.CancleBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderItemBean;
import com.lanvovia.data.oddjob.model.MyEmployServiceMessageListBean;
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
import com.lanvovia.viewmodel.news.CancleReservationServiceViewModel;
import com.lanvovia.viewmodel.news.DeleteReservationServiceViewModel;
import com.lanvovia.viewmodel.news.presenter.CancleReservationServicePresenter;
import com.lanvovia.viewmodel.news.presenter.DeleteReservationServicePresenter;
import com.lanvovia.viewmodel.oddjob.CancelProtocolDetailViewModel;
import com.lanvovia.viewmodel.oddjob.CancleOrderViewModel;
import com.lanvovia.viewmodel.oddjob.CancleTrucskViewModel;
import com.lanvovia.viewmodel.oddjob.DeleteOrderViewModel;
import com.lanvovia.viewmodel.oddjob.MyEmployServiceMessageListViewModel;
import com.lanvovia.viewmodel.oddjob.OrderChildSubmitViewModel;
import com.lanvovia.viewmodel.oddjob.OrderClockOutViewModel;
import com.lanvovia.viewmodel.oddjob.OrderClockinViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolDetailPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleTruskPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.DeleteOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.MyEmployServiceMessageListPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderChildSubmitPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderClockOutPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderClockinPresenter;
import com.example.umengshare.UmengShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements many presenter interfaces so that the fragment itself can be passed as the result and
 * error callback to every view model it creates.
 */
public class ServiceHireMessageFragment extends BaseFragment implements MyEmployServiceMessageListPresenter,
        SwipeRefreshLayout.OnRefreshListener, SwipeMenuListView.OnLoadMoreListener, DeleteOrderPresenter, SharePresenter, ServiceHireMessageAdapter.onButtOnClick,SuccessObjectPresenter, PayViewPresenter, DictionaryPresenter, CancleOrderPresenter, CancleTruskPresenter, CancelProtocolPresenter, CancelProtocolDetailPresenter, OrderClockinPresenter,BasePresenter,OrderClockOutPresenter,OrderChildSubmitPresenter, DeleteReservationServicePresenter, CancleReservationServicePresenter {
    /**
     * Payment view model, used only by showForceStopSelect to ask whether a payment password
     * exists; the answer comes back in getHasPwd.
     */
    private PayViewModel model;
    private SwipeRefreshLayout mSwipeRefresh;
    private SwipeMenuListView mMenuListview;
    private ServiceHireMessageAdapter mAdapter;
    private LinearLayout ll_list_empty;
    /**
     * The same list instance is handed to the adapter in initView, so it is always changed in
     * place and followed by notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<MyEmployServiceMessageListBean.ListBean> mOrderItemBeanList = new ArrayList<>();
    private DeleteOrderViewModel mDeleteOrderViewModel;
    private MyEmployServiceMessageListViewModel myEmployServiceMessageListViewModel;
    /**
     * Zero-based page of the last list request; refresh and visibility reset it to 0, loadMore
     * raises it, and error or empty-page handling lowers it again.
     */
    private int pageIndex = 0;
    /**
     * True from loadMore until a response or error arrives, so requestError can tell a failed
     * append from a failed refresh.
     */
    private boolean loadingMore;
    /**
     * Assigned only in setUserVisibleHint, and only with true, so once set it stays true for the
     * life of the instance.
     */
    private boolean isVisibleToUser;
    private ShareViewModel mShareViewModel;
    //订单操作
    private OrderOperaButViewModel operaButViewModel;
    /**
     * Button and order item of the last buttOnClick; later asynchronous callbacks (onSuccess,
     * getHasPwd, getDictionary, protocolCancelDetail, getTruskAndMoney) read them, and a newer
     * click overwrites both.
     */
    private ButtonBean buttonBean;
    private EmployeeOrderItemBean itemBean;
    private AlertView alertView;
    private DictionaryViewModel dictionaryViewModel;
    private CancleOrderViewModel cancleOrderViewModel;
    private CancleTrucskViewModel cancleTrucskViewModel;
    private CancelProtocolDetailViewModel cancelProtocolDetailViewModel;
    /**
     * Dictionary code of the chosen cancel reason; getDictionary sets it to the first entry before
     * any radio button is touched.
     */
    private String cancelCause=null;
    /**
     * Minutes since start, taken from the protocol cancel detail and put into the status-21 cancel
     * prompt in getDictionary.
     */
    private String startMinute=null;
    private String cancelPrice=null;
    /**
     * The penalty values from getTruskAndMoney; they are shown in the force-stop prompts and
     * passed to PaymentActivity by getHasPwd.
     */
    private double compensatoryPayment;
    private int compensatoryTrusty;
    private double price;
    /**
     * Set to "1" or "2" by the force-stop action sheet before the password check, and then sent on
     * to payment.
     */
    private String compensatoryType;
    /**
     * Starts true and is recalculated only when both the job coordinate and the user's position
     * are known, so it otherwise keeps its previous result.
     */
    private boolean isWithinArea=true;


    /**
     * Loading dialog shown before cancel, delete and status requests; the callbacks and error
     * handlers dismiss it only if it is still showing.
     */
    private Dialog dialog;
    private int index;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_service_hire, null);
        // initView must run first because initData uses the refresh layout and list view that
        // initView looks up.
        initView(inflate);
        initData();
        return inflate;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A resume reloads only when a page is already shown and this tab is visible.
        // Otherwise setUserVisibleHint drives the first load.
        if (mOrderItemBeanList != null && mOrderItemBeanList.size() > 0
                && getUserVisibleHint()) {
            setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without mContext no view model can be built, so a hint that arrives early is ignored;
        // initData calls this again once the views exist.
        if (isVisibleToUser && mContext != null) {
            pageIndex = 0;
            this.isVisibleToUser = isVisibleToUser;
            // The list view model is created once and then reused by refresh and loadMore.
            if (myEmployServiceMessageListViewModel == null) {
                myEmployServiceMessageListViewModel = new MyEmployServiceMessageListViewModel(mActivity,
                        this, this);
            }
            myEmployServiceMessageListViewModel.getMyEmployServiceMessageList(pageIndex);
            // Page 0 replaces the whole list, so the view scrolls back to the first row.
            if (mMenuListview != null && mMenuListview.getFirstVisiblePosition() >= 0) {
                mMenuListview.setSelection(0);
            }
            if (mSwipeRefresh != null) {
                // Posted to the current thread's queue so that the spinner is switched on after
                // this call has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefresh.setRefreshing(true);
                    }
                });
            }
        }
    }

    private void initData() {
        // Each view model is created only once, with this fragment as its presenter, so repeated
        // calls keep the existing instances.
        if (model == null) {
            model = new PayViewModel(mContext, this);
        }
        if (operaButViewModel == null) {
            operaButViewModel = new OrderOperaButViewModel(mContext, this, this);
        }
        if (dictionaryViewModel == null) {
            dictionaryViewModel = new DictionaryViewModel(mContext, this, this);
        }
        if (cancleOrderViewModel==null){
            cancleOrderViewModel=new CancleOrderViewModel(mContext,this,this,this);
        }
        if (cancleTrucskViewModel==null){
            cancleTrucskViewModel=new CancleTrucskViewModel(mContext,this,this);
        }
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#ffb353"));
        mSwipeRefresh.setOnRefreshListener(this);
        if (isVisibleToUser) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
        // Unlike the view models above, this one is rebuilt on every call.
        mDeleteOrderViewModel = new DeleteOrderViewModel(mActivity, this, this);
        mMenuListview.setOnLoadMoreListener(this);
        // A tab made visible before it was created loads now.
        if (getUserVisibleHint()) {
            // Replays the visibility path now that mSwipeRefresh and mMenuListview are assigned.
            setUserVisibleHint(true);
        }
    }

    private void initView(View inflate) {
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mMenuListview = (SwipeMenuListView) inflate.findViewById(R.id.menu_listview);
        // Links the list to the surrounding refresh layout so that the two can coordinate their
        // gestures.
        mMenuListview.setParentRefreshlayout(mSwipeRefresh);
        // The adapter gets the fragment's own list, which the response handler fills.
        mAdapter = new ServiceHireMessageAdapter(mActivity, mOrderItemBeanList);
        mMenuListview.setAdapter(mAdapter);
        // The adapter's row button clicks are sent to buttOnClick and buttonOnClick on this
        // fragment.
        mAdapter.setButtOnClick(this);
        mMenuListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int
                    index) {
                return false;
            }
        });
        // The creator adds no items, so swiping a row shows an empty menu.
        mMenuListview.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
            }
        });
    }

    /**
     * Builds one delete menu item with id 1, a delete icon, a width taken from the delete_width
     * dimension and white title text, then adds it to the given menu.
     */
    public void addCHMenu(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getActivity().getApplicationContext());
        deleteItem.setIcon(R.mipmap.delete);
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen
                .delete_width));
        deleteItem.setId(1);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }

    /**
     * Maps a tab index to a status string: 2, 3 and 4 give "ongoing", "completed" and "terminate",
     * while 0, 1 and any other value give an empty string; for example getStatus(3) returns
     * "completed".
     */
    public String getStatus(int index) {
        String str = "";
        switch (index) {
            case 0:
                str = "";
                break;
            case 1:
                str = "";
                break;
            case 2:
                str = "ongoing";
                break;
            case 3:
                str = "completed";
                break;
            case 4:
                str = "terminate";
                break;
            default:
                break;
        }
        return str;
    }


    @Override
    public void onRefresh() {
        // A refresh always starts again from page 0, and the response handler then replaces the
        // list instead of appending.
        pageIndex = 0;
        myEmployServiceMessageListViewModel.onDestroy();
        mMenuListview.setLoadState(false);
        myEmployServiceMessageListViewModel.getMyEmployServiceMessageList(pageIndex);
    }

    @Override
    public void loadMore() {
        // pageIndex is advanced before the request because the response handler reads it to choose
        // append or replace. An empty later page steps it back.
        pageIndex++;
        loadingMore = true;
        // The pull-to-refresh spinner is stopped because this request appends a page instead of
        // reloading the list.
        mSwipeRefresh.setRefreshing(false);
        myEmployServiceMessageListViewModel.onDestroy();
        myEmployServiceMessageListViewModel.getMyEmployServiceMessageList(pageIndex);
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Every failure ends the visible loading state (spinner, list load state and loading
        // dialog), so the user can retry.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // Undoes the increment made by loadMore so that the next loadMore asks for the same page
        // again; for example, a failed page 2 sets pageIndex back to 1. The pageIndex > 0 test
        // keeps it from going negative.
        if (loadingMore && pageIndex > 0) {
            pageIndex--;
        }
        loadingMore = false;
        mMenuListview.setLoadState(false);
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    public void logInError() {
        // Stops the spinner and dismisses the loading dialog but leaves pageIndex and loadingMore
        // as they are.
        super.logInError();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 请求数据后自动回调(数据)
     *
     * @param myEmployServiceMessageListBean
     */
    @Override
    public void getMyEmployServiceMessageList(MyEmployServiceMessageListBean myEmployServiceMessageListBean) {
        // Loading indicators are cleared before the data is examined, so every response ends them,
        // including an empty one or a null bean.
        mSwipeRefresh.setRefreshing(false);
        mMenuListview.setLoadState(false);
        loadingMore = false;
        if (myEmployServiceMessageListBean != null) {
            // Rows are copied into a local list so that emptiness can be checked before the shared
            // list is touched.
            List<MyEmployServiceMessageListBean.ListBean> list = new ArrayList<>();
            if (myEmployServiceMessageListBean.getList().size() > 0) {
                list.addAll(myEmployServiceMessageListBean.getList());
            }
            // Page 0 replaces the whole list and later pages append. An empty later page steps the
            // page back, toasts and returns before notify, leaving the list unchanged.
            if (pageIndex == 0) {
                mOrderItemBeanList.clear();
                mOrderItemBeanList.addAll(list);
            } else {
                if (list == null || list.size() == 0) {
                    pageIndex--;
                    Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                mOrderItemBeanList.addAll(list);
            }
            mAdapter.notifyDataSetChanged();
            // The empty view is hidden whenever this page had rows and is shown only when page 0
            // came back empty; for example, a refresh with zero rows clears the list and shows it.
            // An empty later page has already returned above.
            if (list != null && list.size() > 0) {
                ll_list_empty.setVisibility(View.GONE);
            } else {
                if (pageIndex == 0) {
                    ll_list_empty.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 删除订单后回调
     *
     * @param isSuccess
     */
    @Override
    public void onDeleteOrderSuccess(boolean isSuccess) {
        // Shows the spinner at once through a post, then reloads page 0 one second later; a false
        // result does nothing.
        if (isSuccess) {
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
        // Passes the title, description, details URL and logo of the share data to the share
        // utility and opens the share panel; a null bean is ignored.
        if (shareDataBean != null) {
            UmengShareUtil.Builder(mContext).initListener().initShareAction(shareDataBean.getTaskTitle(),
                    shareDataBean.getTaskDescription(), shareDataBean.getDetailsUrl(),
                    shareDataBean.getUserLogo()).open();
        }
    }

    /**
     * 操作按钮点击事件
     * @param buttonBean
     */
    @Override
    public void buttOnClick(final ButtonBean buttonBean, final EmployeeOrderItemBean itemBean) {
        // The fields are stored before any early return, so later callbacks see this click even
        // when the method exits at once.
        this.buttonBean=buttonBean;
        this.itemBean=itemBean;
        if (buttonBean.getOperateStatusCode() == 1) {
            return;
        }
        // Codes 0 and 2 bring HomeActivity forward; CLEAR_TOP with SINGLE_TOP reuses an existing
        // HomeActivity and finishes the activities above it.
        if (buttonBean.getOperateStatusCode() == 0 || buttonBean.getOperateStatusCode() == 2) {
            Intent in = new Intent(mContext, HomeActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(in);
            return;
        }
        // Code 3 sends cancel requests. Next code 50, or 56 with demand type 1 or 2, fetches the
        // protocol cancel detail, which continues in protocolCancelDetail. Demand type 3 asks for
        // confirmation and then updates the status directly. Other demand types do nothing.
        if (buttonBean.getOperateStatusCode() == 3) {
            if (buttonBean.getNextStatusCode() == 50) {
                if (cancelProtocolDetailViewModel==null){
                    cancelProtocolDetailViewModel=new CancelProtocolDetailViewModel(mContext,this,this);
                }
                cancelProtocolDetailViewModel.getCancleProtocolDetail(itemBean.getBusinessNumber());
            } else if (buttonBean.getNextStatusCode() == 56 && itemBean != null) {
                int demandType = itemBean.getDemandType();
                if (demandType == 1 || demandType == 2) {
                    if (cancelProtocolDetailViewModel==null){
                        cancelProtocolDetailViewModel=new CancelProtocolDetailViewModel(mContext,this,this);
                    }
                    cancelProtocolDetailViewModel.getCancleProtocolDetail(itemBean.getBusinessNumber());
                } else if (demandType == 3) {
                    String msg = itemBean.getPostName()+"已经开始工作，现在取消只需要对方支付部分<font color='#F3b764'>报酬或小费</font>，" +
                            "你需要与雇主协商并得到对方同意，确定要取消订单？";
                    alertView = new AlertView(null, msg, null, null, new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                dialog= DialogUtils.showLoadingDialog(mContext);
                                operaButViewModel.updateOrderOperaStatus(buttonBean, itemBean.getBusinessNumber());
                            }
                        }
                    });
                    alertView.show();
                }
            }
            return;
        }
        // Code 60 with next code 60 opens the order details screen for this business number; any
        // other next code does nothing.
        if (buttonBean.getOperateStatusCode() == 60) {
            if (buttonBean.getNextStatusCode()==60){
                Bundle bundle=new Bundle();
                bundle.putString("businessNumber", itemBean.getBusinessNumber());
                ActivityNavigator.navigator().navigateTo(EmployeeOddDetailsActivity.class,bundle);
            }
            return;
        }

        // The branches below only pick the prompt text; a prompt left empty means the status
        // update is sent without asking.
        String showText = null;
        String lfetBut = null;
        String rightBut = null;
        if (buttonBean.getOperateStatusCode() == 7) {
            showText = "有人雇佣我的服务,确定拒绝吗?";
            lfetBut = "暂不拒绝";
            rightBut ="确定拒绝";
        } else if (buttonBean.getOperateStatusCode() == 9) {//邀请
            showText = "有人邀请,确定拒绝吗?";
            lfetBut = "暂不拒绝";
            rightBut ="确定拒绝";
        } else if (buttonBean.getOperateStatusCode() == 20) {//同意雇佣
            showText = "确定同意吗?";
            lfetBut = "暂不同意";
            rightBut ="确定同意";
        } else if (buttonBean.getOperateStatusCode() == 21) {//开工打卡
            // Measures the straight-line distance between the user and the job. The Y coordinate
            // is used as latitude and X as longitude. If either position is missing, the previous
            // isWithinArea is kept. For instance, with a distance of 120 and a dataValueDistance
            // of 100, the check fails and a toast replaces the request.
            EmployeeOrderItemBean.XyCoordinateVo jobCoordinate = itemBean.getXyCoordinateVo();
            if (jobCoordinate!=null&& MApp.getInstance().getMyLatLng()!=null){
                if (Float.valueOf(AMapUtils.calculateLineDistance(MApp.getInstance().getMyLatLng(), new LatLng(jobCoordinate.getJobYCoordinate(), jobCoordinate.getJobXCoordinate())))
                        <= MApp.dataValueDistance) {
                    isWithinArea=true;
                }else{
                    isWithinArea=false;
                }
            }
            if (buttonBean.getOperateStatusCode() == 21) {
                if (!isWithinArea) {
                    ToastUtils.showShort(mContext, "请在开工范围内打卡！");
                    return;
                }
            }
            // Empty texts make the clock-in inside the area skip the dialog and go straight to the
            // update.
            showText = "";
            lfetBut = "";
            rightBut="";
        } else if (buttonBean.getOperateStatusCode() == 22) {
            showText = "确定收工打卡吗?";//收工打卡
            lfetBut = "取消";
            rightBut ="确定";
        }else if (buttonBean.getOperateStatusCode() == 23||buttonBean.getOperateStatusCode()==24) {
            showText = "确定完成吗?";
            lfetBut = "取消";
            rightBut ="确定完成";
        }else if (buttonBean.getOperateStatusCode()==54){//对方申请取消订单
            showText = "对方申请取消订单，您是否同意?";
            lfetBut = "取消";
            rightBut ="确定同意";
        }else if (buttonBean.getOperateStatusCode()==55){//对方申请取消订单
            showText = "对方申请取消订单，您是否同意?";
            lfetBut = "取消";
            rightBut ="不同意";
        }else {
            showText = "";
            lfetBut = "";
            rightBut="";
        }
        // The double-click guard comes after the distance check, so an out-of-area toast still
        // shows on a rapid second tap.
        if (isFastDoubleClick()) {
            return;
        }
        if (operaButViewModel != null && itemBean != null) {
            // Empty text, which covers code 21 and any code not listed above, sends the update
            // immediately.
            if (TextUtils.isEmpty(showText) || TextUtils.isEmpty(lfetBut) || TextUtils.isEmpty(rightBut)) {
                operaButViewModel.updateOrderOperaStatus(buttonBean, itemBean.getBusinessNumber());
                return;
            }
            alertView = new AlertView(null, showText, null, null, new String[]{lfetBut, rightBut},
                    mContext, AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 1 is the right-hand (confirm) button; the left button only
                            // closes the dialog.
                            if (position == 1) {
                                operaButViewModel.updateOrderOperaStatus(buttonBean, itemBean.getBusinessNumber());
                            }
                        }
                    }
            );
            alertView.show();
        }
    }

    /**
     * Replaces cancleOrderViewModel with one whose inline presenter toasts messages and errors and
     * dismisses the loading dialog when the request completes, then cancels the order as the user
     * stored under "my_user_id" in the cache.
     */
    public void cancel(String businessNumber){
        dialog= DialogUtils.showLoadingDialog(mContext);
        cancleOrderViewModel=new CancleOrderViewModel(mContext, new BasePresenter() {
            @Override
            public void requestStart() {

            }

            @Override
            public void requestComplete() {
                dialog.dismiss();
            }

            @Override
            public void requestNext(String msg) {
                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestError(String msg) {
                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void logInError() {

            }
        },this,null);
        cancleOrderViewModel.goToCancleOrder(mACache.getAsString("my_user_id"),businessNumber,null,null,null,null,false,null);
    }

    @Override
    public void buttonOnClick(ButtonsBean buttonBean, final MyEmployServiceMessageListBean.ListBean itemBean) {
        // Builds the clock-in, clock-out and child-submit view models with this fragment as the
        // presenter for each.
        new OrderClockinViewModel(mContext,this,this);
        new OrderClockOutViewModel(mContext,this,this);
        new OrderChildSubmitViewModel(mContext,this,this);
        // The operate code here is a string: "70" cancels and "80" deletes a reservation by item
        // id, each after confirmation on position 1, and any other code does nothing.
        switch (buttonBean.getOperateStatusCode()){
            //我要取消
            case "70":
                alertView = new AlertView(null, "确定取消吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            dialog= DialogUtils.showLoadingDialog(ServiceHireMessageFragment.this.getActivity());
                            CancleReservationServiceViewModel cancleReservationServiceViewModel = new CancleReservationServiceViewModel(mContext, ServiceHireMessageFragment.this, ServiceHireMessageFragment.this);
                            cancleReservationServiceViewModel.goToCancleReservationService(itemBean.getId());
                        }
                    }
                });
                alertView.show();
                break;
            //我要删除
            case "80":
                alertView = new AlertView(null, "确定删除吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            dialog= DialogUtils.showLoadingDialog(ServiceHireMessageFragment.this.getActivity());
                            DeleteReservationServiceViewModel deleteReservationServiceViewModel = new DeleteReservationServiceViewModel(mContext, ServiceHireMessageFragment.this, ServiceHireMessageFragment.this);
                            // The "reservations" argument is passed to the delete request with the
                            // item id, and the result arrives in goToDeleteReservationService.
                            deleteReservationServiceViewModel.goToDeleteReservationService(itemBean.getId(),"reservations");
                        }
                    }
                });
                alertView.show();
                break;
            default:
                break;
        }
    }

    /**
     * 取消订单回调
     * @param cancleString
     */

    @Override
    public void cancleOrder(String cancleString) {
        // Result of the cancel request: the loading dialog is closed and the list reloads from
        // page 0.
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        onRefresh();
    }

    /**
     * 请求成功后回调
     * @param isSuccess
     */
    @Override
    public void onSuccess(boolean isSuccess) {
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        // Reads the button stored by the last buttOnClick, so the clock-in toast appears only when
        // that click had code 21; the list reloads whatever isSuccess holds.
        if (buttonBean.getOperateStatusCode()==21){
            ToastUtils.showLong(mContext,"开工打卡成功");
        }
        onRefresh();
    }

    /**
     * 判断是否设置支付密码
     * @param hasPwd
     */

    @Override
    public void getHasPwd(boolean hasPwd) {
        // hasPwd is true when a payment password exists. Without one, the user is sent to set it.
        // With one, only next status 60 opens PaymentActivity with request code 1.
        if (hasPwd) {
            Bundle bundle = new Bundle();
            if (buttonBean.getNextStatusCode()==60){
                bundle.putDouble("compensatoryPayment",compensatoryPayment);
                bundle.putString("businessNum", itemBean.getBusinessNumber());
                bundle.putString("compensatoryType",compensatoryType);
                bundle.putDouble("pay",price);
                // Sends "0.0" when the item has no insurance, because "" + 0D gives "0.0";
                // otherwise it sends the parsed insurance amount, so "12.5" stays "12.5".
                bundle.putString("danger", "" + (itemBean.getIsFarmersInsurance() == 0 ? 0D
                        : Double.valueOf(itemBean.getInsuranceAmount())));
                // Opens payment with request code 1, carrying the penalty, payment type, price and
                // business number from the force-stop flow.
                ActivityNavigator.navigator().navigateTo(PaymentActivity.class, bundle,1);
            }
        }else {
            ActivityNavigator.navigator().navigateTo(PublicInputPwdActivity.class);
        }
    }

    //获取取消原因
    @Override
    public void getDictionary(final List<DictionaryBean> dictionaryBean) {
        // At least two causes are needed because the dialog has exactly two radio options, filled
        // from the first two entries; shorter or null lists show nothing.
        if (dictionaryBean!=null&&dictionaryBean.size()>=2){
            if (itemBean!=null){
                String name =itemBean.getPostName();
                View canel_reason = LayoutInflater.from(mContext).inflate(R.layout.cancel_cause_alert,null);
                RadioGroup rg_cancel_type = (RadioGroup) canel_reason.findViewById(R.id.rg_cancel_type);
                RadioButton rb_one = (RadioButton) canel_reason.findViewById(R.id.rb_one);
                RadioButton rb_two = (RadioButton) canel_reason.findViewById(R.id.rb_two);
                rb_one.setText(dictionaryBean.get(0).getDataName());
                rb_two.setText(dictionaryBean.get(1).getDataName());
                // Preselects the first cause, so confirming without touching the radio group still
                // sends a valid code.
                cancelCause=dictionaryBean.get(0).getDataCode();
                rg_cancel_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId==R.id.rb_one){
                            cancelCause=dictionaryBean.get(0).getDataCode();
                        } else if (checkedId==R.id.rb_two){
                            cancelCause=dictionaryBean.get(1).getDataCode();
                        }
                    }
                });
                // Only statuses 10, 20 and 21 build a new dialog here; other statuses show
                // no dialog.
                switch (itemBean.getStatus()){
                    case 10:
                     case 20:
                        // Statuses 10 and 20 share one prompt; both this prompt and the status-21
                        // one send cancleProtocol with the chosen cause, the status and operate
                        // code as strings, and the next code "50".
                        alertView = new AlertView(name+"还没开始，是否要取消订单", null, null, null, new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    dialog= DialogUtils.showLoadingDialog(mContext);
                                    cancleOrderViewModel.cancleProtocol(cancelCause,itemBean.getBusinessNumber(),null,itemBean.getStatus()+"",buttonBean.getOperateStatusCode()+"","50",null);
                                }
                            }
                        });
                        break;
                    case 21:
                        // The status-21 prompt includes startMinute, which protocolCancelDetail
                        // stored before asking for this dictionary.
                        alertView = new AlertView(name+"已经开始"+startMinute+"分钟，确定要取消订单？", null, null, null, new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    dialog= DialogUtils.showLoadingDialog(mContext);
                                    cancleOrderViewModel.cancleProtocol(cancelCause,itemBean.getBusinessNumber(),null,itemBean.getStatus()+"",buttonBean.getOperateStatusCode()+"","50",null);
                                }
                            }
                        });
                        break;
                    default:
                        return;
                }
                // The radio-group view is added under the prompt, so the cause can be picked
                // inside the same dialog.
                alertView.addExtView(canel_reason);
                alertView.show();
            }
        }
    }

    @Override
    public void protocolCancelOrder(String cancleString) {
        // Result of the protocol cancel request from getDictionary: the loading dialog is closed
        // and the list reloads.
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        onRefresh();
    }

    //获取取消协议详情
    @Override
    public void protocolCancelDetail(List<ProtocolCancelDetailBean> beanList) {
        if (beanList!=null&&beanList.size()>0){
            // Only the first detail entry is used; startMinute and cancelPrice are stored for the
            // prompts here and in getDictionary.
            ProtocolCancelDetailBean protocolCancelDetailBean =beanList.get(0);
            startMinute = protocolCancelDetailBean.getStartMinute();
            cancelPrice = protocolCancelDetailBean.getCancelPrice();
            // When isDuty is true, the user confirms a cancel that needs the other side's
            // agreement; when it is false, the cancel-cause dictionary is fetched and the flow
            // continues in getDictionary.
            if (protocolCancelDetailBean.isDuty()){
                //协议取消（需双方确认）
                String msg = itemBean.getPostName()+"已经开始"+startMinute+"分钟，现在取消只需对方支付<font color='#F3b764'>"+cancelPrice+"元（今天全额佣金）</font>，" +
                        "你需要与雇主协商并得到对方同意，确定要取消订单？" ;
                alertView = new AlertView(null, msg, null, null, new String[]{"暂不取消", "确定取消"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            dialog= DialogUtils.showLoadingDialog(mContext);
                            // A new ButtonBean keeps the clicked operate code, but next code 56 is
                            // forced when the item status is 20; otherwise the clicked next code
                            // is kept.
                            ButtonBean bean=new ButtonBean();
                            bean.setOperateStatusCode(buttonBean.getOperateStatusCode());
                            if ("20".equals("" + itemBean.getStatus())){
                                bean.setNextStatusCode(56);
                            }else {
                                bean.setNextStatusCode(buttonBean.getNextStatusCode());
                            }
                            // A new status view model is built for this request, which replaces
                            // the shared operaButViewModel field.
                            operaButViewModel=new OrderOperaButViewModel(mContext,ServiceHireMessageFragment.this,ServiceHireMessageFragment.this);
                            operaButViewModel.updateOrderOperaStatus(bean,itemBean.getBusinessNumber());
                        }
                    }
                });
                alertView.show();
            }else {
                if (dictionaryViewModel == null) {
                    dictionaryViewModel = new DictionaryViewModel(mContext, this, this);
                }
                // Asks for the cancel-cause dictionary with the key "employee.cancel.cause" and
                // "0"; the result arrives in getDictionary.
                dictionaryViewModel.getDictionaryData("employee.cancel.cause","0");
            }
        }
    }

    /**
     *强制取消回调
     * @param cancleBeen
     */
    @Override
    public void getTruskAndMoney(List<CancleBean> cancleBeen) {
        if (cancleBeen!=null&&cancleBeen.size()>0){
            CancleBean cancleBean = cancleBeen.get(0);
            long time = System.currentTimeMillis();
            // Elapsed minutes use integer division of milliseconds; for example, a start 5,400,000
            // ms ago gives 5400 s and then "90". A non-numeric timestamp makes Long.valueOf throw
            // NumberFormatException.
            String startMin= (time-Long.valueOf(itemBean.getStartTimeStamp()))/1000/60+"";
            // The trust penalty is cast to int, so any fraction is dropped before it is shown and
            // stored.
            compensatoryTrusty=(int)cancleBean.getCompensatoryTrusty();
            compensatoryPayment=cancleBean.getCompensatoryPayment();
            price=cancleBean.getPrice();
            String msg = itemBean.getPostName()+"已经开始"+startMin+"分钟，对方拒绝订单取消，\n" +
                    "您坚持强行终止需<font color='#F3b764'>扣除诚信值（"+compensatoryTrusty+"分）或扣违约金\n"+compensatoryPayment+"元（当天报酬*10%）作为惩罚</font>，\n" +
                    "确定要强行终止？";
            alertView = new AlertView(null, msg, null, null, new String[]{"取消", "强行终止"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        // Confirming moves on to the penalty choice; the stored penalty values
                        // stay in fields for the payment step.
                        showForceStopSelect();
                    }
                }
            });
            alertView.show();
        }
    }

    //强行终止惩罚方式选择
    public void showForceStopSelect() {
        // Position 0 chooses the trust deduction as type "1" and position 1 the payment deduction
        // as type "2"; either one checks for a payment password, which continues in getHasPwd, and
        // the cancel button does nothing.
        final AlertView actionSheetView = new AlertView("请选择惩罚扣除方式", null, "取消", null,
                new String[]{"扣除诚信值"+compensatoryTrusty+"分", "扣除违约金"+compensatoryPayment+"元（当天报酬*10%）"},
                mContext, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position==0){
                    compensatoryType="1";
                    model.judgePwd();
                }else if (position==1){
                    compensatoryType="2";
                  model.judgePwd();
                }
            }
        });
        // The sheet is shown 500 ms later on the main looper, not directly from the click of the
        // earlier dialog.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                actionSheetView.show();
            }
        }, 500);
    }

    @Override
    public void orderClockin(String s) {
        getToastForService(s);
    }

    @Override
    public void orderClockOut(String s) {
        getToastForService(s);
    }

    /**
     * Shared by clock-in and clock-out results: the server message is toasted for a long duration
     * and the list reloads from page 0.
     */
    private void getToastForService(String s){
        ToastUtils.showLong(getActivity(),s);
        onRefresh();
    }

    @Override
    public void getOrderChildSubmit(String s) {
        // The reload happens only when the loading dialog is still showing; otherwise the result
        // changes nothing on screen.
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            onRefresh();
        }
    }

    @Override
    public void goToCancleReservationService(String s) {
        // Result of the reservation cancel from buttonOnClick; as with the other results, the list
        // reloads only if the loading dialog is still up.
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            onRefresh();
        }
    }

    @Override
    public void goToDeleteReservationService(String s) {
        // Result of the reservation delete from buttonOnClick; the dialog is dismissed and the
        // list reloads only while the dialog is showing.
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
            onRefresh();
        }
    }
}
