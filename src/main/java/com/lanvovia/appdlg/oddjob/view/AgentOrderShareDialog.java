/*
 * Shows a share dialog for one odd-job item: the job's price and unit are filled in from the item,
 * and the user enters an "own" amount and an employee amount. Both text watchers recompute the
 * leftover amount on every edit. The confirm click checks the entries against the price and passes
 * the amounts to the registered listener. Whether they go into the wage or the commission
 * arguments depends on the item's accounting type.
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

/**
 * 分享弹框
 */
public class AgentOrderShareDialog extends Dialog {

    private Context mContext;
    private OnConfirmOnClickListener mOnConfirmOnClickListener;


    private LinearLayout ll_close;
    private TextView tv_title;
    private TextView tv_price;
    private TextView tv_price_unit;

    private EditText et_own_price;
    private EditText et_employee_price;
    private TextView tv_own_unit;
    private TextView tv_subordinate_unit;
    private TextView tv_price_zone;
    private TextView tv_price_zone_unit;
    private TextView tv_confirm;

    /**
     * Source item for title, price and unit names; when null, initData leaves every view and the
     * price at their defaults.
     */
    private OddJobListBean.ListBean oddJobListBean;

    /**
     * Base amount all checks and the leftover are measured against. initData sets it from the
     * item, and each confirm click reparses it from tv_price's text.
     */
    private int price;

    /**
     * Selects the branch: "1" is the timed case and "2" the piece case; any other value leaves
     * price at 0 and the confirm click sends nothing.
     */
    private String  cost_accounting_type;



