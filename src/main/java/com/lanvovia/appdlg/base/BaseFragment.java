/*
 * Gives fragments a shared base: onCreate keeps the host as mContext, keeps a typed mActivity when
 * the host is a BaseActivity, and opens the ACache. On top of that it offers child-fragment
 * replace helpers, a 500 ms repeat-click guard, a login gate keyed on a cached user id, and
 * BasePresenter callbacks that log each request phase and dismiss loadingDiaLog on completion or
 * error. mContext and mACache are set only in onCreate, so the methods that read them need it to
 * have run first.
 */
package com.lanvovia.appdlg.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.SystemUtil;
import com.common.utils.RxBus;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.BaseViewModel;

import java.util.List;

/**
 * 描述: fragment基类
 */
public class BaseFragment extends Fragment implements BasePresenter {
    //上下文
    protected Context mContext;
    //跟activity
    protected BaseActivity mActivity;
    //ViewModel
    protected BaseViewModel mViewModel;
    //全局缓存
    protected ACache mACache;
    //点击时间
    private long lastClickTime;
    /**
     * requestComplete and requestError dismiss this only when it is non-null and currently
     * showing.
     */
    protected Dialog loadingDiaLog;
    /**
     * Set by startLogInForResult and called there at once if the user is already logged in.
     */
    private LogInRepository mLogInRepository;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        // For any other host mActivity stays null, and addFragmentToBackStack_view dereferences
        // it.
        if (mContext instanceof BaseActivity) {
            this.mActivity = (BaseActivity) mContext;
        }
        this.mACache = ACache.get(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * 判断是否为快速重复点击(500毫秒内)
     *
     * @return 是否为快速重复点击
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean flag;
        // A fast click returns true without moving lastClickTime, so the window counts from the
        // last accepted click: clicks at 0, 300 and 600 ms give false, true, false, because 600 is
        // measured from 0. A gap of zero or a negative gap counts as not fast and resets the
        // baseline.
        if (0 < timeD && timeD < 500) {
            flag = true;
        } else {
            lastClickTime = time;
            flag = false;
        }
        return flag;
    }

    protected void addFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment, tag);
        // Using commitAllowingStateLoss means this can run after state is saved, but the change
        // may then be lost when the fragment is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void addFragmentToBackStack(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment, tag);
        // Recording the replacement on the child back stack lets Back undo it.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }


    protected void addFragmentToBackStack_view(int containerViewId, Fragment fragment, String tag) {
        // This uses the activity's manager, so containerViewId must be in the activity's layout,
        // not in this fragment's.
        FragmentTransaction fragmentTransaction = mActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(containerViewId, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public <T extends Fragment> T getFragment(String tag) {
        // The cast is unchecked, so a tag held by another fragment type fails with
        // ClassCastException where the caller assigns the result. An unknown tag gives null.
        return (T) (getChildFragmentManager().findFragmentByTag(tag));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mViewModel != null) {
            mViewModel.onDestroyView();
        }
    }

    public boolean isLogIn() {
        // Login depends only on a non-empty cached "my_user_id": null or "" means logged out.
        String userId = mACache.getAsString("my_user_id");
        return !TextUtils.isEmpty(userId);
    }

    public void startLogInForResult(LogInRepository logInSuccess) {
        this.mLogInRepository = logInSuccess;
        // When logged in, the callback runs at once. Otherwise a "LOGIN_RXBUS" event is posted and
        // the callback stays stored.
        if (isLogIn()) {
            mLogInRepository.logInSuccess();
        } else {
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
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
    }

    @Override
    public void requestNext(String msg) {
        LogUtils.e("=========请求成功============" + msg);
    }

    @Override
    public void requestError(String msg) {
        LogUtils.e("=========请求异常============" + msg);
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        // Empty messages and the exact "登录失败" show no toast. With no network, the text becomes
        // "网络异常".
        if (!TextUtils.isEmpty(msg) && !"登录失败".equals(msg)) {
            if (SystemUtil.isNetworkAvailable(mContext) == false) {
                msg = "网络异常";
            }
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void logInError() {
        LogUtils.e("=========请求登录异常============");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Each non-null child gets every result, whichever fragment started the request.
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
