/*
 * Runs the wallet withdrawal screen: it shows the available amount from the "bean" intent extra,
 * lists the payout methods the user has bound plus placeholder rows for the rest, and submits a
 * withdrawal. Binding data comes from UnBundCashViewModel on create and on every resume, and
 * answers arrive through toMap. The submit button checks the payout type, amount and verification
 * code, then opens WritePwdActivity for a password. onActivityResult then sends the request
 * through RechargePricePyViewModel. The view models report back through the presenter callbacks
 * this activity implements, and the isclick and codeChannel fields tell those shared callbacks
 * which request they are answering.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.cache.ACache;
import com.common.string.StringUtil;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.utils.StringUtils;
import com.common.view.CodeDialog;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.adapter.CashAdapter;
import com.lanvovia.data.wallet.model.BindBean;
import com.lanvovia.data.wallet.model.BindPyBean;
import com.lanvovia.data.wallet.model.invoice.WalletPyBean;
import com.lanvovia.viewmodel.Wallet.UnBundCashViewModel;
import com.lanvovia.viewmodel.Wallet.WithdrawalViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.CashPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.WithDrawalPresenter;
import com.lanvovia.viewmodel.common.GetCodePicPyViewModel;
import com.lanvovia.viewmodel.common.RechargePricePyViewModel;
import com.lanvovia.viewmodel.common.SendCodePyViewModel;
import com.lanvovia.viewmodel.common.SendCodeTiXianPyViewModel;
import com.lanvovia.viewmodel.common.presenter.SuccessGetPicCodePyPresenter;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.example.umengshare.UmengShareUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//提现
public class WithdrawalActivity extends BaseActivity implements WithDrawalPresenter, CashPresenter, SuccessObjectPresenter, CashAdapter.CheckBoxChangeListener, SuccessGetPicCodePyPresenter, View.OnClickListener {

    /**
     * Both request codes are 1, and onActivityResult branches on resultCode rather than on these
     * values.
     */
    private int CODE = 1;//请求码
    private int CODE0 = 1;//请求码

    private ListView mLvWithdrawal;
    private EditText mEdMoney, mEdCode;
    private Button mBtSendMsg, mBtRecharge;
    private TextView mTvCanWithdraw, mTvPrompt;
    private WalletPyBean bean;
    private UMShareAPI umShareAPI;
    /**
     * vcode is re-read from the code field at submit and again before sending; mCount is the
     * trimmed amount text; paytype stays null until the adapter reports a checked row through
     * change().
     */
    private String vcode, mCode, userPhone, bindId, mCount, paytype;//mCount=提现额度
    private String userName;
    private CashAdapter adapter;
    private List<BindPyBean> bindBeanList = new ArrayList<>();
    private SendCodeTiXianPyViewModel mSendCodeViewModel;
    private SendCodePyViewModel codeViewModel;

    private WithdrawalViewModel viewModel;
    private RechargePricePyViewModel mPriceViewModel;
    private LinearLayout lin_yuyin;//语音
    /**
     * Countdown state shared with runnable: it is decremented once per tick and set back to 60
     * when it drops below 1.
     */
    private int secondsLeft = 60;//倒计时60s
    /**
     * Set just before a code request so that onSuccess can pick the matching toast and decide
     * whether to start the countdown.
     */
    String codeChannel; //判断点击的是短信，还是语音 短信：duanxin  语音：yuyin
    /**
     * "1" or "0" per payout type, computed in toMap(BindBean) to decide which placeholder rows to
     * append.
     */
    private String alipayBound = "0";
    private String wechatBound = "0";

    private String zjpayBound = "0";
    private UnBundCashViewModel model;

    /**
     * input_money is the integer part of input_money2. It is used for the zero check and the WXPAY
     * cap, and it is the amount sent. For example, "12.9" sends 12, while "0.5" becomes 0 and is
     * rejected.
     */
    int input_money = 0;// 转换输入的金额
    double input_money2 = 0.0;
    /**
     * Set to "提现" only once the withdrawal request is sent, so that requestError closes the screen
     * only for that request.
     */
    private String isclick;// isclick是否点击提现

    private GetCodePicPyViewModel codePicViewModel;
    private CodeDialog codedialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_withdrawal, ToolBarType.Default);

        mToolBarHelper.getToolbarTitle().setText("提现");
        // The right toolbar text opens UnBindActivity; the click listener is attached in initData.
        mToolBarHelper.getToolbarTextRight().setText("编辑");
        mToolBarHelper.getToolbarTextRight().setVisibility(View.VISIBLE);

        // initView must run first: it creates the adapter and views that initData and the binding
        // callback write to.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //返回后将值重新赋值，否则会累加错误
        alipayBound = "0";
        wechatBound = "0";
        zjpayBound = "0";

        // Reloads bindings so that a method bound or removed in another screen shows on return; on
        // first launch this runs after the load started in initData.
        model.getBindList();

    }

    private void initView() {
        mLvWithdrawal = (ListView) findViewById(R.id.lv_withdrawal);
        mEdMoney = (EditText) findViewById(R.id.ed_money);
        mEdCode = (EditText) findViewById(R.id.ed_code);
        mBtSendMsg = (Button) findViewById(R.id.bt_send_msg);
        mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
        mBtRecharge = (Button) findViewById(R.id.bt_recharge);
        //进入页面时屏蔽提现按钮
        mBtRecharge.setEnabled(false);
        mTvCanWithdraw = (TextView) findViewById(R.id.tv_canWithdraw);

        lin_yuyin = (LinearLayout) findViewById(R.id.lin_yuyin);
        lin_yuyin.setOnClickListener(this);

        if (codeViewModel == null) {
            // This view model serves only the voice-code path started from lin_yuyin.
            codeViewModel = new SendCodePyViewModel(mContext, this, this, this);
        }


        adapter = new CashAdapter(mContext, bindBeanList,this);
        mLvWithdrawal.setAdapter(adapter);
        // At this point the list is still empty; the height is measured again after toMap fills
        // it.
        setListViewHeight(mLvWithdrawal);
    }


    private void initData() {
        viewModel = new WithdrawalViewModel(this, this, this);
        mPriceViewModel = new RechargePricePyViewModel(this, this, this);
        mSendCodeViewModel = new SendCodeTiXianPyViewModel(this, this, this, this);
        model = new UnBundCashViewModel(this, this, this);
        model.getBindList();
        umShareAPI = UMShareAPI.get(mContext);
        // getSettamount supplies the displayed amount, while getBalance is the upper limit checked
        // at submit.
        bean = (WalletPyBean) getIntent().getExtras().getSerializable("bean");
        if (bean != null) {
            //可提现金额
            double txian = Double.parseDouble(bean.getSettamount());
            // With FLOOR rounding and at most one fraction digit, the value is truncated rather
            // than rounded, so 1234.56 shows as 1234.5 and the label never overstates the amount.
            DecimalFormat formater = new DecimalFormat();
            formater.setMaximumFractionDigits(1);
            formater.setGroupingSize(0);
            formater.setRoundingMode(RoundingMode.FLOOR);
            String tixian = formater.format(txian);
            mTvCanWithdraw.setText("可提现金额 ：" + tixian + "元");
        }



        mEdMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enabling tracks only whether the text is empty; all numeric checks wait for the
                // click.
                mCount = editable.toString().trim();
                if (!TextUtils.isEmpty(mCount)) {
                    mBtRecharge.setEnabled(true);
                } else {
                    mBtRecharge.setEnabled(false);
                }
            }
        });


        mLvWithdrawal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView imageView = (ImageView) view.findViewById(R.id.img_to_bind);
                // Tapping any row, bound or placeholder, starts the binding flow for its type.
                // WXPAY goes through platform authorization, whose onComplete leads to
                // BandingWeichat.
                String bindType = bindBeanList.get(position).getBindtype();
                if (bindType.equals("ALIPAY")) {
                    ActivityNavigator.navigator().navigateTo(BindAliActivity.class);
                }
                if (bindType.equals("WXPAY")) {
                    UmengShareUtil.Builder(WithdrawalActivity.this).getPlatformInfo(SHARE_MEDIA.WEIXIN, authListener);
                }
                if (bindType.equals("ZJPAY")) {
                    ActivityNavigator.navigator().navigateTo(BindBankCardActivity.class);
                }
            }
        });


        //可提现金额弹窗事件
        mTvCanWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A static notice about which funds can be withdrawn; it has no effect on the
                // entered amount.
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setTitle("提示")
                        .setMessage("自2017年1月1日起，充值金橙\n不能提现，只能用于支付劳务报酬\n或用于平台服务消费")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                dialog.show();
            }
        });


