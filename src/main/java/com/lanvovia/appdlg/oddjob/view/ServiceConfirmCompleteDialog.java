/*
 * Dialog for confirming that a service is complete. The user enters a count, and a total equal to
 * the count times the unit charge is shown in yuan and updated as they type. initView fills in the
 * price labels. initListener then seeds the count with "1", works out the first total and adds a
 * text watcher for later edits. The amount field holds the last parsed count; the watcher writes
 * it and the confirm handler sends it to the listener along with the raw text.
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
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.utils.ToastUtils;

public class ServiceConfirmCompleteDialog extends Dialog {
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private EditText edt_submit;
    private TextView tv_price;
    private TextView tv_total_price;
    private String service_charge;
    private String service_charge_meter_unit_name;
    private OnConfirmOnClickListener mOnConfirmOnClickListener;
    /**
     * The last count parsed from edt_submit, not the total price; the watcher keeps it current for
     * the confirm handler.
     */
    private int amount;

    public ServiceConfirmCompleteDialog(@NonNull Context context, String service_charge, String service_charge_meter_unit_name) {
        super(context, R.style.MyDialog);
        this.service_charge = service_charge;
        this.service_charge_meter_unit_name = service_charge_meter_unit_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_service_confirm_complete);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // initListener must run after initView, because it writes to edt_submit and
        // tv_total_price.
        initView();
        initListener();

    }

    private void initListener() {

        // The seed is set before the watcher is added, so the watcher does not fire for it; the
        // block below works out the first total itself.
        edt_submit.setText("1");

        // Always true right after the seed; with a charge of "30" the total starts at 1 × 30 =
        // "30元", replacing the text set in initView.
        if (!TextUtils.isEmpty(edt_submit.getText().toString())) {
            edt_submit.setSelection(edt_submit.getText().toString().length());
            // An empty charge counts as 0, so the total reads "0元".
            int unitPrice = TextUtils.isEmpty(service_charge)? 0: Integer.valueOf(service_charge);
            amount = Integer.valueOf(edt_submit.getText().toString());
            tv_total_price.setText((amount * unitPrice) + "元");
        }

        edt_submit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit; with count "3" and charge "30", amount becomes 3 and the
                // total shows "90元".
                if (!TextUtils.isEmpty(edt_submit.getText().toString())) {
                    int unitPrice = TextUtils.isEmpty(service_charge)?0:Integer.valueOf(service_charge);
                    amount = Integer.valueOf(edt_submit.getText().toString());
                    tv_total_price.setText((amount * unitPrice) + "元");
                } else {
                    // A cleared field shows the bare charge with "元" and no unit name, and amount
                    // keeps its previous count.
                    tv_total_price.setText(service_charge + "元");
                }
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnConfirmOnClickListener != null) {

                    // Because the watcher runs on each edit, a non-empty count text and amount
                    // match when they are sent to the listener.
                    if (TextUtils.isEmpty(edt_submit.getText().toString())) {
                        ToastUtils.showLong(getContext(), "请输入单数");
                    } else {
                        // The raw count text goes in the second argument, alongside the parsed
                        // amount.
                        mOnConfirmOnClickListener.OnClick(v, edt_submit.getText().toString(), amount);
                    }

                }
            }
        });
    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        edt_submit = (EditText) findViewById(R.id.edt_submit);
        // Both labels start with the charge and unit name; initListener overwrites the total
        // straight away.
        tv_price.setText(service_charge + service_charge_meter_unit_name);
        tv_total_price.setText(service_charge + service_charge_meter_unit_name);
    }

    public void setOnConfirmOnClickListener(OnConfirmOnClickListener mOnConfirmOnClickListener) {
        this.mOnConfirmOnClickListener = mOnConfirmOnClickListener;
    }


    public interface OnConfirmOnClickListener {
        /**
         * countText is the field's text as typed; amount is that text parsed to an int.
         */
        void OnClick(View v, String countText, int amount);
    }
}
