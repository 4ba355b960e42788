/*
 * Shows each Service_mode as a chip labelled with its value. A checked chip is white text on
 * orange and an unchecked one is black on gray.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;

import com.common.view.loadmore.BaseAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.Service_mode;

import java.util.List;

public class ServiceSelectAdapter extends BaseAdapter<Service_mode> {

    public ServiceSelectAdapter(Context mContext, List<Service_mode> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    protected void convert(Context mContext,BaseViewHolder holder, Service_mode selectBean) {
       holder.setText(R.id.tv_service_time_Text,selectBean.getValue());
       // Both branches set the colour and the background, so a reused holder never keeps the other
       // state's look.
       if (selectBean.isChecked()){
           holder.setTextColor(R.id.tv_service_time_Text,mContext.getResources().getColor(R.color.white));
           holder.setBackgroundResource(R.id.tv_service_time_Text,R.drawable.bg_orange_week_corner);
       }else {
           holder.setTextColor(R.id.tv_service_time_Text,mContext.getResources().getColor(R.color.black));
           holder.setBackgroundResource(R.id.tv_service_time_Text,R.drawable.bg_gray_week_corner);
       }
    }
}
