/*
 * Shows five tabs of odd jobs the user has taken: three EmployeesJobsFragment pages plus other
 * list fragments at positions 1 and 2. initView builds the pages and binds the RadioGroup and the
 * pager to each other in both directions, with onCheckedChanged picking a page from the checked
 * tab id and onPageSelected checking the tab for the shown page. An "isComeFrom" extra of 1 opens
 * the screen on page 2 instead of page 0. The toolbar's right-hand action is hidden but still
 * wired to a login-then-verification flow keyed on the cached "verify_state".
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
import com.lanvovia.appdlg.oddjob.fragment.EmployeesJobsFragment;
import com.lanvovia.appdlg.oddjob.fragment.HavePeopleOddInviteFragment;
import com.lanvovia.appdlg.oddjob.fragment.HavePeopleOddJoinFragment;
import com.lanvovia.appdlg.oddjob.view.NoScrollViewPager;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * 我接零工
 */

public class OddJoinActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private RadioGroup mRgOrderact;
    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioButton mRb03;
    private RadioButton mRb04;
    private RadioButton mRb05;

    private LinearLayout ll_pop_root;

    private View view_bg;
    private List<Fragment> mFragments = new ArrayList<>();
    private NoScrollViewPager mOddViewpager;
    private EmployeeCardAdapter mCardAdapter;
    /**
     * Launch source taken from the "isComeFrom" intent extra, 0 when absent; only 1 changes
     * behaviour.
     */
    private int isComeFrom;
    private PopupWindow pop;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_odd_join);
        initView();
    }

    /**
     * Switches the arrow at the right of the toolbar title between an up and a down triangle.
     * setBounds is required because setCompoundDrawables draws the drawable at its own bounds,
     * which start empty; the minimum width and height give the drawable its natural size. The
     * padding puts 10 pixels between the text and the arrow.
     */
    protected void setTriangleIcon(boolean isUp) {
        Drawable drawableToolBarTitle;
        if (isUp) {
            drawableToolBarTitle = getResources().getDrawable(R.mipmap.up_gray_smalltriangle);
        } else {
            drawableToolBarTitle = getResources().getDrawable(R.mipmap.down_gray_smalltriangle);
        }
        drawableToolBarTitle.setBounds(0, 0, drawableToolBarTitle.getMinimumWidth(), drawableToolBarTitle.getMinimumHeight());
        getToolBarHelper().getToolbarTitle().setCompoundDrawables(null, null, drawableToolBarTitle, null);
        getToolBarHelper().getToolbarTitle().setCompoundDrawablePadding(10);
    }

    private void initView() {
        isComeFrom = getIntent().getIntExtra("isComeFrom", 0);
        getToolBarHelper().getToolbarTitle().setText("我接的零工");
        TextView toolbarTextRight = getToolBarHelper().getToolbarTextRight();
        // Hidden with GONE, yet the text and click handler below are still set, so they take
        // effect only if the view is made visible.
        toolbarTextRight.setVisibility(View.GONE);
        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String user_role = mACache.getAsString("user_role");
        int userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);//我的角色
        // The text is "卖自己" for every role; the role read just above does not affect it.
        toolbarTextRight.setText("卖自己");//卖自己

        toolbarTextRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After login succeeds, "verify_state" decides the outcome. "2" opens
                // SeviceListActivity with no role check, "0" shows the verification prompt, "1"
                // shows a toast, "3" opens a verification screen, and any other value does
                // nothing. Each value is read fresh from the cache in its own if.
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        if ("2".equals(mACache.getAsString("verify_state"))) {
                            ActivityNavigator.navigator().navigateTo(SeviceListActivity.class);//员工的卖自己
                        }
                        if ("0".equals(mACache.getAsString("verify_state"))) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE).
                                    setContentText("请先认证").setConfirmText("确定").
                                    setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // The role is read at confirm time. Agents and
                                            // enterprises get LicenseActivity, all other role
                                            // values get VerifyNameTypeActivity, and the dialog
                                            // closes after navigating.
                                            String user_role = mACache.getAsString("user_role");
                                            int role = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);//我的角色
                                            if (role == UserRole.agent.getRole() || role == UserRole.enterprise.getRole()) {//代理商或企业
                                                Intent intent1 = new Intent(mContext, LicenseActivity.class);
                                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent1);
                                            } else {
                                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                            }
                                            sweetAlertDialog.dismiss();
                                        }
                                    }).setTitleText("提示:");
                            sweetAlertDialog.show();
                        }
                        if ("1".equals(mACache.getAsString("verify_state"))) {
                            ToastUtils.showShort(mContext, "身份认证中,请稍候");
                        }

                        // Same routing as the dialog's confirm action, without asking first.
                        if ("3".equals(mACache.getAsString("verify_state"))) {
                            String user_role = mACache.getAsString("user_role");
                            int role = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);//我的角色
                            if (role == UserRole.agent.getRole() || role == UserRole.enterprise.getRole()) {
                                Intent intent1 = new Intent(mContext, LicenseActivity.class);
                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent1);
                            } else {
                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                            }
                        }

                    }
                });
            }
        });
        mRgOrderact = (RadioGroup) findViewById(R.id.rg_orderact);
        mRb01 = (RadioButton) findViewById(R.id.rb_01);
        mRb02 = (RadioButton) findViewById(R.id.rb_02);
        mRb03 = (RadioButton) findViewById(R.id.rb_03);
        mRb04 = (RadioButton) findViewById(R.id.rb_04);
        mRb05 = (RadioButton) findViewById(R.id.rb_05);

        mOddViewpager = (NoScrollViewPager) findViewById(R.id.odd_viewpager);
        // The support ViewPager treats a limit below 1 as 1.
        mOddViewpager.setOffscreenPageLimit(0);
        mRgOrderact.setOnCheckedChangeListener(this);
        mFragments.clear();
        // Five pages for rb_01 to rb_05. Position 1 is HavePeopleOddJoinFragment and position 2 is
        // HavePeopleOddInviteFragment, both without arguments. Positions 0, 3 and 4 are
        // EmployeesJobsFragment with "index" set to that position, so those fragments see 0, 3 or
        // 4 and never 1 or 2.
        for (int i = 0; i < 5; i++) {
            Bundle bundle = new Bundle();
            Fragment fragment = null;
            if (i == 1) {
                fragment = new HavePeopleOddJoinFragment();
            } else if (i == 2) {
                fragment = new HavePeopleOddInviteFragment();
            } else {
                bundle.putInt("index", i);
                fragment = new EmployeesJobsFragment();
                fragment.setArguments(bundle);
            }

            mFragments.add(fragment);
        }
        mCardAdapter = new EmployeeCardAdapter(getSupportFragmentManager(), mFragments);
        mOddViewpager.setAdapter(mCardAdapter);
        mOddViewpager.addOnPageChangeListener(this);
        // This must come after setAdapter, because the pager ignores setCurrentItem while it has
        // no adapter. The page listener is already attached, so moving from 0 to 2 calls
        // onPageSelected(2), which checks rb_03 to match the HavePeopleOddInviteFragment page.
        if (isComeFrom == 1) {
            mOddViewpager.setCurrentItem(2, false);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each tab id to its page without animation; an unknown id does nothing.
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
        // When the page change came from a tab click, that button is already checked, so
        // setChecked fires nothing further. After the isComeFrom jump, checking rb_03 calls
        // onCheckedChanged, which sets page 2 again; since that is the current page, the exchange
        // stops there.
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
