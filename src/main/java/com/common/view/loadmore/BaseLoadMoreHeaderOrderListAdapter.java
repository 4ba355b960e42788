package com.common.view.loadmore;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

/**
 * 零工列表的适配器：可加头部，底部上拉加载更多
 * The order list sits in an outer scrolling parent with its own nested scrolling off, so it may
 * be laid out at full height and never scroll by itself. Besides its own scrolling, any scroll in
 * the window that brings the list's bottom edge on screen counts as reaching the bottom.
 *
 * @param <T>
 */
public abstract class BaseLoadMoreHeaderOrderListAdapter<T> extends BaseLoadMoreHeaderAdapter<T> {

    public BaseLoadMoreHeaderOrderListAdapter(Context context, final RecyclerView recyclerView, List<T> datas, int layoutId) {
        super(context, recyclerView, datas, layoutId);
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isBottomOnScreen(recyclerView) && isLastItemVisible()) {
                    reachBottom();
                }
            }
        });
    }

    /**
     * Whether the view's bottom edge is inside the part of it left visible by its parents.
     */
    private static boolean isBottomOnScreen(View view) {
        Rect visible = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return visible.bottom >= location[1] + view.getHeight();
    }
}
