/*
 * A TabLayout whose three constructors only forward to the superclass, so it behaves exactly like
 * TabLayout while having its own type name.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 分类标签栏，标签内容由调用方以自定义 View 放入。
 */
public class MyTabLayout extends TabLayout {

    public MyTabLayout(Context context) {
        super(context);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
