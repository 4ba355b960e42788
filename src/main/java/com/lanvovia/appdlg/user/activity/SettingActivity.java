/*
 * Shows the settings screen: the app version, the current size of the ACache store, and rows for
 * password change, real-name verification, the user agreement page, the about page, a support
 * phone call and logout. Clearing the cache wipes ACache but first reads a fixed set of login and
 * profile keys and writes them back, so the user stays signed in. Logout asks for confirmation in
 * an AlertView, then calls LogOutPyViewModel.logOut with the stored access token. The view model
 * answers through logOut, requestError or logInError, and each of them runs the same local
 * sign-out: drop cookies, remove the login keys, restart HomeActivity in a new task, reset the
 * push alias, log out of HXOperationHelper and post LOGOUT_SUCCESS.
 */
package com.lanvovia.appdlg.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.sys.SystemUtil;
import com.common.utils.DialogUtils;
import com.common.utils.RxBus;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.hxim.HXOperationHelper;
import com.lanvovia.appdlg.jpush.JPushTagAliasCallBack;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.user.model.LoginOutBean;
import com.lanvovia.data.user.model.UserAttributeInfoBean;
import com.lanvovia.viewmodel.key.H5WebType;
import com.lanvovia.viewmodel.user.LogOutPyViewModel;
import com.lanvovia.viewmodel.user.presenter.LogOutPyPresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.text.DecimalFormat;

import rx.functions.Action1;

public class SettingActivity extends BaseActivity implements View.OnClickListener, LogOutPyPresenter {

