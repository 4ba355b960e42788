/*
 * Shows one wallet bill, loaded by the achid passed in the launching Intent, and lets the user
 * cancel or pay it while it is pending. Each onResume asks WalletDetailDetailPyViewModel for the
 * bill. Its callback fills the views and keeps the bill, its order id, fund direction and amount
 * in fields that the cancel, pay and payment callbacks read later. Pay first asks PayPyViewModel
 * whether a pay password exists; getHasPwd then opens either the payment-method screen or password
 * setup. A successful balance, Alipay or WeChat payment ends in the same dialog, which leads back
 * to HomeActivity.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.alipayUtils.AlipayUtils;
import com.common.alipayUtils2_0.PayResult;
import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.activity.WaitingPayDetailActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.data.wallet.model.ThirdPayPyBean;
import com.lanvovia.data.wallet.model.ToPayBean;
import com.lanvovia.data.wallet.model.WalletDetailBean;
import com.lanvovia.data.wallet.model.WalletListDetailPyBean;
import com.lanvovia.data.wallet.model.invoice.WalletPyBean;
import com.lanvovia.viewmodel.Wallet.ChoosePayWayViewModel;
import com.lanvovia.viewmodel.Wallet.OrderCancelViewModel;
import com.lanvovia.viewmodel.Wallet.PayPyViewModel;
import com.lanvovia.viewmodel.Wallet.WalletDetailDetailPyViewModel;
import com.lanvovia.viewmodel.Wallet.WalletPyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.OrderCancelPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.PayPyViewPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.ThirdPayPyPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.WalletDetailDetailPyPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.WalletPyPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.AccountBalanceViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.AccountBalancePresenter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.List;
import java.util.Map;

/**
 * 钱包账单详情
 */
public class WalletBillDetailActivity extends BaseActivity implements View.OnClickListener ,WalletDetailDetailPyPresenter, AccountBalancePresenter , ThirdPayPyPresenter , WalletPyPresenter, PayPyViewPresenter , OrderCancelPresenter {

