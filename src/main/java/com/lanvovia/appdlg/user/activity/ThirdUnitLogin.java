/*
 * Binds a third-party login to a phone number, then signs the user in. The login type and ids
 * arrive as intent extras; the type picks the title and icon. Tapping get-code checks the phone
 * and asks the server whether it is already bound for this type. If it is not bound, a
 * picture-captcha dialog sends the SMS code and starts a 60-second countdown. The login button
 * sends phone, code and ids to the server. On success the token and user id are cached,
 * HomeActivity is shown and a LOGIN_SUCCESS event is posted.
 */
package com.lanvovia.appdlg.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.string.LogUtils;
import com.common.utils.RxBus;
import com.common.utils.StringUtils;
import com.common.view.CodeDialog;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.user.model.LoginInPyBean;
import com.lanvovia.data.user.model.UserIsBindingBean;
import com.lanvovia.viewmodel.common.GetCodePicPyViewModel;
import com.lanvovia.viewmodel.common.SendCodePyViewModel;
import com.lanvovia.viewmodel.common.presenter.SuccessGetPicCodePyPresenter;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.user.AddUserLoginViewModel;
import com.lanvovia.viewmodel.user.IsBindingBySignViewModel;
import com.lanvovia.viewmodel.user.LogInPyViewModel;
import com.lanvovia.viewmodel.user.UpdateUserLocationViewModel;
import com.lanvovia.viewmodel.user.presenter.AddUserLoginPresenter;
import com.lanvovia.viewmodel.user.presenter.IsBindingPresenter;
import com.lanvovia.viewmodel.user.presenter.LogInPyPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 用户绑定
 */
