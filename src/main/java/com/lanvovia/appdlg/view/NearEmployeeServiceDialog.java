/*
 * Shows one nearby worker's service in a dialog and lets the user share it or hire its provider.
 * The host must call show() before setServiceContent, because the views are looked up in onCreate.
 * setServiceContent fills the views and wires the hire button, and setNearEmployeeBean supplies
 * the provider data that hiring and sharing read later. Hiring goes through startLogInForResult,
 * then branches on the cached verify_state. Sharing asks CreateShareViewModel for a link, which
 * comes back through the CreateSharePresenter callback getCreateShareLink.
 */
package com.lanvovia.appdlg.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.common.cache.ACache;
import com.common.sys.ActivityNavigator;
import com.common.utils.RxBus;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.home.activity.WillServiceActivity;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.home.model.NearEmployeeBean;
import com.lanvovia.data.oddjob.model.Service_mode;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.ArrayList;

/**
 * The dialog itself is the CreateSharePresenter, so the share view model reports its result
 * straight back to this class.
 */
public class NearEmployeeServiceDialog extends Dialog implements CreateSharePresenter {
    private Context mContext;
    private ImageView mIvServicePic;
    private TextView mTvServiceTitle;
    private TextView mTvServiceDes;
    private TextView mTvDistance;
    private TextView mTvTime;
    private TextView mTvuFinishCount;
    private TextView mTvuHighOpinion;
    private TextView mTvuLowOpinion;
    private TextView mTvPrice;
    private TextView mTvUnitName;
    private ImageView mIvClose;
    private String userRoleText;
    /**
     * Holds the callback given to startLogInForResult; it is stored even when the user is not
     * logged in and the callback does not run yet.
     */
    private LogInRepository mLogInRepository;
    /**
     * Set by setServiceContent; the hire and share paths read it, so they need content to be set
     * first.
     */
    private NearEmployeeBean.ListBean.ServicesBean serviceListBean;
    /**
     * Provider data from setNearEmployeeBean; hiring and the share callback dereference it, so it
     * must be set before either runs.
     */
    private NearEmployeeBean.ListBean bossListBean;
    private TextView mTvHireTa;
    private String userName;
    private String userLogo;
    private ImageView mIvShare;
    private String serviceId;
    /**
     * Created on the first share tap and reused for later taps.
     */
    private CreateShareViewModel mCreateShareViewModel;
    public NearEmployeeServiceDialog(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_near_employee);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    private void initView() {
        mIvServicePic = (ImageView) findViewById(R.id.iv_service_pic);
        mTvServiceTitle = (TextView) findViewById(R.id.tv_service_title);
        mTvServiceDes = (TextView) findViewById(R.id.tv_service_des);
        mTvDistance = (TextView) findViewById(R.id.tv_distance);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvuFinishCount = (TextView) findViewById(R.id.tv_uFinishCount);
        mTvuHighOpinion = (TextView) findViewById(R.id.tv_uHighOpinion);
        mTvuLowOpinion = (TextView) findViewById(R.id.tv_uLowOpinion);
        mTvPrice = (TextView) findViewById(R.id.tv_price);
        mTvUnitName = (TextView) findViewById(R.id.tv_unitname);
        mTvHireTa = (TextView) findViewById(R.id.tv_hire_ta);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this dialog as the presenter routes the finished link to
                // getCreateShareLink(CreateShareBean) below.
                if (mCreateShareViewModel == null) {
                    mCreateShareViewModel = new CreateShareViewModel(mContext, null, NearEmployeeServiceDialog.this);
                }
                // serviceId comes from setServiceContent, so it is null if share is tapped before
                // content is set.
                mCreateShareViewModel.getCreateShareLink(serviceId, "s");

            }
        });
    }
    /**
     * Needs the views from initView, so call it only after the dialog is shown; calling it earlier
     * fails on the null view fields.
     */
    public void setServiceContent(final NearEmployeeBean.ListBean.ServicesBean serviceListBean) {
        this.serviceListBean = serviceListBean;
        serviceId = serviceListBean.getId();
        // Only the first image is shown; with no images, the layout's own image stays in place.
        if (serviceListBean.getService_imgs() != null && serviceListBean.getService_imgs().size() > 0) {
            Glide.with(mContext).load(serviceListBean.getService_imgs().get(0).getUrl()).centerCrop().placeholder(R.mipmap.list_default_pic).error(R.mipmap.list_default_pic).dontAnimate().into(mIvServicePic);
        }
        mTvServiceTitle.setText(serviceListBean.getService_title());
        StringBuilder sb = new StringBuilder();
        // Keeps at most the first two strengths split on "、": "a、b、c" becomes "a、b", and a single
        // "a" stays "a".
        if (!TextUtils.isEmpty(serviceListBean.getSelf_strength())) {
            String[] split = serviceListBean.getSelf_strength().split("、");
            if (split.length >= 2) {
                sb.append(split[0] + "、");
                sb.append(split[1]);
            } else {
                sb.append(serviceListBean.getSelf_strength());
            }
        } else {
            sb.append("");
        }
        mTvServiceDes.setText(sb.toString());
        // Distance is shown only when the app has a current position and both coordinates are
        // present; otherwise the view keeps its layout text.
        if (MApp.getInstance().getMyLatLng() != null && !TextUtils.isEmpty(serviceListBean.getY_coordinate()) && !TextUtils.isEmpty(serviceListBean.getX_coordinate())) {
            // Y is passed as latitude and X as longitude. parseDouble throws on a non-numeric
            // coordinate string.
            float distance = AMapUtils.calculateLineDistance(MApp.getInstance().getMyLatLng(), new LatLng(Double.parseDouble(serviceListBean.getY_coordinate()), Double.parseDouble(serviceListBean.getX_coordinate())));
            // The AMap distance is in metres, so 1234.5 m becomes "1.23km".
            String dis = String.format("%.2f", distance / 1000);
            mTvDistance.setText(dis + "km");
        }

        // For this one post type name, the price is blanked and the unit view shows the type name;
        // every other type shows service_charge with a per-order unit.
        if ("志愿义工".equals(serviceListBean.getPost_type_name())) {
            mTvPrice.setText("");
            mTvUnitName.setText(serviceListBean.getPost_type_name());
        } else {
            mTvPrice.setText( "" + serviceListBean.getService_charge());
            mTvUnitName.setText("元/单");
        }
        if (serviceListBean.getService_period() != null && serviceListBean.getService_period().size() > 0) {
            StringBuilder sb1 = new StringBuilder();
            for (Service_mode service_mode : serviceListBean.getService_period()) {
                // The separator goes before every value except the first, so ["a","b"] becomes
                // "a、b".
                if (TextUtils.isEmpty(sb1.toString())){
                    sb1.append(service_mode.getValue());
                }else{
                    sb1.append("、"+service_mode.getValue());
                }
            }
            mTvTime.setText(sb1.toString());
        }

        mTvHireTa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed straight after this call, so when the user is already
                // logged in the callback runs first, then the dialog closes.
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        userRoleText = ACache.get(mContext).getAsString("user_role");
                        int role = 0;
                        if (!TextUtils.isEmpty(userRoleText)) {
                            role = Integer.parseInt(userRoleText);
                        }
                        // verify_state "2" opens WillServiceActivity with the service and provider
                        // details; "0" asks the user to verify first; "1" shows a pending toast;
                        // "3" goes straight to verification. Any other value does nothing.
                        if ("2".equals(ACache.get(mContext).getAsString("verify_state"))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", serviceListBean.getId());
                            bundle.putString("userName",bossListBean.getUser_name());
                            bundle.putString("userLogo",bossListBean.getLogo());
                            bundle.putString("userId",bossListBean.getUserid());
                            // The cast assumes getService_mode returns an ArrayList, which
                            // putSerializable needs here.
                            ArrayList serviceMode = (ArrayList) serviceListBean.getService_mode();
                            bundle.putSerializable("service_mode",serviceMode);
                            bundle.putString("post_type",serviceListBean.getPost_type());
                            bundle.putString("service_name",serviceListBean.getService_title());
                            bundle.putString("workAddress",serviceListBean.getWork_address());
                            bundle.putString("service_charge_meter_unit", serviceListBean.getService_charge_meter_unit());
                            ActivityNavigator.navigator().navigateTo(WillServiceActivity.class, bundle);
                        }
                        if ("0".equals(ACache.get(mContext).getAsString("verify_state"))) {
                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                                    .setContentText("请先认证").setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // The role is re-read when the confirm button is
                                            // tapped. An empty value counts as 0, and a
                                            // non-numeric value makes parseInt throw.
                                            userRoleText = ACache.get(mContext).getAsString("user_role");
                                            int userRole = 0;
                                            if (TextUtils.isEmpty(userRoleText)) {
                                                userRole = 0;
                                            } else {
                                                userRole = Integer.parseInt(userRoleText);
                                            }
                                            // Agent and enterprise roles go to the licence screen;
                                            // every other role, including 0, goes to name
                                            // verification.
                                            if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                                                Intent intent = new Intent(mContext, LicenseActivity.class);
                                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                            } else {
                                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                            }
                                            sweetAlertDialog.dismiss();

                                        }
                                    }).setTitleText("提示:");
                            sweetAlertDialog.show();
                        }
                        if ("1".equals(ACache.get(mContext).getAsString("verify_state"))) {
                            ToastUtils.showShort(mContext,"身份认证中,请稍候");
                        }
                        // Same routing as the confirm handler above, but without the prompt.
                        if ("3".equals(ACache.get(mContext).getAsString("verify_state"))) {
                            userRoleText = ACache.get(mContext).getAsString("user_role");
                            int userRole = 0;
                            if (TextUtils.isEmpty(userRoleText)) {
                                userRole = 0;
                            } else {
                                userRole = Integer.parseInt(userRoleText);
                            }
                            if (userRole == UserRole.agent.getRole() || userRole == UserRole.enterprise.getRole()) {
                                Intent intent = new Intent(mContext, LicenseActivity.class);
                                ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                            } else {
                                ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                            }
                        }
                    }
                });
                dismiss();
            }
        });
    }
    public void setNearEmployeeBean(NearEmployeeBean.ListBean bossListBean) {
         this.bossListBean = bossListBean;
    }

    /**
     * When a user id is cached, the callback runs synchronously. Otherwise a "LOGIN_RXBUS" event
     * is posted on RxBus and the callback is only stored.
     */
    public void startLogInForResult(LogInRepository logInSuccess) {
        this.mLogInRepository = logInSuccess;
        if (isLogIn()){
            mLogInRepository.logInSuccess();
        }else {
            RxBus.get().post("LOGIN_RXBUS", "去登录");
        }
    }

    /**
     * Login is judged only by a non-empty "my_user_id" entry in ACache.
     */
    public boolean isLogIn() {
        String myUserId = ACache.get(mContext).getAsString("my_user_id");
        return !TextUtils.isEmpty(myUserId);
    }

    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {
        // Casting mContext to Activity requires the dialog to be built with an Activity. Uses the
        // service title and description, the returned link and the provider logo, then closes this
        // dialog.
        UmengSharePop.Builder((Activity) mContext).setShareData(serviceListBean.getService_title(), serviceListBean.getService_description(), createShareBean.getSharelink(), bossListBean.getLogo()).open();
        dismiss();
    }
}
