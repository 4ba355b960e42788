/*
 * Binds PreferenceBean items into a BaseAdapter list, showing each cname in one TextView with
 * fixed highlight styling.
 */
package com.lanvovia.appdlg.user.adapter;

import android.content.Context;

import com.common.view.loadmore.BaseAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.PreferenceBean;

import java.util.List;

public class UserTopPreferenceAdapter extends BaseAdapter<PreferenceBean> {

    public UserTopPreferenceAdapter(Context mContext, List<PreferenceBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);

    }

    /**
     * Unlike UserPreferenceAdapter's black text and shape_worktype_black, every row here uses
     * preference_yellow_color and shape_worktype_org, whatever the item holds.
     */
    @Override
    protected void convert(Context mContext, final BaseViewHolder holder, PreferenceBean userPreferenceBean) {
        // 绑定数据
        if (holder instanceof BaseViewHolder) {
            holder.setText(R.id.tv_worktypeText, userPreferenceBean.getCname());
            holder.setTextColor(R.id.tv_worktypeText, mContext.getResources().getColor(R.color.preference_yellow_color));
            holder.setBackgroundResource(R.id.tv_worktypeText, R.drawable.shape_worktype_org);

        }
    }
}
