/*
 * Shows one odd-job order from the hiring side and runs every action the hirer can take on it. On
 * creation it reads the order number and optional pay, tip and insurance amounts from the intent,
 * then requests the order detail; each detail result triggers a request for the order's action
 * buttons. The full detail view is drawn once two of these results (or errors) have come in. A
 * tapped button is stored in buttonBean, and later callbacks such as the password check,
 * cancel-fee lookup, cancel-detail lookup and status update all read it. So buttOnClick must run
 * before them. Payment, evaluation and refund screens report back through onActivityResult, which
 * re-requests the buttons to refresh the state.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.sys.SystemUtil;
import com.common.utils.DialogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.view.EmployeeHirerDetailsView;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.appdlg.user.activity.CallPhoneActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.wallet.activity.PaymentActivity;
import com.lanvovia.appdlg.wallet.activity.PublicInputPwdActivity;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.home.model.DoingTaskOrderDetailBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.CancleBean;
import com.lanvovia.data.oddjob.model.ProtocolCancelDetailBean;
import com.lanvovia.viewmodel.Wallet.PayViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.PayViewPresenter;
import com.lanvovia.viewmodel.common.OrderButtnViewModel;
import com.lanvovia.viewmodel.common.OrderOperaButViewModel;
import com.lanvovia.viewmodel.common.ShareViewModel;
import com.lanvovia.viewmodel.common.presenter.OrderButtnPresenter;
import com.lanvovia.viewmodel.common.presenter.SharePresenter;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.EmployeeOngingViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;
import com.lanvovia.viewmodel.home.presenter.EmployeeDoingDataPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.CancelProtocolDetailViewModel;
import com.lanvovia.viewmodel.oddjob.CancleOrderViewModel;
import com.lanvovia.viewmodel.oddjob.CancleTrucskViewModel;
import com.lanvovia.viewmodel.oddjob.DeleteOrderViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolDetailPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancelProtocolPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleTruskPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.DeleteOrderPresenter;
import com.example.umengshare.UmengShareUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.functions.Action1;

/**
 * Activity - 零活管理雇主订单详情
 */

