/*
 * Binds UserNewsBean messages into a load-more list. Each row shows the message content and a time
 * label, and the bean's showDate flag decides whether that label is visible.
 */
package com.lanvovia.appdlg.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.user.model.UserNewsBean;

import java.util.List;

/**
 *  消息列表
 */

public class SystemNewsListAdapter extends BaseLoadMoreHeaderAdapter<UserNewsBean> {


    public SystemNewsListAdapter(Context mContext, RecyclerView recyclerView, List<UserNewsBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }


    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, UserNewsBean userNewsBean) {
        // 绑定数据
        if (holder instanceof BaseViewHolder) {

            // The time label is visible only when showDate is exactly "0"; null or any other value
            // hides it. Its text is still set below in every case.
            if (userNewsBean.getShowDate()!=null&&userNewsBean.getShowDate().equals("0")){
                ((BaseViewHolder) holder).setVisible(R.id.tv_news_time, true);
            }else {
                ((BaseViewHolder) holder).setVisible(R.id.tv_news_time, false);
            }

            // DateUtils turns both createTime and the current time into day strings, which are
            // then compared. If they match, the label is "今天" plus getDate_Hm of createTime;
            // otherwise it is a "MM月dd日" label. createTime must be in the same unit as
            // System.currentTimeMillis for this check to work.
            if(DateUtils.getDatedian_yyyy_MM_dd(userNewsBean.getCreateTime()+"").equals(DateUtils.getDatedian_yyyy_MM_dd(System.currentTimeMillis()+""))){
                ((BaseViewHolder) holder).setText(R.id.tv_news_time,"今天  " + DateUtils.getDate_Hm(userNewsBean.getCreateTime() + ""));
            }else{
                ((BaseViewHolder) holder).setText(R.id.tv_news_time, DateUtils.dateFormat("MM月dd日", userNewsBean.getCreateTime()+""));
            }

            ((BaseViewHolder) holder).setText(R.id.tv_system_news_title, userNewsBean.getContent());

        }
    }

}
