/*
 * Runs a phone-number registration screen. A picture captcha is fetched when the screen opens, and
 * the user must type its text before asking for an SMS or voice code. The user then submits phone,
 * code and password. When the register call reports success through getRegister, the same phone
 * and password are used to log in, and logInUserInfo caches the returned user data, sets the push
 * alias, opens the next screen and requests a location update. The isfrom intent extra, "person"
 * or "company", is read in initView and checked again at each later step for colours, register
 * type, login client type, cached role and destination. View models are created on first use; the
 * picture, send-code and register ones are released in onDestroy.
 */
package selnozo.com.dlg.login.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
import com.lanvovia.data.user.model.LoginInPyBean;
import com.lanvovia.data.user.model.RegisterPyBean;
import com.lanvovia.viewmodel.common.GetCodePicPyViewModel;
import com.lanvovia.viewmodel.common.SendCodePyViewModel;
import com.lanvovia.viewmodel.common.presenter.SuccessGetPicCodePyPresenter;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.key.H5WebType;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.user.LogInPyViewModel;
import com.lanvovia.viewmodel.user.RegisterPyViewModel;
import com.lanvovia.viewmodel.user.UpdateUserLocationPyViewModel;
import com.lanvovia.viewmodel.user.presenter.AddUserLoginPresenter;
import com.lanvovia.viewmodel.user.presenter.LogInPyPresenter;
import com.lanvovia.viewmodel.user.presenter.RegisterPyPresenter;

import selnozo.com.dlg.MyApplication;
import selnozo.com.dlg.R;

/**
 *  注册
 */
public class RegisterActivity extends BaseActivity implements RegisterPyPresenter, LogInPyPresenter, SuccessObjectPresenter, View.OnClickListener, SuccessGetPicCodePyPresenter, AddUserLoginPresenter {

    EditText psdText;
    /**
     * Its text may contain spaces, so every read strips them with replaceAll(" ", ""); for example
     * "1 2 3" becomes "123".
     */
    ContentWithSpaceEditText phoneText;
    private EditText code_phone_text;
    EditText codeText;
    TextView getNew;

    CheckBox cbEye;
    Button btnNext;

    /**
     * Overwritten from phoneText on every click and again in go2Login and saveUserInfo, so
     * getRegister logs in with the value read when the register button was last pressed.
     */
    String phone;
    private String code;
    String psd;
    /**
     * Expected to be "person" or "company"; equals is called on it directly in initView, go2Login,
     * getRegister, logInUserInfo and saveUserInfo.
     */
    private String isfrom;
    /**
     * Text typed from the picture captcha; it is required before either code request or the
     * register call.
     */
    private String input_code;
    //  获取接口参数
    private String channel = "1";

    private GetCodePicPyViewModel codePicViewModel;
    private SendCodePyViewModel codeViewModel;
    private LogInPyViewModel logInViewModel;

    private RegisterPyViewModel registerViewModel;
    private UpdateUserLocationPyViewModel mUpdateUserLocationViewModel;

    /**
     * Register type sent to getRegister: "0" for person, "1" for company, left unchanged for any
     * other isfrom value.
     */
    private String type;

    LinearLayout getcodeLayout;
    LinearLayout waitLayout;
    TextView time;

