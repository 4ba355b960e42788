/*
 * Grid adapter for popups that holds only the data list and hands every cell view to the
 * IListViewPopupAdapter callback supplied by the caller.
 */
package com.lanvovia.appdlg.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 弹框中的网格: 条目视图交给IListViewPopupAdapter生成
 */
public class GridViewPopupAdapter<T> extends BaseAdapter {

    private List<T> datas;
    private IListViewPopupAdapter<T> listViewPopupAdapter;

    public GridViewPopupAdapter(List<T> datas, IListViewPopupAdapter<T> listViewPopupAdapter) {
        this.datas = datas;
        this.listViewPopupAdapter = listViewPopupAdapter;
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
        // The row position doubles as the id, so ids do not stay attached to items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The callback gets the whole list plus the position, and it must handle convertView reuse
        // itself.
        return listViewPopupAdapter.getView(position, convertView, parent, datas);
    }

    public interface IListViewPopupAdapter<T> {
        View getView(int position, View convertView, ViewGroup parent, List<T> datas);
    }
}
