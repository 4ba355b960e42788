/*
 * Binds each odd-job row in a shorter layout: title, logo, a price with its unit text, an optional
 * commission price, distance, dates, remaining headcount, a formatted creation time and the poster
 * name. The cost accounting type picks which price fields and unit texts show. A zero-priced
 * volunteer post replaces them with its post type name. A transfer tap hands the row's bean to the
 * onBtnClick registered through setBtnClick.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.glideUtils.GlideRoundTransform;
import com.common.utils.DateUtils;
import com.common.utils.DimensUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.OddJobListBean;

import java.text.SimpleDateFormat;
import java.util.List;

//看是否计时 计件
public class OddJobMarketShareAdapter extends BaseLoadMoreHeaderAdapter<OddJobListBean.ListBean> {
    /**
     * Stays null until setBtnClick is called. The click handler reads this field at tap time, so
     * setting it later also covers rows already bound.
     */
    private onBtnClick btnClick;

    /**
     * Takes no callback, so transfer taps do nothing until setBtnClick registers one.
     */
    public OddJobMarketShareAdapter(Context mContext, RecyclerView recyclerView, List<OddJobListBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, int position, final OddJobListBean.ListBean oddJobListBean) {
        if (holder instanceof BaseViewHolder) {
            // Any exception while binding is only printed, and the remaining fields of that row
            // keep whatever they showed before. This covers a bad distance number or a null
            // field.
            try {

                ((BaseViewHolder) holder).setText(R.id.workerorder_tv_name, oddJobListBean.getTask_title());
                // Loads the logo through GlideRoundTransform with argument 4, with the launcher
                // icon shown while loading and on failure. RESULT keeps the transformed image in
                // the disk cache.
                Glide.with(mContext).load(oddJobListBean.getLogo()).bitmapTransform(new GlideRoundTransform(mContext, 4)).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into((ImageView) ((BaseViewHolder) holder).getView(R.id.iv_logo));

               ((BaseViewHolder) holder).setVisible(R.id.tv_unitname,true);
               /** 1表示计时(天计时&小时计时)；2表示计件；3表示计时+计件**/
                      ((BaseViewHolder)holder).setText(R.id.tv_price,"");
                      // tv_unitname is made visible just above because the volunteer branch below
                      // hides it, and a recycled row may have shown such a post. ll_price_ticheng
                      // is set only inside the cases, so an unmatched type keeps its previous
                      // visibility.
                      switch (oddJobListBean.getCost_accounting_type()){
                          // Switching on a null string throws NullPointerException, which the
                          // catch below absorbs. A type other than "1" to "3" leaves the price
                          // blank.
                          case "1":
                              ((BaseViewHolder)holder).setVisible(R.id.ll_price_ticheng,false);
                              ((BaseViewHolder)holder).setText(R.id.tv_price,oddJobListBean.getPrice_wage());
                              // Wage unit code "1" gives 元/天 and "2" gives 元/时. Any other code
                              // sets no unit text, so the recycled row's unit stays.
                              if ("1".equals(oddJobListBean.getJob_meter_unit_wage())){
                                  ((BaseViewHolder)holder).setText(R.id.tv_unitname,"元/天");
                              }else if ("2".equals(oddJobListBean.getJob_meter_unit_wage())){
                                  ((BaseViewHolder)holder).setText(R.id.tv_unitname,"元/时");
                              }
                              break;
                          // Piece rate: shows the commission price, with 元/件 for unit code "1" or
                          // 元/次 for "2".
                          case "2":
                              ((BaseViewHolder)holder).setVisible(R.id.ll_price_ticheng,false);
                            ((BaseViewHolder)holder).setText(R.id.tv_price,oddJobListBean.getPrice_commission());
                              if ("1".equals(oddJobListBean.getJob_meter_unit_commission())){
                                  ((BaseViewHolder)holder).setText(R.id.tv_unitname,"元/件");
                              }else if ("2".equals(oddJobListBean.getJob_meter_unit_commission())){
                                  ((BaseViewHolder)holder).setText(R.id.tv_unitname,"元/次");
                              }
                              break;
                          // Time plus piece puts the wage price and unit on the main row and the
                          // commission price and unit on the commission row. Only this case shows
                          // the commission row.
                          case "3":
                              ((BaseViewHolder)holder).setVisible(R.id.ll_price_ticheng,true);
                              ((BaseViewHolder)holder).setText(R.id.tv_price,oddJobListBean.getPrice_wage());
                              if ("1".equals(oddJobListBean.getJob_meter_unit_wage())){
                                  ((BaseViewHolder)holder).setText(R.id.tv_unitname,"元/天");
                              }else  if ("2".equals(oddJobListBean.getJob_meter_unit_wage())){
                                  ((BaseViewHolder)holder).setText(R.id.tv_unitname,"元/时");
                              }
                              ((BaseViewHolder)holder).setText(R.id.tv_price_ticheng,oddJobListBean.getPrice_commission());
                              if ("1".equals(oddJobListBean.getJob_meter_unit_commission())){
                                  ((BaseViewHolder)holder).setText(R.id.tv_unitname_ticheng,"元/件");
                              }else  if ("2".equals(oddJobListBean.getJob_meter_unit_commission())){
                                  ((BaseViewHolder)holder).setText(R.id.tv_unitname_ticheng,"元/次");
                              }
                              break;
                      }

                // A zero-priced volunteer post replaces the price with the post type name and
                // hides both unit views and the commission row. Empty prices count as 0; a
                // non-numeric price means the post is not treated as zero-priced.
                try {
                if ("志愿义工".equals(oddJobListBean.getPost_type_name())
                        && Double.parseDouble(TextUtils.isEmpty(oddJobListBean.getPrice_wage()) ?"0":oddJobListBean.getPrice_wage()) + Double.parseDouble(TextUtils.isEmpty(oddJobListBean.getPrice_commission())?"0":oddJobListBean.getPrice_commission()) == 0) {
                    ((BaseViewHolder) holder).setVisible(R.id.tv_unitname,false);
                    ((BaseViewHolder)holder).setVisible(R.id.ll_price_ticheng,false);
                    ((BaseViewHolder) holder).setText(R.id.tv_price, oddJobListBean.getPost_type_name());
                }
                } catch (NumberFormatException e) {
                    // Caught here rather than by the outer block, so a non-numeric price still
                    // lets distance, dates and the rest bind.
                    e.printStackTrace();
                }
                  ((BaseViewHolder)holder).setText(R.id.tv_post_type_name,oddJobListBean.getPost_type_name());
                ((BaseViewHolder)holder).setVisible(R.id.tv_post_type_name,false);
                ((BaseViewHolder) holder).setText(R.id.tv_distance, String.format("%.2f", Double.valueOf(oddJobListBean.getDistance())) + "km");

                ((BaseViewHolder) holder).setText(R.id.tv_job_time, oddJobListBean.getStart_date().replaceAll("-", ".") + " - " + oddJobListBean.getEnd_date().replaceAll("-", "."));

                ((BaseViewHolder) holder).setText(R.id.tv_recruitNumber, oddJobListBean.getSurplus_recruit_number() + "人");

                // create_time must match "yyyy-MM-dd HH:mm:ss"; a mismatch or a null value leaves
                // the create time blank.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // DateUtils.getOrderCreatDate receives the parsed time in milliseconds and
                // supplies the displayed text.
                try {
                    ((BaseViewHolder) holder).setText(R.id.tv_createTime, DateUtils.getOrderCreatDate(dateFormat.parse(oddJobListBean.getCreate_time()).getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                    ((BaseViewHolder) holder).setText(R.id.tv_createTime, "");
                }

                ((BaseViewHolder) holder).setOnClickListener(R.id.iv_zhuandan, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener registered, the tap does nothing.
                        if (btnClick != null) {
                            btnClick.shareDan(oddJobListBean);
                        }
                    }
                });

                // The poster label falls back to name when nickname is empty.
                TextView tv_orderType = ((BaseViewHolder) holder).getView(R.id.tv_order_type);
                tv_orderType.setText(TextUtils.isEmpty(oddJobListBean.getNickname()) ? oddJobListBean.getName() : oddJobListBean.getNickname());

                // The badge shows only for the exact string "0". Both branches set it, so a
                // recycled row never keeps a stale badge.
                if ("0".equals(oddJobListBean.getSurplus_recruit_number())) {
                    ((BaseViewHolder) holder).setVisible(R.id.iv_people_full, true);
                } else {
                    ((BaseViewHolder) holder).setVisible(R.id.iv_people_full, false);
                }

                TextView tv = ((BaseViewHolder) holder).getView(R.id.workerorder_tv_name);
                // A null price becomes "null", which has 4 characters and gives 135dp. "12345" has
                // 5 characters and narrows the title to 85dp.
                if (("" + oddJobListBean.getPrice_wage()).length() > 4) {
                    tv.setMaxWidth(DimensUtils.dip2px(mContext, 85));
                } else {
                    tv.setMaxWidth(DimensUtils.dip2px(mContext, 135));
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }

    /**
     * Replaces any earlier listener. Passing null turns transfer taps off again.
     */
    public void setBtnClick(onBtnClick btnClick) {
        this.btnClick = btnClick;
    }

    //按钮监听
    public interface onBtnClick {

        //转单
        void shareDan(OddJobListBean.ListBean shareBean);
    }

}
