/*
 * Shows one odd-job order from the employee's side and runs the actions the server offers for it.
 * The detail request fills mOrderDetailBean, and that in turn asks for the button data; the button
 * data sets the status text, the evaluate and delete flags, the bottom buttons and the countdown.
 * A tap on a bottom button goes through onClickButton, which either navigates, confirms and posts
 * a status update, or starts a cancel chain: protocol-cancel detail, then a negotiated-cancel
 * dialog or a cancel-reason dialog; or trust and money lookup, then a penalty choice, a password
 * check and payment. Most success callbacks ask for the button data again, so the screen follows
 * the server's state. The async steps share state through buttonBean, mOrderDetailBean, dialog and
 * alertView.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.utils.DialogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.view.EmployeeHirerDetailsView;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.appdlg.user.activity.CallPhoneActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.activity.PaymentActivity;
import com.lanvovia.appdlg.wallet.activity.PublicInputPwdActivity;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.common.model.CountdownBean;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.home.model.DoingTaskOrderDetailBean;
import com.lanvovia.data.home.model.XYCoordinateBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.CancleBean;
import com.lanvovia.data.oddjob.model.ProtocolCancelDetailBean;
import com.lanvovia.viewmodel.BasePresenter;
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
 * Describe：零工订单详情
 */
