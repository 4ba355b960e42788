/*
 * Shows OddHirerBean job posts as list rows built from the item_search_oddjobs layout, caching
 * each row's child views in a ViewHolder stored as its tag. getView fills the post name, time
 * range, pay text, insurance label and month/day headers, which are hidden when the previous row
 * shares the same start year and month or the same full date. It then shows either the employee
 * avatars and count badge of the post's first order-status group, or delete and edit buttons when
 * no such group has entries. Row taps call share, del or edit on the listener set through
 * setBtnClick. getItemViewType uses the cached user role and the status groups to pick one of two
 * recycling types.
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
import com.common.cache.ACache;
import com.common.utils.DateUtils;
import com.common.utils.DimensUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.ListBean;
import com.lanvovia.data.oddjob.model.OddHirerBean;
import com.lanvovia.data.oddjob.model.OrderStatusListBean;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.List;

public class SearchOddJobsAdapter extends BaseAdapter {
    /**
     * Kept by reference; getView and getItem always read the caller's current list. Only getCount
     * tolerates null.
     */
    private List<OddHirerBean> job;
    /**
     * Shared by the role cache lookup, inflation, Glide loads and resource lookups.
     */
    public Context mContext;

    public SearchOddJobsAdapter(Context context, List<OddHirerBean> job) {
        this.mContext = context;
        this.job = job;
    }

    public int getCount() {
        return this.job == null ? 0 : this.job.size();
    }

    public OddHirerBean getItem(int position) {
        // Unchecked index. getView relies on it for both position and position - 1.
        return this.job.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so no row has a distinct id.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the two values, 0 and 1, from getItemViewType. Both types inflate the same
        // layout, so the type only keeps recycled rows in separate pools.
        return 2;
    }

    /**
     * 通过position来设置类型
     */
    @Override
    public int getItemViewType(int position) {
        // This runs outside any try block, so a null list inside a group throws here.
        OddHirerBean oddHirerBean = getItem(position);
        // Result 1 when an agent-role user views a post with agentLevel 1. Otherwise 1 when the
        // post has status groups, except when exactly one group exists and it contains a status-50
        // entry, which leaves 0 by breaking out first. Example: groups of [50] gives 0, [20] gives
        // 1, [50] and [20] gives 1, and none gives 0.
        int type = 0;
        String user_roles = ACache.get(mContext).getAsString("user_role");
        // An empty or missing cached role is read as 0. A non-numeric value throws
        // NumberFormatException, which is not caught here.
        int user_role = TextUtils.isEmpty(user_roles) ? 0 : Integer.parseInt(user_roles);;
        if (user_role == UserRole.agent.getRole()  && oddHirerBean.agentLevel == 1) {
            type = 0x01;
        } else if (oddHirerBean.orderStatusList != null && oddHirerBean.orderStatusList.size() != 0) {
            outer:
            for (OrderStatusListBean listBean : oddHirerBean.orderStatusList) {
                for (ListBean listBean1 : listBean.list) {
                    if (listBean1.status == 50 && oddHirerBean.orderStatusList.size() == 1) {
                        break outer;
                    }
                }
                type = 0x01;
            }
        }
        return type;
    }


    @SuppressWarnings("unused")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Fresh rows are inflated and wired once; recycled rows recover the same holder from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.item_search_oddjobs, null);
            holder = new ViewHolder();
            holder.mOrdernameText = (TextView) convertView.findViewById(R.id.ordername_text);
            holder.mTypeText = (TextView) convertView.findViewById(R.id.type_text);
            holder.mBaoxian = (TextView) convertView.findViewById(R.id.baoxian);
            holder.mTimeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.mTvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvStatus = (TextView) convertView.findViewById(R.id.status_text);
            holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvPerson = (TextView) convertView.findViewById(R.id.tv_person);
            holder.order_share = (ImageView) convertView.findViewById(R.id.order_share);
            holder.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            holder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            holder.rl_order_status = (RelativeLayout) convertView.findViewById(R.id.rl_order_status);
            holder.llHeads = (LinearLayout) convertView.findViewById(R.id.ll_status);
            holder.ll_button = (LinearLayout) convertView.findViewById(R.id.ll_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Exceptions during binding are printed and dropped. The row is still returned, possibly
        // with fields left from the item it last showed.
        try {
            final OddHirerBean item = getItem(position);

            {
                holder.mOrdernameText.setText(item.postName);
                holder.mTimeText.setText(DateUtils.getTimeShow(item.demandType, item.startYear, item.startMonth, item.startDay, item.startHour, item.startMinute, item.endYear, item.endMonth, item.endDay, item.endHour, item.endMinute));
            }
            {
                if (item != null) {
                    // The labels are always set; the code below decides only whether they are
                    // visible.
                    holder.tv_month.setText(item.startMonth + "月");
                    holder.tv_date.setText(item.startMonth + "月" + item.startDay + "日");
                    OddHirerBean preItem = null;
                    // Month and day labels act as group headers and are hidden when they match the
                    // previous row: tv_month for the same year and month, tv_date for the same
                    // year, month and day. If the previous row starts 3/5, a row on 3/5 hides both,
                    // and a row on 3/6 shows only tv_date.
                    int lastPostion = position - 1;
                    if (lastPostion >= 0) {
                        preItem = getItem(lastPostion);
                    }
                    // Without a previous row both labels show. Every branch sets visibility
                    // because a recycled row keeps its earlier state.
                    if (preItem != null) {
                        // Because the year is compared, a row on 3/5 following a 3/5 row of
                        // another year shows both labels, and a 4/5 row after 3/5 also shows both.
                        if (preItem.startYear == item.startYear && preItem.startMonth == item.startMonth) {
                            holder.tv_month.setVisibility(View.GONE);
                        } else {
                            holder.tv_month.setVisibility(View.VISIBLE);
                        }
                        if (preItem.startYear == item.startYear && preItem.startMonth == item.startMonth && preItem.startDay == item.startDay) {
                            holder.tv_date.setVisibility(View.GONE);
                        } else {
                            holder.tv_date.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.tv_month.setVisibility(View.VISIBLE);
                        holder.tv_date.setVisibility(View.VISIBLE);
                    }
                }
                final int jobType = item.demandType;
                // Demand types 1 and 2 read as time-based (计时); every other value reads as
                // piece-rate (计件).
                if (jobType == 1 || jobType == 2) {
                    holder.mTypeText.setText("计时");
                } else {
                    holder.mTypeText.setText("计件");
                }

                // For volunteer posts (志愿义工) the price text is replaced by that word and the type
                // label is set to piece-rate whatever demandType said. A null postTypeName throws
                // and is caught below.
                if (!item.postTypeName.equals("志愿义工")) {
                    holder.mTvPrice.setText(item.price + "元/" + item.getJobMeterUnitName());
                } else {
                    holder.mTvPrice.setText("志愿义工");
                    holder.mTypeText.setText("计件");
                }

                final int isFarmersInsurance = item.isFarmersInsurance;
                // The insurance label hides only for 0.
                if (isFarmersInsurance == 0) {
                    holder.mBaoxian.setVisibility(View.GONE);
                } else {
                    holder.mBaoxian.setVisibility(View.VISIBLE);
                }
                // Re-attached on each bind so the click reports this row's item. The listener
                // field is looked up when clicked, not when bound.
                holder.order_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (btnClick != null){
                            btnClick.share(item);
                        }
                    }
                });

                {
                    // Only the first order-status group is shown. A null or empty group list leads
                    // to the unaccepted state.
                    OrderStatusListBean orderStatusBean = item.orderStatusList != null && item.orderStatusList.size() > 0 ? item.orderStatusList.get(0) : null;
                    // Assumes the first group's list is non-null, since size() runs before the
                    // later null test.
                    if (orderStatusBean != null && orderStatusBean.list.size() > 0) {
                        holder.rl_order_status.setVisibility(View.VISIBLE);
                        holder.ll_button.setVisibility(View.GONE);
                        String status_name = item.orderStatusList.get(0).status_name;
                        if (orderStatusBean != null && orderStatusBean.list != null) {
                            // Removes avatars and the badge left over from the row's previous use.
                            holder.llHeads.removeAllViews();
                            boolean isHaveNOEvaluate = false;
                            int size = orderStatusBean.list.size();
                            // When status is 40 and at least one entry has isEvaluate "0", the
                            // label becomes 待评价 (awaiting evaluation) and only those entries get
                            // avatars. A null isEvaluate throws.
                            if (orderStatusBean.status == 40) {
                                for (int i = 0; i < size; i++) {
                                    String isEvaluate = orderStatusBean.list.get(i).isEvaluate;
                                    if (isEvaluate.equals("0")) {
                                        isHaveNOEvaluate = true;
                                        status_name = "待评价";
                                    }
                                }
                            }
                            if (!isHaveNOEvaluate) {
                                // Stops after index 5, so up to six entries are examined and up to
                                // six avatars shown. A missing user info still consumes an index.
                                for (int i1 = 0; i1 < size; i1++) {
                                    View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_img, null);
                                    ImageView iv_head = (ImageView) view1.findViewById(R.id.head_iv);
                                    final ListBean.UserInfo userInfo = orderStatusBean.list.get(i1).getUserInfo();
                                    if (userInfo != null) {
                                        // Logos are fitted to 150 by 150 pixels, with the launcher
                                        // icon shown on a failed load.
                                        Glide.with(mContext).load(userInfo.getLogo()).
                                                fitCenter().override(150, 150).error(R.mipmap.ic_launcher)
                                                .into(iv_head);
                                        holder.llHeads.addView(view1);
                                    }
                                    if (i1 > 4) {
                                        break;
                                    }
                                }
                            } else {
                                // This branch counts views actually added and stops at five, so
                                // entries with no user info don't reduce the number shown.
                                for (int i1 = 0; i1 < size; i1++) {
                                    String isEvaluate = orderStatusBean.list.get(i1).isEvaluate;
                                    if (isEvaluate.equals("0")) {
                                        View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_img, null);
                                        ImageView iv_head = (ImageView) view1.findViewById(R.id.head_iv);
                                        final ListBean.UserInfo userInfo = orderStatusBean.list.get(i1).getUserInfo();
                                        if (userInfo != null) {
                                            Glide.with(mContext).load(userInfo.getLogo()).
                                                    fitCenter().override(150, 150).error(R.mipmap.ic_launcher)
                                                    .into(iv_head);
                                            holder.llHeads.addView(view1);

                                        }
                                        if (holder.llHeads.getChildCount() > 4) {
                                            break;
                                        }
                                    }

                                }
                            }
                            TextView textView = new TextView(mContext);
                            if (isHaveNOEvaluate) {
                                // The awaiting-evaluation badge shows the avatar count taken
                                // before the badge is added, up to five. Otherwise the group's
                                // count field is shown.
                                textView.setText(holder.llHeads.getChildCount() + "");
                            } else {
                                textView.setText(orderStatusBean.count);
                            }
                            textView.setBackgroundResource(R.drawable.circle_yellow);
                            textView.setTextColor(mContext.getResources().getColor(R.color.app_color_white));
                            textView.setGravity(Gravity.CENTER);
                            // The badge is 20dp on each side, converted to pixels, and appended
                            // after the avatars.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensUtils.dip2px(mContext, 20), DimensUtils.dip2px(mContext, 20));
                            textView.setLayoutParams(params);
                            holder.llHeads.addView(textView);
                        }
                        holder.mTvStatus.setText(status_name);
                        // Builds the caption from the final status name, so an overridden 待评价
                        // yields 待评价的雇员.
                        holder.tvPerson.setText(status_name + "的雇员");
                    } else {
                        // No accepted order (未接单): the status panel is hidden, the buttons are
                        // shown, and delete and edit are rebound to this row's item.
                        holder.mTvStatus.setText("未接单");
                        holder.rl_order_status.setVisibility(View.GONE);
                        holder.ll_button.setVisibility(View.VISIBLE);
                        holder.tv_del.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (btnClick != null){
                                    btnClick.del(item);
                                }
                            }
                        });
                        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (btnClick != null){
                                    btnClick.edit(item);
                                }
                            }
                        });

                    }


                }

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, attached as the row's tag and reused whenever the row is
     * rebound.
     */
    static class ViewHolder {
        TextView mOrdernameText;
        TextView mTypeText;
        TextView mBaoxian;
        TextView mTimeText;
        TextView mTvPrice;
        TextView mTvStatus;
        private TextView tv_month;
        private TextView tv_date;
        private TextView tvPerson;
        private ImageView order_share;
        private TextView tv_del;
        private TextView tv_edit;
        private RelativeLayout rl_order_status;
        private LinearLayout llHeads;
        private LinearLayout ll_button;
    }

    /**
     * Stays null until setBtnClick; every handler checks it, so earlier taps are ignored.
     */
    private onBtnClick btnClick;
    /**
     * Row action callbacks; each receives the OddHirerBean bound to the tapped row.
     */
    public interface onBtnClick{
        void share(OddHirerBean item);
        void del(OddHirerBean item);
        void edit(OddHirerBean item);
    }

    /**
     * Setting null makes the share, delete and edit taps do nothing again.
     */
    public void setBtnClick(onBtnClick btnClick){
        this.btnClick = btnClick;
    }
}
