/*
 * A NestedScrollView that can be frozen: while noScroll is true it neither intercepts touches from
 * its children nor handles them itself, so drags cannot scroll it.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 零工列表页的外层滚动容器：轮播图、分类和列表一起滚动（内部列表关闭自身的嵌套滚动、按全高显示）。
 * setNoScroll(true) 时不响应滑动（列表为空时使用）。
 */
public class MyNestedScrollParent extends NestedScrollView {

    private boolean noScroll;

    public MyNestedScrollParent(Context context) {
        super(context);
    }

    public MyNestedScrollParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestedScrollParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While frozen the superclass is never called, so the events go to the children and to
        // this view's own parent untouched.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
