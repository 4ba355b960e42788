/*
 * Shows one posted service, fetched by the id passed in the launching intent, and offers hiring,
 * sharing and map actions on it. onCreate shows a loading dialog, initView reads the intent extras
 * and binds the views, and initNet asks ServiceDetailViewModel for the detail, which returns
 * through serviceDetail into setData. setData keeps the bean in a field that the click handlers
 * and the share callback read later. Both share entry points go through a login check, record in
 * shareType which UI should show the link, and request it from CreateShareViewModel. The result
 * arrives in getCreateShareLink, which opens either a share popup or a dialog depending on that
 * field.
 */
package com.lanvovia.appdlg.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.common.cache.ACache;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.utils.DimensUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.LogInRepository;
import com.lanvovia.appdlg.home.view.OddJobDetailDialog;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.oddjob.activity.ServiceDetailMapActivity;
import com.lanvovia.appdlg.user.activity.ImageAtivity;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.UmengSharePop;
import com.lanvovia.appdlg.view.WarpLinearLayout;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.home.model.ServiceDetailBean;
import com.lanvovia.data.oddjob.model.Service_mode;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.home.ServiceDetailViewModel;
import com.lanvovia.viewmodel.home.presenter.ServiceDetailPersenter;
import com.lanvovia.viewmodel.key.UserRole;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务详情
 */

public class ServiceDetailActivity extends BaseActivity implements ServiceDetailPersenter, View.OnClickListener, CreateSharePresenter {

    private TextView mRejectText;
    private LinearLayout mLlServiceTime;
    private LinearLayout mLlSelfStrength;
    private RelativeLayout mRlPicture;
    private LinearLayout mLlWorkAddress;
    private LinearLayout mLl_share;
    private TextView mTv_service_title;
    private TextView mTv_post_type_name;
    private LinearLayout mLl_singular;
    private TextView mTv_uFinishCount;
    private TextView mTv_uHighOpinion;
    private TextView mTv_uLowOpinion;
    private LinearLayout mLl_price_unit;
    private TextView mTv_price;
    private TextView mTv_unit;
    private CircleImageView mIv_head;
    private TextView mTv_faith_valve;
    private TextView mTv_service_mode;
    private WarpLinearLayout mLl_time;
    private TextView mTv_job_time;
    private TextView mTv_work_address;
    private TextView mTv_self_strength;
    private TextView mTv_service_description;
    private ImageView mIv_pic01;
    private ImageView mIv_pic02;
    private ImageView mIv_pic03;
    private TextView mTv_hire_ta;
    /**
     * Service id taken from the "id" extra; it is the key for both the detail request and the
     * share-link request.
     */
    private String serviceId;
    private ServiceDetailViewModel mServiceDetailViewModel;
    private LinearLayout mLayout_bottom;
    /**
     * Null until setData receives a non-null bean, so anything reading it must run after the
     * detail has arrived.
     */
    private ServiceDetailBean serviceDetailBean;
    /**
     * Created lazily by whichever share path runs first, then reused by both.
     */
    private CreateShareViewModel mCreateShareViewModel;
    private TextView mTv_share;
    /**
     * Records which share action started the pending link request: 0 for the share row (popup) and
     * 1 for the toolbar icon (OddJobDetailDialog). getCreateShareLink reads it when the link
     * returns, so the last action to set it decides the UI.
     */
    private int shareType = 0;
    /**
     * Read from the "isHiddenShare" extra; when true, initView hides the bottom layout.
     */
    private boolean isHiddenShare;//是否隐藏分享按钮


