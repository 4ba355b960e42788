/*
 * Binds a list to one item layout. onCreateViewHolder inflates a ViewHolder and attaches click and
 * long-click listeners once per holder. onBindViewHolder records the data index on the holder and
 * calls the subclass's convert. The listeners look up the item by that recorded index when
 * clicked, so a recycled holder reports the item it was last bound to.
 */
package com.common.recyclerViewUtils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 的通用适配器：每条都用同一个布局，子类在 convert 中填数据。
 * 点击回调里的 position 是本适配器的数据下标（外面再包 HeaderRecyclerAndFooterWrapperAdapter 时也不含头部）。
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    /**
     * May be null or set at any time. The listeners read it on each click, so setting it after
     * holders exist still takes effect.
     */
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is checked against the current size because the list may have shrunk
                // since the holder was bound. Before any bind it is NO_POSITION (-1), and the
                // click is ignored.
                int position = holder.mDataPosition;
                if (mOnItemClickListener != null && position >= 0 && position < getItemCount()) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.mDataPosition;
                if (mOnItemClickListener != null && position >= 0 && position < getItemCount()) {
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                // Returns false when there is no listener or the index is stale, so the long press
                // is not consumed.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 记下绑定时的数据下标，点击时用它而不是外层适配器的位置
        holder.mDataPosition = position;
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Keeps the given list reference, without copying it, and redraws every row.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
