/*
 * Binds odd-job items into a load-more RecyclerView that also shows a shortcut icon to the
 * preference settings. Before filling a row, convert reads cached values: role, user id and
 * preference flag. From these it decides whether the icon shows and whether an item without a
 * title is a bare row with its body (lin_bootom) hidden. Rows with a title get a price block
 * chosen by cost type. They also get a volunteer override, a recomputed distance, a creator badge
 * with a truncated name, and badges for a full headcount and for insurance. setIsForm switches
 * between the "liebiao" display rules and a simpler rule.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.cache.ACache;
import com.common.glideUtils.GlideRoundTransform;
import com.common.utils.DimensUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderOrderListAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.user.activity.PreferenceSettingActivity;
import com.lanvovia.data.home.model.OddJobListBean;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.List;

public class OrderListAdapter extends BaseLoadMoreHeaderOrderListAdapter<OddJobListBean.ListBean> {

    /**
     * Any value other than "liebiao" selects the branch where untitled rows are simply hidden and
     * the icon is not handled by position.
     */
    private String isForm = "liebiao";
    private ACache mACache;
    /**
     * Holds the last value read from "preference_user_setting". It is written and read only inside
     * convert, once per bound row.
     */
    private String isPreference;

    public OrderListAdapter(Context mContext, RecyclerView recyclerView, List<OddJobListBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
        mACache = ACache.get(mContext);
    }

    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, int position, OddJobListBean.ListBean oddJobListBean) {
        // Any exception stops binding at the failing step. The row then keeps whatever the earlier
        // steps and the previous bind left in its views.
        try {
            if (holder instanceof BaseViewHolder) {

                // Stays 0 when no role is cached. A non-numeric cached role makes parseInt throw,
                // which the outer catch absorbs.
                int userRole = 0;
                String asString = ACache.get(mContext).getAsString("user_role");
                if (!TextUtils.isEmpty(asString) && asString != null) {
                    userRole = Integer.parseInt(asString);
                }
                // Employee and hirer roles get the preference_guyuan icon. Every other role value,
                // including the default 0, gets the preference_guzhu icon.
                if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
                    ((BaseViewHolder) holder).setImageDrawable(R.id.img_preference, mContext.getResources().getDrawable(R.mipmap.preference_guyuan));
                }else{
                    ((BaseViewHolder) holder).setImageDrawable(R.id.img_preference, mContext.getResources().getDrawable(R.mipmap.preference_guzhu));
                }

                ((BaseViewHolder) holder).setOnClickListener(R.id.img_preference, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the preference settings screen using the context passed to the
                        // adapter. The listener is set again on every bind.
                        Intent intent = new Intent(mContext,PreferenceSettingActivity.class);
                        mContext.startActivity(intent);
                    }
                });
                if ("liebiao".equals(isForm)) {
                    // With no cached user id, the preference icon is hidden. An untitled item then
                    // hides its body and stops binding.
                    if (TextUtils.isEmpty(mACache.getAsString("my_user_id"))){
                        ((BaseViewHolder) holder).setVisible(R.id.img_preference, false);
                        if (TextUtils.isEmpty(oddJobListBean.getTask_title())){
                            ((BaseViewHolder) holder).setVisible(R.id.lin_bootom, false);
                            return;
                        }
                    }else {
                        isPreference = mACache.getAsString("preference_user_setting");
                        if (!TextUtils.isEmpty(isPreference)){
                            // The match is exact and case-sensitive. Only the string "true" hides
                            // the icon on every row. Any other non-empty value falls through to
                            // the position rule below.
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
                                }
                                ((BaseViewHolder) holder).setVisible(R.id.lin_bootom, true);
                                // The icon shows only on positions that are multiples of six. For
                                // example, positions 0, 6 and 12 show it, and position 5 does not.
                                if (position % 6 == 0) {
                                    ((BaseViewHolder) holder).setVisible(R.id.img_preference, true);
                                } else {
                                    ((BaseViewHolder) holder).setVisible(R.id.img_preference, false);
                                }
                            }
                        }else {
                            // When no preference flag is cached, the same six-row rule applies. An
                            // untitled row then forces the icon visible with its body hidden,
                            // overriding the position result.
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

                } else {
                    // Outside "liebiao" mode, only untitled rows touch visibility: both the icon
                    // and the body are hidden before returning.
                    if (TextUtils.isEmpty(oddJobListBean.getTask_title())) {
                        ((BaseViewHolder) holder).setVisible(R.id.img_preference, false);
                        ((BaseViewHolder) holder).setVisible(R.id.lin_bootom, false);
                        return;
                    }
                }


                ((BaseViewHolder) holder).setVisible(R.id.lin_bootom, true);
                ((BaseViewHolder) holder).setText(R.id.workerorder_tv_name, oddJobListBean.getTask_title());

                ImageView imageView = ((BaseViewHolder) holder).getView(R.id.iv_logo);
                // Loads the logo with a rounded-corner transform. RESULT caches the transformed
                // image on disk, and ic_launcher shows while loading and on failure. dontAnimate
                // skips Glide's fade so recycled rows swap images at once.
                Glide.with(mContext)
                        .load(oddJobListBean.getLogo())
                        .bitmapTransform(new GlideRoundTransform(mContext, 4))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.mipmap.ic_launcher)
                        .placeholder(R.mipmap.ic_launcher)
                        .dontAnimate()
                        .into(imageView);

                ((BaseViewHolder) holder).setText(R.id.tv_grade, oddJobListBean.getCredit());
                ((BaseViewHolder) holder).setVisible(R.id.tv_unitname,true);
                ((BaseViewHolder) holder).setText(R.id.tv_price, "");
                // tv_price is cleared and tv_unitname made visible first. This matters because a
                // reused holder may still carry an earlier row's price, or a unit hidden by the
                // volunteer branch. Only type "3" shows the commission block.
                switch (oddJobListBean.getCost_accounting_type()) {
                    case "1":
                        ((BaseViewHolder) holder).setText(R.id.tv_price, oddJobListBean.getPrice_wage());
                        ((BaseViewHolder) holder).setText(R.id.tv_unitname, oddJobListBean.getJob_meter_unit_wage_name());
                        ((BaseViewHolder) holder).setVisible(R.id.ll_commission,false);
                        break;
                    case "2":
                        ((BaseViewHolder) holder).setText(R.id.tv_price, oddJobListBean.getPrice_commission());
                        ((BaseViewHolder) holder).setText(R.id.tv_unitname, oddJobListBean.getJob_meter_unit_commission_name());
                        ((BaseViewHolder) holder).setVisible(R.id.ll_commission,false);
                        break;
                    case "3":
                        ((BaseViewHolder) holder).setText(R.id.tv_price, oddJobListBean.getPrice_wage());
                        ((BaseViewHolder) holder).setText(R.id.tv_unitname, oddJobListBean.getJob_meter_unit_wage_name());
                        ((BaseViewHolder) holder).setVisible(R.id.ll_commission,true);
                        ((BaseViewHolder) holder).setText(R.id.tv_commission_price, oddJobListBean.getPrice_commission());
                        ((BaseViewHolder) holder).setText(R.id.tv_commission_unitname, oddJobListBean.getJob_meter_unit_commission_name());
                        break;
                }
                // For the volunteer post type, an empty price counts as 0. For example, wage ""
                // plus commission "0" sums to 0, so the type name replaces the price and both unit
                // views are hidden. A wage of "50" keeps the normal price. A non-numeric price
                // throws, and the outer catch ends binding.
                if("志愿义工".equals(oddJobListBean.getPost_type_name())){
                    double wage = Double.parseDouble(TextUtils.isEmpty(oddJobListBean.getPrice_wage())?"0":oddJobListBean.getPrice_wage());
                    double commission = Double.parseDouble(TextUtils.isEmpty(oddJobListBean.getPrice_commission())?"0":oddJobListBean.getPrice_commission());
                    if(wage+commission==0){
                        ((BaseViewHolder) holder).setText(R.id.tv_price, oddJobListBean.getPost_type_name());
                        ((BaseViewHolder) holder).setVisible(R.id.tv_unitname, false);
                        ((BaseViewHolder) holder).setVisible(R.id.ll_commission, false);
                    }
                }


                //职位类型
                ((BaseViewHolder) holder).setText(R.id.tv_post_type_name, oddJobListBean.getPost_type_name());

                //距离
                ((BaseViewHolder) holder).setText(R.id.tv_distance, String.format("%.2f", Double.valueOf(oddJobListBean.getDistance())) + "km");

                // Y is used as latitude and X as longitude, the same as the pair built in the
                // odd-job success adapter.
                LatLng latLng1 = new LatLng(Double.parseDouble(TextUtils.isEmpty(oddJobListBean.getY_coordinate()) ? "39.911207" : oddJobListBean.getY_coordinate()), Double.parseDouble(TextUtils.isEmpty(oddJobListBean.getX_coordinate()) ? "116.41475" : oddJobListBean.getX_coordinate()));

                // Replaces the server distance when the device location and the item's coordinates
                // are known. Metres are divided by 1000, e.g. 2500 m becomes "2.50km".
                if (MApp.getInstance().getMyLatLng() != null && !TextUtils.isEmpty(oddJobListBean.getY_coordinate()) && !TextUtils.isEmpty(oddJobListBean.getX_coordinate())) {
                    float distance = AMapUtils.calculateLineDistance(MApp.getInstance().getMyLatLng(), latLng1);
                    String dis = String.format("%.2f", distance / 1000);
                    ((BaseViewHolder) holder).setText(R.id.tv_distance, dis + "km");
                }
                //工作时间
                ((BaseViewHolder) holder).setText(R.id.tv_job_time, oddJobListBean.getStart_date().replaceAll("-", ".") + " - " + oddJobListBean.getEnd_date().replaceAll("-", "."));

                //剩余招聘人数
                ((BaseViewHolder) holder).setText(R.id.tv_recruitNumber, oddJobListBean.getSurplus_recruit_number() + "人");

                TextView teView = ((BaseViewHolder) holder).getView(R.id.tv_order_type);
                // Personal creators get the person icon and their nickname, or else their name, in
                // full. All other creators get the company icon and a name capped at ten
                // characters. For example, a 12-character name shows its first 10 characters
                // followed by "...".
                if ("PERSONAL".equals(oddJobListBean.getCreater_type())) {
                    changePicStatus(mContext.getResources().getDrawable(R.mipmap.order_person), teView);
                    teView.setText(TextUtils.isEmpty(oddJobListBean.getNickname()) ? oddJobListBean.getName() : oddJobListBean.getNickname());
                } else {
                    changePicStatus(mContext.getResources().getDrawable(R.mipmap.order_company), teView);
                    if (TextUtils.isEmpty(oddJobListBean.getNickname())) {
                        String name = oddJobListBean.getName();
                        if (!TextUtils.isEmpty(name)) {
                            if (name.length() > 10) {
                                name = name.substring(0, 10) + "...";
                            }
                        } else {
                            // A null or empty name is shown as an empty string.
                            name = "";
                        }
                        teView.setText(name);
                    } else {
                        String nickname = oddJobListBean.getNickname();
                        if (!TextUtils.isEmpty(nickname)) {
                            if (nickname.length() > 10) {
                                nickname = nickname.substring(0, 10) + "...";
                            }
                        } else {
                            nickname = "";
                        }
                        teView.setText(nickname);
                    }
                }
                // The "full" badge shows only when the remaining count is exactly the string "0".
                // It is set on both branches so that a reused holder never keeps a stale badge.
                if ("0".equals(oddJobListBean.getSurplus_recruit_number())) {
                    ((BaseViewHolder) holder).setVisible(R.id.iv_people_full, true);
                } else {
                    ((BaseViewHolder) holder).setVisible(R.id.iv_people_full, false);
                }

                TextView tv_title = ((BaseViewHolder) holder).getView(R.id.workerorder_tv_name);
                // A wage string longer than four characters, such as "12000" or "150.5", narrows
                // the title to 85dp to leave room for the price. Anything else gets 135dp. A null
                // wage becomes "null", which has length 4 and so gets 135dp.
                if (("" + oddJobListBean.getPrice_wage()).length() > 4) {
                    tv_title.setMaxWidth(DimensUtils.dip2px(mContext, 85));
                } else {
                    tv_title.setMaxWidth(DimensUtils.dip2px(mContext, 135));
                }
                //是否购买了保险
                if("1".equals(oddJobListBean.getIs_buy_insurance())){
                    ((BaseViewHolder) holder).setVisible(R.id.insurance, true);
                }else{
                    ((BaseViewHolder) holder).setVisible(R.id.insurance, false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * The drawable's right and bottom are set to its minimum size so that setCompoundDrawables,
     * which uses the existing bounds, can draw it. A freshly loaded drawable has zero left and top
     * values.
     */
    private void changePicStatus(Drawable drawable, TextView textView) {
        drawable.setBounds(drawable.getBounds().left, drawable.getBounds().top, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The new mode applies to rows bound after this call. Nothing here asks the list to redraw.
     */
    public void setIsForm(String isForm) {
        this.isForm = isForm;
    }
}