    public AgentOrderShareDialog(@NonNull Context context,OddJobListBean.ListBean oddJobListBean) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.oddJobListBean = oddJobListBean;
    }

    /**
     * initView must run before initListener and initData, because both use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agent_ordershare_jishiorjian);
        setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        setCancelable(true);
        initView();
        initListener();
        initData();

    }

    private void initView() {

        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_unit = (TextView) findViewById(R.id.tv_price_unit);
        et_own_price = (EditText) findViewById(R.id.et_own_price);
        et_employee_price = (EditText) findViewById(R.id.et_employee_price);
        tv_own_unit = (TextView) findViewById(R.id.tv_own_unit);
        tv_subordinate_unit = (TextView) findViewById(R.id.tv_subordinate_unit);
        tv_price_zone = (TextView) findViewById(R.id.tv_price_zone);
        tv_price_zone_unit = (TextView) findViewById(R.id.tv_price_zone_unit);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);



    }

    /**
     * Wires close, the two live-leftover watchers and the confirm validation. The watchers read
     * both fields whichever one changed, so the leftover always reflects both entries.
     */
    private void initListener() {

        //关闭弹窗
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        //我要赚取金额
        et_own_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String str_own_price = et_own_price.getText().toString();
                String str_employee_price = et_employee_price.getText().toString();
                // An empty field counts as 0, so the leftover updates while the other field is
                // still blank.
                int own_price = TextUtils.isEmpty(str_own_price)?0:Integer.valueOf(str_own_price);
                int employee_price = TextUtils.isEmpty(str_employee_price)?0:Integer.valueOf(str_employee_price);
                // Leftover is price minus both entries, floored at 0. For example, price 100, own
                // 30 and employee 50 shows 20, while own 60 and employee 50 shows 0 rather than
                // -10.
                tv_price_zone.setText(""+(price-own_price-employee_price >= 0 ? price-own_price-employee_price:0));
            }
        });

        //雇员报酬
        et_employee_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str_own_price = et_own_price.getText().toString();
                String str_employee_price = et_employee_price.getText().toString();
                int own_price = TextUtils.isEmpty(str_own_price)?0:Integer.valueOf(str_own_price);
                int employee_price = TextUtils.isEmpty(str_employee_price)?0:Integer.valueOf(str_employee_price);
                tv_price_zone.setText(""+(price-own_price-employee_price >= 0 ? price-own_price-employee_price:0));
            }
        });

        tv_confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Without a registered listener the click does nothing, including no
                        // validation.
                        if(mOnConfirmOnClickListener!=null){

                            price = TextUtils.isEmpty(tv_price.getText().toString())?0:Integer.valueOf(tv_price.getText().toString());

                            //我要赚取金额(包含推荐奖金额)
                            if(TextUtils.isEmpty(et_own_price.getText().toString())){
                                ToastUtils.showLong(mContext,"请输入我要赚取金额");
                                return;
                            }
                            int own_price = TextUtils.isEmpty(et_own_price.getText().toString())?0:Integer.valueOf(et_own_price.getText().toString());
                            // Compared as a double, so price 15 allows own up to 9 and rejects 10.
                            if(own_price > (price*0.6)){
                                ToastUtils.showLong(mContext,"我要赚取金额与推荐奖金额之和不能超过原报酬的60%");
                                return;
                            }

                            //雇员报酬
                            if(TextUtils.isEmpty(et_employee_price.getText().toString())){
                                ToastUtils.showLong(mContext,"请输入雇员报酬金额");
                                return;
                            }
                            int employee_price = TextUtils.isEmpty(et_employee_price.getText().toString())?0:Integer.valueOf(et_employee_price.getText().toString());

                            // The checks run in a fixed order and stop at the first failure, each
                            // showing its own toast. With price 100, employee 120 fails here,
                            // while employee 39 fails the 40% floor.
                            if(employee_price > price){
                                ToastUtils.showLong(mContext,"雇员报酬不能超过原报酬");
                                return;
                            }
                            if(employee_price < (price*0.4)){
                                ToastUtils.showLong(mContext,"雇员报酬不能低于原报酬的40%");
                                return;
                            }
                            // The separate 60% and 40% bounds do not guarantee the sum fits. With
                            // price 100, own 60 and employee 50 pass both but fail here.
                            if(own_price + employee_price > price){
                                ToastUtils.showLong(mContext,"我要赚取金额与雇员报酬之和不能超过原报酬");
                                return;
                            }

                            //总监获得推荐奖
                            int mPrice_zone = TextUtils.isEmpty(tv_price_zone.getText().toString())?0:Integer.valueOf(tv_price_zone.getText().toString());


                            // Timed items fill the first two amount arguments and piece items the
                            // last two, with zeros in the unused pair. The dialog is not dismissed
                            // here.
                            if("1".equals(cost_accounting_type)){//计时
                                mOnConfirmOnClickListener.OnClick(v,own_price, mPrice_zone, 0,0);
                            }else if("2".equals(cost_accounting_type)){//计件
                                mOnConfirmOnClickListener.OnClick(v,0,0,own_price,mPrice_zone);
                            }


                        }

                    }
                }
        );
    }

    /**
     * Chooses the price field and unit names by accounting type. It writes price to tv_price so
     * the confirm click can reparse the same value, and appends "/人" only to the leftover's unit.
     */
    private void initData() {

        if(oddJobListBean!=null){
            tv_title.setText(oddJobListBean.getTask_title());

            cost_accounting_type = oddJobListBean.getCost_accounting_type();

            if("1".equals(cost_accounting_type)){//计时
                price = !TextUtils.isEmpty(oddJobListBean.getPrice_wage()) ? Integer.valueOf(oddJobListBean.getPrice_wage()) : 0;
                tv_price.setText(""+price);
                tv_price_unit.setText(oddJobListBean.getJob_meter_unit_wage_name());
                tv_own_unit.setText(oddJobListBean.getJob_meter_unit_wage_name());
                tv_subordinate_unit.setText(oddJobListBean.getJob_meter_unit_wage_name());
                tv_price_zone_unit.setText(oddJobListBean.getJob_meter_unit_wage_name()+"/人");

            }else if("2".equals(cost_accounting_type)){//计件
                price = !TextUtils.isEmpty(oddJobListBean.getPrice_commission()) ? Integer.valueOf(oddJobListBean.getPrice_commission()) : 0;
                tv_price.setText(""+price);
                tv_price_unit.setText(oddJobListBean.getJob_meter_unit_commission_name());
                tv_own_unit.setText(oddJobListBean.getJob_meter_unit_commission_name());
                tv_subordinate_unit.setText(oddJobListBean.getJob_meter_unit_commission_name());
                tv_price_zone_unit.setText(oddJobListBean.getJob_meter_unit_commission_name()+"/人");

            }

        }
    }


    /**
     * Must be set for the confirm button to have any effect; a later call replaces the earlier
     * listener.
     */
    public void setOnConfirmOnClickListener(OnConfirmOnClickListener listener) {
        this.mOnConfirmOnClickListener = listener;
    }

    public interface OnConfirmOnClickListener {
        /**
         * Only one pair is meaningful per call: wage arguments for timed items and commission
         * arguments for piece items, the other pair being 0.
         */
        void OnClick(View view, int wageOwnPrice, int wagePriceZone, int commissionOwnPrice,int commissionPriceZone);
    }
}
