/*
 * Binds employee rows from EmployeeListBean: post name, an avatar loaded by Glide with the
 * launcher icon as placeholder, credit count, distance, demand type, date and address. The
 * position text is the type name for the "志愿义工" type, and otherwise the price, "元/" and the unit
 * name. The insurance badge and the bottom divider are shown or hidden on every bind, so a
 * recycled row never keeps the previous item's state.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.EmployeeListBean;

import java.util.List;

public class EmployeeListAdapter extends BaseLoadMoreHeaderAdapter<EmployeeListBean> {

    public EmployeeListAdapter(Context mContext, RecyclerView recyclerView, List<EmployeeListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, EmployeeListBean employeeListBean) {
        // Holders of any other type are left untouched.
        if (holder instanceof BaseViewHolder) {

            ((BaseViewHolder) holder).setText(R.id.workerorder_tv_name, employeeListBean.getPostName());
            //雇员头像
            Glide.with(mContext).load(employeeListBean.getUserLogo()).placeholder(R.mipmap.ic_launcher)
                    .into(((BaseViewHolder) holder).<ImageView>getView(R.id.workerorder_iv_head));
            ((BaseViewHolder) holder).setText(R.id.tv_grade, "" + employeeListBean.getUserCreditCount());
            //工种或价格
            if ("志愿义工".equals(employeeListBean.getPostTypeName())) {
                ((BaseViewHolder) holder).setText(R.id.workerorder_tv_position, employeeListBean.getPostTypeName());
            } else {
                ((BaseViewHolder) holder).setText(R.id.workerorder_tv_position, employeeListBean.getPrice() + "元/" + employeeListBean.getJobMeterUnitName());
            }
            //信用度
            ((BaseViewHolder) holder).setText(R.id.tv_grade, TextUtils.isEmpty("" + employeeListBean.getUserCreditCount()) ? "36.5" : "" + employeeListBean.getUserCreditCount());
            //距离
            ((BaseViewHolder) holder).setText(R.id.tv_distance, TextUtils.isEmpty("" + employeeListBean.getDistance()) ? "未知" : employeeListBean.getDistance() + "km");
            //需求类型
            ((BaseViewHolder) holder).setText(R.id.workerorder_tv_chengdu, employeeListBean.getDemandTypeStr());
            //时间
            ((BaseViewHolder) holder).setText(R.id.tv_job_time, employeeListBean.getDataTime());
            //地址
            ((BaseViewHolder) holder).setText(R.id.tv_job_address, employeeListBean.getAddressInfo());

            int issafe = employeeListBean.getIsFarmersInsurance();
            // The badge shows only for a flag of exactly 1; 0 or any other value hides it.
            if (issafe == 1) {
                ((BaseViewHolder) holder).setVisible(R.id.insurance, true);
            } else {
                ((BaseViewHolder) holder).setVisible(R.id.insurance, false);
            }

            // Every row but the last draws the divider: with getItemCount() of 5, positions 0 to 3
            // show it and position 4 hides it.
            if (position < getItemCount() - 1) {
                ((BaseViewHolder) holder).setVisible(R.id.tv_line, true);
            }else {
                ((BaseViewHolder) holder).setVisible(R.id.tv_line, false);
            }

        }
    }

}
