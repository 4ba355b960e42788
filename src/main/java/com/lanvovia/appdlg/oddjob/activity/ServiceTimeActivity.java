/*
 * Lets the user pick a working schedule and returns it to the calling screen as result extras.
 * When isFromOdd is set, the user picks a start and end date through a date picker. Otherwise the
 * user toggles weekdays in a grid. In both modes a start time, and an end time unless demandType
 * is 3, comes from a scrolling time list in a full-screen popup. Initial values come from the
 * launching intent, either a WorkCardBean or plain "time", "date" and "week" strings. The calendar
 * callbacks, the popup listeners and the confirm handler all read and write the same fields:
 * startTime, endTime, startDate, endDate, selectedDate, dateString, isToday, isOneDay and num. The
 * confirm handler validates these fields before it calls setResult.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.common.utils.DateUtils;
import com.common.utils.DialogUtils;
import com.common.utils.StringUtils;
import com.common.view.calendar.DatePickerController;
import com.common.view.calendar.DayPickerView;
import com.common.view.calendar.SimpleMonthAdapter;
import com.common.view.loadmore.BaseAdapter;
import com.common.view.pickerview.DatePackerUtil;
import com.common.view.pickerview.LoopListener;
import com.common.view.pickerview.LoopView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.adapter.ServiceSelectAdapter;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.home.model.WorkCardBean;
import com.lanvovia.data.oddjob.model.Service_mode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener, as the item click listener for the weekday grid, and as the
 * DatePickerController that receives day and range callbacks from a DayPickerView.
 */
public class ServiceTimeActivity extends BaseActivity implements View.OnClickListener, BaseAdapter.OnItemClickListener, DatePickerController {
    private LinearLayout ll_root, ll_start_date, ll_end_date, ll_week, ll_start_time, ll_end_time;
    private RecyclerView time_recycler;
    private ServiceSelectAdapter time_adapter;
    /**
     * Weekday labels from Monday to Sunday. The order matters because position i becomes weekday
     * number i+1 in service_week_num. The labels are also matched literally against the incoming
     * "week" extra.
     */
    private String[] week_string_list = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * Holds one Service_mode per label. Its checked flag is the weekday selection, and the grid
     * adapter reads that flag directly from this same list instance.
     */
    private List<Service_mode> week_list = new ArrayList<>();

    private TextView tv_ok, tv_start_date, tv_end_date, tv_start_time, tv_end_time, tv_start_text;

    /**
     * selectedDate holds a single picked day as "yyyy.MM.dd", or null when a multi-day range was
     * picked or a range is being restarted.
     */
    private String week, date, time, selectedDate;
    /**
     * Counts taps on calendar days since the last completed range. onDayOfMonthSelected uses its
     * parity to tell a range's first tap from its second.
     */
    int num = 0;

    private LoopView loopView;

    /**
     * Both values are "HH:mm" labels taken from listItem or from the extras. The popup listener
     * writes them while the user scrolls, and cancel restores the values from before the popup
     * opened.
     */
    private String startTime, endTime;
    /**
     * Epoch milliseconds for the chosen days. In addDate, its cancel and selectTwoDate, the value
     * 0 means "not picked".
     */
    private long startDate, endDate;
    private TextView tv_cancel, tv_confirm;

    /**
     * The time labels shown in the popup list. The index arithmetic in defaultTime assumes two
     * entries per hour.
     */
    private List<String> listItem = new ArrayList<>();
    private LayoutInflater inflater;
    private AlertDialog alertDialog;
    /**
     * Date text sent back to the caller: one "yyyy.MM.dd" day, or "start-end" for a range. It
     * stays null if no date step assigned it.
     */
    private String dateString = null;
    private boolean isToday = false;
    private boolean isOneDay = false;

    //选择开始或者结束时间
    private boolean isStartTime;

    private WorkCardBean editBean;

    private View timeView;

    private PopupWindow servicetime_pop;

