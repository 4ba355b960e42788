/*
 * Collects a new payment password twice from a grid password view and submits it together with the
 * verification code passed in the Intent extras. onInputFinish works as a small state machine over
 * old_pwd and pwd: each finished entry is either stored or compared, and the grid is cleared for
 * the next entry. A matching second entry calls ResetPwdCZViewModel, and its success callback
 * shows a toast and closes the screen. The soft keyboard is hidden on back and on destroy.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.common.string.LogUtils;
import com.common.view.gridpasswordview.GridPasswordView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.viewmodel.Wallet.ResetPwdCZViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.ResetPwdInputPyPresenter;

/**
 * 钱包-重置密码
 */
public class WalletCZPwdActivity extends BaseActivity implements ResetPwdInputPyPresenter {

    private TextView mTvMarkedWords;
    private GridPasswordView mPasswordInputView;
    private String pwd;
    /**
     * Starts empty, so when isHasPassWord is true the first finished entry is captured here.
     */
    private String old_pwd = "";
    private boolean isHasPassWord;
    private ResetPwdCZViewModel viewModel;
    private String identifyingCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_czpwd);

        initView();

        initData();
        initLIstener();
    }

    private void initView() {
        mTvMarkedWords = (TextView) findViewById(R.id.tv_marked_words);
        mPasswordInputView = (GridPasswordView) findViewById(R.id.passwordInputView);
    }

    private void initData() {
        getToolBarHelper().setToolbarTitle("重置密码");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            identifyingCode = bundle.getString("code");
            LogUtils.i("identifyingCode2==" + identifyingCode);
            // Defaults to false when the extra is missing, which skips the old-password step.
            isHasPassWord = bundle.getBoolean("isHasPassWord", false);
        }
        viewModel = new ResetPwdCZViewModel(this, this,this);
        // Input focus is requested on the grid 500 ms after setup, through a Handler bound to the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPasswordInputView.forceInputViewGetFocus();
            }
        }, 500);
    }

    //监听密码输入
    private void initLIstener() {
        mPasswordInputView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }
            @Override
            public void onInputFinish(String psw) {
                if (TextUtils.isEmpty(old_pwd) && isHasPassWord) {//判断旧密码是否为空
                    old_pwd = psw;
                    //清空密码重新输入
                    mPasswordInputView.clearPassword();
                    mTvMarkedWords.setText("请再次输入新密码");

                } else if (TextUtils.isEmpty(pwd)) {//pwd为空，第一次输入密码
                    pwd = psw;
                    //清空密码重新输入
                    mPasswordInputView.clearPassword();
                    mTvMarkedWords.setText("请再次输入新密码");
                } else if (!pwd.equals(psw)) {
                    pwd = "";
                    //清空密码重新输入
                    mPasswordInputView.clearPassword();
                    mTvMarkedWords.setText("请输入新密码");
                    ToastUtils.showShort(WalletCZPwdActivity.this, "两次密码不一致");
                } else {//密码输入正确，提交服务器
                    submit();
                }
            }
        });
    }

    private void submit() {
        // Sends the confirmed pwd and identifyingCode; the code is null when the Intent had no
        // extras.
        viewModel.getResetPwd(pwd ,identifyingCode);
    }



    @Override
    public void getResetCodeOk(boolean b) {
        LogUtils.d("修改密码 成功");
        ToastUtils.showShort(this,"修改密码 成功");
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the soft keyboard that the forced grid focus may have opened.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
