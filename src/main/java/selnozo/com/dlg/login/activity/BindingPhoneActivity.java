/*
 * Binds a phone number to the account named by the "userid" intent extra, then saves the login
 * result and sends the user on. On open it requests a picture captcha. The user enters a phone
 * number and the picture code to request an SMS or voice code through SendCodePyViewModel; when an
 * SMS send succeeds, a 60-second MyCount countdown locks the SMS button. The next button validates
 * the inputs and calls IsBindingPhoneViewModel, and its isBinding callback stores the token, user
 * id and role in mACache through saveUserInfo. The "isfrom" extra ("person" or "company") picks
 * the color theme and where the user goes after binding.
 */
package selnozo.com.dlg.login.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.RxBus;
import com.common.utils.StringUtils;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.jpush.JPushTagAliasCallBack;
import com.lanvovia.appdlg.user.activity.IncUserInfoActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.ContentWithSpaceEditText;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.user.model.IsBindingPhoneBean;
import com.lanvovia.viewmodel.common.GetCodePicPyViewModel;
import com.lanvovia.viewmodel.common.SendCodePyViewModel;
import com.lanvovia.viewmodel.common.presenter.SuccessGetPicCodePyPresenter;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.key.H5WebType;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.user.IsBindingPhoneViewModel;
import com.lanvovia.viewmodel.user.presenter.IsBindingPhonePresenter;

import selnozo.com.dlg.R;

/**
 * Each view model is built with this activity as its callback target, so captcha, send and bind
 * results come back to getMsgPic, onSendSuccess and isBinding on this object.
 */
public class BindingPhoneActivity extends BaseActivity implements SuccessObjectPresenter, IsBindingPhonePresenter, View.OnClickListener, TextWatcher, SuccessGetPicCodePyPresenter {

