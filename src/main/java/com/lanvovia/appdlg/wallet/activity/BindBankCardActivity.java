/*
 * Lets the user bind a bank card. The form takes the holder's name (prefilled from ACache), ID
 * number, card number and the phone number kept by the bank, and the card number can also be
 * filled by scanning with ScanCamera once camera permission is granted. Tapping bind checks the
 * fields in order. When all pass, it sends them through WithdrawalViewModel.bindBank with a client
 * type derived from the cached role and the fixed type "ZJPAY", while a loading dialog shows.
 * toBind or requestError closes that dialog, and on success the screen either finishes or, when
 * the intent carries a "first" extra, calls finishLastTwo and opens WalletActivity.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.cache.ACache;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.utils.StringUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.viewmodel.Wallet.WithdrawalViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.WithDrawalPresenter;
import com.lanvovia.viewmodel.common.GetCodePicPyViewModel;
import com.lanvovia.viewmodel.common.OrderOperaButViewModel;
import com.lanvovia.viewmodel.common.SendCodePyViewModel;
import com.lanvovia.viewmodel.common.SendCodeTiXianPyViewModel;
import com.lanvovia.viewmodel.common.presenter.SuccessGetPicCodePyPresenter;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.wintone.smartvision_bankCard.ScanCamera;

import rx.functions.Action1;

public class BindBankCardActivity extends BaseActivity implements WithDrawalPresenter, SuccessObjectPresenter,SuccessGetPicCodePyPresenter{
    /**
     * Request code shared by the scan launch and onActivityResult, so only results from the
     * scanner fill the card field.
     */
    public static final int RECODE = 123;
    private WithdrawalViewModel viewModel;
    private EditText mTvRealName;
    private EditText mEdAccount;
    private EditText mEdPhoneNum;
    private Button mBtSendMsg;
    private Button mBtBindBank;
    private SendCodeTiXianPyViewModel mSendCodeViewModel;
    /**
     * Seconds left before the send-code button may be used again; the countdown runnable
     * decrements it and resets it to 60.
     */
    private int countdown = 60;
    /**
     * Created on the activity's main thread, so posted ticks run on the UI thread and may update
     * views directly.
     */
    private Handler handler = new Handler();
    private ImageView mIvPhoto;
    private OrderOperaButViewModel objViewModel;
    private EditText ed_idCard;
    private LinearLayout lin_yuyin;
    String codeChannel;
    private SendCodePyViewModel codeViewModel;
    private GetCodePicPyViewModel codePicViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_bind_back, ToolBarType.Default);
        mToolBarHelper.getToolbarTitle().setText("绑定银行卡");
        initView();
        initData();
    }

    private void initView() {
        viewModel = new WithdrawalViewModel(this, this, this);
        objViewModel = new OrderOperaButViewModel(this, this, this);

        mTvRealName = (EditText) findViewById(R.id.tv_realName);
        mEdAccount = (EditText) findViewById(R.id.ed_account);
        mEdPhoneNum = (EditText) findViewById(R.id.ed_phoneNum);
        ed_idCard = (EditText) findViewById(R.id.ed_idCard);
        mBtSendMsg = (Button) findViewById(R.id.bt_send_msg);
        mBtBindBank = (Button) findViewById(R.id.bt_bindBank);
        mIvPhoto = (ImageView) findViewById(R.id.iv_photo);
        lin_yuyin = (LinearLayout) findViewById(R.id.lin_yuyin);
        if (codeViewModel == null) {
            codeViewModel = new SendCodePyViewModel(mContext, this, this, this);
        }
        mIvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(BindBankCardActivity.this);

                // RxPermissions asks for the camera at runtime and emits one result: granted opens
                // the scanner for a result, and denied shows a toast asking the user to enable the
                // camera.
                rxPermissions
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    Intent intent = new Intent(BindBankCardActivity.this, ScanCamera.class);
                                    startActivityForResult(intent, RECODE);
                                } else {
                                    // permission denied
                                    Toast.makeText(BindBankCardActivity.this, "请开启相机权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with data is used; spaces are removed, so "6222 0000 1111"
        // becomes "622200001111" before isBankCard later checks it.
        if (requestCode == RECODE && resultCode == RESULT_OK && data != null) {
            mEdAccount.setText(data.getStringExtra("cardNum").replaceAll(" ",""));
        }
    }


    private void initData() {

        String name = ACache.get(mContext).getAsString("name");
        mTvRealName.setText(name);
        // Moves the cursor to the end of the trimmed prefilled name so it can be edited from
        // there; an absent cache entry leaves the field empty with the cursor at 0.
        String trim = mTvRealName.getText().toString().trim();
        mTvRealName.setSelection(trim.length());
        //绑定银行卡
        mBtBindBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = mTvRealName.getText().toString().trim();
                String idCard = ed_idCard.getText().toString().trim();
                String phoneNum = mEdPhoneNum.getText().toString().trim();
                String accountNum = mEdAccount.getText().toString().trim();
                String role = ACache.get(mContext).getAsString("user_role");
                int userRole = 0;
                if (TextUtils.isEmpty(role)) {
                    userRole = 0;
                } else {
                    userRole = Integer.parseInt(role);
                }
                // Same role rule as the Alipay screen: a missing role is treated as 0, employee
                // and hirer give "0", and any other role gives "1".
                String clienttype = null;
                if(userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()){
                    clienttype = "0";
                }else{
                    clienttype = "1";
                }
                String bindtype = "ZJPAY";
                // Checks run in order and stop at the first failure with a single toast: name
                // present, ID present and valid, card number present and valid, phone present and
                // valid. Only a fully valid form reaches bindBank.
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showShort(mContext, "请输入持卡人姓名");
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showShort(mContext, "请输入您的身份证号");
                } else if (!StringUtils.personIdValidation(idCard)) {
                    ToastUtils.showShort(mContext, "请输入正确的身份证号");
                } else if (TextUtils.isEmpty(accountNum)) {
                    ToastUtils.showShort(mContext, "请输入您的卡号");
                } else if (!StringUtils.isBankCard(accountNum)) {
                    ToastUtils.showShort(mContext, "请输入正确的银行证号");

                }else if(TextUtils.isEmpty(phoneNum)){

                    ToastUtils.showShort(mContext, "请输入银行开户预留手机号");
                } else if (!StringUtils.isPhoneNumber(phoneNum)) {

                    ToastUtils.showShort(mContext, "请输入正确的手机号");

                } else {
                    viewModel.bindBank(realName,idCard, phoneNum,clienttype,accountNum,bindtype);
                    // The loading dialog goes into the inherited dialog field, which requestError
                    // and toBind both dismiss when the request ends.
                    dialog = DialogUtils.showLoadingDialog(mContext);
                }
            }
        });
    }

    @Override
    public void toMap(String success) {

    }

    @Override
    public void requestError(String errorMsg) {
        // Lets the base class handle the error first, then hides the loading dialog if it is still
        // up, so the form can be submitted again.
        super.requestError(errorMsg);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    @Override
    public void toBind(String success) {
        if(dialog!=null&&dialog.isShowing())
        {
            dialog.dismiss();
        }
        ToastUtils.showLong(mContext, "银行卡绑定成功");
        Bundle bundle = getIntent().getExtras();
        // The bundle is null-checked before reading the "first" extra; with it present, the
        // navigator's finishLastTwo runs and WalletActivity is opened, and otherwise this screen
        // just finishes.
        if (bundle != null && bundle.getString("first") != null) {
            ActivityNavigator.navigator();
            ActivityNavigator.finishLastTwo();
            ActivityNavigator.navigator().navigateTo(WalletActivity.class);
        } else {
            finish();
        }
    }

    @Override
    public void toSet() {

    }

    @Override
    public void onSuccess(boolean success) {
        if (success) {
            if (codeChannel.equals("duanxin")) {
                ToastUtils.showLong(mContext, "验证码发送成功，请注意查收");
                handler.postDelayed(runnable, 1000);
            }

            if (codeChannel.equals("yuyin")) {
                ToastUtils.showShort(mContext, "请注意接听语音电话 获取验证码");
            }
        }
    }

    // Resend countdown for the send-code button
    private Runnable runnable = new Runnable() {

        // Ticks once a second: with countdown at 60 it posts the next tick, shows "60s后重发" and
        // drops to 59. After the tick that shows "1s后重发" the count reaches 0, so the next run
        // re-enables the button with "再次发送" and resets the count to 60.
        public void run() {
            try {
                if (countdown < 1) {
                    mBtSendMsg.setText("再次发送");
                    mBtSendMsg.setEnabled(true);
                    countdown = 60;
                } else {
                    // Posting before updating the text keeps the ticks going even if the update
                    // throws; the catch only logs the error.
                    handler.postDelayed(this, 1000);
                    mBtSendMsg.setText((countdown--) + "s后重发");
                    mBtSendMsg.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    @Override
    public void onSendSuccess(boolean success) {

    }

    @Override
    public void getMsgPic(Bitmap bitmap) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick, so the runnable cannot fire and touch views after the activity
        // is destroyed.
        handler.removeCallbacks(runnable);
    }
}
