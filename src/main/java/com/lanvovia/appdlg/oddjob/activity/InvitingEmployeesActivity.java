/*
 * Shows the employees invited for one task on two pages, all and history, with a radio group kept
 * in step with a ViewPager. The task id from the "id" extra goes to both fragments. It also goes
 * to whichever search screen the search icon opens, chosen by the tab field that onCheckedChanged
 * maintains. Each resume asks both fragments to rebind their data.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.oddjob.fragment.InvitingEmployeeAllFragment;
import com.lanvovia.appdlg.oddjob.fragment.InvitingEmployeeHistoryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请的零工
 */

public class InvitingEmployeesActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * 全部
     */
    private RadioButton mRb01;
    /**
     * 历史
     */
    private RadioButton mRb02;
    /**
     * 标签切换
     */
    private RadioGroup mMapRg;
    /**
     * viewpager
     */
    private ViewPager mViewPager;
    /**
     * back
     */
    private ImageView mToolBarBack;
    /**
     * 搜索
     */
    private ImageView mIvSearch;

    private List<Fragment> mFragments;
    private InvitingEmployeeAllFragment mInvitingEmployeeAllFragment;
    private InvitingEmployeeHistoryFragment mInvitingEmployeeHistoryFragment;
    /**
     * Read from the "id" extra in onCreate before initView, because initViewPage puts it into the
     * fragments' arguments.
     */
    private String taskId;

    /**
     * 当前标签
     */
    private String tab = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ToolBarType.NO leaves out the standard toolbar, so back and search are image views in
        // the layout, handled in onClick.
        setContentView(R.layout.activity_inviting_employees, ToolBarType.NO);
        taskId = getIntent().getStringExtra("id");
        initView();

    }

    /**
     * 初始化视图界面
     */
    private void initView() {
        mRb01 = (RadioButton) findViewById(R.id.rb_01);
        mRb02 = (RadioButton) findViewById(R.id.rb_02);
        mMapRg = (RadioGroup) findViewById(R.id.map_rg);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mToolBarBack = (ImageView) findViewById(R.id.toolbar_back);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mToolBarBack.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        initViewPage();
    }

    private void initViewPage() {
        Bundle bundle = new Bundle();
        // Both fragments receive this same bundle, so each gets the task id under "id".
        bundle.putString("id", taskId);
        mFragments = new ArrayList<>();
        mInvitingEmployeeAllFragment = new InvitingEmployeeAllFragment();
        mInvitingEmployeeHistoryFragment = new InvitingEmployeeHistoryFragment();
        mFragments.add(mInvitingEmployeeAllFragment);
        mFragments.add(mInvitingEmployeeHistoryFragment);
        mInvitingEmployeeAllFragment.setArguments(bundle);
        mInvitingEmployeeHistoryFragment.setArguments(bundle);
        // List order fixes the page index: 0 is all and 1 is history, matching onPageSelected and
        // onCheckedChanged.
        EmployeeCardAdapter employeeCardAdapter = new EmployeeCardAdapter(getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(employeeCardAdapter);
        mViewPager.addOnPageChangeListener(this);
        mMapRg.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fragments rebind on every resume, so returning from a search screen refreshes both
        // pages.
        if (mInvitingEmployeeAllFragment!=null){
            mInvitingEmployeeAllFragment.bindData();
        }
        if (mInvitingEmployeeHistoryFragment!=null){
            mInvitingEmployeeHistoryFragment.bindData();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping checks the matching radio button, which fires onCheckedChanged to update tab;
        // any page other than 0 counts as history.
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
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.toolbar_back) {
            finish();
        } else if (i == R.id.iv_search) {
            // Tab "1" opens the all-invitees search and any other value opens the history search;
            // both get page 1 and the task id.
            if ("1".equals(tab)) {
                Intent intent = new Intent(mContext, SearchInvitingEmployeesAllActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("page", 1);
                bundle.putString("id",taskId);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, SearchInvitingEmployeesHistoryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("page", 1);
                bundle.putString("id",taskId);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_01) {
            tab = "1";
            // Switches without smooth scrolling; when the change started from a swipe, the pager
            // is already on this page.
            mViewPager.setCurrentItem(0, false);
        } else {
            tab = "2";
            mViewPager.setCurrentItem(1, false);
        }
    }

}
