/*
 * Shows a bill passed in as the "toPayBean" intent extra and pays it from the wallet balance,
 * through WeChat Pay or through Alipay. initView fills in the fee rows and wires four checkboxes
 * as one choice, stored in payType. The pay button then takes one of two routes. For balance, it
 * opens WritePwdActivity and sends the returned password to AccountBalanceViewModel in
 * onActivityResult. For WeChat or Alipay, it asks ChoosePayWayViewModel for a third-party order,
 * which returns through toMap(ThirdPayPyBean) and goes to the WeChat SDK or AlipayUtils. Outcomes
 * arrive through getAccountBalanceData, mHandler and WeichatReceiver, and each success shows the
 * same dialog leading back to HomeActivity, while onResume refreshes the balance label through
 * toMap(WalletPyBean).
 */
package com.lanvovia.appdlg.wallet.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.alipayUtils.AlipayUtils;
import com.common.alipayUtils2_0.PayResult;
import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.FignerUtils.FingerPayCheckDialog;
import com.lanvovia.appdlg.utils.FignerUtils.FingerprintCore;
import com.lanvovia.appdlg.utils.FignerUtils.FingerprintUtil;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.wallet.model.ThirdPayPyBean;
import com.lanvovia.data.wallet.model.ToPayBean;
import com.lanvovia.data.wallet.model.invoice.WalletPyBean;
import com.lanvovia.viewmodel.Wallet.ChoosePayWayViewModel;
import com.lanvovia.viewmodel.Wallet.WalletPyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.RechargeErrorPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.ThirdPayPyPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.WalletPyPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.AccountBalanceViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.AccountBalancePresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 确认付款页面
 */

