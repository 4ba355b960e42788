/*
 * Wraps an inner adapter and shows header rows before its items. Every adapter position below the
 * header count is a header, and every later position is shifted down by that count before being
 * passed to the inner adapter. Headers use their layout id as view type; onCreateViewHolder
 * inflates a ViewHolder when the type matches a header layout and delegates every other type.
 */
package com.common.recyclerViewUtils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 给一个 RecyclerView 适配器前面加头部：每个头部是一个布局加一份数据，按位置 0、1… 排在内层数据之前，
 * 由子类在 onBindHeaderHolder 中填充。头部的 viewType 用其布局 id。
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter mInnerAdapter;
    /**
     * Parallel to mHeaderDatas: index i in both lists describes header i, and setHeaderView always
     * changes both together.
     */
    private final List<Integer> mHeaderLayouts = new ArrayList<>();
    private final List<Object> mHeaderDatas = new ArrayList<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    /**
     * 填充第 headerPos 个头部
     */
    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    /**
     * 设置第 headerPos 个头部：已有则替换，否则追加到末尾
     */
    public void setHeaderView(int headerPos, int layoutId, Object data) {
        // A negative index or one past the end appends instead, so setHeaderView(5, …) with two
        // headers creates header 2, not 5. No change notification is sent here.
        if (headerPos >= 0 && headerPos < mHeaderLayouts.size()) {
            mHeaderLayouts.set(headerPos, layoutId);
            mHeaderDatas.set(headerPos, data);
        } else {
            mHeaderLayouts.add(layoutId);
            mHeaderDatas.add(data);
        }
    }

    public int getHeaderViewCount() {
        return mHeaderLayouts.size();
    }

    private boolean isHeaderPosition(int position) {
        return position < getHeaderViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // A header's view type is its layout id, so it must differ from every view type the
            // inner adapter uses; otherwise onCreateViewHolder would inflate a header for an inner
            // item.
            return mHeaderLayouts.get(position);
        }
        // Example: with 2 headers, position 5 is inner position 3.
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Matching by layout id means two headers that share a layout share one view type and can
        // reuse each other's holders.
        if (mHeaderLayouts.contains(viewType)) {
            return ViewHolder.createViewHolder(parent.getContext(), parent, viewType);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            // Header holders are always created as ViewHolder above, so this cast holds as long as
            // header and inner view types stay distinct.
            onBindHeaderHolder((ViewHolder) holder, position, mHeaderLayouts.get(position), mHeaderDatas.get(position));
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + mInnerAdapter.getItemCount();
    }
}
