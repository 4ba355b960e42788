/*
 * Binds DictionaryBean items into a load-more RecyclerView adapter. Each item's data name goes
 * into one TextView, and the isChecked flag chooses its background.
 */
package com.lanvovia.appdlg.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.DictionaryBean;

import java.util.List;

/**
 * 意向行业adapter
 */

public class IncIndustryAdapter  extends BaseLoadMoreHeaderAdapter<DictionaryBean> {

    public IncIndustryAdapter(Context mContext, RecyclerView recyclerView, List<DictionaryBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    /**
     * Any holder that is not a BaseViewHolder is left untouched.
     */
    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, DictionaryBean dictionaryBean) {
        // 绑定数据
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setText(R.id.tv_onlyText, dictionaryBean.getDataName());
            // Exactly "1" selects the yellow shape and anything else, including null, selects the
            // grey one. The text is white in both branches, so only the background shows whether a
            // row is selected.
            if (dictionaryBean.getIsChecked() != null && dictionaryBean.getIsChecked().equals("1")) {
                ((BaseViewHolder) holder).setTextColor(R.id.tv_onlyText, mContext.getResources().getColor(R.color.white));
                ((BaseViewHolder) holder).setBackgroundResource(R.id.tv_onlyText, R.drawable.inc_shape_industry_yellow);
            } else {
                ((BaseViewHolder) holder).setTextColor(R.id.tv_onlyText, mContext.getResources().getColor(R.color.white));
                ((BaseViewHolder) holder).setBackgroundResource(R.id.tv_onlyText, R.drawable.inc_shape_industry_grey);
            }
        }
    }
}
