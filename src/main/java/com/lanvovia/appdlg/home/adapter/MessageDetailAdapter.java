/*
 * Binds message detail rows, showing each message's content and its creation time as formatted by
 * DateUtils.getStandardDate.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.news.model.MessageDetailBean;

import java.util.List;

/**
 * 消息详情
 */

public class MessageDetailAdapter extends BaseLoadMoreHeaderAdapter<MessageDetailBean>{


    public MessageDetailAdapter(Context mContext, RecyclerView recyclerView, List<MessageDetailBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, MessageDetailBean messageDetailBean) {
        // Only BaseViewHolder rows are filled; a holder of any other type is left as it is.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setText(R.id.tv_message, messageDetailBean.getContent());
            ((BaseViewHolder) holder).setText(R.id.tv_news_time, DateUtils.getStandardDate(messageDetailBean.getCreateTime()));
        }
    }
}
