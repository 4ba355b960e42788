/*
 * Lets the user split a job's original timed pay (price) and piece pay (commission) into an own
 * share, an employee share and a remaining pool. onCreate binds the views, attaches the listeners
 * and then loads the original amounts from the job bean. Four text watchers keep each pool label
 * equal to the original amount minus the own and employee amounts, never below 0. The confirm
 * button checks all four inputs and hands the own amounts and pool amounts to the registered
 * OnConfirmOnClickListener. The dialog does not close itself on confirm.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.home.model.OddJobListBean;

public class AgentOrderShareJishijianDialog extends Dialog {
    private TextView tv_title, tv_price, tv_price_unit, tv_commission, tv_commission_unit;
    private EditText et_own_price, et_own_commission, et_employee_price, et_employee_commission;
    private TextView tv_own_price_unit, tv_own_commission_unit;
    private TextView tv_employee_price_unit, tv_employee_commission_unit;
    private TextView tv_price_zone, tv_price_zone_unit, tv_commission_zone, tv_commission_zone_unit;
    private TextView tv_confirm;
    private LinearLayout ll_close;

    /**
     * Source of the title, amounts and unit names; when null, initData fills nothing and price and
     * commission stay 0.
     */
    private OddJobListBean.ListBean oddJobListBean;

    private Context mContext;
    /**
     * Stays null when the bean is null; confirm only calls the listener when this equals "3".
     */
    private String cost_accounting_type;
    /**
     * Original timed pay as a whole number, set only in initData for type "3"; every watcher and
     * every confirm check measures against it.
     */
    private int price;
    /**
     * Original piece pay, loaded the same way as price and used by the commission watchers and
     * checks.
     */
    private int commission;

    public AgentOrderShareJishijianDialog(@NonNull Context context, OddJobListBean.ListBean oddJobListBean) {
        // The context is kept so confirm can show toasts; the bean is only read later, in
        // initData.
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.oddJobListBean = oddJobListBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agent_ordershare_jishijian);
        // Both a touch outside the dialog and the back key close it without any callback.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // initView has to run first, because initListener and initData use the view fields it
        // assigns.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        //关闭
        ll_close = findViewById(R.id.ll_close);
        //标题
        tv_title = findViewById(R.id.tv_title);
        //原计时报酬
        tv_price = findViewById(R.id.tv_price);
        //原计时报酬单位
        tv_price_unit = findViewById(R.id.tv_price_unit);
        //原计件报酬
        tv_commission = findViewById(R.id.tv_commission);
        //原计件报酬单位
        tv_commission_unit = findViewById(R.id.tv_commission_unit);

        //自己赚取计时金额
        et_own_price = findViewById(R.id.et_own_price);
        //自己赚取计时金额单位
        tv_own_price_unit = findViewById(R.id.tv_own_price_unit);
        //自己赚取计件金额
        et_own_commission = findViewById(R.id.et_own_commission);
        //自己赚取计件金额单位
        tv_own_commission_unit = findViewById(R.id.tv_own_commission_unit);

        //雇员报酬计时金额
        et_employee_price = findViewById(R.id.et_employee_price);
        //雇员报酬计时金额单位
        tv_employee_price_unit = findViewById(R.id.tv_employee_price_unit);
        //雇员报酬计件金额
        et_employee_commission = findViewById(R.id.et_employee_commission);
        //雇员报酬计件金额单位
        tv_employee_commission_unit = findViewById(R.id.tv_employee_commission_unit);

        //赏金池计时报酬金额
        tv_price_zone = findViewById(R.id.tv_price_zone);
        //赏金池计时报酬金额单位
        tv_price_zone_unit = findViewById(R.id.tv_price_zone_unit);
        //赏金池计件报酬金额
        tv_commission_zone = findViewById(R.id.tv_commission_zone);
        //赏金池计件报酬金额单位
        tv_commission_zone_unit = findViewById(R.id.tv_commission_zone_unit);

        //确认
        tv_confirm = findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses; the confirm listener is not told.
                dismiss();
            }
        });

        et_own_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String own_price_str = et_own_price.getText().toString();
                String employ_price_str = et_employee_price.getText().toString();
                int own_price;
                if (TextUtils.isEmpty(own_price_str)) {
                    own_price = 0;
                } else {
                    own_price = Integer.valueOf(own_price_str);
                }

                int employ_price;
                if (TextUtils.isEmpty(employ_price_str)) {
                    employ_price = 0;
                } else {
                    employ_price = Integer.valueOf(employ_price_str);
                }
                tv_price_zone.setText((price - own_price - employ_price >= 0 ? price - own_price - employ_price : 0) + "");
            }
        });

        // Same calculation as the own-price watcher, so the pool updates whichever of the two
        // timed fields changes.
        et_employee_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String own_price_str = et_own_price.getText().toString();
                String employ_price_str = et_employee_price.getText().toString();
                int own_price;
                if (TextUtils.isEmpty(own_price_str)) {
                    own_price = 0;
                } else {
                    own_price = Integer.valueOf(own_price_str);
                }

                int employ_price;
                if (TextUtils.isEmpty(employ_price_str)) {
                    employ_price = 0;
                } else {
                    employ_price = Integer.valueOf(employ_price_str);
                }
                tv_price_zone.setText((price - own_price - employ_price >= 0 ? price - own_price - employ_price : 0) + "");
            }
        });

        // Commission version of the pool update: commission minus own minus employee commission,
        // floored at 0.
        et_own_commission.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String own_commission_str = et_own_commission.getText().toString();
                String employ_commission_str = et_employee_commission.getText().toString();
                int own_commission;
                if (TextUtils.isEmpty(own_commission_str)) {
                    own_commission = 0;
                } else {
                    own_commission = Integer.valueOf(own_commission_str);
                }

                int employ_commission;
                if (TextUtils.isEmpty(employ_commission_str)) {
                    employ_commission = 0;
                } else {
                    employ_commission = Integer.valueOf(employ_commission_str);
                }
                tv_commission_zone.setText((commission - own_commission - employ_commission >= 0 ? commission - own_commission - employ_commission : 0) + "");
            }
        });

        // Mirrors the own-commission watcher so the commission pool updates from either field.
        et_employee_commission.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String own_commission_str = et_own_commission.getText().toString();
                String employ_commission_str = et_employee_commission.getText().toString();
                int own_commission;
                if (TextUtils.isEmpty(own_commission_str)) {
                    own_commission = 0;
                } else {
                    own_commission = Integer.valueOf(own_commission_str);
                }

                int employ_commission;
                if (TextUtils.isEmpty(employ_commission_str)) {
                    employ_commission = 0;
                } else {
                    employ_commission = Integer.valueOf(employ_commission_str);
                }
                tv_commission_zone.setText((commission - own_commission - employ_commission >= 0 ? commission - own_commission - employ_commission : 0) + "");
            }
        });


        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, confirm does nothing at all, not even the checks
                // below.
                if (mOnConfirmOnClickListener != null) {

                    // Empty fields are parsed as 0 here only so the comparisons below can run;
                    // emptiness is checked again to pick the right message.
                    int own_price;
                    if (TextUtils.isEmpty(et_own_price.getText().toString())) {
                        own_price = 0;
                    } else {
                        own_price = Integer.valueOf(et_own_price.getText().toString());
                    }

                    int employee_price;
                    if (TextUtils.isEmpty(et_employee_price.getText().toString())) {
                        employee_price = 0;
                    } else {
                        employee_price = Integer.valueOf(et_employee_price.getText().toString());
                    }

                    int own_commission;
                    if (TextUtils.isEmpty(et_own_commission.getText().toString())) {
                        own_commission = 0;
                    } else {
                        own_commission = Integer.valueOf(et_own_commission.getText().toString());
                    }
                    int employee_commission;
                    if (TextUtils.isEmpty(et_employee_commission.getText().toString())) {
                        employee_commission = 0;
                    } else {
                        employee_commission = Integer.valueOf(et_employee_commission.getText().toString());
                    }

                    // The checks run in this order, and the first one that fails shows one long
                    // toast and stops, so the user fixes one problem at a time.
                    if (TextUtils.isEmpty(et_own_price.getText().toString())) {
                        ToastUtils.showLong(mContext, "请输入我要赚取计时金额");
                    } else if (own_price > price * 0.6) {
                        ToastUtils.showLong(mContext, "我要赚取计时金额与推荐奖计时金额之和不能超过原计时报酬的60%");
                    } else if (TextUtils.isEmpty(et_own_commission.getText().toString())) {
                        ToastUtils.showLong(mContext, "请输入我要赚取计件金额");
                    } else if (own_commission > commission * 0.6) {
                        ToastUtils.showLong(mContext, "我要赚取计件金额与推荐奖计件金额之和不能超过原计件报酬的60%");
                    } else if (TextUtils.isEmpty(et_employee_price.getText().toString())) {
                        ToastUtils.showLong(mContext, "请输入雇员报酬计时金额");
                    } else if (employee_price > price) {
                        ToastUtils.showLong(mContext, "雇员计时报酬不能超过原计时报酬");
                    } else if (employee_price < price * 0.4) {
                        ToastUtils.showLong(mContext, "雇员计时报酬不能低于原计时报酬的40%");
                    } else if (own_price + employee_price > price) {
                        ToastUtils.showLong(mContext, "我要赚取计时金额与雇员计时报酬之和不能超过原计时报酬");
                    } else if (TextUtils.isEmpty(et_employee_commission.getText().toString())) {
                        ToastUtils.showLong(mContext, "请输入雇员报酬计件金额");
                    } else if (employee_commission > commission) {
                        ToastUtils.showLong(mContext, "雇员计件报酬不能超过原计件报酬");
                    } else if (employee_commission < commission * 0.4) {
                        ToastUtils.showLong(mContext, "雇员计件报酬不能低于原计件报酬的40%");
                    } else if (own_commission + employee_commission > commission) {
                        ToastUtils.showLong(mContext, "我要赚取计件金额与雇员计件报酬之和不能超过原计件报酬");
                    } else {

                        // The pools are read back from the labels the watchers filled, not
                        // recomputed. Once the checks pass, own plus employee is at most the
                        // original, so each label holds the exact remainder, for example 100 - 30
                        // - 50 = 20.
                        int price_zone, commission_zone;
                        if (TextUtils.isEmpty(tv_price_zone.getText().toString())) {
                            price_zone = 0;
                        } else {
                            price_zone = Integer.valueOf(tv_price_zone.getText().toString());
                        }
                        if (TextUtils.isEmpty(tv_commission_zone.getText().toString())) {
                            commission_zone = 0;
                        } else {
                            commission_zone = Integer.valueOf(tv_commission_zone.getText().toString());
                        }
                        // For any other type, valid input passes every check, yet nothing is sent.
                        if ("3".equals(cost_accounting_type)) {
                            // Only the own amounts and the pool amounts are passed on; the
                            // employee amounts are not.
                            mOnConfirmOnClickListener.OnClick(v, own_price, price_zone, own_commission, commission_zone);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        // If the bean is null, the title, amounts and unit labels keep whatever the layout holds.
        if (oddJobListBean != null) {
            //标题
            tv_title.setText(oddJobListBean.getTask_title());
            //计价方式
            cost_accounting_type = oddJobListBean.getCost_accounting_type();
            // An empty price string becomes 0. Otherwise the text must parse with Integer.valueOf,
            // which throws on text such as "12.5".
            if ("3".equals(cost_accounting_type)) {
                //计时报酬
                price = TextUtils.isEmpty(oddJobListBean.getPrice_wage()) ? 0 : Integer.valueOf(oddJobListBean.getPrice_wage());
                //计件报酬
                commission = TextUtils.isEmpty(oddJobListBean.getPrice_commission()) ? 0 : Integer.valueOf(oddJobListBean.getPrice_commission());

                // The labels that follow show the original amounts, and each unit label takes the
                // bean's wage or commission unit name; the pool units get a "/人" suffix.
                tv_price_zone = findViewById(R.id.tv_price_zone);
                tv_price_zone_unit = findViewById(R.id.tv_price_zone_unit);
                tv_commission_zone = findViewById(R.id.tv_commission_zone);
                tv_commission_zone_unit = findViewById(R.id.tv_commission_zone_unit);
                //原计时报酬
                tv_price.setText(price + "");
                //原计时报酬单位
                tv_price_unit.setText(oddJobListBean.getJob_meter_unit_wage_name());
                //原计件报酬
                tv_commission.setText(commission + "");
                //原计件报酬单位
                tv_commission_unit.setText(oddJobListBean.getJob_meter_unit_commission_name());

                //我要赚取计时金额
                tv_own_price_unit.setText(oddJobListBean.getJob_meter_unit_wage_name());
                //我要赚取计件金额
                tv_own_commission_unit.setText(oddJobListBean.getJob_meter_unit_commission_name());
                //雇员报酬-计时
                tv_employee_price_unit.setText(oddJobListBean.getJob_meter_unit_wage_name());
                //雇员报酬-计件
                tv_employee_commission_unit.setText(oddJobListBean.getJob_meter_unit_commission_name());
                //赏金池计时
                tv_price_zone_unit.setText(oddJobListBean.getJob_meter_unit_wage_name() + "/人");
                //赏金池计件
                tv_commission_zone_unit.setText(oddJobListBean.getJob_meter_unit_commission_name() + "/人");
            }
        }
    }


    /**
     * Read at click time, so it can be set before or after the dialog is shown.
     */
    private OnConfirmOnClickListener mOnConfirmOnClickListener;

    public interface OnConfirmOnClickListener {
        /**
         * Receives the confirm view, the own timed amount, the timed pool, the own piece amount
         * and the piece pool, in that order.
         */
        void OnClick(View view, int ownPrice, int priceZone, int ownCommission, int commissionZone);
    }

    public void setOnConfirmOnClickListener(OnConfirmOnClickListener listener) {
        this.mOnConfirmOnClickListener = listener;
    }
}
