/*
 * Settings screen for a signed-in user. It shows the app version and the cache size, and offers
 * enterprise verification, cache clearing that keeps the session keys, the user agreement, the
 * about page, a support call and logout. onCreate builds the views, fills them, wires every row to
 * the single onClick, and then requests the enterprise user details, which arrive in
 * getEnterpriceUserInfo and are later passed to the verification screen. Logout runs from a
 * confirmation dialog to a loading dialog to logOutViewModel.logOut with the cached access token,
 * then to one of three callbacks (logOut, logInError, requestError). Each of those callbacks
 * clears cookies, removes the session keys from ACache, returns to HomeActivity, resets the push
 * alias, logs out the HX helper and posts LOGOUT_SUCCESS on RxBus.
 */
package com.lanvovia.appdlg.user.activity;

import android.Manifest;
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
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.user.model.LoginOutBean;
import com.lanvovia.data.user.model.UserAttributeInfoBean;
import com.lanvovia.data.user.model.UserInfoDataBean;
import com.lanvovia.viewmodel.key.H5WebType;
import com.lanvovia.viewmodel.user.EnterpriceUserInfoViewModel;
import com.lanvovia.viewmodel.user.LogOutPyViewModel;
import com.lanvovia.viewmodel.user.presenter.EnterpriseUserInfoPresenter;
import com.lanvovia.viewmodel.user.presenter.LogOutPyPresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * Implements both presenter interfaces so the two view models created here report their results
 * back into this activity.
 */
public class IncSettingActivity extends BaseActivity implements View.OnClickListener,LogOutPyPresenter ,EnterpriseUserInfoPresenter{

