/*
 * Shows an order's attendance as a month calendar and a detail panel for one selected day, and
 * runs the actions for that day: confirming the accounting, filling a missed punch, and starting
 * settlement payment. onResume calls initNet to load the whole list. getEmployeeAttendanceList
 * rebuilds calendarInfoList and, when selectTime falls inside start_date..end_date, requests that
 * day's child order. The child order callback replaces that day's calendar entry and fills the
 * panel. Calendar taps change selectTime and request the child order again, and the confirm,
 * fill-card and balance callbacks reload both the list and the child order. The payment link first
 * checks for a pay password through PayPyViewModel, then requests settlement through
 * AccountCorderViewModel, whose error code decides which prompt follows.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.utils.DialogUtils;
import com.common.view.SchedulingView.component.MonthView;
import com.common.view.SchedulingView.entity.CalendarInfo;
import com.common.view.SchedulingView.views.GridCalendarView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.view.AcceptanceNumberDialog;
import com.lanvovia.appdlg.oddjob.view.DeductionsWhyPop;
import com.lanvovia.appdlg.oddjob.view.EmployeeAttendanceButtonView;
import com.lanvovia.appdlg.oddjob.view.OrderCalculationAmountDialog;
import com.lanvovia.appdlg.oddjob.view.OrderFillCardDialog;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.activity.ChooseWayToPayActivity;
import com.lanvovia.appdlg.wallet.activity.WalletDetailActivity;
import com.lanvovia.appdlg.wallet.activity.WalletResetPwdActivity;
import com.lanvovia.data.oddjob.model.AccountCorderBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.EmployeeAttendanceBean;
import com.lanvovia.data.oddjob.model.EmployeeAttendanceChildOrderBean;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.data.wallet.model.SetPayPwdBean;
import com.lanvovia.data.wallet.model.ToPayBean;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.Wallet.PayPyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.PayPyViewPresenter;
import com.lanvovia.viewmodel.oddjob.AccountCorderViewModel;
import com.lanvovia.viewmodel.oddjob.EmployeeAttendanceChildOrderViewModel;
import com.lanvovia.viewmodel.oddjob.EmployeeAttendanceViewModel;
import com.lanvovia.viewmodel.oddjob.OrderConfirmViewModel;
import com.lanvovia.viewmodel.oddjob.OrderFillCardViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.AccountBalancePresenter;
import com.lanvovia.viewmodel.oddjob.presenter.AccountCorderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeAttendanceChildOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeAttendancePresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderConfirmPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OrderFillCardPresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 员工出勤
 */
