/*
 * Backs a ViewPager with a fragment list that the caller owns and rebuilds in place. Pages are
 * keyed by fragment identity and found by their current index, so calling notifyDataSetChanged
 * after a rebuild drops stale fragments and shows the new ones.
 */
package com.lanvovia.appdlg.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * ViewPager的fragment适配器: 每页一个fragment, 顺序即传入列表的顺序.
 * 列表由调用方持有, 清空重建(如地图上的卡片)后调用notifyDataSetChanged即显示新的fragment.
 */
public class EmployeeCardAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public EmployeeCardAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, but getItem and getItemId still dereference the list.
        return mFragments == null ? 0 : mFragments.size();
    }

    /**
     * 以fragment实例区分页面, 列表重建后新的fragment不会被旧页面的缓存顶替
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(mFragments.get(position));
    }

    /**
     * 已不在列表中的fragment移除, 仍在的按它现在的位置显示
     */
    @Override
    public int getItemPosition(Object object) {
        int index = mFragments.indexOf(object);
        // Example: a fragment that moved from index 2 to 0 reports 0, and one no longer in the
        // list reports POSITION_NONE so the pager removes it.
        return index < 0 ? PagerAdapter.POSITION_NONE : index;
    }
}
