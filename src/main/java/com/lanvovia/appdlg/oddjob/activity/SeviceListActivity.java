/*
 * Shows four pages of OddServiceFragment in a pager, each told its position through an "index"
 * argument from 0 to 3. The radio group and the pager keep each other in step: a checked radio
 * button moves the pager, and a selected page checks its button. The toolbar's right text opens
 * the drafts screen, but only after the login step reports success.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.oddjob.fragment.OddServiceFragment;
import com.lanvovia.appdlg.oddjob.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class SeviceListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener {

    private RadioGroup mRgOrderact;
    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioButton mRb03;
    private RadioButton mRb04;
    private NoScrollViewPager mOddViewpager;
    private List<Fragment> mFragments = new ArrayList<>();
    private EmployeeCardAdapter mCardAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_sevice_list);
        initView();
    }

    private void initView() {
        getToolBarHelper().getToolbarTitle().setText("雇我吧");
        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A cached role that is not an integer makes parseInt throw here, even though the parsed
        // value is discarded.
        String userRoleText= mACache.getAsString("user_role");
        if(!TextUtils.isEmpty(userRoleText)){
            Integer.parseInt(userRoleText);
        }
        TextView textView = getToolBarHelper().getToolbarTextRight();
        textView.setText("草稿箱");
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //草稿箱
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        ActivityNavigator.navigator().navigateTo(DraftsOddServiceActivity.class);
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
        // Clearing first keeps the list at exactly four pages, which the index arguments and radio
        // ids both assume.
        mFragments.clear();
        //添加各页fragment
        for (int i = 0; i < 4; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            OddServiceFragment mFragment = new OddServiceFragment();
            mFragment.setArguments(bundle);
            mFragments.add(mFragment);
        }
        // The adapter receives the same list, so page position i is the fragment built with index
        // i.
        mCardAdapter = new EmployeeCardAdapter(getSupportFragmentManager(), mFragments);
        mOddViewpager.setAdapter(mCardAdapter);
        mOddViewpager.addOnPageChangeListener(this);

    }

    /**
     * Maps each radio id to its page. Passing false switches pages without a smooth scroll.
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
     * Checking the button fires onCheckedChanged, which requests the page already shown, so the
     * two listeners settle after one round. Positions outside 0 to 3 change nothing.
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
