/*
 * Shows one odd-job order to the employee and lets them act on it through buttons that the order
 * data supplies. onCreate binds the views and reads the order id from the launching intent. Every
 * onResume, and every successful action, sends a new details request, and
 * getOddJobOrderDetailsData redraws the screen from the reply. Each button code opens a confirm
 * alert, sometimes followed by a count dialog, and then calls a view model that is created on
 * first use and reports back to this activity through one of its presenter callbacks. Those
 * callbacks share the inherited loading dialog and the submit_num count, dismissing one and
 * reporting and resetting the other.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.common.sys.ActivityNavigator;
import com.common.sys.SystemUtil;
import com.common.utils.DialogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.view.EmployeeHirerDetailsView;
import com.lanvovia.appdlg.oddjob.view.EmployeeOrderCheckDialog;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.UmengSharePop;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.model.EvaluateBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.OddJobOrderDetailsBean;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.oddjob.OddJobCancelOrderViewModel;
import com.lanvovia.viewmodel.oddjob.OddJobOrderDetailsViewModel;
import com.lanvovia.viewmodel.oddjob.OrderChildSubmitViewModel;
import com.lanvovia.viewmodel.oddjob.OrderClockOutViewModel;
import com.lanvovia.viewmodel.oddjob.OrderClockinViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.OddJobCancelOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OddJobOrderDetailsPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderChildSubmitPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderClockOutPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderClockinPresenter;

/**
 * Detail screen for one odd-job order seen from the employee side. Most actions confirm first,
 * send one request, and on success reload the order so the button row matches the new state.
 */
