/*
 * Drives the screen for creating or editing an odd job posting: initView wires every form widget,
 * and when an editBean extra arrives initBean fills the form from it. Form state lives in activity
 * fields (sex, cost_accounting_type, unit codes, job_times, location ids, image paths); listeners
 * update them and setBean copies them into a fresh ReleaseOddJobBean. Submitting runs checkEmpty's
 * validation chain, then either uploads the picked images and continues from uploadSuccess, or
 * calls submit directly, which sends a new release or a modify request through the view models.
 * Leaving with unsaved input offers to store the bean in a per-user draft list kept in ACache.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.TimePickerView;
import com.common.cache.ACache;
import com.common.map.MapManager;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.utils.DialogUtils;
import com.common.utils.DimensUtils;
import com.common.utils.RxBus;
import com.common.utils.StringUtils;
import com.common.view.loadmore.BaseAdapter;
import com.common.view.pickerview.DatePackerUtil;
import com.common.view.pickerview.LoopListener;
import com.common.view.pickerview.LoopView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.adapter.ReleaseServiceAdapter;
import com.lanvovia.appdlg.user.adapter.WorkTypeAdapter;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.utils.UploadPicUtils;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.model.SysJobcatgoryBean;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.oddjob.model.AddrlistBean;
import com.lanvovia.data.oddjob.model.Job_image;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.data.oddjob.model.ReleaseOddJobBean;
import com.lanvovia.viewmodel.common.SysJobcatgoryViewModel;
import com.lanvovia.viewmodel.common.presenter.SysJobcatgoryPresenter;
import com.lanvovia.viewmodel.key.H5WebType;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.OperateOrderViewModel;
import com.lanvovia.viewmodel.oddjob.ReleaseJobViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.OperateOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.ReleaseJobPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Stack;

/**
 * 发布或者编辑零工
 */

public class ReleaseOrEditActivity extends BaseActivity implements View.OnClickListener, ReleaseJobPresenter, SysJobcatgoryPresenter, OperateOrderPresenter, UploadPicUtils.UploadPicCallBack {

    /**
     * Role code read from the "user_role" cache entry in initView, 0 when missing. It decides the
     * contact title, whether the agent block shows, how many work-time slots may be added (one for
     * the employee role, three otherwise) and where ReleaseJobData navigates.
     */
    private int userRole;
    private TextView typeText;
    /**
     * Code of the chosen job category, set from the category popup or from editBean; typeText
     * holds its display name, and setBean sends both.
     */
    private String typeCode;
    private GridView mGridview;
    private EditText workText, numText;
    private View view_bg;
    private RelativeLayout rl_root;
    private LinearLayout baoxian_linear;
    private EditText describeText, need_text, contact_text, phone_text, email_text, et_pay_text, et_ticheng_text;
    /**
     * worktype_pop is recreated on each open of the category picker, while servicetime_pop is
     * built once and reused; showBackSelect checks both so that back closes an open popup first.
     */
    private PopupWindow worktype_pop, servicetime_pop;
    private RecyclerView worktype_recycler;
    private WorkTypeAdapter workTypeAdapter;
    private SysJobcatgoryViewModel sysJobcatgoryViewModel;
    /**
     * Category list without the "全部" entry; once filled, taps on the type field reuse it instead
     * of requesting the list again.
     */
    private List<SysJobcatgoryBean.PagelistBean> mTypeBean = new ArrayList<>();
    private RadioGroup rgSexType, rg_pay_type, rg_strict_type;
    /**
     * Sex requirement code kept in step with rgSexType: 3 for rb_all, 1 for rb_man, 2 for any
     * other checked button.
     */
    private int sex = 3;
    private LinearLayout ll_price, ll_ticheng, ll_strict, ll_time;
    private RadioButton rbAll, rbMan, rbWomen, mJishiRbtn, mJijianRbtn, mJishijianRbtn, rb_strict_time, rb_actual_time;
    /**
     * Settlement type chosen in rg_pay_type: 1 for rb_jishi, 2 for rb_jijian, 3 for the third
     * button. Type 2 hides the price, time and insurance blocks, skips the work-time slot
     * requirement and sends a null job_time; type 1 skips the checks on et_ticheng_text.
     */
    private int cost_accounting_type = 1;
    /**
     * Unit codes taken from the unit popups as list position plus one: for the price, 1 is "天" and
     * 2 is "时"; for et_ticheng_text, 1 is "件" and 2 is "次". A price unit of 2 shows ll_strict and
     * forces slot lengths to whole hours.
     */
    private int job_meter_unit_wage = 1, job_meter_unit_commission = 1;
    private LinearLayout ll_pay_timeunit, ll_ticheng_timeunit, ll_time_content;
    private TextView tv_pay_timeunit, tv_ticheng_timeunit, tv_add_time;
    private ImageView iv_pay_timeunit;
    private PopupWindow timeUnitPopup;
    private ListView timeUnitListView;
    private ArrayAdapter<String> timeUnitAdapter;
    private List<String> timeUnitData = new ArrayList<>();
    private TextView tv_start_date, tv_end_date;
    /**
     * Work-time slots kept in the same order as the rows in ll_time_content; the delete handler in
     * addTimeView relies on this to remove the slot at the row's index.
     */
    private List<Job_time> job_times = new ArrayList<>();
    private LoopView start_loopView, end_loopView, time_loopView;
    /**
     * Wheel contents built once in onCreate: the start and end lists hold the day's times at
     * interval-minute steps, the time list holds timeList's shift names.
     */
    private List<String> start_listItem = new ArrayList<>(), end_listItem = new ArrayList<>(), time_listItem = new ArrayList<>();
    /**
     * Values last picked on the time wheels; they are written only by the LoopView listeners in
     * showTimePop and read when a slot is confirmed.
     */
    private String startTime, endTime, workShift;
    private String[] timeList = {"早班", "白班", "中班", "晚班", "夜班"};
    /**
     * 1 while rb_strict_time is checked, 0 for rb_actual_time; sent as is_strict.
     */
    private int strict = 1;
    private Switch st_zone;
    private LinearLayout ll_zone;
    private TextView zone_text;
    /**
     * When filled from the current device location, xCoordinate holds the longitude and
     * yCoordinate the latitude.
     */
    private double xCoordinate;
    private double yCoordinate;
    /**
     * Region ids and names of the work place. Province and city ids are derived from an area code
     * longer than four characters: the first two characters plus "0000" and the first four plus
     * "00", so area code 330106 gives 330000 and 330100. setBean sends "0" for a missing id and ""
     * for a missing name.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    private String villageId;
    private String villageName;
    /**
     * Address text chosen in ServiceZoneActivity; reset to empty whenever the location comes from
     * the device position.
     */
    private String workAddress;
    private MyMapLocation myMapLocation;
    private TextView describe_text_notice, need_text_notice, commitBtn;
    /**
     * Image paths shown in the grid, capped at three by onActivityResult; they are uploaded on
     * submit, or stored directly as Job_image URLs when a draft is built.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Images attached to the bean: replaced by the uploaded URLs in uploadSuccess, rebuilt from
     * list only when setBean builds a draft or comparison bean.
     */
    private List<Job_image> job_images = new ArrayList<>();
    private TextView tv_contact_title;

    /**
     * editBean is the job passed in for editing and stays the baseline for the unsaved-changes
     * check; bean is rebuilt from the form on every setBean call and is what gets sent or stored.
     */
    private ReleaseOddJobBean editBean, bean;
    /**
     * Server order id; when present, submit modifies that order instead of releasing a new one.
     */
    private String orderID;
    /**
     * True when the form was opened from the draft list; together with position it lets
     * saveOrDelDraft replace or remove that draft entry.
     */
    private boolean isFromDrafts;
    /**
     * Cache key for this user's draft list: the prefix "odd_job_keys" followed by the cached user
     * id.
     */
    private String user_odd_job_key;
    /**
     * Index of the edited draft within the stored draft list.
     */
    private int position = 0;

