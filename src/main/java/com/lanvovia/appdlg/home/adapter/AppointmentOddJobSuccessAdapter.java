/*
 * Binds each odd-job service row: service title, a fixed "已成交0单" count, a distance, the service
 * periods joined with "、", and either the "志愿义工" label or a red price with its unit. The distance
 * first shows the server value. It is overwritten with a straight-line distance from the device
 * location when that location and both of the item's coordinates exist. A view tag on the unit
 * text caches its original size, so reused rows can undo the size-15 label styling.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.data.home.model.NearServiceListBean;
import com.lanvovia.data.oddjob.model.Service_mode;

import java.util.List;

/**
 * 已成交(杂活列表)
 */

public class AppointmentOddJobSuccessAdapter extends BaseLoadMoreHeaderAdapter<NearServiceListBean.ListBean> {

    public AppointmentOddJobSuccessAdapter(Context mContext, RecyclerView recyclerView, List<NearServiceListBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, NearServiceListBean.ListBean nearServiceListBean) {
        if (holder instanceof BaseViewHolder) {
            //服务名称
            ((BaseViewHolder) holder).setText(R.id.workerorder_tv_name, nearServiceListBean.getService_title());
            //已成交0单
            ((BaseViewHolder) holder).setText(R.id.tv_job_time, "已成交0单");
            ((BaseViewHolder) holder).setText(R.id.tv_distance, String.format("%.2f", nearServiceListBean.getDistance()) + "km");
            // Coordinates are strings, with y as latitude and x as longitude. An empty one is
            // swapped for a fixed default only so parseDouble does not fail, since the point is
            // used just below only when both coordinates are non-empty. A non-numeric string still
            // throws NumberFormatException.
            LatLng endLatLng = new LatLng(Double.parseDouble(TextUtils.isEmpty(nearServiceListBean.getY_coordinate()) ? "39.911207" : nearServiceListBean.getY_coordinate()), Double.parseDouble(TextUtils.isEmpty(nearServiceListBean.getX_coordinate()) ? "116.41475" : nearServiceListBean.getX_coordinate()));
            // 获取两点间的距离
            if (MApp.getInstance().getMyLatLng() != null && !TextUtils.isEmpty(nearServiceListBean.getY_coordinate()) && !TextUtils.isEmpty(nearServiceListBean.getX_coordinate())) {
                // This replaces the server distance set just above whenever the device location and
                // the item's coordinates are known; otherwise the server value stays.
                float distance = AMapUtils.calculateLineDistance(MApp.getInstance().getMyLatLng(), endLatLng);
                // calculateLineDistance returns metres, so dividing by 1000 gives kilometres:
                // 1534.6 m becomes 1.5346 and prints as "1.53".
                String dis = String.format("%.2f", distance / 1000);
                ((BaseViewHolder) holder).setText(R.id.tv_distance, dis + "km");
            }
            TextView mTvDistance = ((BaseViewHolder) holder).getView(R.id.tv_distance);
            // The location icon is put at the left of the distance text on every bind.
            changePicStatus(mContext.getResources().getDrawable(R.mipmap.location), mTvDistance);
            // 服务时段,以顿号分隔
            if (nearServiceListBean.getService_period() != null && nearServiceListBean.getService_period().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Service_mode businessServiceModeListBean : nearServiceListBean.getService_period()) {
                    // The separator is added only once something has been appended, so values A, B
                    // and C join as "A、B、C", with none at either end.
                    if (TextUtils.isEmpty(sb.toString())) {
                        sb.append(businessServiceModeListBean.getValue());
                    } else {
                        sb.append("、" + businessServiceModeListBean.getValue());
                    }
                }
                ((BaseViewHolder) holder).setText(R.id.tv_recruitNumber, sb.toString());
            } else {
                ((BaseViewHolder) holder).setText(R.id.tv_recruitNumber, "");
            }
            ((BaseViewHolder) holder).setVisible(R.id.tv_company, false);
            TextView mTvUnit = ((BaseViewHolder) holder).getView(R.id.tv_unit);
            // The first bind stores the view's own size in pixels before any setTextSize(15)
            // changes it, so the else branch can restore it. getTextSize reports pixels, which is
            // why the restore uses COMPLEX_UNIT_PX.
            if (mTvUnit.getTag(R.id.tv_unit) == null) {
                mTvUnit.setTag(R.id.tv_unit, mTvUnit.getTextSize());
            }
            if ("志愿义工".equals(nearServiceListBean.getPost_type_name())) {
                mTvUnit.setTextSize(15);
                mTvUnit.setText(nearServiceListBean.getPost_type_name());
            } else {
                mTvUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) mTvUnit.getTag(R.id.tv_unit));
                // The charge is shown large and red, with the unit name right after it; a charge
                // of 50 renders as a big red 50 followed by the unit text.
                mTvUnit.setText(Html.fromHtml("<font color='#e91717'><big>" + nearServiceListBean.getService_charge() + "</big></font>" + nearServiceListBean.getService_charge_meter_unit_name()));
            }
        }
    }

    private void changePicStatus(Drawable drawable, final TextView textView) {
        // setCompoundDrawables uses the drawable's bounds as they are, so right and bottom are
        // first set from its minimum size; for a drawable whose bounds start at zero, this gives
        // its natural size.
        drawable.setBounds(drawable.getBounds().left, drawable.getBounds().top, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