public class EmployeeOddDetailsActivity extends BaseActivity implements
        View.OnClickListener, EmployeeDoingDataPresenter, OrderButtnPresenter,
        SuccessObjectPresenter, SharePresenter, PayViewPresenter, DictionaryPresenter,
        CancleOrderPresenter, CancleTruskPresenter, CancelProtocolPresenter, CancelProtocolDetailPresenter,
        DeleteOrderPresenter {

    /**
     * Read from the launch extras and used only for the first detail request; every later request
     * takes the business number from mOrderDetailBean.
     */
    private String mBusinessNumber;
    private String IsEvaluate;
    private EmployeeHirerDetailsView mEmployeeHirerDetailsView;
    private NewOrderButtonView newOrderButtonView;//底部订单状态 按钮
    /**
     * This is the countdown label owned by the details view, taken from it in initView, so
     * visibility and text changes here show inside that view.
     */
    private TextView mTvCountDown;
    /**
     * At most one timer runs: every path that replaces or stops it cancels it and sets it to null
     * first.
     */
    private CountDownTimer mCountDownTimer;//倒计时
    private EmployeeOngingViewModel mEmployeeOngingViewModel;//订单详情数据
    private PayViewModel model;
    private AlertView alertView;
    private ImageView mIvKefu;
    private ImageView mIvShare;
    private ImageView mIvCallPhone;
    /**
     * Set together with compensatoryTrusty by getTruskAndMoney, then reused for the action-sheet
     * labels and for the payment bundle.
     */
    private double compensatoryPayment;//需补偿的报酬
    private int compensatoryTrusty;//需补偿的信用值

    private OrderButtnViewModel mOrderButtnViewModel;
    private OrderOperaButViewModel operaButViewModel;
    private DeleteOrderViewModel mDeleteOrderViewModel;

    private ShareViewModel mShareViewModel;
    private DictionaryViewModel dictionaryViewModel;
    private CancleOrderViewModel cancleOrderViewModel;
    private CancleTrucskViewModel cancleTrucskViewModel;
    /**
     * Order on display; null until onDoingTaskList gets a non-empty list. Several handlers read it
     * without a null check, so they expect the detail to have loaded before their response
     * arrives.
     */
    private DoingTaskOrderDetailBean mOrderDetailBean;
    /**
     * Code of the chosen cancel reason; getDictionary sets it to the first entry's code before the
     * user picks anything.
     */
    private String cancelCause = null;
    /**
     * Either "1" (deduct points) or "2" (deduct money), set by the action sheet and passed on to
     * PaymentActivity.
     */
    private String compensatoryType;
    /**
     * Last bottom button tapped, stored by onClickButton. onSuccess, getDictionary,
     * protocolCancelDetail and getHasPwd read its codes, so they expect a tap to have come first.
     */
    private ButtonBean buttonBean;
    /**
     * Filled by protocolCancelDetail before the cancel-reason dialog for status "21" puts it into
     * its message.
     */
    private String startMinute = null;
    private String cancelPrice = null;
    private CancelProtocolDetailViewModel cancelProtocolDetailViewModel;//协商取消费用
    /**
     * Insurance amount taken from the first detail that arrives; it stays 0 when the order has no
     * farmers' insurance, and it is sent to payment as a string.
     */
    private double mBaoxian;//保险
    /**
     * Outcome of the last start clock-in distance check. It starts true and is only updated when
     * both the job coordinates and the current location exist; otherwise the earlier value stands.
     */
    private boolean isWithinArea = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_employee_odd_details);
        // initView must run before initData, because initView reads mBusinessNumber from the
        // extras and initData sends it in the detail request.
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key gives ""; a missing bundle leaves the field null, and that null then
            // goes out in the detail request.
            mBusinessNumber = bundle.getString("businessNumber", "");
            IsEvaluate = bundle.getString("IsEvaluate", "");
        }
        getToolBarHelper().getToolbarTitle().setText("订单详情");
        mEmployeeHirerDetailsView = findViewById(R.id.details_view);
        newOrderButtonView = findViewById(R.id.order_btn);

        mTvCountDown = mEmployeeHirerDetailsView.getmTvCountDown();

        mIvKefu = findViewById(R.id.iv_kefu);
        mIvShare = findViewById(R.id.iv_share);
        mIvCallPhone = findViewById(R.id.iv_call_phone);
        mIvKefu.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvCallPhone.setOnClickListener(this);

        mEmployeeHirerDetailsView.setOnClickOrderTrackingListener(new EmployeeHirerDetailsView.OnClickOrderTrackingListener() {
            @Override
            public void OnClickOrderTracking(View v) {
                // Tracking opens only when the detail has loaded and holds a job id; in any other
                // case the tap does nothing.
                if (mOrderDetailBean != null && !TextUtils.isEmpty(mOrderDetailBean.getJobId())) {
                    Intent intent = new Intent();
                    intent.putExtra("jobTaskId", mOrderDetailBean.getJobId());
                    ActivityNavigator.navigator().navigateTo(OrderTrackActivity.class, intent);
                }
            }
        });
        newOrderButtonView.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
            @Override
            public void buttOnClick(ButtonBean buttonBean) {
                onClickButton(buttonBean);
            }

            // This variant of the listener is left empty; only ButtonBean clicks reach
            // onClickButton.
            @Override
            public void buttonOnClick(ButtonsBean buttonsBean) {
            }

            @Override
            public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean bean) {
                // The delete assist button deletes by business number and employee id; success
                // comes back in onDeleteOrderSuccess. Any other assist button opens evaluation
                // with request code 3, and onActivityResult handles its RESULT_OK.
                if (bean.isDeleteButton()) {
                    if (mDeleteOrderViewModel != null) {
                        mDeleteOrderViewModel.deleteEmployeeOrder
                                (mOrderDetailBean.getBusinessNumber(), mOrderDetailBean.getEmployeeId());
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DetailBean", mOrderDetailBean);
                    bundle.putInt("isDetails", 1);
                    ActivityNavigator.navigator().
                            navigateTo(EvaluateEmployeeActivity.class, bundle, 3);
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The null guards let initData run again without building new view models, but the detail
        // request goes out on every call.
        if (mEmployeeOngingViewModel == null) {
            mEmployeeOngingViewModel = new EmployeeOngingViewModel(mContext, this, this);
        }
        // The response arrives in onDoingTaskList, which starts the rest of the loading chain.
        mEmployeeOngingViewModel.getHasDoingTaskData(mBusinessNumber);

        if (model == null) {
            model = new PayViewModel(mContext, this);
        }
        if (mOrderButtnViewModel == null) {
            mOrderButtnViewModel = new OrderButtnViewModel(mContext, this, this);
        }
        if (mDeleteOrderViewModel == null) {
            mDeleteOrderViewModel = new DeleteOrderViewModel(mContext, this, this);
        }

        if (operaButViewModel == null) {
            operaButViewModel = new OrderOperaButViewModel(mContext, this, this);
        }

        if (dictionaryViewModel == null) {
            dictionaryViewModel = new DictionaryViewModel(this, this, this);
        }

        if (cancleOrderViewModel == null) {
            // This instance has the activity as its presenter. cancel() later replaces it with one
            // that uses an inline presenter, and calls made after that go through the replacement.
            cancleOrderViewModel = new CancleOrderViewModel(this, this, this, this);
        }

        if (cancleTrucskViewModel == null) {
            cancleTrucskViewModel = new CancleTrucskViewModel(this, this, this);
        }
    }

    /**
     * Status code from the latest button response; onClickAssistButton uses it to set the isWY
     * flag.
     */
    private int statusCode;

    @Override
    public void onDoingTaskList(List<DoingTaskOrderDetailBean> taskOrderDetailList) {
        // Only the first order in the list is used. A null or empty list leaves the screen and the
        // earlier order unchanged.
        if (taskOrderDetailList != null && taskOrderDetailList.size() > 0) {
            mOrderDetailBean = taskOrderDetailList.get(0);
            mEmployeeHirerDetailsView.setEmployeeDetailsInfo(mOrderDetailBean);
            // Chains the button request, so the status text, buttons and countdown always follow a
            // fresh detail.
            initOrderButton(mOrderDetailBean);
            // Computed only while still 0, so the first non-zero amount is kept across reloads;
            // for example an insurance amount of "12.5" gives 12.5.
            if (mBaoxian == 0) {
                mBaoxian = mOrderDetailBean.getIsFarmersInsurance() == 0 ? 0 :
                        Double.valueOf(mOrderDetailBean.getInsuranceAmount());
            }

        }
    }

    private void initOrderButton(DoingTaskOrderDetailBean detailBean) {
        if (detailBean != null) {
            mOrderButtnViewModel.getOrderButtnData(detailBean.getBusinessNumber());
        }
    }

    @Override
    public void onOrderButtnList(ActionButtonsBean buttonsBean) {
        // A null response is ignored, and the status, buttons and timer stay as they were.
        if (buttonsBean == null) return;
        mEmployeeHirerDetailsView.setmTvStatus(buttonsBean.getStatusText());
        // Status 40 shows the evaluate action and replaces the status text with "待评价" only when
        // the order's evaluate flag is "0". After evaluation onActivityResult sets that flag to
        // "1", so the next response hides the action.
        if (buttonsBean.getStatusCode() == 40) {
            if (mOrderDetailBean != null && mOrderDetailBean.getIsEvaluate().equals("0")) {
                newOrderButtonView.setIsShowEvaluate(true);
                mEmployeeHirerDetailsView.setmTvStatus("待评价");
            } else {
                newOrderButtonView.setIsShowEvaluate(false);
            }
        } else {
            newOrderButtonView.setIsShowEvaluate(false);
        }
        // Delete depends on the order status string from the detail ("50", "60", "9" or "11"), not
        // on the button response. This line reads mOrderDetailBean without a null check.
        if ("50".equals(mOrderDetailBean.getStatus())
                || "60".equals(mOrderDetailBean.getStatus())
                || "9".equals(mOrderDetailBean.getStatus())
                || "11".equals(mOrderDetailBean.getStatus())) {
            newOrderButtonView.setIsShowDelete(true);
        } else {
            newOrderButtonView.setIsShowDelete(false);
        }
        newOrderButtonView.setButtonData(buttonsBean);
        statusCode = buttonsBean.getStatusCode();
        // Any status but 22 rebuilds the countdown from this response; status 22 stops any running
        // timer and hides the label.
        if (buttonsBean.getStatusCode() != 22) {
            getDownTimer(buttonsBean);
        } else {
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }
            mTvCountDown.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取底部倒计时
     *
     * @param buttonsBean 按钮集合
     */
    private void getDownTimer(final ActionButtonsBean buttonsBean) {
        // The label is hidden and the old timer stopped first, so a response without countdown
        // data leaves nothing left over from an earlier one.
        mTvCountDown.setVisibility(View.INVISIBLE);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (buttonsBean != null && buttonsBean.getCountdownVo() != null) {

            final CountdownBean countdownBean = buttonsBean.getCountdownVo();
            long time = countdownBean.getRemainingTime();
            // Remaining time is in milliseconds and the timer ticks once a second. For example
            // 5000 starts a five-second countdown, while 800 skips the timer and goes straight to
            // showPrompt.
            if (time > 1000) {
                mTvCountDown.setVisibility(View.VISIBLE);
                mTvCountDown.setText(DateUtils.formatTime(time) + countdownBean.getMapTipsText());
                // Always true here, because the timer was cancelled and cleared just above.
                if (mCountDownTimer == null) {
                    mCountDownTimer = new CountDownTimer(time, 1000) {
                        @Override
                        public void onTick(long l) {
                            mTvCountDown.setText(DateUtils.formatTime(l) + countdownBean.getMapTipsText());
                        }

                        @Override
                        public void onFinish() {
                            mCountDownTimer.cancel();
                            showPrompt(buttonsBean);
                            mTvCountDown.setVisibility(View.INVISIBLE);
                            if (mOrderButtnViewModel != null && mOrderDetailBean != null) {
                                mOrderButtnViewModel.getOrderButtnData(mOrderDetailBean.getBusinessNumber());
                            }
                        }
                    };
                }
            } else {
                showPrompt(buttonsBean);
            }
            // Started here rather than where it is built, so the started timer is the one held in
            // the field that later cancel calls reach.
            if (mCountDownTimer != null) {
                mCountDownTimer.start();
            }
        }
    }

    /**
     * Looks only at the first button. When it is not grayed, the order's current operate status is
     * not 3, and its operate code is 21, 22 or 23, the code shows the server's alternate tip text
     * (or a fixed tip to clock in inside the blue map area) and turns off button clicks.
     * mOrderDetailBean is read without a null check.
     */
    private void showPrompt(ActionButtonsBean buttonsBean) {
        if (buttonsBean != null && buttonsBean.getButtonList() != null && buttonsBean.getButtonList().size() > 0) {
            final int operateStatusCode = buttonsBean.getButtonList().get(0).getOperateStatusCode();
            if (!buttonsBean.getButtonList().get(0).getIsGray() &&
                    mOrderDetailBean.getCurrentOperateStatus() != 3) {
                if (operateStatusCode == 21 || operateStatusCode == 22 || operateStatusCode == 23) {
                    if (buttonsBean != null && buttonsBean.getCountdownVo() != null) {
                        mTvCountDown.setText(buttonsBean.getCountdownVo().getOtherMapTipsText());
                    } else {
                        mTvCountDown.setText("请到地图上蓝色范围内进行打卡");
                    }
                    mTvCountDown.setVisibility(View.VISIBLE);
                    newOrderButtonView.setClickButton(false);
                }
            }
        }
    }

    @Override
    public void onSuccess(boolean success) {
        // Closes the loading dialog that was opened by a confirmed action, if it is still showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Only start clock-in (operate code 21) gets a success toast. buttonBean is read without a
        // null check, so this expects onClickButton to have stored a button.
        if (buttonBean.getOperateStatusCode() == 21) {
            ToastUtils.showLong(mContext, "开工打卡成功");
        }

        // Refreshing the buttons after every success moves the screen to the order's next state.
        if (mOrderButtnViewModel != null && mOrderDetailBean != null) {
            mOrderButtnViewModel.getOrderButtnData(mOrderDetailBean.getBusinessNumber());
        }
    }

    /**
     * @param assistButtonBean 按钮信息
     * @param bean             接口数据
     */
    private void onClickAssistButton(AssistButtonBean assistButtonBean, ActionButtonsBean bean) {
        // Only assist status "101" is handled. While the status text is "等待同意", cancel runs right
        // away; otherwise CancleActivity opens with request code 4001. isWY is true only when the
        // last status code was 21, and a 4001 result triggers a refresh.
        switch (assistButtonBean.getButtonStatus()) {
            case "101"://取消
                if (bean != null && "等待同意".equals(bean.getStatusText())) {
                    if (mOrderDetailBean != null) {
                        cancel(mOrderDetailBean.getBusinessNumber());
                    }
                } else {
                    Bundle bundle = new Bundle();
                    String businessNumber = "";
                    if (mOrderDetailBean != null) {
                        businessNumber = mOrderDetailBean.getBusinessNumber();
                    }
                    if (statusCode == 21) {
                        bundle.putBoolean("isWY", true);
                    } else {
                        bundle.putBoolean("isWY", false);
                    }
                    bundle.putString("businessNumber", businessNumber);
                    ActivityNavigator.navigator().navigateTo(CancleActivity.class, bundle, 4001);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a loading dialog and replaces cancleOrderViewModel with one whose inline presenter
     * closes the dialog on completion and toasts both next and error messages. It then sends a
     * cancel with the cached user id and this business number, leaving every other argument null
     * or false.
     */
    public void cancel(String businessNumber) {
        dialog = DialogUtils.showLoadingDialog(mContext);
        cancleOrderViewModel = new CancleOrderViewModel(mContext, new BasePresenter() {
            @Override
            public void requestStart() {
            }

            @Override
            public void requestComplete() {
                dialog.dismiss();
            }

            @Override
            public void requestNext(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestError(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void logInError() {

            }
        }, this, null);
        // The user id comes from the activity's cache under the key "my_user_id".
        String id = mACache.getAsString("my_user_id");
        cancleOrderViewModel.goToCancleOrder(id, businessNumber, null, null, null, null, false, null);
    }

    @Override
    public void requestError(String msg) {
        // Beyond the base handling, the loading dialog is closed so it does not stay up after a
        // failed request; logInError does the same.
        super.requestError(msg);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void logInError() {
        super.logInError();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Stores the tapped button first, because later async callbacks (onSuccess, getDictionary,
     * protocolCancelDetail, getHasPwd) read its codes.
     */
    private void onClickButton(final ButtonBean buttonBean) {
        this.buttonBean = buttonBean;
        // Operate code 1 closes this screen. Codes 0 and 2 go to HomeActivity with CLEAR_TOP and
        // SINGLE_TOP, which by Android rules reuse a running home instance and close the
        // activities above it.
        if (buttonBean.getOperateStatusCode() == 1) {//返回
            finish();
        } else if (buttonBean.getOperateStatusCode() == 0
                || buttonBean.getOperateStatusCode() == 2) {//返回首页
            Intent intent = new Intent(mContext, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (buttonBean.getOperateStatusCode() == 3) {//协商取消协议
            // Operate code 3 with next code 50 fetches the protocol-cancel detail; the answer
            // arrives in protocolCancelDetail. mOrderDetailBean is read without a null check here.
            if (buttonBean.getNextStatusCode() == 50) {
                if (cancelProtocolDetailViewModel == null) {
                    cancelProtocolDetailViewModel = new CancelProtocolDetailViewModel(this, this, this);
                }
                cancelProtocolDetailViewModel.getCancleProtocolDetail(mOrderDetailBean.getBusinessNumber());
            } else if (buttonBean.getNextStatusCode() == 56) {
                if (mOrderDetailBean != null) {
                    int demandType = mOrderDetailBean.getDemandType();
                    // With next code 56, demand types 1 and 2 take the same detail route. Demand
                    // type 3 asks for confirmation and posts the status update directly, and other
                    // demand types do nothing.
                    if (demandType == 1 || demandType == 2) {
                        if (cancelProtocolDetailViewModel == null) {
                            cancelProtocolDetailViewModel = new CancelProtocolDetailViewModel(this, this, this);
                        }
                        cancelProtocolDetailViewModel.getCancleProtocolDetail(mOrderDetailBean.getBusinessNumber());
                    } else if (demandType == 3) {
                        String msg = mOrderDetailBean.getPostName() + "已经开始工作，" +
                                "现在取消只需要对方支付部分<font color='#F3b764'>报酬或小费</font>，" +
                                "你需要与雇主协商并得到对方同意，确定要取消订单？";
                        alertView = new AlertView(null, msg, null, null,
                                new String[]{"暂不取消", "确定取消"}, this,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    dialog = DialogUtils.showLoadingDialog(mContext);
                                    // Each confirmation builds a new operation view model and
                                    // stores it in the shared field, which onDestroy later
                                    // releases.
                                    operaButViewModel = new OrderOperaButViewModel(mContext,
                                            EmployeeOddDetailsActivity.this, EmployeeOddDetailsActivity.this);
                                    operaButViewModel.updateOrderOperaStatus(buttonBean,
                                            mOrderDetailBean.getBusinessNumber());
                                }
                            }
                        });
                        alertView.show();
                    }
                }
            }
        } else if (buttonBean.getOperateStatusCode() == 60) {
            // Operate code 60 acts only when the next code is also 60; it fetches penalty points
            // and money, and the answer arrives in getTruskAndMoney.
            if (buttonBean.getNextStatusCode() == 60) {
                cancleTrucskViewModel.getTruskAndMoney(mOrderDetailBean.getBusinessNumber());
            }
        } else {
            // Every other operate code picks the texts for a confirmation dialog. Codes that leave
            // the texts empty (21 and any unlisted code) skip the dialog and post the update
            // directly.
            String msg = null;
            String cancelMsg = null;
            String confirmMsg = null;
            switch (buttonBean.getOperateStatusCode()) {
                case 20:// 确定同意吗
                    msg = "确定同意吗?";
                    cancelMsg = "暂不同意";
                    confirmMsg = "确定同意";
                    break;
                case 7:// 确定拒绝吗
                    msg = "有人雇佣我的服务,确定拒绝吗?";
                    cancelMsg = "暂不拒绝";
                    confirmMsg = "确定拒绝";
                    break;
                case 9:// 拒绝邀请
                    msg = "有人邀请,确定拒绝吗?";
                    cancelMsg = "暂不拒绝";
                    confirmMsg = "确定拒绝";
                    break;
                case 23:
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
                // Start clock-in sets empty texts, so no dialog appears; the update is sent only
                // if the distance check passes.
                case 21:
                    msg = "";
                    cancelMsg = "";
                    confirmMsg = "";
                    if (mOrderDetailBean != null) {
                        XYCoordinateBean xyCoordinateVo = mOrderDetailBean.getXyCoordinateVo();
                        if (xyCoordinateVo != null && MApp.getInstance().getMyLatLng() != null) {
                            // LatLng takes latitude first, so the job's Y coordinate is used as
                            // latitude and X as longitude; an empty coordinate becomes 0.0.
                            Float distance = AMapUtils.calculateLineDistance(MApp.getInstance().getMyLatLng(),
                                    new LatLng(Double.parseDouble(TextUtils.isEmpty(xyCoordinateVo.getJobYCoordinate()) ? "0.000000" :
                                            xyCoordinateVo.getJobYCoordinate()),
                                            Double.parseDouble(TextUtils.isEmpty(xyCoordinateVo.getJobXCoordinate()) ? "0.000000" :
                                                    xyCoordinateVo.getJobXCoordinate())));
                            // The distance is compared with MApp.dataValueDistance. With a limit
                            // of 500, for example, 320 counts as inside, while 650 shows the toast
                            // below and returns without a request.
                            if (distance <= MApp.dataValueDistance) {
                                isWithinArea = true;
                            } else {
                                isWithinArea = false;
                            }
                        }
                        if (buttonBean.getOperateStatusCode() == 21 && !isWithinArea) {
                            ToastUtils.showShort(mContext, "请在开工范围内打卡！");
                            return;
                        }
                    }
                    break;
                case 54://协商取消 同意
                    msg = "对方申请取消订单，您是否同意?";
                    cancelMsg = "取消";
                    confirmMsg = "确定同意";
                    break;
                case 55://协商取消 不同意
                    msg = "对方申请取消订单，您是否同意?";
                    cancelMsg = "取消";
                    confirmMsg = "不同意";
                    break;
                default:
                    break;
            }
            // isFastDoubleClick drops repeated taps. The view model and the order detail must both
            // exist, or the tap is ignored.
            if (!isFastDoubleClick() && operaButViewModel != null && mOrderDetailBean != null) {
                // A dialog is shown only when all three texts are set; otherwise the update is
                // sent with no prompt.
                if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(cancelMsg) && !TextUtils.isEmpty(confirmMsg)) {
                    alertView = new AlertView(null, msg, null, null,
                            new String[]{cancelMsg, confirmMsg}, this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 1 is the confirm button, the second label; position 0 only
                            // closes the dialog.
                            if (position == 1) {
                                operaButViewModel.updateOrderOperaStatus(buttonBean,
                                        mOrderDetailBean.getBusinessNumber());
                            }
                        }
                    });
                    alertView.show();
                } else {
                    operaButViewModel.updateOrderOperaStatus(buttonBean,
                            mOrderDetailBean.getBusinessNumber());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4001 (CancleActivity) refreshes the buttons. Request 1 (PaymentActivity) with OK
        // passes OK to this screen's caller and closes. Request 3 (evaluation) marks the order as
        // evaluated locally before refreshing, so status 40 stops offering evaluation.
        if (requestCode == 4001 && resultCode == 4001) {
            if (mOrderButtnViewModel != null && mOrderDetailBean != null) {
                mOrderButtnViewModel.getOrderButtnData(mOrderDetailBean.getBusinessNumber());
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {//评价完成后回调
            if (mOrderButtnViewModel != null && mOrderDetailBean != null) {
                mOrderDetailBean.setIsEvaluate("1");
                mOrderButtnViewModel.getOrderButtnData(mOrderDetailBean.getBusinessNumber());
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_kefu) {
            // The customer-service icon dials a fixed number through the permission-checked
            // callPhone.
            callPhone("4000000000");
        } else if (i == R.id.iv_share) {
            if (mShareViewModel == null) {
                mShareViewModel = new ShareViewModel(mContext, this);
            }
            if (mOrderDetailBean != null) {
                // Share data is fetched for the job id, and the result arrives in onShareData;
                // nothing happens until the detail has loaded.
                mShareViewModel.getShareData(mOrderDetailBean.getJobId());
            }
        } else if (i == R.id.iv_call_phone) {
            if (mOrderDetailBean != null) {
                String name = "";
                // The display name prefers the user name and falls back to the order's name when
                // the user name is empty.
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
     * Asks for CALL_PHONE at run time. When it is granted, the number is dialed directly with
     * ACTION_CALL and a tel: URI, and a SecurityException is caught without action; when it is
     * denied, a toast asks the user to grant it.
     */
    private void callPhone(final String phone) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request("android.permission.CALL_PHONE")
                .subscribe(new Action1<Boolean>() {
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
     * After the same permission request, this overload does not dial. It opens CallPhoneActivity
     * with the target user id, name and logo.
     */
    private void callPhone(final String toUserId, final String username, final String logo) {
        if (this instanceof Activity) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request("android.permission.CALL_PHONE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                Intent intent = new Intent(EmployeeOddDetailsActivity.this, CallPhoneActivity.class);
                                intent.putExtra("touserid", toUserId);
                                intent.putExtra("username", username);
                                intent.putExtra("logo", logo);
                                startActivity(intent);
                            } else {
                                Toast.makeText(EmployeeOddDetailsActivity.this, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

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

    @Override
    public void cancleOrder(String cancleString) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOrderButtnViewModel != null) {
            mOrderButtnViewModel.onDestroy();
        }
        if (operaButViewModel != null) {
            operaButViewModel.onDestroy();
        }
        // Cancelling the timer keeps onTick and onFinish from touching views or sending requests
        // after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mShareViewModel != null) {
            mShareViewModel.onDestroy();
        }
    }

    @Override
    public void getDictionary(final List<DictionaryBean> dictionaryBean) {
        // Needs at least two dictionary entries and a loaded order. The first two entries become
        // the two radio options, and the cause code follows the checked one.
        if (dictionaryBean != null && dictionaryBean.size() >= 2&&mOrderDetailBean!=null) {
            String name = mOrderDetailBean.getPostName();
            View canel_reason = LayoutInflater.from(mContext).inflate(R.layout.cancel_cause_alert, null);
            RadioGroup rg_cancel_type = canel_reason.findViewById(R.id.rg_cancel_type);
            RadioButton rb_one = canel_reason.findViewById(R.id.rb_one);
            RadioButton rb_two = canel_reason.findViewById(R.id.rb_two);
            rb_one.setText(dictionaryBean.get(0).getDataName());
            rb_two.setText(dictionaryBean.get(1).getDataName());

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

            // Order status "10" or "20" uses a not-yet-started message, and "21" quotes
            // startMinute. Any other status returns without a dialog.
            switch (mOrderDetailBean.getStatus()) {
                case "10":
                case "20":
                    alertView = new AlertView(name + "还没开始，是否要取消订单", null, null, null,
                            new String[]{"暂不取消", "确定取消"}, this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                dialog = DialogUtils.showLoadingDialog(mContext);
                                // Sends the negotiated cancel with the chosen cause, the order's
                                // current status, the tapped button's operate code as a string and
                                // the fixed target "50"; the result arrives in
                                // protocolCancelOrder.
                                cancleOrderViewModel.cancleProtocol(cancelCause,
                                        mOrderDetailBean.getBusinessNumber(), null, mOrderDetailBean.getStatus(),
                                        buttonBean.getOperateStatusCode() + "", "50", null);
                            }
                        }
                    });
                    break;
                case "21":
                    alertView = new AlertView(name + "已经开始" + startMinute + "分钟，确定要取消订单？", null, null, null,
                            new String[]{"暂不取消", "确定取消"}, this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                dialog = DialogUtils.showLoadingDialog(mContext);
                                cancleOrderViewModel.cancleProtocol(cancelCause,
                                        mOrderDetailBean.getBusinessNumber(), null, mOrderDetailBean.getStatus(),
                                        buttonBean.getOperateStatusCode() + "", "50", null);
                            }
                        }
                    });
                    break;
                default:
                    return;
            }
            // The reason picker is placed under the dialog message as an extra view before the
            // dialog opens.
            alertView.removeExtView(canel_reason);
            alertView.addExtView(canel_reason);
            alertView.show();
        }
    }

    @Override
    public void protocolCancelOrder(String cancleString) {
        // After a negotiated cancel, the code closes the loading dialog and reloads the buttons so
        // the new status shows.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mOrderButtnViewModel != null && mOrderDetailBean != null) {
            mOrderButtnViewModel.getOrderButtnData(mOrderDetailBean.getBusinessNumber());
        }
    }

    @Override
    public void protocolCancelDetail(List<ProtocolCancelDetailBean> beanList) {
        if (beanList != null && beanList.size() > 0) {
            // Only the first detail is used. startMinute and cancelPrice are kept for this dialog
            // and for the cancel-reason dialog.
            ProtocolCancelDetailBean protocolCancelDetailBean = beanList.get(0);
            startMinute = protocolCancelDetailBean.getStartMinute();
            cancelPrice = protocolCancelDetailBean.getCancelPrice();
            // A duty case shows a negotiated-cancel dialog that quotes the minutes worked and the
            // price. Otherwise the employee cancel-cause dictionary is fetched, and getDictionary
            // builds the reason dialog.
            if (protocolCancelDetailBean.isDuty()) {
                String msg = mOrderDetailBean.getPostName() + "已经开始" + startMinute + "分钟，" +
                        "现在取消只需对方支付<font color='#F3b764'>" + cancelPrice + "元（今天全额佣金）</font>，" +
                        "你需要与雇主协商并得到对方同意，确定要取消订单？";
                alertView = new AlertView(null, msg, null, null,
                        new String[]{"暂不取消", "确定取消"}, this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            dialog = DialogUtils.showLoadingDialog(mContext);
                            // A new ButtonBean carries the tapped operate code. When the order
                            // status is "20" the next code is forced to 56; otherwise it keeps the
                            // tapped button's next code.
                            ButtonBean bean = new ButtonBean();
                            bean.setOperateStatusCode(buttonBean.getOperateStatusCode());
                            if ("20".equals(mOrderDetailBean.getStatus())) {
                                bean.setNextStatusCode(56);
                            } else {
                                bean.setNextStatusCode(buttonBean.getNextStatusCode());
                            }
                            operaButViewModel = new OrderOperaButViewModel(mContext,
                                    EmployeeOddDetailsActivity.this, EmployeeOddDetailsActivity.this);
                            operaButViewModel.updateOrderOperaStatus(bean,
                                    mOrderDetailBean.getBusinessNumber());
                        }
                    }
                });
                alertView.show();
            } else {
                if (dictionaryViewModel == null) {
                    dictionaryViewModel = new DictionaryViewModel(this, this, this);
                }
                dictionaryViewModel.getDictionaryData("employee.cancel.cause", "0");
            }
        }
    }

    @Override
    public void getTruskAndMoney(List<CancleBean> cancleBeen) {
        if (cancleBeen != null && cancleBeen.size() > 0) {
            CancleBean cancleBean = cancleBeen.get(0);
            // Minutes since start, with getStartDate read as epoch milliseconds. For example
            // 5,400,000 ms elapsed gives 5400 seconds and then 90 minutes, and the integer
            // division drops any partial minute.
            String startMin = (System.currentTimeMillis() - Long.valueOf(mOrderDetailBean.getStartDate())) / 1000 / 60 + "";
            // Points are truncated to an int before they are shown; the money values are shown as
            // the server sends them.
            compensatoryTrusty = (int) cancleBean.getCompensatoryTrusty();
            compensatoryPayment = cancleBean.getCompensatoryPayment();
            // The price is kept for the payment bundle's "pay" entry in getHasPwd.
            price = cancleBean.getPrice();
            String msg = mOrderDetailBean.getPostName() + "已经开始" + startMin + "分钟，" +
                    "对方拒绝订单取消，" + "\n您坚持强行终止需" +
                    "<font color='#F3b764'>扣除诚信值（" + compensatoryTrusty + "分）" +
                    "或扣违约金\n" + compensatoryPayment + "元（当天报酬*10%）作为惩罚</font>，\n" +
                    "确定要强行终止？";
            alertView = new AlertView(null, msg, null, null,
                    new String[]{"取消", "强行终止"}, this,
                    AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1) {
                        // "强行终止" (position 1) opens the penalty choice; "取消" just closes the
                        // dialog.
                        showForceStopSelect();
                    }
                }
            });
            alertView.show();
        }
    }


    /**
     * Shows an action sheet whose two options name the penalty points and the money. Either choice
     * sets compensatoryType and asks PayViewModel whether a payment password exists; the answer
     * arrives in getHasPwd.
     */
    public void showForceStopSelect() {
        final AlertView actionSheetView = new AlertView("请选择惩罚扣除方式", null, "取消", null,
                new String[]{"扣除诚信值" + compensatoryTrusty + "分", "扣除违约金" + compensatoryPayment + "元（当天报酬*10%）"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {//扣除诚信值
                    compensatoryType = "1";
                    model.judgePwd();
                } else if (position == 1) {//扣除违约金
                    compensatoryType = "2";
                    model.judgePwd();
                }
            }
        });

        // The sheet is shown 500 ms later on the main thread, not right away inside the tap
        // handler of the previous dialog.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                actionSheetView.show();
            }
        }, 500);
    }

    /**
     * Order price from the penalty lookup, forwarded to payment.
     */
    private double price;

    @Override
    public void getHasPwd(boolean hasPwd) {
        // With a password set, payment opens only when the tapped button's next code is 60, using
        // request code 1, whose OK result closes this screen. Without a password, the
        // password-setup screen opens instead.
        if (hasPwd) {
            Bundle bundle = new Bundle();
            if (buttonBean.getNextStatusCode() == 60) {//强行取消订单
                bundle.putDouble("compensatoryPayment", compensatoryPayment);
                bundle.putString("businessNum", mOrderDetailBean.getBusinessNumber());
                bundle.putString("compensatoryType", compensatoryType);
                bundle.putDouble("pay", price);
                // The insurance amount is sent as text; for example 12.5 becomes "12.5" and 0
                // becomes "0.0".
                bundle.putString("danger", mBaoxian + "");
                ActivityNavigator.navigator().navigateTo(PaymentActivity.class, bundle, 1);
            }
        } else {
            ActivityNavigator.navigator().navigateTo(PublicInputPwdActivity.class);
        }
    }

    @Override
    public void onDeleteOrderSuccess(boolean success) {
        // Only a successful delete closes the screen; a failed one leaves it as it is.
        if (success) {
            finish();
        }
    }
}
