/*
 * Collects a payment password through a grid input view and sends a change request through a view
 * model. Each completed entry reaches onInputFinish, which fills old_pwd first (only when the
 * intent's isHasPassWord extra is true), then pwd, and then compares the next entry with pwd. A
 * match calls submit, and the view model answers through the presenter callback getResetCodeOk.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.view.gridpasswordview.GridPasswordView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.viewmodel.Wallet.ResetPwdInputPyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.ResetPwdInputPyPresenter;

import java.util.Stack;

public class WalletResetPwdInputActivity extends BaseActivity implements ResetPwdInputPyPresenter {
    private ResetPwdInputPyViewModel viewModel;
    private String identifyingCode;
    private TextView mTvMarkedWords;
    /**
     * 输入框
     */
    private GridPasswordView mPasswordInputView;
    private String pwd;
    /**
     * Starts as an empty string rather than null, so when no old password is asked for, submit
     * sends an empty old password.
     */
    private String old_pwd = "";
    /**
     * Stays false unless the launching intent sets it; it decides whether the first entry is taken
     * as the old password.
     */
    private boolean isHasPassWord;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_public_input_pwd);
        initView();
        initData();
        initLIstener();
    }

    private void initView() {
        mTvMarkedWords = (TextView) findViewById(R.id.tv_marked_words);
        mPasswordInputView = (GridPasswordView) findViewById(R.id.passwordInputView);
    }


    private void initData() {
        getToolBarHelper().setToolbarTitle("修改密码");
        // Without extras, identifyingCode stays null and isHasPassWord false, so only the new
        // password is asked for twice.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            identifyingCode = bundle.getString("code");
            isHasPassWord = bundle.getBoolean("isHasPassWord", false);
        }

        if (isHasPassWord) {
            mTvMarkedWords.setText("请输入老的支付密码");
        } else {
            mTvMarkedWords.setText("请输入6位字符的密码");
        }


        // The view model must exist before any input can finish, because submit uses it.
        viewModel = new ResetPwdInputPyViewModel(this, this, this);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                mPasswordInputView.forceInputViewGetFocus();
            }
        }, 500);
    }

    private void initLIstener() {

        mPasswordInputView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onTextChanged(String psw) {
                //输入时调用，暂不处理
            }

            @Override
            public void onInputFinish(String psw) {
                //输入完毕后调用，在此自行处理验证逻辑
                if (TextUtils.isEmpty(old_pwd) && isHasPassWord) {
                    old_pwd = psw;

                    mPasswordInputView.clearPassword();
                    mTvMarkedWords.setText("请确认新支付密码");

                } else {
                    //首次输入
                    if (TextUtils.isEmpty(pwd)) {
                        pwd = psw;
                        mPasswordInputView.clearPassword();
                        mTvMarkedWords.setText("请输入6位字符的密码");
                    } else {
                        if (!pwd.equals(psw)) {
                            pwd = "";
                            mPasswordInputView.clearPassword();
                            mTvMarkedWords.setText("请输入6位字符的密码");
                            ToastUtils.showShort(WalletResetPwdInputActivity.this, "两次密码不一致");
                        } else {
                            submit();
                        }

                    }
                }
            }
        });
    }

    private void submit() {
        //请求接口
        viewModel.getResetPwd(old_pwd, pwd, identifyingCode);
    }

    /**
     * The succeed flag is not read, so any call shows the success toast and passes this activity,
     * WalletResetPwdActivity and WalletSettingActivity to the navigator's removerActivity.
     */
    @Override
    public void getResetCodeOk(boolean succeed) {

        LogUtils.d("修改密码 成功");
        ToastUtils.showShort(this, "修改密码 成功");
        Stack<Class> stack = new Stack<>();
        stack.add(WalletResetPwdInputActivity.class);
        stack.add(WalletResetPwdActivity.class);
        stack.add(WalletSettingActivity.class);
        ActivityNavigator.navigator().removerActivity(stack);

    }


    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the default back handling; getSystemService can return
        // null, hence the check.
        super.onBackPressed();
        //获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null)
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager != null)
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
