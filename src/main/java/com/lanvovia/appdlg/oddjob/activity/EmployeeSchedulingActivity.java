/*
 * Lets the user assign one of a task's shifts to a chosen calendar day at a chosen address. The
 * intent supplies the task's date range, a first address, the shift definitions and the order id.
 * Checking a radio button fills start_time, end_time and work_shift, and a grid click marks one
 * address. A click on an in-range date then sends all of these to the scheduling view model. On
 * every resume, and after each successful scheduling callback, the order's attendance list is
 * fetched again and shown on the calendar as per-day shift labels, while addresses returned from
 * ServiceZoneActivity are added to the grid unless already listed.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.common.utils.DateUtils;
import com.common.utils.DialogUtils;
import com.common.view.SchedulingView.component.MonthView;
import com.common.view.SchedulingView.entity.CalendarInfo;
import com.common.view.SchedulingView.views.GridCalendarView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.adapter.SchedulingAddressAdapter;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.oddjob.model.AddrlistBean;
import com.lanvovia.data.oddjob.model.EmployeeAttendanceBean;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.data.oddjob.model.Service_mode;
import com.lanvovia.viewmodel.oddjob.EmployeeAttendanceViewModel;
import com.lanvovia.viewmodel.oddjob.EmployeeSchedulingViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeAttendancePresenter;
import com.lanvovia.viewmodel.oddjob.presenter.EmployeeSchedulingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 雇员排班
 */
public class EmployeeSchedulingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, EmployeeSchedulingPresenter, EmployeeAttendancePresenter {

    /**
     * The three buttons are bound by position to jobTime entries 0, 1 and 2, whatever their ids or
     * names suggest.
     */
    private RadioButton mRbWhiteWork;
    private RadioButton mRbCenterWork;
    private RadioButton mRbEvenWork;
    private EmployeeSchedulingViewModel mEmployeeSchedulingViewModel;
    private GridCalendarView gridMonthView;
    /**
     * Rebuilt from scratch on each attendance response before being handed to the calendar.
     */
    private List<CalendarInfo> calendarInfoList = new ArrayList<>();

    /**
     * Created on the first initNet call and reused after that.
     */
    private EmployeeAttendanceViewModel mEmployeeAttendanceViewModel;

