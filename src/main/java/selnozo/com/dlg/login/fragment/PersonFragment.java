/*
 * Runs a login screen that supports phone-and-password login and third-party login through WeChat,
 * QQ and Weibo, plus register and reset-password entry points. A password login first posts the
 * phone to the first-login endpoint, then passes its firstlogin flag to LogInPyViewModel.logIn; a
 * third-party login gets an id from the Umeng platform info and calls logInThird. Both paths
 * report back through logInUserInfo, which either opens phone binding or caches the session in
 * saveUserInfo and opens HomeActivity. The fields phone, Third, isRegister and infoBean carry
 * state between a click and the later asynchronous callbacks. The view models and the pending
 * request are released in onDestroyView and onDestroy.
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
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.ContentWithSpaceEditText;
import com.lanvovia.data.user.model.IsFristLoginBean;
import com.lanvovia.data.user.model.LoginInPyBean;
import com.lanvovia.data.user.url.UserUrl;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.user.IsRegisterPyViewModel;
import com.lanvovia.viewmodel.user.LogInPyViewModel;
import com.lanvovia.viewmodel.user.UpdateUserLocationPyViewModel;
import com.lanvovia.viewmodel.user.presenter.AddUserLoginPresenter;
import com.lanvovia.viewmodel.user.presenter.IsRegisterPyPresenter;
import com.lanvovia.viewmodel.user.presenter.LogInPyPresenter;
import com.example.umengshare.UmengShareUtil;
import com.http.okgo.OkGo;
import com.http.okgo.convert.StringConvert;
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

public class PersonFragment extends BaseFragment
        implements View.OnClickListener, IsRegisterPyPresenter,LogInPyPresenter,AddUserLoginPresenter {

    private ContentWithSpaceEditText phoneText;
    private EditText psd_text;
    private CheckBox eye;
    private TextView tv_regist;
    private TextView tv_forget_pwd;
    private Button btn_login;
    private ImageView qq;
    private ImageView weiXin;
    private ImageView weiBo;
    /**
     * Phone number with all spaces removed, refreshed on each click; saveUserInfo caches it as
     * user_phone.
     */
    private String phone;
    /**
     * Set to "forgetpwd" or "zhuce" just before an IsRegister call so getIsRegister knows which
     * screen the answer applies to.
     */
    String isRegister;
    private LoadingView mLoadingView;
    /**
     * Third-party account id and its channel code ("2" WeChat, "3" QQ, "4" Weibo), filled in
     * onComplete and sent by toThirdLogIn.
     */
    private String openId;
    private String channel;
    /**
     * Starts as "1", is set to "3" in thirdLogin and back to "1" by a password login.
     * logInUserInfo reads it to decide whether the account-binding check applies.
     */
    String Third = "1";
    //友盟
    private UMAuthListener mUMAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
        }

        // Maps the platform to a channel code and the key that holds its id: WeChat uses
        // "unionid", QQ "openid" and Weibo "id". Any exception during this or the login call is
        // caught and shown as an authorization-failed toast.
        @Override
        public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
            try {
                if (shareMedia == SHARE_MEDIA.WEIXIN) {
                    channel = "2";
                    openId = map.get("unionid");
                    LogUtils.e("微信个人信息：" + openId);
                } else if (shareMedia == SHARE_MEDIA.QQ) {
                    channel = "3";
                    openId = map.get("openid");
                    LogUtils.e("QQ个人信息：" + openId);
                } else if (shareMedia == SHARE_MEDIA.SINA) {
                    channel = "4";
                    openId = map.get("id");
                    LogUtils.e("微博个人信息：" + openId);
                }
                toThirdLogIn();
            } catch (Exception e) {
                Toast.makeText(mContext, "授权失败" + (TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage()), Toast.LENGTH_SHORT).show();
            }
        }

        // Error and cancel need no UI reset, because thirdLogin never hides the login button or
        // shows the loading view.
        @Override
        public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia, int i) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_py_person, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        phoneText = view.findViewById(R.id.phone_text);
        psd_text = view.findViewById(R.id.psd_text);
        eye = view.findViewById(R.id.eye);
        tv_regist = view.findViewById(R.id.tv_regist);
        tv_forget_pwd = view.findViewById(R.id.tv_forget_pwd);
        btn_login = view.findViewById(R.id.btn_login);
        qq = view.findViewById(R.id.qq);
        weiXin = view.findViewById(R.id.weixin);
        weiBo = view.findViewById(R.id.weibo);
        mLoadingView = view.findViewById(R.id.loading_view);
        // The loading view and the login button swap visibility while a password login is in
        // flight.
        mLoadingView.setVisibility(View.GONE);
        btn_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        weiBo.setOnClickListener(this);
        qq.setOnClickListener(this);
        weiXin.setOnClickListener(this);
        // A checked eye box shows the password in plain text and an unchecked one masks it.
        eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    psd_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    psd_text.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation method is
                // swapped.
                psd_text.setSelection(psd_text.getText().toString().length());
            }
        });
    }

    private IsRegisterPyViewModel isRegisterPyViewModel;
    private IsRegisterPyViewModel viewModel;
    private LogInPyViewModel loginViewModel;
    private UpdateUserLocationPyViewModel mUpdateUserLocationViewModel;
    /**
     * Result of the last successful login, kept so saveUserInfo can read it after logInUserInfo
     * decides to save.
     */
    private LoginInPyBean infoBean;

    @Override
    public void onClick(View v) {
        // The field may contain spacing characters, so they are stripped before validation, e.g.
        // "138 1234 5678" becomes "13812345678".
        phone = phoneText.getText().toString().trim();
        phone = phone.replaceAll(" ","");
        // With an empty phone the reset screen opens directly; otherwise a valid phone is checked
        // against the server, and getIsRegister routes the answer.
        if (v.getId() == R.id.tv_forget_pwd) {
            if (TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(getActivity(), PersonResetPsdActivity.class);
                intent.putExtra("isfrom", "person");
                getActivity().startActivity(intent);
            } else {
                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtils.showShort(mContext, "请输入正确的电话号码");
                    return ;
                }
                isRegister = "forgetpwd";
                if (isRegisterPyViewModel == null) {
                    isRegisterPyViewModel = new IsRegisterPyViewModel(mContext, this,this);
                }
                isRegisterPyViewModel.IsRegister(phone);
            }
        }
        // Same pattern as forget-password, but getIsRegister opens registration only when the
        // phone is not yet registered.
        if (v.getId() == R.id.tv_regist) {
            phone = phoneText.getText().toString().trim();
            phone = phone.replaceAll(" ","");
            if (TextUtils.isEmpty(phone)) {
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                intent.putExtra("isfrom", "person");
                getActivity().startActivity(intent);
            } else {
                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtils.showShort(mContext, "请输入正确的电话号码");
                    return ;
                }
                isRegister = "zhuce";
                if (isRegisterPyViewModel == null) {
                    isRegisterPyViewModel = new IsRegisterPyViewModel(mContext, this,this);
                }
                isRegisterPyViewModel.IsRegister(phone);
            }
        }
        // The view ids differ, so only one branch of this chain or the two checks above runs for a
        // click; isFastDoubleClick keeps rapid taps from starting duplicate logins.
        if (v.getId() == R.id.btn_login) {
            if(!isFastDoubleClick()){
                gotoSubmit();
            }
        }else if( v.getId() == R.id.weixin){
            thirdLogin(SHARE_MEDIA.WEIXIN);
        }else if( v.getId() == R.id.qq){
            thirdLogin(SHARE_MEDIA.QQ);
        }else if( v.getId() == R.id.weibo){
            thirdLogin(SHARE_MEDIA.SINA);
        }
    }

    /**
     * Marks the attempt as third-party before the asynchronous platform call, so logInUserInfo
     * applies the binding check to whatever login result comes back.
     */
    public void thirdLogin(SHARE_MEDIA media) {
        if(!isFastDoubleClick()){
            Third = "3";
            // Platform info arrives later in mUMAuthListener.onComplete, which then calls
            // toThirdLogIn.
            UmengShareUtil.Builder(mActivity).getPlatformInfo(media, mUMAuthListener);
        }
    }

    /**
     * Shares the lazily created loginViewModel with the password path; its success and failure
     * reach logInUserInfo and logInError.
     */
    public void toThirdLogIn() {
        if (loginViewModel == null) {
            loginViewModel = new LogInPyViewModel(getActivity(), this, this);
        }
        loginViewModel.logInThird(openId, "0", channel);
    }

    //    登录请求
    private String psd;
    /**
     * Kept so onDestroyView can cancel a first-login request whose callbacks would otherwise touch
     * destroyed views.
     */
    private Subscription mFirstLoginSubscription;

    /**
     * Checks run in order: phone present, phone format, password present, then the password rule;
     * the first failure shows a toast and nothing is sent.
     */
    private void gotoSubmit() {
        phone = phoneText.getText().toString().trim();
        phone = phone.replaceAll(" ","");
        psd = psd_text.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(mContext, "请输入手机号码");
        }else {
            if (!StringUtils.isPhoneNumber(phone)) {
                ToastUtils.showShort(mContext, "请输入正确的电话号码");
                return;
            }
            if (TextUtils.isEmpty(psd)) {
                ToastUtils.showShort(mContext, "请输入密码");
            }else {
                if (!(StringUtils.isPassWord(psd))) {
                    ToastUtils.showShort(mContext, "请输入6-16位密码");
                }else {
                    if (loginViewModel == null) {
                        loginViewModel = new LogInPyViewModel(getActivity(), this, this);
                    }
                    // Resets the flag so a previous third-party attempt does not send this
                    // password login into the binding branch.
                    Third = "1";
                    // The button stays hidden until a failure callback or requestComplete restores
                    // it.
                    btn_login.setClickable(false);
                    btn_login.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);

                    HashMap<String,String> map = new HashMap<>();
                    map.put("phone",phone);
                    map.put("clienttype", "0");
                    // Posts phone and clienttype "0" to the first-login endpoint; callbacks run on
                    // the main thread because they change views.
                    mFirstLoginSubscription = OkGo.<String>post(UserUrl.USER_ISFRISTLOGIN)
                            .params(map)
                            .getCall(StringConvert.create(), RxAdapter.<String>create())
                            .doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                }
                            }).observeOn(AndroidSchedulers.mainThread())//指定Subscriber的回调发生在主线程
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String data) {
                                 IsFristLoginBean bean = JSONObject.parseObject(data,IsFristLoginBean.class);
                                   // Only status 200 with body code "REGISTERED" continues to the
                                   // real login, passing the server's firstlogin value through;
                                   // any other code shows the server message and restores the
                                   // button.
                                   if(bean.getStatus() == 200){
                                       IsFristLoginBean.BodyBean bodyBean = bean.getBody();
                                       if("REGISTERED".equals(bodyBean.getCode())){
                                           String firstlogin = bean.getBody().getData().getFirstlogin();
                                           loginViewModel.logIn(phone,psd,"0","1",firstlogin);
                                       }else {
                                           ToastUtils.showShort(mContext, bodyBean.getMsg());
                                           mLoadingView.setVisibility(View.GONE);
                                           btn_login.setClickable(true);
                                           btn_login.setVisibility(View.VISIBLE);
                                       }
                                   }else {
                                       ToastUtils.showShort(mContext, "服务器异常");
                                       mLoadingView.setVisibility(View.GONE);
                                       btn_login.setClickable(true);
                                       btn_login.setVisibility(View.VISIBLE);
                                   }
                                }
                            },new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Picks the toast from the error text: a message containing
                                    // "timeout", "timed out", "SocketTimeoutException",
                                    // "UnknownHostException" or "No address associated with
                                    // hostname" gives the timeout text, anything else or a null
                                    // throwable the generic request-error text.
                                    String msg = "请求异常";
                                    if (throwable != null) {
                                        String error = throwable.getMessage();
                                        if (!TextUtils.isEmpty(error) && (error.contains("UnknownHostException")
                                                || error.contains("SocketTimeoutException")
                                                || error.contains("timeout")
                                                || error.contains("No address associated with hostname")
                                                || error.contains("timed out")))
                                            msg = "请求超时";
                                    }
                                    ToastUtils.showShort(mContext, msg);
                                    mLoadingView.setVisibility(View.GONE);
                                    btn_login.setClickable(true);
                                    btn_login.setVisibility(View.VISIBLE);
                                }});
                }
            }
        }
    }


    /**
     * requestError, logInError and requestComplete each hide the loading view and restore the
     * login button after the base handling.
     */
    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        mLoadingView.setVisibility(View.GONE);
        btn_login.setClickable(true);
        btn_login.setVisibility(View.VISIBLE);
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

    /**
     * Hides the loading view, then routes by isRegister: forgetpwd opens the reset screen only for
     * a registered phone, while the register branch opens registration only for an unregistered
     * one; the other case shows a toast.
     */
    @Override
    public void getIsRegister(boolean isRegist) {
        mLoadingView.setVisibility(View.GONE);
        if (isRegister.equals("forgetpwd")) {
            if (isRegist == true) {
                Intent intent = new Intent(getActivity(), PersonResetPsdActivity.class);
                intent.putExtra("phone", phoneText.getText().toString().trim());
                intent.putExtra("isfrom", "person");
                getActivity().startActivity(intent);
            } else {
                ToastUtils.showShort(mContext, "该手机号未注册");
            }
        } else {
            if (isRegist == true) {
                ToastUtils.showShort(mContext, "该手机号已注册");
            } else {
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                intent.putExtra("phone", phoneText.getText().toString().trim());
                intent.putExtra("isfrom", "person");
                getActivity().startActivity(intent);
            }
        }
    }


    @Override
    public void logInUserInfo(LoginInPyBean infoBean) {
        this.infoBean = infoBean;
        // Only clickability is restored here; the loading view and button visibility are left to
        // the other callbacks.
        btn_login.setClickable(true);

        if (mUpdateUserLocationViewModel == null) {
            mUpdateUserLocationViewModel = new UpdateUserLocationPyViewModel(mActivity, this,this);
        }

        // Location is reported only when the application already holds one, keyed by the new user
        // id.
        if (MyApplication.getInstance().getMyLatLng() != null) {
            mUpdateUserLocationViewModel.updateUserLocation(
                    MyApplication.getInstance().getMyLatLng().latitude,
                    MyApplication.getInstance().getMyLatLng().longitude,
                    infoBean.getUserid(),
                    "0");
        }

        // For third-party logins, isbind "0" caches only the token and verify state and opens
        // phone binding with the user id; "1" saves the full session; any other value does
        // nothing. Password logins always save.
        if(Third.equals("3")){
            if("0".equals(infoBean.getIsbind())){
                mACache.put("access_token", infoBean.getAccess_token());
                mACache.put("verify_state", infoBean.getPaudit());
                Intent intent = new Intent(getActivity(), BindingPhoneActivity.class);
                intent.putExtra("isfrom", "person");
                intent.putExtra("userid", infoBean.getUserid());
                getActivity().startActivity(intent);
            }else if("1".equals(infoBean.getIsbind())){
                saveUserInfo();
            }
        }else {
            saveUserInfo();
        }
    }

    /**
     * Releases each view model that was created; any that were never lazily built stay null and
     * are skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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

    /**
     * Cancels the first-login request first, then forwards the view teardown to each created view
     * model.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFirstLoginSubscription != null && !mFirstLoginSubscription.isUnsubscribed()) {
            mFirstLoginSubscription.unsubscribe();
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

    /**
     * Only logs the server reply; nothing else depends on it.
     */
    @Override
    public void addUserLogin(String str) {
        LogUtils.e("新增登录信息成功："+str);
    }

    /**
     * Caches the token, phone, user id, the employee role value and the verify state, then sets
     * the JPush alias to the user id with no tags.
     */
    private void saveUserInfo() {
        mACache.put("access_token", infoBean.getAccess_token());
        mACache.put("user_phone", phone);
        mACache.put("my_user_id", infoBean.getUserid());
        mACache.put("user_role", "" + UserRole.employee.getRole());
        mACache.put("verify_state", infoBean.getPaudit());
        JPushInterface.setAliasAndTags(mContext, infoBean.getUserid(), null, new JPushTagAliasCallBack());
        // Other subscribers listening on "LOGIN_SUCCESS" are told before the home screen opens.
        RxBus.get().post("LOGIN_SUCCESS", "登录成功");
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TASK with NEW_TASK empties the task so the login screens are not left on the back
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Forwards the isToReallyMeUrl flag from this fragment's arguments so the home screen
        // receives it.
        if (getArguments() != null && getArguments().getBoolean("isToReallyMeUrl", false)) {
            Bundle b = new Bundle();
            b.putBoolean("isToReallyMeUrl", true);
            intent.putExtras(b);
        }
        startActivity(intent);
    }

}
