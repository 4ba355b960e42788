/*
 * Shows an employer's view of one odd-job order, loaded by the id passed as the "orderid" extra,
 * and routes the order's action buttons to the cancel, pay, evaluate or attendance flows. onResume
 * asks OddJobOrderDetailsViewModel for the details each time the screen returns.
 * getOddJobOrderDetailsData then caches the result in oddJobOrderDetailsBean, fills the details
 * view and rebinds the button listener. Payment runs as a chain: model.judgePwd, then getHasPwd,
 * then a confirm dialog, then AccountCorderViewModel, whose callbacks either open
 * ChooseWayToPayActivity or, on a BATCHCONFIRM code, prompt again. Sharing and payment read the
 * cached bean, so they depend on a completed details load.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.sys.ActivityNavigator;
import com.common.sys.SystemUtil;
import com.common.utils.DialogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.view.EmployeeHirerDetailsView;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.UmengSharePop;
import com.lanvovia.appdlg.wallet.activity.ChooseWayToPayActivity;
import com.lanvovia.appdlg.wallet.activity.WalletResetPwdActivity;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.model.EvaluateBean;
import com.lanvovia.data.oddjob.model.AccountCorderBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.OddJobOrderDetailsBean;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.data.wallet.model.ToPayBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.Wallet.PayPyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.PayPyViewPresenter;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.oddjob.AccountCorderViewModel;
import com.lanvovia.viewmodel.oddjob.OddJobCancelOrderViewModel;
import com.lanvovia.viewmodel.oddjob.OddJobOrderDetailsViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.AccountCorderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OddJobCancelOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OddJobOrderDetailsPresenter;

import java.util.ArrayList;

/**
 * 雇主 零工订单详情
 */

