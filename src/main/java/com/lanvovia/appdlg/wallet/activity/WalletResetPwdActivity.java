/*
 * Confirms a phone code before a payment password is added, reset or changed, with the mode taken
 * from the "isfrist" extra: "1", "3" or anything else. A code is requested from mBtnCode or from
 * lin_yuyin. Either one first opens a CodeDialog whose image code is sent with the phone number,
 * and codeChannel records which path was used so onSuccess can react. submit checks the typed
 * code's format and passes it to PublicInputPwdActivity or WalletCZPwdActivity; in change mode a
 * judgePwd call must answer through getHasPwd before WalletResetPwdInputActivity opens.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.KeyBoardUtils;
import com.common.utils.StringUtils;
import com.common.view.CodeDialog;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.view.TimeCount;
import com.lanvovia.viewmodel.Wallet.PayViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.PayViewPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.ResetPwdPresenter;
import com.lanvovia.viewmodel.common.GetCodePicPyViewModel;
import com.lanvovia.viewmodel.common.SendCodePyViewModel;
import com.lanvovia.viewmodel.common.presenter.SuccessGetPicCodePyPresenter;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;

/**
 * 验证码页面
 * 添加密码、重置密码、修改密码验证码页面
 */
public class WalletResetPwdActivity extends BaseActivity implements SuccessObjectPresenter, ResetPwdPresenter, SuccessGetPicCodePyPresenter, PayViewPresenter, View.OnClickListener {

    /**
     * Request code used when getHasPwd opens WalletResetPwdInputActivity.
     */
    private static final int REQUEST_INPUT = 632;//重置密码页
    private TextView mTvPhone;
    private TextView mTvPhoneNum;
    private EditText mEtCode;
    private TextView mBtnCode;
    private Button mBtnNext;


    private String userId;//用户id
    private String userPhone;//用户手机号
    private String identifyingCode;//验证码
    /**
     * Set only in getHasPwd. In reset mode submit forwards whatever it holds, which is false
     * unless getHasPwd ran first.
     */
    private boolean isHasPassWord;//是否有密码

    private TimeCount timeCount;
    /**
     * Used by the mBtnCode dialog, which passes "1" to sendPicMsg. codeViewModel below serves the
     * lin_yuyin dialog and passes "0". Both report back to this activity.
     */
    private SendCodePyViewModel sendCodeViewModel;
    private GetCodePicPyViewModel codePicViewModel;
    private CodeDialog dialog;

