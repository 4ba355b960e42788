/*
 * Message screen with two child pages, a chat conversation list at index 0 and a notice list at
 * index 1, in a ViewPager kept in step with a two-button RadioGroup. Whenever it becomes visible
 * through onResume or onHiddenChanged and the user is logged in, it refreshes the conversation
 * list and makes sure the EMClient chat session is logged in and connected. Helper methods toggle
 * the message red point on a hosting HomeActivity. The service icon requests the CALL_PHONE
 * permission before dialing. setShowTitle has to be called before the view is created, because
 * initView reads the flag only once.
 */
package com.lanvovia.appdlg.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.hxim.DemoHelper;
import com.lanvovia.appdlg.hxim.HXOperationHelper;
import com.lanvovia.appdlg.hxim.ui.fragment.ConversationListFragment;
import com.hyphenate.chat.EMClient;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 消息界面
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener,ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadioGroup;//标题
    private RadioButton mRb01;
    private RadioButton mRb02;
    private ViewPager mViewPager;
    private ImageView mIvKeFu;

    /**
     * Order matters: onPageSelected and onCheckedChanged map index 0 to the conversations and
     * index 1 to the notices.
     */
    private List<Fragment> mFragments;
    private ConversationListFragment mConversationListFragment;
    private NoticeMessageFragment mNoticeMessageFragment;
    /**
     * Read only once in initView; defaults to showing the title bar.
     */
    private boolean isShowTitle = true;
    private RelativeLayout mRlTitleBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_message, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLogIn()) {//如果已经登录了
            // Null until onCreateView has built the pages, so the refresh is skipped before that.
            if (mConversationListFragment != null) {
                mConversationListFragment.refresh();//刷新聊天会话列表
            }
            checkHuanXinIsLogin();
        }
    }

    /**
     * Has no effect once the view exists, since only initView applies the flag.
     */
    public void setShowTitle(boolean showTitle) {
        isShowTitle = showTitle;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isLogIn()) {
            // Only the transition to visible triggers work; hiding does nothing.
            if (!hidden) {
                if (mConversationListFragment != null) {
                    mConversationListFragment.refresh();//刷新聊天会话列表
                }
                checkHuanXinIsLogin();
            }
        }
    }

    //显示红点
    public void showHomeRedPointVisible(boolean isVisibility) {
        // When the host is not a HomeActivity, the call does nothing.
        if (mActivity instanceof HomeActivity) {
            ((HomeActivity) mActivity).setMessageVisible(isVisibility);
        }
    }
    //根据未读消息条数  判断显示 消息红点
    public void accordUnreadMsgCountRedPointVisible(boolean isVisibility) {
        if (mActivity instanceof HomeActivity) {
            // The flag is applied only while the unread total is zero or below, so a positive
            // count leaves the red point as it is.
            if(((HomeActivity) mActivity).getUnreadMsgCountTotal()<=0){
                ((HomeActivity) mActivity).setMessageVisible(isVisibility);
            }
        }
    }

    /**
     * Logs in again in two cases: when the helper reports logged in but the client is
     * disconnected, and when it reports not logged in. When already logged in and connected,
     * nothing happens.
     */
    private void checkHuanXinIsLogin() {
        if (DemoHelper.getInstance().isLoggedIn()) {
            if (!EMClient.getInstance().isConnected()) {
                HXOperationHelper.getInstance(mContext.getApplicationContext()).hxLogin();
            }
        } else {
            HXOperationHelper.getInstance(mContext.getApplicationContext()).hxLogin();
        }
    }

    private void initView(View inflate) {
        mRlTitleBar = (RelativeLayout) inflate.findViewById(R.id.rl_title_bar);
        if (isShowTitle) {
            mRlTitleBar.setVisibility(View.VISIBLE);
        } else {
            mRlTitleBar.setVisibility(View.GONE);
        }

        mRb01 = (RadioButton) inflate.findViewById(R.id.rb_01);
        mRb02 = (RadioButton) inflate.findViewById(R.id.rb_02);
        mRadioGroup = (RadioGroup) inflate.findViewById(R.id.rg_message);
        mViewPager = (ViewPager) inflate.findViewById(R.id.message_viewpager);
        mIvKeFu = (ImageView) inflate.findViewById(R.id.iv_kefu);
        mIvKeFu.setOnClickListener(this);
        mFragments = new ArrayList<>();
        mConversationListFragment = new ConversationListFragment();//消息
        mNoticeMessageFragment = new NoticeMessageFragment();//通知
        mFragments.add(mConversationListFragment);
        mFragments.add(mNoticeMessageFragment);
        // The child fragment manager makes both pages children of this fragment, so they follow
        // its lifecycle.
        EmployeeCardAdapter employeeCardAdapter = new EmployeeCardAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(employeeCardAdapter);
        mViewPager.addOnPageChangeListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_kefu:
                // The number is passed through unchanged to the tel: URI.
                callPhone("4000000000");
                break;
        }
    }

    //客服电话
    private void callPhone(final String phone) {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        // The permission result arrives asynchronously; true means granted.
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    //已经打开权限
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri u = Uri.parse("tel:" + phone);
                    intent.setData(u);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 checks the second button.
        if (position == 0) {
            mRb01.setChecked(true);
        } else {
            mRb02.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The two listeners feed each other, but the loop stops: checking an already checked
        // button or selecting the current page fires no further callback.
        if (checkedId == R.id.rb_01) {
            mViewPager.setCurrentItem(0, false);
        } else {
            mViewPager.setCurrentItem(1, false);
        }
    }
}
