/*
 * Base for list and grid adapters that keeps a Context and a data list. getCount treats a null
 * list as empty, getItem reads the list by position, and each item id is its position.
 */
package com.common.view;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView 的通用适配器基类：持有上下文和数据，子类只写 getView。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> datas;

    public CommonAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
