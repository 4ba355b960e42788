/*
 * Pairs a display name with an icon for one recharge option. Neither field has a default, so an
 * unset icon stays null.
 */
package com.lanvovia.data.wallet.model;

import android.graphics.drawable.Drawable;

/**
 * 充值方式列表的一行: 名称和图标。它由页面自己构造, 不来自服务端, 图标不能序列化, 所以不实现 Serializable。
 */
public class TypeBean {

    private String name;//充值方式名称
    private Drawable drawable;//充值方式图标

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
