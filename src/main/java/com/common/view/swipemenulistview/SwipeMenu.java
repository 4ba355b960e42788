/*
 * Keeps one row's menu items in insertion order. SwipeMenuLayout reads the backing list itself
 * through getMenuItems when it builds the buttons.
 */
package com.common.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：按加入顺序从左到右排列的菜单项。由 SwipeMenuListView 为每一行创建，交给 SwipeMenuCreator 填充。
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    /** 第 index 项，越界时返回 null */
    public SwipeMenuItem getMenuItem(int index) {
        return index >= 0 && index < mItems.size() ? mItems.get(index) : null;
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