    /**
     * Order lines of the loaded bill. The payer/payee row and the consumption payment path read
     * only element 0, so they need at least one entry.
     */
    private List<WalletDetailBean> walletListDetailbean;
    private TextView tv_money;
    private TextView tv_state;
    private TextView tv_jiaoyi_stype;
    private TextView tv_jindu_time;
    private TextView tv_des;
    private TextView tv_chuangjian_time;
    private TextView tv_orderid;
    private TextView tv_cancel;
    private TextView to_pay;
    private TextView tv_see_detail;
    private WalletDetailDetailPyViewModel viewModel;
    /**
     * Transaction type name of the loaded bill, used to decide which counterparty row is shown.
     */
    String trxtypename ;
    private LinearLayout lin_shoufukan;
    private LinearLayout lin_bootom;
    private TextView tv_shoukan;
    private TextView tv_shoukuanName;
    private AccountBalanceViewModel mAccountBalanceViewModel;
    private LocalBroadcastManager manager;
    private int CODE=1;
    private ChoosePayWayViewModel mChoosePayWayViewModel;
    private RelativeLayout rl_root;
    private View view_bg;
    private PayPyViewModel model;
    private OrderCancelViewModel orderCancelViewModel;
    private WalletPyViewModel walletPyViewModel;
    private IWXAPI iwxapi;
    /**
     * Last bill delivered by the detail request; getHasPwd reads it, so Pay needs a detail
     * response to have arrived first.
     */
    WalletListDetailPyBean walletPyBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_bill_detail, ToolBarType.Default);
        mToolBarHelper.getToolbarTitle().setText("账单详情");
        initView();

    }

    /**
     * Builds the view models, reads the bill id and binds the views and click listeners; no
     * request is sent here because initNet runs from onResume.
     */
    private void initView() {
        model = new PayPyViewModel(mContext, this);
        orderCancelViewModel = new OrderCancelViewModel(mContext,this,this);
        // Bill id supplied by the caller; if it is missing or empty, initNet never sends a request
        // and the screen stays blank.
        achid = getIntent().getStringExtra("achid");

        walletPyViewModel = new WalletPyViewModel(this, this, this);
        String role = ACache.get(mContext).getAsString("user_role");


        // A missing or empty cached role leaves roleType at 0; a non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        int roleType =0;
        if (!TextUtils.isEmpty(role)) {
            roleType = Integer.parseInt(role);
        }

        if (roleType == UserRole.employee.getRole() || roleType == UserRole.hirer.getRole()) {
        }

        getToolBarHelper().getToolbarBack().setImageResource(R.mipmap.back_black);
        // The toolbar back arrow finishes the activity directly rather than going through
        // onBackPressed.
        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_jiaoyi_stype = (TextView) findViewById(R.id.tv_jiaoyi_stype);
        tv_jindu_time = (TextView) findViewById(R.id.tv_jindu_time);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_chuangjian_time = (TextView) findViewById(R.id.tv_chuangjian_time);
        tv_orderid = (TextView) findViewById(R.id.tv_orderid);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        to_pay = (TextView) findViewById(R.id.to_pay);
        tv_see_detail = (TextView) findViewById(R.id.tv_see_detail);
        lin_bootom = (LinearLayout) findViewById(R.id.lin_bootom);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        view_bg = findViewById(R.id.view_bg);
        lin_shoufukan = (LinearLayout) findViewById(R.id.lin_shoufukan);
        tv_shoukan = (TextView) findViewById(R.id.tv_shoukan);
        tv_shoukuanName = (TextView) findViewById(R.id.tv_shoukuanName);
        // These listeners route to onClick, which tells the views apart by id.
        tv_cancel.setOnClickListener(this);
        to_pay.setOnClickListener(this);
        tv_see_detail.setOnClickListener(this);
        view_bg.setOnClickListener(this);

        viewModel = new WalletDetailDetailPyViewModel(this, this, this);


    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs, but the ids differ, so at most one branch runs per click.
        int id = view.getId();
        if (id == R.id.tv_see_detail) {
            Intent intent = new Intent(this, WaitingPayDetailActivity.class);
            startActivity(intent);

        }
        if (id == R.id.tv_cancel) {//取消订单
            if (orderCancelViewModel != null) {
                // The loading dialog goes into the inherited dialog field; OrderCancelSuccess and
                // requestError both dismiss it.
                dialog = DialogUtils.showLoadingDialog(mContext);
                // paytype holds the fund direction type from the latest detail response, so it is
                // null until the first response arrives.
                orderCancelViewModel.OrderCancel(paytype,achid,"");
            }
        }
        if (id == R.id.to_pay) {//支付
            if (model != null) {
                // The answer comes back asynchronously through getHasPwd.
                model.judgePwd();
            }
        }

    }






    String achid;

    @Override
    protected void onResume() {
        super.onResume();
        // Because the reload runs on every resume, returning from the password setup screen
        // refreshes the bill status.
        initNet();
    }

    private void initNet() {
        if (!TextUtils.isEmpty(achid)) {
            viewModel.getWalletDetaildetail(achid);
        }
    }

    String yu_money,paytype;
    /**
     * Both are filled from the detail response; mCount is the amount later handed to Alipay.
     */
    private String orderid, mCount;
    @Override
    public void getWalletDetailDetailBean(WalletListDetailPyBean walletPyBean) {
        if (walletPyBean != null) {
            this.walletPyBean = walletPyBean;
            walletListDetailbean = walletPyBean.getOrderlist();
            // Replaces the id from the Intent with the server's value, and later cancel and
            // balance-pay requests use this value.
            achid = walletPyBean.getAchid();
            orderid = walletPyBean.getOrderid();
            paytype = walletPyBean.getFunddirectiontype();
            mCount = walletPyBean.getAmount();
            // For example, an amount of "12.50" is shown as "12.50元"; an empty amount leaves the
            // view unchanged.
            if (!TextUtils.isEmpty(walletPyBean.getAmount())) {
                tv_money.setText(walletPyBean.getAmount() + "元");

            }
            if (!TextUtils.isEmpty(walletPyBean.getTrxtypename())) {//交易方式
                tv_jiaoyi_stype.setText(walletPyBean.getTrxtypename());

            }
            if (!TextUtils.isEmpty(walletPyBean.getMtime())) {//进度时间
                tv_jindu_time.setText(walletPyBean.getMtime());

            }
            if (!TextUtils.isEmpty(walletPyBean.getCtime())) {//创建时间
                tv_chuangjian_time.setText(walletPyBean.getCtime());

            }
            if (!TextUtils.isEmpty(walletPyBean.getOrderid())) {//订单号
                tv_orderid.setText(walletPyBean.getOrderid());

            }

            trxtypename = walletPyBean.getTrxtypename();
            // 打款 shows 付款方 with the first order line's payer name, and 消费 shows 收款方 with its name.
            // 充值, 取现 and every other type hide the row. An empty name keeps the previous text, and
            // an empty type changes nothing.
            if (!TextUtils.isEmpty(trxtypename)){
                if ("充值".equals(trxtypename)) {
                    lin_shoufukan.setVisibility(View.GONE);
                } else if ("打款".equals(trxtypename)) {
                    lin_shoufukan.setVisibility(View.VISIBLE);
                    tv_shoukan.setText("付款方");
                    if (!TextUtils.isEmpty(walletListDetailbean.get(0).getPayername())) {
                        tv_shoukuanName.setText(walletListDetailbean.get(0).getPayername());
                    }

                } else if ("消费".equals(trxtypename)) {
                    lin_shoufukan.setVisibility(View.VISIBLE);
                    tv_shoukan.setText("收款方");
                    if (!TextUtils.isEmpty(walletListDetailbean.get(0).getName())) {
                        tv_shoukuanName.setText(walletListDetailbean.get(0).getName());
                    }
                } else if ("取现".equals(trxtypename)) {
                    lin_shoufukan.setVisibility(View.GONE);
                } else {
                    lin_shoufukan.setVisibility(View.GONE);
                }
            }

            // equals is called on status and trxtype, so both must be non-null in the response.
            String status = walletPyBean.getPaystatus();
            String trxtype = walletPyBean.getTrxtype();
            String name = walletPyBean.getPaystatusname();



            // A bill counts as pending when it is CREATED with type EXPENSE, or WAITING_PAYMENT of
            // any type; only then is the cancel/pay bar shown. For example, CREATED with RECHARGE
            // hides the bar. The status name is shown in every case.
            if (status.equals("CREATED") && trxtype.equals("EXPENSE")) {//待支付
                lin_bootom.setVisibility(View.VISIBLE);
                tv_state.setText(name);
            } else if (status.equals("WAITING_PAYMENT")) {//待支付
                lin_bootom.setVisibility(View.VISIBLE);
                tv_state.setText(name);
            } else {
                lin_bootom.setVisibility(View.GONE);
                tv_state.setText(name);
            }
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();



    }

    @Override
    public void getAccountBalanceData(boolean success) {
        if (success){
            alertView = new AlertView("", "支付成功", null, null,
                    new String[]{"返回首页"}, mContext,
                    AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // 1. 返回原生的首页
                    if (position == 0) {
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        // CLEAR_TOP together with SINGLE_TOP reuses an existing HomeActivity and
                        // removes the screens above it, and finish then closes this one.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (resultCode==RESULT_OK){//验证通过
            String pwd = data.getStringExtra("pwd");
            // Created lazily on the first verified result and reused for later ones.
            if (mAccountBalanceViewModel==null){
                mAccountBalanceViewModel = new AccountBalanceViewModel(mContext,this,this);
            }
            // Both ids come from the detail response, so nothing is sent before one has arrived.
            if (!TextUtils.isEmpty(achid)&&!TextUtils.isEmpty(orderid)) {//有订单创建人id
                mAccountBalanceViewModel.getAccountBalanceData(orderid,achid,pwd);
            }
        }
    }



    private ThirdPayPyBean rechargeBeans;
    private String payType;

    /**
     * Dispatches on payType with two independent ifs. WXPAY sends a PayReq built from the server's
     * signed fields, and ALIPAY starts AlipayUtils. Any other value does nothing, and payType must
     * be non-null.
     */
    @Override
    public void toMap(ThirdPayPyBean thirdPayPyBean) {

        rechargeBeans = thirdPayPyBean;
        if (payType.equals("WXPAY")){
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = rechargeBeans.getMch_id();
            request.prepayId = rechargeBeans.getPrepay_id();
            request.nonceStr = rechargeBeans.getNonce_str();
            request.timeStamp = rechargeBeans.getTime();
            // The WeChat app-pay SDK expects this fixed package value, while the other fields come
            // from the server.
            request.packageValue = "Sign=WXPay";
            request.sign = rechargeBeans.getSign();
            request.extData = "app Data";
            iwxapi.sendReq(request);

        }
        if (payType.equals("ALIPAY")){
            String orderid = rechargeBeans.getOrderid();
            String url = rechargeBeans.getReturnurl();
            // The Alipay result comes back as a Message to mHandler.
            AlipayUtils alipayUtils = new AlipayUtils(mContext, orderid,url, mHandler);
            // The amount is mCount, the bill amount stored by getWalletDetailDetailBean.
            alipayUtils.aliPay("金橙", "金橙信息", mCount);
        }
    }



    private AlertView alertView;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            // 同步返回需要验证的信息
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                alertView = new AlertView("", "支付成功", null, null,
                        new String[]{"返回首页"}, mContext,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // 1. 返回原生的首页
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
                // 判断resultStatus 为非9000则代表可能支付失败
                Toast.makeText(mContext, "支付失败",
                        Toast.LENGTH_SHORT).show();
            }

        }
    };







    @Override
    public void toMap(WalletPyBean walletPyBean) {
        // Keeps the balance exactly as the server returned it, as a string.
        yu_money = walletPyBean.getBalance();//余额数量
    }


    private PopupWindow worktype_pop;

    @Override
    public void getHasPwd(SetPayPwdBean setPayPwdBean) {
        String issetpwd = setPayPwdBean.getSet();
        LogUtils.d("判断是否设置过支付密码"+issetpwd);
        if(!TextUtils.isEmpty(issetpwd)){
            if("1".equals(issetpwd)){
                //0 未设置过
                //1 设置过
                if("RECHARGE".equals(walletPyBean.getTrxtype()) || "充值".equals(walletPyBean.getTrxtypename())){
                    /*说明是充值*/
                    ToPayBean payBean = new ToPayBean();
                    // The bean's mch_id slot carries the bill's achid.
                    payBean.setMch_id(walletPyBean.getAchid());
                    payBean.setOrderid(walletPyBean.getOrderid());
                    // A recharge has no fee breakdown, so both the reward and the total are set to
                    // the bill amount.
                    payBean.setBaochou(walletPyBean.getAmount());
                    payBean.setAllmoney(walletPyBean.getAmount());

                    Intent intent = new Intent();
                    intent.putExtra("toPayBean", payBean);
                    // Only the recharge path adds the type extra.
                    intent.putExtra("type", "chongzhi");
                    ActivityNavigator.navigator().navigateTo(ChooseWayToPayActivity.class, intent);
                    // Finishing removes this screen, so the bill is not reloaded when the user
                    // comes back.
                    finish();
                }else {
                    /*说明是消费*/

                    ToPayBean payBean = new ToPayBean();
                    payBean.setMch_id(walletPyBean.getAchid());
                    payBean.setOrderid(walletPyBean.getOrderid());
                    // For consumption, the fee breakdown is copied from the first order line.
                    payBean.setBaochou(walletListDetailbean.get(0).getReward());
                    payBean.setAllmoney(walletListDetailbean.get(0).getTotalfee());
                    payBean.setTips(walletListDetailbean.get(0).getTips());
                    payBean.setPingtaifei(walletListDetailbean.get(0).getPalt());
                    payBean.setBaoxian(walletListDetailbean.get(0).getInsurancefee());


                    Intent intent = new Intent();
                    intent.putExtra("toPayBean", payBean);
                    ActivityNavigator.navigator().navigateTo(ChooseWayToPayActivity.class, intent);
                    finish();
                }

            }else {
                //去设置支付密码
                Intent intent = new Intent();
                // This screen stays open, so onResume reloads the bill when password setup
                // returns.
                intent.putExtra("isfrist","1");
                ActivityNavigator.navigator().navigateTo(WalletResetPwdActivity.class, intent);
            }
        }
    }



    @Override
    public void OrderCancelSuccess(boolean iscancle) {
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        if (iscancle){
            ToastUtils.showLong(mContext,"取消订单成功");
            finish();
        }

    }

    @Override
    public void requestError(String errorMessage) {
        super.requestError(errorMessage);
        // Also dismisses the cancel spinner, which would otherwise stay on screen after a failed
        // request.
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Handles the WeChat pay result broadcast under the action "com.selnozo.weichatPay". The
     * action must be non-null.
     */
    public class WeichatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.selnozo.weichatPay")) {
                // A missing errCode defaults to -1, and only ERR_OK counts as success, so a
                // missing code falls into the failure toast.
                int errCode = intent.getIntExtra("errCode",-1);
                switch (errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        alertView = new AlertView("", "支付成功", null, null,
                                new String[]{"返回首页"}, mContext,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // 1. 返回原生的首页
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
                        break;
                    default:
                        ToastUtils.showShort(context, "支付失败");
                        break;
                }
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
