package com.common.recyclerViewUtils;

import android.view.View;
import android.view.ViewGroup;

/**
 * CommonAdapter 的条目点击 / 长按。parent 为 RecyclerView，o 为该条数据，position 为数据下标。
 */
public interface OnItemClickListener {

    void onItemClick(ViewGroup parent, View view, Object o, int position);

    boolean onItemLongClick(ViewGroup parent, View view, Object o, int position);
}
