/*
 * Shows a list of DictionaryBean names, each with a checkbox image. The row whose data name equals
 * the nature name passed to the constructor is marked as selected.
 */
package com.lanvovia.appdlg.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.DictionaryBean;

import java.util.List;

/**
 * 意向岗位性质
 */

public class IncNatureAdapter extends BaseLoadMoreHeaderAdapter<DictionaryBean> {

    /**
     * Name of the preselected entry, fixed at construction. Rows are matched against it by their
     * text, not by an id or by isChecked.
     */
    private String mNatureName;

    public IncNatureAdapter(Context mContext, RecyclerView recyclerView, List<DictionaryBean> mDatas, int mLayoutId, String natureName) {
        super(mContext, recyclerView, mDatas, mLayoutId);
        mNatureName = natureName;
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, DictionaryBean dictionaryBean) {
        // 绑定数据
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setText(R.id.name_text, dictionaryBean.getDataName());
            // A null or empty name selects no row. If several items share the same name, each of
            // them shows the check mark.
            if (!TextUtils.isEmpty(mNatureName) && mNatureName.equals(dictionaryBean.getDataName())) {
                ((BaseViewHolder) holder).setBackgroundResource(R.id.checkbox, R.mipmap.duihao);
            } else {
                ((BaseViewHolder) holder).setBackgroundResource(R.id.checkbox, R.mipmap.weixuan);
            }
        }
    }
}
