/*
 * Shows the wallet screen: the total balance, a coin count, and the withdrawable, non-withdrawable
 * and deposit amounts, plus buttons that open the other wallet screens. onCreate creates the view
 * model, then initView binds the views and hides rows by the cached user role, and addListener
 * wires up navigation. Each onResume reads the role again, picks client type "0" or "1" and asks
 * the view model for the balance. The data arrives through toMap, the WalletPyPresenter callback,
 * which keeps the bean and fills in the amount texts. The kept bean is what the withdrawal screen
 * receives.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.wallet.model.invoice.WalletPyBean;
import com.lanvovia.viewmodel.Wallet.WalletPyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.WalletPyPresenter;
import com.lanvovia.viewmodel.key.H5WebType;
import com.lanvovia.viewmodel.key.UserRole;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 我的钱包
 *
 */
public class WalletActivity extends BaseActivity implements WalletPyPresenter{
    private TextView tvAmount;
    private TextView tvCount;
    private TextView tvRecharge;
    private TextView tvWithdrawal;
    private TextView tvVoucher;
    private TextView tvInvoiceManage;
    private TextView tvSetting;
    private ImageView mIvExplain;//问号
    private LinearLayout lin_invoice_manage,lin_cantixian,lin_nottixian,lin_baozheng;
    private TextView tv_canTixian,tv_nottixian,tv_baozheng,tv_baoxian_record;

