/*
 * Lets the employee cancel an accepted order. onCreate reads the extras and then runs initView and
 * initData, which request the cancel causes and, for a broken order, the penalty. Replies arrive
 * through the presenter callbacks getDictionary and getTruskAndMoney, which fill mCauses and
 * mCancleBean. commit reads both, validates the form, asks for confirmation and only then sends
 * the cancel request. cancleOrder is the success reply; the three view models are created lazily
 * and released in onDestroy.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.utils.DialogUtils;
import com.common.utils.MD5Utils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.oddjob.model.CancleBean;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;
import com.lanvovia.viewmodel.oddjob.CancleOrderViewModel;
import com.lanvovia.viewmodel.oddjob.CancleTrucskViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.CancleOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.CancleTruskPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 雇员取消已接的订单: 选择取消原因、填写说明后取消. Extras: "businessNumber" (业务单号) and "isWY"
 * (the work has started, so cancelling breaks the order: the employee then picks the penalty,
 * trust points or a fine, and a fine needs the pay password). A successful cancel returns result
 * code RESULT_CANCELED_ORDER to the order screen.
 */
public class CancleActivity extends BaseActivity implements DictionaryPresenter, CancleTruskPresenter,
        CancleOrderPresenter, View.OnClickListener {

    /**
     * The result code the order screen reloads its buttons on.
     */
    private static final int RESULT_CANCELED_ORDER = 4001;

    private RadioGroup mRgCancelCause;
    private EditText mEdtCancelDesc;
    private LinearLayout mLlPenalty;
    private TextView mTvPenaltyTip;
    private RadioGroup mRgPenalty;
    private RadioButton mRbTrusty;
    private RadioButton mRbPayment;
    private EditText mEdtPayPwd;
    private TextView mTvCommit;
    private AlertView alertView;

    /**
     * Stays null when the intent has no extras at all, and is empty when only this extra is
     * missing; it is sent as is with both requests.
     */
    private String businessNumber;
    /**
     * Decides three things: whether the penalty section is shown, whether the penalty is fetched,
     * and whether commit demands a penalty choice.
     */
    private boolean isWY;
    /**
     * The cancel causes in the order of the radio buttons; a button's id is its index here plus 1.
     */
    private List<DictionaryBean> mCauses = new ArrayList<>();
    /**
     * The penalty the server asks for a broken order; null until it has answered.
     */
    private CancleBean mCancleBean;

    private DictionaryViewModel mDictionaryViewModel;
    private CancleTrucskViewModel mCancleTrucskViewModel;
    private CancleOrderViewModel mCancleOrderViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_cancle_order);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            businessNumber = bundle.getString("businessNumber", "");
            isWY = bundle.getBoolean("isWY", false);
        }
        initView();
        initData();
    }

    private void initView() {
        getToolBarHelper().setToolbarTitle("取消订单");
        mRgCancelCause = (RadioGroup) findViewById(R.id.rg_cancel_cause);
        mEdtCancelDesc = (EditText) findViewById(R.id.edt_cancel_desc);
        mLlPenalty = (LinearLayout) findViewById(R.id.ll_penalty);
        mTvPenaltyTip = (TextView) findViewById(R.id.tv_penalty_tip);
        mRgPenalty = (RadioGroup) findViewById(R.id.rg_penalty);
        mRbTrusty = (RadioButton) findViewById(R.id.rb_trusty);
        mRbPayment = (RadioButton) findViewById(R.id.rb_payment);
        mEdtPayPwd = (EditText) findViewById(R.id.edt_pay_pwd);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);
        mTvCommit.setOnClickListener(this);
        // The pay password is asked for only when the fine is chosen.
        mRgPenalty.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mEdtPayPwd.setVisibility(checkedId == R.id.rb_payment ? View.VISIBLE : View.GONE);
            }
        });
        // Relies on isWY having been read in onCreate before initView runs; ordinary cancels never
        // show the penalty section.
        mLlPenalty.setVisibility(isWY ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        // The null check lets initData run again without making a second view model.
        if (mDictionaryViewModel == null) {
            mDictionaryViewModel = new DictionaryViewModel(mContext, this, this);
        }
        // The dictionary type of the cancel causes; the answer comes back in getDictionary.
        mDictionaryViewModel.getDictionaryData("employee.cancel.cause", null);
        if (isWY) {
            if (mCancleTrucskViewModel == null) {
                mCancleTrucskViewModel = new CancleTrucskViewModel(mContext, this, this);
            }
            // Only a broken order asks for the penalty; the answer comes back in getTruskAndMoney.
            mCancleTrucskViewModel.getTruskAndMoney(businessNumber);
        }
    }

    @Override
    public void getDictionary(List<DictionaryBean> dictionaryBean) {
        // Clearing both the list and the buttons first makes a repeated reply replace the causes
        // instead of appending duplicates.
        mCauses.clear();
        mRgCancelCause.removeAllViews();
        mCauses.addAll(dictionaryBean);
        for (int i = 0; i < mCauses.size(); i++) {
            RadioButton radioButton = new RadioButton(mContext);
            // Ids start at 1 so that commit's minus one maps them back to indexes, e.g. the third
            // cause has id 3 and index 2.
            radioButton.setId(i + 1);
            radioButton.setText(mCauses.get(i).getDataName());
            mRgCancelCause.addView(radioButton);
        }
    }

    @Override
    public void getTruskAndMoney(List<CancleBean> cancleBeen) {
        // A null or empty reply leaves mCancleBean null, so commit keeps stopping at the
        // still-loading toast.
        if (cancleBeen != null && cancleBeen.size() > 0) {
            mCancleBean = cancleBeen.get(0);
            mTvPenaltyTip.setText("工作已经开始, 取消订单需选择惩罚扣除方式");
            // The cast truncates toward zero, e.g. 5.7 shows as 5; commit uses the same cast, so
            // the shown and sent figures agree.
            mRbTrusty.setText("扣除诚信值" + (int) mCancleBean.getCompensatoryTrusty() + "分");
            mRbPayment.setText("扣除违约金" + mCancleBean.getCompensatoryPayment() + "元");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commit) {
            commit();
        }
    }

    /**
     * Checks, first failure wins: a cause; for a broken order the penalty data, a penalty choice
     * and, for the fine, the pay password. Then asks to confirm.
     */
    private void commit() {
        // With nothing checked the group gives -1, which makes the index -2; that fails the range
        // check, as does any id past the list.
        int causeIndex = mRgCancelCause.getCheckedRadioButtonId() - 1;
        if (causeIndex < 0 || causeIndex >= mCauses.size()) {
            ToastUtils.showShort(mContext, "请选择取消原因");
            return;
        }
        // The cause's code, not its shown name, is what the server receives.
        final String cancelCause = mCauses.get(causeIndex).getDataCode();
        // The description is optional and may be sent empty.
        final String cancelDesc = mEdtCancelDesc.getText().toString().trim();
        String compensatoryPayment = null;
        String compensatoryTrusty = null;
        String payPwd = null;
        if (isWY) {
            // Without the penalty reply there is no amount to send, so the tap is refused until it
            // arrives.
            if (mCancleBean == null) {
                ToastUtils.showShort(mContext, "正在获取违约信息, 请稍候");
                return;
            }
            int penaltyId = mRgPenalty.getCheckedRadioButtonId();
            // Exactly one of the trust amount and the fine is set; the other stays null, as does
            // the password for a trust penalty.
            if (penaltyId == R.id.rb_trusty) {
                compensatoryTrusty = (int) mCancleBean.getCompensatoryTrusty() + "";
            } else if (penaltyId == R.id.rb_payment) {
                String pwd = mEdtPayPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort(mContext, "请输入支付密码");
                    return;
                }
                compensatoryPayment = mCancleBean.getCompensatoryPayment() + "";
                // Only the MD5 hash of the typed password is passed on to the request.
                payPwd = MD5Utils.MD5Encode(pwd);
            } else {
                ToastUtils.showShort(mContext, "请选择惩罚扣除方式");
                return;
            }
        }
        // Final copies so the confirm dialog's anonymous listener can read them.
        final String payment = compensatoryPayment;
        final String trusty = compensatoryTrusty;
        final String pwdMd5 = payPwd;
        // Buttons are indexed in array order, so position 1 is "确定"; position 0 sends nothing.
        alertView = new AlertView(null, "确定取消订单？", null, null, new String[]{"取消", "确定"}, mContext,
                AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 1) {
                    // Stored in the inherited dialog field so cancleOrder can dismiss it.
                    dialog = DialogUtils.showLoadingDialog(mContext);
                    if (mCancleOrderViewModel == null) {
                        mCancleOrderViewModel = new CancleOrderViewModel(mContext, CancleActivity.this, CancleActivity.this, null);
                    }
                    // The user id is read from the cache under "my_user_id"; for an ordinary
                    // cancel the penalty and password arguments are null.
                    mCancleOrderViewModel.goToCancleOrder(mACache.getAsString("my_user_id"), businessNumber,
                            cancelCause, cancelDesc, payment, trusty, isWY, pwdMd5);
                }
            }
        });
        alertView.show();
    }

    @Override
    public void cancleOrder(String cancleString) {
        // Checked because the dialog may be absent or already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showShort(mContext, "取消成功");
        // The order screen reloads its buttons on this code.
        setResult(RESULT_CANCELED_ORDER);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the view models that were actually created are released.
        if (mDictionaryViewModel != null) {
            mDictionaryViewModel.onDestroy();
        }
        if (mCancleTrucskViewModel != null) {
            mCancleTrucskViewModel.onDestroy();
        }
        if (mCancleOrderViewModel != null) {
            mCancleOrderViewModel.onDestroy();
        }
    }
}