    private GridView mGridview;
    /*** 服务区域 */
    private List<Service_mode> address_list = new ArrayList<>();
    /**
     * Inclusive bounds for clickable dates, parsed with the same yyyy-MM-dd parser as selectTime.
     */
    private String start_date;
    private String end_date;
    private String mAddress;
    /**
     * Last clicked date as a zero-padded yyyy-MM-dd string.
     */
    private String selectTime;
    private List<Job_time> jobTime;
    private RadioGroup mRgSelectWorkTime;
    private SchedulingAddressAdapter schedulingAddressAdapter;
    /**
     * Set only by onCheckedChanged; all three must be non-empty before a scheduling request is
     * sent.
     */
    private String start_time;
    private String end_time;
    private String work_shift;
    /**
     * Overwritten only when a checked entry is found, so a click with nothing checked sends the
     * previous value, or "" at first.
     */
    private String address = "";
    /**
     * Read at the end of initView and used by both the attendance and scheduling requests.
     */
    private String orderID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_scheduling);
        initView();
    }

    private void initNet() {
        if (mEmployeeAttendanceViewModel == null) {
            mEmployeeAttendanceViewModel = new EmployeeAttendanceViewModel(mContext, this, this);
        }
        // The result comes back through getEmployeeAttendanceList.
        mEmployeeAttendanceViewModel.getEmployeeAttendanceList(orderID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume refreshes the calendar after returning from
        // ServiceZoneActivity or any other screen; onCreate has already set orderID.
        initNet();
    }

    private void initView() {
        getToolBarHelper().setToolbarTitle("换班");
        start_date = getIntent().getStringExtra("start_date");
        end_date = getIntent().getStringExtra("end_date");
        mAddress = getIntent().getStringExtra("address");
        gridMonthView = (GridCalendarView) this.findViewById(R.id.gridMonthView);
        gridMonthView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(int year, int month, int day) {
                // A zero year, month or day is treated as a click on no real date and ignored.
                if (!(year == 0 || month == 0 || day == 0)) {
                    // Pads single digits, so month 3 and day 7 become "03" and "07" in the string.
                    selectTime = year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
                    // Compares millisecond values, so start_date and end_date themselves are
                    // accepted.
                    if (DateUtils.getyyyyMMddToTimeLong(selectTime) >= DateUtils.getyyyyMMddToTimeLong(start_date)
                            && DateUtils.getyyyyMMddToTimeLong(selectTime) <= DateUtils.getyyyyMMddToTimeLong(end_date)) {
                        if (mEmployeeSchedulingViewModel == null) {
                            mEmployeeSchedulingViewModel = new EmployeeSchedulingViewModel(mContext, EmployeeSchedulingActivity.this, EmployeeSchedulingActivity.this);
                        }
                        // A shift must be chosen first; otherwise the user is prompted instead of
                        // sending a request.
                        if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time) && !TextUtils.isEmpty(work_shift)) {
                            // The first checked entry supplies the address.
                            if (address_list != null && address_list.size() > 0) {
                                for (Service_mode ser : address_list) {
                                    if (ser.isChecked()) {
                                        address = ser.getValue();
                                        break;
                                    }
                                }
                            }
                            // dialog is not declared here, so it is a field inherited from
                            // BaseActivity; scheduling closes it.
                            dialog = DialogUtils.showLoadingDialog(EmployeeSchedulingActivity.this);
                            // Success is reported through scheduling(String).
                            mEmployeeSchedulingViewModel.scheduling(start_time, end_time, work_shift, selectTime, address, orderID);
                        } else {
                            ToastUtils.showLong(EmployeeSchedulingActivity.this, "请选择排班");
                        }

                    } else {
                        ToastUtils.showShort(mContext, "该天不再任务工作范围内");
                    }
                }
            }
        });
        // Registers this activity as the listener, so each selection goes through
        // onCheckedChanged.
        mRgSelectWorkTime = findViewById(R.id.rg_select_work_time);
        mRgSelectWorkTime.setOnCheckedChangeListener(this);
        mRbWhiteWork = findViewById(R.id.rb_white_work);
        mRbCenterWork = findViewById(R.id.rg_center_work);
        mRbEvenWork = this.findViewById(R.id.rg_even_work);
        mGridview = findViewById(R.id.gridview);
        // The grid starts with a single unchecked entry holding the intent's address.
        address_list.clear();
        Service_mode s = new Service_mode();
        s.setValue(mAddress);
        s.setChecked(false);
        address_list.add(s);
        schedulingAddressAdapter = new SchedulingAddressAdapter(this, address_list);
        // The adapter's button opens ServiceZoneActivity with request code 1, and onActivityResult
        // handles the returned zone.
        schedulingAddressAdapter.setBtnClick(new SchedulingAddressAdapter.onBtnClick() {
            @Override
            public void gotoAddress() {
                Intent intent = new Intent(EmployeeSchedulingActivity.this, ServiceZoneActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        mGridview.setAdapter(schedulingAddressAdapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Gives single selection: the clicked position is checked and every other entry is
                // cleared.
                if (address_list != null && address_list.size() > 0) {
                    for (int j = 0; j < address_list.size(); j++) {
                        if (i == j) {
                            address_list.get(j).setChecked(true);
                        } else {
                            address_list.get(j).setChecked(false);
                        }
                    }
                    schedulingAddressAdapter.notifyDataSetChanged();
                }
            }
        });
        // jobTime must be read before setOddJobWorkTime below, which loops over it.
        jobTime = (List<Job_time>) getIntent().getSerializableExtra("jobtime");
        orderID = getIntent().getStringExtra("orderId");
        setOddJobWorkTime(jobTime);
    }

    /**
     * 设置杂活工作工作时间
     */
    public void setOddJobWorkTime(List<Job_time> jobTime) {
        // res is not reset for each entry, so a shift name matching none of the five labels keeps
        // the previous entry's background, or the white one for the first entry.
        int res = R.drawable.rg_row_work_white;
        for (int i = 0; i < jobTime.size(); i++) {
            //        白班
            if ("白班".equals(jobTime.get(i).getWork_shift())) {
                res = R.drawable.rg_row_work_white;
            }
            //           早班
            else if ("早班".equals(jobTime.get(i).getWork_shift())) {
                res = R.drawable.rg_row_early_work;
            }
            //           中班
            else if ("中班".equals(jobTime.get(i).getWork_shift())) {
                res = R.drawable.rg_row_work_center;
            }
            //           晚班
            else if ("晚班".equals(jobTime.get(i).getWork_shift())) {
                res = R.drawable.rg_row_work_even;
            }
            //           夜班
            else if ("夜班".equals(jobTime.get(i).getWork_shift())) {
                res = R.drawable.rg_row_work_night;
            }
            // Only indexes 0 to 2 have buttons, so entries past the third are skipped. Each label
            // is the shift name, a line break, then "start-end".
            if (i == 0) {
                mRbWhiteWork.setText(jobTime.get(i).getWork_shift() + "\n" + jobTime.get(i).getStart_time() + "-" + jobTime.get(i).getEnd_time());
                mRbWhiteWork.setBackgroundResource(res);
                mRbWhiteWork.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                mRbCenterWork.setText(jobTime.get(i).getWork_shift() + "\n" + jobTime.get(i).getStart_time() + "-" + jobTime.get(i).getEnd_time());
                mRbCenterWork.setBackgroundResource(res);
                mRbCenterWork.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                mRbEvenWork.setText(jobTime.get(i).getWork_shift() + "\n" + jobTime.get(i).getStart_time() + "-" + jobTime.get(i).getEnd_time());
                mRbEvenWork.setBackgroundResource(res);
                mRbEvenWork.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Copies the chosen entry's times and shift name into the fields that the date click
        // sends.
        if (checkedId == R.id.rb_white_work) {
            if (jobTime != null && jobTime.size() >= 0) {
                start_time = jobTime.get(0).getStart_time();
                end_time = jobTime.get(0).getEnd_time();
                work_shift = jobTime.get(0).getWork_shift();
            }
        } else if (checkedId == R.id.rg_center_work) {
            if (jobTime != null && jobTime.size() >= 1) {
                start_time = jobTime.get(1).getStart_time();
                end_time = jobTime.get(1).getEnd_time();
                work_shift = jobTime.get(1).getWork_shift();
            }
        } else if (checkedId == R.id.rg_even_work) {
            if (jobTime != null && jobTime.size() >= 2) {
                start_time = jobTime.get(2).getStart_time();
                end_time = jobTime.get(2).getEnd_time();
                work_shift = jobTime.get(2).getWork_shift();
            }
        }
    }

    @Override
    public void scheduling(String message) {
        // Closes the loading dialog opened before the request.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showLong(this, "排班成功");
        // Refetches attendance so the newly assigned shift appears on the calendar.
        initNet();
    }

    @Override
    public void getEmployeeAttendanceList(EmployeeAttendanceBean employeeAttendanceBean) {
        try {
            // Clearing first keeps days from earlier responses from piling up.
            calendarInfoList.clear();
            for (EmployeeAttendanceBean.ListBean listBean : employeeAttendanceBean.getList()) {
                // Each day_date is parsed to a time, then split back into integer year, month and
                // day; an empty shift becomes "" in the CalendarInfo.
                long time = DateUtils.getyyyyMMddToTimeLong(listBean.getDay_date());
                calendarInfoList.add(new CalendarInfo(Integer.valueOf(DateUtils.getLongToyyyy(time)), Integer.valueOf(DateUtils.getLongToMM(time)), Integer.valueOf(DateUtils.getLongTodd(time)),
                        TextUtils.isEmpty(listBean.getWork_shift()) ? "" : listBean.getWork_shift(), 0));
            }
            gridMonthView.setCalendarInfos(calendarInfoList);
        } catch (Exception e) {
            // Any exception in the loop skips setCalendarInfos, so the calendar is never given the
            // partly rebuilt list.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries data is handled.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1) {// 选择工作区域
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        AddrlistBean zoneBean = (AddrlistBean) bundle.getSerializable("zone");
                        if (zoneBean != null) {
                            // The address parts are joined with no separators, and that string is
                            // both shown and used for the duplicate check.
                            String workAddress = zoneBean.getProvince_name() + zoneBean.getCity_name() + zoneBean.getArea_name() +
                                    zoneBean.getVillage_name() + zoneBean.getDetail_address();
                            if (!TextUtils.isEmpty(workAddress)) {
                                if (address_list != null && address_list.size() > 0) {
                                    // Duplicates are found by exact string match against the
                                    // existing entries.
                                    int add = 0;
                                    for (Service_mode ser : address_list) {
                                        if (workAddress.equals(ser.getValue())) {
                                            add++;
                                            break;
                                        }
                                    }
                                    if (add != 0) {
                                        ToastUtils.showLong(EmployeeSchedulingActivity.this, "不可添加重复地址");
                                        return;
                                    }
                                }
                                // New addresses go to the end of the grid; their checked state is
                                // not set here.
                                Service_mode s = new Service_mode();
                                s.setValue(workAddress);
                                address_list.add(s);
                                // Refreshes the grid so the added address shows.
                                schedulingAddressAdapter.notifyDataSetChanged();

                            }
                        }
                    }
                }
            }
        }
    }
}
