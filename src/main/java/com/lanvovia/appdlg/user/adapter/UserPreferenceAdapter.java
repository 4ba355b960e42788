/*
 * Binds PreferenceBean items into a BaseAdapter list, showing each item's cname in one TextView.
 */
package com.lanvovia.appdlg.user.adapter;

import android.content.Context;

import com.common.view.loadmore.BaseAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.PreferenceBean;

import java.util.List;

public class UserPreferenceAdapter extends BaseAdapter<PreferenceBean> {

    public UserPreferenceAdapter(Context mContext, List<PreferenceBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);

    }

    /**
     * Every row gets the same black_text color and shape_worktype_black background, with no
     * selected state. UserTopPreferenceAdapter binds the same field with other styling.
     */
    @Override
    protected void convert(Context mContext, final BaseViewHolder holder, PreferenceBean userPreferenceBean) {
        // 绑定数据
        if (holder instanceof BaseViewHolder) {
            holder.setText(R.id.tv_worktypeText, userPreferenceBean.getCname());
            holder.setTextColor(R.id.tv_worktypeText, mContext.getResources().getColor(R.color.black_text));
            holder.setBackgroundResource(R.id.tv_worktypeText, R.drawable.shape_worktype_black);

        }
    }
}
