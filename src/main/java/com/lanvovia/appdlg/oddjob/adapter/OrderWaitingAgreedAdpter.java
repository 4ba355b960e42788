/*
 * Binds rows of a load-more RecyclerView list of invitations awaiting agreement. Each row shows
 * the invitee's avatar, display name, status text, an optional element icon and a row of buttons,
 * and routes taps to the job screen, the user's profile or a phone call. A call runs from the
 * row's call link through call, which shows an action sheet, to one of two callPhone overloads.
 * The first sheet option goes straight to the permission request and call screen. The second
 * option first fetches the number through a lazily built view model, whose result reaches the
 * one-argument callPhone.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.sys.ActivityNavigator;
import com.common.sys.SystemUtil;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.oddjob.view.OrderInviteButtonView;
import com.lanvovia.appdlg.user.activity.CallPhoneActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.data.common.model.GetPhoneByUserIdBean;
import com.lanvovia.data.news.model.OrderInviteMessageListBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.common.GetPhoneByUserIdViewModel;
import com.lanvovia.viewmodel.common.presenter.GetPhoneByUserIdPresenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import rx.functions.Action1;

/**
 *
 * 待同意列表
 */

public class OrderWaitingAgreedAdpter extends BaseLoadMoreHeaderAdapter<OrderInviteMessageListBean.ListBean> {
    /**
     * Used for toasts, intents and dialogs. call and both callPhone overloads act only when it is
     * an Activity, and the job-title click reads the hosting Activity's intent through it.
     */
    private Context context;
    /**
     * Built the first time the second sheet option is used and reused for every later lookup from
     * any row, so its two presenters are created once per adapter.
     */
    private GetPhoneByUserIdViewModel mGetPhoneByUserIdViewModel;
    public OrderWaitingAgreedAdpter(Context mContext, RecyclerView recyclerView, List<OrderInviteMessageListBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
        context = mContext;

    }

