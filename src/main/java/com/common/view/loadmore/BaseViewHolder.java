/*
 * Holds one list row and finds its child views by id, caching each found view so later lookups on
 * the same recycled row skip the search. The setters are shortcuts that fetch a view through that
 * cache and set one property on it.
 */
package com.common.view.loadmore;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ViewHolder，按id查找并缓存item里的控件
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    /**
     * 整个item的布局，适配器在它上面设置点击
     */
    final View mItemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
    }

    /**
     * 按id取控件，第一次查找后缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A missing id stores null, so it is searched for again on the next call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type throws a ClassCastException where
        // the caller assigns the result, e.g. setText on an ImageView id.
        return (T) view;
    }

    public View getConvertView() {
        return mItemView;
    }

    public void setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
    }

    public void setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    /**
     * true为VISIBLE，false为GONE
     */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * true为VISIBLE，false为INVISIBLE(仍占位置)
     */
    public void setVisible_INVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The view must implement Checkable, or the cast throws.
     */
    public void setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
