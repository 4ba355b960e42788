/*
 * Dialog for cancelling a service order. It shows the unit charge with its unit name and collects
 * a whole-number amount and a cancel reason, which it hands to a confirm listener. onCreate sets
 * the layout, then initView binds the views before initListener wires the clicks, because the
 * handlers use those fields. Confirm checks its input only when a listener is set, and it does not
 * close the dialog. Closing is left to the cancel button, an outside tap or the back key.
 */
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
 * Description:服务单取消时，发表的dialog
 */

public class ServiceCancelDialog extends Dialog {

    private TextView mTvCancel;
    private TextView mTvConfirm;
    private EditText edt_submit;
    private TextView tv_price;
    private EditText edt_reason;
    /**
     * Raw strings from the caller, joined with no separator for the price label.
     */
    private String service_charge, service_charge_meter_unit_name;

    private OnConfirmOnClickListener mOnConfirmOnClickListener;

    public ServiceCancelDialog(@NonNull Context context, String service_charge, String service_charge_meter_unit_name) {
        super(context, R.style.MyDialog);
        this.service_charge = service_charge;
        this.service_charge_meter_unit_name = service_charge_meter_unit_name;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_cancel);
        // Both an outside tap and the back key close the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The order matters: initListener uses the views that initView looks up.
        initView();
        initListener();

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

                // With no listener set, tapping confirm does nothing at all, not even validation.
                if (mOnConfirmOnClickListener != null) {

                    // The amount is checked before the reason, so an empty amount is reported
                    // first and only one toast shows per tap.
                    if (TextUtils.isEmpty(edt_submit.getText().toString())) {
                        ToastUtils.showLong(getContext(), "请输入金额");
                    } else if(TextUtils.isEmpty(edt_reason.getText().toString())){
                        ToastUtils.showLong(getContext(), "请输入取消原因");
                    } else {
                        // The amount reaches the listener as an int, and the dialog stays open, so
                        // the listener decides when to close it.
                        int price = Integer.valueOf(edt_submit.getText().toString());
                        mOnConfirmOnClickListener.OnClick(v, price, edt_reason.getText().toString());
                    }

                }
            }
        });
    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tv_price = (TextView) findViewById(R.id.tv_price);
        edt_submit = (EditText) findViewById(R.id.edt_submit);
        // Plain concatenation: a charge of "50" with a unit name of "hour" shows "50hour".
        tv_price.setText(service_charge + service_charge_meter_unit_name);
        edt_reason = (EditText) findViewById(R.id.edt_reason);
    }

    public void setOnConfirmOnClickListener(OnConfirmOnClickListener mOnConfirmOnClickListener) {
        this.mOnConfirmOnClickListener = mOnConfirmOnClickListener;
    }


    public interface OnConfirmOnClickListener {
        void OnClick(View v, int price, String remark);
    }
}
