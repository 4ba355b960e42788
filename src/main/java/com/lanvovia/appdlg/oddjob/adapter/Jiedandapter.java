/*
 * RecyclerView adapter for the received-orders list; each row shows the job title, working date
 * range and work address of one ServiceListBean. SetjiedanDate keeps the caller's list and redraws
 * every row, and until a list is set, or when it is null, getItemCount reports zero so nothing is
 * bound.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.ServiceListBean;

import java.util.List;

/**
 * 个人主页的接单记录: 每行为所接零工的名称、干活日期和地点.
 */
public class Jiedandapter extends RecyclerView.Adapter<Jiedandapter.ViewHolder> {

    private List<ServiceListBean> mBeanList;

    /**
     * Keeps the given list reference; a null list shows no rows.
     */
    public void SetjiedanDate(List<ServiceListBean> beanList) {
        mBeanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jie_dan, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceListBean bean = mBeanList.get(position);
        // An order without job info shows no title rather than failing.
        holder.mTvTaskTitle.setText(bean.getJob_info() != null ? bean.getJob_info().getTask_title() : "");
        // Both ends must be present, and every dash in each becomes a dot before they are joined
        // by " - ". If either end is missing, the field is blank rather than showing half a range.
        if (!TextUtils.isEmpty(bean.getStart_date()) && !TextUtils.isEmpty(bean.getEnd_date())) {
            holder.mTvTime.setText(bean.getStart_date().replaceAll("-", ".") + " - " + bean.getEnd_date().replaceAll("-", "."));
        } else {
            // Set explicitly because recycled rows would otherwise keep the previous order's
            // dates.
            holder.mTvTime.setText("");
        }
        holder.mTvAddress.setText(bean.getWork_address());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called on it.
        return mBeanList != null ? mBeanList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTaskTitle, mTvTime, mTvAddress;

        public ViewHolder(View view) {
            super(view);
            mTvTaskTitle = (TextView) view.findViewById(R.id.tv_task_title);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvAddress = (TextView) view.findViewById(R.id.tv_address);
        }
    }
}
