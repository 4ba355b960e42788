/*
 * Page contract: the banner calls createView, then updateUI with the data index.
 */
package com.common.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图一页的视图：createView 建出页面，updateUI 填入该页数据。
 */
public interface Holder<T> {

    View createView(Context context);

    void updateUI(Context context, int position, T data);
}
