package com.lanvovia.appdlg.oddjob.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.utils.ToastUtils;

/**
 * Description:雇主核算一天的订单: 显示核算金额, 可填奖励、扣款和扣款原因
 * setCalculationAmount must be called after show(). Confirm passes the entries to the listener,
 * which sends them and dismisses; an empty amount is passed as "0".
 */
public class OrderCalculationAmountDialog extends Dialog {

    /**
     * The isFrom value of a tap on the confirm button.
     */
    private static final String FROM_CONFIRM = "confirm";

    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvCalculationAmount;
    private EditText edt_tip;
    private EditText edt_deductions;
    private EditText edt_deductions_why;
    private OnConfirmOnClickListener mOnConfirmOnClickListener;

    public OrderCalculationAmountDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_order_calculation_amount);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        initView();
        initListener();
    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvCalculationAmount = (TextView) findViewById(R.id.tv_calculation_amount);
        edt_tip = (EditText) findViewById(R.id.edt_tip);
        edt_deductions = (EditText) findViewById(R.id.edt_deductions);
        edt_deductions_why = (EditText) findViewById(R.id.edt_deductions_why);
    }

    private void initListener() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmOnClickListener == null) {
                    return;
                }
                String tip = amountText(edt_tip);
                String deductions = amountText(edt_deductions);
                String deductionsWhy = edt_deductions_why.getText().toString().trim();
                if (tip == null || deductions == null) {
                    ToastUtils.showShort(getContext(), "请输入正确的金额");
                } else if (Double.parseDouble(deductions) > 0 && TextUtils.isEmpty(deductionsWhy)) {
                    // A deduction must say why; the employee sees the reason on the day.
                    ToastUtils.showShort(getContext(), "请输入扣款原因");
                } else {
                    mOnConfirmOnClickListener.OnClick(v, FROM_CONFIRM, tip, deductions, deductionsWhy);
                }
            }
        });
    }

    /**
     * The amount typed in the field, "0" when empty, null when it is not a number (e.g. ".").
     */
    private String amountText(EditText editText) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return "0";
        }
        try {
            Double.parseDouble(text);
            return text;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 核算金额, e.g. "112.5元"
     */
    public void setCalculationAmount(String calculationAmount) {
        mTvCalculationAmount.setText("核算金额: " + calculationAmount);
    }

    public void setOnConfirmOnClickListener(OnConfirmOnClickListener listener) {
        this.mOnConfirmOnClickListener = listener;
    }

    public interface OnConfirmOnClickListener {
        /**
         * @param isFrom         点击来源, 确定按钮为 FROM_CONFIRM
         * @param tip            奖励金额
         * @param deductions     扣款金额
         * @param deductions_why 扣款原因
         */
        void OnClick(View view, String isFrom, String tip, String deductions, String deductions_why);
    }
}
