/*
 * Shows an employee the daily attendance of one odd-job order on a month calendar and lets them
 * act on the selected day. onCreate reads the order id and its start and end dates from the
 * intent, then asks EmployeeAttendanceViewModel for the whole list. The list callback rebuilds the
 * calendar entries and, when the selected day lies inside the order's date range, requests that
 * day's detail through EmployeeAttendanceChildOrderViewModel. The detail callback refreshes that
 * day's calendar cell and fills the detail panel and the action buttons. Button taps start
 * clock-in, clock-out, count submission or cancellation, and each success callback reloads both
 * the list and the current day.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.utils.DateUtils;
import com.common.utils.DialogUtils;
import com.common.view.SchedulingView.component.MonthView;
import com.common.view.SchedulingView.entity.CalendarInfo;
import com.common.view.SchedulingView.views.GridCalendarView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.view.DeductionsWhyPop;
import com.lanvovia.appdlg.oddjob.view.EmployeeAttendanceButtonView;
import com.lanvovia.appdlg.oddjob.view.EmployeeOrderCheckDialog;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.EmployeeAttendanceBean;
import com.lanvovia.data.oddjob.model.EmployeeAttendanceChildOrderBean;
import com.lanvovia.viewmodel.oddjob.EmployeeAttendanceChildOrderViewModel;
import com.lanvovia.viewmodel.oddjob.EmployeeAttendanceViewModel;
import com.lanvovia.viewmodel.oddjob.OddJobCancelOrderViewModel;
import com.lanvovia.viewmodel.oddjob.OrderChildSubmitViewModel;
import com.lanvovia.viewmodel.oddjob.OrderClockOutViewModel;
import com.lanvovia.viewmodel.oddjob.OrderClockinViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeAttendanceChildOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeAttendancePresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OddJobCancelOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderChildSubmitPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderClockOutPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderClockinPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 任务中_员工查看排班
 */