public class EmployeeOddJobDetailsActivity extends BaseActivity implements OddJobOrderDetailsPresenter, View.OnClickListener, CreateSharePresenter, OrderClockinPresenter, OrderClockOutPresenter, OrderChildSubmitPresenter, OddJobCancelOrderPresenter {
    /**
     * Created on the first load and reused afterwards; because the activity passes itself as
     * presenter, the reply arrives in getOddJobOrderDetailsData.
     */
    private OddJobOrderDetailsViewModel mOddJobOrderDetailsViewModel;
    /**
     * Latest order from the server, replaced on every reload and null until the first reply, which
     * is why the share click checks it first.
     */
    private OddJobOrderDetailsBean oddJobOrderDetailsBean;
    private NewOrderButtonView mNewOrderButtonView;
    private EmployeeHirerDetailsView mEmployeeHirerDetailsView;
    private CreateShareViewModel mCreateShareViewModel;
    /**
     * Holds whichever confirm or result alert was built last; the result alerts' click handlers
     * dismiss themselves through this field.
     */
    private AlertView alertView;
    private OrderClockinViewModel orderClockinViewModel;
    private OrderClockOutViewModel orderClockOutViewModel;
    private OrderChildSubmitViewModel orderChildSubmitViewModel;
    private OddJobCancelOrderViewModel mOddJobCancelOrderViewModel;
    private ImageView mIvKeFu;
    private ImageView mIvShare;
    /**
     * Read once from the intent's "orderid" extra in initView; every details request sends it.
     */
    private String orderId;
    /**
     * Count the user entered in the check dialog, held as a string between sending a request and
     * its success callback so the result alert can show it; "0" means there is no count to report,
     * and both result callbacks reset it to "0".
     */
    private String submit_num = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before initView looks views up, and initView must run before
        // initListener, which attaches to the image views it found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_hirer_odd_details);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate fetches the order again each time the screen
        // returns to the foreground, for example after the evaluate screen closes, so the buttons
        // follow any change made elsewhere.
        super.onResume();
        initNet();
    }

    /**
     * The view model is created once and then reused; each call sends a fresh request for the
     * stored order id.
     */
    private void initNet() {
        if (mOddJobOrderDetailsViewModel == null) {
            mOddJobOrderDetailsViewModel = new OddJobOrderDetailsViewModel(mContext, this, this);
        }
        mOddJobOrderDetailsViewModel.OddJobOrderDetailsData(orderId);
    }

    private void initListener() {
        mIvShare.setOnClickListener(this);
        mIvKeFu.setOnClickListener(this);
    }

    private void initView() {
        // The loading dialog is kept in the inherited dialog field, which the action callbacks
        // later dismiss.
        dialog = DialogUtils.showLoadingDialog(mContext);
        dialog.show();
        orderId = getIntent().getStringExtra("orderid");
        getToolBarHelper().setToolbarTitle("订单详情");
        mEmployeeHirerDetailsView = (EmployeeHirerDetailsView) findViewById(R.id.details_view);
        mNewOrderButtonView = (NewOrderButtonView) findViewById(R.id.order_btn);
        mIvKeFu = (ImageView) findViewById(R.id.iv_kefu);
        mIvShare = (ImageView) findViewById(R.id.iv_share);

    }

    /**
     * Rebinding the click listener on every load means a button click always acts on the bean from
     * the newest reply. Only buttonOnClick forwards the click; the other two listener methods do
     * nothing on this screen.
     */
    @Override
    public void getOddJobOrderDetailsData(OddJobOrderDetailsBean oddJobOrderDetailsBean) {
        this.oddJobOrderDetailsBean = oddJobOrderDetailsBean;
        mEmployeeHirerDetailsView.setEmployeeDetailsData(oddJobOrderDetailsBean, false);
        mNewOrderButtonView.setButtonListData(oddJobOrderDetailsBean.getButtons());
        mNewOrderButtonView.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
            @Override
            public void buttOnClick(ButtonBean buttonBean) {

            }

            @Override
            public void buttonOnClick(ButtonsBean buttonsBean) {
                setNewOrderButtonClick(buttonsBean, oddJobOrderDetailsBean);
            }

            @Override
            public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean bean) {

            }
        });
    }

    /**
     * Dispatches on the button's operate status code; a code not listed here falls through without
     * any action.
     */
    private void setNewOrderButtonClick(ButtonsBean buttonsBean, OddJobOrderDetailsBean oddJobOrderDetailsBean) {

        switch (buttonsBean.getOperateStatusCode()) {
            case "evaluate":

                // Copies the order id and the employer's fields into an EvaluateBean, passes it
                // under the "DetailBean" key to EvaluateHirerActivity, and sends the fixed "j" and
                // "0" values unchanged.
                Bundle bundle = new Bundle();
                EvaluateBean bean = new EvaluateBean();
                bean.setId(oddJobOrderDetailsBean.getId());//订单Id，
                bean.setOwner(oddJobOrderDetailsBean.getEmployer_id());
                bean.setOwnertype(oddJobOrderDetailsBean.getEmployer_client_type());
                bean.setBtype("j");
                bean.setCtype("0");
                bean.setLogo(oddJobOrderDetailsBean.getEmployer().getAvatarpath());//被评价人头像
                bean.setNickName(oddJobOrderDetailsBean.getEmployer().getNickname());
                bean.setName(oddJobOrderDetailsBean.getEmployer().getName());
                bean.setCreditCount(oddJobOrderDetailsBean.getEmployer().getCredit());
                bean.setPhone(oddJobOrderDetailsBean.getEmployer().getPhone());
                bundle.putSerializable("DetailBean", bean);
                ActivityNavigator.navigator().navigateTo(EvaluateHirerActivity.class, bundle);
                break;
            case "submit"://提交验收

                alertView = new AlertView(null, "确定提交验收？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert,
                        new OnItemClickListener() {

                            @Override
                            public void onItemClick(Object o, int position) {
                                // Only position 1 sends a request; any other position sends
                                // nothing.
                                if (position == 1) {
                                    EmployeeOrderCheckDialog checkDialog = new EmployeeOrderCheckDialog(mContext);
                                    checkDialog.setOnConfirmOnClickListener(new EmployeeOrderCheckDialog.OnConfirmOnClickListener() {
                                        @Override
                                        public void OnClick(View view, String submit) {
                                            checkDialog.dismiss();
                                            // The loading dialog is replaced, so the success
                                            // callback, which dismisses whatever dialog holds,
                                            // acts on this one.
                                            dialog = DialogUtils.showLoadingDialog(mContext);
                                            if (orderChildSubmitViewModel == null) {
                                                orderChildSubmitViewModel = new OrderChildSubmitViewModel(mContext, EmployeeOddJobDetailsActivity.this, EmployeeOddJobDetailsActivity.this);
                                            }
                                            // The count is stored before the request so that
                                            // getOrderChildSubmit can report it once the request
                                            // succeeds.
                                            submit_num = submit;
                                            orderChildSubmitViewModel.goToOrderChildSubmit(oddJobOrderDetailsBean.getId(), submit);
                                        }
                                    });
                                    // job_meter_unit_commission picks the path: "1" asks for a
                                    // count and submits it, "2" submits "1" without asking, and
                                    // any other value does nothing. On the "2" path submit_num
                                    // stays "0", so no count alert follows.
                                    if ("1".equals(oddJobOrderDetailsBean.getJob_info().getJob_meter_unit_commission())) {
                                        checkDialog.show();
                                    } else if ("2".equals(oddJobOrderDetailsBean.getJob_info().getJob_meter_unit_commission())) {
                                        dialog = DialogUtils.showLoadingDialog(mContext);
                                        if (orderChildSubmitViewModel == null) {
                                            orderChildSubmitViewModel = new OrderChildSubmitViewModel(mContext, EmployeeOddJobDetailsActivity.this, EmployeeOddJobDetailsActivity.this);
                                        }
                                        orderChildSubmitViewModel.goToOrderChildSubmit(oddJobOrderDetailsBean.getId(), "1");
                                    }
                                }
                            }
                        });
                alertView.show();
                break;
            case "clockin":
                // On confirmation this sends the clock-in request, and orderClockin handles its
                // success.
                alertView = new AlertView(null, "确定开工打卡？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    dialog = DialogUtils.showLoadingDialog(mContext);
                                    if (orderClockinViewModel == null) {

                                        orderClockinViewModel = new OrderClockinViewModel(mContext, EmployeeOddJobDetailsActivity.this, EmployeeOddJobDetailsActivity.this);
                                    }
                                    orderClockinViewModel.goToOrderClockin(oddJobOrderDetailsBean.getId());
                                }
                            }
                        });
                alertView.show();
                break;
            case "clockout":
                alertView = new AlertView(null, "确定收工打卡？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    // cost_accounting_type picks the path. "1" clocks out with no
                                    // count, "2" asks for a count and sends it as a child submit,
                                    // so success lands in getOrderChildSubmit rather than
                                    // orderClockOut, and "3" asks for a count and sends it with
                                    // the clock-out itself. Any other value does nothing.
                                    if ("1".equals(oddJobOrderDetailsBean.getJob_info().getCost_accounting_type())) {
                                        dialog = DialogUtils.showLoadingDialog(mContext);
                                        if (orderClockOutViewModel == null) {
                                            orderClockOutViewModel = new OrderClockOutViewModel(mContext, EmployeeOddJobDetailsActivity.this, EmployeeOddJobDetailsActivity.this);
                                        }
                                        // The reset sends orderClockOut to its toast branch
                                        // instead of showing a count left over from an earlier
                                        // entry.
                                        submit_num = "0";
                                        orderClockOutViewModel.goToOrderClockOut(oddJobOrderDetailsBean.getId(), null);
                                    } else if ("2".equals(oddJobOrderDetailsBean.getJob_info().getCost_accounting_type())) {
                                        EmployeeOrderCheckDialog checkDialog = new EmployeeOrderCheckDialog(mContext);
                                        checkDialog.setOnConfirmOnClickListener(new EmployeeOrderCheckDialog.OnConfirmOnClickListener() {
                                            @Override
                                            public void OnClick(View view, String submit) {
                                                checkDialog.dismiss();
                                                dialog = DialogUtils.showLoadingDialog(mContext);
                                                if (orderChildSubmitViewModel == null) {
                                                    orderChildSubmitViewModel = new OrderChildSubmitViewModel(mContext, EmployeeOddJobDetailsActivity.this, EmployeeOddJobDetailsActivity.this);
                                                }
                                                submit_num = submit;
                                                orderChildSubmitViewModel.goToOrderChildSubmit(oddJobOrderDetailsBean.getId(), submit);
                                            }
                                        });
                                        checkDialog.show();
                                    } else if ("3".equals(oddJobOrderDetailsBean.getJob_info().getCost_accounting_type())) {
                                        // Same dialog as the "2" branch, but the entered count
                                        // goes to the clock-out request, so the success lands in
                                        // orderClockOut.
                                        EmployeeOrderCheckDialog checkDialog = new EmployeeOrderCheckDialog(mContext);
                                        checkDialog.setOnConfirmOnClickListener(new EmployeeOrderCheckDialog.OnConfirmOnClickListener() {
                                            @Override
                                            public void OnClick(View view, String submit) {
                                                checkDialog.dismiss();
                                                dialog = DialogUtils.showLoadingDialog(mContext);
                                                if (orderClockOutViewModel == null) {
                                                    orderClockOutViewModel = new OrderClockOutViewModel(mContext, EmployeeOddJobDetailsActivity.this, EmployeeOddJobDetailsActivity.this);
                                                }
                                                submit_num = submit;
                                                orderClockOutViewModel.goToOrderClockOut(oddJobOrderDetailsBean.getId(), submit);
                                            }
                                        });
                                        checkDialog.show();
                                    }

                                }
                            }
                        });
                alertView.show();
                break;
            case "again":

                // CLEAR_TOP together with SINGLE_TOP brings an existing HomeActivity forward and
                // removes the activities above it rather than stacking a new one; finish also
                // closes this screen.
                Intent intent = new Intent(mContext, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case "cancel":
                // On confirmation this sends the cancel request; goToOddJobCancelOrder reloads the
                // order afterwards.
                alertView = new AlertView(null, "确定取消订单？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    dialog = DialogUtils.showLoadingDialog(mContext);
                                    if (mOddJobCancelOrderViewModel == null) {
                                        mOddJobCancelOrderViewModel = new OddJobCancelOrderViewModel(mContext, EmployeeOddJobDetailsActivity.this, EmployeeOddJobDetailsActivity.this);
                                    }
                                    mOddJobCancelOrderViewModel.goToOddJobCancelOrder(oddJobOrderDetailsBean.getId());
                                }
                            }
                        });
                alertView.show();
                break;
            // The delete code only shows a short message and sends no request.
            case "delete":
                ToastUtils.showShort(mContext, "没有删除接口");
                break;


        }

    }

    @Override
    public void onClick(View v) {
        // The service icon dials a fixed number through SystemUtil. The share icon asks for a link
        // for the job's id, not the order id, with type "j".
        int id = v.getId();
        if (id == R.id.iv_kefu) {
            SystemUtil.callPhone(this, "4000000000");
        } else if (id == R.id.iv_share) {
            // Sharing needs the job info from a loaded order, so a click before the first reply
            // does nothing.
            if (oddJobOrderDetailsBean == null) {
                return;
            }
            if (mCreateShareViewModel == null) {
                mCreateShareViewModel = new CreateShareViewModel(mContext, this, this);
            }
            mCreateShareViewModel.getCreateShareLink(oddJobOrderDetailsBean.getJob_info().getId(), "j");
        }
    }

    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {
        // The popup's title and text come from the loaded job, and the link comes from the share
        // reply.
        UmengSharePop.Builder(this).setShareData(oddJobOrderDetailsBean.getJob_info().getTask_title(), oddJobOrderDetailsBean.getJob_info().getTask_description(), createShareBean.getSharelink(), "").open();
    }

    /**
     * Clock-in success dismisses the loading dialog, shows a message, and reloads so the button
     * row moves to the next step.
     */
    @Override
    public void orderClockin(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showShort(mContext, "开工打卡成功");
        initNet();
    }

    /**
     * Clock-out success shows an alert with the count when one was entered and a short message
     * otherwise. The string goes through Integer.valueOf, so "05" is shown as 5.
     */
    @Override
    public void orderClockOut(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!"0".equals(submit_num)) {
            alertView = new AlertView(null, "您已经成功提交了" + Integer.valueOf(submit_num) + "件", null, null, new String[]{"确定"}, mContext, AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                alertView.dismiss();
                            }
                        }
                    });
            alertView.show();
        } else {
            ToastUtils.showShort(mContext, "收工打卡成功");
        }
        // The count is reset and the order reloaded whichever branch ran.
        submit_num = "0";
        initNet();
    }

    /**
     * Child-submit success works like clock-out but shows no message when the count is "0", as
     * happens on the commission "2" path.
     */
    @Override
    public void getOrderChildSubmit(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (!"0".equals(submit_num)) {
            alertView = new AlertView(null, "您已经成功提交了" + Integer.valueOf(submit_num) + "件", null, null, new String[]{"确定"}, mContext, AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                alertView.dismiss();
                            }
                        }
                    });
            alertView.show();
        }
        // Reset so that a later request without a count does not repeat this count.
        submit_num = "0";
        initNet();
    }

    /**
     * Cancel success dismisses the loading dialog, confirms with a short message, and reloads so
     * the buttons match the cancelled order.
     */
    @Override
    public void goToOddJobCancelOrder(String result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        ToastUtils.showShort(mContext, "取消成功");
        initNet();
    }
}
