/*
 * Shows the people the current user has hired as five status tabs (all, waiting for approval, in
 * progress, finished, terminated), each a fragment in a pager, plus a toolbar action whose result
 * depends on the cached verification state. onCreate inflates the layout and calls initView.
 * initView sets up the toolbar, builds the fragment list and registers this activity as listener
 * for both the radio group and the pager. onCheckedChanged and onPageSelected keep tab and page in
 * step in both directions, so moving either one moves the other. An int extra isComeFrom of 1
 * opens the pager on the waiting-for-approval page.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.oddjob.fragment.ServiceHireFragment;
import com.lanvovia.appdlg.oddjob.fragment.ServiceHireMessageFragment;
import com.lanvovia.appdlg.oddjob.view.NoScrollViewPager;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.ArrayList;
import java.util.List;

public class ServiceOddListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup mRgOrderact;
    /**
     * The five buttons are in page order: mRb01 stands for page 0 and mRb05 for page 4.
     */
    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioButton mRb03;
    private RadioButton mRb04;
    private RadioButton mRb05;
    /**
     * Filled once in initView; its order is the pager's page order and must match the button
     * order.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private EmployeeCardAdapter mCardAdapter;
    private NoScrollViewPager mOddViewpager;
    private LinearLayout ll_pop_root;
    private PopupWindow pop;
    private View view_bg;
    private int isComeFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_odd_join);
        initView();
    }

    /**
     * 设置标题右侧小三角
     */
    protected void setTriangleIcon(boolean isUp) {
        // Picks the up or down arrow and draws it at the right end of the toolbar title. setBounds
        // with the drawable's minimum size is needed because setCompoundDrawables draws a drawable
        // at the bounds it already has, and a drawable without bounds is drawn at zero size.
        Drawable triangle = null;
        if (isUp) {
            triangle = getResources().getDrawable(R.mipmap.up_gray_smalltriangle);
        } else {
            triangle = getResources().getDrawable(R.mipmap.down_gray_smalltriangle);
        }
        triangle.setBounds(0, 0, triangle.getMinimumWidth(), triangle.getMinimumHeight());
        getToolBarHelper().getToolbarTitle().setCompoundDrawables(null, null, triangle, null);
        getToolBarHelper().getToolbarTitle().setCompoundDrawablePadding(10);
    }

    private void initView() {

        // Defaults to 0 when the extra is absent; only the value 1 changes anything, at the end of
        // initView.
        isComeFrom = getIntent().getIntExtra("isComeFrom", 0);
        getToolBarHelper().getToolbarTitle().setText("我雇的人");
        final TextView titleRight = getToolBarHelper().getToolbarTextRight();
        // The right-hand toolbar text is hidden here, so the label and click handler set below
        // only take effect if the view is made visible elsewhere.
        titleRight.setVisibility(View.GONE);


        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String user_role = mACache.getAsString("user_role");

        int userRole = 0;

        if (!TextUtils.isEmpty(user_role)) {
            userRole = Integer.parseInt(user_role);
        }

        titleRight.setText("卖自己");
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The action runs only after startLogInForResult reports a successful login. The
                // four checks below each re-read verify_state and compare it against a different
                // value, so one state triggers one branch, and any other value, including null,
                // does nothing.
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        if ("2".equals(mACache.getAsString("verify_state"))) {
                            //跳转到服务列表页面

                            ActivityNavigator.navigator().navigateTo(SeviceListActivity.class);
                        }
                        //如果未认证，弹窗提示先认证
                        if ("0".equals(mACache.getAsString("verify_state"))) {
                            // An unverified user gets a confirm dialog. Its button sends agent and
                            // enterprise roles to LicenseActivity and every other role to
                            // VerifyNameTypeActivity, then dismisses the dialog.
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE).setContentText("请先认证").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // The role is read when the button is tapped, not when the
                                    // dialog is built. An empty or missing value counts as 0, and
                                    // a non-numeric one makes Integer.parseInt throw
                                    // NumberFormatException.
                                    String user_role = mACache.getAsString("user_role");
                                    int userRole = 0;
                                    if (TextUtils.isEmpty(user_role)) {
                                        userRole = 0;
                                    } else {
                                        userRole = Integer.parseInt(user_role);
                                    }
                                    if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                                        Intent intent = new Intent(mContext, LicenseActivity.class);
                                        ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                    } else {
                                        ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                    }
                                    sweetAlertDialog.dismiss();
                                }
                            }).setTitleText("提示:");

                            sweetAlertDialog.show();

                        }
                        //如果身份认证中，弹Toast提示等待
                        if ("1".equals(mACache.getAsString("verify_state"))) {
                            ToastUtils.showShort(mContext, "身份认证中,请稍候");
                        }

                        //认证状态为3时，按用户角色跳转到认证页面
                        if ("3".equals(mACache.getAsString("verify_state"))) {
                            // Uses the same role routing as the dialog button, but navigates at
                            // once without asking first.
                            String user_role = mACache.getAsString("user_role");
                            int userRole = 0;
                            if (!TextUtils.isEmpty(user_role)) {
                                userRole = Integer.parseInt(user_role);
                            }
                            if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                                Intent intent = new Intent(mContext, LicenseActivity.class);
                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                            } else {
                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                            }
                        }

                    }
                });

            }
        });

        // The tab labels are set in code and replace the layout's text; the order rb_01 to rb_05
        // must match the fragment order built below.
        mRgOrderact = (RadioGroup) findViewById(R.id.rg_orderact);
        mRb01 = (RadioButton) findViewById(R.id.rb_01);
        mRb02 = (RadioButton) findViewById(R.id.rb_02);
        mRb03 = (RadioButton) findViewById(R.id.rb_03);
        mRb04 = (RadioButton) findViewById(R.id.rb_04);
        mRb05 = (RadioButton) findViewById(R.id.rb_05);

        mRb01.setText("全部");
        mRb02.setText("等待同意");
        mRb03.setText("进行中");
        mRb04.setText("已完成");
        mRb05.setText("已终止");

        mOddViewpager = (NoScrollViewPager) findViewById(R.id.odd_viewpager);
        mOddViewpager.setOffscreenPageLimit(0);

        mRgOrderact.setOnCheckedChangeListener(this);

        mFragments.clear();

        // Page 1 (waiting for approval) uses a ServiceHireMessageFragment with no arguments. Pages
        // 0, 2, 3 and 4 each get a ServiceHireFragment whose index argument is its page number, so
        // the finished tab is page 3 with index 3.
        for (int i = 0; i < 5; i++) {
            Bundle bundle = new Bundle();
            ServiceHireFragment serviceHireFragment;
            if (i == 1) {
                ServiceHireMessageFragment serviceHireMessageFragment = new ServiceHireMessageFragment();
                mFragments.add(serviceHireMessageFragment);
            } else {
                bundle.putInt("index", i);
                serviceHireFragment = new ServiceHireFragment();
                serviceHireFragment.setArguments(bundle);
                mFragments.add(serviceHireFragment);

            }

        }

        mCardAdapter = new EmployeeCardAdapter(getSupportFragmentManager(), mFragments);
        mOddViewpager.setAdapter(mCardAdapter);
        // The page listener is registered before the optional jump below, so moving to page 1
        // fires onPageSelected, which checks rb_02 to match.
        mOddViewpager.addOnPageChangeListener(this);
        if (isComeFrom == 1) {
            mOddViewpager.setCurrentItem(1, false);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each tab id to its page without a scroll animation; an id other than these five
        // leaves the page unchanged.
        if (checkedId == R.id.rb_01) {
            mOddViewpager.setCurrentItem(0, false);
        } else if (checkedId == R.id.rb_02) {
            mOddViewpager.setCurrentItem(1, false);
        } else if (checkedId == R.id.rb_03) {
            mOddViewpager.setCurrentItem(2, false);
        } else if (checkedId == R.id.rb_04) {
            mOddViewpager.setCurrentItem(3, false);
        } else if (checkedId == R.id.rb_05) {
            mOddViewpager.setCurrentItem(4, false);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking a button here fires onCheckedChanged, which asks for the page already shown.
        // ViewPager ignores a request for its current item, so the two listeners do not call each
        // other in a loop.
        switch (position) {
            case 0:
                mRb01.setChecked(true);
                break;
            case 1:
                mRb02.setChecked(true);

                break;
            case 2:
                mRb03.setChecked(true);

                break;
            case 3:
                mRb04.setChecked(true);

                break;
            case 4:
                mRb05.setChecked(true);

                break;

        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
