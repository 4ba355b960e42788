/*
 * Holds one menu button's settings. Callers fill it through the public setters, and
 * SwipeMenuLayout reads the values back through the package-private getters when it builds the
 * button.
 */
package com.common.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 侧滑菜单中的一项：图标和 / 或文字，背景和宽度（像素），id 供点击时区分。
 */
public class SwipeMenuItem {

    private final Context mContext;
    private int id;
    private String title;
    /**
     * Left at 0 it is fully transparent as an ARGB colour.
     */
    private int titleColor;
    private int titleSize;
    private Drawable icon;
    private Drawable background;
    /**
     * Fixed width of the button. The row's menu width is the sum of these, so a menu whose items
     * all stay at 0 cannot be swiped.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** 文字大小，单位 sp */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setIcon(int resId) {
        // Resolved at once with the context given to the constructor.
        this.icon = ContextCompat.getDrawable(mContext, resId);
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    String getTitle() {
        return title;
    }

    int getTitleColor() {
        return titleColor;
    }

    int getTitleSize() {
        return titleSize;
    }

    Drawable getIcon() {
        return icon;
    }

    Drawable getBackground() {
        return background;
    }

    int getWidth() {
        return width;
    }
}
