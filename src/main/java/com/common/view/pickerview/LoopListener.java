/*
 * Gets getSelectItem's index, already wrapped or clamped into the list's range.
 */
package com.common.view.pickerview;

/**
 * 滚轮停稳后回调选中项的下标。
 */
public interface LoopListener {
    void onItemSelect(int item);
}
