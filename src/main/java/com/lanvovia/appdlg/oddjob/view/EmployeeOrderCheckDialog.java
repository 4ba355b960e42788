/*
 * Shows a dialog in which the employee enters how many pieces are being submitted. Cancel, a tap
 * outside or the back key closes it. Confirm checks the count and hands it to the listener only
 * when it is above zero, without dismissing.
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
 * Description:雇员提交验收时, 填写本次提交件数的dialog
 * Confirm passes the entered count to the listener and leaves dismissing to it; cancel dismisses.
 */
public class EmployeeOrderCheckDialog extends Dialog {

    private TextView mTvCancel;
    private TextView mTvConfirm;
    private EditText edt_submit;
    private OnConfirmOnClickListener mOnConfirmOnClickListener;

    public EmployeeOrderCheckDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_employee_order_check);
        // A tap outside closes the dialog and discards the typed count.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
        initListener();
    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        edt_submit = (EditText) findViewById(R.id.edt_submit);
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
                // The checks run only when a listener is registered; otherwise confirm does
                // nothing, not even the toasts.
                if (mOnConfirmOnClickListener != null) {
                    String submit = edt_submit.getText().toString().trim();
                    // The field only takes digits, so an entry is a whole number; it must be at
                    // least 1, e.g. "12" is passed on as "12" and "0" is refused.
                    if (TextUtils.isEmpty(submit)) {
                        ToastUtils.showShort(getContext(), "请输入提交件数");
                    } else if (Long.parseLong(submit) <= 0) {
                        ToastUtils.showShort(getContext(), "提交件数不能为0");
                    } else {
                        // The count is parsed and turned back into a string, which drops leading
                        // zeros: "007" is passed on as "7".
                        mOnConfirmOnClickListener.OnClick(v, String.valueOf(Long.parseLong(submit)));
                    }
                }
            }
        });
    }

    public void setOnConfirmOnClickListener(OnConfirmOnClickListener listener) {
        // The listener is read on each tap, so it can be set at any time after construction.
        this.mOnConfirmOnClickListener = listener;
    }

    public interface OnConfirmOnClickListener {
        /**
         * submit is the positive count in plain decimal form, with no leading zeros.
         */
        void OnClick(View view, String submit);
    }
}
