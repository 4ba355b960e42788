/*
 * Creates a wallet top-up order for the amount typed and passes it to the chosen payment channel.
 * The channel rows are built in initView, and RechargeAdapter reports the row picked through
 * getSelect, whose position indexes payTypes. recharge checks the amount, then sends CMBPAY to
 * NetRechargeValueViewModel and WXPAY or ALIPAY to RechargePyViewModel. The answers come back
 * through netRechare and toMap: WeChat gets a PayReq through IWXAPI, Alipay runs through
 * AlipayUtils and reports to mHandler, and CMBPAY opens CMBWebViewActivity with the url and code.
 * recharge stores payType and mCount because these callbacks read them later.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.common.alipayUtils.AlipayUtils;
import com.common.alipayUtils2_0.PayResult;
import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.adapter.RechargeAdapter;
import com.lanvovia.appdlg.web.CMBWebViewActivity;
import com.lanvovia.data.wallet.model.NetRechargeValueBean;
import com.lanvovia.data.wallet.model.RechargePyBean;
import com.lanvovia.data.wallet.model.TypeBean;
import com.lanvovia.viewmodel.Wallet.NetRechargeValueViewModel;
import com.lanvovia.viewmodel.Wallet.RechargePyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.NetRechargeValuePresenter;
import com.lanvovia.viewmodel.Wallet.presenter.RechargePyPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 充值
 * 输入金额、选择渠道(微信、支付宝、一网通)后向服务端下充值单(WALLET_PAY):
 * 微信、支付宝拿到预支付信息后调起对应的支付; 一网通拿到支付地址和请求数据后在 CMBWebViewActivity 中支付。
 * 没有付完的充值单留在钱包明细里, 可以之后再付。
 */
public class RechargeActivity extends BaseActivity implements RechargePyPresenter, NetRechargeValuePresenter, RechargeAdapter.getSelectInterface {

    /**
     * 渠道顺序与 payTypes 一一对应
     */
    private static final String[] payTypes = {"WXPAY", "ALIPAY", "CMBPAY"};

    private EditText mEdMoney;
    private ListView mLvRecharge;
    private Button mBtRecharge;
    private RechargeAdapter adapter;
    /**
     * Rows are added in the same order as payTypes, because the position picked is used as an
     * index into that array.
     */
    private List<TypeBean> typeBeanList = new ArrayList<>();
    /**
     * 选中的渠道, -1 为未选, 与 RechargeAdapter 初始选中第一项一致
     */
    private int selectPosition = 0;
    /**
     * Set in recharge and read by toMap to choose between the WeChat and Alipay branches.
     */
    private String payType;
    /**
     * The trimmed text is sent as the amount and passed again to AlipayUtils.aliPay.
     */
    private String mCount;//充值金额