    ContentWithSpaceEditText phoneText;
    EditText codeText;
    TextView time;
    LinearLayout waitLayout;
    TextView getNew;
    LinearLayout getcodeLayout;
    /**
     * Holds the SMS or voice code typed into codeText; only go2Login reads it.
     */
    private String code;
    /**
     * Text of the picture captcha field. It is read again on every click, so it always holds the
     * latest entry.
     */
    private String input_code;
    String phone;
    private String isfrom;
    String psd;
    EditText psdText;
    CheckBox cbEye;
    Button btnNext;
    private SendCodePyViewModel codeViewModel;
    private IsBindingPhoneViewModel isBindingPhoneViewModel;
    private GetCodePicPyViewModel codePicViewModel;
    private ImageView iv_code;
    private EditText code_phone_text;
    /**
     * The clicked button sets this to "duanxin" or "yuyin" before a send request. onSendSuccess
     * reads it to choose the message and to decide whether the countdown starts.
     */
    String codeChannel;
    private LinearLayout lin_xieyi;
    private TextView tv_xieyi;
    private LinearLayout lin_yuyin;
    private TextView tv_yuyin;
    private String userid;
    /**
     * Kept from the isBinding callback so saveUserInfo can read the token, user id, agent flag and
     * enterprise id.
     */
    private IsBindingPhoneBean isBindingPhoneBean;
    /**
     * Countdown started after an SMS send, kept so onDestroy can cancel it.
     */
    private MyCount myCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone, ToolBarType.Default);
        mToolBarHelper.setToolbarTitle("绑定手机号");
        initView();

    }

    /**
     * Finds the views, wires click handling, applies the theme chosen by "isfrom" and requests the
     * first captcha image.
     */
    private void initView() {
        userid = getIntent().getStringExtra("userid");
        phoneText = (ContentWithSpaceEditText) findViewById(R.id.phone_text);
        codeText = (EditText) findViewById(R.id.code_text);
        code_phone_text = (EditText) findViewById(R.id.code_phone_text);
        time = (TextView) findViewById(R.id.time);
        getcodeLayout = (LinearLayout) findViewById(R.id.getcode_layout);
        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        time = (TextView) findViewById(R.id.time);
        getNew = (TextView) findViewById(R.id.getNew);
        psdText = (EditText) findViewById(R.id.psd_text);
        cbEye = (CheckBox) findViewById(R.id.cb_eye);
        btnNext = (Button) findViewById(R.id.btn_next);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        lin_xieyi = (LinearLayout) findViewById(R.id.lin_xieyi);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        lin_yuyin = (LinearLayout) findViewById(R.id.lin_yuyin);
        tv_yuyin = (TextView) findViewById(R.id.tv_yuyin);

        btnNext.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        getcodeLayout.setOnClickListener(this);
        lin_xieyi.setOnClickListener(this);
        lin_yuyin.setOnClickListener(this);

        // Only "person" and "company" change the colors below; any other value leaves the layout
        // defaults.
        isfrom = getIntent().getStringExtra("isfrom");

        psdText.addTextChangedListener(this);
        //修改登陆背景和按钮颜色
        if (isfrom.equals("person")) {
            getNew.setTextColor(getResources().getColor(R.color.color_yellow));
            tv_xieyi.setTextColor(getResources().getColor(R.color.color_yellow));
            tv_yuyin.setTextColor(getResources().getColor(R.color.color_yellow));
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_bantuoyuan_login_button));

        } else if (isfrom.equals("company")) {
            getNew.setTextColor(getResources().getColor(R.color.color_blue));
            tv_xieyi.setTextColor(getResources().getColor(R.color.color_blue));
            tv_yuyin.setTextColor(getResources().getColor(R.color.color_blue));
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_bantuoyuan_loginco_button));
        }

        cbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password in plain text and unchecked masks it. Swapping the
                // transformation can move the cursor, so the cursor is then put back after the
                // last character.
                if (isChecked) {
                    //显示密码
                    psdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //隐藏密码
                    psdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // 切换后将EditText光标置于末尾
                psdText.setSelection(psdText.getText().toString().length());
            }
        });

        // The captcha is fetched on open so the image is ready before the user asks for a code;
        // tapping iv_code fetches a new one.
        if (codePicViewModel == null) {
            codePicViewModel = new GetCodePicPyViewModel(mContext, this, this);
        }
        codePicViewModel.getMsgPic();
    }

    /**
     * Chooses the action by view id. The checks are separate ifs, but the ids differ, so one
     * branch runs per click. The input fields are read first on every click.
     */
    @Override
    public void onClick(View v) {
        input_code = code_phone_text.getText().toString();
        phone = phoneText.getText().toString();
        // Spaces are removed before validation, so an entry of "138 0000 0000" is checked and sent
        // as "13800000000".
        phone = phone.replaceAll(" ", "");
        if (v.getId() == R.id.iv_code) {
            if (codePicViewModel == null) {
                codePicViewModel = new GetCodePicPyViewModel(mContext, this, this);
            }
            codePicViewModel.getMsgPic();
        }
        // SMS request needs a non-empty phone, a valid phone and a non-empty picture code, checked
        // in that order, so only the first problem is shown.
        if (v.getId() == R.id.getcode_layout) { //获取验证码
            codeChannel = "duanxin";
            //获取验证码
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(mContext, "请输入手机号");
            } else if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.showShort(mContext, "请输入正确的电话号码");

            } else if (TextUtils.isEmpty(input_code)) {
                ToastUtils.showShort(mContext, "请输入图形验证码");
            } else {
                if (codeViewModel == null) {
                    codeViewModel = new SendCodePyViewModel(mContext, this, this, this);
                }
                // The last argument is "1" for this SMS request and "0" for the voice request
                // below.
                codeViewModel.sendPicMsg(phone, input_code, "1");
            }

        }
        if (v.getId() == R.id.btn_next) {
            // go2Login runs only when isFastDoubleClick returns false.
            if (!isFastDoubleClick()) {
                go2Login();
            }

        }
        // The voice request repeats the same validation with freshly read inputs, but it sends "0"
        // and its success path does not start the countdown.
        if (v.getId() == R.id.lin_yuyin) {//获取语音验证码

            codeChannel = "yuyin";
            input_code = code_phone_text.getText().toString();
            phone = phoneText.getText().toString();
            phone = phone.replaceAll(" ", "");
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(mContext, "请输入手机号码");
            } else if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.showShort(mContext, "请输入正确的电话号码");

            } else if (TextUtils.isEmpty(input_code)) {
                ToastUtils.showShort(mContext, "请输入图形验证码");
            } else {
                if (codeViewModel == null) {
                    codeViewModel = new SendCodePyViewModel(mContext, this, this, this);
                }
                codeViewModel.sendPicMsg(phone, input_code, "0");
            }
        }
        // Opens the user agreement in DefaultWebActivity, passing the title and URL in the bundle.
        if (v.getId() == R.id.lin_xieyi) {//用户协议

            LogUtils.d("点击用户协议");
            Bundle bundleH5 = new Bundle();
            bundleH5.putString("TITLE_NAME", H5WebType.agreement.getName());
            bundleH5.putString("H5_URL", CommonUrl.H5_USERLICENSE_URL);
            ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundleH5);
        }
    }

    /**
     * Validates the phone, picture code and SMS code, then asks IsBindingPhoneViewModel to bind
     * the phone and code to the userid extra; the result arrives in isBinding.
     */
    private void go2Login() {
        code = codeText.getText().toString().trim();
        input_code = code_phone_text.getText().toString();
        psd = psdText.getText().toString();
        phone = phoneText.getText().toString();
        phone = phone.replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(mContext, "请输入手机号");
        } else if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showShort(mContext, "请输入正确的电话号码");
        } else if (TextUtils.isEmpty(input_code)) {
            ToastUtils.showShort(mContext, "请输入图形验证码");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(mContext, "请输入验证码");
        } else {
            // The view model is created on the first valid submit and reused after that; onDestroy
            // releases it only if it exists.
            if (isBindingPhoneViewModel == null) {
                isBindingPhoneViewModel = new IsBindingPhoneViewModel(mContext, this, this);
            }
            isBindingPhoneViewModel.isBinding(phone, code, userid);
        }
    }

    /*
    获取短信验证码的发送结果
     */
    @Override
    public void onSuccess(boolean success) {
        // Disabling getcodeLayout blocks further SMS requests until MyCount.onFinish enables it
        // again after 60000 ms.
        ToastUtils.showShort(mContext, "验证码发送成功");
        getcodeLayout.setEnabled(false);
        // Each successful send makes a new timer that ticks every 1000 ms, and the field then
        // points to that new timer.
        myCount = new MyCount(60000, 1000);
        myCount.start();
    }

    /*
     接口发送后的提示消息
      */
    @Override
    public void onSendSuccess(boolean success) {
        // Nothing happens when success is false. For SMS the countdown path in onSuccess runs; for
        // voice only a reminder toast is shown.
        if (success) {
            if (codeChannel.equals("duanxin")) {
                onSuccess(success);
            }
            if (codeChannel.equals("yuyin")) {
                ToastUtils.showShort(mContext, "请注意接听语音电话 获取验证码");
            }
        }
    }

    @Override
    public void getMsgPic(Bitmap picData) {
        // Shows the captcha bitmap passed back from GetCodePicPyViewModel.
        iv_code.setImageBitmap(picData);
    }

    @Override
    public void isBinding(IsBindingPhoneBean result) {
        isBindingPhoneBean = result;
        // Only an isbind value of exactly "1" counts as success. Any other value, including null,
        // shows the failure toast and stores nothing.
        if ("1".equals(result.getIsbind())) {//账号可以绑定此手机号
            saveUserInfo();
        } else {
            ToastUtils.showShort(mContext, "绑定手机号失败");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from updating the views of a destroyed
        // activity.
        if (myCount != null) {
            myCount.cancel();
        }
        // Releases only the view models that were actually created, since some are created lazily
        // on first use.
        if (codePicViewModel != null) {
            codePicViewModel.onDestroy();
        }
        if (codeViewModel != null) {
            codeViewModel.onDestroy();
        }
        if (isBindingPhoneViewModel != null) {
            isBindingPhoneViewModel.onDestroy();
        }
    }

    /*
    下面是倒计时函数
     */
    private class MyCount extends CountDownTimer {
        private MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Hides the countdown, enables the SMS button again and shows the retry label.
            waitLayout.setVisibility(View.GONE);
            getcodeLayout.setEnabled(true);
            getNew.setText("重新获取");
            getNew.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            waitLayout.setVisibility(View.VISIBLE);
            // Integer division truncates, so 45200 ms remaining displays as "45秒后".
            time.setText((millisUntilFinished / 1000) + "秒后");
            getNew.setVisibility(View.GONE);
        }
    }


    /**
     * 账号跳转
     * isfrom isagent
     * person 工人
     * company
     * 0   企业
     * 1   中介
     */
    private void saveUserInfo() {
        // The session is written to mACache before any navigation, so the next screen can read it.
        mACache.put("user_phone", phone);
        mACache.put("access_token", isBindingPhoneBean.getAccess_token());
        mACache.put("my_user_id", isBindingPhoneBean.getUserid());
        // Person accounts always get the employee role. They also register the push alias with the
        // user id, post LOGIN_SUCCESS on RxBus and open HomeActivity.
        if (isfrom.equals("person")) {
            mACache.put("user_role", UserRole.employee.getRole() + "");
            JPushInterface.setAliasAndTags(mContext, isBindingPhoneBean.getUserid(), null, new JPushTagAliasCallBack());
            RxBus.get().post("LOGIN_SUCCESS", "登录成功");
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // NEW_TASK together with CLEAR_TASK finishes every activity in the current task, so
            // Back does not return to the login screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (isfrom.equals("company")) {
            // Agent flag "0" maps to enterprise, "1" to agent, and an empty value to enterprise.
            // Any other non-empty value leaves user_role unwritten.
            if (!TextUtils.isEmpty(isBindingPhoneBean.getIsagent())) {
                if ("0".equals(isBindingPhoneBean.getIsagent())) {
                    mACache.put("user_role", UserRole.enterprise.getRole() + "");
                } else if ("1".equals(isBindingPhoneBean.getIsagent())) {
                    mACache.put("user_role", UserRole.agent.getRole() + "");
                }
            } else {
                mACache.put("user_role", UserRole.enterprise.getRole() + "");
            }
            mACache.put("entid", isBindingPhoneBean.getEntid());

            // An empty or "0" enterprise id sends the user to IncUserInfoActivity with isForm
            // "login" and finishes this screen. Otherwise the same home routing used for persons
            // runs.
            if (TextUtils.isEmpty(isBindingPhoneBean.getEntid()) || "0".equals(isBindingPhoneBean.getEntid())) {//未关联企业，先完善信息
                Intent intent = new Intent(this, IncUserInfoActivity.class);
                intent.putExtra("isForm", "login");
                startActivity(intent);
                finish();
            } else {
                //已关联企业
                JPushInterface.setAliasAndTags(mContext, isBindingPhoneBean.getUserid(), null, new JPushTagAliasCallBack());
                RxBus.get().post("LOGIN_SUCCESS", "登录成功");
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }
}
