/*
 * Shows an order's tracking messages as rows of content text and a time that DateUtils.dateFormat
 * formats with the pattern month-day hour:minute from the creation time turned into a string. The
 * first row is drawn in the app's main color with the order_track_yellow marker, and every other
 * row is drawn in gray tones with the order_track_gray marker. The view with id view takes each
 * row's color and is hidden on the last row.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.news.model.MessageDetailBean;

import java.util.List;

public class OrderTrackAdapter extends BaseLoadMoreHeaderAdapter<MessageDetailBean>{

    public OrderTrackAdapter(Context mContext, RecyclerView recyclerView, List<MessageDetailBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, MessageDetailBean messageDetailBean) {
        if(holder instanceof BaseViewHolder){
            ((BaseViewHolder) holder).setText(R.id.tv_title,messageDetailBean.getContent());
            ((BaseViewHolder) holder).setText(R.id.tv_createdtime, DateUtils. dateFormat("MM-dd HH:mm",
                    String.valueOf(messageDetailBean.getCreateTime())));
            ImageView iv=((BaseViewHolder) holder).getView(R.id.iv_order_track);
            View view=  ((BaseViewHolder) holder).getView(R.id.view);

            // Position 0 gets the highlight, and every other position is set back to gray on each
            // bind, because a reused holder would otherwise keep the highlight.
            if(position==0){
                ((BaseViewHolder) holder).setTextColor(R.id.tv_title, mContext.getResources().getColor(R.color.app_main_color));
                ((BaseViewHolder) holder).setTextColor(R.id.tv_createdtime, mContext.getResources().getColor(R.color.app_main_color));
                iv.setImageResource(R.mipmap.order_track_yellow);
                view.setBackgroundColor(mContext.getResources().getColor(R.color.app_main_color));
            }else{
                iv.setImageResource(R.mipmap.order_track_gray);
                ((BaseViewHolder) holder).setTextColor(R.id.tv_title,Color.parseColor("#aaaaaa"));
                ((BaseViewHolder) holder).setTextColor(R.id.tv_createdtime,mContext.getResources().getColor(R.color.gray_text));
                view.setBackgroundColor(mContext.getResources().getColor(R.color.app_line_color));
            }
            // On the last row the view is made INVISIBLE, so it keeps its space; with a single
            // message, row 0 is both highlighted and has this view hidden.
            if(position==getData().size()-1){
                view.setVisibility(View.INVISIBLE);
            }else{
                view.setVisibility(View.VISIBLE);
            }

        }

    }
}