    private LinearLayout mLlChangepwd,mLlClearCache,mLlAboutUs,mLlPeopleName,mLlCallKeFu;
    private Button mBtExit;
    private LogOutPyViewModel logOutViewModel;
    private AlertView alertView;
    private TextView mTvVersionName, mTvCache;
    private String cacheSize;
    private EnterpriceUserInfoViewModel enterpriceUserInfoViewModel;
    /**
     * Stays null until getEnterpriceUserInfo runs, so tapping the verification row before the
     * detail request returns passes a null "bean" extra.
     */
    private UserInfoDataBean enterpriceUserInfoBean;
    private LinearLayout mLlUserAgreement;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_page_user_setting);
        // initView must run first, because initData and initListener dereference the view fields
        // it assigns.
        initView();
        initData();
        initListener();
        initNetForUserInfo();
    }

    private void initNetForUserInfo() {
        enterpriceUserInfoViewModel = new EnterpriceUserInfoViewModel(mContext,this);
        // The user id comes from the "my_user_id" cache entry written at login and cleared by
        // every logout callback below.
        enterpriceUserInfoViewModel.getEnterpriceUserDetail(ACache.get(mContext).getAsString("my_user_id"));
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
    }

    private void initData() {
        getToolBarHelper().setToolbarTitle("设置");
        mTvVersionName.setText(SystemUtil.getVersionName(this));
        // Results of the logout request come back through the LogOutPyPresenter methods
        // implemented below.
        logOutViewModel = new LogOutPyViewModel(this, this, this);
        // The cache size is treated as bytes and divided down with integer division, for example
        // 3,500,000 bytes gives 3417 KB, which is over 1024, so 3417 / 1024 shows "3MB". Exactly
        // 1024 KB still shows "1024KB".
        long size = ACache.get(this).getCacheSize() / 1024;
        if (size > 1024) {
            cacheSize = size / 1024 + "MB";
        } else {
            cacheSize = size + "KB";
        }
        mTvCache.setText(cacheSize);

        // A verify_state of "1" or "2" hides the verification row. A null or any other value
        // leaves it visible.
        String auditStatus = mACache.getAsString("verify_state");
        if (auditStatus!=null){
            if (auditStatus.equals("1") || auditStatus.equals("2")) {
                mLlPeopleName.setVisibility(View.GONE);
            }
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
        // All rows share this handler, so the branch is chosen by the clicked view's id.
        int id = v.getId();
        if (id == R.id.ll_changepwd) {
            //点击修改密码
            LogUtils.d("点击修改密码");
            // This screen does no navigation itself. It only posts on the LOGIN_RXBUS tag, and
            // whatever subscribes to that tag acts on it.
            RxBus.get().post("LOGIN_RXBUS","去修改密码" );
        } else if (id == R.id.ll_people_name) {
            //点击企业认证
            LogUtils.d("点击企业认证");
            Intent intent = new Intent(this,VerificationInfoActivity.class);
            // The "where" extra is set to "settings" so the target screen can tell this launch
            // apart from the one made by the license flow.
            intent.putExtra("bean",enterpriceUserInfoBean);
            intent.putExtra("where","settings");
            ActivityNavigator.navigator().navigateTo(VerificationInfoActivity.class,intent);
        } else if (id == R.id.ll_clear_cache) {
            //点击清理缓存
            LogUtils.d("点击清理缓存");
            // Every session value is read out before the cache is wiped, then written back.
            // Without this snapshot the clear would also log the user out locally. user_role falls
            // back to "3" when absent, so after a clear it is always stored.
            String userId = mACache.getAsString("my_user_id");
            UserAttributeInfoBean userInfo = (UserAttributeInfoBean) mACache.getAsObject("my_user_info");
            String userPhone = mACache.getAsString("user_phone");
            String name = mACache.getAsString("name");
            String userLogo = mACache.getAsString("user_logo");
            String userRole = mACache.getAsString("user_role")==null?"3":mACache.getAsString("user_role");
            String verifyState = mACache.getAsString("verify_state");
            String isPrerference = mACache.getAsString("preference_user_setting");
            String access_token = mACache.getAsString("access_token");
            String entId = mACache.getAsString("entid");
            String nickName = mACache.getAsString("nick_name");
            String entName = mACache.getAsString("entname");

            // clear removes every entry, not just the large ones, which is why the snapshot above
            // is required.
            mACache.clear();

            mACache.put("my_user_id",userId);
            mACache.put("my_user_info",userInfo);
            mACache.put("user_phone",userPhone);
            mACache.put("name",name);
            mACache.put("verify_state",verifyState);
            mACache.put("user_logo",userLogo);
            mACache.put("user_role",userRole);
            mACache.put("preference_user_setting",isPrerference);
            mACache.put("access_token",access_token);
            mACache.put("entid",entId);
            mACache.put("nick_name",nickName);
            mACache.put("entname",entName);
            // The label is reset without re-measuring, even though the restored session entries
            // still take some space.
            mTvCache.setText("0KB");
        } else if (id == R.id.ll_user_agreement) {
            //点击用户协议
            LogUtils.d("点击用户协议");
            Bundle bundleH5 = new Bundle();
            bundleH5.putString("TITLE_NAME", H5WebType.agreement.getName());
            bundleH5.putString("H5_URL", CommonUrl.H5_USERLICENSE_URL);
            ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundleH5);
        } else if (id == R.id.ll_about_us) {
            //点击关于我们
            LogUtils.d("点击关于我们");
            ActivityNavigator.navigator().navigateTo(AboutUsAtivity.class);
        } else if (id == R.id.bt_exit) {
            //点击退出
            LogUtils.d("退出");
            // The dialog has a cancel button and one "确定" button. Any position other than -1
            // counts as confirmation and starts the request.
            alertView = new AlertView("提示", "确定退出登录？", "取消", null, new String[]{"确定"}, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position != -1) {
                        // The loading dialog is shown before the request is sent and is not
                        // dismissed in any of the callbacks in this class.
                        dialog = DialogUtils.showLoadingDialog(mContext);
                        logOutViewModel.logOut(ACache.get(mContext).getAsString("access_token"));
                    }
                }
            });
            alertView.show();
        } else if (id == R.id.ll_call_kefu) {
            // The number goes through callPhone, which asks for the CALL_PHONE permission before
            // dialing.
            callPhone("4000000000");
        }
    }


    @Override
    public void logInError() {
        LogUtils.d("收到退出登录成功");
        // The boolean from removeAllCookie is only logged. The teardown continues whether or not
        // it succeeded.
        boolean flag = MApp.getCookieStore().removeAllCookie();
        if (flag) {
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
        ACache.get(mContext).remove("entname");
        ACache.get(mContext).remove("nick_name");
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // An empty alias detaches this device from the signed-out account, so pushes addressed to
        // that alias stop arriving.
        JPushInterface.setAlias(this, "", new JPushTagAliasCallBack());
        HXOperationHelper.getInstance(MApp.getInstance().getApplicationContext()).logout();
        // Other screens subscribed to LOGOUT_SUCCESS get the chance to reset their own state.
        RxBus.get().post("LOGOUT_SUCCESS", "退出登录成功");
    }

    @Override
    public void requestError(String msg) {
        // The base handler runs first, then the local session is torn down exactly as on success.
        super.requestError(msg);
        //退出登录请求失败时也按退出成功处理
        LogUtils.d("收到退出登录成功");
        boolean flag = MApp.getCookieStore().removeAllCookie();
        if (flag) {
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
        ACache.get(mContext).remove("entname");
        ACache.get(mContext).remove("nick_name");
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK discards the whole task, so HomeActivity starts as the
        // only activity and back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        JPushInterface.setAlias(this, "", new JPushTagAliasCallBack());
        HXOperationHelper.getInstance(MApp.getInstance().getApplicationContext()).logout();
        RxBus.get().post("LOGOUT_SUCCESS", "退出登录成功");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (alertView != null && alertView.isShowing()) {
                alertView.dismiss();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void getEnterpriceUserInfo(UserInfoDataBean enterpriceUserInfoBean) {
        this.enterpriceUserInfoBean = enterpriceUserInfoBean;
    }

    private void callPhone(final String phone) {
        // RxPermissions emits one boolean once the user has decided. ACTION_CALL dials immediately
        // and needs CALL_PHONE, which is why the request comes first. A denial shows a toast
        // instead.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri url = Uri.parse("tel:" + phone);
                            intent.setData(url);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void logOut(LoginOutBean loginOutBean) {
        LogUtils.d("收到退出登录成功");
        boolean flag = MApp.getCookieStore().removeAllCookie();
        if (flag) {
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
        ACache.get(mContext).remove("entname");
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
}
