/*
 * Lets the user hire a service provider: it reads the provider and service details from the
 * launching intent, shows only the service modes the provider offers, and collects a date range, a
 * daily time slot and, for modes 1 and 2, an address. Dates come from a year-month-day picker. The
 * time slot comes from a popup with two 15-minute wheels that write startTime and endTime as they
 * scroll. The address comes from ServiceZoneActivity through onActivityResult. The submit button
 * checks everything in a fixed order before sending the request through
 * AppointmentServiceViewModel; getAppointmentServiceData, this class's presenter callback, then
 * sends an IM notice to the provider, opens the success screen with a summary and finishes.
 */
package com.lanvovia.appdlg.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.utils.DialogUtils;
import com.common.utils.StringUtils;
import com.common.view.pickerview.DatePackerUtil;
import com.common.view.pickerview.LoopListener;
import com.common.view.pickerview.LoopView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.hxim.HXOperationHelper;
import com.lanvovia.appdlg.oddjob.activity.ServiceZoneActivity;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.oddjob.model.AddrlistBean;
import com.lanvovia.data.oddjob.model.AppointmentServiceBean;
import com.lanvovia.data.oddjob.model.Service_mode;
import com.lanvovia.viewmodel.oddjob.AppointmentServiceViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.AppointmentServicePresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 立即服务
 */
public class WillServiceActivity extends BaseActivity implements View.OnClickListener, AppointmentServicePresenter {
    private RadioGroup mRgServiceMode;
    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioButton mRb03;
    private LinearLayout mLlEndDate;
    private ImageView mIvArrowAddress;
    private TextView mTvStartDate;
    private TextView mTvEndDate;
    private EditText mEdtSupplementAddress;
    private TextView mTvStartTime;

    /**
     * Selected service mode: 1 = provider's address (到我这), 2 = an address the user picks (去你那), 3
     * = online. initView overwrites this default by clicking the visible radio buttons.
     */
    private int serviceMode = 2;
    private String userId;
    private String userName;
    private String userLogo;
    private String serviceId;
    private MyMapLocation myMapLocation;
    private View timeView;
    private PopupWindow servicetime_pop;
    private LinearLayout mLlAddress;
    private TextView mTvAddress;
    private TextView mTvCommitService;

    private String service_owner_clienttype;//对方发布者类型
    private ArrayList<Service_mode> service_mode;

