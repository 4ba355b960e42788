/*
 * Binds job-application items as rows of people in a load-more RecyclerView. Each row shows the
 * status text, employee name, an optional task title, an icon chosen by the item's character code,
 * call buttons and dynamic action buttons. The string given to setStatus switches the row between
 * two call buttons and shows or hides the task title, so it must be set before rows are bound. A
 * call tap goes through call, whose action sheet either opens CallPhoneActivity after the
 * CALL_PHONE permission is granted, or fetches the employee's number through a lazily built view
 * model and dials it with callPhone(String). Button clicks go out with the row position.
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
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.sys.SystemUtil;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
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

public class HavePeopleOrderAdapter extends BaseLoadMoreHeaderAdapter<JobApplyMessageListBean.ListBean> {
    /**
     * Null until setOnButtonClickLintener is called; while it is null, button clicks are ignored.
     */
    private OnButtonClickLintener onButtonClickLintener;
    private Context context;
    /**
     * Built on the first direct-call choice and reused for every later lookup.
     */
    private GetPhoneByUserIdViewModel mGetPhoneByUserIdViewModel;
    /**
     * Only emptiness matters: any non-empty value shows the task title and uses tv_call_phone1,
     * while null or empty hides the title and uses tv_call_phone. A change affects only rows bound
     * afterwards, not rows already on screen.
     */
    private String status;

    public HavePeopleOrderAdapter(Context context, RecyclerView recyclerView, List<JobApplyMessageListBean.ListBean> data, int layoutId) {
        super(context, recyclerView, data, layoutId);

        this.context = context;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Requires an Activity context for RxPermissions, otherwise nothing happens. The caller passes
     * the employee id as touserid.
     */
    private void callPhone(final String touserid, final String username, final String logo, final String toclienttype) {
        if (context instanceof Activity) {
            RxPermissions rxPermissions = new RxPermissions((Activity) context);
            // A true permission result starts CallPhoneActivity with the callee's id, name, logo
            // and client type; false only shows a toast asking for the call permission.
            rxPermissions.request(android.Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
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

    /**
     * Shows an action sheet titled with the employee's name: item 0 is the anonymous route and
     * item 1 is the direct route through a phone lookup. Nothing happens without an Activity
     * context.
     */
    private void call(final String userid, final String name, final String logo, final String toclienttype) {
        if (context instanceof Activity) {
            final AlertView alertView = new AlertView("呼叫 " + name, null, "取消", null, new String[]{"匿名拨打", "直接拨打"}, context, AlertView.Style.ActionSheet, new com.lanvovia.appdlg.user.view.OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        callPhone(userid, name, logo, toclienttype);
                    } else if (position == 1) {
                        // Created once, so the presenters below stay bound to this adapter's
                        // context for every later lookup.
                        if (mGetPhoneByUserIdViewModel == null) {
                            mGetPhoneByUserIdViewModel = new GetPhoneByUserIdViewModel(context, new BasePresenter() {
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
                                    // No toast for empty messages or the login-failed message;
                                    // with no network, the text shown becomes the network-error
                                    // message.
                                    if (!TextUtils.isEmpty(msg) && !"登录失败".equals(msg)) {
                                        if (!SystemUtil.isNetworkAvailable(context)) {
                                            msg = "网络异常";
                                        }
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void logInError() {

                                }
                            }, new GetPhoneByUserIdPresenter() {
                                @Override
                                public void getPhoneByUserId(GetPhoneByUserIdBean getPhoneByUserIdBean) {
                                    // The looked-up number is dialed directly, without showing it
                                    // first.
                                    callPhone(getPhoneByUserIdBean.getPhone());
                                }
                            });
                        }
                        // The request is asynchronous; the number comes back in getPhoneByUserId
                        // above.
                        mGetPhoneByUserIdViewModel.getPhoneByUserId(userid, toclienttype);
                    }
                }
            });

            // The sheet is shown 100 ms later on the main thread, after the current click has been
            // handled.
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
     * Dials a raw number for the direct-call branch, and only when the context is an Activity.
     */
    private void callPhone(String phone) {
        if (context instanceof Activity) {
            SystemUtil.callPhone((Activity) context, phone);
        }
    }

    /**
     * Rebinds every view and listener on each call because holders are reused. Content is read
     * here without a null check, so each item must carry content.
     */
    @Override
    public void convert(Context ctx, RecyclerView.ViewHolder holder, final int position, final JobApplyMessageListBean.ListBean getMessageListBean) {
        if (holder instanceof BaseViewHolder) {
            HavePeopleButtonView buttonView = (HavePeopleButtonView) ((BaseViewHolder) holder).getView(R.id.button_view);
            // The sizing arguments for the button strip are fixed literals; clicks report the
            // position captured at this bind.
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
            ((BaseViewHolder) holder).setText(R.id.statusText, getMessageListBean.getStatus_text());
            ((BaseViewHolder) holder).setText(R.id.tv_name, getMessageListBean.getContent().getEmployeename());

            if (!TextUtils.isEmpty(status)) {
                ((BaseViewHolder) holder).setVisible(R.id.tv_task_title, true);
                ((BaseViewHolder) holder).setText(R.id.tv_task_title, getMessageListBean.getContent().getJobname());
            } else {
                ((BaseViewHolder) holder).setVisible(R.id.tv_task_title, false);
            }

            ((BaseViewHolder) holder).setOnClickListener(R.id.tv_call_phone, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both call buttons start the same call with the employee's id and name, an
                    // empty logo and the employee's client type; they differ only in which one is
                    // visible.
                    call(getMessageListBean.getContent().getEmployeeid(), getMessageListBean.getContent().getEmployeename(), "", getMessageListBean.getContent().getEmployeeidclienttype());
                }
            });
            ((BaseViewHolder) holder).setOnClickListener(R.id.tv_call_phone1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call(getMessageListBean.getContent().getEmployeeid(), getMessageListBean.getContent().getEmployeename(), "", getMessageListBean.getContent().getEmployeeidclienttype());
                }
            });

            ((BaseViewHolder) holder).setVisible(R.id.tv_call_phone, false);
            ((BaseViewHolder) holder).setVisible(R.id.tv_call_phone1, false);

            // Example: status 1 after setStatus("x") shows tv_call_phone1, status 1 with no status
            // string shows tv_call_phone, and status 2 or 3 shows neither.
            switch (getMessageListBean.getStatus()) {
                case 0:
                case 1:
                    //status 非空时显示 tv_call_phone1，否则显示 tv_call_phone
                    if (!TextUtils.isEmpty(status)) {
                        ((BaseViewHolder) holder).setVisible(R.id.tv_call_phone1, true);
                        ((BaseViewHolder) holder).setVisible(R.id.tv_call_phone, false);
                    } else {
                        ((BaseViewHolder) holder).setVisible(R.id.tv_call_phone1, false);
                        ((BaseViewHolder) holder).setVisible(R.id.tv_call_phone, true);
                    }
                    break;
                case 2:
                case 3:
                    ((BaseViewHolder) holder).setVisible(R.id.tv_call_phone, false);
                    ((BaseViewHolder) holder).setVisible(R.id.tv_call_phone1, false);
                    break;
            }

            String character = getMessageListBean.getCharacter();
            // Codes "0" to "4" each select one mipmap. Any other non-empty code keeps the view
            // visible but sets no image, so the view keeps whatever image it already had.
            if (!TextUtils.isEmpty(character)) {
                ((BaseViewHolder) holder).setVisible(R.id.iv_shu, true);
                switch (character) {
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

            ((BaseViewHolder) holder).setOnClickListener(R.id.tv_task_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // isComeFrom is 1 here, against 4 in the odd-join adapter. The title is
                    // visible only when status is non-empty, so this link can be tapped only then.
                    intent.putExtra("isComeFrom", 1);
                    intent.putExtra("id", getMessageListBean.getJob_id());
                    ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent);
                }
            });
            ((BaseViewHolder) holder).setOnClickListener(R.id.iv_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Opens the employee's profile with the user id, client type and the fixed
                    // isfrom value "inviting", passed as a Bundle rather than as Intent extras.
                    bundle.putString("userId", getMessageListBean.getContent().getEmployeeid());
                    bundle.putString("clienttype", getMessageListBean.getContent().getEmployeeidclienttype());
                    bundle.putString("isfrom", "inviting");
                    ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
                }
            });
        }

    }

    /**
     * Replaces any earlier listener; HavePeopleOddJoinAdapter accepts this same interface type.
     */
    public void setOnButtonClickLintener(OnButtonClickLintener lintener) {
        this.onButtonClickLintener = lintener;
    }

    /**
     * Receives the clicked button bean and the adapter position of its row at bind time.
     */
    public interface OnButtonClickLintener {
        void onButtonClick(JobApplyMessageListBean.ListBean.ButtonsBean o, int position);
    }
}