    /**
     * 0=首页，1=我发布的
     */
    private int isComeFrom = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_service_detail);
        // The loading dialog is shown before any request is sent, so it covers the wait for the
        // detail.
        dialog = DialogUtils.showLoadingDialog(this.mContext);
        dialog.show();
        // initView must run first: it reads serviceId from the intent, and initNet sends it.
        initView();
        initNet();
    }

    /**
     * Builds the view model only once, so calling initNet again reuses it and just repeats the
     * request; the answer comes back through serviceDetail.
     */
    private void initNet() {
        if (mServiceDetailViewModel == null) {
            mServiceDetailViewModel = new ServiceDetailViewModel(mContext, this, this);
        }
        mServiceDetailViewModel.serviceDetail(serviceId);
    }

    private void initView() {
        // A missing "id" extra leaves serviceId null, and that null is passed on to the detail and
        // share requests.
        serviceId = getIntent().getStringExtra("id");
        // A missing "isComeFrom" extra falls back to 0, the home-page case.
        isComeFrom = getIntent().getIntExtra("isComeFrom", 0);
        isHiddenShare = getIntent().getBooleanExtra("isHiddenShare", false);
        getToolBarHelper().setToolbarTitle("服务详情");
        // The toolbar's right text view is turned into an icon button: its text is cleared and the
        // QR-code image is set as its background.
        getToolBarHelper().setToolbarRightTextVisibility(View.VISIBLE);
        // The cast requires that the right text view's layout params are RelativeLayout params;
        // any other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getToolBarHelper().getToolbarTextRight().getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        // 15dp is converted to pixels for the current screen density, so the margin looks the same
        // on every screen.
        layoutParams.rightMargin = DimensUtils.dip2px(mContext, 15f);
        getToolBarHelper().getToolbarTextRight().setLayoutParams(layoutParams);
        getToolBarHelper().getToolbarTextRight().setText("");
        getToolBarHelper().getToolbarTextRight().setBackgroundResource(R.mipmap.qr_code);
        getToolBarHelper().getToolbarTextRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share request is sent only from logInSuccess, so a user who is not logged in
                // cannot request a link.
                startLogInForResult(new LogInRepository() {
                    @Override
                    public void logInSuccess() {
                        // Set to 1 before the request so that getCreateShareLink shows
                        // OddJobDetailDialog instead of the share popup.
                        shareType = 1;
                        if (mCreateShareViewModel == null) {
                            mCreateShareViewModel = new CreateShareViewModel(mContext, ServiceDetailActivity.this, ServiceDetailActivity.this);
                        }
                        // The second argument "s" is passed to the share-link request together
                        // with the service id.
                        mCreateShareViewModel.getCreateShareLink(serviceId, "s");
                    }
                });

            }
        });


        mRejectText = (TextView) findViewById(R.id.reject_text);

        mLlServiceTime = (LinearLayout) findViewById(R.id.ll_service_time);

        mLlSelfStrength = (LinearLayout) findViewById(R.id.ll_self_strength);

        mRlPicture = (RelativeLayout) findViewById(R.id.rl_picture);

        mLlWorkAddress = (LinearLayout) findViewById(R.id.ll_work_address);

        mLl_share = (LinearLayout) findViewById(R.id.ll_share);

        mTv_service_title = (TextView) findViewById(R.id.tv_service_title);

        mTv_post_type_name = (TextView) findViewById(R.id.tv_post_type_name);

        mLl_singular = (LinearLayout) findViewById(R.id.ll_singular);

        mTv_uFinishCount = (TextView) findViewById(R.id.tv_uFinishCount);

        mTv_uHighOpinion = (TextView) findViewById(R.id.tv_uHighOpinion);

        mTv_uLowOpinion = (TextView) findViewById(R.id.tv_uLowOpinion);

        mLl_price_unit = (LinearLayout) findViewById(R.id.ll_price_unit);

        mTv_price = (TextView) findViewById(R.id.tv_price);

        mTv_unit = (TextView) findViewById(R.id.tv_unit);

        mIv_head = (CircleImageView) findViewById(R.id.iv_head);

        mTv_faith_valve = (TextView) findViewById(R.id.tv_faith_valve);

        mTv_service_mode = (TextView) findViewById(R.id.tv_service_mode);

        mLl_time = (WarpLinearLayout) findViewById(R.id.ll_time);

        mTv_job_time = (TextView) findViewById(R.id.tv_job_time);

        mTv_work_address = (TextView) findViewById(R.id.tv_work_address);

        mTv_self_strength = (TextView) findViewById(R.id.tv_self_strength);

        mTv_service_description = (TextView) findViewById(R.id.tv_service_description);

        mIv_pic01 = (ImageView) findViewById(R.id.iv_pic01);

        mIv_pic02 = (ImageView) findViewById(R.id.iv_pic02);

        mIv_pic03 = (ImageView) findViewById(R.id.iv_pic03);

        mLayout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);

        mTv_share = (TextView) findViewById(R.id.tv_share);

        mTv_hire_ta = (TextView) findViewById(R.id.tv_hire_ta);

        // These two listeners are attached before any data arrives, unlike the hire and avatar
        // listeners, which setData attaches.
        mLl_share.setOnClickListener(this);
        mTv_work_address.setOnClickListener(this);

        //从我的服务过来的 不需要那个bottom layout
        if (isComeFrom == 1) {
            // Opened from the user's own services, the page hides the hire button and the bottom
            // layout and restyles the share button: orange background, white 16sp text and no
            // compound drawables.
            mLayout_bottom.setVisibility(View.GONE);
            mTv_hire_ta.setVisibility(View.GONE);
            mTv_share.setBackgroundResource(R.drawable.btn_selector_orange);
            mTv_share.setTextColor(getResources().getColor(R.color.app_color_white));
            mTv_share.setCompoundDrawables(null, null, null, null);
            mTv_share.setTextSize(16);

        }
        //隐藏分享
        if (isHiddenShare) {
            // Checked independently of isComeFrom, so either condition alone hides the bottom
            // layout.
            mLayout_bottom.setVisibility(View.GONE);
        }

    }

    @Override
    public void serviceDetail(ServiceDetailBean serviceDetailBean) {
        // Called by ServiceDetailViewModel with the fetched detail; every bit of display work is
        // delegated to setData.
        setData(serviceDetailBean);
    }

    private void setData(final ServiceDetailBean serviceDetailBean) {
        // A null bean changes nothing: the views keep their layout state and the stored bean keeps
        // its old value, which is still null on the first response.
        if (serviceDetailBean != null) {


            // Stored for the click handlers and getCreateShareLink, which read fields from it long
            // after this call returns.
            this.serviceDetailBean = serviceDetailBean;

            //头像
            Glide.with(mContext)
                    .load(serviceDetailBean.getAvatarpath())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .dontAnimate()
                    .into(mIv_head);

            //雇佣Ta
            mTv_hire_ta.setOnClickListener(this);

            // Attached here rather than in initView so the avatar and hire handlers can only fire
            // once a bean exists.
            mIv_head.setOnClickListener(this);

            //信誉值
            mTv_faith_valve.setText("诚信档案 " + serviceDetailBean.getCredit());

            //服务title
            mTv_service_title.setText(serviceDetailBean.getService_title());

            //服务分类
            mTv_post_type_name.setText(serviceDetailBean.getPost_type_name());

            //价钱
            mTv_price.setText(serviceDetailBean.getService_charge());

            // Only the first job-time entry is shown. For example, a start of 08:00 and an end of
            // 18:00 gives "08:00 - 18:00"; later entries are ignored.
            if (serviceDetailBean.getJob_time() != null && serviceDetailBean.getJob_time().size() > 0) {
                mLlServiceTime.setVisibility(View.VISIBLE);
                //服务时间
                mTv_job_time.setText(serviceDetailBean.getJob_time().get(0).getStart_time() + " - " + serviceDetailBean.getJob_time().get(0).getEnd_time());
            } else {
                mLlServiceTime.setVisibility(View.GONE);
            }


            //服务状态
            if ("3".equals(serviceDetailBean.getAudit_status()) && !TextUtils.isEmpty(serviceDetailBean.getReject_cause())) {
                //被驳回
                mRejectText.setVisibility(View.VISIBLE);
                // The reject reason is shown only when the audit status is the string "3" and a
                // reason is present; any other status hides it.
                mRejectText.setText("原因：" + serviceDetailBean.getReject_cause());
            } else {
                mRejectText.setVisibility(View.GONE);
            }


            mTv_unit.setText(serviceDetailBean.getService_charge_meter_unit_name());

            //工作地址
            if (TextUtils.isEmpty(serviceDetailBean.getWork_address())) {
                mLlWorkAddress.setVisibility(View.GONE);

            } else {

                // The province, city, area, village and street parts are joined with no separator.
                // Whether the row shows depends only on work_address, so the row can appear even
                // when the other parts are empty.
                String address = serviceDetailBean.getProvince_name() + serviceDetailBean.getCity_name() + serviceDetailBean.getArea_name() + serviceDetailBean.getVillage_name() + serviceDetailBean.getWork_address();

                mTv_work_address.setText(address);
                mLlWorkAddress.setVisibility(View.VISIBLE);
            }

            //自身实力
            if (TextUtils.isEmpty(serviceDetailBean.getSelf_strength())) {
                mLlSelfStrength.setVisibility(View.GONE);

            } else {
                mLlSelfStrength.setVisibility(View.VISIBLE);
                // The row is hidden when self_strength is null or empty, so no empty label is
                // shown.
                mTv_self_strength.setText(serviceDetailBean.getSelf_strength());
            }

            //描述
            mTv_service_description.setText(serviceDetailBean.getService_description());


            //服务方式
            if (serviceDetailBean.getService_mode() != null && serviceDetailBean.getService_mode().size() > 0) {
                // Joins the mode values with "、" placed only between items. For example, values A
                // and B give "A、B". A null or empty list leaves the text view untouched.
                StringBuilder sb = new StringBuilder();
                for (Service_mode serviceModeBean : serviceDetailBean.getService_mode()) {
                    // The separator is chosen by whether the builder is still empty, so an empty
                    // first value makes the second one start without a separator.
                    if (TextUtils.isEmpty(sb.toString())) {
                        sb.append(serviceModeBean.getValue());
                    } else {
                        sb.append("、" + serviceModeBean.getValue());
                    }
                }
                mTv_service_mode.setText(sb.toString());
            }

            //图片
            if (serviceDetailBean.getService_imgs() != null && serviceDetailBean.getService_imgs().size() > 0) {
                mRlPicture.setVisibility(View.VISIBLE);
                // Collects every image URL, not just the first three, so the viewer can page
                // through all of them even though only three thumbnails exist.
                final List<String> list = new ArrayList<>();
                for (int i = 0; i < serviceDetailBean.getService_imgs().size(); i++) {
                    list.add(serviceDetailBean.getService_imgs().get(i).getUrl());
                    if (i == 0) {
                        // Only indexes 0 to 2 have thumbnail views. With five images, three
                        // thumbnails are shown and the last two are reachable only inside the
                        // viewer.
                        mIv_pic01.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(serviceDetailBean.getService_imgs().get(i).getUrl())
                                .centerCrop()
                                .placeholder(R.mipmap.list_default_pic)
                                .error(R.mipmap.list_default_pic)
                                .into(mIv_pic01);

                        mIv_pic01.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(ServiceDetailActivity.this, ImageAtivity.class);
                                // Each thumbnail opens ImageAtivity at its own index with the full
                                // URL list. Tapping the second thumbnail, for example, starts at
                                // position 1.
                                intent.putExtra("position", 0);
                                intent.putStringArrayListExtra("ImagesUrlList", (ArrayList<String>) list);
                                startActivity(intent);
                            }
                        });

                    } else if (i == 1) {
                        mIv_pic02.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(serviceDetailBean.getService_imgs().get(i).getUrl())
                                .centerCrop()
                                .placeholder(R.mipmap.list_default_pic)
                                .error(R.mipmap.list_default_pic)
                                .into(mIv_pic02);

                        mIv_pic02.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(ServiceDetailActivity.this, ImageAtivity.class);
                                // The position must match this thumbnail's index, 1, so the viewer
                                // opens on the same image that was tapped.
                                intent.putExtra("position", 1);
                                intent.putStringArrayListExtra("ImagesUrlList", (ArrayList<String>) list);
                                startActivity(intent);
                            }
                        });

                    } else if (i == 2) {
                        mIv_pic03.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(serviceDetailBean.getService_imgs().get(i).getUrl())
                                .centerCrop()
                                .placeholder(R.mipmap.list_default_pic)
                                .error(R.mipmap.list_default_pic)
                                .into(mIv_pic03);

                        mIv_pic03.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(ServiceDetailActivity.this, ImageAtivity.class);
                                // The position must match this thumbnail's index, 2, so the viewer
                                // opens on the same image that was tapped.
                                intent.putExtra("position", 2);
                                intent.putStringArrayListExtra("ImagesUrlList", (ArrayList<String>) list);
                                startActivity(intent);
                            }
                        });

                    }
                }
            } else {
                mRlPicture.setVisibility(View.GONE);
            }


            //可做时间
            if (serviceDetailBean.getService_period() != null && serviceDetailBean.getService_period().size() > 0) {
                // Holds the available-day labels from the server, which are later matched exactly
                // against the weekday labels built below.
                List<String> listWorkDays = new ArrayList<>();
                String nowWork = "";
                for (Service_mode servicePeriodBean : serviceDetailBean.getService_period()) {
                    listWorkDays.add(servicePeriodBean.getValue());
                }

                // Builds seven day chips, Monday to Sunday, and appends them to mLl_time. Each
                // call to setData with a non-empty period list adds another seven.
                for (int i = 1; i <= 7; i++) {

                    View headView = View.inflate(mContext, R.layout.tv_service_time, null);
                    TextView tv = (TextView) headView.findViewById(R.id.tv_word_day);
                    // Converts the loop counter to a string to pick the label. For example, i = 3
                    // gives "3", which maps to 周三 for both the chip text and the lookup key.
                    switch (i + "") {
                        case "1":
                            nowWork = "周一";
                            tv.setText("周一");
                            break;
                        case "2":
                            nowWork = "周二";
                            tv.setText("周二");
                            break;
                        case "3":
                            nowWork = "周三";
                            tv.setText("周三");
                            break;
                        case "4":
                            nowWork = "周四";
                            tv.setText("周四");
                            break;
                        case "5":
                            nowWork = "周五";
                            tv.setText("周五");
                            break;
                        case "6":
                            nowWork = "周六";
                            tv.setText("周六");
                            break;
                        case "7":
                            nowWork = "周日";
                            tv.setText("周日");
                            break;
                    }

                    // A day is highlighted only when a service_period value equals its label
                    // exactly. If the server sends 周一 and 周五, for example, those two chips get
                    // bg_service_tv and the other five get the gray background.
                    if (listWorkDays.contains(nowWork)) {
                        tv.setBackgroundResource(R.drawable.bg_service_tv);
                    } else {
                        tv.setBackgroundResource(R.drawable.bg_service_tv_gray);
                    }
                    mLl_time.addView(headView);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The hire handler runs only after login succeeds, then branches on the cached
        // "verify_state" value: "2" opens WillServiceActivity, "0" asks the user to verify, "1"
        // shows an in-progress toast, and "3" sends the user straight to re-verification. Any
        // other value does nothing.
        if (i == R.id.tv_hire_ta) {
            //雇佣ta  需要判断登录了没

            startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {
                    String userRoleText = mACache.getAsString("user_role");
                    int userRole = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);


                    //已经实名认证了
                    if ("2".equals(mACache.getAsString("verify_state"))) {
                        // Passes the service id and the provider's name, logo, user id, modes,
                        // post type, title, address and charge unit to WillServiceActivity.
                        // serviceDetailBean is non-null here because this listener is attached
                        // only in setData.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", serviceId);
                        bundle.putString("userName", serviceDetailBean.getNickname());
                        bundle.putString("userLogo", serviceDetailBean.getAvatarpath());
                        bundle.putString("userId", serviceDetailBean.getUserid());
                        // The cast requires that getService_mode returns an ArrayList; a different
                        // List implementation would throw ClassCastException.
                        bundle.putSerializable("service_mode", (ArrayList<Service_mode>) serviceDetailBean.getService_mode());
                        bundle.putString("post_type", serviceDetailBean.getPost_type());
                        bundle.putString("service_name", serviceDetailBean.getService_title());
                        bundle.putString("workAddress", serviceDetailBean.getWork_address());
                        bundle.putString("service_charge_meter_unit", serviceDetailBean.getService_charge_meter_unit());
                        ActivityNavigator.navigator().navigateTo(WillServiceActivity.class, bundle);
                    }


                    if ("0".equals(ACache.get(mContext).getAsString("verify_state"))) {
                        SweetAlertDialog dialog = new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                                .setContentText("请先认证")
                                .setConfirmText("确定")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // The cached role must be empty or numeric text. Empty
                                        // maps to 0, and non-numeric text makes Integer.parseInt
                                        // throw NumberFormatException.
                                        String role_string = ACache.get(mContext).getAsString("user_role");
                                        int role = 0;
                                        if (TextUtils.isEmpty(role_string)) {
                                            role = 0;
                                        } else {
                                            role = Integer.parseInt(role_string);
                                        }


                                        // Agent and enterprise roles are sent to the license flow,
                                        // and every other role, including 0, goes to
                                        // VerifyNameTypeActivity.
                                        if (role == UserRole.agent.getRole() || role == UserRole.enterprise.getRole()) {
                                            Intent intent = new Intent(mContext, LicenseActivity.class);
                                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                                        } else {
                                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                                        }
                                        // The dialog is dismissed only after navigation has been
                                        // started.
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setTitleText("提示:");
                        dialog.show();
                    }

                    //身份认证中
                    if ("1".equals(ACache.get(mContext).getAsString("verify_state"))) {
                        ToastUtils.showShort(mContext, "身份认证中,请稍候");

                    }


                    //被驳回，重新认证
                    if ("3".equals(ACache.get(mContext).getAsString("verify_state"))) {

                        // Uses the same role parsing and routing as the "0" dialog, but runs at
                        // once without a prompt.
                        String role_string = ACache.get(mContext).getAsString("user_role");
                        int role = 0;
                        if (TextUtils.isEmpty(role_string)) {
                            role = 0;
                        } else {
                            role = Integer.parseInt(role_string);
                        }
                        if (role == UserRole.agent.getRole() || role == UserRole.enterprise.getRole()) {
                            Intent intent = new Intent(mContext, LicenseActivity.class);
                            ActivityNavigator.navigator().navigateTo(LicenseActivity.class, intent);
                        } else {
                            ActivityNavigator.navigator().navigateTo(VerifyNameTypeActivity.class);
                        }

                    }


                }


            });


        } else if (i == R.id.iv_head) {

            // Opens the provider's profile with their user id and client type, and tags the source
            // with isfrom set to "inviting".
            Bundle bundle1 = new Bundle();
            bundle1.putString("userId", serviceDetailBean.getUserid());
            bundle1.putString("clienttype", serviceDetailBean.getClienttype());
            bundle1.putString("isfrom", "inviting");
            ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle1);

        } else if (i == R.id.ll_share) {

            startLogInForResult(new LogInRepository() {
                @Override
                public void logInSuccess() {
                    // Set to 0 before the request so that getCreateShareLink opens the share
                    // popup.
                    shareType = 0;
                    if (mCreateShareViewModel == null) {
                        mCreateShareViewModel = new CreateShareViewModel(mContext, ServiceDetailActivity.this, ServiceDetailActivity.this);
                    }
                    mCreateShareViewModel.getCreateShareLink(serviceId, "s");
                }
            });

        } else if (i == R.id.tv_work_address) {
            Bundle bundle = new Bundle();
            // Each axis falls back to the fixed value 39.911207 on its own when empty, so a bean
            // with only one coordinate missing still produces two doubles. A non-numeric
            // coordinate makes parseDouble throw NumberFormatException.
            bundle.putDouble("yCoordinate", Double.parseDouble(TextUtils.isEmpty(serviceDetailBean.getY_coordinate()) ? "39.911207" : serviceDetailBean.getY_coordinate()));
            bundle.putDouble("xCoordinate", Double.parseDouble(TextUtils.isEmpty(serviceDetailBean.getX_coordinate()) ? "39.911207" : serviceDetailBean.getX_coordinate()));
            bundle.putString("userlogo", serviceDetailBean.getAvatarpath());
            ActivityNavigator.navigator().navigateTo(ServiceDetailMapActivity.class, bundle);

        }
    }

    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {

        // The branch depends on the shareType recorded when the request was sent, not on the view
        // that was clicked last.
        if (shareType == 0) {
            if (serviceDetailBean == null) {
                // The popup needs the title, description and avatar from the bean, so it is
                // skipped until the detail has loaded.
                return;
            }
            UmengSharePop.Builder(this).setShareData(serviceDetailBean.getService_title(),
                    serviceDetailBean.getService_description(),
                    createShareBean.getSharelink(),
                    serviceDetailBean.getAvatarpath()
            ).open();
        } else {
            OddJobDetailDialog oddJobDetailDialog = new OddJobDetailDialog(mContext);
            // This branch has no null check: the dialog receives serviceDetailBean as it is,
            // together with the returned link.
            oddJobDetailDialog.setServiceDetailBean(serviceDetailBean);
            oddJobDetailDialog.setShareLink(createShareBean.getSharelink());
            oddJobDetailDialog.show();

        }
    }
}
