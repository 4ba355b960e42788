/*
 * Binds job-application message items to rows of a load-more RecyclerView list. For each row the
 * base adapter hands over, convert fills the invited-count text and a creation-time label. Holders
 * of any other type than BaseViewHolder are left untouched.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.news.model.JobApplyMessageListBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class HavePeopleOrderWaitAgreeAdapter extends BaseLoadMoreHeaderAdapter<JobApplyMessageListBean.ListBean> {

    public HavePeopleOrderWaitAgreeAdapter(Context mContext, RecyclerView recyclerView, List<JobApplyMessageListBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, JobApplyMessageListBean.ListBean listBean) {
        if (holder instanceof BaseViewHolder) {
            // The invited-count text is set only when there is at least one receiver. With a null
            // or empty list the view is cleared.
            if(listBean.getReceivers()!=null&&listBean.getReceivers().size()>0){
                ((BaseViewHolder) holder).setText(R.id.tv_has_invited,"已邀请"+listBean.getReceivers().size()+"人");
            }else{
                ((BaseViewHolder) holder).setText(R.id.tv_has_invited,"");
            }

            //时间
            try {
                // Parses create_time as "yyyy-MM-dd HH:mm:ss" and passes the epoch millis to
                // DateUtils.getMessageDate. If parsing or formatting throws, the catch shows the
                // raw string with every dash turned into a dot instead, so "yyyy-MM-dd" text reads
                // "yyyy.MM.dd".
                SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                ((BaseViewHolder)holder).setText(R.id.tv_data,DateUtils.getMessageDate(sdf2.parse(listBean.getCreate_time()).getTime()));
            }catch (Exception e){
                ((BaseViewHolder)holder).setText(R.id.tv_data,listBean.getCreate_time().replaceAll("-","."));
            }
        }
    }
}