public class EmployeeLooksSchedulingActivity extends BaseActivity implements EmployeeAttendancePresenter
        , EmployeeAttendanceChildOrderPresenter
        , View.OnClickListener
        , EmployeeAttendanceButtonView.onButtonClickListener
        , OrderClockinPresenter
        , OrderClockOutPresenter
        , OrderChildSubmitPresenter
        , OddJobCancelOrderPresenter {
    private GridCalendarView mGridCalendarView;
    /**
     * Entries handed to the calendar grid; putCalendarInfo pairs this list with calendarInfoMap so
     * it holds at most one entry per day timestamp.
     */
    private List<CalendarInfo> calendarInfoList = new ArrayList<>();
    /**
     * Maps a day timestamp from getyyyyMMddToTimeLong to the entry currently in calendarInfoList
     * for that day, so the old entry can be found and dropped when the day is replaced.
     */
    private Map<Long, CalendarInfo> calendarInfoMap = new HashMap<>();
    /**
     * Read once from the intent and sent with every request: the list, the day detail and each
     * button action.
     */
    private String orderId;
    private EmployeeAttendanceViewModel mEmployeeAttendanceViewModel;
    /**
     * Day whose detail is requested, as a zero-padded year-month-day string. It starts as
     * DateUtils.getNowTime() and is overwritten on every calendar tap with a non-zero date, even
     * one outside the order range.
     */
    private String selectTime;
    private EmployeeAttendanceChildOrderViewModel mEmployeeAttendanceChildOrderViewModel;
    private RelativeLayout mRlServiceDetails;
    private LinearLayout mLlTime;
    private TextView mTvDeductionsWhy;
    private LinearLayout mLlClose;
    private TextView mTvStartDateTime;
    private TextView mTvEndDateTime;
    private TextView mTvChildOrderStatus;
    private TextView mTvDate;
    private TextView mTvWorkShift;
    private TextView mTvAddress;
    private RelativeLayout mRlSubmitNumber;
    private TextView mTvCalculationAmount;
    private EmployeeAttendanceButtonView mEmployeeAttendanceButtonView;
    private LinearLayout mLlIsConfirm;
    private LinearLayout mLlNoConfirm;
    private TextView mTvTip;
    private TextView mTvPunishment;
    private TextView mTvAmountPayment;
    private DeductionsWhyPop deductionsWhyPop;
    private TextView mTvAccounting;
    private TextView mTvNoAcceptanceDesc;
    private OrderClockinViewModel orderClockinViewModel;
    private OrderClockOutViewModel orderClockOutViewModel;
    private LinearLayout mLlPunishment;
    private TextView mTvTotalLength;
    private TextView mTvSubmissionCount;
    private TextView mTvSubmissionCountConfirm;
    /**
     * Set for each loaded day: the piecework submission count, or 0 when the day has no piecework.
     */
    private int submissionCount;
    /**
     * Text code from the last loaded day detail. It stays null until the first detail arrives, and
     * the clock-out branch of buttonOnClick does nothing while it is null or holds any value other
     * than 1, 2 or 3.
     */
    private String cost_accounting_type;
    private OrderChildSubmitViewModel orderChildSubmitViewModel;
    private AlertView alertView;
    private TextView mTvAcceptanceCount;
    private TextView mTvNoAcceptanceCount;
    private LinearLayout mLlNoOrAcceptanceCount;
    private TextView mTvPay;
    /**
     * Count sent with the last submission or clock-out, kept as text so the success callbacks can
     * report it. "0" means no count was entered, and both callbacks reset it to "0" after use.
     */
    private String submit_num = "0";
    private OddJobCancelOrderViewModel mOddJobCancelOrderViewModel;
    private LinearLayout mLlTip;
    /**
     * Order range bounds from the intent, compared inclusively against selectTime before a tap or
     * a list load requests a day's detail.
     */
    private String start_date;
    private String end_date;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_look_scheduling);
        // initView must run first because it reads orderId and the date range that initNet and the
        // calendar listener depend on.
        initView();
        initNet();
        initListener();
    }

    private void initView() {
        getToolBarHelper().setToolbarTitle("考勤");
        orderId = getIntent().getStringExtra("orderId");
        start_date = getIntent().getStringExtra("start_date");
        end_date = getIntent().getStringExtra("end_date");

        dialog = DialogUtils.showLoadingDialog(mContext);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mTvSubmissionCountConfirm = (TextView) findViewById(R.id.tv_submission_count_confirm);
        mLlTip = (LinearLayout) findViewById(R.id.ll_tip);
        mTvNoAcceptanceDesc = (TextView) findViewById(R.id.tv_no_acceptance_desc);
        mLlPunishment = (LinearLayout) findViewById(R.id.ll_punishment);
        mTvSubmissionCount = (TextView) findViewById(R.id.tv_submission_count);
        mTvAcceptanceCount = (TextView) findViewById(R.id.tv_acceptance_count);
        mTvNoAcceptanceCount = (TextView) findViewById(R.id.tv_no_acceptance_count);
        mLlNoOrAcceptanceCount = (LinearLayout) findViewById(R.id.ll_no_or_acceptance_count);
        mRlSubmitNumber = (RelativeLayout) findViewById(R.id.rl_submit_number);
        mLlPunishment = (LinearLayout) findViewById(R.id.ll_punishment);
        mRlServiceDetails = (RelativeLayout) findViewById(R.id.rl_service_details);
        mGridCalendarView = (GridCalendarView) findViewById(R.id.gridMonthView);
        mRlSubmitNumber = (RelativeLayout) findViewById(R.id.rl_submit_number);
        mLlTime = (LinearLayout) findViewById(R.id.ll_time);
        mTvDeductionsWhy = (TextView) findViewById(R.id.tv_deductions_why);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        mLlClose = (LinearLayout) findViewById(R.id.ll_close);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvStartDateTime = (TextView) findViewById(R.id.tv_start_date_time);
        mTvEndDateTime = (TextView) findViewById(R.id.tv_end_date_time);
        mTvChildOrderStatus = (TextView) findViewById(R.id.tv_child_order_status);
        mTvWorkShift = (TextView) findViewById(R.id.tv_work_shift);
        mTvCalculationAmount = (TextView) findViewById(R.id.tv_calculation_amount);
        mEmployeeAttendanceButtonView = (EmployeeAttendanceButtonView) findViewById(R.id.button_view);
        mLlNoConfirm = (LinearLayout) findViewById(R.id.ll_no_confirm);
        mLlIsConfirm = (LinearLayout) findViewById(R.id.ll_is_confirm);
        mTvAccounting = (TextView) findViewById(R.id.tv_accounting);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvPunishment = (TextView) findViewById(R.id.tv_punishment);
        mTvAmountPayment = (TextView) findViewById(R.id.tv_amount_payment);
        mTvTotalLength = (TextView) findViewById(R.id.tv_total_length);
        // Defaulting the selection to the current day makes the first list load also open today's
        // detail when today falls inside the order range.
        selectTime = DateUtils.getNowTime();
    }

    private void initNet() {
        // Created once and reused, because initNet also runs after every successful button action
        // to refresh the calendar.
        if (mEmployeeAttendanceViewModel == null) {
            mEmployeeAttendanceViewModel = new EmployeeAttendanceViewModel(mContext, this, this);
        }
        mEmployeeAttendanceViewModel.getEmployeeAttendanceList(orderId);
    }

    private void initListener() {
        mEmployeeAttendanceButtonView.setButtonClickListener(this);
        mLlClose.setOnClickListener(this);
        mTvDeductionsWhy.setOnClickListener(this);
        mTvNoAcceptanceDesc.setOnClickListener(this);
        mGridCalendarView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(int year, int month, int day) {
                // A zero year, month or day is treated as no date, and the tap is ignored.
                if (year != 0 && month != 0 && day != 0) {
                    // Month and day are padded to two digits so the string parses like start_date
                    // and end_date: month 3 becomes 03, while month 11 stays 11.
                    selectTime = year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
                    // Both bounds are inclusive, so a tap on the first or last day loads its
                    // detail. Any other day shows a toast and leaves the panel as it was, although
                    // selectTime has already moved to the tapped day and later success callbacks
                    // will request that day.
                    if (DateUtils.getyyyyMMddToTimeLong(selectTime) < DateUtils.getyyyyMMddToTimeLong(start_date)
                            || DateUtils.getyyyyMMddToTimeLong(selectTime) > DateUtils.getyyyyMMddToTimeLong(end_date)) {
                        ToastUtils.showShort(mContext, "该天不再任务工作范围内");
                    } else {
                        getEmployeeAttendanceChildOrder();
                    }
                }
            }
        });
    }

    /**
     * Requests the detail for selectTime; the answer arrives in the bean overload of
     * getEmployeeAttendanceChildOrder below. No range check happens here, so callers that need one
     * do it themselves.
     */
    private void getEmployeeAttendanceChildOrder() {
        if (mEmployeeAttendanceChildOrderViewModel == null) {
            mEmployeeAttendanceChildOrderViewModel = new EmployeeAttendanceChildOrderViewModel(mContext, this, this);
        }
        mEmployeeAttendanceChildOrderViewModel.getEmployeeAttendanceChildOrder(orderId, selectTime);
    }

    /**
     * Rebuilds the calendar from scratch on every list response: both collections are cleared,
     * each day becomes a CalendarInfo through putCalendarInfo, and the whole list is pushed to the
     * grid once at the end.
     */
    @Override
    public void getEmployeeAttendanceList(EmployeeAttendanceBean employeeAttendanceBean) {
        try {
            calendarInfoList.clear();
            calendarInfoMap.clear();
            for (EmployeeAttendanceBean.ListBean listBean : employeeAttendanceBean.getList()) {
                String attendanceMark = "";
                // A day still carrying the not-started status text whose date is before today, and
                // which is not yet flagged, is marked absent on the bean itself, so the absence
                // mark below applies to it.
                if ("未开工".equals(listBean.getStatus_text())
                        && DateUtils.getyyyyMMddToTimeLong(listBean.getDay_date()) < DateUtils.getyyyyMMddToTimeLong(DateUtils.getNowTime())
                        && listBean.getAttendance().getIs_absenteeism() == 0) {
                    listBean.getAttendance().setIs_absenteeism(1);
                }
                if (listBean.getAttendance().getIs_absenteeism() == 1) {
                    attendanceMark = "旷工";
                }
                // Later checks overwrite earlier ones, so a day flagged both absent and late
                // carries the clock-anomaly label, not the absence label.
                if (listBean.getAttendance().getIs_early_leave() == 1) {
                    attendanceMark = "打卡异常";
                }
                if (listBean.getAttendance().getIs_late() == 1) {
                    attendanceMark = "打卡异常";
                }
                // The day is keyed by the timestamp of its date string, the same key the detail
                // callback uses, so a later detail response replaces this entry.
                long time = DateUtils.getyyyyMMddToTimeLong(listBean.getDay_date());
                // The cell text is shift, status text and mark joined by commas, with an empty
                // shift giving a blank first part: status text S with no shift and no mark yields
                // ",S,". The last argument is 1 only when status_pay equals 3.
                putCalendarInfo(time, new CalendarInfo(Integer.valueOf(DateUtils.getLongToyyyy(time))
                        , Integer.valueOf(DateUtils.getLongToMM(time))
                        , Integer.valueOf(DateUtils.getLongTodd(time))
                        , (TextUtils.isEmpty(listBean.getWork_shift()) ? "" : listBean.getWork_shift()) + "," + listBean.getStatus_text() + "," + attendanceMark
                        , listBean.getStatus_pay() == 3 ? 1 : 0));
            }
            mGridCalendarView.setCalendarInfos(calendarInfoList);
            // Same inclusive range check as a calendar tap. On the first load selectTime is today,
            // so an order whose range excludes today opens no detail.
            if (DateUtils.getyyyyMMddToTimeLong(selectTime) >= DateUtils.getyyyyMMddToTimeLong(start_date)
                    && DateUtils.getyyyyMMddToTimeLong(selectTime) <= DateUtils.getyyyyMMddToTimeLong(end_date)) {
                getEmployeeAttendanceChildOrder();
            }
        } catch (Exception e) {
            // Any exception while building stops the rebuild before the grid is updated and before
            // the day detail is requested; it is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Fills the detail panel for one day and refreshes that day's calendar cell. It applies the
     * same absence inference and mark order as the list callback, so the cell text matches what a
     * full reload would produce.
     */
    @Override
    public void getEmployeeAttendanceChildOrder(final EmployeeAttendanceChildOrderBean bean) {
        mRlServiceDetails.setVisibility(View.VISIBLE);
        long time = DateUtils.getyyyyMMddToTimeLong(bean.getDay_date());
        String attendanceMark = "";
        if ("未开工".equals(bean.getStatus_text())
                && DateUtils.getyyyyMMddToTimeLong(bean.getDay_date()) < DateUtils.getyyyyMMddToTimeLong(DateUtils.getNowTime())
                && bean.getAttendance().getIs_absenteeism() == 0) {
            bean.getAttendance().setIs_absenteeism(1);
        }
        if (bean.getAttendance().getIs_absenteeism() == 1) {
            attendanceMark = "旷工";
        }
        if (bean.getAttendance().getIs_early_leave() == 1) {
            attendanceMark = "打卡异常";
        }
        if (bean.getAttendance().getIs_late() == 1) {
            attendanceMark = "打卡异常";
        }
        // putCalendarInfo drops this day's old entry and appends the new one, so the grid receives
        // a list with the updated cell at its end.
        putCalendarInfo(time, new CalendarInfo(Integer.valueOf(DateUtils.getLongToyyyy(time))
                , Integer.valueOf(DateUtils.getLongToMM(time))
                , Integer.valueOf(DateUtils.getLongTodd(time))
                , (TextUtils.isEmpty(bean.getWork_shift()) ? "" : bean.getWork_shift()) + "," + bean.getStatus_text() + "," + attendanceMark
                , bean.getStatus_pay() == 3 ? 1 : 0));
        mGridCalendarView.setCalendarInfos(calendarInfoList);
        // Exactly one of the confirmed and unconfirmed layouts is visible after this step.
        if (bean.getAccounting().getIs_confirm() == 1) {
            mLlIsConfirm.setVisibility(View.VISIBLE);
            mLlNoConfirm.setVisibility(View.GONE);
        } else {
            mLlIsConfirm.setVisibility(View.GONE);
            mLlNoConfirm.setVisibility(View.VISIBLE);
        }
        cost_accounting_type = bean.getCost_accounting_type();
        // When piecework is absent, submissionCount is set to 0 and both count labels keep the
        // values from the previously shown day.
        if (bean.getPiecework() != null) {
            submissionCount = bean.getPiecework().getSubmission_count();
            mTvAcceptanceCount.setText(bean.getPiecework().getAcceptance_count() + "件");
            mTvNoAcceptanceCount.setText((submissionCount - bean.getPiecework().getAcceptance_count()) + "件");
        } else {
            submissionCount = 0;
        }
        mEmployeeAttendanceButtonView.setButtonListData(bean.getButtons());
        // Only types 1 and 3 show the worked duration, computed from the end and start clock
        // times, each prefixed with the day date. It is hidden until both times exist.
        if (!TextUtils.isEmpty(cost_accounting_type)) {
            if ("1".equals(cost_accounting_type) || "3".equals(cost_accounting_type)) {
                if (!TextUtils.isEmpty(bean.getAttendance().getEnd_date_time()) && !TextUtils.isEmpty(bean.getAttendance().getStart_date_time())) {
                    mTvTotalLength.setVisibility(View.VISIBLE);
                    mTvTotalLength.setText("共" + DateUtils.getDatePoor(bean.getDay_date() + " " + bean.getAttendance().getEnd_date_time(), bean.getDay_date() + " " + bean.getAttendance().getStart_date_time()));
                } else {
                    mTvTotalLength.setVisibility(View.GONE);
                }
            }
            // Type 1 shows only the time rows, type 2 only the submitted-count row, and type 3
            // both. The accepted and unaccepted counts appear for types 2 and 3 only when status
            // is 40. Any other type, or an empty one, leaves these views as the previous day set
            // them.
            switch (cost_accounting_type) {
                case "1":
                    mLlTime.setVisibility(View.VISIBLE);
                    mRlSubmitNumber.setVisibility(View.GONE);
                    mTvWorkShift.setVisibility(View.VISIBLE);
                    mLlNoOrAcceptanceCount.setVisibility(View.GONE);
                    break;
                case "2":
                    mLlTime.setVisibility(View.GONE);
                    mRlSubmitNumber.setVisibility(View.VISIBLE);
                    if (40 == bean.getStatus()) {
                        mLlNoOrAcceptanceCount.setVisibility(View.VISIBLE);
                    } else {
                        mLlNoOrAcceptanceCount.setVisibility(View.GONE);
                    }
                    mTvWorkShift.setVisibility(View.GONE);
                    break;
                case "3":
                    mLlTime.setVisibility(View.VISIBLE);
                    if (40 == bean.getStatus()) {
                        mLlNoOrAcceptanceCount.setVisibility(View.VISIBLE);
                    } else {
                        mLlNoOrAcceptanceCount.setVisibility(View.GONE);
                    }
                    mRlSubmitNumber.setVisibility(View.VISIBLE);
                    mTvWorkShift.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Status 50 selects the received label; every other status uses the pending label.
        if (bean.getStatus() == 50) {
            mTvPay.setText("已收款：");
        } else {
            mTvPay.setText("待收款：");
        }
        mTvSubmissionCount.setText(submissionCount + "件");
        mTvSubmissionCountConfirm.setText(submissionCount + "件");
        // Month and day label taken from the same timestamp that keys the calendar entry.
        mTvDate.setText(DateUtils.getLongToMM(time) + "/" + DateUtils.getLongTodd(time));
        if (TextUtils.isEmpty(bean.getWork_address())) {
            mTvAddress.setVisibility(View.GONE);
        } else {
            mTvAddress.setVisibility(View.VISIBLE);
            mTvAddress.setText(bean.getWork_address());
        }
        // Colors and texts are reset first because the same views are reused across days; the flag
        // checks below then override them.
        mTvStartDateTime.setTextColor(Color.parseColor("#333333"));
        mTvEndDateTime.setTextColor(Color.parseColor("#333333"));
        mTvStartDateTime.setText(TextUtils.isEmpty(bean.getAttendance().getStart_date_time()) ? "未打卡" : bean.getAttendance().getStart_date_time());
        mTvEndDateTime.setText(TextUtils.isEmpty(bean.getAttendance().getEnd_date_time()) ? "未打卡" : bean.getAttendance().getEnd_date_time());
        // Absence shows both times as not clocked in red. A non-empty fill_card_time replaces them
        // with the scheduled start and end times, prefixed with the filled label, in the normal
        // color.
        if (bean.getAttendance().getIs_absenteeism() == 1) {
            mTvStartDateTime.setTextColor(Color.parseColor("#FF0000"));
            mTvStartDateTime.setText("未打卡");
            mTvEndDateTime.setTextColor(Color.parseColor("#FF0000"));
            mTvEndDateTime.setText("未打卡 旷工");
            if (!TextUtils.isEmpty(bean.getAttendance().getFill_card_time())) {
                mTvStartDateTime.setText("已补 " + bean.getStart_time());
                mTvStartDateTime.setTextColor(Color.parseColor("#333333"));
                mTvEndDateTime.setText("已补 " + bean.getEnd_time());
                mTvEndDateTime.setTextColor(Color.parseColor("#333333"));
            }
        }
        // Early leave changes only the end time and late arrival only the start time. Checks run
        // as absence, early leave, late, so the last matching flag decides each view's final text.
        if (bean.getAttendance().getIs_early_leave() == 1) {
            mTvEndDateTime.setTextColor(Color.parseColor("#FF0000"));
            mTvEndDateTime.setText((TextUtils.isEmpty(bean.getAttendance().getEnd_date_time()) ? "未打卡" : bean.getAttendance().getEnd_date_time()) + " 早退");
            if (!TextUtils.isEmpty(bean.getAttendance().getFill_card_time())) {
                mTvEndDateTime.setText("已补 " + bean.getEnd_time());
                mTvEndDateTime.setTextColor(Color.parseColor("#333333"));
            }
        }
        if (bean.getAttendance().getIs_late() == 1) {
            mTvStartDateTime.setTextColor(Color.parseColor("#FF0000"));
            mTvStartDateTime.setText((TextUtils.isEmpty(bean.getAttendance().getStart_date_time()) ? "未打卡" : bean.getAttendance().getStart_date_time()) + " 迟到");
            if (!TextUtils.isEmpty(bean.getAttendance().getFill_card_time())) {
                mTvStartDateTime.setText("已补 " + bean.getStart_time());
                mTvStartDateTime.setTextColor(Color.parseColor("#333333"));
            }
        }
        mTvChildOrderStatus.setText(bean.getStatus_text());
        mTvWorkShift.setText(bean.getWork_shift() + " " + bean.getStart_time() + " - " + bean.getEnd_time());
        // A shift name outside these five leaves whatever background the view had from the
        // previous day.
        if ("白班".equals(bean.getWork_shift())) {
            mTvWorkShift.setBackgroundResource(R.drawable.bg_day_shift);
        } else if ("早班".equals(bean.getWork_shift())) {
            mTvWorkShift.setBackgroundResource(R.drawable.bg_early_work);
        } else if ("中班".equals(bean.getWork_shift())) {
            mTvWorkShift.setBackgroundResource(R.drawable.bg_center_work);
        } else if ("晚班".equals(bean.getWork_shift())) {
            mTvWorkShift.setBackgroundResource(R.drawable.bg_even_work);
        } else if ("夜班".equals(bean.getWork_shift())) {
            mTvWorkShift.setBackgroundResource(R.drawable.bg_night_work);
        }
        // Commission and wage are summed before formatting with two fixed decimals, so 12.5 and 80
        // show as 92.50.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        mTvCalculationAmount.setText(decimalFormat.format(bean.getAccounting().getEmployee_commission() + bean.getAccounting().getEmployee_wage()) + "元");
        mTvAccounting.setText(decimalFormat.format(bean.getAccounting().getEmployee_commission() + bean.getAccounting().getEmployee_wage()) + "元");
        // An empty reward counts as "0". Only the exact text "0" hides the tip row, and INVISIBLE
        // keeps its space, so a reward of "0.00" is still shown.
        if("0".equals(TextUtils.isEmpty(bean.getAccounting().getReward()) ? "0" : bean.getAccounting().getReward()) ){
            mLlTip.setVisibility(View.INVISIBLE);
        }else {
            mLlTip.setVisibility(View.VISIBLE);
        }
        // Empty reward and punishment texts are shown as 0 with their plus and minus signs.
        mTvTip.setText("+" + (TextUtils.isEmpty(bean.getAccounting().getReward()) ? "0" : bean.getAccounting().getReward()) + "元");
        mTvPunishment.setText("-" + (TextUtils.isEmpty(bean.getAccounting().getPunishment()) ? "0" : bean.getAccounting().getPunishment()) + "元");
        mTvAmountPayment.setText(bean.getAmount_employee() + "元");
        // A new popup is created on every detail load and the touch listener is replaced. The
        // popup therefore always shows the acceptance note of the most recently loaded bean.
        deductionsWhyPop = new DeductionsWhyPop(mContext);
        mTvNoAcceptanceDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Without piecework data, or with an empty note, the popup shows the none
                        // placeholder.
                        String acceptance_desc = "无";
                        if (bean.getPiecework() != null) {
                            if(TextUtils.isEmpty(bean.getPiecework().getAcceptance_desc())){
                                acceptance_desc = "无";
                            }else{
                                acceptance_desc = bean.getPiecework().getAcceptance_desc();
                            }
                        }
                        deductionsWhyPop.setTvPunishmentDesc(acceptance_desc);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // Measuring with unspecified sizes gives the popup's height before it is
                        // shown, which the vertical offset below needs.
                        deductionsWhyPop.getContentView().measure(0, 0);
                        int popHeight = deductionsWhyPop.getContentView().getMeasuredHeight();
                        // The popup sits just right of the label and ends at its top edge: a label
                        // at x 100, y 600, 40 wide, with a popup 120 high, puts the popup at x
                        // 140, y 480.
                        deductionsWhyPop.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1] - popHeight);
                        break;
                    // The popup stays up only while the finger is down; release or cancel closes
                    // it.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (deductionsWhyPop != null) {
                            deductionsWhyPop.dismiss();
                        }
                        break;
                }
                // Returning false leaves the touch unconsumed, so the click listener set in
                // initListener still receives the tap.
                return false;
            }
        });
    }

    /**
     * Map.put returns the entry previously stored for this timestamp, or null on first insertion.
     * Removing that entry keeps one entry per day. The list never holds null, because each added
     * entry is freshly constructed, so the first insertion removes nothing. A replaced day moves
     * to the end of the list.
     */
    private void putCalendarInfo(long time, CalendarInfo info) {
        calendarInfoList.remove(calendarInfoMap.put(time, info));
        calendarInfoList.add(info);
    }

    @Override
    public void onClick(View v) {
        // Only the close control acts here and hides the detail panel; taps on the other
        // registered labels fall through without effect.
        int i = v.getId();
        if (i == R.id.ll_close) {
            mRlServiceDetails.setVisibility(View.GONE);
        }
    }

    @Override
    public void buttonOnClick(ButtonsBean buttonsBean) {
        // Codes other than these four are ignored.
        switch (buttonsBean.getOperateStatusCode()) {
            case "submit":
                // The count dialog collects the submitted quantity. Nothing is sent until its
                // confirm callback runs, which shows the loading dialog and creates the view model
                // on first use.
                final EmployeeOrderCheckDialog checkDialog = new EmployeeOrderCheckDialog(mContext);
                checkDialog.setOnConfirmOnClickListener(new EmployeeOrderCheckDialog.OnConfirmOnClickListener() {
                    @Override
                    public void OnClick(View view, String submit) {
                        checkDialog.dismiss();
                        dialog = DialogUtils.showLoadingDialog(mContext);
                        if (orderChildSubmitViewModel == null) {
                            orderChildSubmitViewModel = new OrderChildSubmitViewModel(mContext, EmployeeLooksSchedulingActivity.this, EmployeeLooksSchedulingActivity.this);
                        }
                        // Stored before the request so getOrderChildSubmit can report the same
                        // count.
                        submit_num = submit;
                        orderChildSubmitViewModel.goToOrderChildSubmit(orderId, submit);
                    }
                });
                checkDialog.show();
                break;
            case "clockin":
                dialog = DialogUtils.showLoadingDialog(mContext);
                if (orderClockinViewModel == null) {
                    orderClockinViewModel = new OrderClockinViewModel(mContext, this, this);
                }
                orderClockinViewModel.goToOrderClockin(orderId);
                break;
            case "clockout":
                // Type 1 clocks out straight away with no count and resets submit_num, so the
                // success callback shows a toast instead of the count alert.
                if ("1".equals(cost_accounting_type)) {
                    dialog = DialogUtils.showLoadingDialog(mContext);
                    if (orderClockOutViewModel == null) {
                        orderClockOutViewModel = new OrderClockOutViewModel(mContext, this, this);
                    }
                    submit_num = "0";
                    orderClockOutViewModel.goToOrderClockOut(orderId, null);
                } else if ("2".equals(cost_accounting_type)) {
                    final EmployeeOrderCheckDialog mAcceptanceNumberDialog = new EmployeeOrderCheckDialog(mContext);
                    mAcceptanceNumberDialog.setOnConfirmOnClickListener(new EmployeeOrderCheckDialog.OnConfirmOnClickListener() {
                        @Override
                        public void OnClick(View view, String submit) {
                            mAcceptanceNumberDialog.dismiss();
                            dialog = DialogUtils.showLoadingDialog(mContext);
                            if (orderChildSubmitViewModel == null) {
                                orderChildSubmitViewModel = new OrderChildSubmitViewModel(mContext, EmployeeLooksSchedulingActivity.this, EmployeeLooksSchedulingActivity.this);
                            }
                            submit_num = submit;
                            orderChildSubmitViewModel.goToOrderChildSubmit(orderId, submit);
                        }
                    });
                    mAcceptanceNumberDialog.show();
                } else if ("3".equals(cost_accounting_type)) {
                    final EmployeeOrderCheckDialog mAcceptanceNumberDialog = new EmployeeOrderCheckDialog(mContext);
                    mAcceptanceNumberDialog.setOnConfirmOnClickListener(new EmployeeOrderCheckDialog.OnConfirmOnClickListener() {
                        @Override
                        public void OnClick(View view, String submit) {
                            mAcceptanceNumberDialog.dismiss();
                            dialog = DialogUtils.showLoadingDialog(mContext);
                            if (orderClockOutViewModel == null) {
                                orderClockOutViewModel = new OrderClockOutViewModel(mContext, EmployeeLooksSchedulingActivity.this, EmployeeLooksSchedulingActivity.this);
                            }
                            submit_num = submit;
                            orderClockOutViewModel.goToOrderClockOut(orderId, submit);
                        }
                    });
                    mAcceptanceNumberDialog.show();
                }
                break;
            case "cancel":
                // Cancelling sends only the order id; the result arrives in goToOddJobCancelOrder.
                dialog = DialogUtils.showLoadingDialog(mContext);
                if (mOddJobCancelOrderViewModel == null) {
                    mOddJobCancelOrderViewModel = new OddJobCancelOrderViewModel(mContext, this, this);
                }
                mOddJobCancelOrderViewModel.goToOddJobCancelOrder(orderId);
                break;
        }
    }

    /**
     * After clock-in, initNet reloads the list, whose callback requests selectTime's detail when
     * it is in range. The direct call below requests that detail again regardless of range.
     */
    @Override
    public void orderClockin(String result) {
        ToastUtils.showShort(mContext, "开工打卡成功");
        initNet();
        getEmployeeAttendanceChildOrder();
    }

    @Override
    public void orderClockOut(String result) {
        // A non-zero count shows an alert with the count parsed by Integer.valueOf, so "007" is
        // shown as 7. A count of "0" shows the plain clock-out toast instead.
        if (!"0".equals(submit_num)) {
            alertView = new AlertView(null, "您已经成功提交了" + Integer.valueOf(submit_num) + "件", null, null, new String[]{"确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1)
                        alertView.dismiss();
                }
            });
            alertView.show();

        } else {
            ToastUtils.showShort(mContext, "收工打卡成功");
        }
        // Reset before reloading, so a later clock-out without a count is not reported with this
        // value.
        submit_num = "0";
        initNet();
        getEmployeeAttendanceChildOrder();
    }

    @Override
    public void getOrderChildSubmit(String result) {
        // Unlike clock-out, a count of "0" produces no message here; the callback only reloads.
        if (!"0".equals(submit_num)) {
            alertView = new AlertView(null, "您已经成功提交了" + Integer.valueOf(submit_num) + "件", null, null, new String[]{"确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 1)
                        alertView.dismiss();
                }
            });
            alertView.show();
        }
        submit_num = "0";
        initNet();
        getEmployeeAttendanceChildOrder();
    }

    @Override
    public void goToOddJobCancelOrder(String result) {
        // After a successful cancel, the list and the current day are reloaded so the buttons and
        // statuses reflect the new order state.
        ToastUtils.showShort(mContext, "取消成功");
        initNet();
        getEmployeeAttendanceChildOrder();
    }
}
