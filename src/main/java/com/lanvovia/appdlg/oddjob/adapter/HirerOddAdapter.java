/*
 * Renders a hirer's list of odd-job postings in a ListView. getView recycles row views through a
 * tag-cached ViewHolder, then fills each row from its OddSendBean: title, status, insurance and
 * shared markers, a price line, up to six worker avatars with a count badge, action buttons and
 * date headers. The date headers compare each item with the one above it, so a row hides month and
 * day labels that repeat the previous row. Clicks are not handled here; they are forwarded with
 * the row's item to two optional callbacks registered through setButtOnClick and setBtnClick. All
 * binding runs inside one try block, so a failure leaves the row partly filled.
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
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.OddSendBean;
import com.lanvovia.viewmodel.key.UserRole;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HirerOddAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Backing list, held by reference; getCount treats null as an empty list, but getItem assumes
     * it is non-null.
     */
    private List<OddSendBean> job;

    public HirerOddAdapter(Context mContext, List<OddSendBean> job) {
        this.mContext = mContext;
        this.job = job;
    }

    @Override
    public int getCount() {
        return job == null ? 0 : job.size();
    }

    @Override
    public OddSendBean getItem(int position) {
        // No bounds check; getView also calls this with position-1, guarded there by
        // position-1>=0.
        return job.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Returns 0 for every row, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Inflates and looks up child views only when the ListView has no recycled row to reuse;
        // otherwise the cached holder comes back from the tag. Because rows are reused, every
        // branch below must set each view's visibility and text both ways, or a row would keep the
        // previous item's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_hirer_odd, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            viewHolder.tv_date= (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.iv_odd_job_shared= (ImageView) convertView.findViewById(R.id.iv_odd_job_shared);
            viewHolder.rl_detail = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
            viewHolder.name_text = (TextView) convertView.findViewById(R.id.ordername_text);
            viewHolder.type_text = (TextView) convertView.findViewById(R.id.type_text);
            viewHolder.baoxian = (TextView) convertView.findViewById(R.id.baoxian);
            viewHolder.time_text = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.status_text);
            viewHolder.reject_text = (TextView) convertView.findViewById(R.id.reject_text);
            viewHolder.ll_emploee_manage = (LinearLayout) convertView.findViewById(R.id.ll_emploee_manage);
            viewHolder.tvPerson = (TextView) convertView.findViewById(R.id.tv_person);
            viewHolder.llHeads = (LinearLayout) convertView.findViewById(R.id.ll_status);
            viewHolder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            viewHolder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
            viewHolder.tv_invite = (TextView) convertView.findViewById(R.id.tv_invite);
            viewHolder.order_btn = (NewOrderButtonView) convertView.findViewById(R.id.order_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            final OddSendBean item = getItem(position);

            // The user role is cached as a string; a missing or empty value counts as role 0. A
            // non-numeric value throws NumberFormatException, which the outer catch swallows,
            // leaving the row mostly unbound.
            String strUserRole = ACache.get(mContext).getAsString("user_role");
            int userRole = TextUtils.isEmpty(strUserRole) ? 0 : Integer.parseInt(strUserRole);
            // The shared marker can appear only for enterprise or agent roles, and then only when
            // is_agent is anything other than "0", including null.
            if ((userRole == UserRole.enterprise.getRole()) || (userRole == UserRole.agent.getRole())) {
                if("0".equals(item.getIs_agent())){
                    //普通
                    viewHolder.iv_odd_job_shared.setVisibility(View.GONE);
                }else{
                    //代发
                    viewHolder.iv_odd_job_shared.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.iv_odd_job_shared.setVisibility(View.GONE);
            }
            viewHolder.name_text .setText(item.getTask_title());
            if ("已下架".equals(item.getStatustext())) {
                viewHolder.type_text.setVisibility(View.VISIBLE);
                viewHolder.type_text.setText("不显示");
            } else {
                viewHolder.type_text.setVisibility(View.GONE);
            }
            // Only the exact flag "0" hides the insurance label; null or any other value shows it.
            if ("0".equals(item.getIs_buy_insurance())) {
                viewHolder.baoxian.setVisibility(View.GONE);
            } else {
                viewHolder.baoxian.setVisibility(View.VISIBLE);
            }

            // For these four status texts share and invite become INVISIBLE and keep their space.
            // When the job is still open but no recruits remain, they become GONE and collapse
            // instead.
            if ("已完成".equals(item.getStatustext()) || "已过期".equals(item.getStatustext()) || "已驳回".equals(item.getStatustext()) || "已下架".equals(item.getStatustext())) {
                viewHolder.tv_share.setVisibility(View.INVISIBLE);
                viewHolder.tv_invite.setVisibility(View.INVISIBLE);
            } else {
                if("0".equals(item.getSurplus_recruit_number())){
                    viewHolder.tv_share.setVisibility(View.GONE);
                    viewHolder.tv_invite.setVisibility(View.GONE);
                }else {
                    viewHolder.tv_share.setVisibility(View.VISIBLE);
                    viewHolder.tv_invite.setVisibility(View.VISIBLE);
                }

            }


            // A null start or end date throws here and drops into the outer catch.
            viewHolder.time_text.setText(item.getStart_date().replaceAll("-", ".") + " - " + item.getEnd_date().replaceAll("-", "."));
            viewHolder.tv_status.setText(item.getStatustext());
            String type = item.getCost_accounting_type();
            // Switching on a null cost type throws NullPointerException. A type other than "1",
            // "2" or "3", or an unknown unit code under "1" or "2", leaves tv_price holding
            // whatever text the reused view already had.
            switch (type) {
                case "1":
                    if ("1".equals(item.getJob_meter_unit_wage())) {
                        viewHolder.tv_price.setText(item.getPrice_wage() + "元/天");
                    } else if ("2".equals(item.getJob_meter_unit_wage())) {
                        viewHolder.tv_price.setText(item.getPrice_wage() + "元/时");
                    }
                    break;
                case "2":
                    if ("1".equals(item.getJob_meter_unit_commission())) {
                        viewHolder.tv_price.setText(item.getPrice_commission() + "元/件");
                    } else if ("2".equals(item.getJob_meter_unit_commission())) {
                        viewHolder.tv_price.setText(item.getPrice_commission() + "元/次");
                    }
                    break;
                case "3":
                    String wageUnit = "";
                    String commissionUnit = "";
                    if ("1".equals(item.getJob_meter_unit_wage())) {
                        wageUnit = "元/天";
                    } else if ("2".equals(item.getJob_meter_unit_wage())) {
                        wageUnit = "元/时";
                    }
                    if ("1".equals(item.getJob_meter_unit_commission())) {
                        commissionUnit = "元/件";
                    } else if ("2".equals(item.getJob_meter_unit_commission())) {
                        commissionUnit = "元/次";
                    }
                    // Combines both prices and drops an unknown unit to an empty string. Wage
                    // "100" with unit "2" and commission "5" with unit "1" gives "100元/时 5元/件".
                    viewHolder.tv_price.setText(item.getPrice_wage() + wageUnit + " " + item.getPrice_commission() + commissionUnit);
                    break;
            }
            // Empty prices count as "0" before summing, so wage "" and commission "0" sum to 0 and
            // the price text is replaced by the post type name. A non-numeric price throws
            // NumberFormatException into the outer catch.
            if ("志愿义工".equals(item.getPost_type_name())&&(Double.parseDouble(TextUtils.isEmpty(item.getPrice_wage())?"0":item.getPrice_wage())+Double.parseDouble(TextUtils.isEmpty(item.getPrice_commission())?"0":item.getPrice_commission()) ==0)) {
                viewHolder.tv_price.setText(item.getPost_type_name());
            }



            // Clears avatars left from the row this view last showed, before new ones are added.
            viewHolder.llHeads.removeAllViews();
            // When order_list is null, the manage area is hidden and the person text is cleared.
            if (null != item && null != item.getOrder_list()) {
                // The manage area is shown only when the order list has at least one entry; the
                // else branch hides it for an empty or null list.
                if (null != item.getOrder_list().getList() && item.getOrder_list().getList().size() > 0) {
                    viewHolder.ll_emploee_manage.setVisibility(View.VISIBLE);
                    List<OddSendBean.OrderList.ListBean> listBeans = new ArrayList<>();
                    listBeans.addAll(item.getOrder_list().getList());
                    // The break runs after index 5, so at most six entries are visited. Null
                    // entries are skipped but still use up one of those slots.
                    for (int i = 0; i < listBeans.size(); i++) {
                        View headImg = LayoutInflater.from(mContext).inflate(R.layout.item_img, null);
                        ImageView iv_head = (ImageView) headImg.findViewById(R.id.head_iv);
                        OddSendBean.OrderList.ListBean bean = listBeans.get(i);
                        if (null != bean) {
                            // Loads each avatar scaled to 150x150 with fitCenter, showing the
                            // launcher icon if loading fails.
                            Glide.with(mContext).load(bean.getAvatarpath()).fitCenter().override(150, 150).error(R.mipmap.ic_launcher).into(iv_head);
                            viewHolder.llHeads.addView(headImg);
                        }
                        if (i > 4) {
                            break;
                        }

                    }
                    // The badge reads getChildCount before the badge itself is added, so it shows
                    // the number of avatars drawn rather than the list size. With ten non-null
                    // entries it shows "6".
                    TextView tv = new TextView(mContext);
                    tv.setText("" + viewHolder.llHeads.getChildCount());
                    tv.setBackgroundResource(R.drawable.circle_yellow);
                    tv.setTextColor(mContext.getResources().getColor(R.color.app_color_white));
                    tv.setGravity(Gravity.CENTER);
                    // The badge is a 20dp square, converted to pixels for the layout params.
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
            // The button bar is shown only when the item has buttons. Only buttonOnClick is
            // forwarded, together with this row's item, to the adapter-level buttOnClick. The
            // other two callbacks do nothing.
            if(null != item && null != item.getButtons()) {
                viewHolder.order_btn.setVisibility(View.VISIBLE);
                //设置对应的按钮个数
                viewHolder.order_btn.setButtonParam(70,25,10);
                viewHolder.order_btn.setMainButtonRight(true);
                viewHolder.order_btn.setButtonListData(item.getButtons());
                viewHolder.order_btn.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
                    @Override
                    public void buttonOnClick(ButtonsBean buttons) {
                        if (buttOnClick != null) {
                            buttOnClick.buttonOnClick(buttons, item);
                        }
                    }

                    @Override
                    public void buttOnClick(ButtonBean btn) {

                    }
                    @Override
                    public void assistButtOnClick(AssistButtonBean btn, ActionButtonsBean bean) {

                    }
                });
            } else {
                viewHolder.order_btn.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind so they capture this row's item rather than
            // one from a previous use of the view. Each reads btnClick at click time, so a
            // callback set after binding still receives clicks, and none set means the click is
            // ignored.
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
                public void onClick(View view) {
                    if (btnClick != null) {
                        btnClick.share(item);
                    }
                }
            });
            viewHolder.tv_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (btnClick != null) {
                        btnClick.invite(item);
                    }
                }
            });
            if(null!=item){
                OddSendBean preItem=null;
                // update_time must match "yyyy-MM-dd HH:mm:ss"; a ParseException goes to the outer
                // catch and skips the date labels. The parsed millis are passed as strings because
                // the DateUtils helpers take text.
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                int date_mm=DateUtils.getDate_MM(""+sdf.parse(item.getUpdate_time()).getTime());
                int date_dd=DateUtils.getDate_dd(""+sdf.parse(item.getUpdate_time()).getTime());
                viewHolder.tv_month.setText(date_mm+"月");
                viewHolder.tv_date.setText(DateUtils.getDateMM(""+sdf.parse(item.getUpdate_time()).getTime())
                        +"."+DateUtils.getDateDD(""+sdf.parse(item.getUpdate_time()).getTime()));

                //查看上一个Item
                if(position-1>=0){
                    preItem=getItem(position-1);
                }
                if(null!=preItem){
                    int date_mm2=DateUtils.getDate_MM(""+sdf.parse(preItem.getUpdate_time()).getTime());
                    int date_dd2= DateUtils.getDate_dd(""+sdf.parse(preItem.getUpdate_time()).getTime());
                    SimpleDateFormat daySdf=new SimpleDateFormat("yyyy-MM-dd");
                    String preDate=daySdf.format(sdf.parse(preItem.getUpdate_time()));
                    String currentDate=daySdf.format(sdf.parse(item.getUpdate_time()));
                    // The first seven characters of "yyyy-MM-dd" are the year and month. A row in
                    // the same month as the one above hides its month header, and a row on the
                    // same day also hides its date label. Two items updated at 10:00 and 15:00 on
                    // one day therefore show neither label on the second row.
                    if(preDate.substring(0, 7).equals(currentDate.substring(0, 7))){
                        viewHolder.tv_month.setVisibility(View.GONE);
                    }else{
                        viewHolder.tv_month.setVisibility(View.VISIBLE);
                    }
                    if(preDate.equals(currentDate)){
                        viewHolder.tv_date.setVisibility(View.GONE);
                    }else{
                        viewHolder.tv_date.setVisibility(View.VISIBLE);
                    }
                }else{
                    viewHolder.tv_month.setVisibility(View.VISIBLE);
                    viewHolder.tv_date.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            // Any failure while binding is only logged. The row is still returned with whatever
            // the earlier steps set, plus any state left from its previous use.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the child views of one row so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        private RelativeLayout rl_detail;
        private TextView type_text;
        private TextView baoxian;//保险
        private TextView name_text;//工单名称
        private TextView time_text;//任务时间
        private TextView tv_price;//钱
        private TextView tv_status;//状态
        private TextView reject_text;
        private TextView tvPerson;
        private LinearLayout ll_emploee_manage;//人员管理
        private LinearLayout llHeads;//人头像列表
        private LinearLayout ll_bottom;
        private TextView tv_share;//转发
        private TextView tv_invite;//邀请
        private ImageView iv_odd_job_shared;//共享任务
        private TextView tv_date;
        private TextView tv_month;
        private NewOrderButtonView order_btn;
    }

    /**
     * Optional callback for the action buttons; null means button clicks are dropped.
     */
    private onButtOnClick buttOnClick;
    public void setButtOnClick(onButtOnClick buttOnClick) {
        this.buttOnClick = buttOnClick;
    }

    /**
     * Receives the tapped button's data together with the item of the row it belongs to.
     */
    public interface onButtOnClick {
        /**
         * button按钮点击
         */
        public void buttonOnClick(ButtonsBean buttons,OddSendBean oddListBean);
    }

    /**
     * Optional callback for row taps, the manage area, share and invite; null means those clicks
     * are ignored.
     */
    private onBtnClick btnClick;

    public void setBtnClick(onBtnClick click) {
        this.btnClick = click;
    }

    /**
     * Each method gets the OddSendBean of the row whose view was clicked.
     */
    public interface onBtnClick {
        void gotoDetail(OddSendBean item);

        void manage(OddSendBean item);

        void share(OddSendBean item);

        void invite(OddSendBean item);
    }
}
