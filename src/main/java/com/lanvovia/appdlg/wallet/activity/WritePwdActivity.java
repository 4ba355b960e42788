/*
 * Takes a 6-digit payment password and returns it to the calling page. The grid listener ends the
 * page on the first full entry, with RESULT_OK and the password under "pwd", and makes no check or
 * request of its own. initView asks for focus after a delay so the keyboard opens, and onDestroy
 * hides it again.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.common.view.gridpasswordview.GridPasswordView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;

/**
 * 输入支付密码
 * 提现、余额支付、开票、开启指纹支付共用。输完6位后以 RESULT_OK 返回, 明文密码放在 "pwd" 里,
 * 由调用方加密后提交; 返回键则不带结果关闭。
 */
public class WritePwdActivity extends BaseActivity {

    private TextView mTvMarkedWords;
    private GridPasswordView mPasswordInputView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_public_input_pwd);
        initView();
        initLIstener();
    }

    private void initView() {
        getToolBarHelper().setToolbarTitle("输入支付密码");
        mTvMarkedWords = (TextView) findViewById(R.id.tv_marked_words);
        mPasswordInputView = (GridPasswordView) findViewById(R.id.passwordInputView);
        mTvMarkedWords.setText("请输入6位支付密码");
        // 布局完成后再取焦点, 软键盘才能弹出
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
                //输入完毕, 把密码交回调用页
                Intent intent = new Intent();
                // The caller must have started this page for a result to read "pwd" back in
                // onActivityResult.
                intent.putExtra("pwd", psw);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //隐藏软键盘
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The page is finished right after input, so the keyboard is hidden here and does not
            // stay over the calling page.
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
