package com.lanvovia.appdlg.user.view;

/**
 * AlertView 按钮点击回调。
 * o 是发出点击的 AlertView；position 是按钮下标：取消按钮为 -1，其余按钮按 destructive、others 的顺序从 0 开始编号。
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
