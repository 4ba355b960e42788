/*
 * Feeds a list view that shows up to three service addresses as toggleable chips, plus a trailing
 * add cell while fewer than three exist. getCount decides whether the add cell exists, and getView
 * draws it at index datas.size() and passes its tap to the onBtnClick callback. An address tap
 * checks only that address, and a delete tap removes an entry from the shared data list; each is
 * followed by a refresh.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.view.CommonAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.Service_mode;

import java.util.List;

public class SchedulingAddressAdapter extends CommonAdapter<Service_mode> {

    private onBtnClick btnClick;

    public SchedulingAddressAdapter(Context context, List<Service_mode> datas) {
        super(context, datas);
    }

    @Override
    public int getCount() {
        // one extra "add" item while fewer than three addresses
        if(datas.size() < 3){
            // For example, two addresses give three cells, the last being the add cell, while
            // three or more give no add cell.
            return datas.size()+1;
        }else{
            return datas.size();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // Inflates a layout only for a new cell and caches its three child views in a tag, which
        // recycled cells reuse.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(
                R.layout.item_scheduling_address, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (MyViewHolder) convertView.getTag();
        }
        // Equals datas.size() only for the add cell, which exists only when getCount added it.
        if(position == datas.size()) {
            holder.tv_address_add.setVisibility(View.VISIBLE);
            holder.tv_address.setVisibility(View.GONE);
            holder.iv_delete.setVisibility(View.GONE);
            holder.tv_address_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnClick != null){
                        btnClick.gotoAddress();
                    }
                }
            });
        }else {
            // The first address never gets a delete icon, so it cannot be removed from this list.
            if(position == 0){
                holder.iv_delete.setVisibility(View.GONE);
            }else{
                holder.iv_delete.setVisibility(View.VISIBLE);
            }
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_address_add.setVisibility(View.GONE);
            Service_mode service_mode = datas.get(position);
            holder.tv_address.setText(service_mode.getValue());
            if (service_mode.isChecked()) {
                holder.tv_address.setTextColor(context.getResources().getColor(R.color.app_button_middle));
                holder.tv_address.setBackgroundResource(R.drawable.bg_scheduling_orange);
            } else {
                holder.tv_address.setTextColor(context.getResources().getColor(R.color.sobot_color_evaluate_text_normal));
                holder.tv_address.setBackgroundResource(R.drawable.bg_scheduling_gray);
            }
            holder.tv_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection: the tapped address is checked and every other one
                    // unchecked, then the list redraws with the orange style on it.
                    for (int i=0;i<datas.size();i++){
                        if(position == i){
                            datas.get(i).setChecked(true);
                        }else{
                            datas.get(i).setChecked(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            holder.iv_delete.setTag(position);
            holder.iv_delete.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the address at the bound position. Removing the checked address
                    // leaves none checked, and dropping below three addresses brings the add cell
                    // back.
                    datas.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    public void setBtnClick(onBtnClick btnClick) {
        this.btnClick = btnClick;
    }

    public interface onBtnClick{
        void gotoAddress();
    }

    /**
     * Caches the cell's address text, add link and delete icon.
     */
    class MyViewHolder {
        TextView tv_address;
        TextView tv_address_add;
        ImageView iv_delete;
        public MyViewHolder(View itemView) {
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            tv_address_add = (TextView) itemView.findViewById(R.id.tv_address_add);
            iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
