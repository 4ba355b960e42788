/*
 * Binds a list of hire-service order entries to rows of one shared order layout, reusing each
 * row's child views through a holder stored on the row. getView fills the mode, time, address,
 * status and price fields from the entry. It then compares the entry's update_time with that of
 * the entry just above it, so the month and date headers show only where they change and
 * consecutive rows group under one heading. Each row's button strip forwards main-button taps,
 * with that row's entry, to the one listener set through setButtOnClick.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.utils.DateUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderItemBean;
import com.lanvovia.data.oddjob.model.MyEmployServiceOrderListBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class ServiceHireAdapter extends BaseAdapter {

    /**
     * Kept by reference as passed in; getCount treats null as an empty list, but getItem and
     * getView index it directly.
     */
    private List<MyEmployServiceOrderListBean.ListBean> orderItemBeen;
    private Context mContext;

    public ServiceHireAdapter(Context context, List<MyEmployServiceOrderListBean.ListBean> orderItemBean) {
        mContext = context;
        this.orderItemBeen = orderItemBean;
    }

    @Override
    public int getCount() {
        return orderItemBeen != null ? orderItemBeen.size() : 0;
    }

    @Override
    public MyEmployServiceOrderListBean.ListBean getItem(int i) {
        return orderItemBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service_order_manager, null);
            holder = new ViewHolder(convertView);
            // The holder goes into the row's tag so a recycled convertView reuses its looked-up
            // children instead of calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception below, such as a non-numeric total_price or service_charge, a charge of
        // "0" in the division, or an update_time not matching the date pattern, is printed and the
        // row is returned with only the fields set before it.
        try {
            MyEmployServiceOrderListBean.ListBean itemBean = orderItemBeen.get(i);

            if (itemBean != null) {
                //需求服务
                holder.tv_service_mode.setText(itemBean.getService_mode_name());

                //需求时间
                if (itemBean.getJob_time() != null && itemBean.getJob_time().size() > 0) {
                    // Dashes in both dates become dots, then only the first job_time slot's start
                    // and end are appended, whatever the number of slots.
                    holder.tv_service_time.setText(itemBean.getStart_date().replaceAll("-", ".") + " - " + itemBean.getEnd_date().replaceAll("-", ".") + " " + itemBean.getJob_time().get(0).getStart_time() + " - " +
                            itemBean.getJob_time().get(0).getEnd_time());
                } else {
                    holder.tv_service_time.setText("");
                }

                holder.tv_work_address.setText(itemBean.getService_address());
                // A service_mode of "3", compared as a string here, hides the address line; any
                // other value shows it.
                if ("3".equals(itemBean.getService_mode())){
                    holder.tv_work_address.setVisibility(View.GONE);
                }else {
                    holder.tv_work_address.setVisibility(View.VISIBLE);
                }
                holder.statusText.setText(itemBean.getStatustext());


                if (itemBean.getService_info() != null) {
                    holder.tv_name.setText(itemBean.getService_info().getService_title());
                    holder.price.setText(itemBean.getService_info().getService_charge() + itemBean.getService_info().getService_charge_meter_unit_name());

                    // An empty or zero total hides the whole total block and the quantity;
                    // INVISIBLE keeps the quantity's space, while GONE collapses the total row.
                    if (!TextUtils.isEmpty(itemBean.getTotal_price()) && Integer.valueOf(itemBean.getTotal_price()) != 0){

                        // The quantity is integer division of total by unit charge, e.g. total
                        // "300" over charge "100" gives x3, and total "250" gives x2 because the
                        // remainder drops.
                        int price_num = Integer.valueOf(itemBean.getTotal_price()) / Integer.valueOf(itemBean.getService_info().getService_charge());
                        holder.price_num.setText("x" + price_num);
                        // The quantity shows only when the meter-unit code is "1" and the quotient
                        // is nonzero; a total smaller than the charge gives 0 and stays hidden.
                        if ("1".equals(itemBean.getService_info().getService_charge_meter_unit()) && price_num != 0){
                            holder.price_num.setVisibility(View.VISIBLE);
                        }else {
                            holder.price_num.setVisibility(View.INVISIBLE);
                        }
                        holder.all_price.setText(itemBean.getTotal_price()+"元");
                        holder.ll_all_price.setVisibility(View.VISIBLE);
                    }else {
                        holder.price_num.setVisibility(View.INVISIBLE);
                        holder.ll_all_price.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_name.setText("");
                    holder.price.setText("");
                    holder.price_num.setVisibility(View.INVISIBLE);
                    holder.ll_all_price.setVisibility(View.GONE);
                }



                    // Stays null for the first row, which makes both headers visible there.
                    MyEmployServiceOrderListBean.ListBean last_item_bean = null;

                    //当前Item的时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    // The parsed epoch milliseconds go to DateUtils as a decimal string, and
                    // update_time is parsed again for each of these calls.
                    int this_month = DateUtils.getDate_MM(sdf.parse(itemBean.getUpdate_time()).getTime() + "");
                    int this_day = DateUtils.getDate_dd(sdf.parse(itemBean.getUpdate_time()).getTime() + "");

                    holder.tv_month.setText(this_month + "月");
                    holder.tv_date.setText(DateUtils.getDateMM(sdf.parse(itemBean.getUpdate_time()).getTime() + "") + "." + DateUtils.getDateDD(sdf.parse(itemBean.getUpdate_time()).getTime() + ""));

                    //上一个Item
                    if (i - 1 >= 0) {
                        // Only the row directly above is compared, so headings group properly only
                        // when the list is ordered by update_time.
                        last_item_bean = this.getItem(i - 1);
                    }
                    if (last_item_bean != null) {
                        // Only month and day numbers are compared, with no year, so the same month
                        // and day in different years also hide the labels.
                        int last_month = DateUtils.getDate_MM(sdf.parse(last_item_bean.getUpdate_time()).getTime() + "");
                        int last_day = DateUtils.getDate_dd(sdf.parse(last_item_bean.getUpdate_time()).getTime() + "");

                        // The month label hides when its month equals the row above, and the date
                        // label hides only when both month and day equal the row above.
                        if (last_month == this_month) {
                            holder.tv_month.setVisibility(View.GONE);
                        } else {
                            holder.tv_month.setVisibility(View.VISIBLE);
                        }

                        if (last_month == this_month && last_day == this_day) {
                            holder.tv_date.setVisibility(View.GONE);
                        } else {
                            holder.tv_date.setVisibility(View.VISIBLE);
                        }

                    } else {
                        holder.tv_month.setVisibility(View.VISIBLE);
                        holder.tv_date.setVisibility(View.VISIBLE);
                    }

                // Without a buttons list the whole strip is hidden.
                if (itemBean != null && itemBean.getButtons() != null) {
                    holder.order_btn.setVisibility(View.VISIBLE);
                    holder.order_btn.setButtonParam(70, 25, 10);
                    holder.order_btn.setMainButtonRight(true);
                    holder.order_btn.setButtonListData(itemBean.getButtons());

                    // A new listener is set on each bind, replacing the one a recycled row held,
                    // so taps report the entry the row now shows; only the main-button callback
                    // forwards anything.
                    holder.order_btn.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
                        @Override
                        public void buttOnClick(ButtonBean bean) {

                        }

                        @Override
                        public void buttonOnClick(ButtonsBean buttonsBean) {
                            // The adapter's field is read at tap time, so rows bound before
                            // setButtOnClick still reach a listener set later; with none set, taps
                            // do nothing.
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

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches one inflated row's children; its constructor runs once per inflation, hiding the user
     * icon and showing the price row for the life of that row.
     */
    class ViewHolder {
        //日期小标题
        private TextView tv_month;
        private TextView tv_date;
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
        private TextView price_num;
        //总费用
        private LinearLayout ll_all_price;
        private TextView all_price;
        //按钮
        private NewOrderButtonView order_btn;

        public ViewHolder(View view) {
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_date = (TextView) view.findViewById(R.id.tv_date);

            rela_user_icon = (RelativeLayout) view.findViewById(R.id.rela_user_icon);
            rela_user_icon.setVisibility(View.GONE);

            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_service_mode = (TextView) view.findViewById(R.id.tv_service_mode);
            tv_service_time = (TextView) view.findViewById(R.id.tv_service_time);
            tv_work_address = (TextView) view.findViewById(R.id.tv_work_address);

            statusText = (TextView) view.findViewById(R.id.statusText);

            ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
            ll_price.setVisibility(View.VISIBLE);
            price = (TextView) view.findViewById(R.id.price);
            price_num = (TextView) view.findViewById(R.id.price_num);

            ll_all_price = (LinearLayout) view.findViewById(R.id.ll_all_price);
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
     * This adapter calls only buttonOnClick; buttOnClick, which takes an EmployeeOrderItemBean, is
     * not called anywhere in this class.
     */
    public interface onButtOnClick {
        void buttOnClick(ButtonBean buttonBean, EmployeeOrderItemBean employeeOrderItemBean);

        void buttonOnClick(ButtonsBean buttonsBean, MyEmployServiceOrderListBean.ListBean employeeOrderItemBean);
    }
}
