/*
 * Binds job-application message items into a load-more RecyclerView list. For each row it fills
 * the job name, date range, price text and status, and wires the row's dynamic buttons, call
 * button and detail link. convert runs per row. The call button goes through call, whose action
 * sheet either opens CallPhoneActivity with the sender's identity once the CALL_PHONE permission
 * is granted, or looks up the sender's number through a lazily created view model and dials it
 * with callPhone(String). Dynamic button clicks go out with the row position through the listener
 * given to setOnButtonClickLintener. Every calling path needs the constructor's Context to be an
 * Activity.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.sys.SystemUtil;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.oddjob.view.HavePeopleButtonView;
import com.lanvovia.appdlg.user.activity.CallPhoneActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.data.common.model.GetPhoneByUserIdBean;
import com.lanvovia.data.news.model.JobApplyMessageListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.common.GetPhoneByUserIdViewModel;
import com.lanvovia.viewmodel.common.presenter.GetPhoneByUserIdPresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.functions.Action1;

public class HavePeopleOddJoinAdapter extends BaseLoadMoreHeaderAdapter<JobApplyMessageListBean.ListBean> {
    /**
     * Typed with the interface declared in HavePeopleOrderAdapter, so one listener implementation
     * can serve both adapters. It stays null until setOnButtonClickLintener is called, and until
     * then button clicks are ignored.
     */
    private HavePeopleOrderAdapter.OnButtonClickLintener onButtonClickLintener;
    /**
     * Created on the first direct-call choice and reused for every later lookup, so its presenter
     * callbacks keep using mContext.
     */
    private GetPhoneByUserIdViewModel mGetPhoneByUserIdViewModel;
    /**
     * Kept from the constructor; each calling path checks that it is an Activity before casting it
     * for RxPermissions or SystemUtil.callPhone.
     */
    private Context mContext;

    public HavePeopleOddJoinAdapter(Context context, RecyclerView recyclerView, List<JobApplyMessageListBean.ListBean> datas, int layoutId) {
        super(context, recyclerView, datas, layoutId);
        this.mContext = context;
    }

    /**
     * Does nothing unless the context is an Activity, because RxPermissions is built from one. The
     * call site passes the sender's user id as touserid.
     */
    private void callPhone(final String touserid, final String username, final String logo, final String toclienttype) {

        if (mContext instanceof Activity) {
            RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
            // The subscriber gets the permission result: true starts CallPhoneActivity with the
            // four extras, and false only shows a toast asking the user to allow the call
            // permission.
            rxPermissions.request(android.Manifest.permission.CALL_PHONE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                Intent intent = new Intent(mContext, CallPhoneActivity.class);
                                intent.putExtra("touserid", touserid);
                                intent.putExtra("username", username);
                                intent.putExtra("logo", logo);
                                intent.putExtra("toclienttype", toclienttype);
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }
    }

    /**
     * Builds an action sheet titled with the callee's name. Item 0 is the anonymous route through
     * callPhone with the user id, item 1 fetches the real number and dials it, and cancel does
     * nothing here. Without an Activity context no sheet is built or shown.
     */
    private void call(final String userid, final String name, final String logo, final String toclienttype) {
        if (mContext instanceof Activity) {

            final AlertView alertView = new AlertView("呼叫 " + name, null, "取消", null, new String[]{"匿名拨打", "直接拨打"}, mContext, AlertView.Style.ActionSheet, new com.lanvovia.appdlg.user.view.OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Anonymous dialing passes only the identity on to CallPhoneActivity; no
                    // number is fetched on this path.
                    if (position == 0) {
                        callPhone(userid, name, logo, toclienttype);
                    } else if (position == 1) {
                        // The view model is built once per adapter; later direct calls reuse it
                        // and only issue a new request.
                        if (mGetPhoneByUserIdViewModel == null) {
                            mGetPhoneByUserIdViewModel = new GetPhoneByUserIdViewModel(mContext, new BasePresenter() {
                                @Override
                                public void requestStart() {

                                }

                                @Override
                                public void requestComplete() {

                                }

                                @Override
                                public void requestNext(String msg) {

                                }

                                @Override
                                public void requestError(String msg) {
                                    // Empty messages and the login-failed message produce no
                                    // toast; otherwise, if the device has no network, the server
                                    // text is replaced by the network-error text.
                                    if (!TextUtils.isEmpty(msg) && !"登录失败".equals(msg)) {
                                        if (!SystemUtil.isNetworkAvailable(mContext)) {
                                            msg = "网络异常";
                                        }
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void logInError() {

                                }
                            }, new GetPhoneByUserIdPresenter() {
                                @Override
                                public void getPhoneByUserId(GetPhoneByUserIdBean getPhoneByUserIdBean) {
                                    // The looked-up number is dialed straight away through
                                    // SystemUtil and is not shown to the user first.
                                    callPhone(getPhoneByUserIdBean.getPhone());
                                }
                            });
                        }
                        // The user id and client type together select the user; the answer arrives
                        // asynchronously in getPhoneByUserId above.
                        mGetPhoneByUserIdViewModel.getPhoneByUserId(userid, toclienttype);
                    }
                }
            });

            // The sheet is shown 100 ms later on the main looper, so it appears after the current
            // click handling has returned.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertView.show();
                }
            }, 100);
        }
    }

    /**
     * Overload used by the direct-call branch: it dials a raw number, again only when the context
     * is an Activity.
     */
    private void callPhone(String phone) {
        if (mContext instanceof Activity) {
            SystemUtil.callPhone((Activity) mContext, phone);
        }
    }

    /**
     * Runs for each bound row and sets every listener again, so a recycled view never keeps the
     * handlers of the row it showed before.
     */
    @Override
    public void convert(Context ctx, RecyclerView.ViewHolder holder, final int position, final JobApplyMessageListBean.ListBean getMessageListBean) {
        if (holder instanceof BaseViewHolder) {

            // The call button is hidden for status 3 (lapsed) only.
            ((BaseViewHolder) holder).setVisible(R.id.order_callphone, getMessageListBean.getStatus() != 3);
            ((BaseViewHolder) holder).setOnClickListener(R.id.order_sendmessage, new View.OnClickListener() {
                // The send-message handler is empty, so tapping it does nothing, but it still
                // replaces any listener left from an earlier bind.
                @Override
                public void onClick(View v) {
                }
            });
            ((BaseViewHolder) holder).setOnClickListener(R.id.order_callphone, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without content there is no sender id, so the tap is ignored. Otherwise the
                    // sender's id and name and the item's client type are passed, with an empty
                    // logo.
                    if (getMessageListBean.getContent() != null) {
                        call(getMessageListBean.getContent().getSender_id(), getMessageListBean.getContent().getSender_name(), "", getMessageListBean.getSender_client_type());
                    }
                }
            });
            HavePeopleButtonView buttonView = (HavePeopleButtonView) ((BaseViewHolder) holder).getView(R.id.button_view);
            // The sizing arguments for the button strip are fixed literals; the buttons come from
            // the item, and clicks report the position captured at this bind.
            buttonView.setButtonParam(75, 25, 10);
            buttonView.setButtonListData(getMessageListBean.getButtons());
            buttonView.setButtonClickListener(new HavePeopleButtonView.onButtonClickListener() {
                @Override
                public void buttonOnClick(JobApplyMessageListBean.ListBean.ButtonsBean o) {
                    if (onButtonClickLintener != null) {
                        onButtonClickLintener.onButtonClick(o, position);
                    }
                }
            });

            if (getMessageListBean != null) {
                if (getMessageListBean.getContent() != null) {
                    ((BaseViewHolder) holder).setText(R.id.tv_order_name, getMessageListBean.getContent().getJobname());
                    // The period is shown only when both dates are non-empty. Each hyphen becomes
                    // a dot, so yyyy-MM-dd becomes yyyy.MM.dd, and the two dates are joined by " -
                    // ". If either date is missing, tv_time keeps its current text.
                    if (!TextUtils.isEmpty(getMessageListBean.getContent().getStartdate()) && !TextUtils.isEmpty(getMessageListBean.getContent().getEnddate())) {
                        ((BaseViewHolder) holder).setText(R.id.tv_time, getMessageListBean.getContent().getStartdate().replaceAll("-", ".") + " - " + getMessageListBean.getContent().getEnddate().replaceAll("-", "."));
                    }
                    String pricewage;
                    // An empty or null price counts as "0", so the volunteer checks below can
                    // match and the price part is never null when concatenated.
                    if (TextUtils.isEmpty(getMessageListBean.getContent().getPricewage())) {
                        pricewage = "0";
                    } else {
                        pricewage = getMessageListBean.getContent().getPricewage();
                    }
                    String pricecommission;
                    if (TextUtils.isEmpty(getMessageListBean.getContent().getPricecommission())) {
                        pricecommission = "0";
                    } else {
                        pricecommission = getMessageListBean.getContent().getPricecommission();
                    }
                    String job_meter_unit_wage_name = getMessageListBean.getContent().getJob_meter_unit_wage_name();
                    String job_meter_unit_commission_name = getMessageListBean.getContent().getJob_meter_unit_commission_name();
                    // cost_accounting_type chooses the price text. "1" shows the wage only, e.g.
                    // wage "120" with unit "/day" gives "120/day". "2" shows the commission only.
                    // "3" shows both separated by a space, e.g. "120/day 5/job". A zero price on
                    // the volunteer post type shows the volunteer label instead, and for "3" both
                    // prices must be zero. Other values do not touch tv_price in this bind.
                    if ("1".equals(getMessageListBean.getContent().getCost_accounting_type())) {
                        if ("0".equals(pricewage) && "志愿义工".equals(getMessageListBean.getContent().getPost_type_name())) {
                            ((BaseViewHolder) holder).setText(R.id.tv_price, "志愿义工");
                        } else {
                            ((BaseViewHolder) holder).setText(R.id.tv_price, pricewage + job_meter_unit_wage_name);
                        }
                    } else if ("2".equals(getMessageListBean.getContent().getCost_accounting_type())) {
                        if ("0".equals(pricecommission) && "志愿义工".equals(getMessageListBean.getContent().getPost_type_name())) {
                            ((BaseViewHolder) holder).setText(R.id.tv_price, "志愿义工");
                        } else {
                            ((BaseViewHolder) holder).setText(R.id.tv_price, pricecommission + job_meter_unit_commission_name);
                        }
                    } else if ("3".equals(getMessageListBean.getContent().getCost_accounting_type())) {
                        if ("0".equals(pricewage) && "0".equals(pricecommission) && "志愿义工".equals(getMessageListBean.getContent().getPost_type_name())) {
                            ((BaseViewHolder) holder).setText(R.id.tv_price, "志愿义工");
                        } else {
                            ((BaseViewHolder) holder).setText(R.id.tv_price, pricewage + job_meter_unit_wage_name + " " + pricecommission + job_meter_unit_commission_name);
                        }
                    }
                }
                ((BaseViewHolder) holder).setVisible_INVisible(R.id.tv_type, false);
                ((BaseViewHolder) holder).setVisible_INVisible(R.id.tv_insurance, false);
                ((BaseViewHolder) holder).setText(R.id.tv_status, getMessageListBean.getStatus_text());
                ((BaseViewHolder) holder).setVisible(R.id.ll_look_scheduling, false);
                ((BaseViewHolder) holder).setVisible(R.id.ll_odd_join_detail, true);

                ((BaseViewHolder) holder).setOnClickListener(R.id.ll_odd_join_detail, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Opens the job detail with isComeFrom 4 (the order adapter uses 1) and
                        // the item's job id.
                        intent.putExtra("isComeFrom", 4);
                        intent.putExtra("id", getMessageListBean.getJob_id());
                        ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent);
                    }
                });
            }


        }
    }

    /**
     * Replaces any earlier listener; passing null stops button clicks from being forwarded.
     */
    public void setOnButtonClickLintener(HavePeopleOrderAdapter.OnButtonClickLintener lintener) {
        this.onButtonClickLintener = lintener;
    }

    /**
     * Same shape as HavePeopleOrderAdapter.OnButtonClickLintener: it receives the clicked button
     * bean and the row's position at bind time.
     */
    public interface OnButtonClickLintener {
        void onButtonClick(JobApplyMessageListBean.ListBean.ButtonsBean o, int position);
    }
}
