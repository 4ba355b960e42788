/*
 * Blocks swiping by refusing every touch event, and makes the one-argument setCurrentItem jump
 * without animation.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的 ViewPager：页面只随 setCurrentItem 切换（由上方的单选按钮驱动），切换时不带滑动动画。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager consumes no touch, so a drag never turns the page.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pager never intercepts, so touches go on to the page's own children.
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