    private ReleaseJobViewModel viewModel;
    private UploadPicUtils uploadPicUtils;
    private AlertView alertView;
    private PopupWindow window;
    private ReleaseServiceAdapter releaseServiceAdapter;
    private ImageView iv_daili_pop;//代理说明
    private Switch mStDaili;//是否允许代理
    private TextView mTvWe;//集团内部
    private TextView mTvOddMarket;//零工市场
    private int isAllowAgent = 0;//是否允许代理 0:否,1:是
    private int is_transfer_check = 0;//0:集团内部,1:零工市场
    private TextView tv_baoxian;//了解保险
    private LinearLayout mLlBottomDaili;//代理布局
    private RelativeLayout mRlWhoAudit;//谁来验收
    private OperateOrderViewModel mOperateOrderViewModel;
    private View timeView;
    /**
     * Minute step of the time wheels; defaultTime divides an hour into 60 / interval steps, four
     * for the value 15.
     */
    private int interval = 15;
    private TextView tv_cancel, tv_confirm;
    private LinearLayout ll_time_loop;
    private CheckBox checkbox;//保险

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.page_release_or_edit);
        //初始化列表所有时间，间隔
        try {
            start_listItem.clear();
            end_listItem.clear();
            time_listItem.clear();
            // Every time of day from 00:00:00 to 23:45:00 in interval-minute steps fills both the
            // start and end wheels. A ParseException here also skips the shift loop below, leaving
            // all three wheel lists empty.
            List<String> times = DatePackerUtil.getSplitTimeAllList("00:00:00", "23:45:00", interval);
            if (times != null && times.size() > 0) {
                start_listItem.addAll(times);
                end_listItem.addAll(times);
            }
            if (timeList != null && timeList.length > 0) {
                for (String item : timeList) {
                    time_listItem.add(item);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Drafts are kept per user, so the key joins a fixed prefix with the cached "my_user_id".
        user_odd_job_key = "odd_job_keys" + ACache.get(this).getAsString("my_user_id");
        // Location defaults are set before initView so that initBean, in edit mode, can overwrite
        // them with the job's own place.
        setDefaultLocation();
        initView();
    }

    //设置默认地址信息
    private void setDefaultLocation() {
        //设置默认位置
        myMapLocation = MApp.getInstance().getMapLocation();
        // With a cached location the fields are filled at once; otherwise a one-shot location
        // request fills them later through regeocodeSearched.
        if (myMapLocation != null) {
            if (MApp.getInstance().getMyLatLng() != null) {
                // Coordinates come from MApp's separate LatLng, not from myMapLocation; when that
                // is null the previous coordinate values remain.
                this.xCoordinate = MApp.getInstance().getMyLatLng().longitude;
                this.yCoordinate = MApp.getInstance().getMyLatLng().latitude;
            }
            // A device location has no chosen address text, so workAddress is cleared.
            workAddress = "";
            provinceName = myMapLocation.getProvince();
            cityName = myMapLocation.getCity();
            areaName = myMapLocation.getDistrict();
            // The village name joins township, street and street number, skipping empty parts;
            // township "X", no street and number "8" give "X8".
            villageName = (TextUtils.isEmpty(myMapLocation.getTownship()) ? "" : myMapLocation.getTownship())
                    + (TextUtils.isEmpty(myMapLocation.getStreet()) ? "" : myMapLocation.getStreet()) + (TextUtils.isEmpty(myMapLocation.getStreetNum()) ? "" : myMapLocation.getStreetNum());
            // Ids are derived only when the area code is longer than four characters, so
            // substring(0, 4) cannot fail; shorter codes leave provinceId and cityId at their
            // earlier values.
            if (!TextUtils.isEmpty(myMapLocation.getAdCode()) && myMapLocation.getAdCode().length() > 4) {
                provinceId = myMapLocation.getAdCode().substring(0, 2) + "0000";
                cityId = myMapLocation.getAdCode().substring(0, 4) + "00";
            }
            areaId = myMapLocation.getAdCode();
            villageId = myMapLocation.getTowncode();
        } else {
            //重新定位
            MapManager.startLocation(this, new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // Location is stopped on the first callback, so only one fix is used; a
                    // non-zero error code leaves all location fields untouched.
                    MapManager.stopLocation();
                    if (aMapLocation.getErrorCode() != 0) {
                        return;
                    }
                    // The fix is copied into a MyMapLocation without town data; regeocodeSearched
                    // adds that before storing it in MApp.
                    MyMapLocation mapLocation = new MyMapLocation();
                    mapLocation.setAdCode(aMapLocation.getAdCode());
                    mapLocation.setLatitude(aMapLocation.getLatitude());
                    mapLocation.setLongitude(aMapLocation.getLongitude());
                    mapLocation.setProvince(aMapLocation.getProvince());
                    mapLocation.setCity(aMapLocation.getCity());
                    mapLocation.setDistrict(aMapLocation.getDistrict());
                    mapLocation.setCityCode(aMapLocation.getCityCode());
                    mapLocation.setAdCode(aMapLocation.getAdCode());
                    mapLocation.setAddress(aMapLocation.getAddress());
                    mapLocation.setCountry(aMapLocation.getCountry());
                    mapLocation.setRoad(aMapLocation.getRoad());
                    mapLocation.setPoiName(aMapLocation.getPoiName());
                    mapLocation.setStreet(aMapLocation.getStreet());
                    mapLocation.setStreetNum(aMapLocation.getStreetNum());
                    //根据经纬度获取当前街道
                    regeocodeSearched(mapLocation, new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                }
            });
        }
    }

    private void initView() {
        // The title starts as "发布零工" and changes later only when an orderID comes with editBean.
        getToolBarHelper().getToolbarTitle().setText("发布零工");
        getToolBarHelper().getToolBar().setBackgroundColor(getResources().getColor(com.lanvovia.appdlg.R.color.app_main_color));
        getToolBarHelper().getToolbarBack().setImageResource(R.mipmap.ic_black_white);
        getToolBarHelper().getToolbarTitle().setTextColor(getResources().getColor(android.R.color.white));

        // The toolbar back button takes the same path as onBackPressed: hide the dim overlay, then
        // let showBackSelect decide whether to ask about saving.
        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_bg.setVisibility(View.GONE);
                showBackSelect();
            }
        });
        String userRoleText = mACache.getAsString("user_role");
        // An empty cached role maps to 0; a non-numeric value makes Integer.parseInt throw.
        userRole = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);
        workText = (EditText) findViewById(R.id.work_text);
        typeText = (TextView) findViewById(R.id.type_text);
        typeText.setOnClickListener(this);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        view_bg = findViewById(R.id.view_bg);
        // view_bg is the dim overlay shown behind the category popup; tapping it closes the popup
        // and the keyboard.
        view_bg.setOnClickListener(this);
        numText = (EditText) findViewById(R.id.num_text);
        //性别要求
        rgSexType = (RadioGroup) findViewById(R.id.rg_sex_type);
        // This listener only fires on later check changes, such as user taps or initBean's
        // setChecked calls, so the radio buttons can be looked up after it.
        rgSexType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_all) {//全部
                    sex = 3;
                } else if (checkedId == R.id.rb_man) {//男
                    sex = 1;
                } else {
                    sex = 2;
                }
            }
        });
        rbAll = (RadioButton) findViewById(R.id.rb_all);
        rbMan = (RadioButton) findViewById(R.id.rb_man);
        rbWomen = (RadioButton) findViewById(R.id.rb_women);
        //结算方式选择
        rg_pay_type = (RadioGroup) findViewById(R.id.rg_pay_type);
        // The listener touches views assigned further down (ll_price, ll_strict, baoxian_linear,
        // checkbox); it can only fire on later check changes, after initView has assigned them.
        rg_pay_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_jishi) { //计时
                    ll_price.setVisibility(View.VISIBLE);
                    ll_ticheng.setVisibility(View.GONE);
                    // ll_strict is shown only when the price unit code is 2.
                    if (job_meter_unit_wage == 2) {
                        ll_strict.setVisibility(View.VISIBLE);
                    }
                    ll_time.setVisibility(View.VISIBLE);
                    iv_pay_timeunit.setVisibility(View.VISIBLE);
                    baoxian_linear.setVisibility(View.VISIBLE);//保险
                    // Types with a time part show the insurance row and tick it; the piece type
                    // hides and unticks it, so setBean then sends is_buy_insurance 0.
                    checkbox.setChecked(true);
                    cost_accounting_type = 1;
                } else if (checkedId == R.id.rb_jijian) { //计件
                    ll_price.setVisibility(View.GONE);
                    ll_ticheng.setVisibility(View.VISIBLE);
                    ll_strict.setVisibility(View.GONE);
                    ll_time.setVisibility(View.GONE);
                    baoxian_linear.setVisibility(View.GONE);//保险
                    checkbox.setChecked(false);
                    cost_accounting_type = 2;
                } else { //计时计件
                    ll_price.setVisibility(View.VISIBLE);
                    ll_ticheng.setVisibility(View.VISIBLE);
                    if (job_meter_unit_wage == 2) {
                        ll_strict.setVisibility(View.VISIBLE);
                    }
                    ll_time.setVisibility(View.VISIBLE);
                    iv_pay_timeunit.setVisibility(View.VISIBLE);
                    baoxian_linear.setVisibility(View.VISIBLE);//保险
                    checkbox.setChecked(true);
                    cost_accounting_type = 3;
                }
            }
        });
        mJishiRbtn = (RadioButton) findViewById(R.id.rb_jishi);
        mJijianRbtn = (RadioButton) findViewById(R.id.rb_jijian);
        mJishijianRbtn = (RadioButton) findViewById(R.id.rb_jishijian);
        et_pay_text = (EditText) findViewById(R.id.et_pay_text);
        // Keeps the price to at most one decimal, turns a lone "." into "0." and drops a digit
        // typed after a leading zero. Each setText re-enters this watcher with the new text.
        // Examples: "3.45" becomes "3.4", "." becomes "0.", "05" becomes "0".
        et_pay_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Digits after the point are length - 1 - index of "."; for "3.45" that is 4 -
                    // 1 - 1 = 2, so the text is cut to index + 2 characters, "3.4".
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2);
                        et_pay_text.setText(s);
                        et_pay_text.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only a lone "." and
                // prefixes a zero, placing the cursor after "0.".
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_pay_text.setText(s);
                    et_pay_text.setSelection(2);
                }

                // A leading "0" followed by anything but "." is cut back to "0"; "0.5" passes
                // because its second character is the point.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_pay_text.setText(s.subSequence(0, 1));
                        et_pay_text.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ll_pay_timeunit = (LinearLayout) findViewById(R.id.ll_pay_timeunit);
        ll_pay_timeunit.setOnClickListener(this);
        ll_ticheng_timeunit = (LinearLayout) findViewById(R.id.ll_ticheng_timeunit);
        ll_ticheng_timeunit.setOnClickListener(this);
        tv_pay_timeunit = (TextView) findViewById(R.id.tv_pay_timeunit);
        tv_ticheng_timeunit = (TextView) findViewById(R.id.tv_ticheng_timeunit);
        iv_pay_timeunit = (ImageView) findViewById(R.id.iv_pay_timeunit);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_ticheng = (LinearLayout) findViewById(R.id.ll_ticheng);
        et_ticheng_text = (EditText) findViewById(R.id.et_ticheng_text);
        // Same one-decimal, leading-point and leading-zero rules as the price field, applied to
        // et_ticheng_text.
        et_ticheng_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 2);
                        et_ticheng_text.setText(s);
                        et_ticheng_text.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_ticheng_text.setText(s);
                    et_ticheng_text.setSelection(2);
                }

                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_ticheng_text.setText(s.subSequence(0, 1));
                        et_ticheng_text.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_time_content = (LinearLayout) findViewById(R.id.ll_time_content);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        ll_strict = (LinearLayout) findViewById(R.id.ll_strict);
        rg_strict_type = (RadioGroup) findViewById(R.id.rg_strict_type);
        rg_strict_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_strict_time) {
                    strict = 1;
                } else if (checkedId == R.id.rb_actual_time) {
                    strict = 0;
                }
            }
        });
        rb_strict_time = (RadioButton) findViewById(R.id.rb_strict_time);
        rb_actual_time = (RadioButton) findViewById(R.id.rb_actual_time);
        st_zone = (Switch) findViewById(R.id.st_zone);
        // Turning the address switch off hides the picker row, clears the chosen address and
        // reloads the device location through setDefaultLocation. ll_zone and zone_text are
        // assigned below, before this listener can fire.
        st_zone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_zone.setVisibility(View.VISIBLE);
                } else {
                    ll_zone.setVisibility(View.GONE);
                    zone_text.setText("");
                    setDefaultLocation();
                }
            }
        });
        ll_zone = (LinearLayout) findViewById(R.id.ll_zone);
        zone_text = (TextView) findViewById(R.id.zone_text);

        tv_start_date.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        tv_add_time.setOnClickListener(this);
        zone_text.setOnClickListener(this);
        describe_text_notice = (TextView) findViewById(R.id.describe_text_notice);
        describeText = (EditText) findViewById(R.id.describe_text);
        // Caps the description at 500 characters: longer text is cut, the cursor moved to the end
        // and a toast shown. The setText re-runs this watcher, which then takes the else branch
        // and updates the counter to "500/500".
        describeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = describeText.getText().toString();
                if (content.length() > 500) {
                    describeText.setText(content.substring(0, 500));
                    describeText.setSelection(describeText.getText().toString().length());
                    ToastUtils.getCenterMessageToast(mContext, "文字输入已达上限").show();
                } else {
                    describe_text_notice.setText("" + content.length() + "/500");
                }
            }
        });
        need_text_notice = (TextView) findViewById(R.id.need_text_notice);
        need_text = (EditText) findViewById(R.id.need_text);
        // Same 500-character cap and counter for the requirement text.
        need_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = need_text.getText().toString();
                if (content.length() > 500) {
                    need_text.setText(content.substring(0, 500));
                    need_text.setSelection(need_text.getText().toString().length());
                    ToastUtils.getCenterMessageToast(mContext, "文字输入已达上限").show();
                } else {
                    need_text_notice.setText("" + content.length() + "/500");
                }
            }
        });
        tv_contact_title = (TextView) findViewById(R.id.tv_contact_title);
        contact_text = (EditText) findViewById(R.id.contact_text);
        phone_text = (EditText) findViewById(R.id.phone_text);
        email_text = (EditText) findViewById(R.id.email_text);
        // Enterprise and agent roles name a separate acceptance person, so the title changes and
        // no name is prefilled; other roles get their cached name. The phone field is prefilled
        // from the cache for every role.
        if (userRole == UserRole.enterprise.getRole() || userRole == UserRole.agent.getRole()) {
            tv_contact_title.setText("验收人");
        } else {
            tv_contact_title.setText("联系人");
            contact_text.setText(ACache.get(this).getAsString("name"));
        }
        phone_text.setText(ACache.get(this).getAsString("user_phone"));

        //图片、代理设置
        mGridview = (GridView) findViewById(R.id.gridview);
        // The adapter is given list itself, so additions to list appear after
        // notifyDataSetChanged.
        releaseServiceAdapter = new ReleaseServiceAdapter(this, list);
        mGridview.setAdapter(releaseServiceAdapter);
        mLlBottomDaili = (LinearLayout) findViewById(R.id.ll_bottom_daili);
        iv_daili_pop = (ImageView) findViewById(R.id.iv_daili_pop);
        iv_daili_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        mStDaili = (Switch) findViewById(R.id.st_daili);
        // The agent-permission block is shown only to the enterprise role.
        if (userRole == UserRole.enterprise.getRole()) {
            mLlBottomDaili.setVisibility(View.VISIBLE);
        } else {
            mLlBottomDaili.setVisibility(View.GONE);
        }

        // isAllowAgent follows the switch, and mRlWhoAudit is shown only while the switch is on;
        // the listener fires on later changes, after mRlWhoAudit is assigned below.
        mStDaili.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LogUtils.d("选中");
                    isAllowAgent = 1;
                    mRlWhoAudit.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.d("不选中");
                    isAllowAgent = 0;
                    mRlWhoAudit.setVisibility(View.GONE);
                }
            }
        });
        mRlWhoAudit = (RelativeLayout) findViewById(R.id.rl_who_audit);
        mTvWe = (TextView) findViewById(R.id.tv_we);
        mTvOddMarket = (TextView) findViewById(R.id.tv_odd_market);
        mTvWe.setOnClickListener(this);
        mTvOddMarket.setOnClickListener(this);
        // Initial acceptance choice is mTvWe, matching is_transfer_check 0; initBean and the two
        // tap handlers in onClick repaint the pair.
        mTvWe.setBackgroundResource(R.drawable.inc_shape_text_select_left_ok);
        mTvWe.setTextColor(getResources().getColor(com.lanvovia.appdlg.R.color.inc_app_color_yellow));
        mTvOddMarket.setBackgroundResource(R.drawable.inc_shape_text_select_right_no);
        mTvOddMarket.setTextColor(getResources().getColor(com.lanvovia.appdlg.R.color.inc_app_color_grey));
        baoxian_linear = (LinearLayout) findViewById(R.id.baoxian_linear);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tv_baoxian = (TextView) findViewById(R.id.tv_baoxian);
        tv_baoxian.setOnClickListener(this);

        commitBtn = (TextView) findViewById(R.id.commit_btn);
        commitBtn.setOnClickListener(this);
        // View models are created once with this activity as presenter, so their results come back
        // through the callbacks further down.
        if (viewModel == null) {
            viewModel = new ReleaseJobViewModel(mContext, this, this);
        }
        if (mOperateOrderViewModel == null) {
            mOperateOrderViewModel = new OperateOrderViewModel(mContext, this, this);
        }
        // Extras: editBean prefills the form, orderID marks a published order to modify,
        // isFromDrafts and position identify a stored draft. Without editBean the form starts
        // empty.
        editBean = (ReleaseOddJobBean) getIntent().getSerializableExtra("editBean");
        orderID = getIntent().getStringExtra("orderID");
        isFromDrafts = getIntent().getBooleanExtra("isFromDrafts", false);
        position = getIntent().getIntExtra("position", 0);
        if (editBean != null) {
            if (orderID != null) {
                getToolBarHelper().getToolbarTitle().setText("编辑零工");
            }
            initBean();
        }
        // After 100 ms the title field takes focus, and only then are the two long text fields
        // made focusable.
        workText.postDelayed(new Runnable() {
            @Override
            public void run() {
                workText.requestFocus();
                describeText.setFocusable(true);
                describeText.setFocusableInTouchMode(true);
                need_text.setFocusable(true);
                need_text.setFocusableInTouchMode(true);
            }
        }, 100);
    }

    /**
     * Copies editBean into widgets and fields. Checking radio buttons and switches here triggers
     * the listeners set in initView, which also update sex, cost_accounting_type, strict,
     * isAllowAgent and block visibility.
     */
    private void initBean() {
        workText.setText(editBean.getTask_title());
        typeCode = editBean.getPost_type();
        typeText.setText(editBean.getPost_type_name());
        // A zero count or price is shown as an empty field rather than "0".
        numText.setText(editBean.getRecruit_number() == 0 ? "" : editBean.getRecruit_number() + "");
        sex = editBean.getSex();
        if (sex == 1) {
            rbMan.setChecked(true);
        } else if (sex == 2) {
            rbWomen.setChecked(true);
        } else if (sex == 3) {
            rbAll.setChecked(true);
        }

        // Visibility is also set here because setChecked does not fire the group listener when
        // that button is already checked.
        cost_accounting_type = editBean.getCost_accounting_type();
        if (cost_accounting_type == 1) {
            mJishiRbtn.setChecked(true);
            baoxian_linear.setVisibility(View.VISIBLE);
        } else if (cost_accounting_type == 2) {
            mJijianRbtn.setChecked(true);
            baoxian_linear.setVisibility(View.GONE);
            checkbox.setChecked(false);
        } else if (cost_accounting_type == 3) {
            mJishijianRbtn.setChecked(true);
            baoxian_linear.setVisibility(View.VISIBLE);
        }

        // Unit codes other than 1 or 2 leave the label text as it was.
        job_meter_unit_wage = editBean.getJob_meter_unit_wage();
        if (job_meter_unit_wage == 1) {
            tv_pay_timeunit.setText("天");
        } else if (job_meter_unit_wage == 2) {
            tv_pay_timeunit.setText("时");
        }

        strict = editBean.getIs_strict();
        if (strict == 1) {
            rb_strict_time.setChecked(true);
        } else if (strict == 0) {
            rb_actual_time.setChecked(true);
        }

        //是否显示计时
        if (cost_accounting_type != 2) {
            if (job_meter_unit_wage == 2) {
                ll_strict.setVisibility(View.VISIBLE);
            } else {
                ll_strict.setVisibility(View.GONE);
            }
        } else {
            ll_strict.setVisibility(View.GONE);
        }

        job_meter_unit_commission = editBean.getJob_meter_unit_commission();
        if (job_meter_unit_commission == 1) {
            tv_ticheng_timeunit.setText("件");
        } else if (job_meter_unit_commission == 2) {
            tv_ticheng_timeunit.setText("次");
        }
        // For a published order, not a draft, the settlement type can no longer be changed.
        if (!isFromDrafts && !TextUtils.isEmpty(orderID)) {
            mJishiRbtn.setEnabled(false);
            mJijianRbtn.setEnabled(false);
            mJishijianRbtn.setEnabled(false);
        }
        et_pay_text.setText(editBean.getPrice_wage() == 0 ? "" : editBean.getPrice_wage() + "");
        et_ticheng_text.setText(editBean.getPrice_commission() == 0 ? "" : editBean.getPrice_commission() + "");

        tv_start_date.setText(editBean.getStart_date());
        tv_end_date.setText(editBean.getEnd_date());

        // Slots go into job_times and are drawn as rows in the same order, keeping row index and
        // list index aligned for deletion.
        List<Job_time> times = editBean.getJob_time();
        if (times != null && times.size() > 0) {
            job_times.addAll(times);
            for (Job_time job_time : times) {
                addTimeView(job_time.getStart_time() + "-" + job_time.getEnd_time() + " " + job_time.getWork_shift());
            }
        }
        // Hides the add button once the role's slot limit is reached: one for the employee role,
        // three for other roles.
        if (userRole == UserRole.employee.getRole()) {
            if (job_times.size() >= 1) {
                tv_add_time.setVisibility(View.GONE);
            }
        } else {
            if (job_times.size() >= 3) {
                tv_add_time.setVisibility(View.GONE);
            }
        }

        workAddress = editBean.getWork_address();
        zone_text.setText(workAddress);
        // The switch is on only when the job has address text. The location fields are assigned
        // after this call, so any defaults set synchronously by the switch listener through
        // setDefaultLocation are replaced by the job's own values.
        st_zone.setChecked(TextUtils.isEmpty(zone_text.getText().toString()) ? false : true);
        xCoordinate = editBean.getX_coordinate();
        yCoordinate = editBean.getY_coordinate();
        provinceId = editBean.getProvince_id();
        provinceName = editBean.getProvince_name();
        cityId = editBean.getCity_id();
        cityName = editBean.getCity_name();
        areaId = editBean.getArea_id();
        areaName = editBean.getArea_name();
        villageId = editBean.getVillage_id();
        villageName = editBean.getVillage_name();
        describeText.setText(editBean.getTask_description());
        need_text.setText(editBean.getJob_requirement());

        contact_text.setText(editBean.getChecker());
        phone_text.setText(editBean.getChecker_phone());
        email_text.setText(editBean.getChecker_email());
        // The image grid is rebuilt from the job's image URLs.
        list.clear();

        if (editBean.getJob_imgs() != null && editBean.getJob_imgs().size() > 0) {
            for (Job_image job_image : editBean.getJob_imgs()) {
                list.add(job_image.getUrl());
            }
            releaseServiceAdapter.notifyDataSetChanged();
        }

        //是否允许代理
        isAllowAgent = editBean.getIs_allow_agent();
        // setChecked triggers the switch listener, which sets mRlWhoAudit's visibility.
        mStDaili.setChecked(isAllowAgent == 0 ? false : true);
        //谁来验收
        is_transfer_check = editBean.getIs_transfer_check();
        if (is_transfer_check == 0) {
            mTvWe.setBackgroundResource(R.drawable.inc_shape_text_select_left_ok);
            mTvWe.setTextColor(getResources().getColor(com.lanvovia.appdlg.R.color.inc_app_color_yellow));
            mTvOddMarket.setBackgroundResource(R.drawable.inc_shape_text_select_right_no);
            mTvOddMarket.setTextColor(getResources().getColor(com.lanvovia.appdlg.R.color.inc_app_color_grey));
        } else if (is_transfer_check == 1) {
            mTvWe.setBackgroundResource(R.drawable.inc_shape_text_select_left_no);
            mTvWe.setTextColor(getResources().getColor(com.lanvovia.appdlg.R.color.inc_app_color_grey));
            mTvOddMarket.setBackgroundResource(R.drawable.inc_shape_text_select_right_ok);
            mTvOddMarket.setTextColor(getResources().getColor(com.lanvovia.appdlg.R.color.inc_app_color_yellow));
        }
        //是否购买保险 1：是，0：不是
        if (editBean.getIs_buy_insurance() == 1) {
            if (cost_accounting_type == 2) {
                checkbox.setChecked(false);
            } else {
                checkbox.setChecked(true);
            }
        } else {
            checkbox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        //选择类型
        if (v.getId() == R.id.type_text) {
            // Categories are requested once; the loading dialog is closed in getSysJobcatgoryList,
            // which then opens the picker, and later taps reuse mTypeBean.
            if (mTypeBean != null && mTypeBean.size() > 0) {
                showWorktypePop(mTypeBean);
            } else {
                dialog = DialogUtils.showLoadingDialog(mContext);
                sysJobcatgoryViewModel = new SysJobcatgoryViewModel(this, this, this);
                sysJobcatgoryViewModel.getSysJobcatgoryList("j");
            }
        }

        //计时清单位选择
        if (v.getId() == R.id.ll_pay_timeunit) {
            // true builds the price unit popup with "天"/"时", false the one for et_ticheng_text
            // with "件"/"次".
            initSelectPopup(true);
        }

        if (v.getId() == R.id.ll_ticheng_timeunit) {
            initSelectPopup(false);
        }

        //选择开始日期
        if (v.getId() == R.id.tv_start_date) {
            // The current text presets the picker; an empty or unparsable text leaves it on today.
            selectDate(true, tv_start_date.getText().toString());
        }

        //选择结束日期
        if (v.getId() == R.id.tv_end_date) {
            selectDate(false, tv_end_date.getText().toString());
        }

        //添加时间
        if (v.getId() == R.id.tv_add_time) {
            if (TextUtils.isEmpty(tv_start_date.getText().toString())) {
                ToastUtils.showShort(mContext, "请选择干活开始日期");
                return;
            }
            if (TextUtils.isEmpty(tv_end_date.getText().toString())) {
                ToastUtils.showShort(mContext, "请选择干活结束日期");
                return;
            }
            // The slot popup is built once with a 09:00 to 18:00 default and then reused, so wheel
            // positions and the last picked values persist between opens. Both dates must be
            // chosen before a slot can be added.
            if (servicetime_pop == null) {
                showTimePop("09:00:00", "18:00:00");
            } else {
                servicetime_pop.showAtLocation(rl_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        }

        if (v.getId() == R.id.view_bg) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            view_bg.setVisibility(View.GONE);
            if (worktype_pop != null && worktype_pop.isShowing()) {
                worktype_pop.dismiss();
            }
        }

        if (v.getId() == R.id.commit_btn) {
            checkEmpty();
        }

        //选择区域
        if (v.getId() == R.id.zone_text) {
            // Opens the address picker with the current coordinates; request code 1 is handled in
            // onActivityResult.
            Intent intent = new Intent(this, ServiceZoneActivity.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("xCoordinate", xCoordinate);
            bundle.putDouble("yCoordinate", yCoordinate);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
        //集团内部
        if (v.getId() == R.id.tv_we) {
            // Marks mTvWe as chosen and sets is_transfer_check to 0; the tv_odd_market branch
            // below mirrors it with 1.
            mTvWe.setBackgroundResource(R.drawable.inc_shape_text_select_left_ok);
            mTvWe.setTextColor(getResources().getColor(com.lanvovia.appdlg.R.color.inc_app_color_yellow));
            mTvOddMarket.setBackgroundResource(R.drawable.inc_shape_text_select_right_no);
            mTvOddMarket.setTextColor(getResources().getColor(com.lanvovia.appdlg.R.color.inc_app_color_grey));
            is_transfer_check = 0;
        }
        //零工市场
        if (v.getId() == R.id.tv_odd_market) {
            mTvWe.setBackgroundResource(R.drawable.inc_shape_text_select_left_no);
            mTvWe.setTextColor(getResources().getColor(com.lanvovia.appdlg.R.color.inc_app_color_grey));
            mTvOddMarket.setBackgroundResource(R.drawable.inc_shape_text_select_right_ok);
            mTvOddMarket.setTextColor(getResources().getColor(com.lanvovia.appdlg.R.color.inc_app_color_yellow));
            is_transfer_check = 1;
        }
        //了解保险
        if (v.getId() == R.id.tv_baoxian) {
            // Opens the H5_BAOXIANSHUOMING_URL page in DefaultWebActivity, passing title and URL
            // in a bundle.
            Bundle bundle = new Bundle();
            bundle.putString("TITLE_NAME", H5WebType.baoxian.getName());
            bundle.putString("H5_URL", CommonUrl.H5_BAOXIANSHUOMING_URL);
            ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundle);
        }
    }

    //代理说明
    private void showPop() {
        // A new full-screen focusable popup is created per tap and anchored to a freshly inflated
        // layout; inside it only iv_close dismisses it.
        View view = LayoutInflater.from(this).inflate(R.layout.inc_view_daili_service_notice, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View rootview = LayoutInflater.from(this).inflate(R.layout.main, null);
        window.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }

    //选择工作类型
    public void showWorktypePop(List<SysJobcatgoryBean.PagelistBean> mDictionaryBeans) {
        // Hides the keyboard, marks the category whose name equals the current type text with
        // isChecked "1" and all others "0", then shows a new four-column grid popup over the dim
        // overlay.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        for (int i = 0; i < mDictionaryBeans.size(); i++) {
            SysJobcatgoryBean.PagelistBean bean = mDictionaryBeans.get(i);
            if (bean.getCname().equals(typeText.getText().toString())) {
                bean.setIsChecked("1");
            } else {
                bean.setIsChecked("0");
            }
        }
        view_bg.setVisibility(View.VISIBLE);
        View popView = getLayoutInflater().inflate(R.layout.worktype_pop, null);

        TextView worktype_cancel = (TextView) popView.findViewById(R.id.worktype_cancel);
        worktype_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_bg.setVisibility(View.GONE);
                if (worktype_pop != null && worktype_pop.isShowing()) {
                    worktype_pop.dismiss();
                }
            }
        });
        worktype_recycler = (RecyclerView) popView.findViewById(R.id.worktype_recycler);
        GridLayoutManager layoutManage = new GridLayoutManager(this, 4);
        worktype_recycler.setLayoutManager(layoutManage);
        workTypeAdapter = new WorkTypeAdapter(mContext, mDictionaryBeans, R.layout.item_only_text);
        // Picking an item copies its name and code, re-applies price block visibility for the
        // current settlement type and closes the popup.
        workTypeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                for (int i = 0; i < mDictionaryBeans.size(); i++) {
                    SysJobcatgoryBean.PagelistBean db = mDictionaryBeans.get(i);
                    if (position == i) {
                        typeText.setText(db.getCname());
                        typeCode = db.getCcode();
                        if (cost_accounting_type == 1) {
                            ll_price.setVisibility(View.VISIBLE);
                            ll_ticheng.setVisibility(View.GONE);
                        } else if (cost_accounting_type == 2) {
                            ll_price.setVisibility(View.GONE);
                            ll_ticheng.setVisibility(View.VISIBLE);
                        } else if (cost_accounting_type == 3) {
                            ll_price.setVisibility(View.VISIBLE);
                            ll_ticheng.setVisibility(View.VISIBLE);
                        }
                        view_bg.setVisibility(View.GONE);
                        if (worktype_pop != null && worktype_pop.isShowing()) {
                            worktype_pop.dismiss();
                        }
                    }
                }
            }
        });
        worktype_recycler.setAdapter(workTypeAdapter);
        // A new popup replaces worktype_pop on every call; its width is the screen width.
        worktype_pop = new PopupWindow(popView, ScreenUtils.getScreenWidth(this),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        worktype_pop.showAtLocation(rl_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Validation chain: the first failing rule shows a toast and stops. Only when every rule
     * passes does it show the loading dialog and then either upload images or submit directly.
     */
    private void checkEmpty() {
        if (TextUtils.isEmpty(workText.getText().toString())) {
            ToastUtils.showShort(mContext, "零工名称不能为空");
        } else if (!(workText.getText().toString().length() >= 2 && workText.getText().toString().length() <= 10)) {
            ToastUtils.showShort(mContext, "零工名称需要2~10个字");
        } else if (StringUtils.noContainsEmoji(workText.getText().toString())) {
            ToastUtils.showShort(mContext, "零工名称不能输入特殊字符");
        } else if (TextUtils.isEmpty(typeText.getText().toString())) {
            ToastUtils.showShort(mContext, "请选择零工类型");
        } else if (TextUtils.isEmpty(numText.getText().toString())) {
            ToastUtils.showShort(mContext, "请输入零工人数");
        } else if (!TextUtils.isEmpty(numText.getText().toString()) && Integer.valueOf(numText.getText().toString()) == 0) {
            ToastUtils.showShort(mContext, "请输入零工人数");
        } else if (TextUtils.isEmpty(et_pay_text.getText().toString()) && cost_accounting_type != 2) {
            ToastUtils.showShort(mContext, "请输入报酬金额");
        } else if (!TextUtils.isEmpty(et_pay_text.getText().toString()) && Double.valueOf(et_pay_text.getText().toString()) == 0d && cost_accounting_type != 2 && !"志愿义工".equals(typeText.getText().toString())) {
            ToastUtils.showShort(mContext, "请输入报酬金额");
        } else if (TextUtils.isEmpty(et_ticheng_text.getText().toString()) && cost_accounting_type != 1) {
            ToastUtils.showShort(mContext, "请输入提成金额");
        } else if (!TextUtils.isEmpty(et_ticheng_text.getText().toString()) && Double.valueOf(et_ticheng_text.getText().toString()) == 0d && cost_accounting_type != 1 && !"志愿义工".equals(typeText.getText().toString())) {
            ToastUtils.showShort(mContext, "请输入提成金额");
        } else if (TextUtils.isEmpty(tv_start_date.getText().toString())) {
            ToastUtils.showShort(mContext, "请选择干活开始日期");
        } else if (TextUtils.isEmpty(tv_end_date.getText().toString())) {
            ToastUtils.showShort(mContext, "请选择干活结束日期");
        } else {
            // Today is formatted as "yyyy-MM-dd" like the two date fields, so the comparisons
            // ignore time of day and a start date of today passes.
            long todayDate = DateUtils.getFormatForTime("yyyy-MM-dd", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            long startDate = DateUtils.getFormatForTime("yyyy-MM-dd", tv_start_date.getText().toString());
            long endDate = DateUtils.getFormatForTime("yyyy-MM-dd", tv_end_date.getText().toString());
            if (todayDate > startDate) {
                ToastUtils.showShort(mContext, "开始日期不能早于当前日期");
            } else if (startDate > endDate) {
                ToastUtils.showShort(mContext, "开始日期不得大于结束日期");
            } else  if (job_times != null && job_times.size() == 0 && cost_accounting_type != 2) {
                ToastUtils.showShort(mContext, "请添加上班时段");
            } else {
                //计时结算的情况下，时间需要为整点 计件不需要判断
                if (job_times != null && job_times.size() > 0) {
                    String start_time;
                    String end_time;
                    long start, end;
                    int num = 0;
                    for (Job_time job_time : job_times) {
                        start_time = job_time.getStart_time();
                        end_time = job_time.getEnd_time();
                        start = DateUtils.getFormatForTime("hh:mm:ss", start_time);
                        end = DateUtils.getFormatForTime("hh:mm:ss", end_time);
                        // Slot length in minutes, (end - start) / 60000, must divide by 60 when
                        // the price unit is hours and the type includes time; 09:00 to 17:30 gives
                        // 510 minutes, 510 % 60 = 30, so submission stops.
                        if ((end - start) / 60 / 1000 % 60 != 0
                                && (this.cost_accounting_type == 1 || this.cost_accounting_type == 3)
                                && this.job_meter_unit_wage == 2) {
                            num++;
                            break;
                        }
                    }
                    if (num > 0) {
                        ToastUtils.showLong(this, "当前单位是小时，只能选择整数小时");
                        return;
                    }
                    // 如果当前是结算当天的开始时间判断是否早于当前时间
                    if (DateUtils.getFormatForTime("yyyy-MM-dd", new SimpleDateFormat("yyyy-MM-dd").format(new Date())) == DateUtils.getFormatForTime("yyyy-MM-dd",tv_start_date.getText().toString())) {
                        //当前的时间  转换为22：00：00格式的字符串
                        int todayTimeInt, startTimeInt = 0;
                        int num1 = 0;
                        for (Job_time job_time : job_times) {
                            todayTimeInt = StringUtils.replaceTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
                            startTimeInt = StringUtils.replaceTime(job_time.getStart_time());
                            if (startTimeInt < todayTimeInt) {
                                num1++;
                                break;
                            }
                        }
                        if (num1 > 0) {
                            ToastUtils.showShort(mContext,"干活开始时间不能早于当前时间");
                            return;
                        }
                    }

                }
                // The address is required only while the switch is on; otherwise the device
                // location fields are sent.
                if (st_zone.isChecked() && TextUtils.isEmpty(zone_text.getText().toString())) {
                    ToastUtils.showShort(mContext, "请选择干活地点");
                } else if (TextUtils.isEmpty(contact_text.getText().toString())) {
                    ToastUtils.showShort(mContext, "请输入真实姓名");
                } else if (TextUtils.isEmpty(phone_text.getText().toString())) {
                    ToastUtils.showShort(mContext, "请输入手机号码");
                } else if (!TextUtils.isEmpty(phone_text.getText().toString()) && !StringUtils.isPhoneNumber(phone_text.getText().toString())) {
                    ToastUtils.showShort(mContext, "电话格式不正确，请重新输入");
                } else if (!TextUtils.isEmpty(email_text.getText().toString()) && !StringUtils.isEmail(email_text.getText().toString())) {
                    ToastUtils.showShort(mContext, "邮箱格式不正确，请重新输入");
                } else {
                    dialog = DialogUtils.showLoadingDialog(mContext);
                    // With images, submission continues in uploadSuccess once the upload finishes;
                    // without them it goes straight to submit(true).
                    if (list != null && list.size() > 0) {
                        uploadPicUtils = new UploadPicUtils(mContext, UploadPicUtils.uploadType.JOB.toString(), true, this);
                        uploadPicUtils.uploadPics(list);
                    } else {
                        submit(true);
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh bean from the form and state fields. isSubmmit false, used for drafts and the
     * change check, rebuilds job_images from list; true keeps job_images as uploadSuccess left
     * them.
     */
    public void setBean(boolean isSubmmit) {
        bean = new ReleaseOddJobBean();
        bean.setTask_title(workText.getText().toString());
        bean.setPost_type(typeCode);
        bean.setPost_type_name(typeText.getText().toString());
        bean.setRecruit_number(TextUtils.isEmpty(numText.getText().toString()) ? 0 : Integer.valueOf(numText.getText().toString()));
        bean.setSex(sex);
        bean.setCost_accounting_type(cost_accounting_type);
        // Prices are parsed as double and truncated to int, so "12.5" is sent as 12.
        bean.setPrice_wage(TextUtils.isEmpty(et_pay_text.getText().toString()) ? 0 : Double.valueOf(et_pay_text.getText().toString()).intValue());
        bean.setJob_meter_unit_wage(job_meter_unit_wage);
        bean.setPrice_commission(TextUtils.isEmpty(et_ticheng_text.getText().toString()) ? 0 : Double.valueOf(et_ticheng_text.getText().toString()).intValue());
        bean.setJob_meter_unit_commission(job_meter_unit_commission);
        bean.setStart_date(tv_start_date.getText().toString());
        bean.setEnd_date(tv_end_date.getText().toString());
        // The piece type sends no work-time slots.
        bean.setJob_time(cost_accounting_type == 2 ? null : job_times);
        bean.setIs_strict(strict);

        bean.setWork_address(workAddress);
        bean.setX_coordinate(xCoordinate);
        bean.setY_coordinate(yCoordinate);

        bean.setProvince_id(TextUtils.isEmpty(provinceId) ? "0" : provinceId);
        bean.setProvince_name(TextUtils.isEmpty(provinceName) ? "" : provinceName);
        bean.setCity_id(TextUtils.isEmpty(cityId) ? "0" : cityId);
        bean.setCity_name(TextUtils.isEmpty(cityName) ? "" : cityName);
        bean.setArea_id(TextUtils.isEmpty(areaId) ? "0" : areaId);
        bean.setArea_name(TextUtils.isEmpty(areaName) ? "" : areaName);
        bean.setVillage_id(TextUtils.isEmpty(villageId) ? "0" : villageId);
        bean.setVillage_name(TextUtils.isEmpty(villageName) ? "" : villageName);

        bean.setTask_description(describeText.getText().toString());
        bean.setJob_requirement(need_text.getText().toString());

        bean.setChecker(contact_text.getText().toString());
        bean.setChecker_phone(phone_text.getText().toString());
        bean.setChecker_email(email_text.getText().toString());
        if (!isSubmmit) {
            job_images.clear();
            for (String path : list) {
                Job_image job_image = new Job_image();
                job_image.setUrl(path);
                job_images.add(job_image);
            }
        }

        bean.setJob_imgs(job_images);

        bean.setIs_allow_agent(isAllowAgent);
        bean.setIs_transfer_check(is_transfer_check);
        bean.setIs_buy_insurance(checkbox.isChecked() ? 1 : 0);
    }

    /**
     * 提交数据
     *
     * @param isSubmmit
     */
    private void submit(boolean isSubmmit) {
        // true sends to the server, as a new release when orderID is empty or as a modification of
        // that order otherwise; false stores the bean as a draft, which also closes the screen.
        setBean(isSubmmit);

        if (isSubmmit) {
            if (TextUtils.isEmpty(orderID)) {
                viewModel.getReleaseJob(bean);
            } else {
                //编辑零工
                mOperateOrderViewModel.modifyHirerOrder(bean, orderID);
            }
        } else {
            saveOrDelDraft(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 returns an address from ServiceZoneActivity; request code 2 returns
        // picked image paths under "select_result".
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1 && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    AddrlistBean bean = (AddrlistBean) bundle.getSerializable("zone");
                    Double delXCoordinate = bundle.getDouble("delXCoordinate");
                    Double delYCoordinate = bundle.getDouble("delYCoordinate");
                    if (bean != null) {
                        // The returned bean's y value goes into xCoordinate and its x value into
                        // yCoordinate; empty values become 0.
                        xCoordinate = TextUtils.isEmpty(bean.getY_coordinate()) ? 0 : Double.parseDouble(bean.getY_coordinate());
                        yCoordinate = TextUtils.isEmpty(bean.getX_coordinate()) ? 0 : Double.parseDouble(bean.getX_coordinate());
                        workAddress = bean.getWork_address();
                        zone_text.setText(workAddress);
                        provinceName = bean.getProvince_name();
                        cityName = bean.getCity_name();
                        areaName = bean.getArea_name();
                        villageName = bean.getVillage_name();
                        // Province and city ids derive from the area id as in setDefaultLocation;
                        // ids of four characters or fewer keep the previous province and city ids.
                        if (!TextUtils.isEmpty(bean.getArea_id()) && bean.getArea_id().length() > 4) {
                            provinceId = bean.getArea_id().substring(0, 2) + "0000";
                            cityId = bean.getArea_id().substring(0, 4) + "00";
                        }
                        areaId = bean.getArea_id();
                        villageId = bean.getVillage_id();
                    } else if (delXCoordinate != 0 && delYCoordinate != 0 && delXCoordinate.doubleValue() == xCoordinate && delYCoordinate.doubleValue() == yCoordinate) {
                        zone_text.setText("");
                    }
                }
            }
            if (requestCode == 2) {
                List<String> paths = data.getStringArrayListExtra("select_result");
                // The whole batch is refused when it would push the total above three: with two
                // images held, picking two adds nothing.
                if (list.size() + paths.size() > 3) {
                    Toast.makeText(mContext, "最多只能上传三张", Toast.LENGTH_SHORT).show();
                } else {
                    list.addAll(paths);
                    releaseServiceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reverse-geocodes the point asynchronously with radius 200 and "gps" coordinates. The
     * callback adds town code and name only on code 1000, yet stores the location in MApp in every
     * case, then refills the location fields the same way setDefaultLocation does.
     */
    public void regeocodeSearched(final MyMapLocation mapLocation, LatLonPoint centerPoint) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        String towncode = result.getRegeocodeAddress().getTowncode();//乡镇编码
                        String township = result.getRegeocodeAddress().getTownship();//乡镇名称
                        mapLocation.setTowncode(towncode);
                        mapLocation.setTownship(township);
                    }
                }

                MApp.getInstance().setMapLocation(mapLocation);
                // MApp now holds this location, so later setDefaultLocation calls take the cached
                // path.
                myMapLocation = MApp.getInstance().getMapLocation();
                if (myMapLocation != null) {
                    if (MApp.getInstance().getMyLatLng() != null) {
                        xCoordinate = MApp.getInstance().getMyLatLng().longitude;
                        yCoordinate = MApp.getInstance().getMyLatLng().latitude;
                    }
                    workAddress = "";
                    provinceName = myMapLocation.getProvince();
                    cityName = myMapLocation.getCity();
                    areaName = myMapLocation.getDistrict();
                    villageName = (TextUtils.isEmpty(myMapLocation.getTownship()) ? "" : myMapLocation.getTownship()) + (TextUtils.isEmpty(myMapLocation.getStreet()) ? "" : myMapLocation.getStreet()) + (TextUtils.isEmpty(myMapLocation.getStreetNum()) ? "" : myMapLocation.getStreetNum());
                    if (!TextUtils.isEmpty(myMapLocation.getAdCode()) && myMapLocation.getAdCode().length() > 4) {
                        provinceId = myMapLocation.getAdCode().substring(0, 2) + "0000";
                        cityId = myMapLocation.getAdCode().substring(0, 4) + "00";
                    }
                    areaId = myMapLocation.getAdCode();
                    villageId = myMapLocation.getTowncode();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, "gps");
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void ReleaseJobData(List<String> result) {
        ToastUtils.showShort(mContext, "发布零工成功");
        saveOrDelDraft(false);
        finish();
        if (userRole != UserRole.enterprise.getRole() && userRole != UserRole.agent.getRole()) {
            ActivityNavigator.navigator().navigateTo(OddSendActivity.class);
        } else {
            Stack<Class> classes = new Stack<>();
            classes.add(HomeActivity.class);
            ActivityNavigator.navigator().keepRemoverActivity(classes);
            RxBus.get().post("switch_home_page", "我的零工");
        }
        // The loading dialog opened by checkEmpty is closed last.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void uploadSuccess(List<String> success_paths) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (success_paths != null && success_paths.size() > 0) {
                job_images.clear();
                for (String path : success_paths) {
                    Job_image job_image = new Job_image();
                    job_image.setUrl(path);
                    job_images.add(job_image);
                }
            }
        }
        submit(true);
    }

    @Override
    public void uploadError(String error) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            Toast.makeText(mContext, "图片上传错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void requestError(String msg) {
        if (msg.contains("敏感词")) {
            alertView = new AlertView("提示", msg, null, null, new String[]{"知道了"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        alertView.dismiss();
                    }
                }
            });
            alertView.show();
        } else {
            super.requestError(msg);
        }
    }

    @Override
    protected int setStatusBarColor() {
        // The status bar uses the same app_main_color as the toolbar.
        return R.color.app_main_color;
    }

    /**
     * 初始化下拉菜单弹窗
     *
     * @param isPay
     */
    private void initSelectPopup(final boolean isPay) {
        timeUnitData.clear();
        // 单位下拉列表
        timeUnitListView = new ListView(this);
        timeUnitListView.setBackgroundColor(getResources().getColor(R.color.app_color_white));
        if (isPay) {
            timeUnitData.add("天");
            timeUnitData.add("时");
        } else {
            timeUnitData.add("件");
            timeUnitData.add("次");
        }

        timeUnitAdapter = new ArrayAdapter<String>(ReleaseOrEditActivity.this,
                R.layout.popup_text_item, timeUnitData);
        timeUnitListView.setAdapter(timeUnitAdapter);
        timeUnitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String value = timeUnitData.get(position);

                if (isPay) {
                    job_meter_unit_wage = position + 1;
                    tv_pay_timeunit.setText(value);
                    if (job_meter_unit_wage == 1) {
                        ll_strict.setVisibility(View.GONE);
                    } else if (job_meter_unit_wage == 2) {
                        ll_strict.setVisibility(View.VISIBLE);
                    }
                } else {
                    job_meter_unit_commission = position + 1;
                    tv_ticheng_timeunit.setText(value);
                }
                timeUnitPopup.dismiss();
            }
        });
        // 单位弹窗
        timeUnitPopup = new PopupWindow(timeUnitListView,
                (isPay ? tv_pay_timeunit.getWidth() : tv_ticheng_timeunit.getWidth()) + DimensUtils.dip2px(ReleaseOrEditActivity.this, 15),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timeUnitPopup.setFocusable(true);
        timeUnitPopup.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside the list
        // dismiss the popup.
        timeUnitPopup.setBackgroundDrawable(new BitmapDrawable());
        timeUnitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the price arrow returns to release_show; it was switched to
                // release_hide when the popup opened.
                if (isPay) {
                    iv_pay_timeunit.setBackgroundResource(R.mipmap.release_show);
                }
                timeUnitPopup.dismiss();
            }
        });
        if (timeUnitPopup != null) {
            if (!timeUnitPopup.isShowing()) {
                if (isPay) {
                    iv_pay_timeunit.setBackgroundResource(R.mipmap.release_hide);
                    timeUnitPopup.showAsDropDown(tv_pay_timeunit, -20, 0);
                } else {
                    timeUnitPopup.showAsDropDown(tv_ticheng_timeunit, -20, 0);
                }
            }
        }
    }

    /**
     * 选择日期
     *
     * @param isStartDate
     * @param dateString
     */
    private void selectDate(final boolean isStartDate, String dateString) {
        // Presets the picker to the field's date and offers years from the current one to 2100,
        // but a pick earlier than today is refused with a toast and the text stays. Start and end
        // are not compared here; checkEmpty does that.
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

        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = new SimpleDateFormat("yyyy-MM-dd").format(date);
                boolean isSelectEarlyToday = false;
                String toady = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // Both strings are "yyyy-MM-dd", so the comparison ignores time of day and picking
                // today is allowed.
                if (DateUtils.getFormatForTime("yyyy-MM-dd", toady) > DateUtils.getFormatForTime("yyyy-MM-dd", time))
                    isSelectEarlyToday = true;
                if (isStartDate) {
                    if (isSelectEarlyToday) {
                        ToastUtils.showLong(ReleaseOrEditActivity.this,"开始日期不能早于当前日期");
                    } else {
                        tv_start_date.setText(time);
                    }
                } else {
                    if (isSelectEarlyToday) {
                        ToastUtils.showLong(ReleaseOrEditActivity.this,"结束日期不能早于当前日期");
                    } else {
                        tv_end_date.setText(time);
                    }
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
                .setTextColorCenter(Color.BLACK)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.GRAY)
                .setCancelColor(Color.GRAY)
                .setRange(Calendar.getInstance().get(Calendar.YEAR), 2100)
                .setDate(c)
                .isCenterLabel(false)
                .build();
        pvTime.show();
    }

    /**
     * 显示上班时段弹出框
     */
    public void showTimePop(String start_time, String end_time) {
        // Builds the slot popup: start, end and shift wheels preset to start_time, end_time and
        // the second shift entry, plus cancel and confirm buttons.
        timeView = LayoutInflater.from(mContext).inflate(R.layout.service_time_pop, null);
        ll_time_loop = (LinearLayout) timeView.findViewById(R.id.ll_time_loop);
        ll_time_loop.setVisibility(View.VISIBLE);
        tv_cancel = (TextView) timeView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) timeView.findViewById(R.id.tv_confirm);
        //设置监听
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeTimePop();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Start must come before end by StringUtils.replaceTime's integer values; then the
                // whole-hour rule and a duplicate check apply before the slot is added.
                int startTimeInt = StringUtils.replaceTime(startTime);
                int endTimeInt = StringUtils.replaceTime(endTime);
                if (startTimeInt == endTimeInt) {
                    ToastUtils.showShort(mContext,"开始时间不能等于结束时间");
                } else if (startTimeInt  > endTimeInt) {
                    ToastUtils.showShort(mContext,"开始时间不能大于结束时间");
                } else {
                    long start = DateUtils.getFormatForTime("hh:mm:ss", startTime);
                    long end = DateUtils.getFormatForTime("hh:mm:ss", endTime);
                    // Same whole-hour rule as checkEmpty: 09:00 to 10:45 is 105 minutes, 105 % 60
                    // = 45, refused when the price unit is hours and the type includes time.
                    if ((end - start) / 60 / 1000 % 60 != 0
                            && (cost_accounting_type == 1 || cost_accounting_type == 3)
                            && job_meter_unit_wage == 2) {
                        ToastUtils.showLong(ReleaseOrEditActivity.this, "当前单位是小时，只能选择整数小时");
                    } else {
                        // Duplicates are judged on start and end only, so the same hours with a
                        // different shift name count as the same slot.
                        String addTime = startTime + "-" + endTime;
                        if (job_times != null && job_times.size() > 0) {
                            for (Job_time job_time : job_times) {
                                String time = job_time.getStart_time() + "-" + job_time.getEnd_time();
                                if (addTime.equals(time)) {
                                    ToastUtils.showShort(mContext,"两个干活时间重复，请重新选择");
                                    return;
                                }
                            }
                        }
                        // The row and the job_times entry are appended together, keeping indices
                        // aligned for deletion.
                        addTimeView(addTime + " " + workShift);
                        Job_time job_time = new Job_time();
                        job_time.setStart_time(startTime);
                        job_time.setEnd_time(endTime);
                        job_time.setWork_shift(workShift);
                        if (job_times != null) {
                            job_times.add(job_time);
                            // Reaching the role's limit, one slot for the employee role and three
                            // otherwise, hides the add button.
                            if (userRole == UserRole.employee.getRole()) {
                                if (job_times.size() >= 1) {
                                    tv_add_time.setVisibility(View.GONE);
                                }
                            } else {
                                if (job_times.size() >= 3) {
                                    tv_add_time.setVisibility(View.GONE);
                                }
                            }
                        }
                        closeTimePop();
                    }
                }
            }
        });
        //初始化滚轮
        start_loopView = (LoopView) timeView.findViewById(R.id.start_loopView);
        end_loopView = (LoopView) timeView.findViewById(R.id.end_loopView);
        time_loopView = (LoopView) timeView.findViewById(R.id.time_loopView);

        start_loopView.setList(start_listItem);
        end_loopView.setList(end_listItem);
        time_loopView.setList(time_listItem);

        start_loopView.setNotLoop();
        end_loopView.setNotLoop();
        time_loopView.setNotLoop();

        defaultTime(start_loopView, start_time);
        defaultTime(end_loopView, end_time);
        // The shift wheel starts on index 1, the second entry of timeList.
        time_loopView.setCurrentItem(1);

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
        time_loopView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                workShift = time_listItem.get(item);
            }
        });

        // The popup fills the screen and is kept in servicetime_pop so that onClick can show it
        // again.
        servicetime_pop = new PopupWindow(timeView, ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this));
        servicetime_pop.showAtLocation(rl_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 关闭上班时段弹出框
     */
    public void closeTimePop() {
        if (servicetime_pop != null && servicetime_pop.isShowing()) {
            servicetime_pop.dismiss();
        }
    }

    /**
     * 添加时段选项页
     *
     * @param time_text
     */
    public void addTimeView(String time_text) {
        // Adds one row with the slot text. Its delete button looks up the row's index at tap time,
        // since indices shift after earlier deletes, removes the row and the job_times entry at
        // that index, and shows the add button again when below the role's limit.
        final View timeView = LayoutInflater.from(this).inflate(R.layout.release_time_select, null);
        TextView tv_time = (TextView) timeView.findViewById(R.id.tv_time);
        tv_time.setText(time_text);
        TextView tv_time_delete = (TextView) timeView.findViewById(R.id.tv_time_delete);
        tv_time_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = ll_time_content.indexOfChild(timeView);
                ll_time_content.removeViewAt(index);
                // The guard skips the job_times removal when the row index is past the end of the
                // list.
                if (job_times != null && job_times.size() - 1 >= index) {
                    job_times.remove(index);
                    if (userRole == UserRole.employee.getRole()) {
                        if (job_times.size() == 0) {
                            tv_add_time.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (job_times.size() < 3) {
                            tv_add_time.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
        ll_time_content.addView(timeView);
    }

    /**
     * 解析默认时间格式，设置滚轮
     *
     * @param loopView
     * @param time
     */
    private void defaultTime(LoopView loopView, String time) {
        // Turns "HH:mm..." text, or the current time when the text is empty or has no colon, into
        // a wheel index with split_min = 60 / interval steps per hour, rounding minutes up to the
        // next step.
        int hour, minute;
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
        int split_min = 60 / interval;
        int min_point = 0;
        // Minute 0 selects hour * split_min; otherwise the first range (min_point, min_point +
        // interval] holding the minute selects the step ending that range. 09:00 gives 36; 09:20
        // falls in (15, 30] and gives 36 + 30 / 15 = 38, which is 09:30.
        for (int i = 0; i <= split_min; i++) {
            if (minute == min_point) {
                loopView.setCurrentItem(hour * split_min);
                break;
            } else if (minute > min_point && minute <= min_point + interval) {
                loopView.setCurrentItem(hour * split_min + (min_point + interval) / interval);
                break;
            } else {
                // For minutes 0 to 59 a later pass always matches and replaces this value.
                loopView.setCurrentItem(hour * split_min + split_min);
            }
            min_point += interval;
        }
    }

    @Override
    public void onBackPressed() {
        view_bg.setVisibility(View.GONE);
        showBackSelect();
    }

    /**
     * Decides whether the form holds unsaved input, then closes the first open overlay (category
     * popup, time popup, alert); with none open it asks whether to leave directly or save as a
     * draft, or simply finishes when there is no input.
     */
    public void showBackSelect() {
        boolean isHaveInput = true;
        // For a new form, input counts as absent only when every field and the image list are
        // empty; the contact name, for non-enterprise, non-agent roles, and the phone also count
        // as empty while they equal the prefilled cached values. The condition requires a type
        // other than 2, so with the piece type the dialog always appears.
        if (editBean == null) {
            //是否输入报酬
            boolean isHavePriceInput = true;
            // The price counts as entered unless a price field required by the settlement type is
            // empty or zero.
            if (TextUtils.isEmpty(et_pay_text.getText().toString()) && cost_accounting_type != 2) {
                isHavePriceInput = false;
            }
            if (!TextUtils.isEmpty(et_pay_text.getText().toString()) && Double.valueOf(et_pay_text.getText().toString()) == 0d
                    && cost_accounting_type != 2) {
                isHavePriceInput = false;
            }
            if (TextUtils.isEmpty(et_ticheng_text.getText().toString()) && cost_accounting_type != 1) {
                isHavePriceInput = false;
            }
            if (!TextUtils.isEmpty(et_ticheng_text.getText().toString()) && Double.valueOf(et_ticheng_text.getText().toString()) == 0d
                    && cost_accounting_type != 1) {
                isHavePriceInput = false;
            }
            if (TextUtils.isEmpty(workText.getText().toString()) && TextUtils.isEmpty(typeText.getText().toString()) &&
                    TextUtils.isEmpty(numText.getText().toString()) && !isHavePriceInput &&
                    TextUtils.isEmpty(tv_start_date.getText().toString()) && TextUtils.isEmpty(tv_end_date.getText().toString()) &&
                    job_times != null && job_times.size() == 0 && cost_accounting_type != 2 && TextUtils.isEmpty(zone_text.getText().toString()) &&
                    TextUtils.isEmpty(describeText.getText().toString()) && TextUtils.isEmpty(need_text.getText().toString()) &&
                    (TextUtils.isEmpty(contact_text.getText().toString()) || (userRole != UserRole.enterprise.getRole() && userRole != UserRole.agent.getRole()
                            && contact_text.getText().toString().equals(ACache.get(this).getAsString("name")))) &&
                    (TextUtils.isEmpty(phone_text.getText().toString()) || phone_text.getText().toString().equals(ACache.get(this).getAsString("user_phone"))) && TextUtils.isEmpty(email_text.getText().toString()) &&
                    list != null && list.size() == 0) {
                isHaveInput = false;
            } else {
                isHaveInput = true;
            }
        } else {
            // For an edited job the freshly built bean is compared with editBean by toString;
            // equal text means nothing changed.
            setBean(false);
            if (bean != null && editBean.toString().equals(bean.toString())) {
                isHaveInput = false;
            }
        }

        view_bg.setVisibility(View.GONE);
        if (worktype_pop != null && worktype_pop.isShowing()) {
            worktype_pop.dismiss();
        } else if (servicetime_pop != null && servicetime_pop.isShowing()) {
            servicetime_pop.dismiss();
        } else if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
        } else if (isHaveInput) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            // Option 0 leaves without saving; option 1 saves through submit(false), which writes
            // the draft and finishes.
            alertView = new AlertView("选择返回方式", null, "取消", null, new String[]{"直接返回", "保存并返回"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        finish();
                    } else if (position == 1) {
                        submit(false);
                    }
                }
            });
            // The sheet is shown 100 ms later on the main thread, after the keyboard hide request.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    alertView.show();
                }
            }, 100);
        } else {
            finish();
        }
    }

    /**
     * 保存或者删除草稿箱数据
     *
     * @param isSave
     */
    public void saveOrDelDraft(boolean isSave) {
        // Reads this user's draft list from the "dlg_data" cache, treating a missing list as
        // empty. Saving replaces the entry at position when opened from drafts, otherwise appends
        // bean; deleting removes the entry at position only for a draft. The list is written back
        // after either change, and the screen always finishes.
        List<ReleaseOddJobBean> user_odd_jobs = (List<ReleaseOddJobBean>) ACache.get(this, "dlg_data").getAsObject(user_odd_job_key);
        if (user_odd_jobs == null) {
            user_odd_jobs = new ArrayList<>();
        }
        if (isSave) {
            if (bean != null && user_odd_jobs != null) {
                if (isFromDrafts && position >= 0) {
                    // set and remove throw when position lies outside the stored list.
                    user_odd_jobs.set(position, bean);
                    ToastUtils.showLong(this, "已成功修改");
                } else {
                    user_odd_jobs.add(bean);
                    ToastUtils.showLong(this, "已成功保存到草稿箱");
                }
                ACache.get(this, "dlg_data").put(user_odd_job_key, (ArrayList<ReleaseOddJobBean>) user_odd_jobs);
            }
        } else {
            if (user_odd_jobs != null && user_odd_jobs.size() > 0 && isFromDrafts && position >= 0) {
                user_odd_jobs.remove(position);
                ACache.get(this, "dlg_data").put(user_odd_job_key, (ArrayList<ReleaseOddJobBean>) user_odd_jobs);
            }
        }
        finish();
    }

    @Override
    public void onModifyOrderSuccess(boolean isAgree) {
        if (isAgree) {
            ToastUtils.showShort(mContext, "修改零工成功");
            finish();
        }
    }

    @Override
    public void onDeleteOrderSuccess(boolean isAgree) {

    }

    @Override
    public void onGroundingSuccess(boolean isAgree) {

    }

    @Override
    public void onUndercarriageSuccess(boolean isAgree) {

    }

    @Override
    public void getSysJobcatgoryList(SysJobcatgoryBean sysJobcatgoryBean) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (sysJobcatgoryBean != null && sysJobcatgoryBean.getPagelist() != null && sysJobcatgoryBean.getPagelist().size() > 0) {
            mTypeBean.clear();
            for (int i = 0; i < sysJobcatgoryBean.getPagelist().size(); i++) {//去掉全部
                if (!"全部".equals(sysJobcatgoryBean.getPagelist().get(i).getCname())) {
                    mTypeBean.add(sysJobcatgoryBean.getPagelist().get(i));
                }
            }
            showWorktypePop(mTypeBean);
        }
    }
}
