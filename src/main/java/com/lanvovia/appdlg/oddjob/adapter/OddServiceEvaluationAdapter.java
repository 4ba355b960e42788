/*
 * Binds each comment bean to a row, showing its text and a date that DateUtils.getStandardDate
 * formats from the timespace string after it is parsed as a long.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseOnClickLoadMoreWithScrollViewHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.CommentInfoBean;

import java.util.List;

public class OddServiceEvaluationAdapter extends BaseOnClickLoadMoreWithScrollViewHeaderAdapter<CommentInfoBean> {
    /**
     * The NestedScrollView goes straight to the base adapter with the list, the data and the item
     * layout id.
     */
    public OddServiceEvaluationAdapter(Context mContext, RecyclerView recyclerView, NestedScrollView mNestedScrollView, List<CommentInfoBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mNestedScrollView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, CommentInfoBean commentInfoBean) {
        // Holders that are not BaseViewHolder are left unbound.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setText(R.id.tv_content, commentInfoBean.getContent());
            // timespace must parse as a long. A null or non-numeric value is caught and logged,
            // and the time is then cleared on this bind.
            try {
                ((BaseViewHolder) holder).setText(R.id.tv_time, DateUtils.getStandardDate(Long.parseLong(commentInfoBean.getTimespace())));
            } catch (Exception e) {
                // Clearing the text keeps a reused row from showing the time of another comment.
                e.printStackTrace();
                ((BaseViewHolder) holder).setText(R.id.tv_time, "");
            }

        }
    }
}
