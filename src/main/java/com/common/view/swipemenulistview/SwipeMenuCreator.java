/*
 * Called from the list adapter each time a row layout is built rather than reused.
 */
package com.common.view.swipemenulistview;

/**
 * 为每一行创建侧滑菜单；不加任何菜单项的行不能侧滑。
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
