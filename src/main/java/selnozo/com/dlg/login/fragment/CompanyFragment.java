/*
 * Handles company-side login by phone and password or through WeChat, QQ and Weibo, and routes to
 * the register and reset-password screens. A password login first posts the phone and client type
 * to a first-login check, and only a "REGISTERED" reply passes on to LogInPyViewModel.logIn along
 * with the firstlogin flag. A third-party login takes a channel code and an id from the Umeng auth
 * map and calls logInThird. Both flows end in logInUserInfo, which updates the location and then
 * either sends an unbound third-party account to phone binding or caches the token and role, sets
 * the push alias and opens the next screen. The fields Third and isRegister record which flow
 * started, so the shared callbacks can branch on them.
 */
package selnozo.com.dlg.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.common.string.LogUtils;
import com.common.utils.RxBus;
import com.common.utils.StringUtils;
import com.common.view.LoadingView;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.jpush.JPushTagAliasCallBack;
import com.lanvovia.appdlg.user.activity.IncUserInfoActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.ContentWithSpaceEditText;
import com.lanvovia.data.user.model.IsFristLoginBean;
import com.lanvovia.data.user.model.LoginInPyBean;
import com.lanvovia.data.user.url.UserUrl;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.user.AddUserLoginViewModel;
import com.lanvovia.viewmodel.user.IsRegisterPyViewModel;
import com.lanvovia.viewmodel.user.LogInPyViewModel;
import com.lanvovia.viewmodel.user.UpdateUserLocationPyViewModel;
import com.lanvovia.viewmodel.user.presenter.AddUserLoginPresenter;
import com.lanvovia.viewmodel.user.presenter.IsRegisterPyPresenter;
import com.lanvovia.viewmodel.user.presenter.LogInPyPresenter;
import com.example.umengshare.UmengShareUtil;
import com.http.okgo.OkGo;
import com.http.okgo.convert.StringConvert;
import com.http.okgo.request.PostRequest;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import selnozo.com.dlg.MyApplication;
import selnozo.com.dlg.R;
import selnozo.com.dlg.login.activity.BindingPhoneActivity;
import selnozo.com.dlg.login.activity.PersonResetPsdActivity;
import selnozo.com.dlg.login.activity.RegisterActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp.rx.RxAdapter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class CompanyFragment extends BaseFragment implements View.OnClickListener, IsRegisterPyPresenter, LogInPyPresenter, AddUserLoginPresenter {
    /**
     * Client type code sent with the first-login check and with both kinds of login request.
     */
    String clienttype = "1";
    private ContentWithSpaceEditText phoneText;
    private EditText psd_text;
    private CheckBox eye;
    private TextView tv_regist;
    private TextView tv_forget_pwd;
    private String phone;
    private String psd;
    private Button btn_login;
    private ImageView qq;
    private ImageView weiXin;
    private ImageView weiBo;
    private LogInPyViewModel loginViewModel;
    private String channel;
    private String openId;
    /**
     * Flow marker: "1" for phone/password login, set in gotoSubmit, and "3" for third-party login,
     * set in thirdLogin. logInUserInfo reads it to decide whether to check binding.
     */
    String Third = "1";
    /**
     * Set to "forgetpwd" or "zhuce" just before IsRegister is called, and compared in
     * getIsRegister, so it must be assigned before that callback runs.
     */
    String isRegister;
    private IsRegisterPyViewModel isRegisterPyViewModel;
    private LoadingView mLoadingView;
    private AddUserLoginViewModel addUserLoginViewModel;
    private UpdateUserLocationPyViewModel mUpdateUserLocationViewModel;
    private IsRegisterPyViewModel viewModel;
    /**
     * Kept by logInUserInfo so saveUserInfo can read the login result afterwards.
     */
    private LoginInPyBean infoBean;
    /**
     * Held so onDestroyView can cancel the first-login request if it is still in flight.
     */
    private Subscription isFristLoginSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_py_company, null);
        initView(view);

        return view;
    }

    private void initView(View view) {
        phoneText = (ContentWithSpaceEditText) view.findViewById(R.id.phone_text);
        psd_text = (EditText) view.findViewById(R.id.psd_text);
        eye = (CheckBox) view.findViewById(R.id.eye);
        tv_regist = (TextView) view.findViewById(R.id.tv_regist);
        tv_forget_pwd = (TextView) view.findViewById(R.id.tv_forget_pwd);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        qq = (ImageView) view.findViewById(R.id.qq);
        weiXin = (ImageView) view.findViewById(R.id.weixin);
        weiBo = (ImageView) view.findViewById(R.id.weibo);

        mLoadingView = (LoadingView) view.findViewById(R.id.loading_view);
        // Hidden at start and shown only while a first-login check or login is running, in place
        // of the login button.
        mLoadingView.setVisibility(View.GONE);

        btn_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        weiBo.setOnClickListener(this);
        qq.setOnClickListener(this);
        weiXin.setOnClickListener(this);

        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //设置EditText文本为可见的
                    psd_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置EditText文本为隐藏的
                    psd_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the caret back to the end of the text after the transformation method is
                // swapped, so typing continues at the end.
                psd_text.setSelection(psd_text.getText().toString().length());
            }
        });

    }

    @Override
    public void onClick(View v) {
        phone = phoneText.getText().toString().trim();
        // Inner spaces are removed before validation and sending, e.g. "123 4567" becomes
        // "1234567".
        phone = phone.replaceAll(" ", "");
        // With an empty phone field the reset screen opens directly; with a valid number the
        // server is first asked whether it is registered, and the answer arrives in getIsRegister.
        if (v.getId() == R.id.tv_forget_pwd) {
            if (TextUtils.isEmpty(phone)) {
                Intent intent2 = new Intent(getActivity(), PersonResetPsdActivity.class);
                intent2.putExtra("isfrom", "company");
                getActivity().startActivity(intent2);
            } else {
                if (StringUtils.isPhoneNumber(phone)) {
                    isRegister = "forgetpwd";
                    isRegisterPyViewModel = new IsRegisterPyViewModel(mContext, this, this);
                    isRegisterPyViewModel.IsRegister(phone);
                } else {
                    ToastUtils.showShort(mContext, "请输入正确的电话号码");
                }
            }


        } else if (v.getId() == R.id.tv_regist) {
            phone = phoneText.getText().toString().trim();
            phone = phone.replaceAll(" ", "");
            if (TextUtils.isEmpty(phone)) {
                Intent intent2 = new Intent(getActivity(), RegisterActivity.class);
                intent2.putExtra("isfrom", "company");
                getActivity().startActivity(intent2);
            } else {
                // Mirrors the forgot-password branch, but under "zhuce" getIsRegister opens
                // RegisterActivity only when the number is not registered.
                if (StringUtils.isPhoneNumber(phone)) {
                    isRegister = "zhuce";
                    isRegisterPyViewModel = new IsRegisterPyViewModel(mContext, this, this);
                    isRegisterPyViewModel.IsRegister(phone);
                } else {
                    ToastUtils.showShort(mContext, "请输入正确的电话号码");
                }
            }
        } else if (v.getId() == R.id.btn_login) {
            gotoSubmit();
        } else if (v.getId() == R.id.weixin) {
            thirdLogin(SHARE_MEDIA.WEIXIN);
        } else if (v.getId() == R.id.qq) {
            thirdLogin(SHARE_MEDIA.QQ);
        } else if (v.getId() == R.id.weibo) {
            thirdLogin(SHARE_MEDIA.SINA);
        }
    }

    public void thirdLogin(SHARE_MEDIA platform) {
        // Repeated quick taps are ignored, so only one auth request starts per tap burst.
        if (!isFastDoubleClick()) {
            // Marks this as a third-party attempt so that logInUserInfo applies the isbind check.
            Third = "3";
            // The platform result is delivered asynchronously to mUMAuthListener.
            UmengShareUtil.Builder(mActivity).getPlatformInfo(platform, mUMAuthListener);
        }
    }

    private UMAuthListener mUMAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Each platform uses its own channel code and id key: WeChat is "2" with "unionid", QQ
            // is "3" with "openid", Weibo is "4" with "id". Only the map's key set is logged.
            try {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    channel = "2";
                    openId = map.get("unionid");
                    LogUtils.e("微信个人信息：" + JSONObject.toJSONString(map.keySet()));
                } else if (share_media == SHARE_MEDIA.QQ) {
                    channel = "3";
                    openId = map.get("openid");
                    LogUtils.e("QQ个人信息：" + JSONObject.toJSONString(map.keySet()));
                } else if (share_media == SHARE_MEDIA.SINA) {
                    channel = "4";
                    openId = map.get("id");
                    LogUtils.e("微博个人信息：" + JSONObject.toJSONString(map.keySet()));
                }
                // Runs after any completed auth. For a platform outside these three, channel and
                // openId keep the values from the previous attempt.
                toThirdLogIn();
            } catch (Exception e) {
                // Any exception while reading the map or starting the login shows a failure toast,
                // with the exception message appended when it has one.
                Toast.makeText(mContext, "授权失败" + (TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage()), Toast.LENGTH_SHORT).show();
            }
        }

        // Auth errors and cancellations are ignored without feedback, and the login button stays
        // as it was.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    public void toThirdLogIn() {
        // Created lazily, and the same instance is shared with password login. Results come back
        // through the presenter callbacks implemented here.
        if (loginViewModel == null)
            loginViewModel = new LogInPyViewModel(getActivity(), this, this);
        loginViewModel.logInThird(openId, clienttype, channel);
    }

    private void gotoSubmit() {
        // Validation order: empty phone, phone format, empty password, password format (6–16
        // characters per the message). The first failure shows a toast and returns without any
        // request.
        phone = phoneText.getText().toString().trim();
        phone = phone.replaceAll(" ", "");

        psd = psd_text.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(mContext, "请输入手机号码");
            return;
        } else {
            if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.showShort(mContext, "请输入正确的电话号码");
                return;
            }
        }
        if (TextUtils.isEmpty(psd)) {
            ToastUtils.showShort(mContext, "请输入密码");
            return;
        } else {
            if (!StringUtils.isPassWord(psd)) {
                ToastUtils.showShort(mContext, "请输入6-16位密码");
                return;
            }
        }

        if (loginViewModel == null)
            loginViewModel = new LogInPyViewModel(getActivity(), this, this);
        // Resets the marker so that an earlier third-party attempt does not make logInUserInfo
        // treat this password login as third-party.
        Third = "1";
        //判断是否是首次登录
        btn_login.setClickable(false);
        btn_login.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("clienttype", clienttype);
        // Posts phone and clienttype as form parameters. The string response is parsed on the main
        // thread so the handlers can touch views.
        isFristLoginSubscription = ((PostRequest) OkGo.post(UserUrl.USER_ISFRISTLOGIN).params(map))
                .getCall(StringConvert.create(), RxAdapter.<String>create())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Only status 200 with body code "REGISTERED" continues, passing the
                        // server's firstlogin value into logIn. Any other reply shows the server
                        // message or a server-error toast and restores the button.
                        IsFristLoginBean bean = JSONObject.parseObject(s, IsFristLoginBean.class);
                        if (bean.getStatus() == 200) {//服务端码是200
                            IsFristLoginBean.BodyBean bodyBean = bean.getBody();

                            if ("REGISTERED".equals(bodyBean.getCode())) {//找到
                                String firstlogin = bean.getBody().getData().getFirstlogin();
                                loginViewModel.logIn(phone, psd, clienttype, "1", firstlogin);
                            } else {
                                ToastUtils.showShort(mContext, bodyBean.getMsg());
                                mLoadingView.setVisibility(View.GONE);
                                btn_login.setClickable(true);
                                btn_login.setVisibility(View.VISIBLE);
                            }
                        } else {//服务器异常
                            ToastUtils.showShort(mContext, "服务器异常");
                            mLoadingView.setVisibility(View.GONE);
                            btn_login.setClickable(true);
                            btn_login.setVisibility(View.VISIBLE);
                        }


                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Maps network failures to a timeout message when the exception text names
                        // an unknown host, a socket timeout or a timeout. Otherwise it shows a
                        // generic request-error message.
                        String msg = "请求异常";
                        if (throwable != null) {
                            String error = throwable.getMessage();
                            if (!TextUtils.isEmpty(error)) {
                                if (error.contains("UnknownHostException")
                                        || error.contains("SocketTimeoutException") || error.contains("timeout")
                                        || error.contains("No address associated with hostname") || error.contains("timed out")) {
                                    msg = "请求超时";
                                }
                            }
                        }
                        ToastUtils.showShort(mContext, msg);
                        mLoadingView.setVisibility(View.GONE);
                        btn_login.setClickable(true);
                        btn_login.setVisibility(View.VISIBLE);
                    }
                });

    }

    @Override
    public void requestError(String msg) {
        // Like logInError and requestComplete below, calls the base handler and then swaps the
        // loading view back for a clickable login button.
        super.requestError(msg);
        mLoadingView.setVisibility(View.GONE);
        btn_login.setVisibility(View.VISIBLE);
        btn_login.setClickable(true);
    }

    @Override
    public void logInError() {
        super.logInError();
        mLoadingView.setVisibility(View.GONE);
        btn_login.setVisibility(View.VISIBLE);
        btn_login.setClickable(true);
    }

    @Override
    public void requestComplete() {
        super.requestComplete();
        mLoadingView.setVisibility(View.GONE);
        btn_login.setVisibility(View.VISIBLE);
        btn_login.setClickable(true);
    }

    @Override
    public void getIsRegister(boolean isRegist) {
        // Branches on the flow recorded in isRegister. For forgot-password only a registered
        // number proceeds; for register only an unregistered number proceeds. The number is passed
        // on to the next screen.
        mLoadingView.setVisibility(View.GONE);
        if (isRegister.equals("forgetpwd")) {
            if (isRegist) {
                Intent intent = new Intent(getActivity(), PersonResetPsdActivity.class);
                intent.putExtra("phone", phoneText.getText().toString().trim());
                intent.putExtra("isfrom", "company");
                getActivity().startActivity(intent);
            } else {
                ToastUtils.showShort(mContext, "该手机号未注册");
            }
        } else {
            if (isRegist) {
                ToastUtils.showShort(mContext, "该手机号已注册");
            } else {
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                intent.putExtra("phone", phoneText.getText().toString().trim());
                intent.putExtra("isfrom", "company");
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void logInUserInfo(LoginInPyBean infoBean) {//登录回调
        this.infoBean=infoBean;
        // Restores clickability at once; the success path below may leave this screen.
        btn_login.setClickable(true);

        if (mUpdateUserLocationViewModel == null)
            mUpdateUserLocationViewModel = new UpdateUserLocationPyViewModel(mActivity, this, this);
        // The location update is sent only when the application has a current position; otherwise
        // it is skipped.
        if(MyApplication.getInstance().getMyLatLng()!=null)
        mUpdateUserLocationViewModel.updateUserLocation(MyApplication.getInstance().getMyLatLng().latitude,
                MyApplication.getInstance().getMyLatLng().longitude, infoBean.getUserid(), "0");
        // For third-party login, isbind "0" caches just the token and audit state and opens phone
        // binding with the user id, and "1" does the full save. Any other value, or null, does
        // nothing further.
        if (Third.equals("3")) {//第三方登录如果后台在回调isbind字段为1则表示绑定的是老的账号
            if ("0".equals(infoBean.getIsbind())) {
                mACache.put("access_token", infoBean.getAccess_token());
                mACache.put("verify_state", infoBean.getPaudit());
                Intent intent = new Intent(getActivity(), BindingPhoneActivity.class);
                intent.putExtra("isfrom", "company");
                intent.putExtra("userid", infoBean.getUserid());
                getActivity().startActivity(intent);
            } else if ("1".equals(infoBean.getIsbind())) {
                saveUserInfo();
            }
        } else {
            saveUserInfo();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view models created on demand; each one is null if its flow never ran.
        if (isRegisterPyViewModel != null) {
            isRegisterPyViewModel.onDestroy();
        }
        if (loginViewModel != null) {
            loginViewModel.onDestroy();
        }
        if (mUpdateUserLocationViewModel != null) {
            mUpdateUserLocationViewModel.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending first-login request so that its handlers do not run against
        // destroyed views.
        if (isFristLoginSubscription != null && !isFristLoginSubscription.isUnsubscribed()) {
            isFristLoginSubscription.unsubscribe();
        }
        if (isRegisterPyViewModel != null) {
            isRegisterPyViewModel.onDestroyView();
        }
        if (loginViewModel != null) {
            loginViewModel.onDestroyView();
        }
        if (mUpdateUserLocationViewModel != null) {
            mUpdateUserLocationViewModel.onDestroyView();
        }
    }

    @Override
    public void addUserLogin(String id) {//登录信息记录接口
        // Callback for the login-record request; it only logs the returned id.
        LogUtils.e("新增登录信息成功：" + id);
    }

    private void saveUserInfo() {
        mACache.put("access_token", infoBean.getAccess_token());
        // Caches the session values that the rest of the app reads. For a third-party login, phone
        // holds whatever the phone field contained at the time of the tap, possibly empty.
        mACache.put("my_user_id", infoBean.getUserid());
        mACache.put("user_phone", phone);
        mACache.put("verify_state", infoBean.getPaudit());
        mACache.put("entid", infoBean.getEntid());
        // Registers the user id as the push alias, with no tags.
        JPushInterface.setAliasAndTags(mContext, infoBean.getUserid(), null, new JPushTagAliasCallBack());
        // Broadcasts the login on the app's RxBus under the "LOGIN_SUCCESS" tag.
        RxBus.get().post("LOGIN_SUCCESS", "登录成功");
        // Role mapping: an empty isagent or "0" caches the enterprise role and "1" caches agent.
        // Any other non-empty value leaves user_role untouched.
        if (!TextUtils.isEmpty(infoBean.getIsagent())) {//0为企业，1为代办员
            if ("0".equals(infoBean.getIsagent())) {
                mACache.put("user_role", "" + UserRole.enterprise.getRole());
            } else if ("1".equals(infoBean.getIsagent())) {
                mACache.put("user_role", "" + UserRole.agent.getRole());
            }
        } else {
            //默认0或者null等
            mACache.put("user_role", "" + UserRole.enterprise.getRole());
        }
        // An empty or "0" entid opens the company-info screen in "login" mode. Otherwise home
        // opens in a cleared new task so the login screens leave the back stack.
        if (TextUtils.isEmpty(infoBean.getEntid()) || "0".equals(infoBean.getEntid())) {
            Intent intent = new Intent(getActivity(), IncUserInfoActivity.class);
            intent.putExtra("isForm", "login");
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Forwards the isToReallyMeUrl flag from this fragment's arguments to the home screen,
            // only when it is true.
            if (getArguments() != null && getArguments().getBoolean("isToReallyMeUrl", false)) {
                Bundle b = new Bundle();
                b.putBoolean("isToReallyMeUrl", true);
                intent.putExtras(b);
            }
            startActivity(intent);
        }
    }
}
