/*
 * Binds each odd-job row of a load-more list. It first decides whether the preference shortcut and
 * the job details block show, using the cached login id and preference flag. It then fills the
 * title, logo, pay texts, distance, dates, remaining headcount and poster name. The pay texts
 * depend on the cost accounting type and on whether the current user is the job's agent
 * (my_agented). The QR code, invite and share buttons pass the row's bean to the buttonInterface
 * given at construction, but a row with an empty task title only toggles visibility and returns
 * before any of these bindings.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.cache.ACache;
import com.common.glideUtils.GlideRoundTransform;
import com.common.utils.DimensUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.user.activity.PreferenceSettingActivity;
import com.lanvovia.data.home.model.OddJobListBean;

import java.util.List;

public class OddJobMarketAdapter extends BaseLoadMoreHeaderAdapter<OddJobListBean.ListBean> {


    /**
     * Receives the QR code, invite and share taps. It may be null, and then those taps do nothing.
     */
    private buttonInterface interfaces;
    /**
     * Opened once in the constructor. convert reads the login id and preference flag from it on
     * every bind, so a changed value shows on the next bind without rebuilding the adapter.
     */
    private ACache mACache;
    /**
     * Holds the preference flag from the last logged-in bind. It is overwritten on each such bind
     * and only read inside that same call.
     */
    private String isPreference;

    /**
     * mLayoutId is the row layout handed to the base adapter, and convert looks up all of its
     * views by id in it.
     */
    public OddJobMarketAdapter(Context mContext, RecyclerView recyclerView, List<OddJobListBean.ListBean> mDatas, int mLayoutId, buttonInterface interfaces) {
        super(mContext, recyclerView, mDatas, mLayoutId);
        this.interfaces = interfaces;
        mACache = ACache.get(mContext);
    }

    /**
     * The preference icon follows these cases. With no login id it is hidden. With the flag "true"
     * it is hidden. With any other flag, or no flag, it shows at positions 0, 6, 12 and so on, and
     * also on empty-title rows. Any empty-title row hides the details block and returns.
     */
    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, int position, final OddJobListBean.ListBean oddJobListBean) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setOnClickListener(R.id.img_preference, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens PreferenceSettingActivity. This listener is set before the early
                    // returns, so blank rows get it too.
                    Intent intent = new Intent(mContext, PreferenceSettingActivity.class);
                    mContext.startActivity(intent);
                }
            });
            // An empty or missing my_user_id counts as not logged in.
            if (TextUtils.isEmpty(mACache.getAsString("my_user_id"))){
                ((BaseViewHolder) holder).setVisible(R.id.img_preference, false);
                if (TextUtils.isEmpty(oddJobListBean.getTask_title())){
                    ((BaseViewHolder) holder).setVisible(R.id.lin_bootom, false);
                    return;
                }
            }else {
                isPreference= mACache.getAsString("preference_user_setting");
                if (!TextUtils.isEmpty(isPreference)){
                    // Any non-empty value other than "true" lands in the else branch and behaves
                    // like an unset flag for visibility.
                    if (isPreference.equals("true")){
                        ((BaseViewHolder) holder).setVisible(R.id.img_preference, false);
                        if (TextUtils.isEmpty(oddJobListBean.getTask_title())){
                            ((BaseViewHolder) holder).setVisible(R.id.img_preference, false);
                            ((BaseViewHolder) holder).setVisible(R.id.lin_bootom, false);
                            return;
                        }
                    }else {
                        if (TextUtils.isEmpty(oddJobListBean.getTask_title())){
                            ((BaseViewHolder) holder).setVisible(R.id.img_preference, true);
                            ((BaseViewHolder) holder).setVisible(R.id.lin_bootom, false);
                            return;
                        }else {
                            ((BaseViewHolder) holder).setVisible(R.id.lin_bootom, true);
                            // Example: positions 0 and 6 show the icon, and positions 1 to 5 hide
                            // it.
                            if (position % 6 == 0) {
                                ((BaseViewHolder) holder).setVisible(R.id.img_preference, true);
                            } else {
                                ((BaseViewHolder) holder).setVisible(R.id.img_preference, false);
                            }

                        }
                    }
                }else {
                    // Same every-sixth rule as above. It runs before the title check, which then
                    // forces the icon on for blank rows.
                    if (position % 6 == 0) {
                        ((BaseViewHolder) holder).setVisible(R.id.img_preference, true);
                    } else {
                        ((BaseViewHolder) holder).setVisible(R.id.img_preference, false);
                    }
                    if (TextUtils.isEmpty(oddJobListBean.getTask_title())){
                        ((BaseViewHolder) holder).setVisible(R.id.img_preference, true);
                        ((BaseViewHolder) holder).setVisible(R.id.lin_bootom, false);
                        return;
                    }

                }
            }

            // A recycled row may come from the blank row of an empty page, which hid the block.
            ((BaseViewHolder) holder).setVisible(R.id.lin_bootom, true);
            ((BaseViewHolder) holder).setText(R.id.workerorder_tv_name, oddJobListBean.getTask_title());
            ((BaseViewHolder) holder).setVisible(R.id.iv_my_share, oddJobListBean.isMy_agented());
            // Loads the logo through GlideRoundTransform with argument 4 and shows the launcher
            // icon while loading and on error. RESULT keeps the transformed image in the disk
            // cache, and dontAnimate turns off the load animation.
            Glide.with(mContext).load(oddJobListBean.getLogo()).bitmapTransform(new GlideRoundTransform(mContext, 4)).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into((ImageView) ((BaseViewHolder) holder).getView(R.id.iv_logo));

            // Type "1" uses the wage fields, "2" the commission fields, and "3" both, joined by a
            // space. tv_own_money shows the own amount after 赚 when my_agented is true, otherwise
            // the subordinate amount after 推荐奖, with empty amounts shown as 0. tv_price adds own,
            // subordinate and price as doubles before appending the unit: 10, 5 and 100 with 元/天
            // give 115.0元/天. In type "3" the commission sum is parenthesised, because without it
            // the parts would be joined as text. Any other type leaves these views unset. A
            // non-numeric amount throws NumberFormatException out of convert.
            if ("1".equals(oddJobListBean.getCost_accounting_type())) {/** 1表示计时(天计时&小时计时)；2表示计件；3表示计时+计件**/
                ((BaseViewHolder) holder).setText(R.id.tv_own_money, oddJobListBean.isMy_agented() ? "赚" + (TextUtils.isEmpty(oddJobListBean.getWage_own_money()) ? "0" : oddJobListBean.getWage_own_money()) + oddJobListBean.getJob_meter_unit_wage_name() : "推荐奖" + (TextUtils.isEmpty(oddJobListBean.getWage_subordinate_money()) ? "0" : oddJobListBean.getWage_subordinate_money()) + oddJobListBean.getJob_meter_unit_wage_name());
                ((BaseViewHolder) holder).setText(R.id.tv_employee_price, oddJobListBean.getPrice_wage() + oddJobListBean.getJob_meter_unit_wage_name());
                ((BaseViewHolder) holder).setText(R.id.tv_price, (TextUtils.isEmpty(oddJobListBean.getWage_own_money()) ? 0 : Double.parseDouble(oddJobListBean.getWage_own_money()))
                        + (TextUtils.isEmpty(oddJobListBean.getWage_subordinate_money()) ? 0 : Double.parseDouble(oddJobListBean.getWage_subordinate_money()))
                        + (TextUtils.isEmpty(oddJobListBean.getPrice_wage()) ? 0 : Double.parseDouble(oddJobListBean.getPrice_wage()))
                        + oddJobListBean.getJob_meter_unit_wage_name());
            } else if ("2".equals(oddJobListBean.getCost_accounting_type())) {
                ((BaseViewHolder) holder).setText(R.id.tv_own_money, oddJobListBean.isMy_agented() ? "赚" + (TextUtils.isEmpty(oddJobListBean.getCommission_own_money()) ? "0" : oddJobListBean.getCommission_own_money()) + oddJobListBean.getJob_meter_unit_commission_name() : "推荐奖" + (TextUtils.isEmpty(oddJobListBean.getCommission_subordinate_money()) ? "0" : oddJobListBean.getCommission_subordinate_money()) + oddJobListBean.getJob_meter_unit_commission_name());
                ((BaseViewHolder) holder).setText(R.id.tv_employee_price, oddJobListBean.getPrice_commission() + oddJobListBean.getJob_meter_unit_commission_name());
                ((BaseViewHolder) holder).setText(R.id.tv_price, (TextUtils.isEmpty(oddJobListBean.getCommission_own_money()) ? 0 : Double.parseDouble(oddJobListBean.getCommission_own_money()))
                        + (TextUtils.isEmpty(oddJobListBean.getCommission_subordinate_money()) ? 0 : Double.parseDouble(oddJobListBean.getCommission_subordinate_money()))
                        + (TextUtils.isEmpty(oddJobListBean.getPrice_commission()) ? 0 : Double.parseDouble(oddJobListBean.getPrice_commission()))
                        + oddJobListBean.getJob_meter_unit_commission_name());
            } else if ("3".equals(oddJobListBean.getCost_accounting_type())) {
                ((BaseViewHolder) holder).setText(R.id.tv_own_money, oddJobListBean.isMy_agented() ? "赚" + (TextUtils.isEmpty(oddJobListBean.getWage_own_money()) ? "0" : oddJobListBean.getWage_own_money()) + oddJobListBean.getJob_meter_unit_wage_name() + " " + (TextUtils.isEmpty(oddJobListBean.getCommission_own_money()) ? "0" : oddJobListBean.getCommission_own_money()) + oddJobListBean.getJob_meter_unit_commission_name() : "推荐奖" + (TextUtils.isEmpty(oddJobListBean.getWage_subordinate_money()) ? "0" : oddJobListBean.getWage_subordinate_money()) + oddJobListBean.getJob_meter_unit_wage_name() + " " + (TextUtils.isEmpty(oddJobListBean.getCommission_subordinate_money()) ? "0" : oddJobListBean.getCommission_subordinate_money()) + oddJobListBean.getJob_meter_unit_commission_name());
                ((BaseViewHolder) holder).setText(R.id.tv_employee_price, oddJobListBean.getPrice_wage() + oddJobListBean.getJob_meter_unit_wage_name() + " " + oddJobListBean.getPrice_commission() + oddJobListBean.getJob_meter_unit_commission_name());
                ((BaseViewHolder) holder).setText(R.id.tv_price, (TextUtils.isEmpty(oddJobListBean.getWage_own_money()) ? 0 : Double.parseDouble(oddJobListBean.getWage_own_money()))
                        + (TextUtils.isEmpty(oddJobListBean.getWage_subordinate_money()) ? 0 : Double.parseDouble(oddJobListBean.getWage_subordinate_money()))
                        + (TextUtils.isEmpty(oddJobListBean.getPrice_wage()) ? 0 : Double.parseDouble(oddJobListBean.getPrice_wage()))
                        + oddJobListBean.getJob_meter_unit_wage_name() + " " + ((TextUtils.isEmpty(oddJobListBean.getCommission_own_money()) ? 0 : Double.parseDouble(oddJobListBean.getCommission_own_money()))
                        + (TextUtils.isEmpty(oddJobListBean.getCommission_subordinate_money()) ? 0 : Double.parseDouble(oddJobListBean.getCommission_subordinate_money()))
                        + (TextUtils.isEmpty(oddJobListBean.getPrice_commission()) ? 0 : Double.parseDouble(oddJobListBean.getPrice_commission())))
                        + oddJobListBean.getJob_meter_unit_commission_name());
            }
            // Runs after the pay block so that a 志愿义工 post whose wage and commission prices add to
            // 0 shows its post type name on the employee price line instead. Empty prices count as
            // 0.
            if ("志愿义工".equals(oddJobListBean.getPost_type_name())
                    && Double.parseDouble(TextUtils.isEmpty(oddJobListBean.getPrice_wage()) ? "0" : oddJobListBean.getPrice_wage()) + Double.parseDouble(TextUtils.isEmpty(oddJobListBean.getPrice_commission()) ? "0" : oddJobListBean.getPrice_commission()) == 0) {
                ((BaseViewHolder) holder).setText(R.id.tv_employee_price, oddJobListBean.getPost_type_name());
            }
            ((BaseViewHolder) holder).setText(R.id.tv_distance, String.format("%.2f", Double.valueOf(oddJobListBean.getDistance())) + "km");

            ((BaseViewHolder) holder).setText(R.id.tv_job_time, oddJobListBean.getStart_date().replaceAll("-", ".") + " - " + oddJobListBean.getEnd_date().replaceAll("-", "."));

            ((BaseViewHolder) holder).setText(R.id.tv_recruitNumber, oddJobListBean.getSurplus_recruit_number() + "人");

            // The poster label falls back to name when nickname is empty.
            TextView tv_orderType = ((BaseViewHolder) holder).getView(R.id.tv_order_type);
            tv_orderType.setText(TextUtils.isEmpty(oddJobListBean.getNickname()) ? oddJobListBean.getName() : oddJobListBean.getNickname());

            // The full-headcount badge shows only when the remaining number is exactly the string
            // "0". Both branches set it, so a recycled row never keeps a stale badge.
            if ("0".equals(oddJobListBean.getSurplus_recruit_number())) {
                ((BaseViewHolder) holder).setVisible(R.id.iv_people_full, true);
            } else {
                ((BaseViewHolder) holder).setVisible(R.id.iv_people_full, false);
            }

            TextView tv = ((BaseViewHolder) holder).getView(R.id.workerorder_tv_name);
            // Concatenating with "" turns a null price into "null", which has 4 characters and
            // gives 135dp. "12345" has 5 characters and narrows the title to 85dp.
            if (("" + oddJobListBean.getPrice_wage()).length() > 4) {
                tv.setMaxWidth(DimensUtils.dip2px(mContext, 85));
            } else {
                tv.setMaxWidth(DimensUtils.dip2px(mContext, 135));
            }

        //查看二维码
        ((BaseViewHolder) holder).setOnClickListener(R.id.iv_qrcode, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reads the field at click time and passes the bean captured in this
                // bind.
                if (interfaces != null) {
                    interfaces.qrCode(oddJobListBean);
                }


            }
        });

        //邀请好友
        ((BaseViewHolder) holder).setOnClickListener(R.id.odd_job_invite, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interfaces != null) {
                    interfaces.invite(oddJobListBean);
                }

            }
        });
        //分享派单
        ((BaseViewHolder) holder).setOnClickListener(R.id.odd_job_send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interfaces != null) {
                    interfaces.share(oddJobListBean);
                }
            }
        });

    }


}
    //按钮监听
    public interface buttonInterface {

        /**
         * Listeners are replaced on every bind, so each callback receives the bean of the item
         * currently shown in the tapped row.
         */
        void qrCode(OddJobListBean.ListBean shareBean);

        void invite(OddJobListBean.ListBean shareBean);

        void share(OddJobListBean.ListBean shareBean);

    }


}
