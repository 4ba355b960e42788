/*
 * Sets the first payment password from two matching entries, using an SMS code passed in as
 * "vcode". When that code is missing, onCreate opens WalletResetPwdActivity with isfrist "1" and
 * finishes before any layout is set. Otherwise the grid listener keeps the first entry in pwd,
 * compares the second with it, and calls ResetPwdCZViewModel.getResetPwd only when they match.
 * requestError clears pwd and the prompt so that both entries start again, and getResetCodeOk
 * closes the page.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.common.sys.ActivityNavigator;
import com.common.view.gridpasswordview.GridPasswordView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.viewmodel.Wallet.ResetPwdCZViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.ResetPwdInputPyPresenter;

/**
 * 首次设置支付密码
 * 由 WalletResetPwdActivity(isfrist="1") 带着短信验证码 "vcode" 打开, 输两次新密码后提交。
 * 没有验证码时(订单页发现未设支付密码直接打开)先转去验证码页, 那里验证后会带着验证码回到这里。
 */
public class PublicInputPwdActivity extends BaseActivity implements ResetPwdInputPyPresenter {

    private TextView mTvMarkedWords;
    private GridPasswordView mPasswordInputView;
    private ResetPwdCZViewModel viewModel;
    private String vcode;//短信验证码
    /**
     * Empty means the next full entry is the first of the pair; it is reset to "" on a mismatch or
     * a failed submit.
     */
    private String pwd;//第一次输入的密码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vcode = getIntent().getStringExtra("vcode");
        if (TextUtils.isEmpty(vcode)) {
            //没有验证码, 先去获取验证码
            Intent intent = new Intent();
            intent.putExtra("isfrist", "1");
            ActivityNavigator.navigator().navigateTo(WalletResetPwdActivity.class, intent);
            // finish() and return end onCreate before setContentView, so on this path no view or
            // viewModel is ever created.
            finish();
            return;
        }
        setContentView(R.layout.page_public_input_pwd);
        initView();
        initLIstener();
    }

    private void initView() {
        getToolBarHelper().setToolbarTitle("设置支付密码");
        mTvMarkedWords = (TextView) findViewById(R.id.tv_marked_words);
        mPasswordInputView = (GridPasswordView) findViewById(R.id.passwordInputView);
        mTvMarkedWords.setText("请设置6位支付密码");
        viewModel = new ResetPwdCZViewModel(this, this, this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPasswordInputView.forceInputViewGetFocus();
            }
        }, 500);
    }

    private void initLIstener() {
        mPasswordInputView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // For example, 123456 followed by 123465 takes the mismatch branch and starts
                // over, while 123456 typed twice reaches getResetPwd.
                if (TextUtils.isEmpty(pwd)) {//第一次输入
                    pwd = psw;
                    mPasswordInputView.clearPassword();
                    mTvMarkedWords.setText("请再次输入支付密码");
                } else if (!pwd.equals(psw)) {
                    //两次不一致, 重新开始
                    pwd = "";
                    mPasswordInputView.clearPassword();
                    mTvMarkedWords.setText("请设置6位支付密码");
                    ToastUtils.showShort(PublicInputPwdActivity.this, "两次密码不一致");
                } else {
                    // pwd is not cleared here; if the request fails, requestError resets it.
                    viewModel.getResetPwd(pwd, vcode);
                }
            }
        });
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        //提交失败, 清空后重新设置
        pwd = "";
        mPasswordInputView.clearPassword();
        mTvMarkedWords.setText("请设置6位支付密码");
    }

    @Override
    public void getResetCodeOk(boolean success) {
        ToastUtils.showShort(this, "支付密码设置成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getWindow is also checked because onDestroy runs on the early-finish path from onCreate
        // too.
        if (manager != null && getWindow() != null) {
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
