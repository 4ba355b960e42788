/*
 * Binds job category entries (SysJobcatgoryBean.PagelistBean) into a BaseAdapter list. Each cname
 * goes into one TextView, styled as selected or not from the entry's isChecked flag.
 */
package com.lanvovia.appdlg.user.adapter;

import android.content.Context;

import com.common.view.loadmore.BaseAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.common.model.SysJobcatgoryBean;

import java.util.List;

public class WorkTypeAdapter extends BaseAdapter<SysJobcatgoryBean.PagelistBean> {

    public WorkTypeAdapter(Context mContext, List<SysJobcatgoryBean.PagelistBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);

    }

    @Override
    protected void convert(Context mContext, final BaseViewHolder holder, SysJobcatgoryBean.PagelistBean jobCategory) {
        // 绑定数据
        if (holder instanceof BaseViewHolder) {

            holder.setText(R.id.tv_worktypeText, jobCategory.getCname());


            // Exactly "1" gives white text on shape_worktype_yellow; null or any other value gives
            // black_text on shape_worktype_black. Both properties are set in each branch, so
            // reused rows never keep an earlier item's style.
            if (jobCategory.getIsChecked() != null && jobCategory.getIsChecked().equals("1")) {
                holder.setTextColor(R.id.tv_worktypeText, mContext.getResources().getColor(R.color.white));
                holder.setBackgroundResource(R.id.tv_worktypeText, R.drawable.shape_worktype_yellow);
            } else {
                holder.setTextColor(R.id.tv_worktypeText, mContext.getResources().getColor(R.color.black_text));
                holder.setBackgroundResource(R.id.tv_worktypeText, R.drawable.shape_worktype_black);

            }

        }
    }
}