public class EmployeeAttendanceActivity extends BaseActivity implements EmployeeAttendancePresenter,
        View.OnClickListener, EmployeeAttendanceChildOrderPresenter, OrderFillCardPresenter,
        EmployeeAttendanceButtonView.onButtonClickListener, OrderConfirmPresenter, AccountBalancePresenter,
        PayPyViewPresenter
{
    /**
     * Holds the most recently built AlertView. The settlement error handler dismisses it if it is
     * still showing before replacing it, and the delayed Runnables show whatever this field holds
     * when they run, not the instance that existed when they were posted.
     */
    private AlertView alertView;
    /**
     * Copied from each loaded child order. The values "1", "2" and "3" choose which panel rows are
     * visible and which dialog chain the confirm button runs: "1" goes straight to the amount
     * dialog, and any other non-empty value goes through the acceptance count dialog first. An
     * empty value makes the confirm alert do nothing after its second button is pressed.
     */
    private String cost_accounting_type;
    /**
     * Popup that shows the acceptance description while tv_no_acceptance_desc is held down; a new
     * one is built on every child order load.
     */
    private DeductionsWhyPop deductionsWhyPop;
    /**
     * The last child order received. The confirm dialogs read commission and wage from it, and the
     * fill-card dialog takes its start and end times from it.
     */
    private EmployeeAttendanceChildOrderBean employeeAttendanceChildOrderBean;
    /**
     * Inclusive upper bound of the task period, compared as a time value through
     * DateUtils.getyyyyMMddToTimeLong and forwarded to the scheduling screen.
     */
    private String end_date;
    private GridCalendarView gridMonthView;
    /**
     * Read from the "jobtime" extra. When it has entries the toolbar's right text is made visible,
     * and it is forwarded, cast to ArrayList, to the scheduling screen.
     */
    private List<Job_time> jobTime;
    /**
     * Set by getAccountCorderCode and read by requestError of the settlement presenter. It is
     * reset to null before every settlement request so that only a code from the current request
     * can steer the error prompt.
     */
    private String mAccountCorderCode;
    private AccountCorderViewModel mAccountCorderViewModel;
    private EmployeeAttendanceButtonView mEmployeeAttendanceButtonView;
    private EmployeeAttendanceChildOrderViewModel mEmployeeAttendanceChildOrderViewModel;
    private EmployeeAttendanceViewModel mEmployeeAttendanceViewModel;
    private LinearLayout mLlClose;
    private LinearLayout mLlIsConfirm;
    private LinearLayout mLlNoConfirm;
    private LinearLayout mLlNoOrAcceptanceCount;
    private LinearLayout mLlPunishment;
    private LinearLayout mLlTime;
    private LinearLayout mLlTip;
    private OrderConfirmViewModel mOrderConfirmViewModel;
    private OrderFillCardViewModel mOrderFillCardViewModel;
    private RelativeLayout mRlPayment;
    private RelativeLayout mRlServiceDetails;
    private RelativeLayout mRlSubmitNumber;
    private TextView mTvAcceptanceCount;
    private TextView mTvAccounting;
    private TextView mTvAddress;
    private TextView mTvAmountPayment;
    private TextView mTvCalculationAmount;
    private TextView mTvChildOrderStatus;
    private TextView mTvDate;
    private TextView mTvDeductionsWhy;
    private TextView mTvEndDateTime;
    private TextView mTvNoAcceptanceCount;
    private TextView mTvNoAcceptanceDesc;
    private TextView mTvPay;
    private TextView mTvPayableAmount;
    private TextView mTvPayment;
    private TextView mTvPunishment;
    private TextView mTvStartDateTime;
    private TextView mTvSubmissionCount;
    private TextView mTvSubmissionCountConfirm;
    private TextView mTvTip;
    private TextView mTvTotalLength;
    private TextView mTvWorkShift;
    /**
     * Used only for judgePwd; the answer comes back through getHasPwd on this activity.
     */
    private PayPyViewModel model;
    private String orderId;
    private String payable_amount;
    /**
     * The day the detail panel refers to, as year-month-day text. It starts as
     * DateUtils.getNowTime() and is replaced by calendar taps. It is sent with the child order,
     * confirm and fill-card requests.
     */
    private String selectTime;
    /**
     * Inclusive lower bound of the task period; both the list reload and calendar taps compare
     * selectTime against it before requesting a child order.
     */
    private String start_date;
    /**
     * Submitted piece count from the last child order, or 0 when that order has no piecework. The
     * acceptance dialog requires passed plus rejected to equal it, and the prorated amount divides
     * by it.
     */
    private int submissionCount;
    /**
     * Entries handed to gridMonthView. A list load rebuilds it from scratch, and each child order
     * load patches one day. It must stay index-aligned with calendarInfoTimes, so every add or
     * clear is mirrored there.
     */
    private List<CalendarInfo> calendarInfoList = new ArrayList<>();
    /**
     * The day of each entry in calendarInfoList, kept at the same index.
     */
    private List<Long> calendarInfoTimes = new ArrayList<>();

    /**
     * Only binds views and listeners. The first network load happens in onResume, which runs after
     * onCreate and again each time the screen returns to the front, for example after the
     * scheduling or payment screens.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_attendance);
        // initView must run before initListener, because the listeners are attached to views that
        // initView looks up.
        initView();
        initListener();
    }

    /**
     * Creates the list view model once and reuses it afterwards. Each call refetches the whole
     * attendance list for orderId, and the result comes back to getEmployeeAttendanceList because
     * this activity is passed as the presenter.
     */
    private void initNet()
    {
        if (mEmployeeAttendanceViewModel == null)
        {
            mEmployeeAttendanceViewModel = new EmployeeAttendanceViewModel(mContext, this, this);
        }
        mEmployeeAttendanceViewModel.getEmployeeAttendanceList(orderId);
    }

    /**
     * Reads the intent extras, sets up the toolbar, creates the loading dialog and binds every
     * view. selectTime is set to now, so the first list load can show today's detail when today
     * lies within the task period.
     */
    private void initView()
    {
        model = new PayPyViewModel(mContext, this);
        // The order id arrives under the "orderid" key and is forwarded to the scheduling screen
        // under "orderId".
        orderId = getIntent().getStringExtra("orderid");
        start_date = getIntent().getStringExtra("start_date");
        end_date = getIntent().getStringExtra("end_date");
        jobTime = (List) getIntent().getSerializableExtra("jobtime");
        getToolBarHelper().setToolbarTitle("\u8003\u52e4\u8868");
        getToolBarHelper().getToolbarTextRight().setText("\u6362\u73ed");
        // Opens the scheduling screen with the same job times, order id, period bounds and the
        // address extra this screen received.
        getToolBarHelper().getToolbarTextRight().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("jobtime", (ArrayList) jobTime);
                intent.putExtra("orderId", orderId);
                intent.putExtra("start_date", start_date);
                intent.putExtra("end_date", end_date);
                intent.putExtra("address", getIntent().getStringExtra("address"));
                ActivityNavigator.navigator().navigateTo(EmployeeSchedulingActivity.class, intent);
            }
        });
        // Visibility is only set to VISIBLE here, when jobTime has at least one entry; nothing in
        // this file hides the toolbar's right text.
        if (jobTime != null && jobTime.size() > 0)
        {
            getToolBarHelper().setToolbarRightTextVisibility(View.VISIBLE);
        }
        // The loading dialog is created and shown here; later confirm, fill-card and settlement
        // requests show it again.
        dialog = DialogUtils.showLoadingDialog(mContext);
        mTvPay = (TextView) findViewById(R.id.tv_pay);
        mTvSubmissionCountConfirm = (TextView) findViewById(R.id.tv_submission_count_confirm);
        mLlTip = (LinearLayout) findViewById(R.id.ll_tip);
        mTvNoAcceptanceDesc = (TextView) findViewById(R.id.tv_no_acceptance_desc);
        mLlPunishment = (LinearLayout) findViewById(R.id.ll_punishment);
        mTvPayableAmount = (TextView) findViewById(R.id.tv_payable_amount);
        mTvSubmissionCount = (TextView) findViewById(R.id.tv_submission_count);
        mTvAcceptanceCount = (TextView) findViewById(R.id.tv_acceptance_count);
        mTvNoAcceptanceCount = (TextView) findViewById(R.id.tv_no_acceptance_count);
        mLlNoOrAcceptanceCount = (LinearLayout) findViewById(R.id.ll_no_or_acceptance_count);
        mRlSubmitNumber = (RelativeLayout) findViewById(R.id.rl_submit_number);
        mLlTime = (LinearLayout) findViewById(R.id.ll_time);
        gridMonthView = (GridCalendarView) findViewById(R.id.gridMonthView);
        mTvPayment = (TextView) findViewById(R.id.tv_payment);
        mTvDeductionsWhy = (TextView) findViewById(R.id.tv_deductions_why);
        mRlPayment = (RelativeLayout) findViewById(R.id.rl_payment);
        mRlServiceDetails = (RelativeLayout) findViewById(R.id.rl_service_details);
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
        selectTime = DateUtils.getNowTime();
    }

    private void initListener()
    {
        mEmployeeAttendanceButtonView.setButtonClickListener(this);
        mTvPayment.setOnClickListener(this);
        mLlClose.setOnClickListener(this);
        mTvDeductionsWhy.setOnClickListener(this);
        mTvNoAcceptanceDesc.setOnClickListener(this);
        // A tap on a calendar day moves the detail panel to that day when the day is inside the
        // task period.
        gridMonthView.setDateClick(new MonthView.IDateClick()
        {
            @Override
            public void onClickOnDate(int year, int month, int day)
            {
                // A tap that reports 0 for the year, month or day is ignored, and selectTime stays
                // unchanged.
                if (year != 0 && month != 0 && day != 0)
                {
                    // Zero-pads the month and day to two digits so the text parses the same way as
                    // start_date and end_date. For example, year Y, month 3 and day 7 give
                    // "Y-03-07", while month 11 and day 25 give "Y-11-25".
                    selectTime = year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
                    // only days inside the task period have a child order
                    if (DateUtils.getyyyyMMddToTimeLong(selectTime) >= DateUtils.getyyyyMMddToTimeLong(start_date)
                            && DateUtils.getyyyyMMddToTimeLong(selectTime) <= DateUtils.getyyyyMMddToTimeLong(end_date))
                    {
                        getEmployeeAttendanceChildOrder();
                    }
                    else
                    {
                        // selectTime still keeps the tapped day here, so after the next list
                        // reload the range check also fails and no child order is requested.
                        ToastUtils.showShort(mContext, "\u8be5\u5929\u4e0d\u518d\u4efb\u52a1\u5de5\u4f5c\u8303\u56f4\u5185");
                    }
                }
            }
        });
    }

    /**
     * Reloads the attendance list every time the screen becomes visible, which picks up changes
     * made on the scheduling or payment screens.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        initNet();
    }

    /**
     * Success callback for the list request. It rebuilds both calendar lists, pushes them to the
     * grid and, if selectTime is in range, chains the child order request. Any exception, such as
     * a null list, a null attendance or an unparsable date, is caught and printed, leaving the
     * calendar with only the entries added before the failure.
     */
    @Override
    public void getEmployeeAttendanceList(EmployeeAttendanceBean employeeAttendanceBean)
    {
        try
        {
            // Both lists are cleared together so that index i in one still matches index i in the
            // other.
            calendarInfoList.clear();
            calendarInfoTimes.clear();
            payable_amount = employeeAttendanceBean.getPayable_amount();
            mTvPayableAmount.setText("\u5df2\u6838\u7b97\u603b\u91d1\u989d: \u00a5"
                    + employeeAttendanceBean.getPayable_amount());
            for (EmployeeAttendanceBean.ListBean listBean : employeeAttendanceBean.getList())
            {
                // The later checks overwrite earlier ones, so a late or early-leave flag replaces
                // the absenteeism mark; late and early-leave both produce the same mark.
                String attendanceMark = "";
                // a past day that never started counts as absent
                if ("\u672a\u5f00\u5de5".equals(listBean.getStatus_text())
                        && DateUtils.getyyyyMMddToTimeLong(listBean.getDay_date())
                        < DateUtils.getyyyyMMddToTimeLong(DateUtils.getNowTime())
                        && listBean.getAttendance().getIs_absenteeism() == 0)
                {
                    // The flag is written back into the bean so the check just below sees 1. The
                    // date comparison is strict, so today itself is never marked this way.
                    listBean.getAttendance().setIs_absenteeism(1);
                }
                if (listBean.getAttendance().getIs_absenteeism() == 1)
                {
                    attendanceMark = "\u65f7\u5de5";
                }
                if (listBean.getAttendance().getIs_early_leave() == 1)
                {
                    attendanceMark = "\u6253\u5361\u5f02\u5e38";
                }
                if (listBean.getAttendance().getIs_late() == 1)
                {
                    attendanceMark = "\u6253\u5361\u5f02\u5e38";
                }
                // The day's time value is split into year, month and day through DateUtils text
                // getters, then parsed back to integers for CalendarInfo.
                long time = DateUtils.getyyyyMMddToTimeLong(listBean.getDay_date());
                // The label is "shift,status,mark" joined by commas, with an empty shift giving an
                // empty first field. For example, no shift, status S and no mark give ",S,". The
                // last argument is 1 only when status_pay is 3, otherwise 0.
                calendarInfoList.add(new CalendarInfo(Integer.valueOf(DateUtils.getLongToyyyy(time)),
                        Integer.valueOf(DateUtils.getLongToMM(time)),
                        Integer.valueOf(DateUtils.getLongTodd(time)),
                        (TextUtils.isEmpty(listBean.getWork_shift()) ? "" : listBean.getWork_shift()) + ","
                                + listBean.getStatus_text() + "," + attendanceMark,
                        listBean.getStatus_pay() == 3 ? 1 : 0));
                // Stored at the same index as the CalendarInfo just added, so a later child order
                // for this day can find and replace it.
                calendarInfoTimes.add(time);
            }
            gridMonthView.setCalendarInfos(calendarInfoList);
            // Both bounds are inclusive, so the first and last days of the period still load their
            // child order after a reload.
            if (DateUtils.getyyyyMMddToTimeLong(selectTime) >= DateUtils.getyyyyMMddToTimeLong(start_date)
                    && DateUtils.getyyyyMMddToTimeLong(selectTime) <= DateUtils.getyyyyMMddToTimeLong(end_date))
            {
                getEmployeeAttendanceChildOrder();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the child order view model and requests the order for orderId on selectTime.
     * The answer arrives in the overload getEmployeeAttendanceChildOrder(bean).
     */
    private void getEmployeeAttendanceChildOrder()
    {
        if (mEmployeeAttendanceChildOrderViewModel == null)
        {
            mEmployeeAttendanceChildOrderViewModel = new EmployeeAttendanceChildOrderViewModel(mContext, this, this);
        }
        mEmployeeAttendanceChildOrderViewModel.getEmployeeAttendanceChildOrder(orderId, selectTime);
    }

    /**
     * tv_payment starts the pay-password check, and ll_close swaps the detail panel back for the
     * payment row. tv_deductions_why and tv_no_acceptance_desc also route clicks here but match no
     * branch, so those clicks do nothing in this method.
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tv_payment)
        {
            // model is created in initView, so after onCreate this check always passes.
            if (model != null)
            {
                model.judgePwd();
            }
        }
        else if (id == R.id.ll_close)
        {
            mRlServiceDetails.setVisibility(View.GONE);
            mRlPayment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Success callback for one day's child order. It shows the detail panel, stores the bean,
     * updates that day's calendar entry with the same absence and mark rules as the list load, and
     * then fills every panel field from the bean.
     */
    @Override
    public void getEmployeeAttendanceChildOrder(final EmployeeAttendanceChildOrderBean bean)
    {
        mRlPayment.setVisibility(View.GONE);
        mRlServiceDetails.setVisibility(View.VISIBLE);
        employeeAttendanceChildOrderBean = bean;
        // The calendar key comes from the bean's own day_date rather than selectTime, so the entry
        // updated is the day the server returned.
        long time = DateUtils.getyyyyMMddToTimeLong(bean.getDay_date());
        String attendanceMark = "";
        // A past day whose status matches the list-load constant and which is not yet flagged is
        // flagged absent, as in the list load, so the panel and the calendar agree.
        if ("\u672a\u5f00\u5de5".equals(bean.getStatus_text()) && DateUtils.getyyyyMMddToTimeLong(bean.getDay_date())
                < DateUtils.getyyyyMMddToTimeLong(DateUtils.getNowTime())
                && bean.getAttendance().getIs_absenteeism() == 0)
        {
            bean.getAttendance().setIs_absenteeism(1);
        }
        if (bean.getAttendance().getIs_absenteeism() == 1)
        {
            attendanceMark = "\u65f7\u5de5";
        }
        if (bean.getAttendance().getIs_early_leave() == 1)
        {
            attendanceMark = "\u6253\u5361\u5f02\u5e38";
        }
        if (bean.getAttendance().getIs_late() == 1)
        {
            attendanceMark = "\u6253\u5361\u5f02\u5e38";
        }
        // The day's entry replaces the entry for the same date in the shared list, or is appended
        // when the list has none for that date.
        CalendarInfo calendarInfo = new CalendarInfo(Integer.valueOf(DateUtils.getLongToyyyy(time)),
                Integer.valueOf(DateUtils.getLongToMM(time)),
                Integer.valueOf(DateUtils.getLongTodd(time)),
                (TextUtils.isEmpty(bean.getWork_shift()) ? "" : bean.getWork_shift()) + ","
                        + bean.getStatus_text() + "," + attendanceMark,
                bean.getStatus_pay() == 3 ? 1 : 0);
        // time is autoboxed to Long, and indexOf matches it by value against the stored Longs. If
        // the list load put this day at index 4, index 4 is replaced; otherwise the entry and its
        // time are appended to both lists together.
        int index = calendarInfoTimes.indexOf(time);
        if (index >= 0)
        {
            calendarInfoList.set(index, calendarInfo);
        }
        else
        {
            calendarInfoList.add(calendarInfo);
            calendarInfoTimes.add(time);
        }
        gridMonthView.setCalendarInfos(calendarInfoList);
        // is_confirm equal to 1 shows the confirmed layout; any other value shows the unconfirmed
        // one.
        if (bean.getAccounting().getIs_confirm() == 1)
        {
            mLlIsConfirm.setVisibility(View.VISIBLE);
            mLlNoConfirm.setVisibility(View.GONE);
        }
        else
        {
            mLlIsConfirm.setVisibility(View.GONE);
            mLlNoConfirm.setVisibility(View.VISIBLE);
        }
        cost_accounting_type = bean.getCost_accounting_type();
        // submissionCount is taken from piecework, or set to 0 when piecework is absent. That
        // value feeds the count labels below and the acceptance dialog.
        if (bean.getPiecework() != null)
        {
            // The not-accepted count is submitted minus accepted; for example, 10 submitted and 7
            // accepted show 3. When piecework is absent, these two labels keep the text from the
            // previously shown day.
            submissionCount = bean.getPiecework().getSubmission_count();
            mTvAcceptanceCount.setText(bean.getPiecework().getAcceptance_count() + "\u4ef6");
            mTvNoAcceptanceCount.setText(submissionCount - bean.getPiecework().getAcceptance_count() + "\u4ef6");
        }
        else
        {
            submissionCount = 0;
        }
        // The button view builds its buttons from this list, and taps come back through
        // buttonOnClick with each button's operate code.
        mEmployeeAttendanceButtonView.setButtonListData(bean.getButtons());
        if (!TextUtils.isEmpty(cost_accounting_type))
        {
            // The total length is shown only for types "1" and "3", and only when both punch times
            // exist. DateUtils.getDatePoor receives the end and then the start, each prefixed with
            // day_date and a space. For type "2", mTvTotalLength keeps its previous visibility.
            if ("1".equals(cost_accounting_type) || "3".equals(cost_accounting_type))
            {
                if (!TextUtils.isEmpty(bean.getAttendance().getEnd_date_time())
                        && !TextUtils.isEmpty(bean.getAttendance().getStart_date_time()))
                {
                    mTvTotalLength.setVisibility(View.VISIBLE);
                    mTvTotalLength.setText("\u5171" + DateUtils.getDatePoor(bean.getDay_date() + " "
                                    + bean.getAttendance().getEnd_date_time(),
                            bean.getDay_date() + " " + bean.getAttendance().getStart_date_time()));
                }
                else
                {
                    mTvTotalLength.setVisibility(View.GONE);
                }
            }
            // Type "1" shows the time rows only, "2" shows the piece rows only, and "3" shows
            // both. The acceptance count row appears only when the status is 40. An unknown type
            // leaves every row as the previous day set it.
            switch (cost_accounting_type)
            {
                case "1":
                    mLlTime.setVisibility(View.VISIBLE);
                    mRlSubmitNumber.setVisibility(View.GONE);
                    mTvWorkShift.setVisibility(View.VISIBLE);
                    mLlNoOrAcceptanceCount.setVisibility(View.GONE);
                    break;
                case "2":
                    mLlTime.setVisibility(View.GONE);
                    mRlSubmitNumber.setVisibility(View.VISIBLE);
                    if (40 == bean.getStatus())
                    {
                        mLlNoOrAcceptanceCount.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mLlNoOrAcceptanceCount.setVisibility(View.GONE);
                    }
                    mTvWorkShift.setVisibility(View.GONE);
                    break;
                case "3":
                    mLlTime.setVisibility(View.VISIBLE);
                    if (40 == bean.getStatus())
                    {
                        mLlNoOrAcceptanceCount.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        mLlNoOrAcceptanceCount.setVisibility(View.GONE);
                    }
                    mRlSubmitNumber.setVisibility(View.VISIBLE);
                    mTvWorkShift.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Status 50 selects one payment label, and every other status selects the other.
        if (bean.getStatus() == 50)
        {
            mTvPay.setText("\u5df2\u4ed8\u6b3e\uff1a");
        }
        else
        {
            mTvPay.setText("\u5f85\u4ed8\u6b3e\uff1a");
        }
        // Both labels show 0 when the child order had no piecework.
        mTvSubmissionCount.setText(submissionCount + "\u4ef6");
        mTvSubmissionCountConfirm.setText(submissionCount + "\u4ef6");
        // The date label is month/day taken from the bean's day_date, for example "03/07".
        mTvDate.setText(DateUtils.getLongToMM(time) + "/" + DateUtils.getLongTodd(time));
        if (TextUtils.isEmpty(bean.getWork_address()))
        {
            mTvAddress.setVisibility(View.GONE);
        }
        else
        {
            mTvAddress.setVisibility(View.VISIBLE);
            mTvAddress.setText(bean.getWork_address());
        }
        // The colours are reset to grey first, because the same TextViews are reused across days
        // and the flag branches below may turn them red.
        mTvStartDateTime.setTextColor(Color.parseColor("#333333"));
        mTvEndDateTime.setTextColor(Color.parseColor("#333333"));
        mTvStartDateTime.setText(TextUtils.isEmpty(bean.getAttendance().getStart_date_time()) ? "\u672a\u6253\u5361"
                : bean.getAttendance().getStart_date_time());
        mTvEndDateTime.setText(TextUtils.isEmpty(bean.getAttendance().getEnd_date_time()) ? "\u672a\u6253\u5361"
                : bean.getAttendance().getEnd_date_time());
        // Absence overrides both punch texts in red. When a fill-card time exists, both revert to
        // grey and show the scheduled start and end times after the fill prefix. The early-leave
        // and late branches that follow may then rewrite the end or the start text again.
        if (bean.getAttendance().getIs_absenteeism() == 1)
        {
            mTvStartDateTime.setTextColor(Color.parseColor("#FF0000"));
            mTvStartDateTime.setText("\u672a\u6253\u5361");
            mTvEndDateTime.setTextColor(Color.parseColor("#FF0000"));
            mTvEndDateTime.setText("\u672a\u6253\u5361 \u65f7\u5de5");
            if (!TextUtils.isEmpty(bean.getAttendance().getFill_card_time()))
            {
                mTvStartDateTime.setText("\u5df2\u8865 " + bean.getStart_time());
                mTvStartDateTime.setTextColor(Color.parseColor("#333333"));
                mTvEndDateTime.setText("\u5df2\u8865 " + bean.getEnd_time());
                mTvEndDateTime.setTextColor(Color.parseColor("#333333"));
            }
        }
        // Early leave rewrites only the end text, keeping the punched time or the no-punch text
        // plus a suffix. A fill-card time switches it to the scheduled end time in grey.
        if (bean.getAttendance().getIs_early_leave() == 1)
        {
            mTvEndDateTime.setTextColor(Color.parseColor("#FF0000"));
            mTvEndDateTime.setText((TextUtils.isEmpty(bean.getAttendance().getEnd_date_time()) ? "\u672a\u6253\u5361"
                    : bean.getAttendance().getEnd_date_time()) + " \u65e9\u9000");
            if (!TextUtils.isEmpty(bean.getAttendance().getFill_card_time()))
            {
                mTvEndDateTime.setText("\u5df2\u8865 " + bean.getEnd_time());
                mTvEndDateTime.setTextColor(Color.parseColor("#333333"));
            }
        }
        // Late rewrites only the start text in the same way, and runs last, so it decides the
        // start text when a day is both absent and late.
        if (bean.getAttendance().getIs_late() == 1)
        {
            mTvStartDateTime.setTextColor(Color.parseColor("#FF0000"));
            mTvStartDateTime.setText((TextUtils.isEmpty(bean.getAttendance().getStart_date_time()) ? "\u672a\u6253\u5361"
                    : bean.getAttendance().getStart_date_time()) + " \u8fdf\u5230");
            if (!TextUtils.isEmpty(bean.getAttendance().getFill_card_time()))
            {
                mTvStartDateTime.setText("\u5df2\u8865 " + bean.getStart_time());
                mTvStartDateTime.setTextColor(Color.parseColor("#333333"));
            }
        }
        mTvChildOrderStatus.setText(bean.getStatus_text());
        // The shift label is "shift start - end". The shift name selects one of five background
        // drawables, and a name that matches none keeps the background of the previously shown
        // day.
        mTvWorkShift.setText(bean.getWork_shift() + " " + bean.getStart_time() + " - " + bean.getEnd_time());
        if ("\u767d\u73ed".equals(bean.getWork_shift()))
        {
            mTvWorkShift.setBackgroundResource(R.drawable.bg_day_shift);
        }
        else if ("\u65e9\u73ed".equals(bean.getWork_shift()))
        {
            mTvWorkShift.setBackgroundResource(R.drawable.bg_early_work);
        }
        else if ("\u4e2d\u73ed".equals(bean.getWork_shift()))
        {
            mTvWorkShift.setBackgroundResource(R.drawable.bg_center_work);
        }
        else if ("\u665a\u73ed".equals(bean.getWork_shift()))
        {
            mTvWorkShift.setBackgroundResource(R.drawable.bg_even_work);
        }
        else if ("\u591c\u73ed".equals(bean.getWork_shift()))
        {
            mTvWorkShift.setBackgroundResource(R.drawable.bg_night_work);
        }
        // Commission and wage are added as numbers and formatted to two decimals; for example,
        // 12.5 plus 100 gives "112.50" followed by the currency suffix.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        mTvCalculationAmount.setText(decimalFormat.format(bean.getAccounting().getCommission_sys()
                + bean.getAccounting().getWage_sys()) + "\u5143");
        mTvAccounting.setText(decimalFormat.format(bean.getAccounting().getCommission_sys()
                + bean.getAccounting().getWage_sys()) + "\u5143");
        // An empty reward counts as "0". The tip row is made INVISIBLE, keeping its space, only
        // when the reward text is exactly "0"; a value such as "0.00" keeps it visible.
        if ("0".equals(TextUtils.isEmpty(bean.getAccounting().getReward()) ? "0" : bean.getAccounting().getReward()))
        {
            mLlTip.setVisibility(View.INVISIBLE);
        }
        else
        {
            mLlTip.setVisibility(View.VISIBLE);
        }
        mTvTip.setText("+" + (TextUtils.isEmpty(bean.getAccounting().getReward()) ? "0"
                : bean.getAccounting().getReward()) + "\u5143");
        mTvPunishment.setText("-" + (TextUtils.isEmpty(bean.getAccounting().getPunishment()) ? "0"
                : bean.getAccounting().getPunishment()) + "\u5143");
        // Double.parseDouble throws NumberFormatException for a non-numeric reward, and this
        // method does not catch it, so the rest of the panel would stay unfilled.
        double tip = Double.parseDouble(TextUtils.isEmpty(bean.getAccounting().getReward()) ? "0"
                : bean.getAccounting().getReward());
        // The payment amount is commission plus wage plus the reward; for example, 100 + 12.5 + 5
        // gives "117.50". The punishment text above is only displayed and does not enter this sum.
        mTvAmountPayment.setText(decimalFormat.format(bean.getAccounting().getCommission_sys()
                + bean.getAccounting().getWage_sys() + tip) + "\u5143");
        deductionsWhyPop = new DeductionsWhyPop(mContext);
        // show the rejection reason while the text is pressed
        mTvNoAcceptanceDesc.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // On ACTION_DOWN, measure(0, 0) sizes the popup content before it is shown so its
                // height is known. The popup is then placed at the view's right edge, just above
                // it. For example, a view at (100, 500) with width 80 and a popup height of 60
                // puts the popup at (180, 440). Returning false leaves the event unconsumed, so
                // normal click handling still runs.
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        // The default text is used both when the order has no piecework and when
                        // its description is empty.
                        String acceptance_desc = "\u65e0";
                        if (bean.getPiecework() != null)
                        {
                            if (TextUtils.isEmpty(bean.getPiecework().getAcceptance_desc()))
                            {
                                acceptance_desc = "\u65e0";
                            }
                            else
                            {
                                acceptance_desc = bean.getPiecework().getAcceptance_desc();
                            }
                        }
                        deductionsWhyPop.setTvPunishmentDesc(acceptance_desc);
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        deductionsWhyPop.getContentView().measure(0, 0);
                        int popHeight = deductionsWhyPop.getContentView().getMeasuredHeight();
                        deductionsWhyPop.showAtLocation(v, 0, location[0] + v.getWidth(), location[1] - popHeight);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (deductionsWhyPop != null)
                        {
                            deductionsWhyPop.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Fill-card success. It reloads the list, which itself requests the child order when
     * selectTime is in range, and also requests the child order directly, so one success can lead
     * to two child order requests.
     */
    @Override
    public void goToOrderFillCard(String string)
    {
        ToastUtils.showShort(mContext, "\u8865\u6253\u5361\u6210\u529f");
        initNet();
        getEmployeeAttendanceChildOrder();
    }

    /**
     * Handles only the operate codes "confirm" and "fillcard"; any other code is ignored.
     */
    @Override
    public void buttonOnClick(ButtonsBean buttonsBean)
    {
        switch (buttonsBean.getOperateStatusCode())
        {
            case "confirm":
                alertView = new AlertView(null, "\u786e\u5b9a\u5b8c\u6210\u8ba2\u5355\uff1f", null, null,
                        new String[]{"\u53d6\u6d88", "\u786e\u5b9a"}, mContext, AlertView.Style.Alert,
                        new OnItemClickListener()
                {
                    @Override
                    public void onItemClick(Object o, int position)
                    {
                        // Position 1 is the second button of the alert. With an empty accounting
                        // type, nothing follows.
                        if (position == 1 && !TextUtils.isEmpty(cost_accounting_type))
                        {
                            if ("1".equals(cost_accounting_type))
                            {
                                // For type "1", the amount dialog shows commission plus wage
                                // joined to the suffix without two-decimal formatting, for example
                                // "112.5". Its confirm sends tip, deductions and reason for
                                // selectTime, with null for the piece counts.
                                final OrderCalculationAmountDialog mOrderCalculationAmountDialog = new OrderCalculationAmountDialog(mContext);
                                mOrderCalculationAmountDialog.show();
                                mOrderCalculationAmountDialog.setCalculationAmount(employeeAttendanceChildOrderBean.getAccounting().getCommission_sys()
                                        + employeeAttendanceChildOrderBean.getAccounting().getWage_sys() + "\u5143");
                                mOrderCalculationAmountDialog.setOnConfirmOnClickListener(new OrderCalculationAmountDialog.OnConfirmOnClickListener()
                                {
                                    @Override
                                    public void OnClick(View view, String isFrom, String tip, String deductions,
                                            String deductions_why)
                                    {
                                        if (mOrderConfirmViewModel == null)
                                        {
                                            mOrderConfirmViewModel = new OrderConfirmViewModel(mContext,
                                                    EmployeeAttendanceActivity.this, EmployeeAttendanceActivity.this);
                                        }
                                        mOrderConfirmViewModel.goToOrderConfirm(orderId, tip, deductions, null,
                                                deductions_why, selectTime, null, null);
                                        mOrderCalculationAmountDialog.dismiss();
                                        dialog.show();
                                    }
                                });
                            }
                            else
                            {
                                // For the other types, the accepted and rejected piece counts are
                                // collected first, and only a valid split opens the amount dialog.
                                final AcceptanceNumberDialog mAcceptanceNumberDialog = new AcceptanceNumberDialog(mContext);
                                mAcceptanceNumberDialog.show();
                                mAcceptanceNumberDialog.setSubmissionCount(submissionCount + "\u4ef6");
                                mAcceptanceNumberDialog.setOnConfirmOnClickListener(new AcceptanceNumberDialog.OnConfirmOnClickListener()
                                {
                                    @Override
                                    public void OnClick(View view, final String through, String noThrough,
                                            final String noThroughWhy)
                                    {
                                        if (TextUtils.isEmpty(through))
                                        {
                                            ToastUtils.showShort(mContext, "\u8bf7\u586b\u5199\u901a\u8fc7\u6570\u91cf");
                                        }
                                        else
                                        {
                                            // Integer.parseInt throws NumberFormatException for
                                            // non-numeric input, and it is not caught here. An
                                            // empty rejected count is treated as 0.
                                            int throughInt = Integer.parseInt(through);
                                            int noThroughInt = 0;
                                            if (!TextUtils.isEmpty(noThrough))
                                            {
                                                noThroughInt = Integer.parseInt(noThrough);
                                            }
                                            // passed plus rejected must equal the submitted count
                                            if (throughInt + noThroughInt > submissionCount)
                                            {
                                                ToastUtils.showShort(mContext,
                                                        "\u901a\u8fc7\u52a0\u4e0d\u901a\u8fc7\u6570\u91cf\u4e0d\u80fd\u5927\u4e8e\u9a8c\u6536\u4ef6\u6570");
                                            }
                                            else if (throughInt + noThroughInt < submissionCount)
                                            {
                                                // For example, with 10 submitted, 7 passed and 2
                                                // rejected give 9, so this toast is shown; 7 and 3
                                                // pass through to the amount dialog.
                                                ToastUtils.showShort(mContext,
                                                        "\u901a\u8fc7\u52a0\u4e0d\u901a\u8fc7\u6570\u91cf\u4e0d\u80fd\u5c0f\u4e8e\u9a8c\u6536\u4ef6\u6570");
                                            }
                                            else
                                            {
                                                mAcceptanceNumberDialog.dismiss();
                                                final OrderCalculationAmountDialog mOrderCalculationAmountDialog = new OrderCalculationAmountDialog(mContext);
                                                mOrderCalculationAmountDialog.show();
                                                // commission is prorated by the number of accepted pieces
                                                mOrderCalculationAmountDialog.setCalculationAmount((submissionCount <= 0
                                                        ? 0.0
                                                        : employeeAttendanceChildOrderBean.getAccounting().getCommission_sys()
                                                        / submissionCount * throughInt)
                                                        + employeeAttendanceChildOrderBean.getAccounting().getWage_sys()
                                                        + "\u5143");
                                                mOrderCalculationAmountDialog.setOnConfirmOnClickListener(new OrderCalculationAmountDialog.OnConfirmOnClickListener()
                                                {
                                                    @Override
                                                    public void OnClick(View view, String isFrom, String tip,
                                                            String deductions, String deductions_why)
                                                    {
                                                        if (mOrderConfirmViewModel == null)
                                                        {
                                                            mOrderConfirmViewModel = new OrderConfirmViewModel(mContext,
                                                                    EmployeeAttendanceActivity.this,
                                                                    EmployeeAttendanceActivity.this);
                                                        }
                                                        // The passed count and rejection reason go with the
                                                        // request; the rejected count is only used for the
                                                        // validation above.
                                                        mOrderConfirmViewModel.goToOrderConfirm(orderId, tip, deductions,
                                                                null, deductions_why, selectTime, through, noThroughWhy);
                                                        mOrderCalculationAmountDialog.dismiss();
                                                        dialog.show();
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                alertView.show();
                break;
            // After the second button, the fill-card dialog is prefilled from the current child
            // order. Its confirm sends orderId and selectTime with null for the other four
            // arguments and shows the loading dialog.
            case "fillcard":
                alertView = new AlertView(null, "\u786e\u5b9a\u8865\u6253\u5361\uff1f", null, null,
                        new String[]{"\u53d6\u6d88", "\u786e\u5b9a"}, mContext, AlertView.Style.Alert,
                        new OnItemClickListener()
                {
                    @Override
                    public void onItemClick(Object o, int position)
                    {
                        if (position == 1)
                        {
                            final OrderFillCardDialog mOrderFillCardDialog = new OrderFillCardDialog(EmployeeAttendanceActivity.this);
                            mOrderFillCardDialog.show();
                            mOrderFillCardDialog.setStartTimeAndEndTime(employeeAttendanceChildOrderBean);
                            mOrderFillCardDialog.setOnConfirmOnClickListener(new OrderFillCardDialog.OnConfirmOnClickListener()
                            {
                                @Override
                                public void OnClick(View view)
                                {
                                    mOrderFillCardDialog.dismiss();
                                    if (mOrderFillCardViewModel == null)
                                    {
                                        mOrderFillCardViewModel = new OrderFillCardViewModel(mContext,
                                                EmployeeAttendanceActivity.this, EmployeeAttendanceActivity.this);
                                    }
                                    mOrderFillCardViewModel.goToOrderFillCard(orderId, null, null, null, null, selectTime);
                                    dialog.show();
                                }
                            });
                        }
                    }
                });
                alertView.show();
                break;
            default:
                break;
        }
    }

    /**
     * Confirm success reloads the list and the child order the same way as fill-card success,
     * which can also produce two child order requests.
     */
    @Override
    public void goToOrderConfirm(String string)
    {
        ToastUtils.showShort(mContext, "\u6838\u7b97\u6210\u529f");
        initNet();
        getEmployeeAttendanceChildOrder();
    }

    /**
     * Reloads the list and the child order whether or not success is true.
     */
    @Override
    public void getAccountBalanceData(boolean success)
    {
        initNet();
        getEmployeeAttendanceChildOrder();
    }

    /**
     * Each view model is created lazily, so any of them may still be null here and is released
     * only if it exists.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mOrderFillCardViewModel != null)
        {
            mOrderFillCardViewModel.onDestroy();
        }
        if (mEmployeeAttendanceViewModel != null)
        {
            mEmployeeAttendanceViewModel.onDestroy();
        }
        if (mEmployeeAttendanceChildOrderViewModel != null)
        {
            mEmployeeAttendanceChildOrderViewModel.onDestroy();
        }
        if (mOrderConfirmViewModel != null)
        {
            mOrderConfirmViewModel.onDestroy();
        }
        if (mAccountCorderViewModel != null)
        {
            mAccountCorderViewModel.onDestroy();
        }
    }

    /**
     * An isSet of "1" starts a settlement request. Any other non-empty value opens
     * WalletResetPwdActivity with "isfrist" set to "1". An empty or null value does nothing.
     */
    @Override
    public void getHasPwd(SetPayPwdBean setPayPwdBean)
    {
        String isSet = setPayPwdBean.getSet();
        LogUtils.d("\u5224\u65ad\u662f\u5426\u8bbe\u7f6e\u8fc7\u652f\u4ed8\u5bc6\u7801" + isSet);
        if (!TextUtils.isEmpty(isSet))
        {
            if ("1".equals(isSet))
            {
                // The loading dialog shown here is dismissed by requestComplete of the inline
                // presenter below, and by either error prompt before it is shown.
                dialog.show();
                if (mAccountCorderViewModel == null)
                {
                    // Created once, with an inline BasePresenter for request state and an
                    // AccountCorderPresenter for results. Both read and write this activity's
                    // fields, so later requests reuse the same callbacks.
                    mAccountCorderViewModel = new AccountCorderViewModel(mContext, new BasePresenter()
                    {
                        @Override
                        public void requestStart()
                        {
                        }

                        @Override
                        public void requestComplete()
                        {
                            if (dialog != null && dialog.isShowing())
                            {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void requestNext(String msg)
                        {
                        }

                        @Override
                        public void requestError(String msg)
                        {
                            // the error code received before decides which prompt is shown
                            if ("BATCHCONFIRM".equals(mAccountCorderCode))
                            {
                                // For this code, the loading dialog and any open alert are closed,
                                // and a new alert asks whether to settle anyway. Its second button
                                // clears the code and repeats the request with "1" as the last
                                // argument instead of "0".
                                if (dialog != null && dialog.isShowing())
                                {
                                    dialog.dismiss();
                                }
                                if (alertView != null && alertView.isShowing())
                                {
                                    alertView.dismiss();
                                }
                                alertView = new AlertView(null,
                                        "\u6b64\u8ba2\u5355\u6709\u8003\u52e4\u5f02\u5e38,\u786e\u8ba4\u7ed3\u7b97\u5417?",
                                        null, null, new String[]{"\u53d6\u6d88", "\u652f\u4ed8"},
                                        mContext, AlertView.Style.Alert, new OnItemClickListener()
                                {
                                    @Override
                                    public void onItemClick(Object o, int position)
                                    {
                                        if (position == 1)
                                        {
                                            mAccountCorderCode = null;
                                            mAccountCorderViewModel.getAccountCorderData("order", orderId, "1");
                                        }
                                    }
                                });
                                // The Handler is bound to the current thread's looper and shows
                                // the alert 500 ms later. The Runnable reads the alertView field
                                // when it runs.
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        alertView.show();
                                    }
                                }, 500L);
                            }
                            else if ("WAITING_PAYMENT".equals(mAccountCorderCode))
                            {
                                // For this code, the alert's second button opens
                                // WalletDetailActivity; the first button only closes it.
                                if (dialog != null && dialog.isShowing())
                                {
                                    dialog.dismiss();
                                }
                                if (alertView != null && alertView.isShowing())
                                {
                                    alertView.dismiss();
                                }
                                alertView = new AlertView(null,
                                        "\u8be5\u8ba2\u5355\u5df2\u7ecf\u63d0\u4ea4\u7ed3\u7b97\uff0c\u8bf7\u5230\u3010\u94b1\u5305\u3011-\u3010\u660e\u7ec6\u3011\u4e2d\u5b8c\u6210\u652f\u4ed8",
                                        null, null, new String[]{"\u6682\u4e0d\u652f\u4ed8", "\u53bb\u652f\u4ed8"},
                                        mContext, AlertView.Style.Alert, new OnItemClickListener()
                                {
                                    @Override
                                    public void onItemClick(Object o, int position)
                                    {
                                        if (position == 1)
                                        {
                                            ActivityNavigator.navigator().navigateTo(WalletDetailActivity.class);
                                        }
                                    }
                                });
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        alertView.show();
                                    }
                                }, 500L);
                            }
                            else
                            {
                                // Any other code, including null when no code arrived, falls back
                                // to BaseActivity's requestError.
                                EmployeeAttendanceActivity.super.requestError(msg);
                            }
                        }

                        @Override
                        public void logInError()
                        {
                        }
                    }, new AccountCorderPresenter()
                    {
                        // Copies the settlement response field by field into a ToPayBean and opens
                        // ChooseWayToPayActivity with it under the "toPayBean" extra.
                        @Override
                        public void getAccountCorder(AccountCorderBean accountCorderBean)
                        {
                            ToPayBean payBean = new ToPayBean();
                            payBean.setMch_id(accountCorderBean.getAchid());
                            payBean.setOrderid(accountCorderBean.getPaymentid());
                            payBean.setAllmoney(accountCorderBean.getTotalfee());
                            payBean.setBaochou(accountCorderBean.getReward());
                            payBean.setTips(accountCorderBean.getTips());
                            payBean.setPunishment(accountCorderBean.getPunishment());
                            payBean.setPingtaifei(accountCorderBean.getPaltincome());
                            payBean.setBaoxian(accountCorderBean.getInsurancefee());
                            Intent intent = new Intent();
                            intent.putExtra("toPayBean", payBean);
                            ActivityNavigator.navigator().navigateTo(ChooseWayToPayActivity.class, intent);
                        }

                        @Override
                        public void getAccountCorderCode(Object o)
                        {
                            // o.toString() throws NullPointerException if the code arrives as
                            // null.
                            mAccountCorderCode = o.toString();
                        }
                    });
                }
                // The code is cleared before each first request so requestError sees only a code
                // from this call. The first request passes "0" as the last argument, and the retry
                // from the batch prompt passes "1".
                mAccountCorderCode = null;
                mAccountCorderViewModel.getAccountCorderData("order", orderId, "0");
            }
            else
            {
                Intent intent = new Intent();
                intent.putExtra("isfrist", "1");
                ActivityNavigator.navigator().navigateTo(WalletResetPwdActivity.class, intent);
            }
        }
    }
}
