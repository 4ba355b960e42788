/*
 * Fills a list of the user's service listings, one inflated item_hirer_odd row per ListBean, and
 * reuses rows through a ViewHolder kept in the view tag. getView binds the title, status, service
 * periods and price. It also binds up to six order avatars with a count bubble and the action
 * buttons. It then shows the month and day headers only when they differ from the previous entry's
 * update time. Clicks are not handled here; they are forwarded with the row's item to two optional
 * callbacks, which are read at click time and so may be set at any point.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.utils.DateUtils;
import com.common.utils.DimensUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.MyServiceListBean;
import com.lanvovia.data.oddjob.model.Service_mode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Kept by reference as passed in; getView reads it through getItem for the current row and for
     * the row above it.
     */
    private List<MyServiceListBean.ListBean> service;

    public ServiceListAdapter(Context context, List<MyServiceListBean.ListBean> service) {
        mContext = context;
        this.service = service;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and neither getItem nor
        // getView is reached.
        return service == null ? 0 : service.size();
    }

    @Override
    public MyServiceListBean.ListBean getItem(int position) {
        return service.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Row views are looked up only when no recycled view is offered. A reused row keeps the
     * previous item's texts, visibilities and children, so every value below is set in each
     * branch.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hirer_odd, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.rl_detail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
            viewHolder.name_text = (TextView) convertView.findViewById(R.id.ordername_text);
            viewHolder.type_text = (TextView) convertView.findViewById(R.id.type_text);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.status_text);
            viewHolder.reject_text = (TextView) convertView.findViewById(R.id.reject_text);
            viewHolder.time_text = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.ll_emploee_manage = (LinearLayout) convertView.findViewById(R.id.ll_emploee_manage);
            viewHolder.tv_manage = (TextView) convertView.findViewById(R.id.tv_manage);
            viewHolder.tvPerson = (TextView) convertView.findViewById(R.id.tv_person);
            viewHolder.llHeads = (LinearLayout) convertView.findViewById(R.id.ll_status);
            viewHolder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            viewHolder.tv_invite = (TextView) convertView.findViewById(R.id.tv_invite);
            // Hidden once, when the row is first inflated. Nothing in getView shows it again, so
            // recycled rows keep it hidden.
            viewHolder.tv_invite.setVisibility(View.INVISIBLE);
            viewHolder.order_btn = (NewOrderButtonView) convertView.findViewById(R.id.order_btn);


            // Storing the holder as the tag lets the else branch recover all views without
            // repeating findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            final MyServiceListBean.ListBean item = getItem(position);
            viewHolder.name_text.setText(item.getService_title());

            // Only a status text equal to this exact literal shows the type label with its fixed
            // text. Every other status hides it again for recycled rows.
            if ("已下架".equals(item.getStatustext())) {
                viewHolder.type_text.setVisibility(View.VISIBLE);
                viewHolder.type_text.setText("不显示");
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so the row layout does not
                // shift between statuses.
                viewHolder.type_text.setVisibility(View.INVISIBLE);
            }
            viewHolder.tv_status.setText(item.getStatustext());

            // A null or empty period list removes the time line entirely with GONE.
            if (item.getService_period() != null && item.getService_period().size() > 0) {
                viewHolder.time_text.setVisibility(View.VISIBLE);
                StringBuilder periods = new StringBuilder();


                for (Service_mode service_mode : item.getService_period()) {
                    // The separator depends on whether anything has been appended yet. For
                    // example, values A, B and C give "A、B、C", with no leading separator.
                    if (TextUtils.isEmpty(periods.toString())) {
                        periods.append(service_mode.getValue());
                    } else {
                        periods.append("、" + service_mode.getValue());
                    }

                }
                viewHolder.time_text.setText(periods.toString());

            } else {
                viewHolder.time_text.setVisibility(View.GONE);
            }
            viewHolder.tv_price.setText(item.getService_charge() + item.getService_charge_meter_unit_name());
            // The avatars are rebuilt on every bind. Without this clear, a recycled row would add
            // heads on top of those from an earlier item.
            viewHolder.llHeads.removeAllViews();
            if (item != null && item.getOrder_list() != null) {

                // The employee block appears only when the order list has at least one entry. A
                // missing or empty list hides it and clears the person text.
                if (item.getOrder_list().getList() != null && item.getOrder_list().getList().size() > 0) {

                    viewHolder.ll_emploee_manage.setVisibility(View.VISIBLE);
                    List<MyServiceListBean.ListBean.OrderList.OrderListBean> listBeans = new ArrayList<>();
                    listBeans.addAll(item.getOrder_list().getList());

                    for (int i = 0; i < listBeans.size(); i++) {
                        // Each avatar gets a freshly inflated item_img view, added to llHeads only
                        // when its order is non-null.
                        View headImg = LayoutInflater.from(mContext).inflate(R.layout.item_img, null);
                        ImageView iv_head = (ImageView) headImg.findViewById(R.id.head_iv);

                        MyServiceListBean.ListBean.OrderList.OrderListBean order = listBeans.get(i);
                        if (order != null) {
                            // The avatar is loaded at a fixed 150x150 pixel size, and the launcher
                            // icon is shown if loading fails.
                            Glide.with(mContext).load(order.getAvatarpath()).fitCenter().override(150, 150).error(R.mipmap.ic_launcher).into(iv_head);
                            viewHolder.llHeads.addView(headImg);
                        }
                        // The check runs after the add, so indices 0 through 5 are processed
                        // before the loop stops. For example, ten orders with none null leave six
                        // heads.
                        if (i > 4) break;

                    }

                    // The bubble shows how many heads were actually added before it. Null orders
                    // are skipped but still use up loop indices, so eight orders with one null
                    // among the first six show "5".
                    TextView tv = new TextView(mContext);
                    tv.setText("" + viewHolder.llHeads.getChildCount());
                    tv.setBackgroundResource(R.drawable.circle_yellow);
                    tv.setTextColor(mContext.getResources().getColor(R.color.app_color_white));
                    tv.setGravity(Gravity.CENTER);
                    // The 20dp square is converted to pixels for this screen's density.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensUtils.dip2px(mContext, 20), DimensUtils.dip2px(mContext, 20));
                    tv.setLayoutParams(lp);
                    viewHolder.llHeads.addView(tv);
                    viewHolder.tvPerson.setText(item.getOrder_list().getText());
                } else {
                    viewHolder.tvPerson.setText("");
                    viewHolder.ll_emploee_manage.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvPerson.setText("");
                viewHolder.ll_emploee_manage.setVisibility(View.GONE);
            }


            // The button view is shown and configured only when the item carries button data;
            // otherwise it is collapsed.
            if (item != null && item.getButtons() != null) {
                viewHolder.order_btn.setVisibility(View.VISIBLE);
                viewHolder.order_btn.setButtonParam(70f, 25f, 10f);
                viewHolder.order_btn.setMainButtonRight(true);
                viewHolder.order_btn.setButtonListData(item.getButtons());


                // Only buttonOnClick is forwarded, with the row's item attached; the other two
                // callbacks are no-ops for this list.
                viewHolder.order_btn.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
                    @Override
                    public void buttOnClick(ButtonBean buttonBean) {

                    }

                    @Override
                    public void buttonOnClick(ButtonsBean buttonsBean) {
                        if (buttOnClick != null) {
                            buttOnClick.buttonOnClick(buttonsBean, item);
                        }
                    }

                    @Override
                    public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean bean) {

                    }
                });
            } else {
                viewHolder.order_btn.setVisibility(View.GONE);
            }


            // The listeners are reattached on every bind so each captures this row's final item; a
            // recycled row would otherwise report the item it was first bound to.
            viewHolder.rl_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (btnClick != null) {
                        btnClick.gotoDetail(item);
                    }
                }
            });
            viewHolder.ll_emploee_manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (btnClick != null) {
                        btnClick.manage(item);
                    }
                }
            });

            viewHolder.tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnClick != null) {
                        btnClick.share(item);
                    }
                }
            });

            viewHolder.tv_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (btnClick != null) {
                        btnClick.invite(item);
                    }
                }
            });
            if (item != null) {
                // update_time must match this pattern. A mismatch throws ParseException, which the
                // catch below absorbs, leaving the headers as bound for the previous item.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                MyServiceListBean.ListBean preItemData = null;
                // DateUtils receives the parsed time as an epoch-millisecond string. The month
                // number plus the literal suffix fills the month header, and "month.day" fills the
                // date header.
                int currentMonth = DateUtils.getDate_MM(sdf.parse(item.getUpdate_time()).getTime() + "");
                int currentDay = DateUtils.getDate_dd(sdf.parse(item.getUpdate_time()).getTime() + "");
                viewHolder.tv_month.setText(currentMonth + "月");
                viewHolder.tv_date.setText(DateUtils.getDateMM(sdf.parse(item.getUpdate_time()).getTime() + "") + "." + DateUtils.getDateDD(sdf.parse(item.getUpdate_time()).getTime() + ""));
                // The first row has no predecessor, so preItemData stays null and both headers are
                // shown.
                if (position - 1 >= 0) {
                    preItemData = getItem(position - 1);

                }
                // hide the month/day header when it matches the previous item's
                if (preItemData != null) {
                    int preTime = DateUtils.getDate_MM(sdf.parse(preItemData.getUpdate_time()).getTime() + "");
                    int preTimeDay = DateUtils.getDate_dd(sdf.parse(preItemData.getUpdate_time()).getTime() + "");
                    // The month header is hidden only for the same year and month, the date header
                    // only for the same year, month and day.
                    SimpleDateFormat daySdf = new SimpleDateFormat("yyyy-MM-dd");
                    // Both times are reduced to "yyyy-MM-dd" strings so the year is part of every
                    // comparison.
                    String preDate = daySdf.format(sdf.parse(preItemData.getUpdate_time()));
                    String currentDate = daySdf.format(sdf.parse(item.getUpdate_time()));
                    // The first seven characters are "yyyy-MM", so the month header is hidden only
                    // when year and month both match.
                    if (preDate.substring(0, 7).equals(currentDate.substring(0, 7))) {
                        viewHolder.tv_month.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_month.setVisibility(View.VISIBLE);
                    }

                    // The day header is hidden only when the full date matches. It is set in both
                    // branches because recycled rows may have hidden it.
                    if (preDate.equals(currentDate)) {
                        viewHolder.tv_date.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_date.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.tv_month.setVisibility(View.VISIBLE);
                    viewHolder.tv_date.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            // Any exception in binding is only logged, and the row is returned with whatever was
            // set before the failure.
            e.printStackTrace();

        }
        return convertView;
    }

    /**
     * Both callbacks are optional; while they are null, the matching clicks do nothing.
     */
    private onButtOnClick buttOnClick;
    private onBtnClick btnClick;

    public void setButtOnClick(onButtOnClick buttOnClick) {
        this.buttOnClick = buttOnClick;
    }

    /**
     * Receives the tapped ButtonsBean together with the ListBean of the row it belongs to.
     */
    public interface onButtOnClick {
        void buttonOnClick(ButtonsBean buttonName, MyServiceListBean.ListBean data);
    }

    public void setBtnClick(onBtnClick btnClick) {
        this.btnClick = btnClick;
    }

    /**
     * Receives the row's ListBean for a body tap, an employee-block tap, a share tap or an invite
     * tap.
     */
    public interface onBtnClick {
        void gotoDetail(MyServiceListBean.ListBean data);

        void manage(MyServiceListBean.ListBean data);

        void share(MyServiceListBean.ListBean data);

        void invite(MyServiceListBean.ListBean data);
    }

    /**
     * One holder is created per inflated row and reused through the view tag for as long as that
     * row view is recycled.
     */
    static class ViewHolder {
        private NewOrderButtonView order_btn;//按钮控制
        private RelativeLayout rl_detail;
        private TextView name_text;
        private TextView type_text;

        private TextView tv_month;
        private TextView tv_date;

        private TextView tv_price;
        private TextView tv_status;
        private TextView reject_text;
        private TextView time_text;
        private LinearLayout ll_emploee_manage;//员工管理

        private LinearLayout llHeads;
        private TextView tvPerson;
        private TextView tv_share, tv_invite;
        private TextView tv_manage;//管理
    }

}