public class HirerOddDetailsActivity extends BaseActivity implements View.OnClickListener,
        EmployeeDoingDataPresenter, OrderButtnPresenter, SharePresenter, NewOrderButtonView.onButtonClickListener,
        PayViewPresenter, SuccessObjectPresenter, DictionaryPresenter, CancleOrderPresenter, CancleTruskPresenter,
        CancelProtocolPresenter, CancelProtocolDetailPresenter, DeleteOrderPresenter {
    private EmployeeHirerDetailsView mEmployeeHirerDetailsView;
    private NewOrderButtonView newOrderButtonView;
    private ImageView mIvKefu, mIvShare, mIvCallPhone; // 客服，分享，呼叫
    /**
     * Order number taken from the intent. It is the key for the detail request, for status updates
     * from the generic button path and for the payment bundle.
     */
    private String mBusinessNumber;
    /**
     * Starts as the intent's "status" (0 if absent) and is replaced by the detail's status once it
     * arrives. buttOnClick copies it onto every tapped button.
     */
    private int status;
    private PayViewModel model; // 校验支付密码
    private boolean isOrderList = false; // 是否来自订单列表
    private boolean isInc = false;
    private OrderButtnViewModel mOrderButtnViewModel;
    private OrderOperaButViewModel operaButViewModel;
    /**
     * Null until the first detail result. Several handlers check it, and others such as the cancel
     * and payment paths assume it is already set.
     */
    private DoingTaskOrderDetailBean mOrderDetailBean;
    private EmployeeOngingViewModel mEmployeeOngingViewModel; // 获取订单详情
    private ShareViewModel mShareViewModel;
    private DictionaryViewModel dictionaryViewModel;
    private CancleOrderViewModel cancleOrderViewModel;
    private CancleTrucskViewModel cancleTrucskViewModel;
    private CancelProtocolDetailViewModel cancelProtocolDetailViewModel;
    private int compensatoryTrusty; // 扣除的诚信值
    private double compensatoryPayment; // 违约金
    private String compensatoryType; // 惩罚扣除方式
    private double price; // 全额佣金
    private AlertView alertView;
    private String cancelCause = null; // 取消原因
    /**
     * The last button the user tapped. getHasPwd, onSuccess, getTruskAndMoney, getDictionary and
     * protocolCancelDetail all branch on its codes, so they rely on it having been set first.
     */
    private ButtonBean buttonBean;
    /**
     * Minutes since the job started, as reported by the cancel-protocol detail. It is shown in the
     * status-21 cancel prompt built in getDictionary.
     */
    private String startMinute = null;
    /**
     * Cancel price from the cancel-protocol detail, shown in the liable-cancel prompt.
     */
    private String cancelPrice = null;
    /**
     * Zero means no value was supplied; onDoingTaskList then fills mPay and mBaoxian from the
     * detail.
     */
    private double mTip, mPay, mBaoxian;
    /**
     * The full detail is drawn only when this counter equals exactly 2, counting detail results,
     * button results and errors alike. Later refreshes push it past 2, so they do not redraw the
     * full detail.
     */
    private int reqCompleted = 0; //已经完成网络请求的个数
    private DeleteOrderViewModel mDeleteOrderViewModel;

    /**
     * initView runs before initData because initData sends the detail request with the order
     * number that initView reads from the intent.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_hirer_odd_details);
        initView();
        initData();
    }

    private void initView() {
        getToolBarHelper().getToolbarTitle().setText("订单详情");

        mEmployeeHirerDetailsView = (EmployeeHirerDetailsView) findViewById(R.id.details_view);
        // Keeps mTip in step with the tip edited in the detail view, so the payment bundles built
        // later carry the current tip.
        mEmployeeHirerDetailsView.setPayAndTipCallBack(new EmployeeHirerDetailsView.PayAndTipCallBack() {
            @Override
            public void tipMoney(double tip) {
                mTip = tip;
            }
        });
        newOrderButtonView = (NewOrderButtonView) findViewById(R.id.order_btn);
        mIvKefu = (ImageView) findViewById(R.id.iv_kefu);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvCallPhone = (ImageView) findViewById(R.id.iv_call_phone);
        mIvKefu.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvCallPhone.setOnClickListener(this);
        newOrderButtonView.setButtonClickListener(this);

        // The extras read below are the whole input contract of this screen. A missing pay, tip or
        // insurance extra becomes 0, which onDoingTaskList treats as "take it from the detail".
        mBusinessNumber = getIntent().getStringExtra("businessNumber");
        status = getIntent().getIntExtra("status", 0);
        isOrderList = getIntent().getBooleanExtra("isOrderList", false);

        isInc = getIntent().getBooleanExtra("isInc", false);

        mPay = getIntent().getDoubleExtra("pay", 0);
        mTip = getIntent().getDoubleExtra("tip", 0);
        mBaoxian = getIntent().getDoubleExtra("baoxian", 0);
        mEmployeeHirerDetailsView.setmTip(mTip);
        // Order tracking opens only when a detail is loaded and has a non-empty job id. Otherwise
        // the tap does nothing.
        mEmployeeHirerDetailsView.setOnClickOrderTrackingListener(new EmployeeHirerDetailsView.OnClickOrderTrackingListener() {
            @Override
            public void OnClickOrderTracking(View v) {
                if (mOrderDetailBean != null && !TextUtils.isEmpty(mOrderDetailBean.getJobId())) {
                    Intent intent = new Intent();
                    intent.putExtra("jobTaskId", mOrderDetailBean.getJobId());
                    ActivityNavigator.navigator().navigateTo(OrderTrackActivity.class, intent);
                }
            }
        });
    }

    /**
     * Sends the detail request first, then creates the other view models only if they are still
     * null, so calling this again reuses them rather than building new ones.
     */
    private void initData() {
        if (mEmployeeOngingViewModel == null) {
            mEmployeeOngingViewModel = new EmployeeOngingViewModel(mContext, this, this);
        }
        mEmployeeOngingViewModel.getHasDoingTaskData(mBusinessNumber);
        if (model == null) {
            model = new PayViewModel(mContext, this);
        }
        if (mOrderButtnViewModel == null) {
            mOrderButtnViewModel = new OrderButtnViewModel(mContext, this, this);
        }
        if (dictionaryViewModel == null) {
            dictionaryViewModel = new DictionaryViewModel(this, this, this);
        }
        if (cancleOrderViewModel == null) {
            cancleOrderViewModel = new CancleOrderViewModel(this, this, this, this);
        }
        if (cancleTrucskViewModel == null) {
            cancleTrucskViewModel = new CancleTrucskViewModel(this, this, this);
        }

    }

    /**
     * Handles the detail result. An empty or null list is ignored and does not advance the request
     * counter. The first element becomes the current order, and its status replaces the one from
     * the intent.
     */
    @Override
    public void onDoingTaskList(List<DoingTaskOrderDetailBean> taskOrderDetailList) {
        if (taskOrderDetailList != null && taskOrderDetailList.size() > 0) {
            mOrderDetailBean = taskOrderDetailList.get(0);
            reqCompleted++;
            status = Integer.valueOf(mOrderDetailBean.getStatus());
            // Pay from the intent wins. Only a 0 value is filled from the detail's total price,
            // and for demand type 3 in status "58" it is forced back to 0.
            if (mPay == 0) {
                mPay = mOrderDetailBean.getTotalPrice();
                if (mOrderDetailBean.getDemandType() == 3 && mOrderDetailBean.getStatus().equals("58")) {
                    mPay = 0;
                }
            }
            if (mBaoxian == 0) {
                // Insurance is 0 when the farmers-insurance flag is 0; otherwise the insurance
                // amount string is parsed as a double. For example, a flag of 1 with amount "3.5"
                // gives 3.5.
                mBaoxian = mOrderDetailBean.getIsFarmersInsurance() == 0 ? 0d : Double.valueOf(mOrderDetailBean.getInsuranceAmount());
            }
            // True here only if the button result or an error was counted before this detail
            // arrived.
            if (reqCompleted == 2) {
                mEmployeeHirerDetailsView.setEmployeeDetailsInfo(mOrderDetailBean, true);
            }
            // Status "11" clears the action buttons and shows "已拒绝". The button request below
            // still runs and can fill the button view again.
            if (mOrderDetailBean.getStatus().equals("11")) {
                newOrderButtonView.removeAllViews();
                mEmployeeHirerDetailsView.setmTvStatus("已拒绝");
            }
            // Chains the button request off the detail, so in the normal flow the button result is
            // the second completion and draws the detail.
            initOrderButton(mOrderDetailBean);
        }
    }

    /**
     * Handles the button list. It sets the status text, decides whether the evaluate and delete
     * entries show, and then limits clicking for agent orders according to the user's role.
     */
    @Override
    public void onOrderButtnList(ActionButtonsBean buttonsBean) {
        reqCompleted++;
        mEmployeeHirerDetailsView.setButtonBeen(buttonsBean.getButtonList());
        if (buttonsBean != null) {
            mEmployeeHirerDetailsView.setmTvStatus(buttonsBean.getStatusText());
        }
        if (reqCompleted == 2) {
            mEmployeeHirerDetailsView.setEmployeeDetailsInfo(mOrderDetailBean, true);
        }
        // An order whose button status is 40 and which has not been evaluated ("0") shows the
        // evaluate entry and overrides the status text with "待评价".
        if (buttonsBean.getStatusCode() == 40 && mOrderDetailBean != null && mOrderDetailBean.getIsEvaluate().equals("0")) {
            newOrderButtonView.setIsShowEvaluate(true);
            mEmployeeHirerDetailsView.setmTvStatus("待评价");
        } else {
            newOrderButtonView.setIsShowEvaluate(false);
        }
        // Delete is offered only for detail statuses "50", "60", "9" and "11".
        if ("50".equals(mOrderDetailBean.getStatus()) || "60".equals(mOrderDetailBean.getStatus()) || "9".equals(mOrderDetailBean.getStatus()) || "11".equals(mOrderDetailBean.getStatus())) {
            newOrderButtonView.setIsShowDelete(true);
        } else {
            newOrderButtonView.setIsShowDelete(false);
        }
        newOrderButtonView.setButtonData(buttonsBean);
        if (mOrderDetailBean != null) {
            try {
                // The role comes from the cache as a string. An empty value leaves it at 0, which
                // matches neither role checked below, so no button is disabled by role.
                String user_role = mACache.getAsString("user_role");
                int role = 0;
                if (!TextUtils.isEmpty(user_role)) {
                    role = Integer.parseInt(user_role);
                }
                boolean hasAuditPermission = mOrderDetailBean.isAuditPermission();
                // The role rules apply only when the order's agent flag is present and not "0" and
                // at least one button exists.
                if (!TextUtils.isEmpty(mOrderDetailBean.getIsAgent())
                        && !mOrderDetailBean.getIsAgent().equals("0")
                        && buttonsBean != null && buttonsBean.getButtonList() != null && buttonsBean.getButtonList().size() > 0) {
                    List<ButtonBean> buttonList = buttonsBean.getButtonList();
                    for (ButtonBean bean : buttonList) {
                        // Each button can only switch clicking off; nothing here switches it back
                        // on. For example, an agent with audit permission and a button with code
                        // 11 disables clicking, while code 1 never changes it.
                        switch (bean.getOperateStatusCode()) {
                            case 1:
                                break;
                            // For refuse (11) and agree (20), an agent is blocked when it has
                            // audit permission, and an enterprise user is blocked when it lacks
                            // it.
                            case 11:
                            case 20:
                                if (role == UserRole.agent.getRole()) {
                                    if (hasAuditPermission) {
                                        newOrderButtonView.setClickButton(false);
                                    }
                                } else if (role == UserRole.enterprise.getRole()) {
                                    if (!hasAuditPermission) {
                                        newOrderButtonView.setClickButton(false);
                                    }
                                }
                                break;
                            // For any other code except 1, an agent user is always blocked.
                            default:
                                if (role == UserRole.agent.getRole()) {
                                    newOrderButtonView.setClickButton(false);
                                }
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for the buttons by the detail's own business number rather than the intent's.
     */
    private void initOrderButton(DoingTaskOrderDetailBean detailBean) {
        if (detailBean != null) {
            mOrderButtnViewModel.getOrderButtnData(detailBean.getBusinessNumber());
        }
    }


    /**
     * Dispatches the three toolbar icons: support call, share, and call to the employee.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_kefu) {
            // Calls a fixed support number directly through the dialer.
            callPhone("4000000000");
        } else if (id == R.id.iv_share) {
            // The share view model is made on first use. Sharing is requested by the order's job
            // id and only once the detail is loaded.
            if (mShareViewModel == null) {
                mShareViewModel = new ShareViewModel(mContext, this);
            }
            if (mOrderDetailBean != null) {
                mShareViewModel.getShareData(mOrderDetailBean.getJobId());
            }
        } else if (id == R.id.iv_call_phone) {
            if (mOrderDetailBean != null) {
                // Falls back to the name field when the user name is empty.
                String name;
                if (TextUtils.isEmpty(mOrderDetailBean.getUserName())) {
                    name = mOrderDetailBean.getName();
                } else {
                    name = mOrderDetailBean.getUserName();
                }
                callPhone(mOrderDetailBean.getEmployeeId(), name, mOrderDetailBean.getLogo());
            }
        }
    }

    /**
     * Requests the CALL_PHONE permission and places the call with ACTION_CALL. If permission is
     * denied it shows a toast; a SecurityException while starting the call is caught and shows
     * nothing.
     */
    private void callPhone(final String phone) {
        final RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri u = Uri.parse("tel:" + phone);
                        intent.setData(u);
                        startActivity(intent);
                    } catch (SecurityException e) {
                    }
                } else {
                    Toast.makeText(mContext, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same permission request, but on grant it opens the in-app call screen with the target user
     * id, display name and logo instead of dialing.
     */
    private void callPhone(final String toUserId, final String username, final String logo) {
        final RxPermissions rxPermissions = new RxPermissions(HirerOddDetailsActivity.this);
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    Intent intent = new Intent(HirerOddDetailsActivity.this, CallPhoneActivity.class);
                    intent.putExtra("touserid", toUserId);
                    intent.putExtra("username", username);
                    intent.putExtra("logo", logo);
                    startActivity(intent);
                } else {
                    Toast.makeText(HirerOddDetailsActivity.this, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the share panel with the task title, description, detail URL and user logo; a null
     * result does nothing.
     */
    @Override
    public void onShareData(ShareDataBean shareDataBean) {
        if (shareDataBean != null) {
            UmengShareUtil.Builder(this).initListener().initShareAction(
                    shareDataBean.getTaskTitle(),
                    shareDataBean.getTaskDescription(),
                    shareDataBean.getDetailsUrl(),
                    shareDataBean.getUserLogo()
            ).open();
        }
    }

    /**
     * Shared error callback for every request made here. The toast is skipped for an empty message
     * and for the two listed messages, and it reads "网络异常" when the device is offline.
     */
    @Override
    public void requestError(String msg) {
        if (!TextUtils.isEmpty(msg) && !msg.equals("登录失败") && !msg.equals("服务繁忙请稍后重试")) {
            if (!SystemUtil.isNetworkAvailable(mContext)) {
                msg = "网络异常";
            }
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
        // An error counts as a completed request, so a failed button request still lets a loaded
        // detail be drawn.
        reqCompleted++;
        if (reqCompleted == 2) {
            mEmployeeHirerDetailsView.setEmployeeDetailsInfo(mOrderDetailBean, true);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Also closes any loading dialog so it is not left showing after a login failure.
     */
    @Override
    public void logInError() {
        super.logInError();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Routes a tapped button by its operate and next status codes.
     */
    @Override
    public void buttOnClick(final ButtonBean buttonBean) {
        this.buttonBean = buttonBean;
        // Gives the tapped button the current order status before any request uses it.
        buttonBean.setStatus(status);
        // Operate codes 1 and 2 open the odd-job publishing screen.
        if (buttonBean.getOperateStatusCode() == 1 || buttonBean.getOperateStatusCode() == 2) {
            //发布零活
            startActivity(new Intent(mContext, OddSendActivity.class));
        } else if (buttonBean.getOperateStatusCode() == 3) {
            // Operate 3 is a cancel request. For next status 50 the cancel-protocol detail is
            // fetched, and protocolCancelDetail decides which prompt to show.
            if (buttonBean.getNextStatusCode() == 50) {
                //协商取消
                if (cancelProtocolDetailViewModel == null) {
                    cancelProtocolDetailViewModel = new CancelProtocolDetailViewModel(this, this, this);
                }
                cancelProtocolDetailViewModel.getCancleProtocolDetail(mOrderDetailBean.getBusinessNumber());
            } else if (buttonBean.getNextStatusCode() == 51) {
                // For next status 51, demand types 1 and 2 use the same protocol-detail path. Type
                // 3 asks for confirmation directly and then updates the status; other types do
                // nothing.
                if (mOrderDetailBean != null) {
                    int demandType = mOrderDetailBean.getDemandType();
                    switch (demandType) {
                        case 1:
                        case 2:
                            if (cancelProtocolDetailViewModel == null) {
                                cancelProtocolDetailViewModel = new CancelProtocolDetailViewModel(this, this, this);
                            }
                            cancelProtocolDetailViewModel.getCancleProtocolDetail(mOrderDetailBean.getBusinessNumber());
                            break;
                        case 3:
                            // The message carries an HTML font tag, so AlertView must render it as
                            // HTML for the colour to show.
                            String msg = mOrderDetailBean.getPostName() + "已经开始工作，现在取消需要支付对方部分<font color='#F3b764'>报酬或小费</font>，你需要与雇员协商并得到对方同意，确定要取消订单？";
                            alertView = new AlertView(null, msg, null, null,
                                    new String[]{"暂不取消", "确定取消"}, this, AlertView.Style.Alert,
                                    new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(Object o, int position) {
                                            if (position == 1) {
                                                dialog = DialogUtils.showLoadingDialog(mContext);
                                                operaButViewModel = new OrderOperaButViewModel(mContext, HirerOddDetailsActivity.this, HirerOddDetailsActivity.this);
                                                operaButViewModel.updateOrderOperaStatus(buttonBean, mOrderDetailBean.getBusinessNumber());
                                            }
                                        }
                                    });
                            alertView.show();
                            break;
                    }

                }
            }
        } else if (buttonBean.getOperateStatusCode() == 40) {
            // Operate 40 asks whether to pay now. Confirming starts the password check, which
            // answers in getHasPwd. A next code other than 40 or 50 leaves the message null.
            String msg = null;
            if (buttonBean.getNextStatusCode() == 40) {
                msg = "订单已完成，您要去付款吗?";
            } else if (buttonBean.getNextStatusCode() == 50) {
                msg = "订单已取消，您要去付款吗?";
            }
            alertView = new AlertView(null, msg, null, null,
                    new String[]{"取消", "去付款"}, this, AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                model.judgePwd();
                            }
                        }
                    });
            alertView.show();
        } else if (buttonBean.getOperateStatusCode() == 60) {
            // Operate 60 with next 60 is a forced stop. It fetches the penalty amounts, which
            // arrive in getTruskAndMoney.
            if (buttonBean.getNextStatusCode() == 60) {
                //强行终止
                cancleTrucskViewModel.getTruskAndMoney(mOrderDetailBean.getBusinessNumber());
            }
        } else {//其他操作
            // All other operate codes get a confirmation text from this table. Codes not listed
            // leave the texts null.
            String msg = null;
            String cancelMsg = null;
            String confirmMsg = null;
            switch (buttonBean.getOperateStatusCode()) {
                case 11:
                    msg = "确定拒绝吗?";
                    cancelMsg = "暂不拒绝";
                    confirmMsg = "确定拒绝";
                    break;
                case 20:
                    msg = "确定同意吗?";
                    cancelMsg = "暂不同意";
                    confirmMsg = "确定同意";
                    break;
                case 25:
                    msg = "确定验收通过吗?";
                    cancelMsg = "取消";
                    confirmMsg = "确定";
                    break;
                case 26:
                    msg = "确定验收不通过吗?";
                    cancelMsg = "取消";
                    confirmMsg = "不通过";
                    break;
                case 30:
                    msg = "您要确认完成吗?";
                    cancelMsg = "取消";
                    confirmMsg = "确定";
                    break;
                case 53:
                    msg = "对方申请取消订单，您是否同意?";
                    cancelMsg = "取消";
                    confirmMsg = "不同意";
                    break;
                case 57:
                    msg = "对方申请取消订单，您是否同意?";
                    cancelMsg = "取消";
                    confirmMsg = "确定同意";
                    break;
            }
            // Listed codes confirm first. Any other code sends the status update at once with a
            // loading dialog.
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(cancelMsg) && !TextUtils.isEmpty(confirmMsg)) {
                alertView = new AlertView(null, msg, null, null,
                        new String[]{cancelMsg, confirmMsg}, this, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    dialog = DialogUtils.showLoadingDialog(mContext);
                                    operaButViewModel = new OrderOperaButViewModel(mContext, HirerOddDetailsActivity.this, HirerOddDetailsActivity.this);
                                    // This path and the one below use the intent's order number,
                                    // while the cancel paths use the detail's.
                                    operaButViewModel.updateOrderOperaStatus(buttonBean, mBusinessNumber);
                                }
                            }
                        });
                alertView.show();
            } else {
                dialog = DialogUtils.showLoadingDialog(mContext);
                operaButViewModel = new OrderOperaButViewModel(mContext, this, this);
                operaButViewModel.updateOrderOperaStatus(buttonBean, mBusinessNumber);
            }
        }
    }

    @Override
    public void buttonOnClick(ButtonsBean buttonsBean) {

    }

    /**
     * Handles the extra button. A delete button asks for confirmation and deletes by the order and
     * employer ids; any other extra button opens the evaluation screen.
     */
    @Override
    public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean bean) {
        if (bean != null) {
            if (bean.isDeleteButton()) {
                alertView = new AlertView(null, "确定删除吗?", null, null,
                        new String[]{"取消", "确定"}, this, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    if (mDeleteOrderViewModel == null) {
                                        mDeleteOrderViewModel = new DeleteOrderViewModel(HirerOddDetailsActivity.this, HirerOddDetailsActivity.this, HirerOddDetailsActivity.this);
                                    }
                                    mDeleteOrderViewModel.deleteEmployeeOrder(mOrderDetailBean.getBusinessNumber(), mOrderDetailBean.getEmployerId());
                                }
                            }
                        });
                alertView.show();
            } else {
                // Passes the whole detail and isDetails=1 to evaluation and uses request code 3,
                // which onActivityResult handles by marking the order evaluated.
                Bundle bundle = new Bundle();
                bundle.putSerializable("DetailBean", mOrderDetailBean);
                bundle.putInt("isDetails", 1);
                ActivityNavigator.navigator().navigateTo(EvaluateHirerActivity.class, bundle, 3);
            }
        }
    }

    /**
     * Result of the password check started by the pay and force-stop flows. Without a password it
     * opens the set-password screen; with one it branches on the stored button's next code.
     */
    @Override
    public void getHasPwd(boolean hasPwd) {
        if (hasPwd) {
            Bundle bundle = new Bundle();
            // Next status 50 first fetches the cancel amounts; getTruskAndMoney then opens payment
            // with the order status fields.
            if (buttonBean.getNextStatusCode() == 50) {
                cancleTrucskViewModel.getTruskAndMoney(mOrderDetailBean.getBusinessNumber());
            } else if (buttonBean.getNextStatusCode() == 60) {//强行终止
                // The forced-stop payment uses the penalty, the chosen deduction type and the full
                // commission from getTruskAndMoney, plus the current tip and insurance.
                bundle.putDouble("compensatoryPayment", compensatoryPayment);
                bundle.putString("businessNum", mOrderDetailBean.getBusinessNumber());
                bundle.putString("compensatoryType", compensatoryType);
                bundle.putString("pay", "" + price);
                bundle.putString("tip", "" + mTip);
                bundle.putString("danger", "" + mBaoxian);
                ActivityNavigator.navigator().navigateTo(PaymentActivity.class, bundle, 1);
            } else {//去付款
                // Plain payment for a finished or cancelled order, using pay, tip and insurance as
                // resolved in onDoingTaskList.
                bundle.putString("pay", "" + mPay);
                bundle.putString("tip", "" + mTip);
                bundle.putString("danger", "" + mBaoxian);
                // Encodes the order as number, "#", tip and a trailing comma. For example, order N
                // with tip 5.0 gives "N#5.0,".
                bundle.putString("businessNumbers", mBusinessNumber + "#" + mTip + ",");
                ActivityNavigator.navigator().navigateTo(PaymentActivity.class, bundle, 1);
            }
        } else {
            ActivityNavigator.navigator().navigateTo(PublicInputPwdActivity.class);
        }
    }

    /**
     * Result of a status update. The loading dialog closes either way; only success refreshes the
     * buttons.
     */
    @Override
    public void onSuccess(boolean success) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (success) {
            // A successful refuse (11) clears the buttons and shows "已拒绝" at once. The refresh
            // request below still follows.
            if (buttonBean.getOperateStatusCode() == 11) {
                newOrderButtonView.removeAllViews();
                mEmployeeHirerDetailsView.setmTvStatus("已拒绝");
            }
            if (mOrderButtnViewModel != null && mOrderDetailBean != null) {
                mOrderButtnViewModel.getOrderButtnData(mBusinessNumber);
            }
        }
    }

    /**
     * Request code 1 is the one passed when opening payment, and 3 the one passed when opening
     * evaluation. A result of 4001 for code 2 is also treated as a reason to refresh. Each case
     * re-requests the buttons by the detail's number.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // 支付结束
            if (mOrderButtnViewModel != null && mOrderDetailBean != null) {
                mOrderButtnViewModel.getOrderButtnData(mOrderDetailBean.getBusinessNumber());
            }
        } else if (requestCode == 2 && resultCode == 4001) {
            if (mOrderButtnViewModel != null && mOrderDetailBean != null) {
                mOrderButtnViewModel.getOrderButtnData(mOrderDetailBean.getBusinessNumber());
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) { // 评价返回
            if (mOrderButtnViewModel != null && mOrderDetailBean != null) {
                // Marks the order evaluated locally before the refresh, so onOrderButtnList no
                // longer shows the evaluate entry.
                mOrderDetailBean.setIsEvaluate("1");
                mOrderButtnViewModel.getOrderButtnData(mOrderDetailBean.getBusinessNumber());
            }
        }
    }

    /**
     * Releases the view models that were created. If the screen came from the order list and the
     * last action was accept, refuse or one of the two acceptance checks, it opens the publishing
     * screen as it closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOrderButtnViewModel != null) {
            mOrderButtnViewModel.onDestroy();
        }
        if (operaButViewModel != null) {
            operaButViewModel.onDestroy();
        }
        if (mShareViewModel != null) {
            mShareViewModel.onDestroy();
        }
        if (buttonBean != null && isOrderList &&
                (buttonBean.getOperateStatusCode() == 25
                        || buttonBean.getOperateStatusCode() == 26
                        || buttonBean.getOperateStatusCode() == 20
                        || buttonBean.getOperateStatusCode() == 11)) {
            startActivity(new Intent(mContext, OddSendActivity.class));
        }
    }

    /**
     * 展示取消原因选择，确认后取消订单
     */
    @Override
    public void getDictionary(final List<DictionaryBean> dictionaryBean) {
        // Needs at least two reasons and a loaded detail; otherwise nothing is shown.
        if (dictionaryBean != null && dictionaryBean.size() >= 2 && mOrderDetailBean != null) {
            String name = mOrderDetailBean.getPostName();
            View canel_reason = LayoutInflater.from(mContext).inflate(R.layout.cancel_cause_alert, null); // 取消原因
            RadioGroup rg_cancel_type = (RadioGroup) canel_reason.findViewById(R.id.rg_cancel_type);
            RadioButton rb_one = (RadioButton) canel_reason.findViewById(R.id.rb_one);
            RadioButton rb_two = (RadioButton) canel_reason.findViewById(R.id.rb_two);
            rb_one.setText(dictionaryBean.get(0).getDataName());
            rb_two.setText(dictionaryBean.get(1).getDataName());
            // The first reason is the default, so a user who never touches the radio group cancels
            // with it.
            cancelCause = dictionaryBean.get(0).getDataCode();
            rg_cancel_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_one) {
                        cancelCause = dictionaryBean.get(0).getDataCode();
                    } else if (checkedId == R.id.rb_two) {
                        cancelCause = dictionaryBean.get(1).getDataCode();
                    }
                }
            });
            // Only statuses "20" and "21" get a prompt. Any other status returns before the alert
            // is shown.
            switch (mOrderDetailBean.getStatus()) {
                case "20":
                    alertView = new AlertView(name + "还没开始，是否要取消订单",
                            null, null, null,
                            new String[]{"暂不取消", "确定取消"}, this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 1) { //确定取消
                                dialog = DialogUtils.showLoadingDialog(mContext);
                                // Sends the chosen reason, the order number, its current status,
                                // the tapped operate code and target status "50". The two null
                                // arguments are left empty.
                                cancleOrderViewModel.cancleProtocol(
                                        cancelCause,
                                        mOrderDetailBean.getBusinessNumber(),
                                        null,
                                        mOrderDetailBean.getStatus(),
                                        buttonBean.getOperateStatusCode() + "",
                                        "50",
                                        null);
                            }
                        }
                    });
                    break;
                case "21":
                    // The started-minutes text comes from the last protocol-detail result and
                    // reads "null" if none has arrived.
                    alertView = new AlertView(name + "已经开始" + startMinute + "分钟，确定要取消订单？",
                            null, null, null,
                            new String[]{"暂不取消", "确定取消"}, this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                dialog = DialogUtils.showLoadingDialog(mContext);
                                cancleOrderViewModel.cancleProtocol(
                                        cancelCause,
                                        mOrderDetailBean.getBusinessNumber(),
                                        null,
                                        mOrderDetailBean.getStatus(),
                                        buttonBean.getOperateStatusCode() + "",
                                        "50",
                                        null);
                            }
                        }
                    });
                    break;
                default:
                    return;
            }
            alertView.removeExtView(canel_reason);
            alertView.addExtView(canel_reason);
            alertView.show();
        }
    }

    /**
     * Cancel finished: closes the dialog and refreshes the buttons; the string argument is not
     * used.
     */
    @Override
    public void cancleOrder(String cancleString) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mOrderButtnViewModel != null && mOrderDetailBean != null) {
            mOrderButtnViewModel.getOrderButtnData(mOrderDetailBean.getBusinessNumber());
        }
    }

    /**
     * Same handling as cancleOrder, for the protocol-cancel result.
     */
    @Override
    public void protocolCancelOrder(String cancleString) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mOrderButtnViewModel != null && mOrderDetailBean != null) {
            mOrderButtnViewModel.getOrderButtnData(mOrderDetailBean.getBusinessNumber());
        }
    }

    /**
     * Decides how a cancel proceeds. If the hirer is liable it shows the fee prompt and updates
     * the status directly. Otherwise it loads cancel reasons, and getDictionary shows them.
     */
    @Override
    public void protocolCancelDetail(List<ProtocolCancelDetailBean> beanList) {
        if (beanList != null && beanList.size() > 0) {
            ProtocolCancelDetailBean protocolCancelDetailBean = beanList.get(0);
            startMinute = protocolCancelDetailBean.getStartMinute();
            cancelPrice = protocolCancelDetailBean.getCancelPrice();
            if (protocolCancelDetailBean.isDuty()) {
                String msg = mOrderDetailBean.getPostName() + "已经开始" + startMinute +
                        "分钟，现在取消就要支付对方<font color='#F3b764'>" + cancelPrice
                        + "元（今天全额佣金）</font>，你需要与雇员协商并得到对方同意，确定要取消订单？";
                alertView = new AlertView(null, msg, null, null,
                        new String[]{"暂不取消", "确定取消"}, this, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) { //有责取消
                                    dialog = DialogUtils.showLoadingDialog(mContext);
                                    // Uses a new button rather than the stored one, so only its
                                    // next status code can differ from what was tapped.
                                    ButtonBean bean = new ButtonBean();
                                    bean.setOperateStatusCode(buttonBean.getOperateStatusCode());
                                    // 订单状态为20时，下一状态传51
                                    if ("20".equals(mOrderDetailBean.getStatus())) {
                                        bean.setNextStatusCode(51);
                                    } else {
                                        bean.setNextStatusCode(buttonBean.getNextStatusCode());
                                    }
                                    operaButViewModel = new OrderOperaButViewModel(mContext, HirerOddDetailsActivity.this, HirerOddDetailsActivity.this);
                                    operaButViewModel.updateOrderOperaStatus(bean, mOrderDetailBean.getBusinessNumber());
                                }
                            }
                        });
                alertView.show();
            } else {
                // Fetches the employer cancel-reason dictionary under the key and flag given here;
                // the result arrives in getDictionary.
                if (dictionaryViewModel == null) {
                    dictionaryViewModel = new DictionaryViewModel(this, this, this);
                }
                dictionaryViewModel.getDictionaryData("employer.cancel.cause", "0");
            }
        }
    }

    /**
     * Receives the trust deduction, penalty and full commission and stores them for
     * showForceStopSelect and getHasPwd. The next status code of the stored button decides what
     * follows.
     */
    @Override
    public void getTruskAndMoney(List<CancleBean> cancleBeen) {
        if (cancleBeen != null && cancleBeen.size() > 0) {
            CancleBean cancleBean = cancleBeen.get(0);
            // The start date is parsed as epoch milliseconds, and the minutes use integer
            // division. For example, a start 150,000 ms ago gives "2".
            String startMin = (System.currentTimeMillis() - Long.valueOf(mOrderDetailBean.getStartDate())) / 1000 / 60 + "";
            compensatoryTrusty = (int) cancleBean.getCompensatoryTrusty();
            compensatoryPayment = cancleBean.getCompensatoryPayment();
            price = cancleBean.getPrice();
            // Next status 50 goes straight to payment with the order's current status and codes so
            // the payment screen can apply the cancel.
            if (buttonBean.getNextStatusCode() == 50) {
                Bundle bundle = new Bundle();
                bundle.putString("pay", "" + mPay);
                bundle.putString("tip", "" + mTip);
                bundle.putString("danger", "" + mBaoxian);
                bundle.putString("businessNum", mOrderDetailBean.getBusinessNumber());
                bundle.putString("orderStatus", mOrderDetailBean.getStatus());
                bundle.putString("orderCurrentOperateStatus", buttonBean.getOperateStatusCode() + "");
                bundle.putString("orderNextStatus", buttonBean.getNextStatusCode() + "");
                bundle.putString("tip", mTip + "");
                ActivityNavigator.navigator().navigateTo(PaymentActivity.class, bundle, 1);
            } else if (buttonBean.getNextStatusCode() == 60) { // 强行终止
                // For a forced stop, the prompt shows the minutes and all three amounts;
                // confirming opens the deduction choice.
                String msg = mOrderDetailBean.getPostName() + "已经开始" + startMin +
                        "分钟，对方拒绝订单取消，\n您坚持强行终止需<font color='#F3b764'>扣除诚信值（" + compensatoryTrusty + "分）或扣违约金\n"
                        + compensatoryPayment + "元（当天报酬*10%），并支付对方" + price + "元（今天全额佣金）</font>，\n确定要强行终止？";
                alertView = new AlertView(null, msg, null, null,
                        new String[]{"取消", "强行终止"}, this, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    showForceStopSelect();
                                }
                            }
                        });
                alertView.show();
            }
        }
    }

    /**
     * 选择强行终止的惩罚方式
     */
    public void showForceStopSelect() {
        // The first choice deducts trust points and the second deducts the penalty. Both show the
        // amounts stored by getTruskAndMoney.
        final AlertView actionSheetView = new AlertView("请选择惩罚扣除方式", null, "取消", null,
                new String[]{"扣除诚信值" + compensatoryTrusty + "分",
                        "扣除违约金" + compensatoryPayment + "元（当天报酬*10%）"},
                this, AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 stores type "1" and position 1 stores type "2". Either then
                        // starts the password check, and getHasPwd sends the type to payment; the
                        // cancel button sets nothing.
                        if (position == 0) {
                            compensatoryType = "1";
                            model.judgePwd();
                        } else if (position == 1) {
                            compensatoryType = "2";
                            model.judgePwd();
                        }
                    }
                });
        // Posts the action sheet to the main thread 500 ms later rather than showing it
        // immediately.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                actionSheetView.show();
            }
        }, 500);
    }

    /**
     * Closes the screen only on a successful delete; a failure leaves it open.
     */
    @Override
    public void onDeleteOrderSuccess(boolean success) {
        if (success) {
            finish();
        }
    }
}
