/*
 * "My odd jobs" screen showing four HirerOddFragment pages, each given its index and the same
 * "isform" value, in a NoScrollViewPager kept in sync with four radio buttons. While resumed it
 * listens to the AppBarLayout offset. It enables each page's pull-to-refresh only when the bar is
 * fully expanded, and shows the title bar once the bar has collapsed past a fixed offset. The
 * search icon opens SearchEnterpiise2Activity with a "page" extra of 1. onResume and onPause use
 * mAppBarLayout, which initView assigns, so they depend on onCreateView having run.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.WindowInsetsCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.common.string.LogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.SearchEnterpiise2Activity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.oddjob.fragment.HirerOddFragment;
import com.lanvovia.appdlg.oddjob.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的零活  界面
 */

public class MyOddFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener,AppBarLayout.OnOffsetChangedListener{

    private RadioGroup mRgOrderact;
    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioButton mRb03;
    private RadioButton mRb04;
    private NoScrollViewPager mOddViewpager;
    /**
     * Cleared before filling in initView, so recreating the view does not append a second set of
     * four pages.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private EmployeeCardAdapter mCardAdapter;
    private RelativeLayout mRlTitleBar;
    private AppBarLayout mAppBarLayout;
    private ImageView iv_serach;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_myodd, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        mRgOrderact = (RadioGroup) inflate.findViewById(R.id.rg_orderact);
        mRb01 = (RadioButton) inflate.findViewById(R.id.rb_01);
        mRb02 = (RadioButton) inflate.findViewById(R.id.rb_02);
        mRb03 = (RadioButton) inflate.findViewById(R.id.rb_03);
        mRb04 = (RadioButton) inflate.findViewById(R.id.rb_04);
        mOddViewpager = (NoScrollViewPager) inflate.findViewById(R.id.odd_viewpager);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) inflate.findViewById(R.id.collapsing_toolbar_layout);
        mRlTitleBar = (RelativeLayout) inflate.findViewById(R.id.rl_title_bar);
        iv_serach = (ImageView) inflate.findViewById(R.id.iv_serach);
        iv_serach.setOnClickListener(this);
        // Starts hidden; onOffsetChanged shows it only after enough collapse.
        mRlTitleBar.setVisibility(View.GONE);
        mOddViewpager.setOffscreenPageLimit(0);
        mRgOrderact.setOnCheckedChangeListener(this);
        mFragments.clear();
        // Four pages to match rb_01 to rb_04; indices 0 to 3 line up with onCheckedChanged and
        // onPageSelected.
        for (int i = 0; i < 4; i++) {
            //初始化fragment
            Bundle bundle = new Bundle();
            // Each page receives its own position, so the otherwise identical fragments can
            // differ.
            bundle.putInt("index", i);
            bundle.putString("isform","enterprise_my_odd");
            HirerOddFragment hirerOddFragment = new HirerOddFragment();
            hirerOddFragment.setArguments(bundle);
            mFragments.add(hirerOddFragment);
        }
        //初始化适配器
        mCardAdapter = new EmployeeCardAdapter(getChildFragmentManager(), mFragments);
        mOddViewpager.setAdapter(mCardAdapter);
        mOddViewpager.addOnPageChangeListener(this);
        // Replaces the layout's own insets handling with a listener that returns the insets
        // untouched and unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(mCollapsingToolbarLayout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return insets;
            }
        });

        // Found here because onResume and onPause register and unregister on it.
        mAppBarLayout = (AppBarLayout) inflate.findViewById(R.id.app_bar_layout);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // An id outside the four buttons leaves the current page unchanged.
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

    @Override
    public void onPageSelected(int position) {
        // Positions outside 0 to 3 change no button.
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

    @Override
    public void onResume() {
        super.onResume();
        // Paired with removal in onPause, so offsets are only handled while the fragment is
        // resumed.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_serach:
                Intent intent = new Intent(getActivity(), SearchEnterpiise2Activity.class);
                Bundle bundle = new Bundle();
                // The extra is passed as a fixed value of 1 for the search screen to read.
                bundle.putInt("page", 1);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
        }
    }
    /**
     * 用于判断当mAppBarLayout 完全显示的时候，再允许mSwipeRefresh下拉刷新功能
     * 否则会造成下拉刷新的时候，应该是mAppBarLayout 下滑显示，而不是mSwipeRefresh 执行刷新
     * 必须实现OnOffsetChangedListener
     *
     * @param appBarLayout    AppBarLayout
     * @param verticalOffset  垂直方向偏移量
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A page whose view is not created yet returns no swipe-refresh layout and is skipped. For
        // the others, offset 0 (fully expanded) enables refresh, and any other value, for example
        // -10, disables it.
        for (Fragment fragment : mFragments) {
            if (fragment != null && fragment instanceof HirerOddFragment) {
                if (((HirerOddFragment) fragment).getSwipeRefresh() != null) {
                    LogUtils.e("verticalOffset----------" + verticalOffset);
                    if (verticalOffset == 0) {
                        ((HirerOddFragment) fragment).getSwipeRefresh().setEnabled(true);
                    } else {
                        ((HirerOddFragment) fragment).getSwipeRefresh().setEnabled(false);
                    }
                }
            }
        }

        // Offsets are 0 or negative and grow more negative as the bar collapses. For example, -100
        // keeps the title bar hidden, while -140 or -200 shows it.
        if (verticalOffset > -140) {
            mRlTitleBar.setVisibility(View.GONE);
        }else{
            mRlTitleBar.setVisibility(View.VISIBLE);
        }
    }
}
