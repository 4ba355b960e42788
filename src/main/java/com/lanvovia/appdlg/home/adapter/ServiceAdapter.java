/*
 * Lists service items, each with a radio button, and keeps at most one row selected across the
 * whole list. The selected index lives in selectPosition. A click updates it and redraws every
 * row, and each bind then sets its button's checked state from that index. getSelectedPosition
 * lets the owning screen read the choice.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.MyServiceListBean;

import java.util.List;

/**
 * 服务项列表
 *
 */
public class ServiceAdapter extends BaseLoadMoreHeaderAdapter<MyServiceListBean.ListBean> {

    /**
     * -1 means no row is selected. This is also the value before any click.
     */
    private int selectPosition = -1;

    public ServiceAdapter(Context mContext, RecyclerView recyclerView, List<MyServiceListBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, final int position, MyServiceListBean.ListBean oddServiceItemBean) {
        if(holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setText(R.id.service_name, oddServiceItemBean.getService_title());
            ((BaseViewHolder) holder).setText(R.id.service_type_name, oddServiceItemBean.getPost_type_name());
            // The charge and the unit name are joined with no separator. For example, "80" and
            // "/hour" show as "80/hour".
            String service_charge_meter_unit_name = oddServiceItemBean.getService_charge_meter_unit_name();
            ((BaseViewHolder) holder).setText(R.id.service_price, oddServiceItemBean.getService_charge() + service_charge_meter_unit_name);
            final RadioButton rbService = ((BaseViewHolder) holder).getView(R.id.check_service);

            // The handler reads the button's state after the click has changed it. A checked
            // button makes this row the selection and replaces any earlier one.
            rbService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rbService.isChecked()){
                        selectPosition = position;

                    }else{
                        selectPosition = -1;
                    }
                    // Rebinding every row is what unchecks the previously selected row's button.
                    notifyDataSetChanged();
                }
            });
            // The checked state is set on every bind because holders are reused. For example, with
            // selectPosition 2, only row 2 is checked.
            if (selectPosition == position) {
                rbService.setChecked(true);
            }else {
                rbService.setChecked(false);
            }
        }
    }

    /**
     * Returns the adapter position stored at the last click, or -1 if nothing is selected.
     */
    public int getSelectedPosition(){
        return selectPosition;
    }
}
