/*
 * Binds DictionaryBean keywords into the hot-search and history grid by writing each entry's data
 * name into the cell's text view; everything else is left to BaseLoadMoreHeaderAdapter.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.DictionaryBean;

import java.util.List;

/**
 * 热门搜索和搜索历史: 每格显示一个关键词(DictionaryBean的名称)
 */
public class HotSearchAdapter extends BaseLoadMoreHeaderAdapter<DictionaryBean> {

    public HotSearchAdapter(Context mContext, RecyclerView recyclerView, List<DictionaryBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, DictionaryBean dictionaryBean) {
        // Holders that are not BaseViewHolder are skipped, so only item rows receive a keyword.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setText(R.id.tv_keyhot, dictionaryBean.getDataName());
        }
    }
}
