/*
 * Binds message list rows: the title (or "系统通知" when it is empty), the message text and a
 * formatted time. A click on the row reports the row view and its position to an optional
 * OnItemClickListener. The delete button is hidden on every row.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.news.model.GetMessageListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 消息(列表)
 */

public class MessageListAdapter extends BaseLoadMoreHeaderAdapter<GetMessageListBean.MsglistBean> {

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    private onSwipeListener mOnSwipeListener;

    public interface onSwipeListener {
        void onDel(int pos);
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

    public MessageListAdapter(Context mContext, RecyclerView recyclerView, List<GetMessageListBean.MsglistBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, GetMessageListBean.MsglistBean messageListBean) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setText(R.id.tv_name, TextUtils.isEmpty(messageListBean.getTitle())?"系统通知":messageListBean.getTitle());
            ((BaseViewHolder) holder).setText(R.id.tv_message, messageListBean.getMsg());
            // The time string is parsed as "yyyy-MM-dd HH:mm:ss" into milliseconds for
            // DateUtils.getMessageDate; any exception falls back to the raw string with each "-"
            // turned into ".".
            try {
                // A new SimpleDateFormat is built on each bind, using the default time zone and
                // locale, so no formatter is shared between calls.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ((BaseViewHolder) holder).setText(R.id.tv_data, DateUtils.getMessageDate(format.parse(messageListBean.getCtime()).getTime()));
            } catch (Exception e) {
                ((BaseViewHolder) holder).setText(R.id.tv_data, messageListBean.getCtime().replaceAll("-",".") );
            }
            ((BaseViewHolder) holder).setVisible(R.id.btnDelete, false);
            ((BaseViewHolder) holder).setOnClickListener(R.id.ll_message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after binding; position
                    // is the one captured when this row was bound.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(((BaseViewHolder) holder).getView(R.id.ll_message), position);
                    }
                }
            });
            CircleImageView messageAvatar = ((BaseViewHolder) holder).getView(R.id.iv_avatar);
        }
    }
}
