/*
 * Binds DictionaryBean items into a BaseAdapter list where each row is one TextView showing the
 * item's data name. The item's isChecked flag picks the row's style: a highlighted style with a
 * check-mark drawable on the right, or a plain black style with no drawable.
 */
package com.lanvovia.appdlg.user.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.common.view.loadmore.BaseAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.DictionaryBean;

import java.util.List;

/**
 * 期望和年龄adapter
 */

public class AdvantageAdapter extends BaseAdapter<DictionaryBean> {

    public AdvantageAdapter(Context mContext, List<DictionaryBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    /**
     * Each bind sets the color, the background and the compound drawable in both branches, so a
     * reused row never keeps the checked look of an earlier item.
     */
    @Override
    protected void convert(Context mContext, final BaseViewHolder holder, DictionaryBean dictionaryBean) {
        // 绑定数据
        if (holder instanceof BaseViewHolder) {

            holder.setText(R.id.tv_worktypeText, dictionaryBean.getDataName());

            //设置对号图片
            final Drawable rightDraable = mContext.getResources().getDrawable(R.mipmap.duihaoyellow);
            //这一步必须要做,否则不会显示.
            rightDraable.setBounds(0, 0, rightDraable.getMinimumWidth(), rightDraable.getMinimumHeight());

            // Only the exact string "1" counts as checked; null or any other value gets the plain
            // style.
            if (dictionaryBean.getIsChecked() != null && dictionaryBean.getIsChecked().equals("1")) {
                holder.setTextColor(R.id.tv_worktypeText, mContext.getResources().getColor(R.color.app_buttontext_pressed));
                holder.setBackgroundResource(R.id.tv_worktypeText, R.drawable.bg_yellow_button);
                ((TextView) holder.getView(R.id.tv_worktypeText)).setCompoundDrawables(null, null, rightDraable, null);
            } else {
                holder.setTextColor(R.id.tv_worktypeText, mContext.getResources().getColor(R.color.black));
                holder.setBackgroundResource(R.id.tv_worktypeText, R.drawable.bg_black_button);
                ((TextView) holder.getView(R.id.tv_worktypeText)).setCompoundDrawables(null, null, null, null);

            }
        }
    }
}
