/*
 * Binds a plain list of items into one inflated layout per row, with no header or footer rows.
 * Subclasses fill each row in convert, using BaseViewHolder to reach views by id, and a single
 * listener receives row clicks.
 */
package com.common.view.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 自定义的适配器，没有头部和加载更多
 *
 * @param <T>
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private Context mContext;
    /**
     * The caller's list, used as it is: changes to it show after notifyDataSetChanged.
     */
    private List<T> mDatas;
    private int mLayoutId;
    //点击监听器
    private OnItemClickListener mItemClickListener;

    public BaseAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    protected abstract void convert(Context context, BaseViewHolder holder, T bean);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached to it, since RecyclerView
        // attaches the view itself.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Each bind replaces the click listener on the reused row, so a click reports the position
        // of the latest bind.
        convert(mContext, holder, mDatas.get(position));
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * item点击监听器
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