    /**
     * Created in onCreate before the views are bound; onResume calls it each time the screen comes
     * back into view.
     */
    private WalletPyViewModel viewModel;
    /**
     * Latest wallet data passed to toMap; null until the first callback, and handed to the
     * withdrawal screen as it is.
     */
    private WalletPyBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_wallet, ToolBarType.Default);
        mToolBarHelper.setToolbarTitle("我的钱包");
        // The right toolbar text gets its click handler later, in addListener, where it opens the
        // wallet detail screen.
        mToolBarHelper.setToolbarTextRight("明细");
        viewModel=new WalletPyViewModel(this,this,this);
        initView();
        addListener();
        initData();
    }

    private void initData() {

    }

    private void initView() {
        tvAmount = (TextView)findViewById(R.id.tv_amount);
        tvCount = (TextView)findViewById(R.id.tv_count);
        tvRecharge = (TextView)findViewById(R.id.tv_recharge);
        tvWithdrawal = (TextView)findViewById(R.id.tv_withdrawal);
        tvVoucher = (TextView)findViewById(R.id.tv_voucher);
        tvInvoiceManage = (TextView)findViewById(R.id.tv_invoice_manage);
        tvSetting = (TextView)findViewById(R.id.tv_setting);
        mIvExplain=findViewById(R.id.iv_explain);
        lin_invoice_manage=findViewById(R.id.lin_invoice_manage);
        lin_cantixian=findViewById(R.id.lin_cantixian);
        lin_nottixian=findViewById(R.id.lin_nottixian);
        lin_baozheng=findViewById(R.id.lin_baozheng);
        tv_canTixian=findViewById(R.id.tv_canTixian);
        tv_nottixian=findViewById(R.id.tv_nottixian);
        tv_baozheng=findViewById(R.id.tv_baozheng);
        tv_baoxian_record=findViewById(R.id.tv_baoxian_record);
        // The cached role is a string; a missing or empty value leaves role at 0, and any other
        // value must be a decimal integer or parseInt throws.
        String user = ACache.get(mContext).getAsString("user_role");
        int role = 0;
        if (TextUtils.isEmpty(user)){
        } else {
            role = Integer.parseInt(user);
        }
        if (role==UserRole.employee.getRole()||role==UserRole.enterprise.getRole()){//雇员或企业不显示保障金额
            lin_baozheng.setVisibility(View.GONE);
        }else{
            lin_baozheng.setVisibility(View.VISIBLE);
        }
        // This row's visibility is set only here and not again in onResume, so it follows the role
        // the screen was created with.
        if (role==UserRole.employee.getRole()||role==UserRole.hirer.getRole()){//雇员或用工不显示发票管理
            lin_invoice_manage.setVisibility(View.GONE);
        }else{
            lin_invoice_manage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The role is read and parsed again here, so the deposit row and the balance request
        // follow the role in the cache at each resume.
        String user = ACache.get(mContext).getAsString("user_role");
        int role = 0;
        if (TextUtils.isEmpty(user)){
        } else {
            role = Integer.parseInt(user);
        }
        if (role==UserRole.employee.getRole()||role==UserRole.enterprise.getRole()){//雇员或企业不显示保障金额
            lin_baozheng.setVisibility(View.GONE);
        }else{
            lin_baozheng.setVisibility(View.VISIBLE);
        }
        // Employee and hirer roles ask for client type "0"; every other role, including 0 when
        // nothing is cached, asks for "1" unless 0 equals one of those two roles.
        String clienttype;
        if (role==UserRole.employee.getRole()||role==UserRole.hirer.getRole()){//雇员或用工
            clienttype="0";
        }else{
            clienttype="1";
        }
        // Runs on every resume, so coming back from the recharge, withdrawal or exchange screens
        // loads the balance again.
        viewModel.getWalletBalance(clienttype);
    }

    private void addListener() {
        tvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigator().navigateTo(RechargeActivity.class);
            }
        });
        tvWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // bean is whatever the last toMap stored, so a tap before any data has arrived
                // sends null.
                bundle.putSerializable("bean",bean);
                ActivityNavigator.navigator().navigateTo(WithdrawalActivity.class,bundle);
            }
        });
        tvVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigator().navigateTo(ExchangeActivity.class);
            }
        });
        tvInvoiceManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigator().navigateTo(InvoiceManagerActivity.class);
            }
        });
        tv_baoxian_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The role is read when the button is tapped, so the insurance screen that opens
                // depends on the role cached at that moment.
                String user = ACache.get(mContext).getAsString("user_role");
                int role = 0;
                if (TextUtils.isEmpty(user)){
                } else {
                    role = Integer.parseInt(user);
                }
                if (role==UserRole.employee.getRole()||role==UserRole.hirer.getRole()){//雇员或用工查看雇员保险
                    ActivityNavigator.navigator().navigateTo(EmployeeInsranceActivity.class);
                }else{
                    ActivityNavigator.navigator().navigateTo(InsuranceRecordActivity.class);
                }
            }
        });
        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigator().navigateTo(WalletSettingActivity.class);
            }
        });
        mToolBarHelper.getToolbarTextRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigator().navigateTo(WalletDetailActivity.class);
            }
        });
        mIvExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("点击了问号");
                Bundle bundleH5 = new Bundle();
                // The web screen reads its title, URL and page type from these keys, and the type
                // is sent as a string.
                bundleH5.putString("TITLE_NAME", H5WebType.wallet.getName());
                bundleH5.putString("H5_URL", CommonUrl.H5_WEB_URL);
                bundleH5.putString("H5_TYPE", H5WebType.wallet.getType() + "");
                ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundleH5);
            }
        });
    }

    @Override
    public void toMap(WalletPyBean walletPyBean) {
        bean=walletPyBean;
        // The balance is parsed with no empty check, unlike the three fields below, so it must
        // always be a numeric string.
        double amount = Double.parseDouble(walletPyBean.getBalance());
        // At most one decimal digit with FLOOR rounding, so "12.59" shows as "12.5"; grouping size
        // 0 keeps thousands separators out, and "3.0" shows as "3" because trailing zeros are
        // dropped.
        DecimalFormat formater0 = new DecimalFormat();
        formater0.setMaximumFractionDigits(1);
        formater0.setGroupingSize(0);
        formater0.setRoundingMode(RoundingMode.FLOOR);
        String current = formater0.format(amount);
        tvAmount.setText(current+"元");
        // Ten times the balance, cut to an int by the cast, which truncates toward zero: "12.59"
        // gives 125.9 and shows "125个".
        int coin = (int)(Double.parseDouble(walletPyBean.getBalance())*10);
        tvCount.setText(coin+"个");
        // Each of the three fields below is updated only when the server sends a non-empty value;
        // otherwise the view keeps its previous text.
        if (!TextUtils.isEmpty(walletPyBean.getSettamount())){
            double txian = Double.parseDouble(walletPyBean.getSettamount());
            DecimalFormat formater1 = new DecimalFormat();
            formater1.setMaximumFractionDigits(1);
            formater1.setGroupingSize(0);
            formater1.setRoundingMode(RoundingMode.FLOOR);
            String tixian = formater1.format(txian);
            tv_canTixian.setText(tixian+"元");
        }
        // Same one-digit FLOOR formatting as the balance, applied to the amount that cannot be
        // withdrawn.
        if (!TextUtils.isEmpty(walletPyBean.getUnbalance())){
            double bt = Double.parseDouble(walletPyBean.getUnbalance());
            DecimalFormat formater2 = new DecimalFormat();
            formater2.setMaximumFractionDigits(1);
            formater2.setGroupingSize(0);
            formater2.setRoundingMode(RoundingMode.FLOOR);
            String buti = formater2.format(bt);
            tv_nottixian.setText(buti+"元");
        }
        // The deposit amount is formatted even when its row is hidden for employee or enterprise
        // roles.
        if (!TextUtils.isEmpty(walletPyBean.getSecuritymoney())){
            double se = Double.parseDouble(walletPyBean.getSecuritymoney());
            DecimalFormat formater3 = new DecimalFormat();
            formater3.setMaximumFractionDigits(1);
            formater3.setGroupingSize(0);
            formater3.setRoundingMode(RoundingMode.FLOOR);
            String Security = formater3.format(se);
            tv_baozheng.setText(Security+"元");
        }
    }
}
