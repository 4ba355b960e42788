/*
 * Fills one row of a load-more RecyclerView for each odd-job item: title, date range, price text,
 * a distance with a location icon, the poster's nickname or else name, and the remaining headcount
 * after "还缺: ". Dates have every "-" turned into ".", so "2020-03-01" shows as "2020.03.01". The
 * distance starts as the server's value. It is then replaced by a straight-line distance from the
 * device location that MApp holds, when that location is known. changePicStatus sizes and attaches
 * the location icon to the distance TextView.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.data.home.model.OddJobListBean;

import java.util.List;

public class OddJobOrderSuccessAdapter  extends BaseLoadMoreHeaderAdapter<OddJobListBean.ListBean> {
    public OddJobOrderSuccessAdapter(Context mContext, RecyclerView recyclerView, List<OddJobListBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, OddJobListBean.ListBean oddJobListBean) {
        // Holders of any other type are left exactly as they were, with no field bound.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setText(R.id.workerorder_tv_name, oddJobListBean.getTask_title());

            //兼职开始时间
            ((BaseViewHolder) holder).setText(R.id.tv_job_time, oddJobListBean.getStart_date().replaceAll("-", ".") + " - " + oddJobListBean.getEnd_date().replaceAll("-", "."));

            TextView mTvUnit = ((BaseViewHolder) holder).getView(R.id.tv_unit);
            // Type "1" shows wage only, "2" commission only, "3" both; any other value leaves
            // tv_unit empty.
            mTvUnit.setText("");
            // getCost_accounting_type must not be null, since a switch on a null String throws
            // NullPointerException and this method has no catch.
            switch (oddJobListBean.getCost_accounting_type()) {
                case "1":
                    // Html.fromHtml draws the price large and red, followed by the unit name in
                    // the view's own style. For example, a price of 120 with unit "/day" shows a
                    // big red "120" and then "/day".
                    mTvUnit.setText(Html.fromHtml("<font color='#e91717'><big>" + oddJobListBean.getPrice_wage() + "</big></font>" + oddJobListBean.getJob_meter_unit_wage_name()));
                    break;
                case "2":
                    mTvUnit.setText(Html.fromHtml("<font color='#e91717'><big>" + oddJobListBean.getPrice_commission() + "</big></font>" + oddJobListBean.getJob_meter_unit_commission_name()));
                    break;
                case "3":
                    // The second font tag starts with a space, which keeps the commission figure
                    // apart from the wage unit name. For example, this gives "120/day 5/piece".
                    mTvUnit.setText(Html.fromHtml("<font color='#e91717'><big>" + oddJobListBean.getPrice_wage() + "</big></font>" + oddJobListBean.getJob_meter_unit_wage_name() + "<font color='#e91717'><big> " + oddJobListBean.getPrice_commission() + "</big></font>" + oddJobListBean.getJob_meter_unit_commission_name()));
                    break;
            }
            //距离
            TextView mTvDistance = ((BaseViewHolder) holder).getView(R.id.tv_distance);

            // The icon is attached before the text is set, so it stays to the left of both the
            // server distance and any recomputed one.
            changePicStatus(mContext.getResources().getDrawable(R.mipmap.location), mTvDistance);
            ((BaseViewHolder) holder).setText(R.id.tv_distance, String.format("%.2f", Double.valueOf(oddJobListBean.getDistance())) + "km");

            // The Y coordinate is used as latitude and the X coordinate as longitude. A
            // non-numeric coordinate string makes Double.parseDouble throw NumberFormatException.
            LatLng latLng1 = new LatLng(Double.parseDouble(TextUtils.isEmpty(oddJobListBean.getY_coordinate()) ? "39.911207" : oddJobListBean.getY_coordinate()), Double.parseDouble(TextUtils.isEmpty(oddJobListBean.getX_coordinate()) ? "116.41475" : oddJobListBean.getX_coordinate()));

            // Once the device location and the item's coordinates are known, the computed
            // straight-line distance replaces the server distance. calculateLineDistance returns
            // metres, e.g. 1534.2 m becomes "1.53km".
            if (MApp.getInstance().getMyLatLng() != null && !TextUtils.isEmpty(oddJobListBean.getY_coordinate()) && !TextUtils.isEmpty(oddJobListBean.getX_coordinate())) {
                float distance = AMapUtils.calculateLineDistance(MApp.getInstance().getMyLatLng(), latLng1);
                String dis = String.format("%.2f", distance / 1000);
                ((BaseViewHolder) holder).setText(R.id.tv_distance, dis + "km");
            }

            ((BaseViewHolder) holder).setText(R.id.tv_company, TextUtils.isEmpty(oddJobListBean.getNickname()) ? oddJobListBean.getName() : oddJobListBean.getNickname());

            ((BaseViewHolder) holder).setText(R.id.tv_recruitNumber, "还缺: " + oddJobListBean.getSurplus_recruit_number() + "人");
        }
    }
        /**
         * setCompoundDrawables draws nothing useful unless the drawable has bounds. So the right
         * and bottom edges are set to its minimum width and height, while left and top are kept as
         * they are. A freshly loaded drawable starts with empty bounds, so it ends up at (0, 0,
         * minWidth, minHeight).
         */
        private void changePicStatus (Drawable drawable, TextView textView){
            drawable.setBounds(drawable.getBounds().left, drawable.getBounds().top, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }
