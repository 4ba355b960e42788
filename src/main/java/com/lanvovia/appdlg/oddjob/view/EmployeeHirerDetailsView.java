/*
 * Shows one order's details inside a LinearLayout, filled from either of two order models:
 * setEmployeeDetailsInfo binds a DoingTaskOrderDetailBean and setEmployeeDetailsData binds an
 * OddJobOrderDetailsBean. Both take an isGuZhu flag that picks which people are shown, which money
 * rows appear and whether the total is labelled "支出:" or "收入:". For the first model an editable
 * tip field has a TextWatcher that cleans up the input, rebuilds the total and passes the tip to
 * PayAndTipCallBack. setmTip and setButtonBeen only take effect if they are called before that
 * bind. Contact rows open chat through HXOperationHelper and profiles through ActivityNavigator,
 * and in the second model they start calls through call().
 */
package com.lanvovia.appdlg.oddjob.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.sys.ActivityNavigator;
import com.common.sys.SystemUtil;
import com.common.utils.DateUtils;
import com.common.utils.StringUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.hxim.HXOperationHelper;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.user.activity.CallPhoneActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.common.model.GetPhoneByUserIdBean;
import com.lanvovia.data.home.model.DoingTaskOrderDetailBean;
import com.lanvovia.data.oddjob.model.OddJobOrderDetailsBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.common.GetPhoneByUserIdViewModel;
import com.lanvovia.viewmodel.common.presenter.GetPhoneByUserIdPresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import rx.functions.Action1;

/**
 * Each bind can run again on the same instance. It replaces the click listeners it sets, but
 * fields such as mTip, amount, baoxian and any view text it does not touch keep the values left by
 * the earlier bind.
 */
public class EmployeeHirerDetailsView extends LinearLayout {

    /**
     * Written by setmTvStatus and by setEmployeeDetailsData from the status text;
     * setEmployeeDetailsInfo never writes it.
     */
    private TextView mTvStatus;
    /**
     * Nothing in this class sets its text; callers reach it through getmTvCountDown and update it
     * themselves.
     */
    private TextView
            mTvCountDown;
    /**
     * Its click listener is attached once in initView and forwards taps to
     * onClickOrderTrackingListener.
     */
    private TextView
            mTvOrderTracking;
    private TextView
            mTvName;
    /**
     * Avatar of the main person in the header row. Each bind reloads it with Glide and replaces
     * its click listener so that it opens that person's profile.
     */
    private CircleImageView
            mIvHead;
    /**
     * Two separate images. mIvInsurance follows the job's is_buy_insurance flag and only
     * setEmployeeDetailsData sets it; mInsurance follows the farmers-insurance flag and both
     * binders set it.
     */
    private ImageView
            mIvInsurance,mInsurance;
    private TextView
            mTvCreditCount;
    private LinearLayout
            mLlSendMessage;
    private TextView
            mTvSendMessage;
    private LinearLayout
            mLlCallPhone;
    /**
     * In setEmployeeDetailsData it is visible only in the cases that show a second person row (an
     * agent, or the employee or employer behind one), and it is GONE in the single-person cases.
     */
    private LinearLayout mLlHaveAgent;
    /**
     * Made visible only when isGuZhu, is_agent is 1 and the agent user id is empty. It is set GONE
     * in both agent branches, and the single-person branches leave it as it was.
     */
    private LinearLayout mLlContactEmployer;
    private TextView
            mTvFollowInfo;
    /**
     * In setEmployeeDetailsData it is always set to the opposite visibility of mTvFollowInfo.
     */
    private View mViewFollowInfo;
    private TextView
            mTvUFinishCount,
            mTvUHighOpinion,
            mTvULowOpinion,
            mTvWorkAddress,
            mTvWorkTime,
            mTvTitle,
            mTvOrderType,
            mTvPrice,
            mTvUnit,
            mTvBuyNum,
            mTvPriceTitle,
            mTvPlatformServiceCharge,
            mTvAllMoney,
            mTvPhone,
            mTvCreateTime,
            mTvBusinessNumber,
            mTvLocation,
            mTvNeedPeoNum,
            mTvYuJiAllMoney,
            mTvReceivedPriceTitle;
    /**
     * Hidden by setEmployeeDetailsData when the work address is empty; setEmployeeDetailsInfo
     * never changes its visibility.
     */
    private RelativeLayout mRlAddress;

    /**
     * Created on the first "直接拨打" choice and reused after that. Its result callback only reads the
     * returned bean, so each later lookup dials the number returned for that request, whichever
     * user was passed.
     */
    private GetPhoneByUserIdViewModel mGetPhoneByUserIdViewModel;

    /**
     * amount is the base price and baoxian the insurance amount, both set by
     * setEmployeeDetailsInfo. The tip watcher reads them on every pass to rebuild the total.
     * allMoney holds the total written at the end of that bind.
     */
    private double amount, baoxian, allMoney;
    /**
     * Tip entry field. Only the isGuZhu path of setEmployeeDetailsInfo can enable it; every other
     * path disables it or leaves it as it was.
     */
    private EditText mTvXiaoFei;
    /**
     * Current tip. A nonzero value outlives a rebind and wins over the order's own tip amount.
     * Zero means "take the tip from the order". It is written by setmTip, by the bind and by each
     * watcher pass.
     */
    private double mTip;
    /**
     * Kept so the next bind can remove the previous watcher before adding a new one. Without the
     * removal, each bind would stack one more watcher, and each would recompute the total and
     * report the tip.
     */
    private TextWatcher mTipWatcher;
    private RelativeLayout
            mRlXiaoFei,
            mRlServiceAmount,
            mRlNeedPeoNum;
    private TextView mTvSendMessageEmployer;
    private TextView mTvNameEmployer;
    private CircleImageView mIvHeadEmployer;
    private TextView mTvCreditCountEmployer;
    private LinearLayout mLlSendMessageEmployer;
    private TextView mTvFollowInfoEmployer;
    private LinearLayout mLlCallPhoneEmployer;
    /**
     * Receives the tip after each watcher pass. It is read at that moment, so it must be set
     * before binding to see the value reported during the bind.
     */
    private PayAndTipCallBack mPayAndTipCallBack;
    private RelativeLayout mRlInsuranceAmount;
    private TextView mTvInsuranceAmount;

    /**
     * Read only for meter unit 3 when isGuZhu: any entry whose operate status code is 60 lets the
     * tip be edited. It must be set before setEmployeeDetailsInfo runs.
     */
    private List<ButtonBean> buttonBeen;
    /**
     * Holds the flag from the latest bind. Inside both binders the parameter of the same name
     * shadows this field.
     */
    private boolean isGuZhu = false;

    /**
     * Call before setEmployeeDetailsInfo. A nonzero value is written into the tip field in place
     * of the order's tip amount, and a value of 0 lets the order's amount load instead.
     */
    public void setmTip(double mTip) {
        this.mTip = mTip;
    }

    /**
     * Exposed so the owner can drive the countdown text from outside this view.
     */
    public TextView getmTvCountDown() {
        return mTvCountDown;
    }

    /**
     * All three constructors call init, so the view gets the same children whether it is built in
     * code or inflated from XML.
     */
    public EmployeeHirerDetailsView(Context context) {
        super(context);
        init();
    }

