/*
 * Binds hire-service message entries to the same row layout the order list uses, with a holder
 * stored on each row for reuse. The name and status come from the entry itself, while mode, time,
 * address and price come from its nested content object. The button strip forwards main-button
 * taps, with the row's entry, to the listener set through setButtOnClick. Unlike the order
 * adapter, it draws no date headers or total price and catches no exceptions, so a failure while
 * binding leaves getView.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderItemBean;
import com.lanvovia.data.oddjob.model.MyEmployServiceMessageListBean;

import java.util.List;

public class ServiceHireMessageAdapter extends BaseAdapter {

    private List<MyEmployServiceMessageListBean.ListBean> orderItemBeen;
    private Context mContext;

    public ServiceHireMessageAdapter(Context context, List<MyEmployServiceMessageListBean.ListBean> orderItemBean) {
        mContext = context;
        this.orderItemBeen = orderItemBean;
    }

    @Override
    public int getCount() {
        return orderItemBeen != null ? orderItemBeen.size() : 0;
    }

    @Override
    public MyEmployServiceMessageListBean.ListBean getItem(int i) {
        return orderItemBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_order_manager, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An index outside the list throws here, since getCount's null check does not guard this
        // lookup.
        final MyEmployServiceMessageListBean.ListBean itemBean = orderItemBeen.get(i);

        if (itemBean != null) {

            holder.tv_name.setText(itemBean.getName());
            //需求服务
            if (itemBean.getContent() != null) {
                holder.tv_service_mode.setText(itemBean.getContent().getService_mode_name());

                if (itemBean.getContent().getJob_time() != null && itemBean.getContent().getJob_time().size() > 0) {
                    holder.tv_service_time.setText(itemBean.getContent().getStart_date().replaceAll("-", ".") + " - " + itemBean.getContent().getEnd_date().replaceAll("-", ".") + " " + itemBean.getContent().getJob_time().get(0).getStart_time() + " - " +
                            itemBean.getContent().getJob_time().get(0).getEnd_time());
                }else {
                    // With no job slots only the date range is shown; start_date and end_date must
                    // be non-null, since replaceAll is called on both.
                    holder.tv_service_time.setText(itemBean.getContent().getStart_date().replaceAll("-", ".") + " - " + itemBean.getContent().getEnd_date().replaceAll("-", "."));
                }

                holder.tv_work_address.setText(itemBean.getContent().getService_address());
                // The mode is compared as the int 3 here; that value hides the address line.
                if (itemBean.getContent().getService_mode() == 3){
                    holder.tv_work_address.setVisibility(View.GONE);
                }else {
                    holder.tv_work_address.setVisibility(View.VISIBLE);
                }

                // The price row is made visible on every bind in which content is present.
                holder.ll_price.setVisibility(View.VISIBLE);
                holder.price.setText(itemBean.getContent().getService_charge() + itemBean.getContent().getService_charge_meter_unit_name());
            }

            holder.statusText.setText(itemBean.getStatustext());

            // Without a buttons list the strip is hidden; the repeated null check on itemBean
            // always passes inside this block.
            if (itemBean != null && itemBean.getButtons() != null) {
                holder.order_btn.setVisibility(View.VISIBLE);
                holder.order_btn.setButtonParam(70, 25, 10);
                holder.order_btn.setMainButtonRight(true);
                holder.order_btn.setButtonListData(itemBean.getButtons());

                // Replaced on each bind so a recycled row reports its current entry; itemBean is
                // final so the anonymous listener can capture it.
                holder.order_btn.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
                    @Override
                    public void buttOnClick(ButtonBean bean) {
                    }

                    @Override
                    public void buttonOnClick(ButtonsBean buttonsBean) {
                        // Read at tap time, so a listener set after binding still receives taps;
                        // with none set, nothing happens.
                        if (buttOnClick != null) {
                            buttOnClick.buttonOnClick(buttonsBean, itemBean);
                        }
                    }

                    @Override
                    public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean bean) {

                    }
                });
            } else {
                holder.order_btn.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches one inflated row's children; the constructor hides the user icon once per inflation.
     */
    class ViewHolder {
        //左侧头像或者图片
        private RelativeLayout rela_user_icon;
        //姓名
        private TextView tv_name;
        //需求服务
        private TextView tv_service_mode;
        //需求时间
        private TextView tv_service_time;
        //工作地址
        private TextView tv_work_address;
        //订单状态
        private TextView statusText;
        //价格
        private LinearLayout ll_price;
        private TextView price;
        //总费用
        private LinearLayout ll_all_price;
        private TextView all_price;
        //按钮
        private NewOrderButtonView order_btn;

        public ViewHolder(View view) {
            rela_user_icon = (RelativeLayout) view.findViewById(R.id.rela_user_icon);
            rela_user_icon.setVisibility(View.GONE);

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_service_mode = (TextView) view.findViewById(R.id.tv_service_mode);
            tv_service_time = (TextView) view.findViewById(R.id.tv_service_time);
            tv_work_address = (TextView) view.findViewById(R.id.tv_work_address);

            statusText = (TextView) view.findViewById(R.id.statusText);
            ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
            price = (TextView) view.findViewById(R.id.price);

            all_price = (TextView) view.findViewById(R.id.all_price);

            order_btn = (NewOrderButtonView) view.findViewById(R.id.button_view);

        }

    }

    /**
     * One listener shared by all rows; null means button taps are ignored.
     */
    private onButtOnClick buttOnClick;

    public void setButtOnClick(onButtOnClick buttOnClick) {
        this.buttOnClick = buttOnClick;
    }

    /**
     * This adapter calls only buttonOnClick, passing the message entry; buttOnClick is not called
     * anywhere in this class.
     */
    public interface onButtOnClick {
        void buttOnClick(ButtonBean buttonBean, EmployeeOrderItemBean employeeOrderItemBean);

        void buttonOnClick(ButtonsBean buttonsBean, MyEmployServiceMessageListBean.ListBean employeeOrderItemBean);
    }
}