//        获取验证码事件
        mBtSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (codePicViewModel == null) {
                    codePicViewModel = new GetCodePicPyViewModel(WithdrawalActivity.this, WithdrawalActivity.this, WithdrawalActivity.this);
                }
                if (mSendCodeViewModel == null) {
                    mSendCodeViewModel = new SendCodeTiXianPyViewModel(WithdrawalActivity.this, WithdrawalActivity.this, WithdrawalActivity.this, WithdrawalActivity.this);
                }

                // A new dialog replaces the field on every click, and getMsgPic and onSendSuccess
                // always act on the latest one.
                codedialog = new CodeDialog(mContext);
                codedialog.setNoOnclickListener("取消", new CodeDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        codedialog.dismiss();
                    }
                });

                codedialog.setYesOnclickListener("确定", new CodeDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(String input_code, String key) {//获取输入的验证码   获取图形验证码的key
                        // Marks the SMS channel so that a later onSuccess(true) shows the SMS
                        // toast and starts the resend countdown.
                        codeChannel = "duanxin";
                        // Only the typed image code is passed, together with the fixed argument
                        // "1"; the dialog's key parameter is not forwarded.
                        mSendCodeViewModel.sendPicMsg(input_code, "1");

                    }
                });


                codedialog.setPicOnclickListener(new CodeDialog.onPicOnclickListener() {
                    @Override
                    public void onPicClick() {
                        //更新验证码图片
                        codePicViewModel.getMsgPic();
                    }
                });

                codedialog.show();

            }
        });

