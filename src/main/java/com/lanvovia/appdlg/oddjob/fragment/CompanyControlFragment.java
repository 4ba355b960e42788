/*
 * Shows a five-page order screen in which a radio group and a custom view pager stay in step, with
 * a search icon that opens enterprise search. onCreateView inflates the layout and hands it to
 * initView. initView binds the views, builds the page fragments in a fixed order and attaches the
 * adapter. Checking a radio button moves the pager through onCheckedChanged. Selecting a page
 * checks the matching button through onPageSelected.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.content.Intent;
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

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.SearchEnterpriseActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.oddjob.view.NoScrollViewPager;
import com.lanvovia.data.oddjob.model.OrderStatusListBean;

import java.util.ArrayList;
import java.util.List;

public class CompanyControlFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    private RadioGroup mRgOrderact;
    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioButton mRb03;
    private RadioButton mRb04;
    private RadioButton mRb05;
    private NoScrollViewPager mOddViewpager;
    private ImageView img_search;

    /**
     * Holds the pages by index, and the index matches the radio button order rb_01 to rb_05. It is
     * cleared before it is refilled, so a second view creation does not append a second set of
     * five.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private EmployeeCardAdapter mCardAdapter;
    private OrderStatusListBean mStatusBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_control_taiwan, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        mRgOrderact = (RadioGroup) inflate.findViewById(R.id.rg_orderact);
        mRb01 = (RadioButton) inflate.findViewById(R.id.rb_01);
        mRb02 = (RadioButton) inflate.findViewById(R.id.rb_02);
        mRb03 = (RadioButton) inflate.findViewById(R.id.rb_03);
        mRb04 = (RadioButton) inflate.findViewById(R.id.rb_04);
        mRb05 = (RadioButton) inflate.findViewById(R.id.rb_05);
        mOddViewpager = (NoScrollViewPager) inflate.findViewById(R.id.odd_viewpager);
        img_search = (ImageView) inflate.findViewById(R.id.img_search);
        img_search.setOnClickListener(this);

        // With five pages, a limit of 5 keeps every page attached, so each page fragment's view is
        // built once and not torn down when the user jumps between distant tabs.
        mOddViewpager.setOffscreenPageLimit(5);
        mRgOrderact.setOnCheckedChangeListener(this);

        mFragments.clear();
        // Exactly one branch matches each i, so the pages land in index order whatever order the
        // if blocks appear in. Page 0 gets "status" as the String "1", and pages 1 to 3 get the
        // ints 10, 20 and 30. Page 4, added when i is 4, gets no arguments.
        for (int i = 0; i < 5; i++) {
            Bundle bundle = new Bundle();
            if (i == 0) {
                bundle.putString("status", "1");
                HavePeopleOrderFragment fragment = new HavePeopleOrderFragment();
                fragment.setArguments(bundle);
                mFragments.add(fragment);
            }
            if (i == 4) {
                WaitingPayOrderFragment fragment = new WaitingPayOrderFragment();
                mFragments.add(fragment);
            }
            if (i == 1) {
                WorkStationFragment fragment = new WorkStationFragment();
                bundle.putInt("status", 10);
                fragment.setArguments(bundle);
                mFragments.add(fragment);
            }
            if (i == 2) {
                WorkStationFragment fragment = new WorkStationFragment();
                bundle.putInt("status", 20);
                fragment.setArguments(bundle);
                mFragments.add(fragment);
            }
            if (i == 3) {
                WorkStationFragment fragment = new WorkStationFragment();
                bundle.putInt("status", 30);
                fragment.setArguments(bundle);
                mFragments.add(fragment);
            }
        }
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        mCardAdapter = new EmployeeCardAdapter(getChildFragmentManager(), mFragments);
        mOddViewpager.setAdapter(mCardAdapter);
        mOddViewpager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Checking a button fires onCheckedChanged, which sets the same item again. ViewPager does
        // not report a selection when the item is unchanged, so the round trip stops after one
        // pass.
        switch (position) {
            case 0://已组队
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
            case 4://待付款
                mRb05.setChecked(true);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Passing false jumps straight to the page without a scroll animation. An id outside rb_01
        // to rb_05 leaves the current page unchanged.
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
    public void onClick(View v) {
        // Only the search icon has this fragment as its click listener, so other ids fall through
        // to default.
        switch (v.getId()) {
            case R.id.img_search:// 查询
                // The search activity is started from mContext with a "page" extra of 1.
                Intent wc_intent = new Intent(mContext, SearchEnterpriseActivity.class);
                Bundle wc_bundle = new Bundle();
                wc_bundle.putInt("page", 1);
                wc_intent.putExtras(wc_bundle);
                mContext.startActivity(wc_intent);
                break;
            default:
                break;
        }
    }
}
