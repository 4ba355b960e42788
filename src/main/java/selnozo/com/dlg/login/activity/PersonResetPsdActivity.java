/*
 * Resets a password by phone verification. On start it loads an image captcha, and tapping the
 * image reloads it. After the phone number and captcha text pass checks, an SMS or voice code is
 * requested through SendCodePyViewModel. The reset then sends phone, new password, received code
 * and a client type derived from the "isfrom" extra, and on success returns to HomeActivity. The
 * codeChannel field links the send-code click to onSendSuccess and decides whether a 60-second
 * countdown starts. View models are created lazily and, together with the timer, released in
 * onDestroy.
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

import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.StringUtils;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.ContentWithSpaceEditText;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.viewmodel.common.GetCodePicPyViewModel;
import com.lanvovia.viewmodel.common.SendCodePyViewModel;
import com.lanvovia.viewmodel.common.presenter.SuccessGetPicCodePyPresenter;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.key.H5WebType;
import com.lanvovia.viewmodel.user.ResetPsdPyViewModel;
import com.lanvovia.viewmodel.user.presenter.ResetPsdPyPresenter;

import selnozo.com.dlg.R;

/**
 * 个人重置密码
 */
public class PersonResetPsdActivity extends BaseActivity implements SuccessObjectPresenter,View.OnClickListener, ResetPsdPyPresenter, SuccessGetPicCodePyPresenter {
	ContentWithSpaceEditText phoneText;
	EditText codeText;
	private EditText code_phone_text;
	TextView time;
	LinearLayout getcodeLayout;
	LinearLayout waitLayout;
	TextView getNew;
	EditText psdText;
	CheckBox cbEye;
	Button btnNext;
	private ImageView iv_code;
	private LinearLayout lin_xieyi;
	private TextView tv_xieyi;
	private LinearLayout lin_yuyin;
	private TextView tv_yuyin;
	private GetCodePicPyViewModel codePicViewModel;


	/**
	 * Prefilled from the "phone" intent extra, then re-read with spaces removed on every click.
	 */
	String phone;
	/**
	 * Holds the trimmed text from codeText, which is the code received by SMS or voice call.
	 */
	private String code;
	String psd;
	/**
	 * Holds "duanxin" or "yuyin", set by the send-code click and read later in onSendSuccess to
	 * pick the follow-up.
	 */
	String codeChannel;
	/**
	 * Holds the image captcha text typed into code_phone_text.
	 */
	private String input_code;

