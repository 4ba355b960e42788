/*
 * Counts down on the verification-code button. Each tick disables the button and shows the whole
 * seconds left, and onFinish enables it again.
 */
package com.lanvovia.appdlg.wallet.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时: 计时中按钮不可点, 显示剩余秒数; 结束或取消后恢复为可再次获取。
 */
public class TimeCount extends CountDownTimer {

    private TextView mBtnCode;

    /**
     * @param millisInFuture    倒计时总时长(毫秒)
     * @param countDownInterval 刷新间隔(毫秒)
     * @param btnCode           获取验证码按钮
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView btnCode) {
        super(millisInFuture, countDownInterval);
        this.mBtnCode = btnCode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mBtnCode.setEnabled(false);
        // Integer division drops the remainder, so 59400 ms left shows 59s后重发.
        mBtnCode.setText(millisUntilFinished / 1000 + "s后重发");
    }

    @Override
    public void onFinish() {
        onReSend();
    }

    /**
     * 按钮恢复为可点击的"获取验证码"
     */
    public void onReSend() {
        mBtnCode.setEnabled(true);
        mBtnCode.setText("获取验证码");
    }
}