public class HirerOddJobDetailsActivity extends BaseActivity implements OddJobOrderDetailsPresenter,
        View.OnClickListener, CreateSharePresenter, OddJobCancelOrderPresenter, PayPyViewPresenter {

    private EmployeeHirerDetailsView mEmployeeHirerDetailsView;

    private OddJobOrderDetailsViewModel mOddJobOrderDetailsViewModel;

    private String orderId;

    private NewOrderButtonView mNewOrderButtonView;
    private ImageView mIvKeFu;
    private ImageView mIvShare;

    private CreateShareViewModel mCreateShareViewModel;

    /**
     * Latest details from getOddJobOrderDetailsData, null until the first load returns; the share
     * click checks it, and the payment callbacks read it when they build requests.
     */
    private OddJobOrderDetailsBean oddJobOrderDetailsBean;

    private OddJobCancelOrderViewModel mOddJobCancelOrderViewModel;

    /**
     * Created in initView so the pay button can call judgePwd; the answer is handled in getHasPwd.
     */
    private PayPyViewModel model;
    private AccountCorderViewModel mAccountCorderViewModel;

    /**
     * The alert currently referenced; each confirm replaces it, and the BATCHCONFIRM path
     * dismisses the old one before building a new one.
     */
    private AlertView alertView;

    /**
     * Code last stored by getAccountCorderCode, which requestError checks for BATCHCONFIRM.
     */
    private String mAccountCorderCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_hirer_odd_details);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the payment, evaluation or attendance screens
        // shows the updated order state and buttons.
        initNet();
    }

    private void initNet() {
        // Built once and reused for the first load, later resumes and the refresh after a cancel.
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
        dialog = DialogUtils.showLoadingDialog(mContext);
        dialog.show();

        // Read here, before onResume runs initNet, which sends this id with the details request.
        orderId = getIntent().getStringExtra("orderid");

        getToolBarHelper().setToolbarTitle("订单详情");
        mEmployeeHirerDetailsView = (EmployeeHirerDetailsView) findViewById(R.id.details_view);
        mNewOrderButtonView = (NewOrderButtonView) findViewById(R.id.order_btn);
        mIvKeFu = (ImageView) findViewById(R.id.iv_kefu);
        mIvShare = (ImageView) findViewById(R.id.iv_share);

        model = new PayPyViewModel(mContext, this);
    }

    @Override
    public void getOddJobOrderDetailsData(final OddJobOrderDetailsBean oddJobOrderDetailsBean) {
        // Cached for the share click, the share callback and the payment callbacks.
        this.oddJobOrderDetailsBean = oddJobOrderDetailsBean;

        mEmployeeHirerDetailsView.setEmployeeDetailsData(oddJobOrderDetailsBean, true);

        mNewOrderButtonView.setButtonListData(oddJobOrderDetailsBean.getButtons());

        // The listener is replaced on each load so it captures the newest bean; only buttonOnClick
        // acts, and the other two callbacks are left empty.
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
     * 按钮点击事件
     *
     * @param buttonsBean
     * @param oddJobOrderDetailsBean
     */
    private void setNewOrderButtonClick(ButtonsBean buttonsBean, final OddJobOrderDetailsBean oddJobOrderDetailsBean) {
        // Dispatches on the operate code from the button data; any code other than cancel, pay,
        // evaluate or delete falls to default and opens the attendance screen.
        switch (buttonsBean.getOperateStatusCode()) {
            case "cancel":
                alertView = new AlertView(null, "确定取消订单？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 1 is the second button, "确定"; tapping "取消" at position 0 does
                        // nothing.
                        if (position == 1) {
                            dialog = DialogUtils.showLoadingDialog(mContext);
                            // Created lazily on the first confirmed cancel; success comes back
                            // through goToOddJobCancelOrder.
                            if (mOddJobCancelOrderViewModel == null) {
                                mOddJobCancelOrderViewModel = new OddJobCancelOrderViewModel(mContext, HirerOddJobDetailsActivity.this, HirerOddJobDetailsActivity.this);
                            }
                            mOddJobCancelOrderViewModel.goToOddJobCancelOrder(oddJobOrderDetailsBean.getId());
                        }
                    }
                });

                alertView.show();
                break;
            case "pay":
                // Pay only asks whether a payment password exists; the confirm dialog and order
                // request follow in getHasPwd once the answer arrives.
                if (model != null) {
                    model.judgePwd();
                }
                break;
            case "evaluate":
                // Copies the employee's ids, avatar, names, credit and phone from the order into
                // an EvaluateBean, passed as the serializable "DetailBean" extra to
                // EvaluateHirerActivity.
                Bundle bundle = new Bundle();
                EvaluateBean mEvaluateBean = new EvaluateBean();
                mEvaluateBean.setId(oddJobOrderDetailsBean.getId());
                mEvaluateBean.setOwner(oddJobOrderDetailsBean.getEmployee_id());
                mEvaluateBean.setOwnertype(oddJobOrderDetailsBean.getEmployee_client_type());
                mEvaluateBean.setBtype("j");
                mEvaluateBean.setCtype("0");
                mEvaluateBean.setLogo(oddJobOrderDetailsBean.getEmployee().getAvatarpath());
                mEvaluateBean.setNickName(oddJobOrderDetailsBean.getEmployee().getNickname());
                mEvaluateBean.setName(oddJobOrderDetailsBean.getEmployee().getName());
                mEvaluateBean.setCreditCount(oddJobOrderDetailsBean.getEmployee().getCredit());
                mEvaluateBean.setPhone(oddJobOrderDetailsBean.getEmployee().getPhone());
                bundle.putSerializable("DetailBean", mEvaluateBean);
                ActivityNavigator.navigator().navigateTo(EvaluateHirerActivity.class, bundle);
                break;
            case "delete":
                ToastUtils.showShort(mContext, "暂时没有删除接口");
                break;
            default:
                Intent intent = new Intent();
                intent.putExtra("orderid", oddJobOrderDetailsBean.getId());
                // The schedules list is cast to ArrayList so the Intent takes it through the
                // Serializable overload of putExtra.
                intent.putExtra("jobtime", (ArrayList) oddJobOrderDetailsBean.getSchedules());
                intent.putExtra("start_date", oddJobOrderDetailsBean.getStart_date());
                intent.putExtra("end_date", oddJobOrderDetailsBean.getEnd_date());
                // The four region names are joined with no separator, so names A, B, C and D
                // become the single string ABCD.
                String address = oddJobOrderDetailsBean.getJob_info().getProvince_name() +
                        oddJobOrderDetailsBean.getJob_info().getCity_name() +
                        oddJobOrderDetailsBean.getJob_info().getArea_name() +
                        oddJobOrderDetailsBean.getJob_info().getVillage_name();
                intent.putExtra("address", address);
                ActivityNavigator.navigator().navigateTo(EmployeeAttendanceActivity.class, intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_kefu) {
            // Hands a fixed number string to SystemUtil.callPhone.
            SystemUtil.callPhone(this, "4000000000");
        } else if (i == R.id.iv_share) {
            // Sharing needs the job info from a completed details load, so the click is ignored
            // before then.
            if (oddJobOrderDetailsBean == null) {
                return;
            }
            if (mCreateShareViewModel == null) {
                mCreateShareViewModel = new CreateShareViewModel(mContext, this, this);
            }
            // Requests a share link for the job's id with type "j"; the link arrives in
            // getCreateShareLink.
            mCreateShareViewModel.getCreateShareLink(oddJobOrderDetailsBean.getJob_info().getId(), "j");
        }
    }


    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {
        // Title and description come from the cached order's job info, combined with the link from
        // the response.
        UmengSharePop.Builder(this)
                .setShareData(oddJobOrderDetailsBean.getJob_info().getTask_title(), oddJobOrderDetailsBean.getJob_info().getTask_description(), createShareBean.getSharelink(), "")
                .open();
    }

    /**
     * 取消零工订单
     *
     * @param result
     */
    @Override
    public void goToOddJobCancelOrder(String result) {
        // After a successful cancel the details are reloaded so the buttons reflect the new
        // status.
        ToastUtils.showShort(mContext, "取消成功");
        initNet();
    }

    @Override
    public void getHasPwd(SetPayPwdBean setPayPwdBean) {
        // A null or empty flag does nothing; "1" leads to the payment confirm, and any other value
        // opens WalletResetPwdActivity with "isfrist" set to "1" so a password is set first.
        String isSet = setPayPwdBean.getSet();
        if (!TextUtils.isEmpty(isSet)) {
            if ("1".equals(isSet)) {
                alertView = new AlertView(null, "确定支付订单？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 1) {
                            dialog = DialogUtils.showLoadingDialog(mContext);
                            // Built once and reused; its presenters read the activity's
                            // oddJobOrderDetailsBean field rather than a captured copy, so later
                            // attempts use the order from the most recent load.
                            if (mAccountCorderViewModel == null) {
                                mAccountCorderViewModel = new AccountCorderViewModel(mContext, new BasePresenter() {
                                    @Override
                                    public void requestStart() {

                                    }

                                    @Override
                                    public void requestComplete() {
                                        // Completion closes the loading dialog that was created
                                        // when the user confirmed.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void requestNext(String result) {

                                    }

                                    @Override
                                    public void requestError(String msg) {
                                        // A BATCHCONFIRM code from getAccountCorderCode turns the
                                        // error into a second prompt that shows the server
                                        // message; any other error goes to BaseActivity's
                                        // handling.
                                        if ("BATCHCONFIRM".equals(mAccountCorderCode)) {
                                            if (dialog != null && dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                            // The previous alert is closed so that only the new
                                            // prompt remains.
                                            if (alertView != null && alertView.isShowing()) {
                                                alertView.dismiss();
                                            }
                                            alertView = new AlertView(null, msg, null, null, new String[]{"取消", "支付"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int position) {
                                                    if (position == 1) {
                                                        // Clearing the code before the retry means the
                                                        // prompt reappears only on a fresh BATCHCONFIRM from
                                                        // this attempt.
                                                        mAccountCorderCode = null;
                                                        // The retry repeats the request with third argument
                                                        // "1" in place of the "0" used on the first attempt.
                                                        mAccountCorderViewModel.getAccountCorderData("order", oddJobOrderDetailsBean.getId(), "1");
                                                    }
                                                }
                                            });
                                            // The new prompt is shown 500 ms later, after the
                                            // dialogs above have been dismissed.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    alertView.show();
                                                }
                                            }, 500);
                                        } else {
                                            HirerOddJobDetailsActivity.super.requestError(msg);
                                        }
                                    }

                                    @Override
                                    public void logInError() {

                                    }
                                }, new AccountCorderPresenter() {
                                    @Override
                                    public void getAccountCorder(AccountCorderBean accountCorderBean) {
                                        // The view model returns order data, which is copied
                                        // into the payment bean.
                                        ToPayBean payBean = new ToPayBean();
                                        payBean.setMch_id(accountCorderBean.getAchid());
                                        payBean.setOrderid(accountCorderBean.getPaymentid());
                                        payBean.setAllmoney(accountCorderBean.getTotalfee());
                                        payBean.setBaochou(accountCorderBean.getReward());
                                        payBean.setTips(accountCorderBean.getTips());
                                        payBean.setPunishment(accountCorderBean.getPunishment());
                                        payBean.setPingtaifei(accountCorderBean.getPaltincome());
                                        payBean.setBaoxian(accountCorderBean.getInsurancefee());
                                        // The filled bean travels as the "toPayBean" extra to
                                        // ChooseWayToPayActivity.
                                        Intent intent = new Intent();
                                        intent.putExtra("toPayBean", payBean);
                                        ActivityNavigator.navigator().navigateTo(ChooseWayToPayActivity.class, intent);
                                    }

                                    @Override
                                    public void getAccountCorderCode(Object o) {
                                        mAccountCorderCode = o.toString();
                                    }
                                });
                            }
                            // Cleared before the first request so a BATCHCONFIRM left from an
                            // earlier payment cannot turn this attempt's error into the retry
                            // prompt.
                            mAccountCorderCode = null;
                            mAccountCorderViewModel.getAccountCorderData("order", oddJobOrderDetailsBean.getId(), "0");
                        }
                    }
                });
                alertView.show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("isfrist", "1");
                ActivityNavigator.navigator().navigateTo(WalletResetPwdActivity.class, intent);
            }
        }
    }
}