//      提现点击事件
        mBtRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到设置密码页验证密码是否正确
                if (TextUtils.isEmpty(paytype)) {
                    ToastUtils.showLong(WithdrawalActivity.this, "请勾选提现方式");
                } else {
                    mCount = mEdMoney.getText().toString().trim();
                    if (!TextUtils.isEmpty(mCount)) {
                        input_money2 = Double.parseDouble(mCount);
                        input_money = (int) input_money2;
                    }

                    //提现参数不能为零
                    if (input_money == 0) {
                        ToastUtils.showLong(WithdrawalActivity.this, "输入金额不能为零");
                    }
                    //提现参数不能超过可提现金额
                    else if (bean != null && input_money2 > Double.parseDouble(bean.getBalance())) {
                        ToastUtils.showLong(WithdrawalActivity.this, "输入金额超过账户可提现余额");
                    }
                    else {

                        vcode = mEdCode.getText().toString().trim();

                        if (TextUtils.isEmpty(vcode)) {
                            ToastUtils.showShort(WithdrawalActivity.this, "请输入验证码");
                        } else {
                            if (!StringUtils.isVerifyCode(vcode)) {
                                ToastUtils.showShort(WithdrawalActivity.this, "请输入正确的验证码格式");
                            } else {
                                //微信提现限制最多20000
                                if ("WXPAY".equals(paytype) && input_money > 20000) {
                                    ToastUtils.showLong(WithdrawalActivity.this, "微信单笔单日提现金额不能超过2W");
                                } else {
                                    // The password comes back through onActivityResult, which
                                    // sends the actual request.
                                    ActivityNavigator.navigator().navigateTo(WritePwdActivity.class, CODE0);
                                }
                            }

                        }
                    }
                }
            }

        });
        //编辑点击事件
        mToolBarHelper.getToolbarTextRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到解绑
                ActivityNavigator.navigator().navigateTo(UnBindActivity.class, CODE);
            }
        });
    }

    @Override
    public void toMap(String string) {
        //本月剩余免费次
        int num = (2 - Integer.parseInt(string));
        mTvPrompt.setText("本月剩余免费次数：" + (num < 0 ? 0 : num));

    }

    @Override
    public void toBind(String string) {
        //绑定成功后刷新页面
        model.getBindList();

    }

    @Override
    public void toSet() {
    }

    //获取已绑定的提现方式
    @Override
    public void toMap(BindBean bindBean) {
        // Replaces the rows with the server's bindings and then appends an empty-name placeholder
        // for each of ALIPAY, WXPAY and ZJPAY that is not flagged as bound.
        bindBeanList.clear();
        bindBeanList.addAll(bindBean.getBindlist());

        // With no bindings, all three placeholders are added here; the size-3 branch below then
        // flags all three, so no further rows are appended.
        if (bindBeanList.size() == 0) {
            {
                // Each block scopes its own local bean, which shadows the WalletPyBean field of
                // the same name.
                BindPyBean bean = new BindPyBean();
                bean.setName("");
                bean.setBindtype("ALIPAY");
                bindBeanList.add(bean);
            }{
                BindPyBean bean = new BindPyBean();
                bean.setName("");
                bean.setBindtype("WXPAY");
                bindBeanList.add(bean);
            }{
                BindPyBean bean = new BindPyBean();
                bean.setName("");
                bean.setBindtype("ZJPAY");
                bindBeanList.add(bean);
            }
        }

        // A single binding sets all three flags outright, so any stale values from an earlier load
        // are overwritten.
        if (bindBeanList.size() == 1) {
            if (bindBeanList.get(0).getBindtype().equals("ALIPAY")) {
                //支付宝
                alipayBound = "1";
                wechatBound = "0";
                zjpayBound = "0";
            } else if (bindBeanList.get(0).getBindtype().equals("WXPAY")){
                //微信
                alipayBound = "0";
                wechatBound = "1";
                zjpayBound = "0";
            }else if (bindBeanList.get(0).getBindtype().equals("ZJPAY")){
                //银行卡
                alipayBound = "0";
                wechatBound = "0";
                zjpayBound = "1";
            }
        }

        // The two- and three-row branches only raise flags and never lower them, so they depend on
        // the reset in onResume; sizes above three match no branch and leave the flags unchanged.
        if (bindBeanList.size() == 2) {
            //支付宝，微信，银行卡
            for (int i = 0; i < bindBeanList.size(); i++) {
                if (bindBeanList.get(i).getBindtype().equals("ALIPAY")) {

                    alipayBound = "1";
                }

                if (bindBeanList.get(i).getBindtype().equals("WXPAY")) {

                    wechatBound = "1";
                }
                if (bindBeanList.get(i).getBindtype().equals("ZJPAY")) {

                    zjpayBound = "1";
                }
            }
        }

        if (bindBeanList.size() == 3) {
            for (int i = 0; i < bindBeanList.size(); i++) {
                if (bindBeanList.get(i).getBindtype().equals("ALIPAY")) {

                    alipayBound = "1";
                }

                if (bindBeanList.get(i).getBindtype().equals("WXPAY")) {

                    wechatBound = "1";
                }
                if (bindBeanList.get(i).getBindtype().equals("ZJPAY")) {

                    zjpayBound = "1";
                }
            }
        }

        // Placeholders are appended after the bound rows in ALIPAY, WXPAY, ZJPAY order. For
        // example, a server list of [ZJPAY] becomes ZJPAY, ALIPAY, WXPAY.
        if (alipayBound.equals("0")) {
            BindPyBean bean = new BindPyBean();
            bean.setName("");
            bean.setBindtype("ALIPAY");
            bindBeanList.add(bean);
        }

        if (wechatBound.equals("0")) {
            BindPyBean bean = new BindPyBean();
            bean.setName("");
            bean.setBindtype("WXPAY");
            bindBeanList.add(bean);
        }
        if (zjpayBound.equals("0")) {
            BindPyBean bean = new BindPyBean();
            bean.setName("");
            bean.setBindtype("ZJPAY");
            bindBeanList.add(bean);
        }


        // The row count may have changed, so the list's fixed height is recomputed after the
        // adapter refreshes.
        adapter.notifyDataSetChanged();
        setListViewHeight(mLvWithdrawal);
    }

    /**
     * Passed to getPlatformInfo when a WXPAY row is tapped; only onComplete continues the binding.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            BandingWeichat(data);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Only a failure whose message contains the not-installed text gets a toast; other
            // errors are silent.
            if (t.getMessage().contains("没有安装应用")) {
                ToastUtils.showLong(mContext, "你尚未安装微信，请安装后再进行操作");
            }
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showLong(mContext, "您取消了微信授权");
        }
    };
    /**
     * 绑定微信
     * @param data
     */
    private void BandingWeichat(Map<String, String> data) {
        // Takes the nickname and open id from the authorization data and strips emoji from the
        // nickname before sending.
        String userName = data.get("screen_name");//昵称
        String openId = data.get("openid");// 微信唯一标识
        userName = StringUtil.filterEmoji(userName, "");
        // Client is "0" for the employee and hirer roles and "1" for any other role; a missing
        // cached role is parsed as 0 and compared like any other value.
        String user_role = ACache.get(mContext).getAsString("user_role");
        int role = 0;
        if (TextUtils.isEmpty(user_role)) {
            role = 0;
        } else {
            role = Integer.parseInt(user_role);
        }

        String client = "";
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {//个人
            client = "0";
        } else {
            client = "1";
        }
        String bindType = "WXPAY";
        // Success comes back through toBind, which reloads the list.
        viewModel.getBindWeChat(client, openId, bindType, userName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first forwarded to the share API so that a pending platform
        // authorization can finish.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK enters this branch, which takes the "pwd" extra returned by the password
        // screen.
        if (resultCode == RESULT_OK) {//返回值正确
            //在这里获取密码
            String userPwd = data.getStringExtra("pwd");
            String user_role = ACache.get(mContext).getAsString("user_role");
            int role = 0;
            if (TextUtils.isEmpty(user_role)) {
                role = 0;
            } else {
                role = Integer.parseInt(user_role);
            }

            String client = "";
            if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {//个人
                client = "0";
            } else {
                client = "1";
            }

            vcode = mEdCode.getText().toString().trim();
            // The amount is sent as the truncated integer text, so "12.9" in the field goes out as
            // "12"; the code is read again from the field.
            mPriceViewModel.recharge(client, paytype, input_money + "", userPwd, vcode);
            isclick = "提现";
            // The loading dialog is closed by requestError or by onSuccess(false).
            dialog = DialogUtils.showLoadingDialog(mContext);
        }
    }

    //请求失败
    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Any failure closes the loading dialog, but only a failed withdrawal also finishes the
        // screen; failed code requests leave it open.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if ("提现".equals(isclick)) {
            finish();
        }

    }

    //短信发送成功或提现成功进行回调
    @Override
    public void onSuccess(boolean success) {


        // true means a verification code was sent, with codeChannel choosing the message. false is
        // treated as a finished withdrawal and closes the screen.
        if (success) {
            if (codeChannel.equals("duanxin")) {
                ToastUtils.showLong(mContext, "验证码发送成功，请注意查收");
                // The first tick runs after one second and then reschedules itself.
                handler.postDelayed(runnable, 1000);

            }
            // The voice channel gets a toast but no countdown.
            if (codeChannel.equals("yuyin")) {
                ToastUtils.showShort(mContext, "请注意接听语音电话 获取验证码");

            }
        } else {
            // A false value from the view model marks a completed withdrawal, so the screen closes
            // after the toast.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ToastUtils.showLong(mContext, "提现成功");
            finish();
        }
    }

    //回调过来支付方式paytype
    @Override
    public void change(String paytype) {
        // Called by the adapter when a row is checked; submit is refused until this has run.
        this.paytype = paytype;
    }

    /**
     * Created on the activity's thread, so runnable updates mBtSendMsg on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Because of post-decrement, the label counts from "60s后重发" down to "1s后重发". On
                // the next tick secondsLeft is 0, so the button re-enables and the count resets
                // for the next send.
                if (secondsLeft < 1) {
                    mBtSendMsg.setText("再次发送");
                    mBtSendMsg.setEnabled(true);
                    // 重置秒数
                    secondsLeft = 60;
                } else {
                    // The next tick is scheduled before the label changes, so a countdown stays
                    // queued until it finishes or onDestroy removes it.
                    handler.postDelayed(this, 1000);
                    mBtSendMsg.setText((secondsLeft--) + "s后重发");
                    mBtSendMsg.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The resend countdown is stopped and the code view models are released here.
        handler.removeCallbacks(runnable);
        if (mSendCodeViewModel != null) {
            mSendCodeViewModel.onDestroy();
        }
        if (codePicViewModel != null) {
            codePicViewModel.onDestroy();
        }
    }


    /**
     * 解决listview和scrollview加载冲突的问题
     * @param listView
     */
    //控制listview高度
    public void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is inflated and measured with unspecified size, and the heights are summed.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows. For example, 3 rows of 120px with 2px
        // dividers give 360 + 2*2 = 364.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 10, 0, 10);
        listView.setLayoutParams(params);
    }

    @Override
    public void getMsgPic(Bitmap picData) {
        //更新验证码
        if (codedialog != null && codedialog.isShowing()) {
            codedialog.setPicData(picData);
        }
    }

    @Override
    public void onSendSuccess(boolean success) {
//        获取验证码发送成功
        if (success) {
            // A successful send closes the dialog and reuses onSuccess(true) for the toast and
            // countdown; a false result, or one that arrives after the dialog was closed, does
            // nothing.
            if (codedialog.isShowing()) {
                codedialog.dismiss();
                onSuccess(success);
            }

        }
    }


    @Override
    public void onClick(View v) {
        // Only the voice row is routed here; other views using this listener fall through.
        switch (v.getId()) {
            case R.id.lin_yuyin:
                if (codePicViewModel == null) {
                    codePicViewModel = new GetCodePicPyViewModel(this, this, this);

                }

                codedialog = new CodeDialog(this);
                codedialog.setNoOnclickListener("取消", new CodeDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        codedialog.dismiss();

                    }
                });

                codedialog.setYesOnclickListener("确定", new CodeDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(String input_code, String key) {
                        // Unlike the SMS path, the voice request carries the cached "user_phone"
                        // along with the fixed argument "0", and it goes through codeViewModel
                        // instead of mSendCodeViewModel.
                        codeChannel = "yuyin";
                        userPhone = ACache.get(mContext).getAsString("user_phone");
                        codeViewModel.sendPicMsg(userPhone, input_code, "0");
                    }
                });
                codedialog.setPicOnclickListener(new CodeDialog.onPicOnclickListener() {
                    @Override
                    public void onPicClick() {//获取验证码图片
                        codePicViewModel.getMsgPic();
                    }
                });

                codedialog.show();


                break;

        }

    }
}
