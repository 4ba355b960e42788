/*
 * Receives banner page clicks as data indices, not virtual pager positions.
 */
package com.common.view.convenientbanner.listener;

/**
 * 轮播图页面点击，position 为数据下标。
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