    private RechargePyViewModel rechargeViewModel;
    private NetRechargeValueViewModel netRechargeViewModel;
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_recharge, ToolBarType.Default);
        mToolBarHelper.getToolbarTitle().setText("充值");
        initView();
        initData();
    }

    private void initView() {
        mEdMoney = (EditText) findViewById(R.id.ed_money);
        mLvRecharge = (ListView) findViewById(R.id.lv_recharge);
        mBtRecharge = (Button) findViewById(R.id.bt_recharge);
        //未输入金额时不能充值
        mBtRecharge.setEnabled(false);

        typeBeanList.add(newType("微信支付", R.mipmap.zhifu_weixin));
        typeBeanList.add(newType("支付宝支付", R.mipmap.zhifu_alipay));
        typeBeanList.add(newType("一网通支付", R.mipmap.zhifu_ka));
        adapter = new RechargeAdapter(typeBeanList, mContext, this);
        mLvRecharge.setAdapter(adapter);
    }

    private TypeBean newType(String name, int icon) {
        TypeBean typeBean = new TypeBean();
        typeBean.setName(name);
        typeBean.setDrawable(ContextCompat.getDrawable(mContext, icon));
        return typeBean;
    }

    private void initData() {
        rechargeViewModel = new RechargePyViewModel(this, this);
        netRechargeViewModel = new NetRechargeValueViewModel(this, this);
        // The app is registered with the WeChat API before iwxapi is created for sending pay
        // requests.
        WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID");
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        mEdMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked here; whether the text is a valid amount is checked in
                // recharge.
                mBtRecharge.setEnabled(!TextUtils.isEmpty(editable.toString().trim()));
            }
        });

        mBtRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recharge();
            }
        });
    }

    private void recharge() {
        // getSelect stores whatever position the adapter reports, so a negative value is stopped
        // here.
        if (selectPosition < 0) {
            ToastUtils.showShort(mContext, "请选择充值方式");
            return;
        }
        mCount = mEdMoney.getText().toString().trim();
        double money;
        try {
            // For example, "12.5" passes, "abc" or "." is rejected by the catch, and "0" or "-3"
            // is rejected by the check below.
            money = Double.parseDouble(mCount);
        } catch (NumberFormatException e) {
            ToastUtils.showShort(mContext, "请输入正确的金额");
            return;
        }
        if (money <= 0) {
            ToastUtils.showShort(mContext, "充值金额不能为零");
            return;
        }
        // Position 0 gives WXPAY, 1 gives ALIPAY and 2 gives CMBPAY; CMBPAY uses its own view
        // model and response type.
        payType = payTypes[selectPosition];
        // 这两个 ViewModel 不向页面报告请求过程和失败, 所以这里不显示加载框
        if ("CMBPAY".equals(payType)) {
            netRechargeViewModel.pay(getClientType(), payType, mCount);
        } else {
            rechargeViewModel.pay(getClientType(), payType, mCount);
        }
    }

    /**
     * 员工、用工为个人端"0", 其余为"1"
     */
    private String getClientType() {
        String user_role = mACache.getAsString("user_role");
        // A missing role counts as 0 and is compared like any other value; a stored role equal to
        // UserRole.hirer's gives "0".
        int role = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {
            return "0";
        }
        return "1";
    }

    //选择充值渠道
    @Override
    public void getSelect(int position) {
        selectPosition = position;
    }

    //微信、支付宝的预支付信息
    @Override
    public void toMap(RechargePyBean bean) {
        // payType must still be the one set by the recharge call that started this request, since
        // the reply itself carries no channel.
        if ("WXPAY".equals(payType)) {
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = bean.getMch_id();
            request.prepayId = bean.getPrepay_id();
            request.nonceStr = bean.getNonce_str();
            request.timeStamp = bean.getTime();
            // Fixed package value that the WeChat SDK pay request expects.
            request.packageValue = "Sign=WXPay";
            request.sign = bean.getSign();
            iwxapi.sendReq(request);
            // 支付结果由微信回调, 这里交出请求后即关闭
            finish();
        }
        if ("ALIPAY".equals(payType)) {
            // AlipayUtils posts the Alipay result map as msg.obj to mHandler, where it is read as
            // a PayResult.
            AlipayUtils alipayUtils = new AlipayUtils(mContext, bean.getOrderid(), bean.getReturnurl(), mHandler);
            alipayUtils.aliPay("蓝鲸", "蓝鲸科技", mCount);
        }
    }

    //一网通的支付地址和请求数据
    @Override
    public void netRechare(NetRechargeValueBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", bean.getUrl());
        bundle.putString("code", bean.getCode());
        ActivityNavigator.navigator().navigateTo(CMBWebViewActivity.class, bundle);
        // The page closes after handing over, so the result of the CMBPAY payment is never seen
        // here.
        finish();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 只有 "9000" 算支付成功, 其余都是未付
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                ToastUtils.showShort(mContext, "充值成功");
                finish();
            } else {
                ToastUtils.showShort(mContext, "支付失败");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both view models are created in initData during onCreate, so they exist by the time this
        // runs.
        rechargeViewModel.onDestroy();
        netRechargeViewModel.onDestroy();
    }
}
