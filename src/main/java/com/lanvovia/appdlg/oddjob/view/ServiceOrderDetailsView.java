/*
 * A compound LinearLayout that shows one service order, loading the counterpart's avatar, name,
 * credit, status, work address, work time, price, creation time and order number from a
 * ServiceOrderDetailsBean. Every constructor runs init, which inflates the layout into this view
 * and caches the child views. setServiceOrderDetailsData must come after that: it fills the views
 * and attaches tap handlers for the avatar, calling and chatting. The isGuZhu flag chooses whether
 * the service owner or the reservations party is the target of those handlers. Calling goes
 * through an action sheet that either opens CallPhoneActivity after a CALL_PHONE permission
 * request, or fetches the counterpart's number through a lazily built GetPhoneByUserIdViewModel
 * and dials it.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.sys.ActivityNavigator;
import com.common.sys.SystemUtil;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.hxim.HXOperationHelper;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.user.activity.CallPhoneActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.data.common.model.GetPhoneByUserIdBean;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.data.oddjob.model.ServiceOrderDetailsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.common.GetPhoneByUserIdViewModel;
import com.lanvovia.viewmodel.common.presenter.GetPhoneByUserIdPresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.functions.Action1;

public class ServiceOrderDetailsView extends LinearLayout {
    private TextView mTvSendMessage;
    private LinearLayout mLlSendMessage;
    private LinearLayout mLlCallPhone;

    private CircleImageView mIvHead;
    private TextView mTvStatus, mTvCountDown, mTvOrderTracking, mTvName,
            mTvCreditCount, mTvPhone, mTvWorkAddress, mTvWorkTime;
    private TextView mTvTitle, mTvOrderType, mTvPrice, mTvUnit, mTvBuyNum, mTvPriceTitle, mTvAllMoney,
            mTvCreateTime, mTvBusinessNumber, mTvLocation, mTvServiceMode;
    /**
     * Null until the user first picks the direct-call option. It is then created once and reused
     * for every later direct call from this view.
     */
    private GetPhoneByUserIdViewModel mGetPhoneByUserIdViewModel;
    public ServiceOrderDetailsView(Context context) {
        super(context);
        init();
    }

    public ServiceOrderDetailsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServiceOrderDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public ServiceOrderDetailsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Because the root is this, the layout's children are attached to this view and the
        // returned view is this, so initView finds them as direct descendants.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_service_order_details, this);

        initView(view);
    }

    /**
     * Must run before setServiceOrderDetailsData, which dereferences these fields without null
     * checks.
     */
    private void initView(View view) {
        mTvSendMessage = (TextView) view.findViewById(R.id.tv_send_message);
        mLlSendMessage = (LinearLayout) view.findViewById(R.id.ll_send_message);
        mLlCallPhone = (LinearLayout) view.findViewById(R.id.ll_call_phone);

        mIvHead = (CircleImageView) view.findViewById(R.id.iv_head);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status);
        mTvCountDown = (TextView) view.findViewById(R.id.tv_countDown);
        mTvOrderTracking = (TextView) view.findViewById(R.id.tv_order_tracking);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvCreditCount = (TextView) view.findViewById(R.id.tv_creditCount);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvWorkAddress = (TextView) view.findViewById(R.id.tv_work_address);
        mTvWorkTime = (TextView) view.findViewById(R.id.tv_work_time);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvOrderType = (TextView) view.findViewById(R.id.tv_order_type);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvUnit = (TextView) view.findViewById(R.id.tv_unit);
        mTvBuyNum = (TextView) view.findViewById(R.id.tv_buy_num);
        mTvPriceTitle = (TextView) view.findViewById(R.id.tv_price_title);
        mTvAllMoney = (TextView) view.findViewById(R.id.tv_all_money);
        mTvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
        mTvBusinessNumber = (TextView) view.findViewById(R.id.tv_business_number);
        mTvLocation = (TextView) view.findViewById(R.id.tv_location);
        mTvServiceMode = (TextView) view.findViewById(R.id.tv_service_mode);
    }

    /**
     * Returns without changing anything when the bean is null. The listeners capture this bean and
     * isGuZhu, so calling again replaces them with handlers that use the new values.
     */
    public void setServiceOrderDetailsData(final ServiceOrderDetailsBean serviceOrderDetailsBean, final boolean isGuZhu) {
        if (serviceOrderDetailsBean == null) {
            return;
        }
        // Skips all binding, including the Glide load, when the host Activity is finishing. A
        // context that is not an Activity is bound normally.
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        // The launcher icon serves as both placeholder and error image, and dontAnimate turns off
        // Glide's transition when the image arrives.
        Glide.with(getContext())
                .load(serviceOrderDetailsBean.getAvatarpath())
                .error(R.mipmap.ic_launcher)
                .placeholder(R.mipmap.ic_launcher)
                .dontAnimate()
                .into(mIvHead);

        mIvHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // When isGuZhu is true the profile page opens for the service owner; otherwise it
                // opens for the reservations party. The isfrom extra is always "inviting".
                if (isGuZhu) {
                    bundle.putString("userId", serviceOrderDetailsBean.getService_owner_id());
                    bundle.putString("clienttype", serviceOrderDetailsBean.getService_owner_clienttype());
                } else {
                    bundle.putString("userId", serviceOrderDetailsBean.getReservations_id());
                    bundle.putString("clienttype", serviceOrderDetailsBean.getReservations_clienttype());
                }
                bundle.putString("isfrom", "inviting");
                ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
            }
        });

        // The button text depends only on isGuZhu: true shows "contact employee", false shows
        // "contact employer".
        if (isGuZhu) {
            mTvSendMessage.setText("联系雇员");
        } else {
            mTvSendMessage.setText("联系雇主");
        }

        mLlCallPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String name;
                // The display name falls back to getName when the nickname is null or empty; the
                // chat handler and mTvName use the same rule.
                if (TextUtils.isEmpty(serviceOrderDetailsBean.getNickname())) {
                    name = serviceOrderDetailsBean.getName();
                } else {
                    name = serviceOrderDetailsBean.getNickname();
                }
                String toUserId;
                String toclient;
                // The same isGuZhu split as the avatar handler picks the callee's id and client
                // type, so call and profile always target the same party.
                if (isGuZhu) {
                    toclient = serviceOrderDetailsBean.getService_owner_clienttype();
                    toUserId = serviceOrderDetailsBean.getService_owner_id();
                } else {
                    toclient = serviceOrderDetailsBean.getReservations_clienttype();
                    toUserId = serviceOrderDetailsBean.getReservations_id();
                }
                // call ignores the phone argument and only uses the ids, name and logo to build
                // the action sheet and its handlers.
                call(toUserId, serviceOrderDetailsBean.getPhone(), name,
                        serviceOrderDetailsBean.getAvatarpath(),
                        toclient);
            }
        });
        mLlSendMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String toChatUsername;

                if (isGuZhu) {
                    toChatUsername = serviceOrderDetailsBean.getService_owner_id();
                } else {
                    toChatUsername = serviceOrderDetailsBean.getReservations_id();
                }
                // The chat target is identified only by user id, with the same nickname-or-name
                // fallback and the bean's avatar path.
                HXOperationHelper.getInstance(getContext().getApplicationContext())
                        .goToChatActivity(toChatUsername, TextUtils.isEmpty(serviceOrderDetailsBean.getNickname()) ?
                                        serviceOrderDetailsBean.getName() : serviceOrderDetailsBean.getNickname(),
                                serviceOrderDetailsBean.getAvatarpath());
            }
        });
        mTvStatus.setText(serviceOrderDetailsBean.getStatustext());
        mTvCreditCount.setText(serviceOrderDetailsBean.getCredit());
        mTvName.setText(TextUtils.isEmpty(serviceOrderDetailsBean.getNickname()) ?
                serviceOrderDetailsBean.getName() : serviceOrderDetailsBean.getNickname());
        mTvServiceMode.setText(serviceOrderDetailsBean.getService_mode_name());
        // getService_info is dereferenced without a check here and below, so the bean must carry
        // service info or this throws a NullPointerException.
        mTvWorkAddress.setText(serviceOrderDetailsBean.getService_info().getWork_address());

        // The work time is only set when there is at least one job time; otherwise the view keeps
        // its previous text. Only the first slot is shown: a start date in the form yyyy-MM-dd
        // becomes yyyy.MM.dd, followed by a space and "start-end". getStart_date must be non-null
        // on this path.
        if (serviceOrderDetailsBean.getJob_time() != null && serviceOrderDetailsBean.getJob_time().size() > 0) {
            mTvWorkTime.setText(serviceOrderDetailsBean.getStart_date().replaceAll("-", ".") + " "
                    + serviceOrderDetailsBean.getJob_time().get(0).getStart_time()
                    + "-" + serviceOrderDetailsBean.getJob_time().get(0).getEnd_time());
        }
        mTvTitle.setText(serviceOrderDetailsBean.getService_info().getService_title());
        mTvPrice.setText(serviceOrderDetailsBean.getService_info().getService_charge());
        mTvUnit.setText(serviceOrderDetailsBean.getService_info().getService_charge_meter_unit_name());
        // The labels are fixed Chinese prefixes meaning "creation time" and "order number",
        // concatenated with the raw bean values.
        mTvCreateTime.setText("创建时间: " + serviceOrderDetailsBean.getCreate_time());
        mTvBusinessNumber.setText("订单编号: " + serviceOrderDetailsBean.getId());
    }

    /**
     * Does nothing unless the context is an Activity, which RxPermissions needs. When CALL_PHONE
     * is granted it starts CallPhoneActivity with the callee's id, name, logo and client type as
     * extras. When it is denied it shows a toast asking the user to enable the call permission.
     */
    private void callPhone(final String touserid, final String username, final String logo, final String toclienttype) {
        if (getContext() instanceof Activity) {
            RxPermissions rxPermissions = new RxPermissions((Activity) getContext());
            rxPermissions.request("android.permission.CALL_PHONE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                Intent intent = new Intent(getContext(), CallPhoneActivity.class);
                                intent.putExtra("touserid", touserid);
                                intent.putExtra("username", username);
                                intent.putExtra("logo", logo);
                                intent.putExtra("toclienttype", toclienttype);
                                getContext().startActivity(intent);
                            } else {
                                Toast.makeText(getContext(), "请开启打电话权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }


    /**
     * Shows an action sheet titled with the callee's name, offering cancel plus two options.
     * Position 0, the anonymous call, goes to the four-argument callPhone. Position 1, the direct
     * call, looks up the callee's number by id and client type. Nothing happens when the context
     * is not an Activity.
     */
    private void call(final String touserid, final String phone, final String name, final String logo, final String toclienttype) {

        if (getContext() instanceof Activity) {

            final AlertView alertView = new AlertView("呼叫 " + name, null, "取消", null, new String[]{"匿名拨打", "直接拨打"},
                    getContext(), AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        callPhone(touserid, name, logo, toclienttype);
                    } else if (position == 1) {
                        // Because the view model is built once, its callbacks come from the first
                        // click. Later direct calls only pass a new touserid and toclienttype to
                        // getPhoneByUserId.
                        if (mGetPhoneByUserIdViewModel == null) {
                            mGetPhoneByUserIdViewModel = new GetPhoneByUserIdViewModel(getContext(), new BasePresenter() {
                                @Override
                                public void requestStart() {

                                }

                                @Override
                                public void requestComplete() {

                                }

                                @Override
                                public void requestNext(String task) {

                                }

                                @Override
                                public void requestError(String msg) {
                                    // An empty message or the login-failure text produces no
                                    // toast. Any other message is toasted, but when no network is
                                    // available the text is replaced with "network error" first.
                                    if (TextUtils.isEmpty(msg) || "登录失败".equals(msg)) {
                                    } else {
                                        if (!SystemUtil.isNetworkAvailable(getContext())) {
                                            msg = "网络异常";
                                        }
                                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void logInError() {

                                }
                            }, new GetPhoneByUserIdPresenter() {
                                @Override
                                public void getPhoneByUserId(GetPhoneByUserIdBean getPhoneByUserIdBean) {
                                    // On success the number returned by the lookup is dialled
                                    // through the one-argument callPhone overload, not the bean's
                                    // phone.
                                    callPhone(getPhoneByUserIdBean.getPhone());
                                }
                            });

                        }
                        mGetPhoneByUserIdViewModel.getPhoneByUserId(touserid, toclienttype);
                    }
                }
            });
            // show runs on the main thread at least 100 ms after the current click handling
            // returns, rather than straight away inside it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertView.show();
                }
            }, 100);
        }
    }

    /**
     * Delegates dialling to SystemUtil.callPhone, with no permission request here, unlike the
     * four-argument overload. It does nothing when the context is not an Activity.
     */
    private void callPhone(String phone) {
        if (getContext() instanceof Activity) {
            SystemUtil.callPhone(((Activity) getContext()), phone);
        }
    }
}