    public EmployeeHirerDetailsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmployeeHirerDetailsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Read at click time, so it can be set before or after initView; while it is null, taps on
     * order tracking are ignored.
     */
    private OnClickOrderTrackingListener onClickOrderTrackingListener;

    /**
     * The listener set here is the one called by the order tracking click handler attached in
     * initView.
     */
    public void setOnClickOrderTrackingListener(OnClickOrderTrackingListener onClickOrderTrackingListener) {
        this.onClickOrderTrackingListener = onClickOrderTrackingListener;
    }

    private void init() {
        // Inflating with this view as the root adds the layout's children directly into this
        // LinearLayout, so initView can find them by id.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_employee_hirer_details, this);
        initView(view);
    }

    /**
     * Stores the list only; it affects tip editing on the next setEmployeeDetailsInfo call, not on
     * views already bound.
     */
    public void setButtonBeen(List<ButtonBean> buttonBeen) {
        this.buttonBeen = buttonBeen;
    }

    /**
     * Caches every child view once. Both binders assume these lookups found their views, because
     * none of the fields is checked for null.
     */
    private void initView(View view) {
        mIvInsurance = (ImageView) view.findViewById(R.id.iv_insurance);
        mTvFollowInfoEmployer = (TextView) view.findViewById(R.id.tv_follow_info_employer);
        mTvSendMessageEmployer = (TextView) view.findViewById(R.id.tv_send_message_employer);
        mIvHeadEmployer = (CircleImageView) view.findViewById(R.id.iv_head_employer);
        mTvNameEmployer = (TextView) view.findViewById(R.id.tv_name_employer);
        mLlSendMessageEmployer = (LinearLayout) view.findViewById(R.id.ll_send_message_employer);
        mTvCreditCountEmployer = (TextView) view.findViewById(R.id.tv_creditCount_employer);
        mLlCallPhoneEmployer = (LinearLayout) view.findViewById(R.id.ll_call_phone_employer);
        mViewFollowInfo = view.findViewById(R.id.view_follow_info);
        mTvFollowInfo = (TextView) view.findViewById(R.id.tv_follow_info);
        mLlContactEmployer = (LinearLayout) view.findViewById(R.id.ll_contact_employer);
        mLlHaveAgent = (LinearLayout) view.findViewById(R.id.ll_have_agent);
        mRlAddress = (RelativeLayout) view.findViewById(R.id.rl_address);
        mTvSendMessage = (TextView) view.findViewById(R.id.tv_send_message);
        mLlSendMessage = (LinearLayout) view.findViewById(R.id.ll_send_message);
        mLlCallPhone = (LinearLayout) view.findViewById(R.id.ll_call_phone);
        mRlInsuranceAmount = (RelativeLayout) view.findViewById(R.id.rl_insurance_amount);
        mTvInsuranceAmount = (TextView) view.findViewById(R.id.tv_insurance_amount);
        mIvHead = (CircleImageView) view.findViewById(R.id.iv_head);
        mInsurance = (ImageView) view.findViewById(R.id.insurance);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status);
        mTvCountDown = (TextView) view.findViewById(R.id.tv_countDown);
        mTvOrderTracking = (TextView) view.findViewById(R.id.tv_order_tracking);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvCreditCount = (TextView) view.findViewById(R.id.tv_creditCount);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvUFinishCount = (TextView) view.findViewById(R.id.tv_uFinishCount);
        mTvUHighOpinion = (TextView) view.findViewById(R.id.tv_uHighOpinion);
        mTvULowOpinion = (TextView) view.findViewById(R.id.tv_uLowOpinion);
        mTvWorkAddress = (TextView) view.findViewById(R.id.tv_work_address);
        mTvWorkTime = (TextView) view.findViewById(R.id.tv_work_time);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvOrderType = (TextView) view.findViewById(R.id.tv_order_type);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvUnit = (TextView) view.findViewById(R.id.tv_unit);
        mTvBuyNum = (TextView) view.findViewById(R.id.tv_buy_num);
        mTvPriceTitle = (TextView) view.findViewById(R.id.tv_price_title);
        mTvXiaoFei = (EditText) view.findViewById(R.id.tv_xiaofei);
        mTvPlatformServiceCharge = (TextView) view.findViewById(R.id.tv_platform_service_charge);
        mTvAllMoney = (TextView) view.findViewById(R.id.tv_all_money);
        mTvCreateTime = (TextView) view.findViewById(R.id.tv_create_time);
        mTvBusinessNumber = (TextView) view.findViewById(R.id.tv_business_number);
        mRlXiaoFei = (RelativeLayout) view.findViewById(R.id.rl_xiaofei);
        mRlServiceAmount = (RelativeLayout) view.findViewById(R.id.rl_service_amount);
        mTvLocation = (TextView) view.findViewById(R.id.tv_location);
        mTvNeedPeoNum = (TextView) view.findViewById(R.id.tv_need_peo_num);
        mRlNeedPeoNum = (RelativeLayout) view.findViewById(R.id.rl_need_peo_num);
        mTvYuJiAllMoney = (TextView) view.findViewById(R.id.tv_yuji_all_money);
        mTvReceivedPriceTitle = (TextView) view.findViewById(R.id.tv_received_price_title);
        // Attached once here rather than in the binders, so rebinding never replaces or duplicates
        // this handler.
        mTvOrderTracking.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickOrderTrackingListener != null) {
                    onClickOrderTrackingListener.OnClickOrderTracking(v);
                }
            }
        });
    }

    /**
     * Sets the status text directly; setEmployeeDetailsData overwrites it with the order's status
     * text.
     */
    public void setmTvStatus(String s) {
        mTvStatus.setText(s);
    }

    /**
     * Same as passing isGuZhu = false: the employer is shown, the total is labelled "收入:", the tip
     * field is disabled and insurance is left out of the total.
     */
    public void setEmployeeDetailsInfo(final DoingTaskOrderDetailBean orderDetailBean) {
        setEmployeeDetailsInfo(orderDetailBean, false);
    }


    /**
     * Handles the "匿名拨打" choice. It asks for CALL_PHONE; if granted, it opens CallPhoneActivity
     * with the user id, name, logo and client type as extras, and if denied it shows a toast. If
     * the context is not an Activity, nothing happens.
     */
    private void callPhone(final String touserid, final String username, final String logo, final String toclienttype) {
        if (getContext() instanceof Activity) {
            //通过rxjava链式请求权限
            RxPermissions rxPermissions = new RxPermissions((Activity) getContext());
            // The answer arrives asynchronously in call(), so the Intent is built only after the
            // user has responded to the permission prompt.
            rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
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
     * Builds an action sheet titled with the name. Position 0 starts the permission path in
     * callPhone with the user id, and position 1 asks the server for the number through
     * mGetPhoneByUserIdViewModel and dials it. Cancel does neither. Nothing happens unless the
     * context is an Activity.
     */
    private void call(final String userid, final String phone, final String name, final String logo, final String toclienttype) {
        if (getContext() instanceof Activity) {
            final AlertView alertView = new AlertView("呼叫 " + name, null, "取消", null, new String[]{"匿名拨打", "直接拨打"}, getContext(), AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        callPhone(userid, name, logo, toclienttype);
                    } else if (position == 1) {
                        //直接拨打
                        if (mGetPhoneByUserIdViewModel == null) {
                            // Only requestError and the phone result do anything; the start,
                            // complete, next and login-error callbacks are left empty.
                            mGetPhoneByUserIdViewModel = new GetPhoneByUserIdViewModel(getContext(), new BasePresenter() {
                                @Override
                                public void requestStart() {

                                }

                                @Override
                                public void requestComplete() {

                                }

                                @Override
                                public void requestNext(String str) {

                                }

                                @Override
                                public void requestError(String msg) {
                                    // Empty messages and "登录失败" produce no toast. Any other
                                    // message is replaced by "网络异常" when SystemUtil reports no
                                    // network, then shown.
                                    if (!TextUtils.isEmpty(msg) && !"登录失败".equals(msg)) {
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
                                    callPhone(getPhoneByUserIdBean.getPhone());
                                }
                            });
                        }
                        // A new lookup is sent on every "直接拨打" tap, even though the view model
                        // itself is reused.
                        mGetPhoneByUserIdViewModel.getPhoneByUserId(userid, toclienttype);

                    }
                }
            });
            // The sheet appears 100 ms after the tap, posted to the main thread rather than shown
            // straight away.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertView.show();
                }
            }, 100);
        }
    }

    /**
     * Overload for a known number; it dials only when the context is an Activity.
     */
    private void callPhone(String phone) {
        if (getContext() instanceof Activity) {
            SystemUtil.callPhone((Activity) getContext(), phone);
        }
    }

    /**
     * Binds the order model. It returns early for a null bean or a finishing Activity. The bean's
     * status string must not be null, because equals is called on it, and its insurance amount
     * must parse as a double.
     */
    public void setEmployeeDetailsInfo(final DoingTaskOrderDetailBean orderDetailBean, final boolean isGuZhu) {
        if (orderDetailBean != null) {
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
            }
            // Stores the flag, but the click handlers below capture the final parameter, not this
            // field.
            this.isGuZhu = isGuZhu;
            // Glide shows the launcher icon while loading and also when loading fails.
            Glide.with(getContext()).load(orderDetailBean.getLogo()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into(mIvHead);
            // Opens the other party's profile: the employee id when isGuZhu, otherwise the
            // employer id, tagged with isfrom "inviting".
            mIvHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    if (isGuZhu) {
                        bundle.putString("userId", orderDetailBean.getEmployeeId());
                    } else {
                        bundle.putString("userId", orderDetailBean.getEmployerId());
                    }
                    bundle.putString("isfrom", "inviting");
                    ActivityNavigator.navigator().navigateTo(
                            DetailedInfoActivity.class, bundle);
                }
            });
            mLlCallPhone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = orderDetailBean.getUserName();
                    if (TextUtils.isEmpty(name)) {
                        name = orderDetailBean.getName();
                    }
                }
            });
            // The contact label names the party chosen by the same isGuZhu rule as the avatar and
            // chat target.
            if (isGuZhu) {
                mTvSendMessage.setText("联系雇员");
            } else {
                mTvSendMessage.setText("联系雇主");
            }
            // The chat target id follows the same rule as the avatar click, so the label, profile
            // and chat always point at the same party.
            mLlSendMessage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String toChatUsername;
                    if (isGuZhu) {
                        toChatUsername = orderDetailBean.getEmployeeId();
                    } else {
                        toChatUsername = orderDetailBean.getEmployerId();
                    }
                    // The chat name uses the user name and falls back to getName when the user
                    // name is empty, the same fallback used for mTvName.
                    HXOperationHelper.getInstance(getContext().getApplicationContext()).goToChatActivity(toChatUsername,
                            TextUtils.isEmpty(orderDetailBean.getUserName()) ? orderDetailBean.getName() : orderDetailBean.getUserName(),
                            orderDetailBean.getLogo());
                }
            });

            // Any nonzero farmers-insurance value shows the badge; only 0 hides it.
            if (orderDetailBean.getIsFarmersInsurance() == 0) {
                mInsurance.setVisibility(GONE);
            } else
                mInsurance.setVisibility(VISIBLE);
            mTvName.setText(TextUtils.isEmpty(orderDetailBean.getUserName()) ? orderDetailBean.getName() : orderDetailBean.getUserName());
            mTvCreditCount.setText(orderDetailBean.getCreditCount());
            mTvPhone.setText(StringUtils.showMidHintPhone(orderDetailBean.getPhone()));
            mTvTitle.setText(orderDetailBean.getPostName());
            // Finish, good and bad counts each get the "单" suffix appended to the raw number.
            mTvUFinishCount.setText(orderDetailBean.getuFinishCount() + "单");
            mTvUHighOpinion.setText(orderDetailBean.getuHighOpinion() + "单");
            mTvULowOpinion.setText(orderDetailBean.getuLowOpinion() + "单");
            // The create time is turned into a string and formatted with the pattern by
            // DateUtils.dateFormat.
            mTvCreateTime.setText("创建时间:" + DateUtils.dateFormat("yyyy年MM月dd日 HH:mm", String.valueOf(orderDetailBean.getCreateTime())));
            mTvBusinessNumber.setText("订单编号:" + orderDetailBean.getBusinessNumber());

            mTvWorkAddress.setText(orderDetailBean.getWorkAddress());
            // Start and end are split into year, month, day, hour and minute so that getTimeShow
            // can build the range text according to the demand type.
            int startYear = DateUtils.getDate_yyyy(orderDetailBean.getStartDate());
            int endYear = DateUtils.getDate_yyyy(orderDetailBean.getEndDate());
            int startMonth = DateUtils.getDate_MM(orderDetailBean.getStartDate());
            int endMonth = DateUtils.getDate_MM(orderDetailBean.getEndDate());
            int startDay = DateUtils.getDate_dd(orderDetailBean.getStartDate());
            int endDay = DateUtils.getDate_dd(orderDetailBean.getEndDate());
            int startHour = DateUtils.getDate_HH(orderDetailBean.getStartDate());
            int endHour = DateUtils.getDate_HH(orderDetailBean.getEndDate());
            int startMinute = DateUtils.getDate_mm(orderDetailBean.getStartDate());
            int endMinute = DateUtils.getDate_mm(orderDetailBean.getEndDate());
            String time = DateUtils.getTimeShow(orderDetailBean.getDemandType(), startYear, startMonth, startDay, startHour, startMinute, endYear, endMonth, endDay, endHour, endMinute);
            mTvWorkTime.setText(time);
            String demandString = "";
            // Demand types 1 and 2 both show "计时" and 3 shows "计件"; any other value leaves the
            // type text empty.
            switch (orderDetailBean.getDemandType()) {
                case 1:
                case 2:
                    demandString = "计时";
                    break;
                case 3:
                    demandString = "计件";
                    break;
            }

            mTvOrderType.setText(demandString);
            // For "志愿义工" the type name takes the place of the price and the unit is cleared;
            // otherwise the price is shown with "元/" plus the meter unit name.
            if ("志愿义工".equals(orderDetailBean.getPostTypeName())) {
                mTvPrice.setText(orderDetailBean.getPostTypeName());
                mTvUnit.setText("");
            } else {
                mTvPrice.setText(orderDetailBean.getPrice() + "");
                mTvUnit.setText("元/" + orderDetailBean.getMeterUnitName());
            }
            // Demand type 3 with status "58" gets a base amount of 0, and every other order uses
            // the total price. The watcher and the final totals both read this amount.
            amount = orderDetailBean.getTotalPrice();
            if (orderDetailBean.getDemandType() == 3 && orderDetailBean.getStatus().equals("58")) {
                amount = 0;
            }
            // Concatenating a double keeps its decimal form, so a base of 120 shows as "120.0元".
            mTvPriceTitle.setText(amount + "元");
            /**
             * 保险金额
             */
            baoxian = Double.valueOf(orderDetailBean.getInsuranceAmount());
            // baoxian, parsed just above from the same string, is what the totals use; this line
            // only displays the raw text with "元".
            mTvInsuranceAmount.setText(orderDetailBean.getInsuranceAmount() + "元");
            // The previous watcher is removed before the setText calls below, so loading the tip
            // does not run an old watcher tied to the previous bean.
            if (mTipWatcher != null) mTvXiaoFei.removeTextChangedListener(mTipWatcher);
            // Choosing the starting tip: a nonzero mTip is kept as it is, otherwise the order's
            // tip amount is used and parsed into mTip. An empty order value shows "0.0" and leaves
            // mTip at 0.
            if (mTip == 0) {
                if (!TextUtils.isEmpty(orderDetailBean.getTipAmount())) {
                    mTvXiaoFei.setText(orderDetailBean.getTipAmount());
                    mTip = Double.parseDouble(orderDetailBean.getTipAmount());
                } else {
                    mTvXiaoFei.setText("0.0");
                }
            } else {
                mTvXiaoFei.setText("" + mTip);
            }
            // Puts the cursor after the loaded tip text.
            mTvXiaoFei.setSelection(mTvXiaoFei.getText().length());


            // Attached before the enable/disable step below, so the setText there already
            // runs through this watcher.
            mTvXiaoFei.addTextChangedListener(mTipWatcher = new TextWatcher() {
                /**
                 * 输入文本之前的状态
                 */
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                /**
                 * 输入文本之中的状态
                 */
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Any exception in the checks below clears the field. The total is still
                    // rebuilt after the try block.
                    try {
                        // An empty field is treated as "0" only in this local copy; the field
                        // itself keeps its empty text.
                        if (TextUtils.isEmpty(s.toString())) {
                            s = "0";
                        }
                        // A lone "." parses as 0 so that typing the point first does not throw.
                        double tip = Double.parseDouble(".".equals(s.toString().trim()) ? "0" : s.toString());
                        // A tip above the order's total price is replaced by that total. For a
                        // total of 100, typing 150 sets the field to "100.0", and that setText
                        // runs this watcher again with the capped value before the current pass
                        // goes on.
                        if (tip > orderDetailBean.getTotalPrice()) {
                            mTvXiaoFei.setText("" + orderDetailBean.getTotalPrice());
                        }
                        /**
                         * 判断是否含有 ".",如果有则截取小数点以后不能多于一位
                         */
                        if (s.toString().contains(".")) {
                            // decimals counts the characters after the point. For "12.345" the
                            // length is 6 and the point is at index 2, so decimals = 6 - 1 - 2 = 3.
                            // That is more than one digit, so the text is cut to "12.3" and the
                            // cursor moves to the end.
                            int decimals = s.length() - 1 - s.toString().indexOf(".");
                            // Only two or more digits after the point trigger the cut, so "12.3"
                            // passes unchanged.
                            if (decimals > 1) {
                                s = s.toString().subSequence(0,
                                        s.toString().indexOf(".") + 2);
                                mTvXiaoFei.setText(s);
                                mTvXiaoFei.setSelection(s.length());
                            }
                        }
                        /**
                         * 判断文字是否以是"."开头 ,"."开头的前一位加"0"
                         */
                        if (s.toString().trim().substring(0).equals(".")) {
                            // A text of only "." becomes "0." and the cursor goes after the point,
                            // at index 2.
                            s = "0" + s;
                            mTvXiaoFei.setText(s);
                            mTvXiaoFei.setSelection(2);
                        }
                        /**
                         * 判断第一个是否以"0"开头，跟在"0"后的数字必须是"."
                         */
                        if (s.toString().startsWith("0")
                                && s.toString().trim().length() > 1) {
                            // A leading "0" must be followed by ".", so "05" is cut back to "0".
                            if (!s.toString().substring(1, 2).equals(".")) {
                                /**
                                 * 设置只保留0的一位
                                 */
                                mTvXiaoFei.setText(s.subSequence(0, 1));
                                // The return skips the total update in this pass. The setText just
                                // above has already run the watcher again with "0", and that run
                                // updates the total.
                                mTvXiaoFei.setSelection(1);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Clearing the field runs the watcher again with empty text, which parses
                        // as 0.
                        mTvXiaoFei.setText("");
                        e.printStackTrace();
                    }
                    // Reads the field itself, not s, so any capping or trimming done by setText
                    // above is in the parsed tip.
                    double tip = Double.parseDouble(TextUtils.isEmpty(mTvXiaoFei.getText().toString()) ? "0" : mTvXiaoFei.getText().toString());
                    mTip = tip;
                    // The service charge is fixed at 0 here, so the charge row always shows
                    // "0.0元".
                    double serviceMoney = 0;
                    mTvPlatformServiceCharge.setText(serviceMoney + "元");
                    // The total is formatted to one decimal: base plus tip, plus insurance only
                    // when isGuZhu. For a base of 100, a tip of 5.5 and insurance of 2, it shows
                    // "107.5元".
                    mTvAllMoney.setText(String.format("%.1f", amount + serviceMoney + tip + (isGuZhu ? baoxian : 0)) + "元");
                    // The callback runs on every pass, including passes started by the watcher's
                    // own setText calls, so one keystroke can report more than one value.
                    if (mPayAndTipCallBack != null) {
                        mPayAndTipCallBack.tipMoney(tip);
                    }
                }

                /**
                 * 输入结束状态
                 */
                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Tips can be entered when isGuZhu and the status is "30"; meter unit 3 below can also
            // allow them.
            boolean canInputTips = false;
            if (isGuZhu && orderDetailBean.getStatus().equals("30")) {
                canInputTips = true;
            }
            // Sets the quantity text by meter unit: days or hours default to 1 when null, and unit
            // 3 always shows "x1". Any other unit leaves mTvBuyNum as the last bind left it.
            switch (orderDetailBean.getMeterUnit()) {
                case 1://天
                    mTvBuyNum.setText("x" + ((orderDetailBean.getWorkDays() == null) ? "1" : (orderDetailBean.getWorkDays() + "")));
                    break;
                case 2://小时
                    mTvBuyNum.setText("x" + ((orderDetailBean.getWorkHours() == null) ? "1" : (orderDetailBean.getWorkHours() + "")));
                    break;
                case 3://件
                    // For unit 3, when isGuZhu, tips also become editable if the status is "58" or
                    // if any entry in buttonBeen has operate status code 60.
                    if (!canInputTips) {
                        if (isGuZhu && orderDetailBean.getStatus().equals("58")) {
                            canInputTips = true;
                        } else if (isGuZhu) {
                            if (buttonBeen != null && buttonBeen.size() > 0) {
                                for (ButtonBean buttonBean : buttonBeen) {
                                    if (buttonBean.getOperateStatusCode() == 60) {
                                        canInputTips = true;
                                    }
                                }
                            }
                        }
                    }
                    mTvBuyNum.setText("x1");
                    break;
            }
            // The isGuZhu branch shows the service and insurance rows and adds insurance into the
            // total.
            if (isGuZhu) {
                if (canInputTips) {
                    // Enabled only when one of the status or button rules above allowed tip input.
                    mTvXiaoFei.setEnabled(true);
                    // Setting the text here fires the watcher added above, because the watcher is
                    // attached before this step. It re-sets the current tip, so the tip loaded from
                    // the order or passed through setmTip is kept and reported through tipMoney.
                    mTvXiaoFei.setText("" + mTip);
                    // The grey background marks the field as editable; the disabled path removes
                    // the background instead.
                    mTvXiaoFei.setBackgroundResource(R.drawable.bg_edit_grey);
                } else {
                    mTvXiaoFei.setEnabled(false);
                    mTvXiaoFei.setBackgroundDrawable(null);
                }
                mRlServiceAmount.setVisibility(VISIBLE);
                mRlInsuranceAmount.setVisibility(VISIBLE);
                mTvYuJiAllMoney.setText("支出:");
                // The service charge is again fixed at 0, matching the watcher.
                double serviceMoney = 0;
                mTvPlatformServiceCharge.setText(serviceMoney + "元");
                // This total is written after the watcher pass set off by the setText above, so it
                // replaces the watcher's one-decimal text with the plain double, for example 100 +
                // 5.5 + 2 gives "107.5元".
                allMoney = amount + mTip + serviceMoney + baoxian;
                mTvAllMoney.setText(allMoney + "元");
                mTvLocation.setVisibility(VISIBLE);
                // A null or empty location shows as empty text.
                mTvLocation.setText(TextUtils.isEmpty(orderDetailBean.getLocation()) ? "" : orderDetailBean.getLocation());
                mRlNeedPeoNum.setVisibility(VISIBLE);
                // A null recruit number shows "0人".
                mTvNeedPeoNum.setText(orderDetailBean.getRecruitNumber() == null ? "0人" : orderDetailBean.getRecruitNumber() + "人");
            } else {
                // Without isGuZhu the service and insurance rows are hidden, the tip field is
                // read-only, and the total is base plus mTip, which may still hold the order's
                // tip.
                mRlServiceAmount.setVisibility(GONE);
                mTvXiaoFei.setEnabled(false);
                mTvXiaoFei.setBackgroundDrawable(null);
                mRlInsuranceAmount.setVisibility(GONE);
                mTvYuJiAllMoney.setText("收入:");
                allMoney = amount + mTip;
                mTvAllMoney.setText(allMoney + "元");
            }
        }
    }

    /**
     * Callback for taps on the order tracking text; it receives the tapped view.
     */
    public interface OnClickOrderTrackingListener {
        void OnClickOrderTracking(View v);
    }

    /**
     * Stores the callback; the watcher reads it on each pass.
     */
    public void setPayAndTipCallBack(PayAndTipCallBack payAndTipCallBack) {
        mPayAndTipCallBack = payAndTipCallBack;
    }

    /**
     * tipMoney receives every tip value parsed from the editable field, including the value set
     * during binding.
     */
    public interface PayAndTipCallBack {
        public void tipMoney(double money);
    }

    /**
     * Binds the odd-job model. A finishing Activity is checked before the null bean. The job info
     * and the person objects used by the chosen branch are dereferenced without checks, and
     * getAgent is always read when isGuZhu is false.
     */
    public void setEmployeeDetailsData(final OddJobOrderDetailsBean oddJobOrderDetailsBean, final boolean isGuZhu) {
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        if (oddJobOrderDetailsBean == null) {
            return;
        }
        // As in the other binder, the listeners below capture the parameter and its bean, not this
        // field.
        this.isGuZhu = isGuZhu;
        mTvStatus.setText(oddJobOrderDetailsBean.getStatus_text());
        // The badge is shown only for the exact string "1"; null or any other value hides it.
        if ("1".equals(oddJobOrderDetailsBean.getJob_info().getIs_buy_insurance())) {
            mIvInsurance.setVisibility(VISIBLE);
        } else {
            mIvInsurance.setVisibility(GONE);
        }

        // With isGuZhu there are three layouts: no agent shows the employee alone. An agent with
        // an empty user id shows the employee with the employer as a second row. An agent with a
        // user id shows the agent with the employee as a second row.
        if (isGuZhu) {
            if (oddJobOrderDetailsBean.getIs_agent() == 1) {
                // An empty agent user id picks the layout with the employee in the main row and
                // the employer below.
                if (TextUtils.isEmpty(oddJobOrderDetailsBean.getAgent().getUserid())) {
                    mLlHaveAgent.setVisibility(VISIBLE);
                    mTvFollowInfo.setVisibility(VISIBLE);
                    mViewFollowInfo.setVisibility(GONE);
                    mLlContactEmployer.setVisibility(VISIBLE);

                    // The headings name the employee above and the employer below;
                    // mTvSendMessageEmployer is not changed in this case.
                    mTvFollowInfo.setText("雇员");
                    mTvSendMessage.setText("联系雇员");
                    mTvFollowInfoEmployer.setText("雇主");

                    // Credit is shown with the prefix "诚信值 " followed by the raw value.
                    mTvCreditCount.setText("诚信值 " + oddJobOrderDetailsBean.getEmployee().getCredit());
                    mTvName.setText(TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployee().getNickname()) ? oddJobOrderDetailsBean.getEmployee().getName() : oddJobOrderDetailsBean.getEmployee().getNickname());
                    Glide.with(getContext()).load(oddJobOrderDetailsBean.getEmployee().getAvatarpath()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into(mIvHead);
                    // Every profile click sends the user id, client type and isfrom "inviting" to
                    // DetailedInfoActivity.
                    mIvHead.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", oddJobOrderDetailsBean.getEmployee().getUserid());
                            bundle.putString("clienttype", oddJobOrderDetailsBean.getEmployee_client_type());
                            bundle.putString("isfrom", "inviting");
                            ActivityNavigator.navigator().navigateTo(
                                    DetailedInfoActivity.class, bundle);
                        }
                    });

                    mLlSendMessage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HXOperationHelper.getInstance(getContext().getApplicationContext()).goToChatActivity(
                                    oddJobOrderDetailsBean.getEmployee().getUserid(),
                                    TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployee().getNickname()) ? oddJobOrderDetailsBean.getEmployee().getName() : oddJobOrderDetailsBean.getEmployee().getNickname(),
                                    oddJobOrderDetailsBean.getEmployee().getAvatarpath());

                        }
                    });
                    // Calls go through the action sheet in call(), using this person's id, phone,
                    // name, avatar and client type.
                    mLlCallPhone.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call(oddJobOrderDetailsBean.getEmployee().getUserid(),
                                    oddJobOrderDetailsBean.getEmployee().getPhone(),
                                    TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployee().getNickname()) ? oddJobOrderDetailsBean.getEmployee().getName() : oddJobOrderDetailsBean.getEmployee().getNickname(),
                                    oddJobOrderDetailsBean.getEmployee().getAvatarpath(),
                                    oddJobOrderDetailsBean.getEmployee_client_type());
                        }
                    });

                    // The employer's avatar goes into the second row's image view.
                    Glide.with(getContext()).load(oddJobOrderDetailsBean.getEmployer().getAvatarpath()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into(mIvHeadEmployer);
                    mIvHeadEmployer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", oddJobOrderDetailsBean.getEmployer().getUserid());
                            bundle.putString("clienttype", oddJobOrderDetailsBean.getEmployer_client_type());
                            bundle.putString("isfrom", "inviting");
                            ActivityNavigator.navigator().navigateTo(
                                    DetailedInfoActivity.class, bundle);
                        }
                    });
                    mTvNameEmployer.setText(TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployer().getNickname()) ? oddJobOrderDetailsBean.getEmployer().getName() : oddJobOrderDetailsBean.getEmployer().getNickname());
                    mTvCreditCountEmployer.setText("诚信值 " + oddJobOrderDetailsBean.getEmployer().getCredit());
                    mLlSendMessageEmployer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HXOperationHelper.getInstance(getContext().getApplicationContext()).goToChatActivity(
                                    oddJobOrderDetailsBean.getEmployer().getUserid(),
                                    TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployer().getNickname()) ? oddJobOrderDetailsBean.getEmployer().getName() : oddJobOrderDetailsBean.getEmployer().getNickname(),
                                    oddJobOrderDetailsBean.getEmployer().getAvatarpath());
                        }
                    });

                    mLlCallPhoneEmployer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call(oddJobOrderDetailsBean.getEmployer().getUserid(),
                                    oddJobOrderDetailsBean.getEmployer().getPhone(),
                                    TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployer().getNickname()) ? oddJobOrderDetailsBean.getEmployer().getName() : oddJobOrderDetailsBean.getEmployer().getNickname(),
                                    oddJobOrderDetailsBean.getEmployer().getAvatarpath(),
                                    oddJobOrderDetailsBean.getEmployer_client_type());
                        }
                    });
                } else {
                    // An agent with a user id: the agent takes the main row and the employee the
                    // second, and the second row's contact buttons are hidden.
                    mLlHaveAgent.setVisibility(VISIBLE);
                    mTvFollowInfo.setVisibility(VISIBLE);
                    mViewFollowInfo.setVisibility(GONE);
                    mLlContactEmployer.setVisibility(GONE);

                    mTvFollowInfo.setText("代理商");
                    mTvFollowInfoEmployer.setText("雇员");

                    mTvSendMessage.setText("联系代理商");
                    mTvSendMessageEmployer.setText("联系雇员");


                    mTvCreditCount.setText("诚信值 " + oddJobOrderDetailsBean.getAgent().getCredit());
                    mTvName.setText(TextUtils.isEmpty(oddJobOrderDetailsBean.getAgent().getNickname()) ? oddJobOrderDetailsBean.getAgent().getName() : oddJobOrderDetailsBean.getAgent().getNickname());
                    Glide.with(getContext()).load(oddJobOrderDetailsBean.getAgent().getAvatarpath()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into(mIvHead);
                    mIvHead.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", oddJobOrderDetailsBean.getAgent().getUserid());
                            bundle.putString("clienttype", oddJobOrderDetailsBean.getAgent_client_type());
                            bundle.putString("isfrom", "inviting");
                            ActivityNavigator.navigator().navigateTo(
                                    DetailedInfoActivity.class, bundle);
                        }
                    });

                    mLlSendMessage.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HXOperationHelper.getInstance(getContext().getApplicationContext()).goToChatActivity(
                                    oddJobOrderDetailsBean.getAgent().getUserid(),
                                    TextUtils.isEmpty(oddJobOrderDetailsBean.getAgent().getNickname()) ? oddJobOrderDetailsBean.getAgent().getName() : oddJobOrderDetailsBean.getAgent().getNickname(),
                                    oddJobOrderDetailsBean.getAgent().getAvatarpath());
                        }
                    });
                    mLlCallPhone.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Calls to the agent pass the fixed client type "1", while the agent's
                            // profile click uses getAgent_client_type.
                            call(oddJobOrderDetailsBean.getAgent().getUserid(),
                                    oddJobOrderDetailsBean.getAgent().getPhone(),
                                    TextUtils.isEmpty(oddJobOrderDetailsBean.getAgent().getNickname()) ? oddJobOrderDetailsBean.getAgent().getName() : oddJobOrderDetailsBean.getAgent().getNickname(),
                                    oddJobOrderDetailsBean.getAgent().getAvatarpath(),
                                    "1");
                        }
                    });
                    // The second row here shows the employee, with the same click and call wiring
                    // as the employee row in the branch above.
                    Glide.with(getContext()).load(oddJobOrderDetailsBean.getEmployee().getAvatarpath()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into(mIvHeadEmployer);
                    mIvHeadEmployer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", oddJobOrderDetailsBean.getEmployee().getUserid());
                            bundle.putString("clienttype", oddJobOrderDetailsBean.getEmployee_client_type());
                            bundle.putString("isfrom", "inviting");
                            ActivityNavigator.navigator().navigateTo(
                                    DetailedInfoActivity.class, bundle);
                        }
                    });
                    mTvNameEmployer.setText(TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployee().getNickname()) ? oddJobOrderDetailsBean.getEmployee().getName() : oddJobOrderDetailsBean.getEmployee().getNickname());
                    mTvCreditCountEmployer.setText("诚信值 " + oddJobOrderDetailsBean.getEmployee().getCredit());
                    mLlSendMessageEmployer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HXOperationHelper.getInstance(getContext().getApplicationContext()).goToChatActivity(oddJobOrderDetailsBean.getEmployee().getUserid(),
                                    TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployee().getNickname()) ? oddJobOrderDetailsBean.getEmployee().getName() : oddJobOrderDetailsBean.getEmployee().getNickname(),
                                    oddJobOrderDetailsBean.getEmployee().getAvatarpath());
                        }
                    });

                    mLlCallPhoneEmployer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            call(oddJobOrderDetailsBean.getEmployee().getUserid(),
                                    oddJobOrderDetailsBean.getEmployee().getPhone(),
                                    TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployee().getNickname()) ? oddJobOrderDetailsBean.getEmployee().getName() : oddJobOrderDetailsBean.getEmployee().getNickname(),
                                    oddJobOrderDetailsBean.getEmployee().getAvatarpath(),
                                    oddJobOrderDetailsBean.getEmployee_client_type());
                        }
                    });
                }
            } else {
                // No agent: only the employee row is shown and the follow info heading is hidden.
                mLlHaveAgent.setVisibility(GONE);
                mTvFollowInfo.setVisibility(GONE);
                mViewFollowInfo.setVisibility(VISIBLE);
                mTvSendMessage.setText("联系雇员");

                mTvCreditCount.setText("诚信值 " + oddJobOrderDetailsBean.getEmployee().getCredit());
                mTvName.setText(TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployee().getNickname()) ? oddJobOrderDetailsBean.getEmployee().getName() : oddJobOrderDetailsBean.getEmployee().getNickname());
                Glide.with(getContext()).load(oddJobOrderDetailsBean.getEmployee().getAvatarpath()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into(mIvHead);
                mIvHead.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", oddJobOrderDetailsBean.getEmployee().getUserid());
                        bundle.putString("clienttype", oddJobOrderDetailsBean.getEmployee_client_type());
                        bundle.putString("isfrom", "inviting");
                        ActivityNavigator.navigator().navigateTo(
                                DetailedInfoActivity.class, bundle);
                    }
                });

                mLlSendMessage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HXOperationHelper.getInstance(getContext().getApplicationContext()).goToChatActivity(
                                oddJobOrderDetailsBean.getEmployee().getUserid(),
                                TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployee().getNickname()) ? oddJobOrderDetailsBean.getEmployee().getName() : oddJobOrderDetailsBean.getEmployee().getNickname(),
                                oddJobOrderDetailsBean.getEmployee().getAvatarpath());
                    }
                });
                mLlCallPhone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call(oddJobOrderDetailsBean.getEmployee().getUserid(),
                                oddJobOrderDetailsBean.getEmployee().getPhone(),
                                TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployee().getNickname()) ? oddJobOrderDetailsBean.getEmployee().getName() : oddJobOrderDetailsBean.getEmployee().getNickname(),
                                oddJobOrderDetailsBean.getEmployee().getAvatarpath(),
                                oddJobOrderDetailsBean.getEmployee_client_type());
                    }
                });
            }
        } else {
            // Without isGuZhu, the agent's user id alone picks the layout: empty shows only the
            // employer, otherwise the agent above the employer.
            if (TextUtils.isEmpty(oddJobOrderDetailsBean.getAgent().getUserid())) {
                mLlHaveAgent.setVisibility(GONE);
                mTvFollowInfo.setVisibility(GONE);
                mViewFollowInfo.setVisibility(VISIBLE);

                mTvSendMessage.setText("联系雇主");

                mTvCreditCount.setText("诚信值 " + oddJobOrderDetailsBean.getEmployer().getCredit());
                mTvName.setText(TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployer().getNickname()) ? oddJobOrderDetailsBean.getEmployer().getName() : oddJobOrderDetailsBean.getEmployer().getNickname());
                Glide.with(getContext()).load(oddJobOrderDetailsBean.getEmployer().getAvatarpath()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into(mIvHead);
                mIvHead.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", oddJobOrderDetailsBean.getEmployer().getUserid());
                        bundle.putString("clienttype", oddJobOrderDetailsBean.getEmployer_client_type());
                        bundle.putString("isfrom", "inviting");
                        ActivityNavigator.navigator().navigateTo(
                                DetailedInfoActivity.class, bundle);
                    }
                });

                mLlSendMessage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HXOperationHelper.getInstance(getContext().getApplicationContext()).goToChatActivity(
                                oddJobOrderDetailsBean.getEmployer().getUserid(),
                                TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployer().getNickname()) ? oddJobOrderDetailsBean.getEmployer().getName() : oddJobOrderDetailsBean.getEmployer().getNickname(),
                                oddJobOrderDetailsBean.getEmployer().getAvatarpath());
                    }
                });
                mLlCallPhone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call(oddJobOrderDetailsBean.getEmployer().getUserid(),
                                oddJobOrderDetailsBean.getEmployer().getPhone(),
                                TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployer().getNickname()) ? oddJobOrderDetailsBean.getEmployer().getName() : oddJobOrderDetailsBean.getEmployer().getNickname(),
                                oddJobOrderDetailsBean.getEmployer().getAvatarpath(),
                                oddJobOrderDetailsBean.getEmployer_client_type());
                    }
                });
            } else {
                // The agent is in the main row and the employer in the second. As with the isGuZhu
                // agent case, mLlContactEmployer is hidden.
                mLlHaveAgent.setVisibility(VISIBLE);
                mTvFollowInfo.setVisibility(VISIBLE);
                mViewFollowInfo.setVisibility(GONE);
                mLlContactEmployer.setVisibility(GONE);
                mTvFollowInfo.setText("代理商");
                mTvSendMessage.setText("联系代理商");
                mTvFollowInfoEmployer.setText("雇主");

                mTvCreditCount.setText("诚信值 " + oddJobOrderDetailsBean.getAgent().getCredit());
                mTvName.setText(TextUtils.isEmpty(oddJobOrderDetailsBean.getAgent().getNickname()) ? oddJobOrderDetailsBean.getAgent().getName()
                        : oddJobOrderDetailsBean.getAgent().getNickname());
                Glide.with(getContext()).load(oddJobOrderDetailsBean.getAgent().getAvatarpath()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into(mIvHead);
                mIvHead.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", oddJobOrderDetailsBean.getAgent().getUserid());
                        bundle.putString("clienttype", oddJobOrderDetailsBean.getAgent_client_type());
                        bundle.putString("isfrom", "inviting");
                        ActivityNavigator.navigator().navigateTo(
                                DetailedInfoActivity.class, bundle);
                    }
                });

                mLlSendMessage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HXOperationHelper.getInstance(getContext().getApplicationContext()).goToChatActivity(
                                oddJobOrderDetailsBean.getAgent().getUserid(),
                                TextUtils.isEmpty(oddJobOrderDetailsBean.getAgent().getNickname()) ? oddJobOrderDetailsBean.getAgent().getName() : oddJobOrderDetailsBean.getAgent().getNickname(),
                                oddJobOrderDetailsBean.getAgent().getAvatarpath());
                    }
                });
                mLlCallPhone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fixed client type "1" is used for the agent call here too.
                        call(oddJobOrderDetailsBean.getAgent().getUserid(),
                                oddJobOrderDetailsBean.getAgent().getPhone(),
                                TextUtils.isEmpty(oddJobOrderDetailsBean.getAgent().getNickname()) ? oddJobOrderDetailsBean.getAgent().getName() : oddJobOrderDetailsBean.getAgent().getNickname(),
                                oddJobOrderDetailsBean.getAgent().getAvatarpath(),
                                "1");
                    }
                });
                // The employer's avatar, name, credit, chat and call fill the second row.
                Glide.with(getContext()).load(oddJobOrderDetailsBean.getEmployer().getAvatarpath()).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into(mIvHeadEmployer);
                mIvHeadEmployer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", oddJobOrderDetailsBean.getEmployer().getUserid());
                        bundle.putString("clienttype", oddJobOrderDetailsBean.getEmployer_client_type());
                        bundle.putString("isfrom", "inviting");
                        ActivityNavigator.navigator().navigateTo(
                                DetailedInfoActivity.class, bundle);
                    }
                });
                mTvNameEmployer.setText(TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployer().getNickname()) ? oddJobOrderDetailsBean.getEmployer().getName() : oddJobOrderDetailsBean.getEmployer().getNickname());
                mTvCreditCountEmployer.setText("诚信值 " + oddJobOrderDetailsBean.getEmployer().getCredit());
                mLlSendMessageEmployer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HXOperationHelper.getInstance(getContext().getApplicationContext()).goToChatActivity(
                                oddJobOrderDetailsBean.getEmployer().getUserid(),
                                TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployer().getNickname()) ? oddJobOrderDetailsBean.getEmployer().getName() : oddJobOrderDetailsBean.getEmployer().getNickname(),
                                oddJobOrderDetailsBean.getEmployer().getAvatarpath());
                    }
                });

                mLlCallPhoneEmployer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call(oddJobOrderDetailsBean.getEmployer().getUserid(),
                                oddJobOrderDetailsBean.getEmployer().getPhone(),
                                TextUtils.isEmpty(oddJobOrderDetailsBean.getEmployer().getNickname()) ? oddJobOrderDetailsBean.getEmployer().getName() : oddJobOrderDetailsBean.getEmployer().getNickname(),
                                oddJobOrderDetailsBean.getEmployer().getAvatarpath(),
                                oddJobOrderDetailsBean.getEmployer_client_type());
                    }
                });
            }
        }

        // Any nonzero farmers-insurance value shows the badge; this runs after the person
        // branches, for every layout.
        if (oddJobOrderDetailsBean.getIs_farmers_insurance() == 0) {
            mInsurance.setVisibility(GONE);
        } else {
            mInsurance.setVisibility(VISIBLE);
        }

        mTvTitle.setText(oddJobOrderDetailsBean.getJob_info().getTask_title());
        // The order number shown is the bean's id with the "订单编号:" prefix.
        mTvBusinessNumber.setText("订单编号:" + oddJobOrderDetailsBean.getId());

        // The address row is hidden when the address is empty. The old address text stays in its
        // view but cannot be seen.
        if (TextUtils.isEmpty(oddJobOrderDetailsBean.getWork_address())) {
            mRlAddress.setVisibility(GONE);
        } else {
            mRlAddress.setVisibility(VISIBLE);
            mTvWorkAddress.setText(oddJobOrderDetailsBean.getWork_address());
        }

        // The cost type must not be null, since a switch on a null String throws. Values other
        // than "1", "2" and "3" leave the type text from the previous bind.
        switch (oddJobOrderDetailsBean.getJob_info().getCost_accounting_type()) {
            case "1":
                mTvOrderType.setText("计时");
                break;
            case "2":
                mTvOrderType.setText("计件");
                break;
            case "3":
                mTvOrderType.setText("计时+计件");
                break;
        }

        String time = "";
        // 有排班按时间段显示，无则按开始日期 - 结束日期显示
        if ((oddJobOrderDetailsBean.getSchedules() != null) && (oddJobOrderDetailsBean.getSchedules().size() > 0)) {
            // Uses only the first schedule entry: the start date with "-" changed to "." followed
            // by that entry's start and end times.
            time = oddJobOrderDetailsBean.getStart_date().replaceAll("-", ".") + " " + oddJobOrderDetailsBean.getSchedules().get(0).getStart_time() + "-" + oddJobOrderDetailsBean.getSchedules().get(0).getEnd_time();
        } else {
            // Without schedules the range is the start and end dates, each with "-" changed to
            // ".".
            time = oddJobOrderDetailsBean.getStart_date().replaceAll("-", ".") + " - " + oddJobOrderDetailsBean.getEnd_date().replaceAll("-", ".");
        }

        mTvWorkTime.setText(time);
        // The create time is shown exactly as the bean gives it, with no formatting.
        mTvCreateTime.setText("创建时间:" + oddJobOrderDetailsBean.getCreate_time());


        // The price goes into mTvUnit as HTML, with the amount in large red text followed by the
        // unit name. Type "3" shows the wage part and then the commission part.
        switch (oddJobOrderDetailsBean.getJob_info().getCost_accounting_type()) {
            case "1":
                mTvUnit.setText(Html.fromHtml("<font color='#e91717'><big>" + oddJobOrderDetailsBean.getJob_info().getPrice_wage() + "</big></font>" + oddJobOrderDetailsBean.getJob_info().getJob_meter_unit_wage_name()));
                break;
            case "2":
                mTvUnit.setText(Html.fromHtml("<font color='#e91717'><big>" + oddJobOrderDetailsBean.getJob_info().getPrice_commission() + "</big></font>" + oddJobOrderDetailsBean.getJob_info().getJob_meter_unit_commission_name()));
                break;
            case "3":
                mTvUnit.setText(Html.fromHtml("<font color='#e91717'><big>" + oddJobOrderDetailsBean.getJob_info().getPrice_wage() + "</big></font>" + oddJobOrderDetailsBean.getJob_info().getJob_meter_unit_wage_name() + "<font color='#e91717'><big> " + oddJobOrderDetailsBean.getJob_info().getPrice_commission() + "</big></font>" + oddJobOrderDetailsBean.getJob_info().getJob_meter_unit_commission_name()));
                break;
        }
        // 志愿义工且价格为0时，显示岗位类型名称

        if ("志愿义工".equals(oddJobOrderDetailsBean.getJob_info().getPost_type_name()) && (Double.parseDouble(TextUtils.isEmpty(oddJobOrderDetailsBean.getJob_info().getPrice_wage()) ? "0" : oddJobOrderDetailsBean.getJob_info().getPrice_wage()) + Double.parseDouble(TextUtils.isEmpty(oddJobOrderDetailsBean.getJob_info().getPrice_commission()) ? "0" : oddJobOrderDetailsBean.getJob_info().getPrice_commission()) == 0)) {
            // Empty price strings count as 0 in the check above, and a non-numeric price would
            // throw there. When both sum to 0 for "志愿义工", the type name replaces the price text
            // set just above.
            mTvUnit.setText(oddJobOrderDetailsBean.getJob_info().getPost_type_name());
        }

        // With isGuZhu, the service and insurance rows are shown but both amounts are fixed at
        // "0元". The tip field is neither enabled nor disabled here, so it keeps whatever state an
        // earlier bind left.
        if (isGuZhu) {
            mRlServiceAmount.setVisibility(VISIBLE);
            mRlInsuranceAmount.setVisibility(VISIBLE);
            mTvYuJiAllMoney.setText("支出:");
            mTvPlatformServiceCharge.setText("0元");
            mTvAllMoney.setText("0元");
            mRlNeedPeoNum.setVisibility(VISIBLE);
            // An empty remaining recruit count shows "0人"; otherwise the count gets the "人"
            // suffix.
            mTvNeedPeoNum.setText(TextUtils.isEmpty(oddJobOrderDetailsBean.getJob_info().getSurplus_recruit_number()) ? "0人" : oddJobOrderDetailsBean.getJob_info().getSurplus_recruit_number() + "人");

        } else {
            // Without isGuZhu the extra money rows are hidden, the tip field is made read-only and
            // the total shows "0元".
            mRlServiceAmount.setVisibility(GONE);
            mTvXiaoFei.setEnabled(false);
            mTvXiaoFei.setBackgroundDrawable(null);
            mRlInsuranceAmount.setVisibility(GONE);
            mTvYuJiAllMoney.setText("收入:");
            mTvAllMoney.setText("0元");
        }
    }
}
