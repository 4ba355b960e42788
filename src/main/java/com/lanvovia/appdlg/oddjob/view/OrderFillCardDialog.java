/*
 * Shows two pairs of times from an EmployeeAttendanceChildOrderBean: the bean's own start and end
 * time, and its attendance record's start and end date-times, marking absence, early leave and
 * lateness. onCreate inflates dialog_order_fill_card, finds the six TextViews, and wires cancel to
 * dismiss and confirm to the caller's listener. setStartTimeAndEndTime must run after onCreate,
 * since the views are null before it.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.EmployeeAttendanceChildOrderBean;

public class OrderFillCardDialog extends Dialog {

  private TextView mTvCancel, mTvConfirm, mTvStartDateTime, mTvEndDateTime, mTvStartDateTimeAfter,
      mTvEndDateTimeAfter;
  private OnConfirmOnClickListener mOnConfirmOnClickListener;

  public OrderFillCardDialog(@NonNull Context context) {
    super(context, R.style.MyDialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_order_fill_card);
    // With both set, back presses and outside taps are ignored, so only the cancel button or a
    // dismiss call from code closes it.
    setCanceledOnTouchOutside(false);
    setCancelable(false);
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
        // Confirm does not dismiss; the listener must close the dialog itself if needed.
        if (mOnConfirmOnClickListener != null) {
          mOnConfirmOnClickListener.OnClick(v);
        }
      }
    });

  }

  private void initView() {
    mTvCancel = findViewById(R.id.tv_cancel);
    mTvConfirm = findViewById(R.id.tv_confirm);
    mTvStartDateTime = findViewById(R.id.tv_start_date_time);
    mTvEndDateTime = findViewById(R.id.tv_end_date_time);
    mTvStartDateTimeAfter = findViewById(R.id.tv_start_date_time_after);
    mTvEndDateTimeAfter = findViewById(R.id.tv_end_date_time_after);
  }

  public void setStartTimeAndEndTime(EmployeeAttendanceChildOrderBean bean) {
    // Missing own times fall back to 09:00 and 18:00, and missing attendance times show "无"; bean
    // and its getAttendance() must be non-null.
    mTvStartDateTimeAfter
        .setText(TextUtils.isEmpty(bean.getStart_time()) ? "09:00" : bean.getStart_time());
    mTvEndDateTimeAfter
        .setText(TextUtils.isEmpty(bean.getEnd_time()) ? "18:00" : bean.getEnd_time());
    mTvStartDateTime.setText(
        TextUtils.isEmpty(bean.getAttendance().getStart_date_time()) ? "无"
            : bean.getAttendance().getStart_date_time());
    mTvEndDateTime.setText(
        TextUtils.isEmpty(bean.getAttendance().getEnd_date_time()) ? "无"
            : bean.getAttendance().getEnd_date_time());
    // Absence is checked first, so the early-leave and late flags checked later overwrite its "无"
    // with the time plus their tag; for example, late with start "08:40" shows "08:40 迟到" in the
    // highlight color.
    if (bean.getAttendance().getIs_absenteeism() == 1) {
      mTvStartDateTime.setTextColor(Color.parseColor("#f3b764"));
      mTvStartDateTime.setText("无");
      mTvEndDateTime.setTextColor(Color.parseColor("#f3b764"));
      mTvEndDateTime.setText("无");
    }
    if (bean.getAttendance().getIs_early_leave() == 1) {
      mTvEndDateTime.setTextColor(Color.parseColor("#f3b764"));
      mTvEndDateTime.setText(
          (TextUtils.isEmpty(bean.getAttendance().getEnd_date_time()) ? "无"
              : bean.getAttendance().getEnd_date_time()) + " 早退");
    }
    if (bean.getAttendance().getIs_late() == 1) {
      mTvStartDateTime.setTextColor(Color.parseColor("#f3b764"));
      mTvStartDateTime.setText(
          (TextUtils.isEmpty(bean.getAttendance().getStart_date_time()) ? "无"
              : bean.getAttendance().getStart_date_time()) + " 迟到");
    }
  }

  public void setOnConfirmOnClickListener(OnConfirmOnClickListener listener) {
    mOnConfirmOnClickListener = listener;
  }

  public interface OnConfirmOnClickListener {

    void OnClick(View view);
  }
}