public class ThirdUnitLogin extends BaseActivity implements View.OnClickListener, SuccessObjectPresenter, LogInPyPresenter,AddUserLoginPresenter
        ,SuccessGetPicCodePyPresenter,IsBindingPresenter {
    private CircleImageView ivHead;
    private TextView nameText;
    private EditText phoneText,codeText;//手机号,验证码
    private TextView getNew;
    private LinearLayout getcodeLayout;
    private Button btnLogin;//确定登录
    private String phone;
    private TextView getcode,time;
    /**
     * Read once from the intent extras. loginType chooses the title, the icon and the
     * already-bound message.
     */
    private String opoenId,loginType,isBinding;
    private LinearLayout waitLayout;
    private SendCodePyViewModel codeViewModel;
    private LogInPyViewModel logInViewModel;
    private AddUserLoginViewModel addUserLoginViewModel;
    private GetCodePicPyViewModel codePicViewModel;
    private IsBindingBySignViewModel mIsBindingBySignViewModel;
    private UpdateUserLocationViewModel mUpdateUserLocationViewModel;
    /**
     * Created in isBinding and then used by getMsgPic and onSendSuccess.
     */
    private CodeDialog dialog;
    private String code,name,unionId,qqNewOpenId,weiboNewOpenId;
    /**
     * Set by logInUserInfo and read by saveUserInfo.
     */
    private LoginInPyBean infoBean;
    /**
     * Held so onDestroy can cancel the countdown before its callbacks touch views of a destroyed
     * activity.
     */
    private MyCount countTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_third_unit_login);
        initView();
    }

    private void initView() {
        ivHead=(CircleImageView)findViewById(R.id.iv_head);
        nameText=(TextView)findViewById(R.id.name_text);
        phoneText=(EditText)findViewById(R.id.phone_text);
        codeText=(EditText)findViewById(R.id.code_text);
        getcodeLayout=(LinearLayout)findViewById(R.id.getcode_layout);
        waitLayout=(LinearLayout)findViewById(R.id.wait_layout);
        time=(TextView)findViewById(R.id.time);
        getNew=(TextView)findViewById(R.id.getNew);
        getcode=(TextView)findViewById(R.id.getcode);
        btnLogin=(Button)findViewById(R.id.btn_login);

        getcodeLayout.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        // The intent must carry extras, and loginType must be non-null, because equals is called
        // on it below.
        opoenId=getIntent().getExtras().getString("openId");
        loginType=getIntent().getExtras().getString("loginType");
        isBinding=getIntent().getExtras().getString("isBinding");
        name=getIntent().getExtras().getString("name");
        unionId=getIntent().getExtras().getString("unionId");
        qqNewOpenId=getIntent().getExtras().getString("qqNewOpenId");
        weiboNewOpenId=getIntent().getExtras().getString("weiboNewOpenId");
        // Only "3", "4" and "5" change the title and icon; any other value keeps the layout
        // defaults.
        if (loginType.equals("3")){
            mToolBarHelper.setToolbarTitle("微信联合登录");
            ivHead.setBackgroundResource(R.mipmap.weixin);
        }
        if (loginType.equals("4")){
            mToolBarHelper.setToolbarTitle("QQ联合登录");
            ivHead.setBackgroundResource(R.mipmap.qq);
        }
        if (loginType.equals("5")){
            mToolBarHelper.setToolbarTitle("新浪联合登录");
            ivHead.setBackgroundResource(R.mipmap.weibo);
        }
        //设定默认值
        getNew.setText("获取验证码");
        nameText.setText(name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getcode_layout) {
            // An empty phone is reported before a badly formatted one, and each failure shows one
            // toast and stops.
            phone = phoneText.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(mContext, "电话不能为空");
            } else if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.showShort(mContext, "电话格式不正确");
            } else {
                // Both the captcha and the send-code view models are created here so the dialog
                // callbacks built in isBinding can use them.
                if (codePicViewModel==null){
                    codePicViewModel = new GetCodePicPyViewModel(mContext, this,this);
                }
                //第一次发送验证码
                if (codeViewModel == null) {
                    codeViewModel = new SendCodePyViewModel(mContext, this,this, this);
                }
                //判断是否已经绑定
                if (mIsBindingBySignViewModel==null){
                    mIsBindingBySignViewModel=new IsBindingBySignViewModel(mContext,this,this);
                }
                // No code is sent yet; the binding answer arrives in isBinding, which decides
                // whether to show the captcha dialog.
                mIsBindingBySignViewModel.isBinding(phone,loginType);
            }
        }
        // The ids differ, so at most one of the two branches runs for a click.
        if (v.getId() == R.id.btn_login) {
            go2Login();
        }
    }

    private void go2Login() {
        // Empty checks come before format checks. For example, an empty code reports missing
        // rather than bad format.
        phone = phoneText.getText().toString().trim();
        code = codeText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(mContext, "电话不能为空");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(mContext, "验证码不能为空");
        } else {
            if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.showShort(mContext, "电话格式不正确");
            } else if (!StringUtils.isVerifyCode(code)) {
                ToastUtils.showShort(mContext, "验证码格式不正确");
            } else {
                if (logInViewModel == null) {
                    logInViewModel = new LogInPyViewModel(mContext, this,this);
                }
                // Sends the ids taken from the intent along with the phone and code; a successful
                // result comes back through logInUserInfo.
                logInViewModel.thirdUnBindLogIn(phone,code,opoenId,unionId,qqNewOpenId,weiboNewOpenId,loginType,isBinding);
            }
        }
    }

    /**
     * Only validates the phone and lazily creates the send-code view model; it sends nothing
     * itself.
     */
    private void getCode(){
        phone = phoneText.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showShort(mContext, "电话格式不正确");
        } else {
            //第一次发送验证码
            if (codeViewModel == null) {
                codeViewModel = new SendCodePyViewModel(mContext, this,this, this);
            }
        }
    }

    @Override
    public void onSuccess(boolean success) {
        ToastUtils.showShort(mContext, "验证码发送成功");
        // Get-code stays disabled until the countdown's onFinish enables it again, which blocks
        // repeated requests for 60 seconds.
        getcodeLayout.setEnabled(false);
        // 60000 ms in total with a tick every 1000 ms gives about sixty label updates before
        // onFinish.
        MyCount timer = new MyCount(60000, 1000);
        timer.start();
        countTimer = timer;
    }

    @Override
    public void logInUserInfo(LoginInPyBean infoBean) {
        // Must be stored before saveUserInfo, which reads the token and user id from it.
        this.infoBean=infoBean;
        //绑定账号完成 直接登录 跳转到主页
        saveUserInfo();
    }

    @Override
    public void addUserLogin(String id) {
        LogUtils.e("新增登录信息成功："+id);
        saveUserInfo();
    }

    /**
     * Requires infoBean to be set. The cached "my_user_id" is later read by the messages screen,
     * and "access_token" is read by the logout request.
     */
    private void saveUserInfo() {

        mACache.put("access_token", infoBean.getAccess_token());
        mACache.put("my_user_id", infoBean.getUserid());

        final Intent intent = new Intent(mContext, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        // Subscribers registered on the LOGIN_SUCCESS tag learn that a session has started.
        RxBus.get().post("LOGIN_SUCCESS", "登录成功"); // 登录成功后 发送一个 广播

    }
    @Override
    public void getMsgPic(Bitmap picData) {
        // A new captcha image is applied only while the dialog is visible; otherwise it is
        // dropped.
        if (dialog != null && dialog.isShowing()) {
            dialog.setPicData(picData);
        }
    }

    @Override
    public void onSendSuccess(boolean success) {
        // The dialog closes and onSuccess starts the countdown only after a successful send while
        // the captcha dialog is shown.
        if (success && dialog.isShowing()) {
            dialog.dismiss();
            onSuccess(success);
        }
    }

    @Override
    public void isBinding(List<UserIsBindingBean> result) {
        // A null or empty list shows a busy toast. Only the first entry is checked, and "0" means
        // the phone is not yet bound.
        if (result!=null && result.size()>0){
            if (result.get(0).getIsBinding().equals("0")) {// 未绑定
                dialog = new CodeDialog(ThirdUnitLogin.this);
                dialog.setNoOnclickListener("取消", new CodeDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setYesOnclickListener("确定", new CodeDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(String input_code, String key) {
                        // Uses the phone saved when get-code was tapped together with the typed
                        // captcha; a successful send comes back through onSendSuccess.
                        codeViewModel.sendPicMsg(phone, input_code, "1");
                    }
                });
                dialog.setPicOnclickListener(new CodeDialog.onPicOnclickListener() {
                    @Override
                    public void onPicClick() {
                        // Tapping the image asks for a new captcha, which arrives in getMsgPic.
                        codePicViewModel.getMsgPic();
                    }
                });
                dialog.show();
            }else {// 已绑定
                // Stays empty for a loginType other than the three handled here.
                String msg="";
                if (loginType.equals("3")){
                    msg="该用户已绑定过微信账号";
                }else if (loginType.equals("4")){
                    msg="该用户已绑定过QQ账号";
                }else if (loginType.equals("5")){
                    msg="该用户已绑定过新浪微博账号";
                }
                ToastUtils.showShort(mContext,msg);
            }
        }else{
            ToastUtils.showShort(mContext,"服务繁忙请稍后重试");
        }
    }

    /**
     * Drives the resend countdown: each tick shows the wait layout and hides the get-code text,
     * and the finish reverses both and relabels the text for a retry.
     */
    private class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    调用{onFinish}之前要运行的毫秒数
         * @param countDownInterval 调用{onTick}的间隔毫秒数
         */
        private MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            waitLayout.setVisibility(View.GONE);
            getcodeLayout.setEnabled(true);
            getNew.setText("重新获取");
            getNew.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            waitLayout.setVisibility(View.VISIBLE);
            // Whole seconds left, rounded down; for example 45300 ms shows 45.
            time.setText(millisUntilFinished / 1000 + "秒后");
            getNew.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource is released only if it was created, since the view models are built lazily
        // and some may never exist.
        if (countTimer != null) {
            countTimer.cancel();
        }
        if (codeViewModel != null) {
            codeViewModel.onDestroy();
        }
        if (logInViewModel != null) {
            logInViewModel.onDestroy();
        }
        if (addUserLoginViewModel != null) {
            addUserLoginViewModel.onDestroy();
        }
        if (codePicViewModel!=null){
            codePicViewModel.onDestroy();
        }
        if (mIsBindingBySignViewModel!=null){
            mIsBindingBySignViewModel.onDestroy();
        }
        if (mUpdateUserLocationViewModel!=null){
            mUpdateUserLocationViewModel.onDestroy();
        }
    }
}
