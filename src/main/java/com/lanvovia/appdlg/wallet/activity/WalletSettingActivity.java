/*
 * Shows wallet settings: two entries that open WalletResetPwdActivity with different isfrist
 * extras, and a switch for fingerprint payment. The switch's saved state lives in ACache under a
 * key built from the cached user id. Turning the switch on shows a dialog whose onShow starts
 * fingerprint authentication; a successful scan opens WritePwdActivity, and onActivityResult
 * stores true only when the returned pwd matches a local value. Turning it off asks for
 * confirmation before storing false. The FingerprintCore is rebuilt in each onResume, so the
 * dialog and recognition code depend on onResume having run.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.common.cache.ACache;
import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.FignerUtils.FingerPayCheckDialog;
import com.lanvovia.appdlg.utils.FignerUtils.FingerprintCore;
import com.lanvovia.appdlg.utils.FignerUtils.FingerprintUtil;
import com.lanvovia.appdlg.utils.ToastUtils;

public class WalletSettingActivity extends BaseActivity {
    private TextView mTvResetPwd;
    private Switch st_finger_pay;
    private FingerPayCheckDialog fingerPayCheckDialog;
    private FingerprintCore mFingerprintCore;
    /**
     * Passed with the navigation to WritePwdActivity; onActivityResult does not check the request
     * code.
     */
    private int CODE = 1;
    /**
     * Per-user cache key, computed once in onCreate before any listener reads it, so each user id
     * has its own fingerprint flag.
     */
    private String user_finger_pay_key;
    private TextView tv_resetting_pwd;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_wallet_setting);
        user_finger_pay_key = "is_setfingerpay" + ACache.get(this).getAsString("my_user_id");
        initView();
        initData();
        initListener();
    }

    private void initData() {
        getToolBarHelper().setToolbarTitle("钱包设置");
    }

    private void initView() {
        mTvResetPwd = (TextView) findViewById(R.id.tv_reset_pwd);
        st_finger_pay = findViewById(R.id.st_finger_pay);
        tv_resetting_pwd = findViewById(R.id.tv_resetting_pwd);
    }

    private void initListener() {
        mTvResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改支付密码
                Intent intent = new Intent();
                // This entry sends isfrist "0" and the reset entry below sends "3"; the receiving
                // activity decides what those values mean.
                intent.putExtra("isfrist", "0");
                ActivityNavigator.navigator().navigateTo(WalletResetPwdActivity.class, intent);
            }
        });


        tv_resetting_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重置支付密码
                Intent intent = new Intent();
                intent.putExtra("isfrist", "3");
                ActivityNavigator.navigator().navigateTo(WalletResetPwdActivity.class, intent);
            }
        });


        // The switch is set from the stored flag before the listener is attached, so this first
        // setChecked does not run the listener.
        boolean isSetFingerPay = ACache.get(this).getAsBoolean(user_finger_pay_key);
        st_finger_pay.setChecked(isSetFingerPay);
        st_finger_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked calls made elsewhere in this class also land here. For example,
                // unchecking after a failed scan runs the off branch, which prompts only if the
                // stored flag is true.
                if (isChecked) {
                    //开启指纹支付
                    //调起指纹支付
                    if (fingerPayCheckDialog == null) {//初始化弹窗
                        fingerPayCheckDialog = new FingerPayCheckDialog(mContext);
                        fingerPayCheckDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                startFingerprintRecognition();
                            }
                        });

                        fingerPayCheckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                if (mFingerprintCore.isAuthenticating()) {
                                    mFingerprintCore.cancelAuthenticate();
                                }
                                // Any dismissal while no true flag is stored flips the switch off,
                                // including the dismiss after a successful scan; onActivityResult
                                // turns it back on if the password step succeeds.
                                if (!ACache.get(WalletSettingActivity.this).getAsBoolean(user_finger_pay_key)) {
                                    st_finger_pay.setChecked(false);
                                }
                            }
                        });

                    }

                    //如果弹窗未显示就显示弹窗
                    if (fingerPayCheckDialog != null && !fingerPayCheckDialog.isShowing()) {

                        // The dialog shows only when no flag is stored. When onActivityResult
                        // stores true and then checks the switch, this branch is skipped, so the
                        // dialog does not reopen.
                        if (!ACache.get(WalletSettingActivity.this).getAsBoolean(user_finger_pay_key)) {
                            //如果之前未设置指纹支付
                            fingerPayCheckDialog.show();
                            // Hides ll_finger_pay and resets the content text to black, undoing
                            // the red a failed attempt leaves.
                            fingerPayCheckDialog.ll_finger_pay.setVisibility(View.GONE);
                            fingerPayCheckDialog.tv_content.setTextColor(getResources().getColor(R.color.inc_black));
                        }
                    }
                } else {
                    if (ACache.get(WalletSettingActivity.this).getAsBoolean(user_finger_pay_key)) {
                        AlertView alertView = new AlertView(null, "确定要关闭指纹支付吗", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 1 is the confirm button. Cancel re-checks the switch,
                                // which re-enters the on branch but shows no dialog because the
                                // flag is still true.
                                if (position == 1) {//关闭指纹支付
                                    ACache.get(WalletSettingActivity.this).put(user_finger_pay_key, false);
                                } else {
                                    st_finger_pay.setChecked(true);
                                }

                            }
                        });
                        alertView.show();
                    }
                }
            }
        });
    }

    /**
     * 调起指纹识别
     */
    public void startFingerprintRecognition() {
        // There are three outcomes. Without hardware support a toast appears. With no enrolled
        // fingerprints the dialog closes and the fingerprint settings page opens. Otherwise
        // authentication starts, or, if one is already running, only the prompt text changes.
        if (mFingerprintCore.isSupport()) {// 硬件支持指纹识别
            if (!mFingerprintCore.isHasEnrolledFingerprints()) {//未录制指纹
                ToastUtils.showLong(mContext, "您还没有录制指纹，请录入！");
                if (fingerPayCheckDialog != null && fingerPayCheckDialog.isShowing()) {
                    // Dismissing here runs the dismiss listener, which unchecks the switch because
                    // no flag is stored.
                    fingerPayCheckDialog.dismiss();
                }
                FingerprintUtil.openFingerPrintSettingPage(mContext);
            } else {//已录制指纹
                if (fingerPayCheckDialog != null && fingerPayCheckDialog.isShowing()) {
                    if (mFingerprintCore.isAuthenticating()) {
                        fingerPayCheckDialog.setContent("请验证指纹");
                    } else {
                        // Results arrive on mResultListener, registered in onResume.
                        mFingerprintCore.startAuthenticate();//识别指纹
                    }
                }
            }
        } else {
            ToastUtils.showLong(mContext, "此设备不支持指纹解锁");
        }
    }

    /**
     * 指纹回调
     */
    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            fingerPayCheckDialog.setContent("指纹识别成功");
            fingerPayCheckDialog.tv_content.setTextColor(getResources().getColor(R.color.inc_black));
            // The dismiss listener runs before navigation and unchecks the switch for now, since
            // the flag is still unset.
            fingerPayCheckDialog.dismiss();

            //跳转支付密码设置
            ActivityNavigator.navigator().navigateTo(WritePwdActivity.class, CODE);
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            fingerPayCheckDialog.setContent("指纹识别失败，请重试");
            fingerPayCheckDialog.tv_content.setTextColor(getResources().getColor(R.color.inc_red));
            // Unchecking runs the off branch, which shows no prompt because the flag is false, but
            // the dialog stays open showing the retry text.
            st_finger_pay.setChecked(false);
        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            // An error is handled the same way as a failed scan.
            fingerPayCheckDialog.setContent("指纹识别失败，请重试");
            fingerPayCheckDialog.tv_content.setTextColor(getResources().getColor(R.color.inc_red));
            st_finger_pay.setChecked(false);
        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, which leaves the switch off as the dismiss
        // listener set it.
        if (resultCode == RESULT_OK) {

            String local_pwd = "123456";//todo 默认支付密码
            String pwd = data.getStringExtra("pwd");

            if (!TextUtils.isEmpty(pwd)) {
                // On a match the flag is stored before setChecked(true), so the listener sees true
                // and does not show the dialog again; a mismatch or an empty pwd unchecks the
                // switch instead.
                if (local_pwd.equals(pwd)) {
                    ACache.get(this).put(user_finger_pay_key, true);
                    ToastUtils.showLong(this, "指纹支付开启成功");
                    st_finger_pay.setChecked(true);
                } else {
                    ToastUtils.showLong(this, "支付密码错误，指纹支付开启失败");
                    st_finger_pay.setChecked(false);
                }
            } else {
                st_finger_pay.setChecked(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, including the return from WritePwdActivity or the fingerprint
        // settings page, with the result listener registered again.
        mFingerprintCore = new FingerprintCore(this);
        mFingerprintCore.setFingerprintManager(mResultListener);
    }
}
