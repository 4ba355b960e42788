/*
 * Shows two pages about one user in a ViewPager, each page a NeedOrServiceFragment given the
 * user's id, logo, name, sex and its own index 0 or 1. A RadioGroup mirrors the pager both ways:
 * swiping checks the matching radio button, and checking a button moves the pager. The type extra
 * picks the starting page, and the confirm button calls selectNeedOrService on the fragment whose
 * radio button is checked.
 */
package com.lanvovia.appdlg.home.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.home.fragment.NeedOrServiceFragment;

import java.util.ArrayList;
import java.util.List;

public class HireDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {


    /**
     * A fragment's position in this list equals its page position and its index argument, which
     * onClick relies on when it casts by index.
     */
    private List<Fragment> mFragments;

    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioGroup mMapRg;
    private RelativeLayout mRlAction;
    private LinearLayout mActivityLl;
    private ViewPager mViewPager;
    private Button mBossOrderChecked;
    private String mUserId;
    /**
     * getStringExtra in initView overwrites this default, possibly with null, so the isEmpty check
     * resets it to "0".
     */
    private String type = "0";
    private ImageView mIvBack;
    private String userLogo;
    private String userName;
    private String sex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_hire_detail);
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mRb01 = (RadioButton) findViewById(R.id.rb_01);
        mRb02 = (RadioButton) findViewById(R.id.rb_02);
        mMapRg = (RadioGroup) findViewById(R.id.map_rg);
        mRlAction = (RelativeLayout) findViewById(R.id.rl_action);
        mActivityLl = (LinearLayout) findViewById(R.id.activity_ll);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mBossOrderChecked = (Button) findViewById(R.id.boss_order_checked);
        mBossOrderChecked.setOnClickListener(this);
        mUserId = getIntent().getStringExtra("userId");
        type = getIntent().getStringExtra("type");
        userLogo = getIntent().getStringExtra("userLogo");
        userName = getIntent().getStringExtra("userName");
        sex = getIntent().getStringExtra("sex");
        if (TextUtils.isEmpty(type)){
            type = "0";
        }
        initViewPage();
    }

    private void initViewPage() {
        mFragments = new ArrayList<>();
        // The loop makes exactly two pages, matching the two radio buttons rb_01 and rb_02.
        for (int i = 0; i < 2; i++) {
            NeedOrServiceFragment needOrServiceFragment = new NeedOrServiceFragment();
            Bundle bundle = new Bundle();
            bundle.putString("mUserId", mUserId);
            bundle.putInt("index", i);
            bundle.putString("userLogo", userLogo);
            bundle.putString("userName", userName);
            bundle.putString("sex", sex);
            needOrServiceFragment.setArguments(bundle);
            mFragments.add(needOrServiceFragment);
        }
        EmployeeCardAdapter employeeCardAdapter = new EmployeeCardAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(employeeCardAdapter);
        mViewPager.addOnPageChangeListener(this);
        // Both listeners are attached before the start page is chosen, so setChecked below also
        // fires onCheckedChanged, which sets the pager to the page just selected.
        mMapRg.setOnCheckedChangeListener(this);
        // Example: type "0" or missing opens page 1 with rb_02 checked; any other value, such as
        // "1", opens page 0 with rb_01 checked.
        if (type.equals("0")) {
            mViewPager.setCurrentItem(1, false);
            mRb02.setChecked(true);
            this.getToolBarHelper().setToolbarTitle("他的技能");
        } else {
            mViewPager.setCurrentItem(0, false);
            mRb01.setChecked(true);
            this.getToolBarHelper().setToolbarTitle("我的需求");
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.boss_order_checked) {
            // If neither radio button is checked, the confirm click does nothing.
            if (mRb01.isChecked()) {
                NeedOrServiceFragment needOrServiceFragment = (NeedOrServiceFragment) mFragments.get(0);
                needOrServiceFragment.selectNeedOrService();
            } else if (mRb02.isChecked()) {
                NeedOrServiceFragment needOrServiceFragment = (NeedOrServiceFragment) mFragments.get(1);
                needOrServiceFragment.selectNeedOrService();
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking a button here fires onCheckedChanged, which sets the pager to the page it
        // already shows.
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
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any checked id other than rb_01 moves to page 1, including -1 if the group's check is
        // cleared.
        if (checkedId == R.id.rb_01) {
            mViewPager.setCurrentItem(0, false);
        } else {
            mViewPager.setCurrentItem(1, false);
        }

    }

}
