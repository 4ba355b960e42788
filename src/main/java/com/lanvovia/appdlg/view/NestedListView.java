/*
 * Forwards the three standard constructors to SwipeMenuListView and overrides nothing, so swipe
 * menus and nested-scrolling state behave exactly as in the superclass.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.common.view.swipemenulistview.SwipeMenuListView;

/**
 * 放在可嵌套滚动的父布局（如 CoordinatorLayout）里的侧滑菜单列表。
 * 与 SwipeMenuListView 相同，嵌套滚动按需由调用方 setNestedScrollingEnabled(true) 打开。
 */
public class NestedListView extends SwipeMenuListView {

    public NestedListView(Context context) {
        super(context);
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
