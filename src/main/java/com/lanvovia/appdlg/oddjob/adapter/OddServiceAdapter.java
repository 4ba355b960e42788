/*
 * Shows a list of dispatch service options, each as one text line with title, charge and a unit
 * suffix, and passes a tapped option's bean to a registered callback. Data arrives only through
 * setBeanList, which replaces the list and refreshes every row.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.OrderDispatchBean;

import java.util.List;

public class OddServiceAdapter  extends RecyclerView.Adapter<OddServiceAdapter.ViewHolder>{

    /**
     * Null until setBeanList is called; getItemCount then reports 0, so no row is bound.
     */
    private List<OrderDispatchBean> mBeanList;
    @Override
    public OddServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_odd_service, parent, false);
        return new ViewHolder(itemView);
    }



    /**
     * Holds the name text and the divider line found once per inflated row, so binding does not
     * look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView mTvName,mTvLine;

        public ViewHolder(View view){
            super(view);
            mTvName= (TextView) view.findViewById(R.id.tv_name);
            mTvLine= (TextView) view.findViewById(R.id.tv_line);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OrderDispatchBean itemBean=mBeanList.get(position);
        String serviceMeterUnit=itemBean.getService_charge_meter_unit();//1,按天2,按时3按单
        // A code outside "1" to "3", or null, leaves the suffix empty; for title Cleaning, charge
        // 80 and code "2" the row reads "Cleaning  80元/时".
        String unitName="";
        if("1".equals(serviceMeterUnit)) {
            unitName="/天";
        }else if("2".equals(serviceMeterUnit)){
            unitName="/时";
        }else if("3".equals(serviceMeterUnit)){
            unitName="/单";
        }
        StringBuffer buffer=new StringBuffer(itemBean.getService_title());
        buffer.append("  ").append(itemBean.getService_charge()).append("元").append(unitName);
        holder.mTvName.setText(buffer.toString());
        // Only the last row hides its divider: with 3 items, position 2 meets 2 >= 3 - 1, while
        // positions 0 and 1 keep theirs.
        if(position>=getItemCount()-1){
            holder.mTvLine.setVisibility(View.GONE);
        }else{
            holder.mTvLine.setVisibility(View.VISIBLE);
        }
        // The bean is captured at bind time, so a tap reports the option that row shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(oddServiceItemClick!=null){
                    oddServiceItemClick.onOddServiceItem(itemBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mBeanList!=null?mBeanList.size():0;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list appear only after another
     * change notification.
     */
    public void setBeanList(List<OrderDispatchBean> beanList){
        mBeanList=beanList;
        notifyDataSetChanged();
    }

    private onOddServiceItemClick oddServiceItemClick;

    public void setOddServiceItemClick(onOddServiceItemClick userItemClick) {
        this.oddServiceItemClick = userItemClick;
    }

    public interface onOddServiceItemClick{
        void onOddServiceItem(OrderDispatchBean itemBean);
    }
}
