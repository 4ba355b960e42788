/*
 * Shows the current user's posted odd jobs as four list pages in a pager, kept in step with a row
 * of four radio buttons. onCreate reads the cached role before initView, because initView uses it
 * to choose the toolbar title. Checking a radio button moves the pager to the matching page, and
 * selecting a page checks the matching button, so the two stay aligned whichever side changes
 * first. The toolbar's right-hand text opens the drafts screen from the login callback.
 */
package com.lanvovia.appdlg.oddjob.activity;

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

import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.oddjob.fragment.HirerOddFragment;
import com.lanvovia.appdlg.oddjob.view.NoScrollViewPager;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我发的零工
 */

public class OddSendActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    private RadioGroup mRgOrderact;
    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioButton mRb03;
    private RadioButton mRb04;
    private NoScrollViewPager mOddViewpager;
    private List<Fragment> mFragments = new ArrayList<>();
    private EmployeeCardAdapter mCardAdapter;
    private PopupWindow pop;
    private View view_bg;
    private LinearLayout ll_pop_root;
    private int userRole;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_odd_send);
        String userRoleText = mACache.getAsString("user_role");
        // A missing or empty cached role becomes 0. Any other text must be an integer, or
        // Integer.parseInt throws NumberFormatException and onCreate fails.
        userRole = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);
        initView();
    }

    /**
     * Puts an up or down triangle to the right of the toolbar title. Bounds are set by hand
     * because setCompoundDrawables draws each drawable at its own bounds, and a drawable's default
     * bounds are empty, so it would be drawn at zero size.
     */
    protected void setTriangleIcon(boolean isUp) {
        Drawable triangleIcon = null;
        if (isUp) {
            triangleIcon = getResources().getDrawable(R.mipmap.up_gray_smalltriangle);
        } else {
            triangleIcon = getResources().getDrawable(R.mipmap.down_gray_smalltriangle);
        }
        triangleIcon.setBounds(0, 0, triangleIcon.getMinimumWidth(),
                triangleIcon.getMinimumHeight());

        getToolBarHelper().getToolbarTitle()
                .setCompoundDrawables(null, null, triangleIcon, null);
        // The padding of 10 is in pixels, the unit setCompoundDrawablePadding takes.
        getToolBarHelper().getToolbarTitle().setCompoundDrawablePadding(10);
    }

    private void initView() {
        // Enterprise and agent roles get one title. Every other role gets the other title,
        // including role 0 from an empty cache.
        if (userRole == UserRole.enterprise.getRole() || userRole == UserRole.agent.getRole()) {
            getToolBarHelper().getToolbarTitle().setText("我的零工");
        } else {
            getToolBarHelper().getToolbarTitle().setText("我发的零工");
        }
        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView mToolbarRight = getToolBarHelper().getToolbarTextRight();
        mToolbarRight.setText("草稿箱");
        mToolbarRight.setVisibility(View.VISIBLE);
        mToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drafts screen is opened only inside logInSuccess, so opening it depends on
                // the login flow reporting success.
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        ActivityNavigator.navigator().navigateTo(DraftsOddJobActivity.class);
                    }
                });
            }
        });
        mRgOrderact = (RadioGroup) findViewById(R.id.rg_orderact);
        mRb01 = (RadioButton) findViewById(R.id.rb_01);
        mRb02 = (RadioButton) findViewById(R.id.rb_02);
        mRb03 = (RadioButton) findViewById(R.id.rb_03);
        mRb04 = (RadioButton) findViewById(R.id.rb_04);
        mOddViewpager = (NoScrollViewPager) findViewById(R.id.odd_viewpager);
        mOddViewpager.setOffscreenPageLimit(0);
        mRgOrderact.setOnCheckedChangeListener(this);
        //初始化雇主端零工列表数据
        mFragments.clear();
        // The earlier clear keeps the list at four entries if initView runs again. Each fragment
        // gets its tab position as "index", 0 to 3, in the same order as rb_01 to rb_04 in
        // onCheckedChanged and onPageSelected.
        for (int i = 0; i < 4; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            HirerOddFragment hirerOddFragment = new HirerOddFragment();
            hirerOddFragment.setArguments(bundle);
            mFragments.add(hirerOddFragment);
        }
        mCardAdapter = new EmployeeCardAdapter(getSupportFragmentManager(), mFragments);
        mOddViewpager.setAdapter(mCardAdapter);

        mOddViewpager.addOnPageChangeListener(this);
    }

    /**
     * Maps the checked button to its page and switches without a scroll animation. An id other
     * than the four leaves the page unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        if (checkedId == R.id.rb_01) {
            mOddViewpager.setCurrentItem(0, false);
        } else if (checkedId == R.id.rb_02) {
            mOddViewpager.setCurrentItem(1, false);
        } else if (checkedId == R.id.rb_03) {
            mOddViewpager.setCurrentItem(2, false);
        } else if (checkedId == R.id.rb_04) {
            mOddViewpager.setCurrentItem(3, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Mirrors a page change back onto the buttons. This does not loop with onCheckedChanged:
     * setChecked on a button that is already checked changes nothing and fires no listener, and
     * setCurrentItem to the page already shown reports no new selection.
     */
    @Override
    public void onPageSelected(int position) {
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
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