public class ChooseWayToPayActivity extends BaseActivity implements RechargeErrorPresenter,
        AccountBalancePresenter, ThirdPayPyPresenter, WalletPyPresenter {
    /**
     * In order, these stand for balance, WeChat, Alipay, and a fourth option that sets payType to
     * an empty string.
     */
    private CheckBox check_1;
    private CheckBox check_2;
    private CheckBox check_3;
    private CheckBox check_4;
    /**
     * The balance row and these four fee rows are hidden together when the "type" extra is
     * present, and shown otherwise.
     */
    private LinearLayout lin_yue;
    private RelativeLayout rela_baochou;
    private RelativeLayout rela_xiaofei;
    private RelativeLayout rela_fuwufei;
    private RelativeLayout rela_baoxian;

    /**
     * The pay button and toMap(ThirdPayPyBean) both read this value and compare it with equals, so
     * it must be non-null by the time either runs.
     */
    private String payType;//余额支付，微信支付   ===  ( YUE WXPAY ALIPAY)
    private WalletPyViewModel viewModel;
    private TextView tv_yu_e;
    private TextView tv_baochou;
    private TextView tv_xiaofei;
    private TextView tv_koukuan;
    private TextView tv_fuwu;
    private TextView tv_allMoney;
    private TextView tv_baoxian;
    private Button mBtRecharge;

    /**
     * 余额支付ViewModel
     **/
    private AccountBalanceViewModel mAccountBalanceViewModel;
    /**
     * 第三方支付ViewModel
     **/
    private ChoosePayWayViewModel mChoosePayWayViewModel;
    /**
     * These values come from the intent extra; achid holds the bean's mch id, and both balance and
     * third-party payment send a request only when achid and orderid are non-empty.
     */
    private ToPayBean toPayBean;
    private String achid;
    private String orderid;
    private String type;//type不为空时隐藏余额支付，默认微信支付
    /**
     * The pay button compares this exact string with "0" to refuse third-party payment, and it is
     * also the amount passed to Alipay.
     */
    private String mCount;//总金额
    private LocalBroadcastManager manager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseway_topay, ToolBarType.Default);
        mToolBarHelper.getToolbarTitle().setText("确认付款");

        // Appends the cached user id to a fixed prefix, so each user id gives a distinct key.
        user_finger_pay_key = "is_setfingerpay" + ACache.get(this).getAsString("my_user_id");
        initView();
    }

    /**
     * Created in initView and used in toMap(ThirdPayPyBean) to send the WeChat PayReq, so initView
     * must run before any third-party result arrives.
     */
    private IWXAPI iwxapi;

    /**
     * Handles the "com.selnozo.weichatPay" broadcast; an errCode of 0 opens the success dialog,
     * and any other value shows a failure toast, including the default -1 when the extra is
     * missing.
     */
    public class WeichatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.selnozo.weichatPay")) {
                int errCode = intent.getIntExtra("errCode", -1);
                if (errCode == 0) {
                    alertView = new AlertView("", "支付成功", null, null, new String[]{"返回首页"},
                            mContext, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                // CLEAR_TOP together with SINGLE_TOP brings an existing
                                // HomeActivity forward and removes the activities above it, and
                                // finish() then closes this page as well.
                                Intent intent = new Intent(mContext, HomeActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                    alertView.show();
                } else {
                    ToastUtils.showShort(context, "支付失败");
                }
            }
        }
    }


    private void initView() {
        viewModel = new WalletPyViewModel(this, this, this);
        // The bean is dereferenced unconditionally further down, so this page expects the caller
        // to always supply it.
        toPayBean = (ToPayBean) getIntent().getSerializableExtra("toPayBean");
        type = getIntent().getStringExtra("type");
        if (toPayBean != null) {
            achid = toPayBean.getMch_id();
            orderid = toPayBean.getOrderid();
            mCount = toPayBean.getAllmoney();
        }
        tv_baochou = (TextView) findViewById(R.id.tv_baochou);
        tv_xiaofei = (TextView) findViewById(R.id.tv_xiaofei);
        tv_koukuan = (TextView) findViewById(R.id.tv_koukuan);
        tv_fuwu = (TextView) findViewById(R.id.tv_fuwu);
        tv_yu_e = (TextView) findViewById(R.id.tv_yu_e);
        tv_baoxian = (TextView) findViewById(R.id.tv_baoxian);
        tv_allMoney = (TextView) findViewById(R.id.tv_allMoney);
        check_1 = (CheckBox) findViewById(R.id.check_1);
        check_2 = (CheckBox) findViewById(R.id.check_2);
        check_3 = (CheckBox) findViewById(R.id.check_3);
        check_4 = (CheckBox) findViewById(R.id.check_4);
        lin_yue = (LinearLayout) findViewById(R.id.lin_yue);
        rela_baochou = (RelativeLayout) findViewById(R.id.rela_baochou);
        rela_xiaofei = (RelativeLayout) findViewById(R.id.rela_xiaofei);
        rela_baoxian = (RelativeLayout) findViewById(R.id.rela_baoxian);
        rela_fuwufei = (RelativeLayout) findViewById(R.id.rela_fuwufei);
        // Each fee label is overwritten only when its value is non-empty; otherwise the text from
        // the layout stays.
        if (!TextUtils.isEmpty(toPayBean.getBaochou())) {
            tv_baochou.setText(toPayBean.getBaochou() + "元");
        }
        if (!TextUtils.isEmpty(toPayBean.getTips())) {
            tv_xiaofei.setText(toPayBean.getTips() + "元");
        }
        if (!TextUtils.isEmpty(toPayBean.getPunishment())) {
            tv_koukuan.setText(toPayBean.getPunishment() + "元");
        }
        if (!TextUtils.isEmpty(toPayBean.getPingtaifei())) {
            tv_fuwu.setText(toPayBean.getPingtaifei() + "元");
        }
        if (!TextUtils.isEmpty(toPayBean.getAllmoney())) {
            tv_allMoney.setText(toPayBean.getAllmoney() + "元");
        }
        if (!TextUtils.isEmpty(toPayBean.getBaoxian())) {
            tv_baoxian.setText(toPayBean.getBaoxian() + "元");
        }
        // The four checkboxes act as one radio group: checking one unchecks the rest. Unchecking
        // does nothing, so payType keeps the last checked choice. The fourth sets no method that
        // the pay button handles.
        check_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payType = "YUE";
                    check_2.setChecked(false);
                    check_3.setChecked(false);
                    check_4.setChecked(false);
                }
            }
        });
        check_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payType = "WXPAY";
                    check_1.setChecked(false);
                    check_3.setChecked(false);
                    check_4.setChecked(false);
                }
            }
        });
        check_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payType = "ALIPAY";
                    check_1.setChecked(false);
                    check_2.setChecked(false);
                    check_4.setChecked(false);
                }
            }
        });
        check_4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    payType = "";
                    check_1.setChecked(false);
                    check_2.setChecked(false);
                    check_3.setChecked(false);
                }
            }
        });
        // Calling setChecked here fires the listeners above, which set payType to "WXPAY" or
        // "YUE". The listeners must therefore be registered first, or payType would stay null and
        // the pay button's equals call would throw.
        if (!TextUtils.isEmpty(type)) {
            check_2.setChecked(true);
            lin_yue.setVisibility(View.GONE);
            rela_baochou.setVisibility(View.GONE);
            rela_xiaofei.setVisibility(View.GONE);
            rela_baoxian.setVisibility(View.GONE);
            rela_fuwufei.setVisibility(View.GONE);
        } else {
            check_1.setChecked(true);
            lin_yue.setVisibility(View.VISIBLE);
            rela_baochou.setVisibility(View.VISIBLE);
            rela_xiaofei.setVisibility(View.VISIBLE);
            rela_baoxian.setVisibility(View.VISIBLE);
            rela_fuwufei.setVisibility(View.VISIBLE);
        }
        // 注册微信支付
        WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID");
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        mBtRecharge = (Button) findViewById(R.id.bt_recharge);
        mBtRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The balance route asks for a password first; WritePwdActivity's result comes
                // back through onActivityResult under request code CODE.
                if (payType.equals("YUE")) {
                    ActivityNavigator.navigator().navigateTo(WritePwdActivity.class, CODE);
                }
                if (payType.equals("ALIPAY") || payType.equals("WXPAY")) {
                    // This is an exact string match, so a total written as "0.00" would not be
                    // caught here and would go on to a third-party request.
                    if ("0".equals(mCount)) {
                        ToastUtils.showShort(mContext, "当前账单仅支持余额支付");
                    } else {

                        // The view model is created lazily on the first third-party click and
                        // reused on later clicks; onDestroy releases it only if it was created.
                        if (mChoosePayWayViewModel == null) {
                            mChoosePayWayViewModel = new ChoosePayWayViewModel(
                                    ChooseWayToPayActivity.this, ChooseWayToPayActivity.this);
                        }
                        String clienttype;

                        // A cached role of "1" maps to client type "0", and anything else,
                        // including no cached role, maps to "1". onResume decides this through the
                        // UserRole values instead.
                        if ("1".equals(ACache.get(mContext).getAsString("user_role"))) {
                            clienttype = "0";
                        } else {
                            clienttype = "1";
                        }
                        // When either id is empty, nothing is requested and the user gets no
                        // message.
                        if (!TextUtils.isEmpty(achid) && !TextUtils.isEmpty(orderid)) {
                            mChoosePayWayViewModel.Thirdpay(clienttype, payType, achid, orderid);
                        }
                    }

                }
            }
        });

    }

    /**
     * The request code used when opening WritePwdActivity; onActivityResult does not compare
     * against it.
     */
    private int CODE = 1;
    private FingerPayCheckDialog fingerPayCheckDialog;
    private String user_finger_pay_key;
    /**
     * A new instance is created and given mResultListener on every onResume.
     */
    private FingerprintCore mFingerprintCore;

    /**
     * 指纹识别监听回调
     */
    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore
            .IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            fingerPayCheckDialog.setContent("指纹识别成功");
            fingerPayCheckDialog.tv_content.setTextColor(getResources().getColor(R.color.inc_black));
            fingerPayCheckDialog.dismiss();
            ToastUtils.showLong(mContext, "支付成功哈哈哈");
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            fingerPayCheckDialog.setContent("指纹识别失败，请重试");
            fingerPayCheckDialog.tv_content.setTextColor(getResources().getColor(R.color.inc_red));
        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            fingerPayCheckDialog.setContent("指纹识别失败，请重试");
            fingerPayCheckDialog.tv_content.setTextColor(getResources().getColor(R.color.inc_red));
        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

        }
    };


    /**
     * 指纹识别开始验证
     */
    public void startFingerprintRecognition() {
        // Without support, the user only gets a toast. With no enrolled fingerprint, the dialog is
        // closed and the system settings page opens. Otherwise authentication starts only while
        // the dialog is showing and no authentication is already running; if one is running, the
        // prompt text is just reset.
        if (mFingerprintCore.isSupport()) {
            if (!mFingerprintCore.isHasEnrolledFingerprints()) {
                ToastUtils.showLong(mContext, "您还没有录制指纹，请去手机设置中录入！");
                if (fingerPayCheckDialog != null && fingerPayCheckDialog.isShowing()) {
                    fingerPayCheckDialog.dismiss();
                }
                FingerprintUtil.openFingerPrintSettingPage(mContext);
            } else {
                if (fingerPayCheckDialog != null && fingerPayCheckDialog.isShowing()) {
                    if (mFingerprintCore.isAuthenticating()) {
                        fingerPayCheckDialog.setContent("请验证指纹");
                    } else {
                        mFingerprintCore.startAuthenticate();
                    }
                }
            }
        } else {
            ToastUtils.showLong(mContext, "此设备不支持指纹解锁");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both view models are created lazily, so either may still be null here.
        if (mAccountBalanceViewModel != null) {
            mAccountBalanceViewModel.onDestroy();
        }
        if (mChoosePayWayViewModel != null) {
            mChoosePayWayViewModel.onDestroy();
        }
    }

    /**
     * Holds the server's order answer between toMap and the SDK call.
     */
    private ThirdPayPyBean rechargeBeans;

    @Override
    public void toMap(ThirdPayPyBean thirdPayPyBean) {
        rechargeBeans = thirdPayPyBean;

        if (payType.equals("WXPAY")) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = rechargeBeans.getMch_id();
            request.prepayId = rechargeBeans.getPrepay_id();
            request.nonceStr = rechargeBeans.getNonce_str();
            request.timeStamp = rechargeBeans.getTime();
            request.packageValue = "Sign=WXPay";
            request.sign = rechargeBeans.getSign();
            request.extData = "app Data";
            iwxapi.sendReq(request);
            finish();
        }
        // For Alipay, hands the order id, return URL and mHandler to AlipayUtils, pays mCount
        // under fixed subject strings, and closes this page; the outcome is delivered as a Message
        // to mHandler.
        if (payType.equals("ALIPAY")) {
            String tradeId = rechargeBeans.getOrderid();
            String returnRul = rechargeBeans.getReturnurl();
            AlipayUtils alipayUtils = new AlipayUtils(mContext, tradeId, returnRul, mHandler);
            alipayUtils.aliPay("蓝鲸", "蓝鲸科技", mCount);
            finish();
        }

    }

    @Override
    public void rechargeError(String s) {
        LogUtils.d("接收到支付失败或退出支付");
    }

    @Override
    public void getAccountBalanceData(boolean success) {
        // success，就弹窗提示
        if (success) {
            alertView = new AlertView("", "支付成功", null, null, new String[]{"返回首页"}, mContext,
                    AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            });
            alertView.show();
        }
    }

    //余额
    @Override
    public void toMap(WalletPyBean bean) {
        // parseDouble throws NumberFormatException when the server sends a non-numeric balance.
        // The format rounds down to at most one decimal place, with no grouping separators and no
        // trailing zeros: 12345.67 shows as "12345.6" and 5.0 as "5".
        double balance = Double.parseDouble(bean.getBalance());
        DecimalFormat formater = new DecimalFormat();
        formater.setMaximumFractionDigits(1);
        formater.setGroupingSize(0);
        formater.setRoundingMode(RoundingMode.FLOOR);
        String money = formater.format(balance);
        tv_yu_e.setText("余额(" + money + "元)");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is treated as coming from WritePwdActivity, and the entered password is
        // read from the "pwd" extra.
        if (resultCode == RESULT_OK) {
            String pwd = data.getStringExtra("pwd");
            // The view model is created on the first password result; the activity is passed both
            // as context holder and as the callback that receives getAccountBalanceData.
            if (mAccountBalanceViewModel == null) {
                mAccountBalanceViewModel = new AccountBalanceViewModel(mContext, this, this);
            }
            if (!TextUtils.isEmpty(achid) && !TextUtils.isEmpty(orderid)) {
                mAccountBalanceViewModel.getAccountBalanceData(orderid, achid, pwd);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the fingerprint core on each resume gives startFingerprintRecognition a fresh
        // instance wired to mResultListener.
        mFingerprintCore = new FingerprintCore(this);
        mFingerprintCore.setFingerprintManager(mResultListener);
        String roleStr = ACache.get(mContext).getAsString("user_role");
        int userRole;
        // A missing role counts as 0; a cached value that is not an integer would make parseInt
        // throw.
        if (TextUtils.isEmpty(roleStr)) {
            userRole = 0;
        } else {
            userRole = Integer.parseInt(roleStr);
        }
        String clienttype;
        // Employee and hirer roles query the balance as client type "0", and all other roles as
        // "1".
        if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
            clienttype = "0";
        } else {
            clienttype = "1";
        }
        // Runs on every resume, so the balance label is refreshed after returning from the
        // password screen or a payment app; the answer arrives in toMap(WalletPyBean).
        viewModel.getWalletBalance(clienttype);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be the Map of result fields that AlipayUtils posts; PayResult reads the
            // status and result text from it.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // In the Alipay SDK, result status "9000" means the payment succeeded; every other
            // status, cancellation included, shows the failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                alertView = new AlertView("", "支付成功", null, null, new String[]{"返回首页"}, mContext,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            Intent intent = new Intent(mContext, HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                alertView.show();
            } else {
                Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Holds the last success dialog; the receiver, the balance callback and the Alipay handler all
     * assign it.
     */
    private AlertView alertView;
}
