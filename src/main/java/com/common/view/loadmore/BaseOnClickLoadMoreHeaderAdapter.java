package com.common.view.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 自定义的适配器：可加头部，底部点击加载更多
 * Scrolling down to the footer shows the click-to-load button instead of loading. A click swaps
 * the button for the progress and calls OnLoadMoreListener.onLoadMore. The button shows again
 * only after completeLoadMore or setLoading(false).
 *
 * @param <T>
 */
public abstract class BaseOnClickLoadMoreHeaderAdapter<T> extends BaseLoadMoreHeaderAdapter<T> {

    public BaseOnClickLoadMoreHeaderAdapter(Context context, RecyclerView recyclerView, List<T> datas, int layoutId) {
        super(context, recyclerView, datas, layoutId);
    }

    /**
     * 到达底部时只显示点击加载
     */
    @Override
    void onReachBottom() {
        showFooter(false, true);
    }
}