    private TextView mTvVersionName;
    private LinearLayout mLlChangepwd;
    private LinearLayout mLlClearCache;
    private LinearLayout mLlUserAgreement;
    private LinearLayout mLlAboutUs;
    private Button mBtExit;
    private TextView mTvCache;
    /**
     * Text built once in initView from the measured cache size, for example "500KB" or "3.5MB".
     */
    private String cacheSize;
    /**
     * Created in initData with this activity as every constructor argument, so its results come
     * back to the LogOutPyPresenter callbacks below.
     */
    private LogOutPyViewModel logOutViewModel;
    /**
     * Kept as a field so onKeyDown can close the logout confirmation with the back key.
     */
    private AlertView alertView;
    private LinearLayout mLlPeopleName;
    private LinearLayout mLlCallKeFu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_user_setting);
        // Order matters: initData and initListener use the views that initView looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTvVersionName = (TextView) findViewById(R.id.tv_version_name);
        mLlChangepwd = (LinearLayout) findViewById(R.id.ll_changepwd);
        mLlPeopleName = (LinearLayout) findViewById(R.id.ll_people_name);
        mLlClearCache = (LinearLayout) findViewById(R.id.ll_clear_cache);
        mTvCache = (TextView) findViewById(R.id.tv_cache);
        mLlUserAgreement = (LinearLayout) findViewById(R.id.ll_user_agreement);
        mLlAboutUs = (LinearLayout) findViewById(R.id.ll_about_us);
        mBtExit = (Button) findViewById(R.id.bt_exit);
        mLlCallKeFu = (LinearLayout) findViewById(R.id.ll_call_kefu);
        // The size is divided by 1024 with integer division, so the remainder is dropped. Above
        // 1024 KB it is shown in MB with one decimal, otherwise in whole KB. Example: 3670016 /
        // 1024 = 3584 KB, and 3584 / 1024.0 gives "3.5MB". 512000 / 1024 gives "500KB". Exactly
        // 1024 KB still shows "1024KB" because the test is strict.
        long DataSize = ACache.get(this).getCacheSize() / 1024;
        if (DataSize > 1024) {
            DecimalFormat df = new DecimalFormat("0.0");
            cacheSize = df.format(DataSize / 1024.0) + "MB";
        } else {
            cacheSize = DataSize+"KB";
        }
        mTvCache.setText(cacheSize);
    }


    private void initData() {
        getToolBarHelper().setToolbarTitle("设置");
        mTvVersionName.setText(SystemUtil.getVersionName(this));
        logOutViewModel = new LogOutPyViewModel(this, this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before initData has created the model.
        if (logOutViewModel != null) {
            logOutViewModel.onDestroy();
        }
    }

    private void initListener() {
        mLlChangepwd.setOnClickListener(this);
        mLlPeopleName.setOnClickListener(this);
        mLlClearCache.setOnClickListener(this);
        mLlUserAgreement.setOnClickListener(this);
        mLlAboutUs.setOnClickListener(this);
        mBtExit.setOnClickListener(this);
        mLlCallKeFu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each id below is one of the views registered in initListener; any other id does nothing.
        int i = v.getId();
        if (i == R.id.ll_changepwd) {
            LogUtils.d("点击修改密码");
            // The password screen is not opened here; an event with tag LOGIN_RXBUS is posted on
            // RxBus for whatever subscribes to it.
            RxBus.get().post("LOGIN_RXBUS", "去修改密码");

        } else if (i == R.id.ll_people_name) {
            //实名认证
            LogUtils.d("点击实名认证");
            // verify_state "0" or "3" opens VerifyNameTypeActivity, "2" opens VerifyNameActivity
            // and "1" only shows a toast. A missing key or any other value does nothing.
            if ("0".equals(mACache.getAsString("verify_state"))) {
                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
            }
            if ("1".equals(mACache.getAsString("verify_state"))) {
                ToastUtils.showShort(mContext, "身份认证中,请稍候");
            } else {
                if ("2".equals(mACache.getAsString("verify_state"))) {
                    ActivityNavigator.navigator().navigateTo(VerifyNameActivity.class);
                }
                if ("3".equals(mACache.getAsString("verify_state"))) {
                    ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                }
            }

        } else if (i == R.id.ll_clear_cache) {
            LogUtils.d("点击清理缓存");
            //登陆保存
            String my_user_id = mACache.getAsString("my_user_id");
            UserAttributeInfoBean user_bean = (UserAttributeInfoBean) mACache.getAsObject("my_user_info");
            String mUserTelePhone = mACache.getAsString("user_phone");
            String mUserName = mACache.getAsString("name");
            String mUserImage = mACache.getAsString("user_logo");
            String userRole;
            // A missing user_role is stored back as "0".
            if (mACache.getAsString("user_role") == null) {
                userRole = "0";
            } else {
                userRole = mACache.getAsString("user_role");
            }
            String verify_state = mACache.getAsString("verify_state");
            String name_number = mACache.getAsString("name_number");
            String sex = mACache.getAsString("3");
            Boolean switchRole = mACache.getAsBoolean("user_switch_role");
            String preference_user_setting = mACache.getAsString("preference_user_setting");
            String access_token = mACache.getAsString("access_token");
            String entid = mACache.getAsString("entid");
            String nick_name = mACache.getAsString("nick_name");
            // After the clear, every saved key is put back. verify_state defaults to "0",
            // name_number to "" and user_switch_role to true when they were absent; the other keys
            // are written back exactly as read.
            mACache.clear();
            mACache.put("my_user_id", my_user_id);
            mACache.put("my_user_info", user_bean);
            mACache.put("user_phone", mUserTelePhone);
            mACache.put("name", mUserName);
            mACache.put("verify_state", verify_state == null ? "0" : verify_state);
            mACache.put("user_logo", mUserImage);
            mACache.put("user_role", userRole);
            mACache.put("name_number", name_number == null ? "" : name_number);
            mACache.put("3", sex);
            mACache.put("user_switch_role", Boolean.valueOf(switchRole == null ? true : switchRole));
            mACache.put("preference_user_setting", preference_user_setting);
            mACache.put("access_token", access_token);
            mACache.put("entid", entid);
            mACache.put("nick_name", nick_name);
            // The label is set to "0KB" without measuring the cache again, although the restored
            // keys are stored again.
            mTvCache.setText("0KB");

        } else if (i == R.id.ll_user_agreement) {
            LogUtils.d("点击用户协议");

            Bundle bundleH5 = new Bundle();
            bundleH5.putString("TITLE_NAME", H5WebType.agreement.getName());
            bundleH5.putString("H5_URL", CommonUrl.H5_USERLICENSE_URL);
            ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundleH5);

        } else if (i == R.id.ll_about_us) {
            LogUtils.d("点击关于我们");
            ActivityNavigator.navigator().navigateTo(AboutUsAtivity.class);

        } else if (i == R.id.bt_exit) {
            LogUtils.d("退出");
            //弹出单获取、选择 AlertView
            alertView = new AlertView("提示", "确定退出登录？", "取消", null,
                    new String[]{"确定"},
                    this, AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position != -1) {
                                //点了确定
                                dialog = DialogUtils.showLoadingDialog(SettingActivity.this);
                                // The token is read fresh from ACache at click time, not from a
                                // value cached in this activity.
                                logOutViewModel.logOut(ACache.get(mContext).getAsString("access_token"));
                            }
                        }
                    });
            alertView.show();
        } else if (i == R.id.ll_call_kefu) {
            // Goes through callPhone, so the call only starts once the CALL_PHONE permission is
            // granted.
            callPhone("4000000000");
        }
    }

    /**
     * Runs the full local sign-out, the same as logOut, so the user ends up signed out even when
     * the server reports a login error.
     */
    @Override
    public void logInError() {
        LogUtils.d("收到退出登录成功");

        //返回时，去清除 cookie
        boolean isSuccess = MApp.getCookieStore().removeAllCookie();
        if (isSuccess) {
            LogUtils.d("清除 cookie 成功");
        }
        // These twelve keys are removed; name_number and user_switch_role, which the cache-clear
        // path keeps, are left in place.
        ACache.get(mContext).remove("my_user_id");
        ACache.get(mContext).remove("my_user_info");
        ACache.get(mContext).remove("user_phone");
        ACache.get(mContext).remove("name");
        ACache.get(mContext).remove("user_logo");
        ACache.get(mContext).remove("user_role");
        ACache.get(mContext).remove("preference_user_setting");
        ACache.get(mContext).remove("verify_state");
        ACache.get(mContext).remove("access_token");
        ACache.get(mContext).remove("entid");
        ACache.get(mContext).remove("3");
        ACache.get(mContext).remove("nick_name");

        // NEW_TASK together with CLEAR_TASK ends every activity in the current task, this one
        // included, and starts HomeActivity as the new root.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The push alias is reset through JPush, and JPushTagAliasCallBack receives the outcome.
        JPushInterface.setAlias(this, "", new JPushTagAliasCallBack());
        HXOperationHelper.getInstance(MApp.getInstance().getApplicationContext()).logout();
        // Other screens listening on RxBus for LOGOUT_SUCCESS learn about the sign-out here.
        RxBus.get().post("LOGOUT_SUCCESS", "退出登录成功");
    }


    /**
     * After the base error handling, a failed logout request still signs the user out locally,
     * with the same steps as logOut.
     */
    @Override
    public void requestError(String error) {
        super.requestError(error);
        LogUtils.d("收到退出登录成功");

        //返回时，去清除 cookie
        boolean isSuccess = MApp.getCookieStore().removeAllCookie();
        if (isSuccess) {
            LogUtils.d("清除 cookie 成功");
        }
        ACache.get(mContext).remove("my_user_id");
        ACache.get(mContext).remove("my_user_info");
        ACache.get(mContext).remove("user_phone");
        ACache.get(mContext).remove("name");
        ACache.get(mContext).remove("user_logo");
        ACache.get(mContext).remove("user_role");
        ACache.get(mContext).remove("preference_user_setting");
        ACache.get(mContext).remove("verify_state");
        ACache.get(mContext).remove("access_token");
        ACache.get(mContext).remove("entid");
        ACache.get(mContext).remove("3");
        ACache.get(mContext).remove("nick_name");

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        JPushInterface.setAlias(this, "", new JPushTagAliasCallBack());
        HXOperationHelper.getInstance(MApp.getInstance().getApplicationContext()).logout();
        RxBus.get().post("LOGOUT_SUCCESS", "退出登录成功");
    }

    /**
     * Success path of LogOutPyViewModel.logOut; the returned bean is not read.
     */
    @Override
    public void logOut(LoginOutBean loginOutBean) {
        LogUtils.d("收到退出登录成功");

        //返回时，去清除 cookie
        boolean isSuccess = MApp.getCookieStore().removeAllCookie();
        if (isSuccess) {
            LogUtils.d("清除 cookie 成功");
        }
        ACache.get(mContext).remove("my_user_id");
        ACache.get(mContext).remove("my_user_info");
        ACache.get(mContext).remove("user_phone");
        ACache.get(mContext).remove("name");
        ACache.get(mContext).remove("user_logo");
        ACache.get(mContext).remove("user_role");
        ACache.get(mContext).remove("preference_user_setting");
        ACache.get(mContext).remove("verify_state");
        ACache.get(mContext).remove("access_token");
        ACache.get(mContext).remove("entid");
        ACache.get(mContext).remove("3");
        ACache.get(mContext).remove("nick_name");

        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        JPushInterface.setAlias(this, "", new JPushTagAliasCallBack());
        HXOperationHelper.getInstance(MApp.getInstance().getApplicationContext()).logout();
        RxBus.get().post("LOGOUT_SUCCESS", "退出登录成功");
    }

    /**
     * 打电话
     *
     * @param phone
     */
    private void callPhone(final String phone) {
        // Rxpermission 的使用
        RxPermissions rxpermissions = new RxPermissions(SettingActivity.this);
        // 可以同时请求多个权限, 最后的结果都在 Observable<Boolean> 最终确定
        rxpermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
            // The lint check is suppressed because the permission is granted at run time through
            // RxPermissions before ACTION_CALL starts.
            @SuppressLint("MissingPermission")
            @Override
            public void call(Boolean aBoolean) {
                // true means CALL_PHONE was granted; the call is then placed straight away, with
                // no dialer screen. Otherwise a toast asks the user to allow the permission.
                if (aBoolean) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false;
        if(keyCode == KeyEvent.KEYCODE_BACK ){
            // While the logout confirmation is visible, the back key only closes it and the event
            // counts as handled. Otherwise the default back handling runs.
            if(alertView!=null&&alertView.isShowing()){
                alertView.dismiss();
                isDown = true;
            }else {
                isDown = super.onKeyDown(keyCode,event);
            }
        }else {
            isDown = super.onKeyDown(keyCode,event);
        }
        return isDown;
    }
}