	private SendCodePyViewModel codeViewModel;
	private ResetPsdPyViewModel resetPsdViewModel;
	/**
	 * Expected to be "person" or "company"; it selects the color theme and the clienttype value
	 * sent with the reset.
	 */
	private String isfrom;
	private String clienttype;
	/**
	 * Assigned in onSuccess and cancelled in onDestroy.
	 */
	private MyCount myCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_reset_psd, ToolBarType.Default);
		mToolBarHelper.setToolbarTitle("找回密码");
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
		lin_yuyin.setOnClickListener(this);
		lin_xieyi.setOnClickListener(this);

		phone = getIntent().getStringExtra("phone");
		isfrom = getIntent().getStringExtra("isfrom");
		phoneText.setText(phone);

		//注册类型的判断
		if (isfrom.equals("person")) {
			// The person theme uses yellow and the company theme blue; any other value keeps the
			// layout's default styling.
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
					psdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					psdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// Moves the caret back to the end of the text after switching between visible and
				// masked modes.
				psdText.setSelection(psdText.getText().toString().length());
			}
		});


		// Requests a captcha as soon as the screen opens; later refreshes come from taps on
		// iv_code.
		if (codePicViewModel == null) {
			codePicViewModel = new GetCodePicPyViewModel(mContext, this, this);
		}
		codePicViewModel.getMsgPic();

	}

	@Override
	public void onClick(View v) {
		// All inputs are read up front, whichever view was clicked.
		code = codeText.getText().toString().trim();
		psd = psdText.getText().toString();
		phone = phoneText.getText().toString();
		// Removes spaces, so "138 0013 8000" becomes "13800138000" before validation and sending.
		phone = phone.replaceAll(" ", "");
		input_code = code_phone_text.getText().toString();
		//获取图形验证码
		if (v.getId() == R.id.iv_code) {
			if (codePicViewModel == null) {
				codePicViewModel = new GetCodePicPyViewModel(mContext, this, this);
			}
			codePicViewModel.getMsgPic();
		}

		//获取手机验证码
		if (v.getId() == R.id.getcode_layout) {
			// codeChannel is set before validation, so it changes even when validation fails and
			// nothing is sent.
			codeChannel = "duanxin";
			// Checks run in order (empty phone, phone format, then empty captcha); the first
			// failure shows a toast and stops the click.
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showShort(mContext, "请输入手机号码");
				return;
			} else if (!StringUtils.isPhoneNumber(phone)) {
				ToastUtils.showShort(mContext, "请输入正确的电话号码");
				return;
			} else if (TextUtils.isEmpty(input_code)) {
				ToastUtils.showShort(mContext, "请输入图形验证码");
				return;
			}
			if (codeViewModel == null) {
				codeViewModel = new SendCodePyViewModel(mContext, this, this, this); //发送验证码
			}
			// The third argument is "1" here and "0" in the voice branch; apart from codeChannel,
			// this is the only difference between the two send paths.
			codeViewModel.sendPicMsg(phone, input_code, "1");
		}

		if (v.getId() == R.id.btn_next) {
			// Returns early when isFastDoubleClick reports true, so rapid repeat taps don't submit
			// twice.
			if (isFastDoubleClick()) {
				return;
			}
			go2Login();
		}

		if (v.getId() == R.id.lin_yuyin) {
			codeChannel = "yuyin";
			// Re-reads the captcha and phone fields and strips spaces again, with the same effect
			// as the reads at the top of onClick.
			input_code = code_phone_text.getText().toString();
			phone = phoneText.getText().toString();
			phone = phone.replaceAll(" ", "");
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.showShort(mContext, "请输入手机号码");
				return;
			} else if (!StringUtils.isPhoneNumber(phone)) {
				ToastUtils.showShort(mContext, "请输入正确的电话号码");
				return;
			} else if (TextUtils.isEmpty(input_code)) {
				ToastUtils.showShort(mContext, "请输入图形验证码");
				return;
			}
			if (codeViewModel == null) {
				codeViewModel = new SendCodePyViewModel(mContext, this, this, this); //发送验证码
			}
			codeViewModel.sendPicMsg(phone, input_code, "0");
		}

		if (v.getId() == R.id.lin_xieyi) {
			LogUtils.d("点击用户协议");
			// Opens the user agreement in DefaultWebActivity, passing the title and URL in a
			// Bundle.
			Bundle bundleH5 = new Bundle();
			bundleH5.putString("TITLE_NAME", H5WebType.agreement.getName());
			bundleH5.putString("H5_URL", CommonUrl.H5_USERLICENSE_URL);
			ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundleH5);
		}

	}

	private void go2Login() {
		// Re-reads every field itself, so it doesn't depend on the reads done in onClick.
		code = codeText.getText().toString().trim();
		input_code = code_phone_text.getText().toString();
		psd = psdText.getText().toString();
		phone = phoneText.getText().toString();
		phone = phone.replaceAll(" ", "");

		// The first failing check shows its toast and nothing is sent. The captcha text must be
		// non-empty here, although getReset does not receive it.
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.showShort(mContext, "请输入手机号码");
		} else if (!StringUtils.isPhoneNumber(phone)) {
			ToastUtils.showShort(mContext, "请输入正确的电话号码");
		} else if (TextUtils.isEmpty(input_code)) {
			ToastUtils.showShort(mContext, "请输入图形验证码");
		} else if (TextUtils.isEmpty(code)) {
			ToastUtils.showShort(mContext, "请输入验证码");
		} else if (TextUtils.isEmpty(psd)) {
			ToastUtils.showShort(mContext, "请输入密码");
		} else if (!StringUtils.isPassWord(psd)) {
			ToastUtils.showShort(mContext, "请输入6-16位密码");
		} else {
			if (resetPsdViewModel == null) {
				resetPsdViewModel = new ResetPsdPyViewModel(mContext, this, this);
			}
			// Maps "person" to "0" and "company" to "1".
			if (isfrom.equals("person")) {
				clienttype = "0";
			} else if (isfrom.equals("company")) {
				clienttype = "1";
			}
			// Arguments are phone, new password, received code and client type.
			resetPsdViewModel.getReset(phone, psd, code, clienttype);

		}
	}

	@Override
	public void onSuccess(boolean success) {
		// Disables getcodeLayout, which only MyCount.onFinish re-enables.
		ToastUtils.showShort(mContext, "验证码发送成功");
		getcodeLayout.setEnabled(false);
		// 60 * 1000 = 60000 ms total with a tick every 1000 ms, giving a countdown of about a
		// minute.
		myCount = new MyCount(60 * 1000, 1000);
		myCount.start();
	}
	@Override
	public void onSendSuccess(boolean success){
		if(success){
			// The SMS path starts the countdown through onSuccess; the voice path only shows a
			// toast, so getcodeLayout stays enabled after a voice request.
			if(codeChannel.equals("duanxin")){
				onSuccess(success);
			}
			if (codeChannel.equals("yuyin")) {
				ToastUtils.showShort(mContext, "请注意接听语音电话 获取验证码");
			}
		}
	}

	@Override
	public void resetPsd(String result) {
		ToastUtils.showShort(mContext, "重置密码成功");
		Intent intent = new Intent(this, HomeActivity.class);
		// With CLEAR_TOP plus SINGLE_TOP, if HomeActivity is already in the task, the activities
		// above it (including this one) are finished and the existing instance receives the intent
		// instead of a new instance being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	public void getMsgPic(Bitmap picData) {
		// The new captcha bitmap replaces the previous one, so only the latest image is shown.
		iv_code.setImageBitmap(picData);
	}



	private class MyCount extends CountDownTimer {
		private MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// At the end, hides the countdown, re-enables the send button and relabels it for
			// another request.
			waitLayout.setVisibility(View.GONE);
			getcodeLayout.setEnabled(true);
			getNew.setText("重新获取");
			getNew.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			waitLayout.setVisibility(View.VISIBLE);
			// Integer division, so 59999 ms remaining shows "59秒后" and the first tick normally
			// reads 59.
			time.setText(millisUntilFinished / 1000 + "秒后");
			getNew.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops onTick and onFinish from touching views after the activity is
		// gone; each view model is given its onDestroy only if it was created.
		if (myCount != null) {
			myCount.cancel();
		}
		if (codePicViewModel != null) {
			codePicViewModel.onDestroy();
		}
		if (codeViewModel != null) {
			codeViewModel.onDestroy();
		}
		if (resetPsdViewModel != null) {
			resetPsdViewModel.onDestroy();
		}
	}
}