    /**
     * Both hold wheel values: the popup's scroll listeners set them, Cancel restores them, and the
     * submit checks and the request use them.
     */
    private String startTime;
    private String endTime;
    private String workAddress;
    private String post_type;
    /**
     * Start as longitude and latitude of the current location, respectively. After a zone pick
     * they hold the zone's coordinates, which are also sent to ServiceZoneActivity on the next
     * pick.
     */
    private double xCoordinate;
    private double yCoordinate;
    private String address = MApp.getInstance().getAddress();
    private LinearLayout mLlDetailedAddress;
    private String service_name;
    /**
     * Falls back to "000000" when there is no location or its adCode is empty. onActivityResult
     * may replace it after a zone pick.
     */
    private String mAreaId = MApp.getInstance().getMapLocation() == null ? "000000" : (TextUtils.isEmpty(MApp.getInstance().getMapLocation().getAdCode()) ? "000000" : MApp.getInstance().getMapLocation().getAdCode());
    private TextView tv_cancel;
    private TextView tv_confirm;
    private LoopView start_loopView;
    private LoopView end_loopView;
    /**
     * Both lists get the same 15-minute time list in onCreate. The wheel index maps to an entry
     * here, and defaultTime assumes index = hour * 4 + quarter.
     */
    private List<String> start_listItem = new ArrayList<>();
    private List<String> end_listItem = new ArrayList<>();
    /**
     * Minutes per wheel step. It drives both the list generation in onCreate and the index
     * arithmetic in defaultTime.
     */
    private int interval = 15;
    /**
     * "2" means billing by the hour, which makes submit require whole hours.
     */
    private String service_charge_meter_unit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_will_service);
        try {
            start_listItem.clear();
            end_listItem.clear();
            // Slots from 00:00:00 to 23:45:00 every 15 minutes, 96 entries if the util includes
            // both ends. On a ParseException both lists stay empty.
            List<String> times = DatePackerUtil.getSplitTimeAllList("00:00:00", "23:45:00", interval);
            if (times != null && times.size() > 0) {
                start_listItem.addAll(times);
                end_listItem.addAll(times);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Runs after the lists are filled, though the wheels only read them when the time popup
        // opens.
        initView();
    }

    private void initView() {
        getToolBarHelper().getToolbarTitle().setText("雇TA");
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            userName = intent.getExtras().getString("userName");
            userLogo = intent.getExtras().getString("userLogo");
            serviceId = intent.getExtras().getString("id");
            userId = intent.getExtras().getString("userId");
            // Null when the extra is absent. Then no mode button is made visible and no mode gets
            // selected.
            service_mode = (ArrayList<Service_mode>) intent.getExtras().getSerializable("service_mode");
            service_owner_clienttype = getIntent().getExtras().getString("service_owner_clienttype", "0");
            service_name = getIntent().getExtras().getString("service_name");
            post_type = getIntent().getExtras().getString("post_type");
            workAddress = getIntent().getExtras().getString("workAddress");
            service_charge_meter_unit = getIntent().getExtras().getString("service_charge_meter_unit");
        }
        // The coordinates are only set when both a map location and a LatLng are available.
        // Otherwise they stay 0.
        myMapLocation = MApp.getInstance().getMapLocation();
        if (myMapLocation != null && MApp.getInstance().getMyLatLng() != null) {
            xCoordinate = MApp.getInstance().getMyLatLng().longitude;
            yCoordinate = MApp.getInstance().getMyLatLng().latitude;

        }
        mRgServiceMode = (RadioGroup) findViewById(R.id.rg_service_mode);
        mRb01 = (RadioButton) findViewById(R.id.rb_01);
        mRb02 = (RadioButton) findViewById(R.id.rb_02);
        mRb03 = (RadioButton) findViewById(R.id.rb_03);
        mLlEndDate = (LinearLayout) findViewById(R.id.ll_end_date);
        mIvArrowAddress = (ImageView) findViewById(R.id.iv_arrow_address);
        mTvStartDate = (TextView) findViewById(R.id.tv_start_date);
        mTvEndDate = (TextView) findViewById(R.id.tv_end_date);
        mEdtSupplementAddress = (EditText) findViewById(R.id.edt_supplement_address);
        mTvStartDate.setOnClickListener(this);
        mTvEndDate.setOnClickListener(this);
        mTvStartTime = (TextView) findViewById(R.id.tv_start_time);
        mTvStartTime.setOnClickListener(this);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mTvAddress.setOnClickListener(this);
        mLlAddress = (LinearLayout) findViewById(R.id.ll_address);
        mLlDetailedAddress = (LinearLayout) findViewById(R.id.ll_detailed_address);
        mTvCommitService = (TextView) findViewById(R.id.tv_commit_service);
        mTvCommitService.setOnClickListener(this);
        // Each mode sets up the address rows. Mode 1 shows the provider's workAddress read-only,
        // mode 2 clears the address and lets the user pick one, and mode 3 hides both address
        // rows.
        mRgServiceMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_01) {
                    //到我这(上门服务)
                    serviceMode = 1;
                    mTvAddress.setText(workAddress);
                    mTvAddress.setEnabled(false);
                    mIvArrowAddress.setVisibility(View.GONE);
                    mLlAddress.setVisibility(View.VISIBLE);
                    mLlDetailedAddress.setVisibility(View.GONE);

                } else if (checkedId == R.id.rb_02) {
                    // 去你那
                    serviceMode = 2;
                    mTvAddress.setText("");
                    mTvAddress.setEnabled(true);
                    mIvArrowAddress.setVisibility(View.VISIBLE);
                    mLlAddress.setVisibility(View.VISIBLE);
                    mLlDetailedAddress.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.rb_03) {
                    //网络服务
                    serviceMode = 3;
                    mLlAddress.setVisibility(View.GONE);
                    mLlDetailedAddress.setVisibility(View.GONE);
                }
            }
        });
        //根据可用的服务方式显示对应选项
        if (service_mode != null && service_mode.size() > 0) {
            for (int i = 0; i < service_mode.size(); i++) {
                if (service_mode.get(i).getCode() == 1)
                    mRb01.setVisibility(View.VISIBLE);
                if (service_mode.get(i).getCode() == 2)
                    mRb02.setVisibility(View.VISIBLE);
                if (service_mode.get(i).getCode() == 3)
                    mRb03.setVisibility(View.VISIBLE);
            }
        }
        // The clicks run from 3 down to 1, so the lowest visible mode ends up checked. Example:
        // offered {2,3} clicks rb_03 then rb_02, leaving serviceMode = 2.
        if (mRb03.getVisibility() == View.VISIBLE) {
            mRb03.performClick();
        }
        if (mRb02.getVisibility() == View.VISIBLE) {
            mRb02.performClick();
        }
        if (mRb01.getVisibility() == View.VISIBLE) {
            mRb01.performClick();
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_start_date) {
            selectDate(true, mTvStartDate.getText().toString());
        } else if (id == R.id.tv_end_date) {
            selectDate(false, mTvEndDate.getText().toString());
        } else if (id == R.id.tv_start_time) {
            // The text is either empty or "start-end" as written by the popup's confirm. An empty
            // text opens the wheels at 09:00 and 18:00.
            String time = mTvStartTime.getText().toString();
            if (TextUtils.isEmpty(time)) {
                showTimePop("09:00:00", "18:00:00");
            } else {
                // Text without "-" opens no popup.
                if (time.contains("-")) {
                    String[] list = time.split("-");
                    if (list.length >= 2) {
                        showTimePop(list[0], list[1]);
                    }
                }
            }
        } else if (id == R.id.tv_address) {
            Intent intent = new Intent(this, ServiceZoneActivity.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("xCoordinate", xCoordinate);
            bundle.putDouble("yCoordinate", yCoordinate);
            intent.putExtras(bundle);
            // Request code 1 is the one onActivityResult handles.
            startActivityForResult(intent, 1);
        } else if (id == R.id.tv_commit_service) {
            // The checks run in order and the first failure shows its toast. The address is
            // required only for modes 1 and 2.
            if (mRgServiceMode.getCheckedRadioButtonId() == -1) {
                Toast.makeText(mContext, "请选择服务方式", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mTvStartDate.getText().toString())) {
                Toast.makeText(mContext, "开始日期不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mTvEndDate.getText().toString())) {
                Toast.makeText(mContext, "结束日期不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mTvStartTime.getText().toString())) {
                Toast.makeText(mContext, "时间不能为空", Toast.LENGTH_SHORT).show();
            } else if (serviceMode != 3 && TextUtils.isEmpty(mTvAddress.getText().toString())) {
                Toast.makeText(mContext, "地址不能为空", Toast.LENGTH_SHORT).show();
            } else if (isCurrentLater(mTvStartDate.getText().toString(), mTvEndDate.getText().toString(), startTime, endTime) == -1) {
                Toast.makeText(mContext, "时间选择异常,请检查", Toast.LENGTH_SHORT).show();
            } else if (isCurrentLater(mTvStartDate.getText().toString(), mTvEndDate.getText().toString(), startTime, endTime) == 1) {
                Toast.makeText(mContext, "开始时间不能早于当前时间", Toast.LENGTH_SHORT).show();
            } else if (isCurrentLater(mTvStartDate.getText().toString(), mTvEndDate.getText().toString(), startTime, endTime) == 2) {
                Toast.makeText(mContext, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
            } else {
                if ("2".equals(service_charge_meter_unit)) {//按小时计费
                    int num = 0;
                    // Hourly billing needs a whole-hour span. Example: 09:00 to 10:30 gives 90
                    // minutes, 90 % 60 = 30, so submit is refused; 09:00 to 11:00 gives 120 and
                    // passes.
                    long start = DateUtils.getFormatForTime("hh:mm:ss", startTime);
                    long end = DateUtils.getFormatForTime("hh:mm:ss", endTime);
                    long minute = (end - start) / (1000 * 60);
                    if (minute % 60 != 0) {
                        num++;
                    }
                    if (num > 0) {
                        ToastUtils.showShort(mContext, "当前单位是小时，只能选择整数小时");
                        return;
                    }
                }
                // The loading dialog appears only after the hour check, so that early return
                // leaves no dialog open. getAppointmentServiceData dismisses it.
                dialog = DialogUtils.showLoadingDialog(this);
                // This local shadows the workAddress field, which still holds the provider's
                // address from the intent.
                String workAddress = "";
                switch (serviceMode) {
                    case 1:
                        workAddress = this.workAddress;
                        // The supplement text is read even though mode 1 hides its row. Switching
                        // modes does not clear the EditText.
                        if (!(TextUtils.isEmpty(mEdtSupplementAddress.getText().toString().trim()))) {
                            workAddress = workAddress + mEdtSupplementAddress.getText().toString();
                        }
                        break;
                    case 2:
                        workAddress = mTvAddress.getText().toString();
                        if (!(TextUtils.isEmpty(mEdtSupplementAddress.getText().toString().trim()))) {
                            workAddress = workAddress + mEdtSupplementAddress.getText().toString();
                        }
                        break;
                    case 3:
                        workAddress = "";
                        break;
                }
                // The activity is passed as all three arguments. It serves as the
                // AppointmentServicePresenter whose getAppointmentServiceData is implemented
                // below.
                AppointmentServiceViewModel mAppointmentServiceViewModel = new AppointmentServiceViewModel(this, this, this);
                mAppointmentServiceViewModel.getAppointmentServiceData(userId, service_owner_clienttype, serviceId, serviceMode, mTvStartDate.getText().toString(), mTvEndDate.getText().toString(), startTime, endTime, workAddress);
            }
        }
    }

    // -1：解析异常
    //  0：正常
    //  1：开始时间早于当前时间
    //  2：开始时间晚于结束时间
    private int isCurrentLater(String startDate, String endDate, String startTime, String endTime) {
        try {
            int result = 0;
            long currentDate;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date start = simpleDateFormat.parse(startDate);
            Date end = simpleDateFormat.parse(endDate);
            currentDate = DateUtils.getyyyyMMddToTimeLong(String.valueOf(new Date().getTime()));
            // True when the start date equals today's date as returned by DateUtils. Only then are
            // both the current time and the end time compared with startTime.
            boolean todayLater = currentDate - start.getTime() == 0;
            if (todayLater) {
                // Lexicographic compare against the current time: a start at or before now is
                // refused.
                if (startTime.compareTo(DateUtils.getDate_Hm(System.currentTimeMillis() + "")) <= 0) {
                    return result = 1;
                }
                if (endTime.compareTo(startTime) <= 0) {
                    return result = 2;
                }
            } else {
                // For a start date other than today, only the dates are ordered here. The daily
                // start and end times are not compared in this branch.
                if (start.getTime() - end.getTime() > 0) {
                    return result = 2;
                }
                Date toady = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                // Here today is rebuilt through SimpleDateFormat. If that matches the start date,
                // the same current-time check as above applies.
                boolean startsToday = start.getTime() - toady.getTime() == 0;
                if (startsToday) {
                    if (startTime.compareTo(DateUtils.getDate_Hm(System.currentTimeMillis() + "")) <= 0) {
                        return result = 1;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, such as an unparsable date or a null startTime reaching compareTo, gives
        // -1.
        return -1;
    }


    /**
     * Builds a new popup view on each call. The wheels are positioned at the given times, and
     * their listeners update startTime and endTime live while scrolling.
     */
    public void showTimePop(String start_time, String end_time) {
        timeView = LayoutInflater.from(mContext).inflate(R.layout.service_time_pop, null);
        // Captured before any scrolling, so Cancel can undo the live changes made by the wheel
        // listeners.
        final String prevStartTime = startTime;
        final String prevEndTime = endTime;
        tv_cancel = (TextView) timeView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) timeView.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel restores startTime/endTime to their values from before the popup opened.
                startTime = prevStartTime;
                endTime = prevEndTime;
                closeTimePop();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // StringUtils.replaceTime turns each time into an int for comparison. Equal or
                // reversed times show a toast and keep the popup open.
                int startTimeInt = StringUtils.replaceTime(startTime);
                int endTimeInt = StringUtils.replaceTime(endTime);
                if (startTimeInt == endTimeInt) {
                    ToastUtils.showShort(mContext, "开始时间不能等于结束时间");
                    return;
                } else if (startTimeInt > endTimeInt) {
                    ToastUtils.showShort(mContext, "开始时间不能大于结束时间");
                    return;
                }
                // Writes the "start-end" form that onClick later splits on "-" to reopen the
                // wheels at these times.
                mTvStartTime.setText(startTime + "-" + endTime);
                closeTimePop();
            }
        });

        start_loopView = (LoopView) timeView.findViewById(R.id.start_loopView);
        end_loopView = (LoopView) timeView.findViewById(R.id.end_loopView);
        start_loopView.setList(start_listItem);
        end_loopView.setList(end_listItem);
        // The wheels stop at the ends instead of wrapping from 23:45 to 00:00.
        start_loopView.setNotLoop();
        end_loopView.setNotLoop();
        // The wheels are positioned before their listeners are registered.
        defaultTime(start_loopView, start_time);
        defaultTime(end_loopView, end_time);
        start_loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                startTime = start_listItem.get(item);
            }

        });
        end_loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                endTime = end_listItem.get(item);
            }
        });
        // The popup is sized to the full screen and anchored at the bottom of the root view.
        servicetime_pop = new PopupWindow(timeView, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        servicetime_pop.showAtLocation((View) findViewById(R.id.my_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    public void closeTimePop() {
        if (servicetime_pop != null && servicetime_pop.isShowing()) {
            servicetime_pop.dismiss();
        }
    }


    /**
     * Maps a time to a wheel index, falling back to the current hour and minute when the text
     * lacks a usable "h:m" pair.
     */
    private void defaultTime(LoopView loopView, String time) {
        // 一天按 interval 分钟分隔，把给定时间（或当前时间）向上取整定位到对应的列表项
        int hour = 0;
        int minute = 0;
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] hour_min = time.split(":");
            if (hour_min.length >= 2) {
                hour = Integer.valueOf(hour_min[0]);
                minute = Integer.valueOf(hour_min[1]);
            } else {
                hour = DateUtils.getHour();
                minute = DateUtils.getMinute();
            }
        } else {
            hour = DateUtils.getHour();
            minute = DateUtils.getMinute();
        }

        // With interval 15 there are 4 slots per hour, and the loop walks min_point through 0, 15,
        // 30, 45 and 60.
        int split_min = 60 / interval;
        int min_point = 0;
        // A minute in (min_point, min_point + 15] rounds up. Examples: 09:07 gives index 37
        // (09:15), 09:30 gives 38, and 09:50 gives 40 (10:00). The equality branch only catches
        // minute 0, because exact multiples above 0 are caught by the range test one step earlier.
        for (int i = 0; i <= split_min; i++) {
            if (minute == min_point) {
                loopView.setCurrentItem(hour * split_min);
                break;
            } else if (minute > min_point && minute <= (min_point + interval)) {
                loopView.setCurrentItem((hour * split_min) + ((min_point + interval) / interval));
                break;
            }
            // A provisional pick of the next hour's first slot. A later match in the loop
            // overwrites it.
            loopView.setCurrentItem((hour * split_min) + split_min);
            min_point += interval;
        }
    }

    /**
     * Opens the picker on the date already in the field, or on today if the field is empty or
     * unparsable. The chosen date goes into the start or end field.
     */
    private void selectDate(boolean isStartDate, String dateString) {
        Calendar c = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateString)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = formatter.parse(dateString);
                c.setTime(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TimePickerView pvTime = new TimePickerView.Builder(WillServiceActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date toady = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                    // Compares the chosen date with today's midnight, so today itself is allowed
                    // and only earlier days are refused.
                    boolean isLast = toady.getTime() > date.getTime();
                    if (isLast) {
                        ToastUtils.showLong(WillServiceActivity.this, "不能选择今天以前的日期");
                    } else {
                        String time = simpleDateFormat.format(date);
                        if (isStartDate) {
                            mTvStartDate.setText(time);
                        } else {
                            mTvEndDate.setText(time);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(20)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTextColorCenter(0xff000000)//设置选中项文字颜色
                .setTitleColor(0xff000000)
                .setSubmitColor(0xff888888)
                .setCancelColor(0xff888888)
                .setRange(Calendar.getInstance().get(Calendar.YEAR), 2100)
                .setDate(c)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        // The picker's years run from the current one to 2100.
        pvTime.show();
    }

    /**
     * Handles only request code 1, the zone pick from ServiceZoneActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK leaves the fields unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1:
                //服务区域地图选点
                if (data != null) {
                    Bundle bundle=data.getExtras();
                    if(bundle!=null){
                        AddrlistBean bean = (AddrlistBean) bundle.getSerializable("zone");
                        // Bundle.getDouble returns 0 when a key is missing, so 0 here means no
                        // deleted coordinates were sent.
                        Double delXCoordinate = bundle.getDouble("delXCoordinate");
                        Double delYCoordinate =  bundle.getDouble("delYCoordinate");
                        if (bean != null) {
                            // xCoordinate is read from the bean's Y value and yCoordinate from its
                            // X value. An empty value becomes 0.
                            xCoordinate = TextUtils.isEmpty(bean.getY_coordinate()) ? 0 : Double.parseDouble(bean.getY_coordinate());
                            yCoordinate = TextUtils.isEmpty(bean.getX_coordinate()) ? 0 : Double.parseDouble(bean.getX_coordinate());
                            mTvAddress.setText(bean.getWork_address());
                            if (!TextUtils.isEmpty(bean.getArea_id())) {
                                // The area id is checked on the bean, but the new value is read
                                // from the intent's "areaId" extra.
                                mAreaId = data.getStringExtra("areaId");
                            }
                        }else{
                            // With no zone returned, the address text is cleared only when the
                            // returned deleted coordinates match the current ones exactly.
                            if(delXCoordinate!=0&&delYCoordinate!=0){
                                if(delXCoordinate==xCoordinate&&delYCoordinate==yCoordinate){
                                    mTvAddress.setText("");
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Success path: it dismisses the loading dialog and sends an IM message to the provider,
     * signed with the cached user name.
     */
    @Override
    public void getAppointmentServiceData(AppointmentServiceBean appointmentServiceBean) {
        Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // Sends the IM message to the provider (userId, userName, userLogo) using the name stored
        // under "name" in mACache.
        HXOperationHelper.getInstance(getApplicationContext()).setMessage(userId, userName, userLogo, mACache.getAsString("name") + "雇佣了您，请注意查看!");
        Intent intent = new Intent();
        intent.putExtra("service_name", service_name);
        String serviceMode = "";
        if (this.serviceMode == 1) {
            serviceMode = "到我这";
        } else if (this.serviceMode == 2) {
            serviceMode = "去你那";
        } else if (this.serviceMode == 3) {
            serviceMode = "在线服务";
        }
        intent.putExtra("service_mode", serviceMode);
        // Summary shape: "yyyy.MM.dd - yyyy.MM.dd", a newline, then "start - end" in the wheel
        // format.
        intent.putExtra("service_time", mTvStartDate.getText().toString().replaceAll("-", ".") + " - " + mTvEndDate.getText().toString().replaceAll("-", ".") + "\n" + startTime + " - " + endTime);
        // Unlike the request, this address does not switch on serviceMode. It always takes the
        // address text plus any supplement text.
        String workAddress = mTvAddress.getText().toString();
        if (!(TextUtils.isEmpty(mEdtSupplementAddress.getText().toString().trim()))) {
            workAddress = workAddress + mEdtSupplementAddress.getText().toString();
        }
        intent.putExtra("service_address", workAddress);
        intent.putExtra("post_type", post_type);
        ActivityNavigator.navigator().navigateTo(AppointmentOddJobSuccessActivity.class, intent);
        // Closing this screen means Back from the success screen does not return to the form.
        finish();
    }
}