    //伙计标示
    private boolean isFromOdd;
    /**
     * Defaults to 1 when the extras give no value. Throughout the class, 3 means a single start
     * time with no end time or end date.
     */
    private int demandType = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_service_time);

        // Clearing before filling keeps exactly seven entries in the list that the adapter shares.
        week_list.clear();
        for (String s : week_string_list) {
            Service_mode day = new Service_mode();
            day.setValue(s);
            week_list.add(day);
        }

        //开始或者结束时间列表
        listItem = DatePackerUtil.getTimeAllList();
        // listItem is loaded before initView, so it is ready before any time popup can open.
        initView();
    }

    private void initView() {
        getToolBarHelper().getToolbarTitle().setText("工作时间");
        getToolBarHelper().getToolBar().setBackgroundColor(getResources().getColor(R.color.app_main_color));
        getToolBarHelper().getToolbarBack().setImageResource(R.mipmap.ic_black_white);
        // While the time popup is open, the toolbar back arrow only closes the popup. Otherwise it
        // finishes the screen, the same as onBackPressed.
        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (servicetime_pop != null && servicetime_pop.isShowing()) {
                    servicetime_pop.dismiss();
                } else {
                    finish();
                }

            }
        });
        getToolBarHelper().getToolbarTitle().setTextColor(getResources().getColor(android.R.color.white));
        getToolBarHelper().getToolbarTextRight().setTextColor(getResources().getColor(android.R.color.white));
        inflater = LayoutInflater.from(mContext);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        ll_start_date = (LinearLayout) findViewById(R.id.ll_start_date);
        ll_end_date = (LinearLayout) findViewById(R.id.ll_end_date);
        ll_week = (LinearLayout) findViewById(R.id.ll_week);
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);

        time_recycler = (RecyclerView) findViewById(R.id.time_recycler);
        // Four columns, so the seven weekday cells wrap onto two rows.
        GridLayoutManager layoutManage = new GridLayoutManager(this, 4);
        time_recycler.setLayoutManager(layoutManage);
        time_adapter = new ServiceSelectAdapter(mContext, week_list, R.layout.service_time_text);
        time_adapter.setOnItemClickListener(this);
        time_recycler.setAdapter(time_adapter);

        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_start_text = (TextView) findViewById(R.id.tv_start_text);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // With no extras, nothing is prefilled: isFromOdd stays false (weekday mode) and
        // demandType stays 1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            editBean = (WorkCardBean) bundle.getSerializable("editBean");
            isFromOdd = bundle.getBoolean("isFromOdd");
            // Date mode shows the start date row and hides the weekday grid. The end rows depend
            // on demandType.
            if (isFromOdd) {
                ll_start_date.setVisibility(View.VISIBLE);
                ll_week.setVisibility(View.GONE);
                if (editBean != null) {
                    demandType = editBean.getDemandType();
                    // When editing a demandType 3 card, only the start date and start time are
                    // used. The card is treated as a single day, so isOneDay and isToday are both
                    // set.
                    if (editBean.getDemandType() == 3) {
                        ll_end_time.setVisibility(View.GONE);
                        ll_end_date.setVisibility(View.GONE);
                        tv_start_text.setText("开始时间");
                        tv_start_time.setHint("请选择开始时间");


                        // getData zero-pads month and day. For example, month 3, day 7 of year Y
                        // gives "Y.03.07". Parsing that same string with "yyyy.MM.dd" below turns
                        // it into startDate in milliseconds.
                        tv_start_date.setText(getData(editBean.getStartMonth(), editBean.getStartDay(), editBean.getStartYear()));
                        startTime = StringUtils.get2Str(editBean.getStartHour()) + ":" + StringUtils.get2Str(editBean.getStartMinute());

                        tv_start_time.setText(startTime);

                        startDate = DateUtils.getFormatForTime("yyyy.MM.dd", getData(editBean.getStartMonth(), editBean.getStartDay(), editBean.getStartYear()));

                        isOneDay = true;
                        isToday = true;
                    } else {
                        ll_end_time.setVisibility(View.VISIBLE);
                        ll_end_date.setVisibility(View.VISIBLE);

                        String startData = getData(editBean.getStartMonth(), editBean.getStartDay(), editBean.getStartYear());
                        String endData = getData(editBean.getEndMonth(), editBean.getEndDay(), editBean.getEndYear());

                        startDate = DateUtils.getFormatForTime("yyyy.MM.dd", startData);
                        endDate = DateUtils.getFormatForTime("yyyy.MM.dd", endData);
                        startTime = StringUtils.get2Str(editBean.getStartHour()) + ":" + StringUtils.get2Str(editBean.getStartMinute());
                        endTime = StringUtils.get2Str(editBean.getEndHour()) + ":" + StringUtils.get2Str(editBean.getEndMinute());
                        // If the start and end strings are equal, the card covers a single day and
                        // both labels show that day.
                        if (startData.equals(endData)) {
                            isOneDay = true;
                            isToday = true;
                            tv_start_date.setText(startData);
                            tv_end_date.setText(startData);
                        } else {
                            isOneDay = false;
                            isToday = false;
                            // An end month of 0 is taken as "no end date": both labels show the
                            // start date, although isOneDay stays false.
                            if (editBean.getEndMonth() == 0) {
                                tv_start_date.setText(startData);
                                tv_end_date.setText(startData);
                            } else {
                                tv_start_date.setText(startData);
                                tv_end_date.setText(endData);
                            }
                        }
                        tv_start_time.setText(startTime);
                        tv_end_time.setText(endTime);

                    }
                } else {
                    // With no card to edit, demandType comes straight from the extras and decides
                    // whether the end rows are shown.
                    demandType = bundle.getInt("demandType");
                    if (demandType == 3) {
                        ll_end_time.setVisibility(View.GONE);
                        ll_end_date.setVisibility(View.GONE);
                    } else {
                        ll_end_time.setVisibility(View.VISIBLE);
                        ll_end_date.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // Weekday mode hides both date rows. For demandType 3 it hides only the end time
                // row.
                ll_start_date.setVisibility(View.GONE);
                ll_end_date.setVisibility(View.GONE);
                ll_week.setVisibility(View.VISIBLE);
                demandType = bundle.getInt("demandType");
                if (demandType == 3) {
                    ll_end_time.setVisibility(View.GONE);
                } else {
                    ll_end_time.setVisibility(View.VISIBLE);
                }
            }
            // These string extras are applied after the card values, so when they are present they
            // overwrite the labels and times set above.
            time = bundle.getString("time");
            date = bundle.getString("date");
            week = bundle.getString("week");
            if (!TextUtils.isEmpty(date)) {
                // The separator is "-" and dates use dots, so "a-b" splits into start and end
                // labels. A string without "-" fills both labels, and a split yielding fewer than
                // two parts changes nothing.
                if (date.contains("-")) {
                    String[] start_end = date.split("-");
                    if (start_end.length >= 2) {
                        tv_start_date.setText(start_end[0]);
                        tv_end_date.setText(start_end[1]);
                    }
                } else {
                    tv_start_date.setText(date);
                    tv_end_date.setText(date);
                }
            }
            if (!TextUtils.isEmpty(time)) {
                // "HH:mm-HH:mm" fills both times. A single time sets both fields but only the
                // start label.
                if (time.contains("-")) {
                    String[] start_end = time.split("-");
                    if (start_end.length >= 2) {
                        startTime = start_end[0];
                        endTime = start_end[1];
                        tv_start_time.setText(start_end[0]);
                        tv_end_time.setText(start_end[1]);
                    }
                } else {
                    startTime = endTime = time;
                    tv_start_time.setText(time);
                }
            }

            if (!TextUtils.isEmpty(week)) {
                String[] list;
                // Labels are joined with "、". Each part checks the first weekday whose label
                // matches it exactly, and parts with no match are ignored.
                if (week.contains("、")) {
                    list = week.split("、");
                } else {
                    list = new String[]{week};
                }

                if (week_list != null && week_list.size() > 0) {
                    for (String s : list) {
                        for (int j = 0; j < week_list.size(); j++) {
                            if (s.equals(week_list.get(j).getValue())) {
                                week_list.get(j).setChecked(true);
                                break;
                            }
                        }
                    }
                    time_adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 获取年月日
     *
     * @param month
     * @param date
     * @param year
     * @return
     */
    public String getData(int month, int date, int year) {
        String selectedDate;

        if (month < 10 && date < 10) {
            selectedDate = year + ".0" + month + ".0" + date;
        } else if (month >= 10 && date < 10) {
            selectedDate = year + "." + month + ".0" + date;
        } else if (month < 10 && date >= 10) {
            selectedDate = year + ".0" + month + "." + date;
        } else {
            selectedDate = year + "." + month + "." + date;
        }
        return selectedDate;
    }

    /**
     * 初始化默认时间
     */
    private void defaultTime(LoopView loopView, String time) {
        int hour, minute;
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            hour = DateUtils.getHour();
            minute = DateUtils.getMinute();
            if (minute < 30) {
                loopView.setCurrentItem(hour * 2 + 1);
            } else {
                loopView.setCurrentItem((hour + 1) * 2);
            }
        } else {
            // A value with a colon but fewer than two parts leaves the list where it is. A
            // non-numeric part makes Integer.valueOf throw NumberFormatException.
            String[] hour_min = time.split(":");
            if (hour_min.length >= 2) {
                hour = Integer.valueOf(hour_min[0]);
                minute = Integer.valueOf(hour_min[1]);
                if (minute < 30) {
                    loopView.setCurrentItem(hour * 2);
                } else {
                    loopView.setCurrentItem(hour * 2 + 1);
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // isStartTime is set before the popup opens because both the scroll listener and the
        // confirm button read it to decide which time field to write.
        if (id == R.id.tv_start_time) {
            isStartTime = true;
            showTimePop(tv_start_time.getText().toString());
        } else if (id == R.id.tv_end_time) {
            isStartTime = false;
            showTimePop(tv_end_time.getText().toString());
        } else if (id == R.id.tv_start_date) {
            //开始日期
            selectDate(true, tv_start_date.getText().toString());
        } else if (id == R.id.tv_end_date) {
            //结束日期
            selectDate(false, tv_end_date.getText().toString());
        } else if (id == R.id.tv_ok) {
            // Date mode. The confirm handler checks dates first, then times. Each failed check
            // shows a toast and returns without setting a result.
            if (isFromOdd) {
                String startDateString = tv_start_date.getText().toString();
                String endDateString = tv_end_date.getText().toString();
                if (TextUtils.isEmpty(startDateString)) {
                    ToastUtils.showShort(mContext, "请选择开始日期");
                    return;
                }
                if (TextUtils.isEmpty(endDateString) && demandType != 3) {
                    ToastUtils.showShort(mContext, "请选择结束日期");
                    return;
                }

                // For demandType 3 the start label alone is the date. It is compared as a yyyyMMdd
                // integer with today, so today is allowed and earlier days are rejected.
                if (demandType == 3) {
                    //及时工  当前时间
                    selectedDate = startDateString;
                    startDate = DateUtils.getFormatForTime("yyyy.MM.dd", startDateString);
                    //获取当前时间为例 20160906
                    int currentDate = Integer.parseInt(DateUtils.dateFormat("yyyyMMdd", System.currentTimeMillis() + ""));
                    if (StringUtils.replaceDate(selectedDate) < currentDate) {
                        ToastUtils.showShort(mContext, "用工日期不得早于当前日期");
                        return;
                    }
                    if (StringUtils.replaceDate(selectedDate) == currentDate) {
                        isToday = true;
                    } else {
                        isToday = false;
                    }
                    // isToday and dateString are derived here from the label rather than from
                    // earlier picker state, so typed or prefilled dates are checked the same way.
                    dateString = selectedDate;

                } else {
                    //如果是点了按钮，就是开始和结束日期
                    startDate = DateUtils.getFormatForTime("yyyy.MM.dd", startDateString);
                    endDate = DateUtils.getFormatForTime("yyyy.MM.dd", endDateString);

                    //结束日期不得早于开始日期
                    if (endDate < startDate) {
                        ToastUtils.showShort(mContext, "结束日期不得早于开始日期");
                        return;
                    }

                    //获取当前时间为例 20160906
                    int currentDate = Integer.parseInt(DateUtils.dateFormat("yyyyMMdd", System.currentTimeMillis() + ""));
                    // isToday becomes true only when no single day is held in selectedDate and
                    // startDate falls on today.
                    if (null == selectedDate && Integer.parseInt(DateUtils.dateFormat("yyyyMMdd", startDate + "")) == currentDate) {
                        //当天日期
                        isToday = true;
                    } else {
                        isToday = false;
                    }

                    // Equal day values give a single-day dateString. Otherwise the result is
                    // "start-end", and the time-order checks below rely on that "-".
                    if (startDate == endDate) {
                        dateString = startDateString;
                        isOneDay = true;
                    } else {
                        dateString = startDateString + "-" + endDateString;
                        isOneDay = false;
                    }
                }

                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showShort(mContext, "请选择开始时间");
                    return;
                }

                // Joins selectedDate and startTime into "yyyy.MM.dd HH:mm". Both strings are
                // fixed-width and zero-padded, so string order matches time order, and the
                // combined start must be strictly later than now.
                if (demandType == 3) {
                    //伙计，及时工限制当前时间，历史时间不行
                    String currentTime = DateUtils.dateTimeFormat("yyyy.MM.dd HH:mm", System.currentTimeMillis() + "");
                    String select = selectedDate + " " + startTime;
                    if (select.compareTo(currentTime) <= 0) {
                        ToastUtils.showShort(mContext, "结束时间是在当前时间之后");
                        return;
                    }

                } else {

                    if (TextUtils.isEmpty(endTime)) {
                        ToastUtils.showShort(mContext, "请选择结束时间");
                        return;
                    }
                    //包工工限制开始时间
                    int startTimeInt = StringUtils.replaceTime(startTime);
                    int endTimeInt = StringUtils.replaceTime(endTime);

                    if (startTimeInt == endTimeInt && !dateString.contains("-")) {
                        ToastUtils.showShort(mContext, "开始时间不能等于结束时间");
                        return;
                    } else if (startTimeInt > endTimeInt && !dateString.contains("-")) {
                        ToastUtils.showShort(mContext, "开始时间不能大于结束时间");
                        return;
                    }

                    // For a range that starts today, the combined start date and start time must
                    // be strictly later than the current minute, using the same string comparison
                    // as above.
                    if (isToday) {
                        String currentTime = DateUtils.dateTimeFormat("yyyy.MM.dd HH:mm", System.currentTimeMillis() + "");
                        String selectdate = DateUtils.dateFormat("yyyy.MM.dd", startDate + "");
                        String select = selectdate + " " + startTime;
                        if (select.compareTo(currentTime) <= 0) {
                            ToastUtils.showShort(mContext, "开始时间不能早于现在时间");
                            return;
                        }
                    }
                }
            } else {
                // Weekday mode has no dates. A start time is required, and for demandType other
                // than 3 an end time is too, and it must be strictly later than the start.
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showShort(mContext, "请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime) && demandType != 3) {
                    ToastUtils.showShort(mContext, "请选择结束时间");
                    return;
                }
                if (demandType != 3) {
                    int startTimeInt = StringUtils.replaceTime(startTime);
                    int endTimeInt = StringUtils.replaceTime(endTime);
                    if (startTimeInt == endTimeInt) {
                        ToastUtils.showShort(mContext, "开始时间不能等于结束时间");
                        return;
                    } else if (startTimeInt > endTimeInt) {
                        ToastUtils.showShort(mContext, "开始时间不能大于结束时间");
                        return;
                    }
                }
            }

            //工作日
            String week = "";
            String week_num = "";
            if (week_list != null && week_list.size() > 0) {
                // This local count shadows the num field, so building the result does not disturb
                // the calendar tap parity.
                int num = 0;
                for (int i = 0; i < week_list.size(); i++) {
                    if (week_list.get(i).isChecked()) {
                        num++;
                        week += (week_list.get(i).getValue() + "、");
                        //周一到周日，对应  1，2，3，4，5，6，7
                        week_num += ((i + 1) + ",");
                    }
                }

                if (week.length() > 0 && week_num.length() > 0) {
                    String last = week.substring(week.length() - 1, week.length());
                    String last_week_num = week_num.substring(week_num.length() - 1, week_num.length());
                    if (last.equals("、") && last_week_num.equals(",")) {
                        week = week.substring(0, week.length() - 1);
                        week_num = week_num.substring(0, week_num.length() - 1);
                    }
                }

                // At least one weekday is required only in weekday mode. Date mode can return
                // empty week strings.
                if (num == 0 && !isFromOdd) {
                    ToastUtils.showShort(mContext, "请选择工作日");
                    return;
                }
            }

            // In weekday mode with demandType 3, the end time copies the start time so the caller
            // always gets both keys filled.
            if (!isFromOdd && demandType == 3) {
                endTime = startTime;
            }
            // The caller reads these keys. In weekday mode, dateString is whatever the field
            // holds, which is null if no date step set it.
            Bundle bundle = new Bundle();
            bundle.putString("startTime", startTime);
            bundle.putString("endTime", endTime);
            bundle.putString("dateString", dateString);
            bundle.putBoolean("isOneDay", isOneDay);
            bundle.putString("service_week", week);
            //格式为1,2,3,4,5,6,7
            bundle.putString("service_week_num", week_num);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * 展开时间选择框
     */
    public void showTimePop(String time) {
        // Inflates a fresh popup view each time. The current times are captured so that cancel can
        // undo values written while scrolling.
        timeView = LayoutInflater.from(mContext).inflate(R.layout.servicetime_pop, null);
        final String prevStartTime = startTime;
        final String prevEndTime = endTime;
        tv_cancel = (TextView) timeView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) timeView.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the popup and restores startTime/endTime to their values from
                // before it opened.
                startTime = prevStartTime;
                endTime = prevEndTime;
                closeTimePop();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm only copies the already-updated field into its label. An empty field
                // leaves the label text unchanged.
                closeTimePop();
                if (isStartTime) {
                    if (!TextUtils.isEmpty(startTime)) {
                        tv_start_time.setText(startTime);
                    }
                } else {
                    if (!TextUtils.isEmpty(endTime)) {
                        tv_end_time.setText(endTime);
                    }
                }

            }
        });
        loopView = (LoopView) timeView.findViewById(R.id.loopView);
        // Non-looping list of time labels. Its starting position comes from the label text passed
        // in, or from the clock.
        loopView.setList(listItem);
        loopView.setNotLoop();
        defaultTime(loopView, time);
        loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                if (isStartTime) {
                    startTime = listItem.get(item);
                } else {
                    endTime = listItem.get(item);
                }
            }
        });

        // The popup is sized to the whole screen and anchored to the bottom of ll_root. The back
        // arrow and onBackPressed dismiss it before leaving the screen.
        servicetime_pop = new PopupWindow(timeView, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        servicetime_pop.showAtLocation(ll_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 关闭时间选择框
     */
    public void closeTimePop() {
        // Does nothing when no popup exists yet or it is already closed.
        if (servicetime_pop != null && servicetime_pop.isShowing()) {
            servicetime_pop.dismiss();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (week_list != null && week_list.size() > 0) {
            Service_mode day = week_list.get(position);
            for (int i = 0; i < week_list.size(); i++) {
                if (day.equals(week_list.get(i))) {
                    if (day.isChecked()) {
                        week_list.get(i).setChecked(false);
                    } else {
                        week_list.get(i).setChecked(true);
                    }
                }
            }
            time_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getMaxYear() {
        return Integer.parseInt(DateUtils.dateFormat("yyyy", System.currentTimeMillis() + "")) + 1;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        num++;
        if (num % 2 == 1 && demandType != 3) {
            endDate = 0;
            startDate = 0;
            selectedDate = null;
        } else {
            if (month < 9 && day < 10) {
                selectedDate = year + ".0" + (month + 1) + ".0" + day;
            } else if (month >= 9 && day < 10) {
                selectedDate = year + "." + (month + 1) + ".0" + day;
            } else if (month < 9 && day >= 10) {
                selectedDate = year + ".0" + (month + 1) + "." + day;
            } else {
                selectedDate = year + "." + (month + 1) + "." + day;
            }
        }
    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
        long firstTime = selectedDays.getFirst().getDate().getTime();
        long lastTime = selectedDays.getLast().getDate().getTime();
        num = 0;
        //量天内跨天，代表只有一天
        if (Math.abs(lastTime - firstTime) < 86400000) {
            //一天之内（不管是及时工还是包工）
            selectedDate = DateUtils.dateFormat("yyyy.MM.dd", firstTime + "");
            endDate = firstTime;
            startDate = firstTime;

        } else {
            // The endpoints are ordered, so startDate never exceeds endDate whichever day was
            // tapped first.
            startDate = lastTime > firstTime ? firstTime : lastTime;
            endDate = lastTime > firstTime ? lastTime : firstTime;
            selectedDate = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the time popup first and leaves the screen only on a second press.
        if (servicetime_pop != null && servicetime_pop.isShowing()) {
            servicetime_pop.dismiss();
        } else {
            finish();
        }
    }

    /**
     * Opens a wheel date picker seeded from the current label parsed as "yyyy.MM.dd". If the label
     * is empty or unparsable, the picker starts at now. Dates before today are rejected with a
     * toast. Start/end order is checked only when the user confirms with tv_ok.
     */
    private void selectDate(final boolean isStartDate, String dateString) {
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateString)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
                Date date = formatter.parse(dateString);
                c.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = new SimpleDateFormat("yyyy.MM.dd").format(date);
                String toady = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
                // Both strings are truncated to the day and parsed with the same pattern, so today
                // itself passes and only earlier days are rejected.
                if (DateUtils.getFormatForTime("yyyy.MM.dd", toady) > DateUtils.getFormatForTime("yyyy.MM.dd", time)) {
                    ToastUtils.showLong(ServiceTimeActivity.this, "不能选择今天以前的日期");
                } else {
                    if (isStartDate) {
                        tv_start_date.setText(time);
                    } else {
                        tv_end_date.setText(time);
                    }
                }
            }
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTextColorCenter(Color.BLACK) //设置选中项字体颜色
                .setTitleColor(Color.BLACK)//标题字体颜色
                .setSubmitColor(Color.GRAY)//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .setRange(Calendar.getInstance().get(Calendar.YEAR), 2100)
                .setDate(c)// 如果不设置的话，默认是系统时间
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();

        pvTime.show();
    }

    /**
     * Saves and zeroes the range, then shows a DayPickerView dialog whose day and range callbacks
     * land in this activity. Cancel restores only the saved non-zero values and leaves
     * selectedDate cleared. OK routes to the one-day or two-day check based on isJJ, then clears
     * the start time label.
     */
    private void addDate(final boolean isJJ) {
        final long tempstartDate = this.startDate;
        final long tempendDate = this.endDate;
        selectedDate = null;
        this.startDate = 0;
        this.endDate = 0;
        View dateView = inflater.inflate(R.layout.item_date_picker, null);
        DayPickerView dayPickerView = (DayPickerView) dateView.findViewById(R.id.pickerView);
        Button btnCancle = (Button) dateView.findViewById(R.id.btn_cancle);
        Button btnOK = (Button) dateView.findViewById(R.id.btn_ok);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != alertDialog && alertDialog.isShowing()) {
                    if (tempstartDate != 0) {
                        startDate = tempstartDate;
                    }
                    if (tempendDate != 0) {
                        endDate = tempendDate;
                    }
                    alertDialog.dismiss();
                }
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isJJ) {
                    //及时工只选一天
                    selectOneDate();
                } else {
                    selectTwoDate();
                }
                tv_start_time.setText("");
            }
        });
        dayPickerView.setController(this);
        alertDialog = DialogUtils.showViewDialog(mContext, dateView);
    }

    /**
     * Checks a calendar range or single day against today, using the same yyyyMMdd comparison as
     * the confirm handler. It then sets dateString, isOneDay and isToday, and closes the dialog. A
     * day earlier than today shows a toast and keeps the dialog open.
     */
    private void selectTwoDate() {
        // Proceeds when selectedDate is null or any range endpoint is held; the "nothing picked"
        // toast shows only when selectedDate is set and both endpoints are 0.
        if (selectedDate == null || startDate != 0 || endDate != 0) {

            //获取当前时间为例 20160906
            int currentDate = Integer.parseInt(DateUtils.dateFormat("yyyyMMdd", System.currentTimeMillis() + ""));
            if (null == selectedDate && Integer.parseInt(DateUtils.dateFormat("yyyyMMdd", startDate + "")) < currentDate
                    || null != selectedDate && StringUtils.replaceDate(selectedDate) < currentDate) {
                ToastUtils.showShort(mContext, "如选择当天日期，再次点击该日期");
                return;
            } else {
                if (null == selectedDate && Integer.parseInt(DateUtils.dateFormat("yyyyMMdd", startDate + "")) == currentDate) {
                    //当天日期
                    isToday = true;
                } else {
                    isToday = false;
                }
                String start = DateUtils.dateFormat("yyyy.MM.dd", startDate + "");
                String end = DateUtils.dateFormat("yyyy.MM.dd", endDate + "");

                // Identical formatted endpoints mean one day, and this overrides the isToday value
                // computed just above.
                if (start.equals(end)) {
                    dateString = start;
                    isOneDay = true;
                    isToday = true;

                } else {
                    dateString = start + "-" + end;
                    isOneDay = false;
                    isToday = false;
                }

                if (null != alertDialog && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        } else {
            ToastUtils.showShort(mContext, "请选择用工起点日期，终点日期");
        }
    }

    /**
     * Requires one chosen day that is not earlier than today. isToday is then set from the
     * comparison, dateString takes that day, and the dialog closes.
     */
    private void selectOneDate() {
        if (selectedDate == null) {
            ToastUtils.showShort(mContext, "请选择一个用工日期");
            return;
        } else {
            //伙计  及时工 开始日期只能是今天或以后
            //获取当前时间为例 20160906
            int currentDate = Integer.parseInt(DateUtils.dateFormat("yyyyMMdd", System.currentTimeMillis() + ""));
            if (StringUtils.replaceDate(selectedDate) < currentDate) {
                ToastUtils.showShort(mContext, "用工日期不得早于当前日期");
                return;
            } else {
                if (StringUtils.replaceDate(selectedDate) == currentDate) {
                    isToday = true;
                } else {
                    isToday = false;
                }

                dateString = selectedDate;

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        }
    }

    /**
     * 初始化时间
     *
     * @param loopView
     */
    private void defaultTime(LoopView loopView) {
        int hour = DateUtils.getHour();
        int minute = DateUtils.getMinute();
        if (minute < 30) {
            loopView.setCurrentItem(hour * 2 + 1);
        } else {
            loopView.setCurrentItem((hour + 1) * 2);
        }
    }
}
