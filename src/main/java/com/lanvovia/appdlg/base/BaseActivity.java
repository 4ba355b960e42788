/*
 * Base activity that wraps each inflated layout with ToolBarHelper, with or without the shared
 * title bar, and applies the status bar colour and icon tone. It gives subclasses fragment
 * replacement, a double-click guard and a login gate. As a BasePresenter, its request callbacks
 * log progress and close the loading dialog on completion or error. On error it toasts the
 * message, replacing it with a network message when offline. The ViewModel, if a subclass set one,
 * is destroyed with the activity.
 */
package com.lanvovia.appdlg.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.SystemUtil;
import com.common.utils.RxBus;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;

/**
 * 描述: activity基类, 带标题栏(ToolBarType.Default)或不带标题栏(ToolBarType.NO)
 */
public class BaseActivity extends AppCompatActivity implements BasePresenter {
    //上下文
    protected Context mContext;
    //ViewModel
    protected BaseViewModel mViewModel;
    //全局缓存
    protected ACache mACache;
    //标题栏
    protected ToolBarHelper mToolBarHelper;
    //加载框
    protected Dialog dialog;
    //点击时间
    private long lastClickTime;
    //是否允许右滑关闭
    private boolean swipeBackEnable = true;
    /**
     * Held from startLogInForResult; called back at once when a user id is already cached.
     */
    private LogInRepository mLogInRepository;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        this.mACache = ACache.get(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The plain setContentView always goes through the helper with the default title bar, so
        // getToolBarHelper is non-null after any setContentView call.
        setContentView(layoutResID, ToolBarType.Default);
    }

    public void setContentView(int layoutResID, ToolBarType toolBarType) {
        View userView = LayoutInflater.from(this).inflate(layoutResID, null);
        // The helper builds the title bar either way; ToolBarType.NO only keeps it out of the view
        // tree.
        mToolBarHelper = new ToolBarHelper(this, userView, toolBarType != ToolBarType.NO);
        super.setContentView(mToolBarHelper.getContentView());
        // Runs after super.setContentView, so the window already has its content when the colour
        // is applied.
        initStatusBar();
    }

    /**
     * 页面布局自带Toolbar(如可折叠的标题栏)时使用: 标题栏内容放进id为toolBarId的Toolbar里
     */
    public void setContentView(int layoutResID, ToolBarType toolBarType, int toolBarId) {
        View userView = LayoutInflater.from(this).inflate(layoutResID, null);
        // With ToolBarType.NO the page's toolbar is not looked up, and the helper creates its own
        // toolbar that is never attached.
        Toolbar pageToolBar = toolBarType == ToolBarType.NO ? null : (Toolbar) userView.findViewById(toolBarId);
        mToolBarHelper = new ToolBarHelper(this, userView, toolBarType != ToolBarType.NO, pageToolBar);
        super.setContentView(mToolBarHelper.getContentView());
        initStatusBar();
    }

    /**
     * 状态栏颜色, 子类返回颜色资源id; 返回0时保持主题的颜色
     */
    protected int setStatusBarColor() {
        return 0;
    }

    private void initStatusBar() {
        int color = setStatusBarColor();
        // Window.setStatusBarColor exists only from Lollipop on. Zero means "keep the theme
        // colour", so a subclass must return a real non-zero colour resource id.
        if (color != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(color));
        }
    }

    public ToolBarHelper getToolBarHelper() {
        return mToolBarHelper;
    }

    /**
     * 页面自带标题栏时隐藏通用标题栏
     */
    public void setToolBarGone(View titleView) {
        if (mToolBarHelper != null) {
            mToolBarHelper.setToolBarGone();
        }
        if (titleView != null) {
            // Shows the page's own title view in place of the hidden shared bar.
            titleView.setVisibility(View.VISIBLE);
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    /**
     * 判断是否为快速重复点击(500毫秒内)
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A gap of 1 to 499 ms counts as a repeat and leaves lastClickTime unchanged. Example:
        // clicks at 1000, 1300 and 1600 ms give false, true, false, because the third gap is 600
        // ms from the stored 1000. A zero or negative gap is accepted and resets the mark.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment, tag);
        // Replaces whatever is in the container. Committing while allowing state loss avoids an
        // exception after onSaveInstanceState, but the change can be lost if state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void addFragmentToBackStack(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment, tag);
        // Pushed without a name, so Back pops this replacement and restores the previous fragment.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 返回栈中的fragment个数
     */
    public int stackFragmentNum() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    public boolean isLogIn() {
        // Logged in means a non-empty user id is cached under "my_user_id".
        return !TextUtils.isEmpty(mACache.getAsString("my_user_id"));
    }

    public void startLogInForResult(LogInRepository logInSuccess) {
        this.mLogInRepository = logInSuccess;
        if (isLogIn()) {
            mLogInRepository.logInSuccess();
        } else {
            // When not logged in, this posts on the RxBus login channel and does not invoke the
            // callback here.
            RxBus.get().post("LOGIN_RXBUS", "去登录");
        }
    }

    @Override
    public void requestStart() {
        LogUtils.e("=========开始请求============");
    }

    @Override
    public void requestComplete() {
        LogUtils.e("=========请求完成============");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void requestNext(String msg) {
        LogUtils.e("=========请求成功============" + msg);
    }

    @Override
    public void requestError(String msg) {
        LogUtils.e("=========请求异常============" + msg);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Empty messages and the login-failure message produce no toast.
        if (!TextUtils.isEmpty(msg) && !"登录失败".equals(msg)) {
            if (!SystemUtil.isNetworkAvailable(mContext)) {
                msg = "网络异常";
            }
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void logInError() {
        LogUtils.e("=========请求登录异常============");
    }

    /**
     * 状态栏是否用深色文字图标(浅色背景的页面), 深色背景的页面重写返回false
     */
    protected boolean isOpendDarkStatusBar() {
        return true;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            // Sets or clears only the light-status-bar bit and keeps the other flags. It runs in
            // onPostCreate, after the content view exists; the flag is available from API 23.
            decorView.setSystemUiVisibility(isOpendDarkStatusBar()
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
    }
}
