/*
 * Shows the amounts of a job order, takes a 6-digit payment password, and then either settles the
 * order or ends it by force. initData reads the amounts from the intent extras through getAmount,
 * works out the total and builds the order string kept in orders. onInputFinish picks the path by
 * compensatoryType: an empty value sends orders and the raw password to
 * PaymentViewModel.getPayment, and any other value sends businessNum and the MD5 of the password
 * to CancleOrderViewModel.goToCancleOrder. Settlement reports to getPayOKOrNo, and termination
 * reaches it through cancleOrder; a "SUCCESS" code closes the page with RESULT_OK. Failures arrive
 * through requestError, which clears the grid so the password can be typed again.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.common.cache.ACache;
import com.common.utils.DialogUtils;
import com.common.utils.MD5Utils;
import com.common.view.gridpasswordview.GridPasswordView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.viewmodel.Wallet.PaymentViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.PaymentPresenter;
import com.lanvovia.viewmodel.oddjob.CancleOrderViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.CancleOrderPresenter;

/**
 * 零工订单支付/结算
 * 订单页在确认已设支付密码后以请求码1打开, 传入 pay(报酬)、tip(小费)、danger(保险)、serviceMoney(服务费),
 * 强行终止时另有 compensatoryPayment(违约金)、compensatoryType("1"扣诚信值, "2"扣违约金): 合计含违约金,
 * 输完支付密码即按所选方式终止订单 businessNum(付对方当天报酬, 扣违约金或诚信值)。
 * 其余是结算: 要结算的订单是 businessNumbers("订单号#小费," 列表), 单个订单时是 businessNum。
 * 输完支付密码即提交, 成功后以 RESULT_OK 关闭, 订单页据此刷新。
 */
public class PaymentActivity extends BaseActivity implements PaymentPresenter, CancleOrderPresenter {

    private TextView mTvPay;
    private TextView mTvTip;
    private TextView mTvDanger;
    private TextView mTvServiceMoney;
    private TextView mTvCompensatory;
    private TextView mTvAllMoney;
    private TextView mTvMarkedWords;
    private GridPasswordView mPasswordInputView;

