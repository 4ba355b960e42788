/*
 * Lists AddrlistBean addresses in a ListView, reusing row views through a ViewHolder cached in
 * each view's tag. Each row shows the tag in brackets when one is present, a check icon when the
 * item is marked checked, the work address name and a detail line joined from the region names and
 * the detail address. The delete button, the edit icon and the whole row each report the row's
 * bean to one registered onSwipeListener, as onDel, onSave and onItem. The adapter only reads the
 * checked flag and never changes it.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.AddrlistBean;

import java.util.List;

public class ZoneListAdapter extends BaseAdapter {
    public Context mContext;

    public ZoneListAdapter(Context context, List<AddrlistBean> mDatas) {
        this.mContext = context;
        this.data = mDatas;
    }

    private List<AddrlistBean> data;

    @Override
    public int getCount() {
        // A null list shows zero rows. getItem and getView do not check for null themselves.
        return data == null ? 0 : data.size();
    }

    @Override
    public AddrlistBean getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The layout is inflated and its child views are looked up only when no recycled view
            // is offered. Later binds reuse the holder stored in the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_zone, null);
            holder = new ViewHolder();
            holder.zone_name = (TextView) convertView.findViewById(R.id.zone_name);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_address_name = (TextView) convertView.findViewById(R.id.tv_address_name);
            holder.tv_address_detail = (TextView) convertView.findViewById(R.id.tv_address_detail);
            holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
            holder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
            holder.ll_zone = (LinearLayout) convertView.findViewById(R.id.ll_zone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is final so that all three tap handlers below capture this row's item.
        final AddrlistBean addrlistBean = data.get(position);
        // A tag of "Home" is shown as "[Home]". A null or empty tag hides the label, so a recycled
        // row does not keep an old tag.
        if (!TextUtils.isEmpty(addrlistBean.getTag())) {
            holder.zone_name.setVisibility(View.VISIBLE);
            holder.zone_name.setText("[" + addrlistBean.getTag() + "]");
        } else {
            holder.zone_name.setVisibility(View.GONE);
        }
        // Only the item's flag decides whether the icon is shown, and both branches are set
        // because the view may be recycled.
        if (addrlistBean.isChecked()) {
            holder.iv_icon.setVisibility(View.VISIBLE);
        } else {
            holder.iv_icon.setVisibility(View.GONE);
        }
        holder.tv_address_name.setText(addrlistBean.getWork_address());
        // The five parts are joined with no separators, and a null part appears as the text
        // "null".
        holder.tv_address_detail.setText(addrlistBean.getProvince_name() + addrlistBean.getCity_name() + addrlistBean.getArea_name() +
                addrlistBean.getVillage_name() + addrlistBean.getDetail_address());
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every handler checks for a listener first, so taps do nothing until
                // setOnDelListener has been called.
                if (onDelListener != null) {
                    onDelListener.onDel(addrlistBean);
                }
            }
        });
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDelListener != null) {
                    // The edit icon is routed to onSave, not onItem, so hosts must treat onSave as
                    // the edit action.
                    onDelListener.onSave(addrlistBean);
                }
            }
        });
        holder.ll_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDelListener != null) {
                    onDelListener.onItem(addrlistBean);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private TextView zone_name;
        private ImageView iv_icon;
        private TextView tv_address_name;
        private TextView tv_address_detail;
        private Button btnDelete;
        private ImageView iv_edit;
        private LinearLayout ll_zone;
    }

    /**
     * 设置 滑动listview item的 监听接口
     *
     * @param mOnDelListener 监听器
     */
    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.onDelListener = mOnDelListener;
    }

    /**
     * 删除监听器接口
     */
    private onSwipeListener onDelListener = null;

    /**
     * Receives the tapped row's bean. onDel comes from the delete button, onItem from the row body
     * and onSave from the edit icon.
     */
    public interface onSwipeListener {
        void onDel(AddrlistBean bean);

        void onItem(AddrlistBean bean);

        void onSave(AddrlistBean bean);
    }
}