    private LinearLayout lin_yuyin;
    private LinearLayout lin_xieyi;
    private TextView tv_xieyi;
    private TextView tv_yuyin;
    private ImageView iv_code;
    /**
     * Holds the latest countdown so onDestroy can cancel it.
     */
    private MyCount myCount;
    /**
     * clienttype is "0" for person and "1" for company, and is set again before the login and
     * before the location update.
     */
    String clienttype, codeChannel;//codeChannel 记录验证码获取方式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register, ToolBarType.Default);
        mToolBarHelper.setToolbarTitle("注册");
        initView();
    }

    private void initView() {

        phoneText = (ContentWithSpaceEditText) findViewById(R.id.phone_text);
        codeText = (EditText) findViewById(R.id.code_text);
        code_phone_text = (EditText) findViewById(R.id.code_phone_text);
        time = (TextView) findViewById(R.id.time);
        getcodeLayout = (LinearLayout) findViewById(R.id.getcode_layout);
        waitLayout = (LinearLayout) findViewById(R.id.wait_layout);
        time = (TextView) findViewById(R.id.time);
        getNew = (TextView) findViewById(R.id.getNew);
        psdText = (EditText) findViewById(R.id.psd_text);
        cbEye= (CheckBox) findViewById(R.id.cb_eye);
        btnNext = (Button) findViewById(R.id.btn_next);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        lin_xieyi = (LinearLayout) findViewById(R.id.lin_xieyi);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        lin_yuyin = (LinearLayout) findViewById(R.id.lin_yuyin);
        tv_yuyin = (TextView) findViewById(R.id.tv_yuyin);

        btnNext.setOnClickListener(this);
        iv_code.setOnClickListener(this);
        getcodeLayout.setOnClickListener(this);
        lin_yuyin.setOnClickListener(this);
        lin_xieyi.setOnClickListener(this);


        // Both extras come from the caller; a non-empty phone pre-fills the field.
        isfrom = getIntent().getStringExtra("isfrom");
        phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(phone);
        }
        // Only the two known values restyle the links, the eye toggle and the button; any other
        // value keeps the layout defaults.
        if (isfrom.equals("person")) {
            getNew.setTextColor(getResources().getColor(R.color.color_yellow));

            tv_xieyi.setTextColor(getResources().getColor(R.color.color_yellow));
            tv_yuyin.setTextColor(getResources().getColor(R.color.color_yellow));
            cbEye.setBackground(getResources().getDrawable(R.drawable.eye_py_persion_selector));
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_bantuoyuan_login_button));
        } else if (isfrom.equals("company")) {
            getNew.setTextColor(getResources().getColor(R.color.color_blue));
            tv_xieyi.setTextColor(getResources().getColor(R.color.color_blue));
            tv_yuyin.setTextColor(getResources().getColor(R.color.color_blue));
            cbEye.setBackground(getResources().getDrawable(R.drawable.eye_py_company_selector));
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_bantuoyuan_loginco_button));
        }
        cbEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //选择状态 显示明文--设置为可见的密码
                    psdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //默认状态 隐藏密码
                    psdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method replaces the displayed text, so the cursor is
                // put back after the last character.
                psdText.setSelection(psdText.getText().toString().length());
            }
        });
        if (codePicViewModel == null) {
            codePicViewModel = new GetCodePicPyViewModel(mContext, this, this);
        }
        // Requests the captcha as soon as the screen is built; the image arrives later through
        // getMsgPic.
        codePicViewModel.getMsgPic();
    }

    @Override
    public void onClick(View v) {
        // All inputs are read on every click, including captcha refresh and agreement clicks,
        // before the view id is checked.
        code = codeText.getText().toString().trim();
        psd = psdText.getText().toString();
        phone = phoneText.getText().toString();
        phone = phone.replaceAll(" ", "");
        input_code = code_phone_text.getText().toString();

        // The id checks are separate ifs, but each view has one id, so at most one branch runs per
        // click.
        if (v.getId() == R.id.iv_code) { //重新获取图形验证码
            if (codePicViewModel == null) {
                codePicViewModel = new GetCodePicPyViewModel(mContext, this, this);
            }
            codePicViewModel.getMsgPic();
        }

        if (v.getId() == R.id.getcode_layout) { //获取短信验证码
            // codeChannel is set before the checks run, so a click that fails validation still decides
            // which branch onSendSuccess takes for the next successful send.
            codeChannel = "duanxin";
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(mContext, "请输入手机号码");
                return;
            }
            if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.showShort(mContext, "请输入正确的电话号码");
                return;
            }
            if (TextUtils.isEmpty(input_code)) {
                ToastUtils.showShort(mContext, "请输入图形验证码");
                return;
            }
            if (codeViewModel == null) {
                codeViewModel = new SendCodePyViewModel(mContext, this, this, this);
            }
            // The SMS click passes "1" here and the voice click passes "0"; the result comes back
            // through onSendSuccess, which reads codeChannel to choose its reaction.
            codeViewModel.sendPicMsg(phone, input_code, "1");
        }
        if (v.getId() == R.id.btn_next) { // 注册
            go2Login();
        }

        if (v.getId() == R.id.lin_yuyin) { //语音验证码
            codeChannel = "yuyin";
            input_code = code_phone_text.getText().toString();
            phone = phoneText.getText().toString();
            phone = phone.replaceAll(" ", "");
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort(mContext, "请输入手机号码");
                return;
            }
            if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.showShort(mContext, "请输入正确的电话号码");
                return;
            }
            if (TextUtils.isEmpty(input_code)) {
                ToastUtils.showShort(mContext, "请输入图形验证码");
                return;
            }
            if (codeViewModel == null) {
                codeViewModel = new SendCodePyViewModel(mContext, this, this, this);
            }
            codeViewModel.sendPicMsg(phone, input_code, "0");
        }

        // Opens the user agreement in the shared web screen, passing the title and URL in the
        // bundle keys that activity reads.
        if (v.getId() == R.id.lin_xieyi) { //用户协议
            LogUtils.d("点击用户协议");
            Bundle bundleH5 = new Bundle();
            bundleH5.putString("TITLE_NAME", H5WebType.agreement.getName());
            bundleH5.putString("H5_URL", CommonUrl.H5_USERLICENSE_URL);
            ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundleH5);
        }
    }

    /**
     * Checks run in a fixed order: phone present, phone format, captcha text, code, password
     * present, password format. The first failing check shows a toast and returns, so no request
     * is sent.
     */
    private void go2Login() {
        code = codeText.getText().toString().trim();
        input_code = code_phone_text.getText().toString();
        psd = psdText.getText().toString();
        phone = phoneText.getText().toString();
        phone = phone.replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(mContext, "请输入手机号码");
            return;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showShort(mContext, "请输入正确的电话号码");
            return;
        }
        if (TextUtils.isEmpty(input_code)) {
            ToastUtils.showShort(mContext, "请输入图形验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(mContext, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(psd)) {
            ToastUtils.showShort(mContext, "请输入密码");
            return;
        }
        if (!StringUtils.isPassWord(psd)) {
            ToastUtils.showShort(mContext, "请输入6-16位密码");
            return;
        }
        if (registerViewModel == null) {
            registerViewModel = new RegisterPyViewModel(mContext, this, this);
        }
        // Person registers with type "0" and company with "1"; getRegister later maps the same way
        // for clienttype.
        if (isfrom.equals("person")) {
            type = "0";
        } else if (isfrom.equals("company")) {
            type = "1";
        }
        // 请求期间禁止重复点击，成功或出错后恢复
        btnNext.setClickable(false);
        // The button is re-enabled only by getRegister or requestError, so one of those callbacks
        // must arrive after this request.
        registerViewModel.getRegister(phone, psd, type, channel, code);
    }

    @Override
    public void onSuccess(boolean success) {
        // Reached from onSendSuccess for the SMS channel. It disables the get-code button and
        // starts a countdown of 60 * 1000 = 60000 ms that ticks every 1000 ms. MyCount.onFinish
        // enables the button again.
        ToastUtils.showShort(mContext, "验证码发送成功");
        getcodeLayout.setEnabled(false);
        myCount = new MyCount(60 * 1000, 1000);
        myCount.start();
    }

    @Override
    public void onSendSuccess(boolean success) {
        // A failed send does nothing here. On a voice send only a toast is shown, so no countdown
        // starts and the get-code button stays enabled.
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
        // Called again each time iv_code is tapped, replacing the previous captcha image.
        iv_code.setImageBitmap(picData);
    }

    @Override
    // 注册成功
    public void getRegister(RegisterPyBean registerPyBean) {
        // Registration succeeded, so the button is released and a login starts with the same phone
        // and password.
        ToastUtils.showShort(mContext, "注册成功");
        btnNext.setClickable(true);
        //  注册成功进行登录
        if (logInViewModel == null) {
            logInViewModel = new LogInPyViewModel(mContext, this, this);
        }
        if (isfrom.equals("person")) { //0表示个人 1 表示企业
            clienttype = "0";
        } else if (isfrom.equals("company")) {
            clienttype = "1";
        }
        // The result arrives in logInUserInfo.
        logInViewModel.logIn(phone, psd, clienttype, "1", "0");
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // Runs for any failed request, including code sends, so the register button is never left
        // unclickable after an error.
        btnNext.setClickable(true);
    }

    @Override
    public void logInUserInfo(LoginInPyBean infoBean) {
        // Must be stored before saveUserInfo, which reads every cached value from this field.
        this.infoBean = infoBean;
        saveUserInfo();
        //  修改用户定位
        if (mUpdateUserLocationViewModel == null) {
            mUpdateUserLocationViewModel = new UpdateUserLocationPyViewModel(this, this, this);
        }
        if (isfrom.equals("person")) { //0表示个人 1 表示企业
            clienttype = "0";
        } else if (isfrom.equals("company")) {
            clienttype = "1";
        }
        // The location update is requested only when the application has a position; saveUserInfo
        // has already started the next screen by then.
        if (MyApplication.getInstance().getMyLatLng() != null) {
            mUpdateUserLocationViewModel.updateUserLocation(MyApplication.getInstance().getMyLatLng().latitude, MyApplication.getInstance().getMyLatLng().longitude, infoBean.getUserid(), clienttype);
        }
    }

    @Override
    public void addUserLogin(String user_id) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown is cancelled and the view models that were created are released.
        if (myCount != null) {
            myCount.cancel();
        }
        if (codePicViewModel != null) {
            codePicViewModel.onDestroy();
        }
        if (codeViewModel != null) {
            codeViewModel.onDestroy();
        }
        if (registerViewModel != null) {
            registerViewModel.onDestroy();
        }
    }

    private class MyCount extends CountDownTimer //创建一个CountDownTimer类

    {
        /**
         * millisInFuture is the total length and countDownInterval the gap between onTick calls,
         * both in milliseconds.
         */
        private MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Hides the countdown row and shows the retry text, so a new code can be requested.
            waitLayout.setVisibility(View.GONE);
            getcodeLayout.setEnabled(true);
            getNew.setText("重新获取");
            getNew.setVisibility(View.VISIBLE);

        }

        @Override
        public void onTick(long millisUntilFinished) {

            waitLayout.setVisibility(View.VISIBLE);
            // Integer division floors the remaining time, so 59500 ms shows as 59 seconds.
            time.setText(millisUntilFinished / 1000 + "秒后");
            getNew.setVisibility(View.GONE);

        }

    }

    /**
     * Writes the token, user id, audit state, enterprise id and phone to mACache, sets the push
     * alias to the user id and posts LOGIN_SUCCESS on RxBus. It then writes a role and opens the
     * next screen based on isfrom.
     */
    private void saveUserInfo() {
        mACache.put("access_token", infoBean.getAccess_token());
        mACache.put("my_user_id", infoBean.getUserid());
        mACache.put("verify_state", infoBean.getPaudit());
        mACache.put("entid", infoBean.getEntid());
        // Phone is read again from the field with trim and space removal, so the cached number has
        // no spaces.
        phone = phoneText.getText().toString().trim();
        phone = phone.replaceAll(" ", "");
        mACache.put("user_phone", phone);
        //  设置别名
        JPushInterface.setAliasAndTags(mContext, infoBean.getUserid(), null, new JPushTagAliasCallBack());
        RxBus.get().post("LOGIN_SUCCESS", "登录成功");

        // A person always gets the employee role and opens HomeActivity with NEW_TASK |
        // CLEAR_TASK, which clears the existing back stack.
        if (isfrom.equals("person")) {
            mACache.put("user_role", "" + UserRole.employee.getRole());
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (isfrom.equals("company")) {

            // For a company, isagent "0" or empty gives the enterprise role and "1" gives the
            // agent role; any other value writes no role.
            if (!TextUtils.isEmpty(infoBean.getIsagent())) {
                if (infoBean.getIsagent().equals("0")) {
                    mACache.put("user_role", "" + UserRole.enterprise.getRole());
                } else if (infoBean.getIsagent().equals("1")) {
                    mACache.put("user_role", "" + UserRole.agent.getRole());
                }
            } else {
                mACache.put("user_role", "" + UserRole.enterprise.getRole());
            }
            // Home opens only when entid is non-empty and not "0"; otherwise IncUserInfoActivity
            // opens with isForm set to "login" and no task-clearing flags.
            if (!TextUtils.isEmpty(infoBean.getEntid()) && !"0".equals(infoBean.getEntid())) {
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                Intent incUserInfoIntent = new Intent(mContext, IncUserInfoActivity.class);
                incUserInfoIntent.putExtra("isForm", "login");
                startActivity(incUserInfoIntent);
            }
        }

    }

    /**
     * Set by logInUserInfo and null until a login succeeds.
     */
    private LoginInPyBean infoBean;
}
