/*
 * Shows a full-screen popup with three amounts and reports a tap on its payment view to a
 * registered listener, while a tap on the close area dismisses it. The constructor inflates the
 * layout, finds the views, wires the payment click, configures the window and then wires the close
 * click through initListener. Callers fill the texts with setmTvPayment and register a listener
 * with setOnPaymentListener, in either order, because the click handler reads the listener field
 * only when the tap happens.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvovia.appdlg.R;

public class EmployeeAttendanceMoneyPop extends PopupWindow {


    private TextView mTvPayment;
    private Context context;
    private LinearLayout mLlClose;
    private View mMenuView;
    private TextView mTvTotalfee;
    private TextView mTvPaltincome;
    private TextView mTvPayableAmount;
    /**
     * Null until setOnPaymentListener is called; the payment click handler checks for null, so
     * taps before registration do nothing.
     */
    private onPaymentListener mOnPaymentListener;

    public EmployeeAttendanceMoneyPop(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_employee_attendance_money, null);
        mLlClose = ((LinearLayout) mMenuView.findViewById(R.id.ll_close));
        mTvPayment = ((TextView) mMenuView.findViewById(R.id.tv_payment));
        mTvTotalfee = ((TextView) mMenuView.findViewById(R.id.tv_totalfee));
        mTvPaltincome = ((TextView) mMenuView.findViewById(R.id.tv_paltincome));
        mTvPayableAmount = ((TextView) mMenuView.findViewById(R.id.tv_payable_amount));
        mTvPayment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mOnPaymentListener != null) {mOnPaymentListener.paymentOnClick();}
            }
        });
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With focus off, the popup does not take input focus from the window beneath it.
        this.setFocusable(false);
        this.setAnimationStyle(R.style.AnimBottom);
        // Integer.MIN_VALUE is 0x80000000, which as ARGB is black at alpha 0x80 (128 of 255), so
        // the full-screen backdrop behind the content is half-transparent black.
        ColorDrawable dw = new ColorDrawable(Integer.MIN_VALUE);
        this.setBackgroundDrawable(dw);
        initListener();
    }

    private void initListener() {
        mLlClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnPaymentListener(onPaymentListener mOnPaymentListener) {
        this.mOnPaymentListener = mOnPaymentListener;
    }

    /**
     * The strings are shown as given, without formatting; for example ("120", "30", "300") gives
     * "120元", "30元" and "已核算总金额: ¥300".
     */
    public void setmTvPayment(String totalfee, String paltincome, String payableAmount) {
        mTvTotalfee.setText(totalfee + "元");
        mTvPaltincome.setText(paltincome + "元");
        mTvPayableAmount.setText("已核算总金额: ¥"+payableAmount);
    }

    public interface onPaymentListener {void paymentOnClick();}
}
