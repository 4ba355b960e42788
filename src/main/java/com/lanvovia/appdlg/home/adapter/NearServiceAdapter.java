/*
 * Binds each nearby-service row of a load-more list from a NearServiceListBean.ListBean: first
 * image, title, up to two strengths, distance, price and the joined service periods. The base
 * adapter calls convert for each visible row, and each field is set on every path so recycled
 * holders do not keep stale values. Distance is recalculated from the current location kept by
 * MApp when one exists.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.utils.DimensUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.data.home.model.NearServiceListBean;
import com.lanvovia.data.oddjob.model.Service_mode;

import java.util.List;

public class NearServiceAdapter extends BaseLoadMoreHeaderAdapter<NearServiceListBean.ListBean> {

    public NearServiceAdapter(Context mContext, RecyclerView recyclerView, List<NearServiceListBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, NearServiceListBean.ListBean nearServiceListBean) {
        if (holder instanceof BaseViewHolder) {
            // Only the first image URL is loaded, centre-cropped. With no images, the default
            // picture is set directly so a recycled view does not keep an old photo.
            if (nearServiceListBean.getService_imgs() != null && nearServiceListBean.getService_imgs().size() > 0) {
                Glide.with(mContext).load(nearServiceListBean.getService_imgs().get(0).getUrl()).diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.mipmap.list_default_pic).placeholder(R.mipmap.list_default_pic).centerCrop().dontAnimate().into((ImageView) ((BaseViewHolder) holder).getView(R.id.iv_service_pic));
            } else {
                ((BaseViewHolder) holder).setImageResource(R.id.iv_service_pic, R.mipmap.list_default_pic);
            }

            ((BaseViewHolder) holder).setText(R.id.tv_service_name, nearServiceListBean.getService_title());
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(nearServiceListBean.getSelf_strength())) {
                // Strengths are split on "、" and only the first two are kept, rejoined with the
                // same separator. For example, "a、b、c" becomes "a、b", while a value without the
                // separator is shown whole.
                String[] strengths = nearServiceListBean.getSelf_strength().split("、");
                if (strengths.length >= 2) {
                    builder.append(strengths[0] + "、");
                    builder.append(strengths[1]);
                } else {
                    builder.append(nearServiceListBean.getSelf_strength());
                }

            } else {
                builder.append("");
            }

            ((BaseViewHolder) holder).setText(R.id.tv_service_des, builder.toString());

            ((BaseViewHolder) holder).setText(R.id.tv_distance, String.format("%.2f", nearServiceListBean.getDistance()) + "km");
            // y_coordinate is read as latitude and x_coordinate as longitude, each falling back to
            // a fixed literal when empty. A non-empty value that is not a number makes
            // Double.parseDouble throw NumberFormatException.
            LatLng latLng = new LatLng(Double.parseDouble(TextUtils.isEmpty(nearServiceListBean.getY_coordinate()) ? "39.911207" : nearServiceListBean.getY_coordinate()), Double.parseDouble(TextUtils.isEmpty(nearServiceListBean.getX_coordinate()) ? "116.41475" : nearServiceListBean.getX_coordinate()));
            // The recalculation requires both coordinates to be present, so the fallback literals
            // never reach the label; otherwise the server distance written above stays.
            if (MApp.getInstance().getMyLatLng() != null && !TextUtils.isEmpty(nearServiceListBean.getY_coordinate()) && !TextUtils.isEmpty(nearServiceListBean.getX_coordinate())) {
                float distance = AMapUtils.calculateLineDistance(MApp.getInstance().getMyLatLng(), latLng);
                String dis = String.format("%.2f", distance / 1000);
                ((BaseViewHolder) holder).setText(R.id.tv_distance, dis + "km");
            }
            final TextView serviceName = (TextView) ((BaseViewHolder) holder).getView(R.id.tv_service_name);
            // The charge's string length decides the title width: more than five characters gives
            // 100dp, otherwise 130dp. For example, 100000 has six characters and gets 100dp.
            if ((nearServiceListBean.getService_charge() + "").length() > 5) {
                serviceName.setMaxWidth(DimensUtils.dip2px(mContext, 100));
            } else {
                serviceName.setMaxWidth(DimensUtils.dip2px(mContext, 130));
            }

            if ("志愿义工".equals(nearServiceListBean.getPost_type_name())) {
                ((BaseViewHolder) holder).setText(R.id.tv_price, nearServiceListBean.getPost_type_name());
                ((BaseViewHolder) holder).setText(R.id.tv_unitname, "");
            } else {
                ((BaseViewHolder) holder).setText(R.id.tv_price, nearServiceListBean.getService_charge() + "");
                ((BaseViewHolder) holder).setText(R.id.tv_unitname, nearServiceListBean.getService_charge_meter_unit_name());
            }
            // With no periods, tv_time is cleared.
            if (nearServiceListBean.getService_period() != null && nearServiceListBean.getService_period().size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (Service_mode service_mode : nearServiceListBean.getService_period()) {
                    // The separator depends on whether the builder is still empty, so periods A,
                    // B, C become "A、B、C". An empty first value means the next one is appended
                    // without a separator.
                    if (TextUtils.isEmpty(stringBuilder.toString())) {
                        stringBuilder.append(service_mode.getValue());
                    } else {
                        stringBuilder.append("、" + service_mode.getValue());
                    }
                }
                ((BaseViewHolder) holder).setText(R.id.tv_time, stringBuilder.toString());
            } else {
                ((BaseViewHolder) holder).setText(R.id.tv_time, "");
            }


        }
    }
}