    private SendCodePyViewModel codeViewModel;
    private PayViewModel mPayViewModel;
    private String isfrist;
    private LinearLayout lin_yuyin;
    /**
     * Set to "duanxin" or "yuyin" in the dialog's confirm handler just before sending; onSuccess
     * branches on it.
     */
    String codeChannel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_wallet_reset_pwd);
        // Read before initData and submit, which both branch on it to choose the title and the
        // next screen.
        isfrist = getIntent().getStringExtra("isfrist");
        initView();
        initData();
        initNet();
        initlistener();
        // Closes the keyboard on the code field before navigating back.
        mToolBarHelper.getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.closeKeyBoard(mContext, mEtCode);
                ActivityNavigator.navigator().onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initView() {
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvPhoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mBtnCode = (TextView) findViewById(R.id.btn_code);
        mBtnNext = (Button) findViewById(R.id.btn_next);
        lin_yuyin = (LinearLayout) findViewById(R.id.lin_yuyin);
        lin_yuyin.setOnClickListener(this);
        // Built with mContext and used only by the lin_yuyin dialog.
        if (codeViewModel == null) {
            codeViewModel = new SendCodePyViewModel(mContext, this, this, this);
        }
    }

    private void initData() {
        if ("1".equals(isfrist)) {
            getToolBarHelper().setToolbarTitle("添加密码");
        } else if ("3".equals(isfrist)) {
            getToolBarHelper().setToolbarTitle("重置密码");
        } else {
            getToolBarHelper().setToolbarTitle("修改密码");
        }
        userId = ACache.get(mContext).getAsString("my_user_id");
        userPhone = ACache.get(mContext).getAsString("user_phone");
        // Only an 11-character number is masked and shown: 12345678901 becomes 123****8901. Any
        // other value leaves the field as laid out.
        if (!TextUtils.isEmpty(userPhone) && userPhone.length() == 11) {
            mTvPhoneNum.setText(userPhone.substring(0, 3) + "****" + userPhone.substring(7));
        }
        sendCodeViewModel = new SendCodePyViewModel(this, this, this, this);

        // 60000 ms in total with 1000 ms ticks, bound to mBtnCode. It is started in onSuccess and
        // cancelled in getHasPwd and onDestroy.
        timeCount = new TimeCount(60000, 1000, mBtnCode);//获取验证码
        // Opens the keyboard on the code field 500 ms after setup, posted to a Handler on the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtils.openKeyBoard(mContext, mEtCode);
            }
        }, 500);
    }

    private void initNet() {
        timeCount.onReSend();
    }

    private void initlistener() {
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view models are created lazily, so repeated taps reuse them. A new
                // CodeDialog is built on every tap and replaces the dialog field that getMsgPic
                // and onSendSuccess read.
                if (codePicViewModel == null) {
                    codePicViewModel = new GetCodePicPyViewModel(WalletResetPwdActivity.this, WalletResetPwdActivity.this, WalletResetPwdActivity.this);
                }
                if (sendCodeViewModel == null) {
                    sendCodeViewModel = new SendCodePyViewModel(WalletResetPwdActivity.this, WalletResetPwdActivity.this, WalletResetPwdActivity.this, WalletResetPwdActivity.this);
                }
                dialog = new CodeDialog(WalletResetPwdActivity.this);
                dialog.setNoOnclickListener("取消", new CodeDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setYesOnclickListener("确定", new CodeDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(String input_code, String key) {
                        codeChannel = "duanxin";
                        // The image code typed into the dialog is sent with the cached phone
                        // number; the key argument of onYesClick is not used.
                        sendCodeViewModel.sendPicMsg(userPhone, input_code, "1");//不同的参数
                    }
                });
                dialog.setPicOnclickListener(new CodeDialog.onPicOnclickListener() {
                    @Override
                    public void onPicClick() {
                        // The new image arrives asynchronously in getMsgPic.
                        codePicViewModel.getMsgPic();
                    }
                });
                dialog.show();

            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 验证验证码
     */
    private void submit() {
        // Every mode checks the trimmed code with StringUtils.isVerifyCode and shows only a toast
        // when the check fails.
        identifyingCode = mEtCode.getText().toString().trim();
        if ("1".equals(isfrist)) {
            if (!StringUtils.isVerifyCode(identifyingCode)) {
                ToastUtils.showShort(this, "请输入正确的验证码格式");
            } else {
                Intent intent = new Intent();
                intent.putExtra("vcode",identifyingCode);
                // Add mode hands on the code with fixed type and receiptpric extras, then hides
                // the keyboard and closes this screen.
                intent.putExtra("type","000000");
                intent.putExtra("receiptpric","0");
                ActivityNavigator.navigator().navigateTo(PublicInputPwdActivity.class, intent);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
            }
        } else if ("3".equals(isfrist)) {
            if (!StringUtils.isVerifyCode(identifyingCode)) {
                ToastUtils.showShort(this, "请输入正确的验证码格式");
            } else {
                Intent intent = new Intent();
                // Reset mode passes the code and isHasPassWord in a Bundle to WalletCZPwdActivity,
                // then closes this screen.
                Bundle bunder = new Bundle();
                bunder.putString("code", identifyingCode);
                LogUtils.i("identifyingCode1 entered");
                bunder.putBoolean("isHasPassWord", isHasPassWord);
                intent.putExtras(bunder);
                ActivityNavigator.navigator().navigateTo(WalletCZPwdActivity.class, intent);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
            }
        } else {
            if (!StringUtils.isVerifyCode(identifyingCode)) {
                ToastUtils.showShort(this, "请输入正确的验证码格式");
            } else {
                if (mPayViewModel == null) {
                    mPayViewModel = new PayViewModel(mContext, this);
                }
                // Change mode stays on this screen; navigation happens in getHasPwd once judgePwd
                // answers.
                mPayViewModel.judgePwd();//验证支付密码
            }
        }
    }


    @Override
    public void onSuccess(boolean success) {
        if (success) {
            // Throws if codeChannel is still null. Both dialog paths set it before sending.
            if (codeChannel.equals("duanxin")) {
                ToastUtils.showLong(mContext, "验证码发送成功，请注意查收");
                mTvPhone.setText("已发送验证码到您的手机");
                // Only the "duanxin" path starts the countdown on mBtnCode; "yuyin" shows a toast
                // and nothing else.
                timeCount.start();
            }
            if (codeChannel.equals("yuyin")) {
                ToastUtils.showShort(mContext, "请注意接听语音电话 获取验证码");
            }
        }
    }

    @Override
    public void geterifyCodeOk(boolean success) {

    }

    @Override
    public void getMsgPic(Bitmap picData) {
        // Ignores an image that arrives before any dialog exists or after it was dismissed.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.setPicData(picData);
            }
        }
    }

    @Override
    public void onSendSuccess(boolean success) {
        if (success) {
            // A success that arrives after the dialog was closed is dropped, so onSuccess does not
            // run for it.
            if (dialog.isShowing()) {
                dialog.dismiss();
                onSuccess(success);
            }
        }
    }

    @Override
    public void getHasPwd(boolean hasPwd) {
        // Stops any running countdown and repeats the onReSend call made at start before leaving
        // for the next screen.
        timeCount.cancel();
        timeCount.onReSend();
        isHasPassWord = hasPwd;
        LogUtils.d("重置密码验证验证码成功");
        Bundle bunder = new Bundle();
        bunder.putString("code", identifyingCode);
        bunder.putBoolean("isHasPassWord", isHasPassWord);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // No finish here, so this screen stays beneath WalletResetPwdInputActivity.
        ActivityNavigator.navigator().navigateTo(WalletResetPwdInputActivity.class, bunder, REQUEST_INPUT);// 重置页
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the default back handling has run.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating mBtnCode once the activity is destroyed. Of
        // the view models, only codePicViewModel gets onDestroy here.
        timeCount.cancel();
        if (codePicViewModel != null) {
            codePicViewModel.onDestroy();
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {

        // lin_yuyin is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.lin_yuyin:
                if (codePicViewModel == null) {
                    codePicViewModel = new GetCodePicPyViewModel(WalletResetPwdActivity.this, WalletResetPwdActivity.this, WalletResetPwdActivity.this);
                }
                dialog = new CodeDialog(WalletResetPwdActivity.this);
                dialog.setNoOnclickListener("取消", new CodeDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setYesOnclickListener("确定", new CodeDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(String input_code, String key) {
                        codeChannel = "yuyin";
                        // Sends through codeViewModel from initView, whereas the mBtnCode dialog
                        // uses sendCodeViewModel.
                        codeViewModel.sendPicMsg(userPhone, input_code, "0");//不同的参数
                    }
                });
                dialog.setPicOnclickListener(new CodeDialog.onPicOnclickListener() {
                    @Override
                    public void onPicClick() {
                        codePicViewModel.getMsgPic();
                    }
                });
                dialog.show();

                break;
        }
    }
}