    /**
     * Runs for each bound row and leaves rows not held in a BaseViewHolder untouched. Visibilities
     * below are set again on each bind because holders are recycled and would otherwise keep the
     * previous row's state.
     */
    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder viewHolder, final int position, final OrderInviteMessageListBean.ListBean listBean) {
        if (viewHolder instanceof BaseViewHolder) {
            OrderInviteButtonView buttonView = ((BaseViewHolder) viewHolder).getView(R.id.button_view);
            buttonView.setButtonParam(75,25,10);
            buttonView.setButtonListData(listBean.getButtons());
            buttonView.setButtonClickListener(new OrderInviteButtonView.onButtonClickListener() {
                @Override
                public void buttonOnClick(OrderInviteMessageListBean.ListBean.ButtonsBean bean) {
                }
            });
            // Loads the avatar URL scaled to fit 200 by 200 pixels and caches the source on disk.
            // The launcher icon shows while loading and if loading fails.
            Glide.with(mContext).load(listBean.getAvatarpath())
                    .fitCenter().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(200, 200).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)

                    .dontAnimate().into((ImageView) ((BaseViewHolder) viewHolder).getView(R.id.iv_head));
            ((BaseViewHolder) viewHolder).setText(R.id.statusText, listBean.getStatus_text());
            ((BaseViewHolder) viewHolder).setText(R.id.tv_name, TextUtils.isEmpty(listBean.getNickname()) ? listBean.getName() : listBean.getNickname());
            ((BaseViewHolder) viewHolder).setOnClickListener(R.id.tv_call_phone, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes "0" as the callee's client type, the same value the profile click
                    // sends as clienttype. The sheet title uses the nickname, or the plain name
                    // when the nickname is empty.
                    call(listBean.getUserid(), TextUtils.isEmpty(listBean.getNickname()) ? listBean.getName() : listBean.getNickname(), listBean.getAvatarpath(), "0");
                }
            });
            ((BaseViewHolder) viewHolder).setVisible(R.id.tv_call_phone, false);
            // The link was hidden just above, so only statuses 0 and 1 turn it on. For example,
            // status 2, 3 or 7 all leave it hidden.
            switch (listBean.getStatus()) {
                case 0:
                case 1:
                    ((BaseViewHolder) viewHolder).setVisible(R.id.tv_call_phone, true);
                    break;
                case 2:
                case 3:
                    ((BaseViewHolder) viewHolder).setVisible(R.id.tv_call_phone, false);
                    break;
                default:
                    break;
            }
            //0金，1木，2水，3火，4土
            String character=listBean.getCharacter();
            // A null or empty character hides the icon. A non-empty value makes it visible and
            // picks the image for "0" to "4".
            if(!TextUtils.isEmpty(character)){
                ((BaseViewHolder) viewHolder).setVisible(R.id.iv_shu, true);
                switch (character)
                {
                    case "0":
                        ((BaseViewHolder) viewHolder).setImageResource(R.id.iv_shu,R.mipmap.mine_py_jin);
                        break;
                    case "1":
                        ((BaseViewHolder) viewHolder).setImageResource(R.id.iv_shu,R.mipmap.mine_py_mu);
                        break;
                    case "2":
                        ((BaseViewHolder) viewHolder).setImageResource(R.id.iv_shu,R.mipmap.mine_py_shui);
                        break;
                    case "3":
                        ((BaseViewHolder) viewHolder).setImageResource(R.id.iv_shu,R.mipmap.mine_py_huo);
                        break;
                    case "4":
                        ((BaseViewHolder) viewHolder).setImageResource(R.id.iv_shu,R.mipmap.mine_py_tu);
                        break;
                }
            }else{
                ((BaseViewHolder) viewHolder).setVisible(R.id.iv_shu, false);
            }
            ((BaseViewHolder) viewHolder).setOnClickListener(R.id.tv_task_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives isComeFrom set to 1 together with the job id read
                    // below.
                    Intent intent = new Intent();
                    intent.putExtra("isComeFrom", 1);
                    // The rows carry no job; the invitation's job comes with the screen's intent.
                    intent.putExtra("id", ((Activity) context).getIntent().getStringExtra("jobId"));
                    ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent);

                }
            });

            ((BaseViewHolder) viewHolder).setOnClickListener(R.id.iv_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the profile of the user in the bean captured at bind time, with
                    // clienttype "0" and isfrom "inviting".
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", listBean.getUserid());
                    bundle.putString("clienttype", "0");
                    bundle.putString("isfrom", "inviting");
                    ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
                }
            });

        }
    }

    /*
    * 呼叫
    * */
    private void call(final String userid, final String name, final String logo, final String toclienttype) {
        // Without an Activity context no sheet is built and the tap has no effect.
        if (context instanceof Activity) {
            // Builds an action sheet titled with the callee's name, with a cancel entry and two
            // options. Position 0 is the first option and position 1 the second; any other
            // position falls through both checks and does nothing.
            AlertView alertView = new AlertView("呼叫 " + name, null, "取消", null,
                    new String[]{"匿名拨打", "直接拨打"}, context, AlertView.Style.ActionSheet, new com.lanvovia.appdlg.user.view.OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        callPhone(userid, name, logo, toclienttype);
                    } else if (position == 1) {
                        // The view model and its presenters are created only once. Later taps
                        // reuse it and pass only the new user id and client type.
                        if (mGetPhoneByUserIdViewModel == null)
                            mGetPhoneByUserIdViewModel = new GetPhoneByUserIdViewModel(
                                    context,
                                    new BasePresenter() {
                                        @Override
                                        public void requestStart() {

                                        }

                                        @Override
                                        public void requestComplete() {

                                        }

                                        @Override
                                        public void requestNext(String msg) {

                                        }

                                        // Shows the error as a short toast unless it is empty or
                                        // the login-failure message. When the device is offline,
                                        // the text is replaced by a fixed network-error message,
                                        // so any server message received while offline toasts the
                                        // network text instead.
                                        @Override
                                        public void requestError(String msg) {
                                            if (!TextUtils.isEmpty(msg) && !"登录失败".equals(msg)) {
                                                msg = !SystemUtil.isNetworkAvailable(context) ? "网络异常" : msg;
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void logInError() {

                                        }
                                    },
                                    new GetPhoneByUserIdPresenter() {

                                        // On success, dials the returned number through the
                                        // overload that acts only for an Activity.
                                        @Override
                                        public void getPhoneByUserId(GetPhoneByUserIdBean getPhoneByUserIdBean) {

                                            callPhone(getPhoneByUserIdBean.getPhone());
                                        }


                                    }

                            );
                        mGetPhoneByUserIdViewModel.getPhoneByUserId(userid, toclienttype);

                    }
                }
            });

            // The sheet is shown on the main thread 100 milliseconds after it is built, not at
            // once. The final copy lets the Runnable capture it.
            final AlertView finalAlertView = alertView;
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        public void run() {
                            finalAlertView.show();
                        }
                    },
                    100);

        }
    }

    /*
 * 匿名拨打
 * */
    private void callPhone(final String touserid, final String username, final String logo, final String toclienttype) {

        // Requests the CALL_PHONE permission through RxPermissions for the hosting Activity. The
        // answer arrives later in the Action1.
        if (context instanceof Activity) {
            final RxPermissions rxPermissions = new RxPermissions(((Activity) context));
            rxPermissions
                    .request(android.Manifest.permission.CALL_PHONE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // When the permission is granted, opens CallPhoneActivity with the
                            // callee's id, name, avatar URL and client type as extras. When it is
                            // refused, only a toast asking to enable the permission is shown and
                            // no call is made.
                            if (aBoolean) {
                                Intent intent = new Intent(context, CallPhoneActivity.class);
                                intent.putExtra("touserid", touserid);
                                intent.putExtra("username", username);
                                intent.putExtra("logo", logo);
                                intent.putExtra("toclienttype", toclienttype);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "请开启打电话权限", Toast.LENGTH_SHORT).show();
                            }

                        }

                    });

        }


    }

    /*
    * 直接拨打
    * */
    private void callPhone(String phone) {

        // Hands the number to SystemUtil.callPhone only when the context is an Activity; otherwise
        // the number is dropped without notice.
        if (context instanceof Activity) {
            SystemUtil.callPhone(((Activity) context), phone);
        }
    }
}
