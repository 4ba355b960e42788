/*
 * Backs an input's suggestion dropdown. setData stores a copy of the latest suggestions. The
 * Filter returns that copy unchanged from its background pass, and publishResults swaps it in as
 * the visible list and notifies observers. Rows render each item's string form as HTML, and
 * picking a row yields its plain text.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanvovia.appdlg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想列表: 每行一条服务端返回的联想词, 其中的高亮标签按html显示.
 * 联想词已由服务端按输入匹配, 过滤时不再筛选, 原样显示setData给的全部条目.
 */
public class JobSearchAdapter<T> extends BaseAdapter implements Filterable {

    private Context mContext;
    //setData时的快照, 过滤在后台线程读它
    private List<T> mOriginalDatas;
    //当前显示的条目
    private List<T> mShowDatas = new ArrayList<>();
    private SearchFilter mFilter;

    public JobSearchAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mOriginalDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
    }

    /**
     * 更新联想数据, 随后由输入框的过滤把它显示出来
     */
    public void setData(List<T> datas) {
        // Copying keeps later edits to the caller's list from reaching the filter thread. The
        // field is replaced rather than mutated, so a filter pass already running keeps the list
        // it read.
        this.mOriginalDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
    }

    @Override
    public int getCount() {
        return mShowDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mShowDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_job_search, parent, false);
        }
        TextView tvHint = (TextView) convertView.findViewById(R.id.tv_search_hint);
        // String.valueOf makes each item's toString the HTML source, so T must render as the
        // marked-up suggestion text.
        tvHint.setText(Html.fromHtml(String.valueOf(getItem(position))));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new SearchFilter();
        }
        return mFilter;
    }

    private class SearchFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint is ignored. The field is read once into a local so that a concurrent
            // setData cannot switch lists partway through the pass.
            List<T> datas = mOriginalDatas;
            FilterResults results = new FilterResults();
            results.values = datas;
            results.count = datas.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mShowDatas = results.values == null ? new ArrayList<T>() : (List<T>) results.values;
            // An empty result reports the data as invalidated rather than changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

        /**
         * 选中一条时输入框里放去掉高亮标签的文字
         */
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return Html.fromHtml(String.valueOf(resultValue)).toString();
        }
    }
}
