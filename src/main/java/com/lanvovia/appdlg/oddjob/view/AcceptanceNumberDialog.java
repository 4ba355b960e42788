/*
 * Shows a dialog in which the employer enters how many pieces passed, how many failed and why.
 * onCreate sets the layout, binds the views in initView and then wires cancel and confirm in
 * initListener. Cancel dismisses the dialog. Confirm only forwards the trimmed text of the three
 * fields to the registered listener and leaves the dialog open. Nothing here parses or checks the
 * numbers, so empty or non-numeric text reaches the listener unchanged.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvovia.appdlg.R;

/**
 * Description:雇主核算计件订单时, 填写验收通过/不通过数量的dialog
 * Confirm hands the three texts to the listener as typed; the listener checks them against the
 * submitted count and dismisses. setSubmissionCount must be called after show(), because the
 * views exist only once onCreate has run.
 */
public class AcceptanceNumberDialog extends Dialog {

    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvSubmissionCount;
    private EditText edt_through;
    private EditText edt_no_through;
    private EditText edt_no_through_why;
    private OnConfirmOnClickListener mOnConfirmOnClickListener;

    public AcceptanceNumberDialog(@NonNull Context context) {
        // R.style.MyDialog sets the window look for every instance; the content layout is set
        // later, in onCreate.
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_acceptance_number);
        // A tap outside does not close the dialog, but the back key still cancels it because
        // setCancelable is true.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // initView must run first, since initListener calls setOnClickListener on the views it
        // finds.
        initView();
        initListener();
    }

    private void initView() {
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvSubmissionCount = (TextView) findViewById(R.id.tv_submission_count);
        edt_through = (EditText) findViewById(R.id.edt_through);
        edt_no_through = (EditText) findViewById(R.id.edt_no_through);
        edt_no_through_why = (EditText) findViewById(R.id.edt_no_through_why);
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
                // With no listener registered, confirm does nothing and the dialog stays open.
                if (mOnConfirmOnClickListener != null) {
                    mOnConfirmOnClickListener.OnClick(v, edt_through.getText().toString().trim(),
                            edt_no_through.getText().toString().trim(),
                            edt_no_through_why.getText().toString().trim());
                }
            }
        });
    }

    /**
     * 验收件数, e.g. "12件"
     */
    public void setSubmissionCount(String submissionCount) {
        mTvSubmissionCount.setText("验收件数: " + submissionCount);
    }

    public void setOnConfirmOnClickListener(OnConfirmOnClickListener listener) {
        // The listener is read at tap time, so it can be set before or after show().
        this.mOnConfirmOnClickListener = listener;
    }

    public interface OnConfirmOnClickListener {
        /**
         * @param through      通过数量
         * @param noThrough    不通过数量
         * @param noThroughWhy 不通过原因
         */
        void OnClick(View view, String through, String noThrough, String noThroughWhy);
    }
}