    /**
     * Created in initData and released in onDestroy; used only on the settlement path.
     */
    private PaymentViewModel viewModel;
    private String orders;//结算的订单: 订单号#小费, 逗号分隔
    private String compensatoryType;//强行终止的惩罚方式, 结算时为空
    /**
     * Set only for compensatoryType "2", as String.valueOf of the parsed amount, so an extra of 50
     * becomes "50.0"; for any other type it is still null when passed to goToCancleOrder.
     */
    private String compensatoryPayment;//强行终止扣的违约金
    /**
     * Created on the first termination submit and reused on retries, so it stays null for
     * settlements and onDestroy checks for that.
     */
    private CancleOrderViewModel cancleOrderViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_payment);
        getToolBarHelper().setToolbarTitle("支付");
        initView();
        initData();
        initLIstener();
    }

    private void initView() {
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvDanger = (TextView) findViewById(R.id.tv_danger);
        mTvServiceMoney = (TextView) findViewById(R.id.tv_service_money);
        mTvCompensatory = (TextView) findViewById(R.id.tv_compensatory);
        mTvAllMoney = (TextView) findViewById(R.id.tv_all_money);
        mTvMarkedWords = (TextView) findViewById(R.id.tv_marked_words);
        mPasswordInputView = (GridPasswordView) findViewById(R.id.passwordInputView);
    }

    private void initData() {
        viewModel = new PaymentViewModel(this, this, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // pay 有的页面以字符串传, 有的以 double 传, 统一按文字读
        double pay = getAmount(bundle, "pay");
        double tip = getAmount(bundle, "tip");
        double danger = getAmount(bundle, "danger");
        double serviceMoney = getAmount(bundle, "serviceMoney");
        double compensatory = 0;
        // Any non-empty value later switches the password submit to the termination path, but only
        // "2" adds a penalty amount to the total.
        compensatoryType = bundle.getString("compensatoryType");
        if ("2".equals(compensatoryType)) {//扣违约金
            compensatory = getAmount(bundle, "compensatoryPayment");
            compensatoryPayment = String.valueOf(compensatory);
        }
        mTvPay.setText("报酬：" + pay + "元");
        mTvTip.setText("小费：" + tip + "元");
        mTvDanger.setText("保险：" + danger + "元");
        mTvServiceMoney.setText("服务费：" + serviceMoney + "元");
        // compensatory is above 0 only for type "2" with a positive amount, so type "1" (integrity
        // points) hides this row.
        if (compensatory > 0) {
            mTvCompensatory.setVisibility(View.VISIBLE);
            mTvCompensatory.setText("违约金：" + compensatory + "元");
        } else {
            mTvCompensatory.setVisibility(View.GONE);
        }
        // 两位小数消除 double 误差, 如 0.1+0.2 显示 0.3
        double all = Math.round((pay + tip + danger + serviceMoney + compensatory) * 100) / 100.0;
        // Worked total: pay 100, tip 0.1 and a penalty of 50.25 give 15035 after Math.round, shown
        // as 150.35.
        mTvAllMoney.setText("合计：" + all + "元");
        mTvMarkedWords.setText("请输入6位支付密码");

        // A single order falls back to businessNum + "#" + tip; tip is a double, so businessNum
        // "A1" with a tip of 5 gives "A1#5.0".
        orders = bundle.getString("businessNumbers");
        if (TextUtils.isEmpty(orders) && !TextUtils.isEmpty(bundle.getString("businessNum"))) {
            orders = bundle.getString("businessNum") + "#" + tip;
        }

        // Focus is asked for 500 ms later so that the grid has been laid out before the keyboard
        // is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPasswordInputView.forceInputViewGetFocus();
            }
        }, 500);
    }

    /**
     * 取金额, 没有或不是数字时为0
     */
    private double getAmount(Bundle bundle, String key) {
        // bundle.get accepts both String and Double extras, and toString gives parsable text for
        // either (a Double of 12.5 becomes "12.5"); text that cannot be parsed ends in the catch
        // and returns 0.
        Object value = bundle.get(key);
        if (value == null) {
            return 0;
        }
        try {
            return Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void initLIstener() {
        mPasswordInputView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // Handles the case where neither businessNumbers nor businessNum was passed; the
                // grid is cleared so the full entry does not stay on screen.
                if (TextUtils.isEmpty(orders)) {
                    ToastUtils.showShort(PaymentActivity.this, "没有需要支付的订单");
                    mPasswordInputView.clearPassword();
                    return;
                }
                // dialog is inherited from BaseActivity and is shown before either request is
                // sent.
                dialog = DialogUtils.showLoadingDialog(mContext);
                if (TextUtils.isEmpty(compensatoryType)) {
                    viewModel.getPayment(orders, psw);
                } else {//强行终止
                    if (cancleOrderViewModel == null) {
                        cancleOrderViewModel = new CancleOrderViewModel(mContext, PaymentActivity.this, PaymentActivity.this, null);
                    }
                    // Termination sends the cached user id, the businessNum extra rather than
                    // orders, and an MD5 hash of the password, whereas settlement sends psw as
                    // typed.
                    cancleOrderViewModel.goToCancleOrder(ACache.get(mContext).getAsString("my_user_id"),
                            getIntent().getStringExtra("businessNum"), null, null, compensatoryPayment, null, false,
                            MD5Utils.MD5Encode(psw));
                }
            }
        });
    }

    @Override
    public void getPayOKOrNo(String code) {
        // Only the literal code "SUCCESS" closes the page; any other code only clears the grid,
        // and the message is left to requestError.
        if ("SUCCESS".equals(code)) {
            ToastUtils.showShort(this, "支付成功");
            setResult(RESULT_OK);
            finish();
        } else {
            //支付失败(如密码错误), 失败原因由 requestError 提示, 清空后重输
            mPasswordInputView.clearPassword();
        }
    }

    @Override
    public void cancleOrder(String cancleString) {
        // cancleString is not inspected: reaching this callback counts as success, so the order
        // page gets RESULT_OK just as after a settlement.
        getPayOKOrNo("SUCCESS");
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Runs after the base handling so that a rejected password can be typed again at once.
        mPasswordInputView.clearPassword();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.onDestroy();
        }
        if (cancleOrderViewModel != null) {
            cancleOrderViewModel.onDestroy();
        }
        // Hides the keyboard that the delayed forceInputViewGetFocus opened, so it does not stay
        // up after the page closes.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
