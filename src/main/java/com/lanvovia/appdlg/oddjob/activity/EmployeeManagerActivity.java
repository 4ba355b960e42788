/*
 * Shows five employee-management pages in a NoScrollViewPager and keeps them in step with five
 * radio buttons. Checking a button jumps to its page without animation, and selecting a page
 * checks its button. Every page fragment gets its own index and the "jobId" extra. Index 1 gets
 * HavePeopleOrderFragment, index 2 gets HavePeopleOrderInviteFragment, and the rest get
 * EmployeeManagerFragment. The toolbar title and price text come from the "title" and "price"
 * extras. Tapping the search bar opens SearchEnterpriseActivity with page set to 1.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.activity.SearchEnterpriseActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.oddjob.fragment.EmployeeManagerFragment;
import com.lanvovia.appdlg.oddjob.fragment.HavePeopleOrderFragment;
import com.lanvovia.appdlg.oddjob.fragment.HavePeopleOrderInviteFragment;
import com.lanvovia.appdlg.oddjob.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 员工管理
 */
public class EmployeeManagerActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private ImageView mToolbarBack;

    private TextView mToolbarTitle;
    private TextView mTvTitlePrice;
    private RadioGroup mRgOrderact;
    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioButton mRb03;
    private RadioButton mRb04;
    private RadioButton mRb05;
    private LinearLayout lin_search;

    private List<Fragment> mFragments = new ArrayList<>();
    private EmployeeCardAdapter mCardAdapter;
    private NoScrollViewPager mOddViewpager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ToolBarType.NO leaves the toolbar to this layout, whose back button and title are looked
        // up by id in initView.
        setContentView(R.layout.activity_employee_manager, ToolBarType.NO);
        initView();
    }


    private void initView() {
        mToolbarBack = (ImageView) findViewById(R.id.toolbar_back);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mTvTitlePrice = (TextView) findViewById(R.id.tv_title_price);
        mRgOrderact = (RadioGroup) findViewById(R.id.rg_orderact);
        lin_search = (LinearLayout) findViewById(R.id.lin_search);
        lin_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,SearchEnterpriseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("page",1);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        mRb01 = (RadioButton) findViewById(R.id.rb_01);
        mRb02 = (RadioButton) findViewById(R.id.rb_02);
        mRb03 = (RadioButton) findViewById(R.id.rb_03);
        mRb04 = (RadioButton) findViewById(R.id.rb_04);
        mRb05 = (RadioButton) findViewById(R.id.rb_05);
        mOddViewpager = (NoScrollViewPager) findViewById(R.id.odd_viewpager);
        // With five pages, a limit of 5 keeps every page alive, so switching tabs does not
        // recreate fragments.
        mOddViewpager.setOffscreenPageLimit(5);
        mToolbarTitle.setText(getIntent().getStringExtra("title"));
        mTvTitlePrice.setText(getIntent().getStringExtra("price"));


        mRgOrderact.setOnCheckedChangeListener(this);

        // Empties the list so the loop below builds exactly five fragments.
        mFragments.clear();

        // The count of 5 must match the five radio buttons, the onPageSelected cases and the
        // onCheckedChanged branches.
        for (int i = 0; i < 5; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            // Every page gets the same jobId; only "index" differs between pages.
            bundle.putString("jobId",getIntent().getStringExtra("jobId"));

            Fragment fragment;
            // Pages 0, 3 and 4 share EmployeeManagerFragment and can only be told apart by the
            // index argument.
            if (i == 1) {
                fragment = new HavePeopleOrderFragment();
            } else if (i == 2) {
                fragment = new HavePeopleOrderInviteFragment();
            } else {
                fragment = new EmployeeManagerFragment();
            }
            fragment.setArguments(bundle);

            mFragments.add(fragment);
        }
        // The adapter takes the fragment list in page order, so list position equals page index.
        mCardAdapter =
                new EmployeeCardAdapter(getSupportFragmentManager(), mFragments);

        mOddViewpager.setAdapter(mCardAdapter);
        // Listens for page changes so that onPageSelected can update the radio group.
        mOddViewpager.addOnPageChangeListener(this);

        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Checking a button here also fires onCheckedChanged, which asks for the page that is
        // already showing.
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

    public void setTitleText(int index, String text) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_01) {
            // Passing false switches pages without the scroll animation.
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
}
