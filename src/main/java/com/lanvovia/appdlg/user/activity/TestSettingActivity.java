/*
 * Lets a tester pick which test server base URL the app uses, then save that choice to the ACache
 * store under "base_test_url" and return to HomeActivity. The label tv_test_url and the field
 * test_url carry the pending choice between the picker dialog and the save button. Saving while
 * logged in first asks for confirmation, then requests a server logout. The URL is written only in
 * the logOut callback, which also clears cookies, cached user data, the push alias and the chat
 * session. Saving while logged out writes the URL and navigates at once.
 */
package com.lanvovia.appdlg.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.common.cache.ACache;
import com.common.string.LogUtils;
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
import com.lanvovia.data.UrlNet;
import com.lanvovia.data.user.model.LoginOutBean;
import com.lanvovia.viewmodel.user.LogOutPyViewModel;
import com.lanvovia.viewmodel.user.presenter.LogOutPyPresenter;

public class TestSettingActivity extends BaseActivity implements View.OnClickListener, LogOutPyPresenter {
    private LinearLayout ll_test_url;
    private TextView tv_test_url;
    private Button bt_save;

    private AlertView alertView;
    private AlertDialog test_url_dialog;

    private LogOutPyViewModel logOutViewModel;

    /**
     * Starts as the current base URL, so saving without opening the picker stores the URL already
     * in use.
     */
    private String test_url = UrlNet.BASE_TEST_URL;
    /**
     * Index of the highlighted picker item; it is reset each time the dialog opens and read by the
     * confirm button.
     */
    private int choice_test_url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_test_setting);
        initView();
    }

    private void initView() {
        getToolBarHelper().setToolbarTitle("测试设置");

        ll_test_url = (LinearLayout) findViewById(R.id.ll_test_url);
        tv_test_url = (TextView) findViewById(R.id.tv_test_url);
        bt_save = (Button) findViewById(R.id.bt_save);

        ll_test_url.setOnClickListener(this);
        // In release builds the label reads RELEASE, which matches no picker item, so the picker
        // then preselects index 0.
        if(UrlNet.IS_RELEASE){
            tv_test_url.setText("RELEASE");
        } else {
            tv_test_url.setText(UrlNet.TestUrl.getTitleByUrl(UrlNet.BASE_TEST_URL));
        }
        bt_save.setOnClickListener(this);
        // The view model gets this activity as its presenter, so the logout result comes back
        // through logOut below.
        if(null == logOutViewModel) {
            logOutViewModel= new LogOutPyViewModel(this,this,this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view model together with the activity, since it was created in initView.
        if(logOutViewModel != null){
            logOutViewModel.onDestroy();
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_test_url) {
            showTestUrlDialog(v);
        } else if (id == R.id.bt_save) {
            LogUtils.d("退出");
            // When logged in, the URL is not stored here but only after the server confirms
            // logout, so a failed logout leaves the stored URL as it was.
            if(isLogIn()){
                alertView = new AlertView("提示", "保存测试设置需要退出登录", "取消", null, new String[]{"确定"}, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // The button array holds only the confirm entry, so any position other
                        // than -1 means the user confirmed.
                        if (position !=-1) {
                            dialog = DialogUtils.showLoadingDialog(TestSettingActivity.this);
                            // The logout request sends the access token cached at login; its
                            // result arrives in logOut.
                            logOutViewModel.logOut(ACache.get(mContext).getAsString("access_token"));
                        }
                    }
                });
                alertView.show();
            } else {
                ACache.get(mContext).put("base_test_url",test_url);

                Intent intent = new Intent(this,HomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                // HomeActivity, including this one, and hands the intent to that instance instead
                // of creating a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }

    public void showTestUrlDialog(View view){
        // The picker entries are the enum constants' toString values, and the label is matched
        // against them to find the current selection.
        final String[] items = { UrlNet.TestUrl.TEST2.toString(), UrlNet.TestUrl.TEST3.toString(), UrlNet.TestUrl.DLG3.toString(), UrlNet.TestUrl.API.toString() };

        int index = 0;
        // There is no break, so the last matching entry wins, and the index stays 0 when nothing
        // matches.
        for (int i=0;i<items.length;i++){
            if (tv_test_url.getText().toString().equals(items[i])){
                index = i;
            }
        }

        choice_test_url = index;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("切换测试地址");
        // A tap only records the index; nothing is applied until the positive button is pressed.
        builder.setSingleChoiceItems(items, index , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                choice_test_url = i;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                tv_test_url.setText(items[choice_test_url]);
                // The title is mapped back to its URL. The choice stays in memory until save
                // stores it.
                test_url = UrlNet.TestUrl.getUrlByTitle(items[choice_test_url]);

                test_url_dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                test_url_dialog.dismiss();
            }
        });
        // The dialog is kept in a field because both button handlers dismiss it through this
        // reference.
        test_url_dialog = builder.create();
        test_url_dialog.show();
    }

    /**
     * Nothing is written in the failure callbacks, so the stored URL and the session stay
     * unchanged.
     */
    @Override
    public void logInError() {}
    @Override
    public void requestError(String msg) { }
    @Override
    public void logOut(LoginOutBean loginOutBean) {
        // The chosen URL is stored before the session data is cleared.
        ACache.get(mContext).put("base_test_url",test_url);

        // 清除 cookie
        LogUtils.d("收到退出登录成功");
        // The removal result is only logged, and the remaining cleanup runs either way.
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

        final Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        //每次退出账号都清空mAlias的值
        JPushInterface.setAlias(this, "", new JPushTagAliasCallBack());

        HXOperationHelper.getInstance(MApp.getInstance().getApplicationContext()).logout();
        // Subscribers registered on the LOGOUT_SUCCESS tag learn that the session has ended.
        RxBus.get().post("LOGOUT_SUCCESS", "退出登录成功"); // 退出登录成功后 发送一个 广播
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the confirmation alert and consumes the key; otherwise default
            // handling applies.
            if(alertView!=null && alertView.isShowing()) {
                alertView.dismiss();
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
