/*
 * Load-more adapter for nearby place-search tips, with each row showing one Tip's name and
 * address.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.amap.api.services.help.Tip;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;

import java.util.List;

/**
 * 附近地点搜索的提示列表: 每行为地点名称和它的地址.
 */
public class NearHotPointAdapter extends BaseLoadMoreHeaderAdapter<Tip> {

    public NearHotPointAdapter(Context context, RecyclerView recyclerView, List<Tip> datas, int layoutId) {
        super(context, recyclerView, datas, layoutId);
    }

    @Override
    public void convert(Context context, RecyclerView.ViewHolder holder, int position, Tip tip) {
        // Only BaseViewHolder rows are filled; any other holder the base adapter passes in is left
        // untouched.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setText(R.id.tv_name, tip.getName());
            ((BaseViewHolder) holder).setText(R.id.tv_address, tip.getAddress());
        }
    }
}
