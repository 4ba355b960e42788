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
        final ViewTreeObserver.OnScrollChangedListener onWindowScroll = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (isBottomOnScreen(recyclerView) && isLastItemVisible()) {
                    reachBottom();
                }
            }
        };
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(onWindowScroll);
        // The window's observer outlives the list, so the listener leaves it when the list is
        // detached and comes back on the next attach (removed first, as the first attach already
        // brings it over from the list's own observer).
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(onWindowScroll);
                v.getViewTreeObserver().addOnScrollChangedListener(onWindowScroll);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(onWindowScroll);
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
