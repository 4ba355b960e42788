/*
 * Binds each nearby-person row of a load-more list from a NearEmployeeBean.ListBean: avatar,
 * credit score, display name, distance, a character badge, a gender icon and up to two offered
 * services. The base adapter supplies the data list and layout and calls convert for each visible
 * row. Because a recycled holder keeps the previous row's state, each branch here must set or
 * reset the views it owns. Distance uses the current location held by MApp, and the service block
 * reads the cached login id and role from ACache. Tapping a service opens a
 * NearEmployeeServiceDialog for that person and service.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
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
import com.common.utils.DimensUtils;
import com.common.utils.StringUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.view.NearEmployeeServiceDialog;
import com.lanvovia.data.home.model.NearEmployeeBean;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.List;

/**
 * Holds no state of its own; everything shown comes from the bean passed to convert and from the
 * app-wide location and cache.
 */
public class NearEmployeeAdapter extends BaseLoadMoreHeaderAdapter<NearEmployeeBean.ListBean> {


    public NearEmployeeAdapter(Context mContext, RecyclerView recyclerView, List<NearEmployeeBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, int position, final NearEmployeeBean.ListBean bossListBean) {
        // Only BaseViewHolder rows are bound; any other holder type is left untouched.
        if (holder instanceof BaseViewHolder) {
            Glide.with(mContext).load(bossListBean.getLogo()).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into((ImageView) ((BaseViewHolder) holder).getView(R.id.iv_head));
            ((BaseViewHolder) holder).setText(R.id.tv_score, bossListBean.getCredit() + "");
            ((BaseViewHolder) holder).setText(R.id.tv_name, TextUtils.isEmpty(bossListBean.getNickname()) ? bossListBean.getName() : bossListBean.getNickname());
            // The display name falls back from nickname to name; when both are empty, the phone is
            // passed through StringUtils.showMidHintPhone instead.
            if (TextUtils.isEmpty(bossListBean.getNickname()) && TextUtils.isEmpty(bossListBean.getName())) {
                ((BaseViewHolder) holder).setText(R.id.tv_name, StringUtils.showMidHintPhone(bossListBean.getPhone()));
            }
            ((BaseViewHolder) holder).setText(R.id.tv_distance, String.format("%.2f", bossListBean.getDistance()) + "km");
            // The server-supplied distance is written first and is replaced below only when the
            // app has a current location. getLocation() is dereferenced unconditionally, so each
            // bean needs a non-null location.
            LatLng latLng = new LatLng(bossListBean.getLocation().getLat(), bossListBean.getLocation().getLon());
            if (MApp.getInstance().getMyLatLng() != null) {
                // calculateLineDistance yields metres, so dividing by 1000 gives the km label; for
                // example, 1234.5 m is formatted as 1.23km.
                float distance = AMapUtils.calculateLineDistance(MApp.getInstance().getMyLatLng(), latLng);
                String dis = String.format("%.2f", distance / 1000);
                ((BaseViewHolder) holder).setText(R.id.tv_distance, dis + "km");
            }

            // An empty character hides the badge, and values "0" to "4" each pick one badge image.
            // Any other non-empty value shows the badge with whatever image the recycled view
            // already had.
            if (!TextUtils.isEmpty(bossListBean.getCharacter())) {
                ((BaseViewHolder) holder).setVisible(R.id.iv_shu, true);
                switch (bossListBean.getCharacter()) {
                    case "0":
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_jin);
                        break;
                    case "1":
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_mu);
                        break;
                    case "2":
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_shui);
                        break;
                    case "3":
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_huo);
                        break;
                    case "4":
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_tu);
                        break;
                }

            } else {
                ((BaseViewHolder) holder).setVisible(R.id.iv_shu, false);
            }

            // Gender "1" and "2" show their icon and "3" hides it, as does an empty value. An
            // unknown value leaves the icon as the recycled view had it.
            if (!TextUtils.isEmpty(bossListBean.getGender())) {
                switch (bossListBean.getGender()) {
                    case "1":
                        ((BaseViewHolder) holder).setVisible_INVisible(R.id.iv_sex, true);
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_sex, R.mipmap.man_icon);
                        break;
                    case "2":
                        ((BaseViewHolder) holder).setVisible_INVisible(R.id.iv_sex, true);
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_sex, R.mipmap.woman_icon);
                        break;
                    case "3":
                        ((BaseViewHolder) holder).setVisible_INVisible(R.id.iv_sex, false);
                        break;
                }
            } else {
                ((BaseViewHolder) holder).setVisible_INVisible(R.id.iv_sex, false);
            }
            // Only the first two services are shown: index 0 fills the ll_order row and index 1
            // fills the ll_order_01 row, and later entries are ignored. With a non-null first
            // service and no second one, the second row stays hidden.
            if (bossListBean.getServices() != null && bossListBean.getServices().size() > 0) {
                ((BaseViewHolder) holder).setVisible(R.id.ll_service, true);
                for (int i = 0; i < bossListBean.getServices().size(); i++) {
                    if (bossListBean.getServices().get(i) != null) {
                        // Hiding ll_order_01 here stops a one-service row from keeping the second
                        // service row of a recycled holder; the i == 1 branch shows it again.
                        if (i == 0) {
                            ((BaseViewHolder) holder).setVisible_INVisible(R.id.ll_order_01, false);
                            ((BaseViewHolder) holder).setText(R.id.tv_servicename, bossListBean.getServices().get(i).getService_title());
                            final TextView serviceName = ((BaseViewHolder) holder).getView(R.id.tv_servicename);
                            // A charge longer than four characters limits the title to 60dp,
                            // otherwise to 100dp; for example, "12000" gives 60dp. An empty charge
                            // leaves the width the view already had.
                            if (!TextUtils.isEmpty(bossListBean.getServices().get(i).getService_charge())) {
                                if (bossListBean.getServices().get(i).getService_charge().length() > 4) {
                                    serviceName.setMaxWidth(DimensUtils.dip2px(mContext, 60));
                                } else {
                                    serviceName.setMaxWidth(DimensUtils.dip2px(mContext, 100));
                                }
                            }
                            // For the fixed post type name compared here, the price slot shows
                            // that name and the unit is cleared; every other type shows the charge
                            // and its unit.
                            if ("志愿义工".equals(bossListBean.getServices().get(i).getPost_type_name())) {
                                ((BaseViewHolder) holder).setText(R.id.tv_price, bossListBean.getServices().get(i).getPost_type_name());
                                ((BaseViewHolder) holder).setText(R.id.tv_service_meter_unit, "");
                            } else {
                                ((BaseViewHolder) holder).setText(R.id.tv_price, bossListBean.getServices().get(i).getService_charge());
                                ((BaseViewHolder) holder).setText(R.id.tv_service_meter_unit, bossListBean.getServices().get(i).getService_charge_meter_unit_name());
                            }
                            ((BaseViewHolder) holder).setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each tap creates a new dialog and shows it. It then hands
                                    // the dialog the person and the first service, read from the
                                    // list at tap time.
                                    NearEmployeeServiceDialog mNearEmployeeServiceDialog = new NearEmployeeServiceDialog(mContext);
                                    mNearEmployeeServiceDialog.show();
                                    mNearEmployeeServiceDialog.setNearEmployeeBean(bossListBean);
                                    mNearEmployeeServiceDialog.setServiceContent(bossListBean.getServices().get(0));
                                }
                            });
                        } else if (i == 1) {
                            ((BaseViewHolder) holder).setVisible_INVisible(R.id.ll_order_01, true);
                            ((BaseViewHolder) holder).setText(R.id.tv_servicename_01, bossListBean.getServices().get(i).getService_title());
                            // Same binding as index 0 but on the _01 views; the listener below
                            // passes the second service instead.
                            final TextView serviceName = ((BaseViewHolder) holder).getView(R.id.tv_servicename_01);
                            if (!TextUtils.isEmpty(bossListBean.getServices().get(i).getService_charge())) {
                                if (bossListBean.getServices().get(i).getService_charge().length() > 4) {
                                    serviceName.setMaxWidth(DimensUtils.dip2px(mContext, 60));
                                } else {
                                    serviceName.setMaxWidth(DimensUtils.dip2px(mContext, 100));
                                }
                            }
                            if ("志愿义工".equals(bossListBean.getServices().get(i).getPost_type_name())) {
                                ((BaseViewHolder) holder).setText(R.id.tv_price_01, bossListBean.getServices().get(i).getPost_type_name());
                                ((BaseViewHolder) holder).setText(R.id.tv_service_meter_unit_01, "");
                            } else {
                                ((BaseViewHolder) holder).setText(R.id.tv_price_01, bossListBean.getServices().get(i).getService_charge());
                                ((BaseViewHolder) holder).setText(R.id.tv_service_meter_unit_01, bossListBean.getServices().get(i).getService_charge_meter_unit_name());
                            }
                            ((BaseViewHolder) holder).setOnClickListener(R.id.ll_order_01, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NearEmployeeServiceDialog mNearEmployeeServiceDialog = new NearEmployeeServiceDialog(mContext);
                                    mNearEmployeeServiceDialog.show();
                                    mNearEmployeeServiceDialog.setNearEmployeeBean(bossListBean);
                                    mNearEmployeeServiceDialog.setServiceContent(bossListBean.getServices().get(1));
                                }
                            });
                        }
                    }
                }
                // The role check runs only when a user id is cached; without one, ll_service stays
                // visible as set above. A non-empty role goes through Integer.parseInt, so a
                // non-numeric cached value throws NumberFormatException, and an empty one counts
                // as 0.
                if (!TextUtils.isEmpty(ACache.get(mContext).getAsString("my_user_id"))) {
                    String Role = ACache.get(mContext).getAsString("user_role");
                    int userRole = 0;
                    if (!TextUtils.isEmpty(Role)) {
                        userRole = Integer.parseInt(Role);
                    }
                    // Only the employee and hirer roles keep the service rows visible; any other
                    // role, including 0, hides them.
                    if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
                        ((BaseViewHolder) holder).setVisible(R.id.ll_service, true);
                    } else {
                        ((BaseViewHolder) holder).setVisible(R.id.ll_service, false);
                    }
                }
            } else {
                ((BaseViewHolder) holder).setVisible(R.id.ll_service, false);
            }
        }
    }

}
