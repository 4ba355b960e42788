package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.common.view.loadmore.BaseOnClickLoadMoreHeaderAdapter;

import java.util.List;

/**
 * 全部完成零工的评价列表. The screen fills it with placeholder rows that carry no data, so a row
 * shows the item layout as it is and binding sets nothing.
 */
public class AllCompleteOddDetailsAdapter extends BaseOnClickLoadMoreHeaderAdapter<Object> {

    public AllCompleteOddDetailsAdapter(Context context, RecyclerView recyclerView, List<Object> datas, int layoutId) {
        super(context, recyclerView, datas, layoutId);
    }

    @Override
    public void convert(Context context, RecyclerView.ViewHolder holder, int position, Object bean) {
    }
}
