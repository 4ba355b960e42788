/*
 * Lets the user fill in a service offer and either submit it to the server or keep it as a local
 * draft. The offer covers title, category, service modes, charge and unit, weekdays, one daily
 * time range, address, a short strength text, a description and up to three pictures. onCreate
 * builds the time-wheel slots and resolves the current location into the address fields; initView
 * then wires the widgets and, when an editBean extra is present, initBean copies that bean into
 * them. Submitting runs checkEmpty, uploads any chosen pictures through UploadPicUtils, and
 * releaseService turns the form into a ReleaseOddServiceBean via setBean and hands it to the view
 * model. Leaving goes through showBackSelect, which can save the form into the per-user draft list
 * kept by saveOrDelDraft in ACache.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.common.cache.ACache;
import com.common.map.MapManager;
import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.utils.DialogUtils;
import com.common.utils.DimensUtils;
import com.common.utils.StringUtils;
import com.common.view.loadmore.BaseAdapter;
import com.common.view.pickerview.DatePackerUtil;
import com.common.view.pickerview.LoopListener;
import com.common.view.pickerview.LoopView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.adapter.ReleaseServiceAdapter;
import com.lanvovia.appdlg.oddjob.adapter.ServiceSelectAdapter;
import com.lanvovia.appdlg.user.adapter.WorkTypeAdapter;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.utils.UploadPicUtils;
import com.lanvovia.data.common.model.SysJobcatgoryBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.oddjob.model.AddrlistBean;
import com.lanvovia.data.oddjob.model.Job_image;
import com.lanvovia.data.oddjob.model.Job_time;
import com.lanvovia.data.oddjob.model.ReleaseOddServiceBean;
import com.lanvovia.data.oddjob.model.Service_mode;
import com.lanvovia.viewmodel.BasePresenter;
import com.lanvovia.viewmodel.common.SysJobcatgoryViewModel;
import com.lanvovia.viewmodel.common.presenter.SysJobcatgoryPresenter;
import com.lanvovia.viewmodel.oddjob.ReleaseServiceViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.ReleaseServicePresenter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布服务
 */

public class ReleaseServiceActivity extends BaseActivity implements View.OnClickListener, ReleaseServicePresenter, UploadPicUtils.UploadPicCallBack, BasePresenter, SysJobcatgoryPresenter {
    private GridView mGridview;
    private ReleaseServiceAdapter releaseServiceAdapter;
    private TextView mTvRelese;
    private TextView mTypeText;
    private PopupWindow worktype_pop;
    private PopupWindow advantage_pop;
    private RecyclerView worktype_recycler;
    private WorkTypeAdapter workTypeAdapter;
    private EditText mTvOddSerice;
    private EditText mDescText;
    private View view_bg;
    private RelativeLayout rl_root;

    /**
     * Created once in initView and released in onDestroy; its results come back through
     * releaseServiceSuccess, editServiceSuccess and requestError, since this activity is passed in
     * as the presenter.
     */
    private ReleaseServiceViewModel releaseServiceViewModel;
    /**
     * Rebuilt from the form on every setBean call; the submit path and the draft path both read it
     * afterwards, and showBackSelect also overwrites it when it compares the form with editBean.
     */
    private ReleaseOddServiceBean bean;
    /**
     * Service passed in the "editBean" extra; when non-null it switches the title, prefills the
     * form through initBean and makes showBackSelect compare against it instead of checking for
     * empty fields.
     */
    private ReleaseOddServiceBean editBean;
    /**
     * Together with position, selects the draft entry that saveOrDelDraft replaces on save or
     * removes after a successful release; position defaults to 0 when the extra is absent.
     */
    private boolean isFromDrafts;
    private int position = 0;

    private AlertView alertView;
    /**
     * Built in onCreate as "odd_service_keys" plus the cached user id, so each user's drafts sit
     * under their own ACache key.
     */
    private String user_odd_service_key;

    private LinearLayout ll_zone;
    private TextView zone_text;

    /**
     * Category list fetched once and kept here, so later taps on the type field open the popup
     * without another request; the "全部" entry is filtered out before it is stored.
     */
    private List<SysJobcatgoryBean.PagelistBean> mTypeBean = new ArrayList<>();
    private SysJobcatgoryViewModel sysJobcatgoryViewModel;
    private ServiceSelectAdapter style_adapter;
    private RecyclerView style_recycler;
    private ServiceSelectAdapter time_adapter;
    private TextView time_text;
    private RecyclerView time_recycler;
    private TextView advantage_text;

    /**
     * Address state: filled from the current location in onCreate or the geocode callback, from
     * editBean in initBean, or from the address picker in onActivityResult; setBean sends "0" for
     * empty ids and "" for empty names.
     */
    private MyMapLocation myMapLocation;

    private String workAddress;
    /**
     * xCoordinate carries the longitude and yCoordinate the latitude when taken from the current
     * position; both stay 0 until some source fills them.
     */
    private double xCoordinate;
    private double yCoordinate;
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String areaId;
    private String areaName;
    private String villageId;
    private String villageName;

    private TextView describe_text_notice;
    private UploadPicUtils uploadPicUtils;
    /**
     * Code of the selected category, set together with the type text by the category popup or
     * initBean and written into the bean as post_type.
     */
    private String worktypeCode;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private LoopView start_loopView;
    private LoopView end_loopView;
    private PopupWindow servicetime_pop;
    /**
     * Service mode labels; initView gives them codes 1, 2 and 3 in this order, and only the first
     * (code 1) controls whether the address row is shown and required.
     */
    private String[] style_string_list = {"到我这", "去你那", "在线服务"};
    private List<Service_mode> style_list = new ArrayList<>();
    /**
     * initSelectPopup sets it as list position plus one; the value 2 turns on the whole-hour rule
     * for the chosen time range in both checkEmpty and the time popup.
     */
    private int service_charge_meter_unit = 1;  //  1 --  单    2 --时

    private LinearLayout ll_pay_timeunit;
    private ImageView iv_pay_timeunit;
    private TextView tv_pay_timeunit;
    private ListView timeUnitListView;
    private ArrayAdapter<String> timeUnitAdapter;
    private PopupWindow timeUnitPopup;
    private List<String> timeUnitData = new ArrayList<>();
    private LinearLayout ll_price;
    private EditText et_pay_text;

    /**
     * Non-empty means submitting calls editService with this id; empty means a new release.
     */
    private String orderID;
    private View timeView;
    /**
     * Weekday labels, coded 1 to 7 in this order by initView.
     */
    private String[] week_string_list = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private List<Service_mode> week_list = new ArrayList<>();
    /**
     * Wheel entries shared by both LoopViews; defaultTime's index maths assumes they start at
     * 00:00 and step by interval minutes.
     */
    private List<String> start_listItem = new ArrayList<>();
    private List<String> end_listItem = new ArrayList<>();
    /**
     * Holds at most one Job_time, replaced whole by the time popup's confirm or by initBean, and
     * passed into the bean by setBean.
     */
    private List<Job_time> service_times = new ArrayList<>();
    /**
     * Last values picked on the start and end wheels; only the LoopView listeners write them and
     * the time popup's confirm button reads them.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * Picture paths or URLs shown in the grid; onActivityResult caps it at three, and checkEmpty
     * uploads it before submitting.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Image entries put into the bean: for drafts setBean rebuilds them from list, for submission
     * uploadSuccess fills them with the uploaded paths.
     */
    private List<Job_image> service_images = new ArrayList<>();

    /**
     * With 15 the wheels have four slots per hour and defaultTime's split_min is 4.
     */
    private int interval = 15;    //  时间间隔，分钟
    private boolean isYG = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.page_release_service);

        // Builds the wheel entries once per screen, from 00:00:00 up to 23:45:00 in
        // interval-minute steps; on a ParseException both lists stay empty and the wheels have
        // nothing to show.
        try {
            start_listItem.clear();
            end_listItem.clear();
            List<String> times = DatePackerUtil.getSplitTimeAllList("00:00:00", "23:45:00", interval);
            if (times != null && times.size() > 0) {
                start_listItem.addAll(times);
                end_listItem.addAll(times);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The draft list in ACache is keyed per user, so one user's drafts are not read under
        // another's key.
        user_odd_service_key = "odd_service_keys" + ACache.get(this).getAsString("my_user_id");
        // A cached location fills the address fields at once; the coordinates come from
        // getMyLatLng and stay 0 if that is null.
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
            // Joins township, street and street number, skipping empty parts; a township and
            // street with no number give the two joined with nothing in between.
            villageName = (TextUtils.isEmpty(myMapLocation.getTownship()) ? "" : myMapLocation.getTownship()) +
                    (TextUtils.isEmpty(myMapLocation.getStreet()) ? "" : myMapLocation.getStreet()) +
                    (TextUtils.isEmpty(myMapLocation.getStreetNum()) ? "" : myMapLocation.getStreetNum());
            // Province and city ids come from the six-digit area code by keeping the first two or
            // four digits and padding with zeros: "320506" gives province "320000" and city
            // "320500". Codes of four characters or fewer leave both ids unchanged.
            if (!TextUtils.isEmpty(myMapLocation.getAdCode()) && myMapLocation.getAdCode().length() > 4) {
                provinceId = myMapLocation.getAdCode().substring(0, 2) + "0000";
                cityId = myMapLocation.getAdCode().substring(0, 4) + "00";
            }
            areaId = myMapLocation.getAdCode();
            villageId = myMapLocation.getTowncode();
        } else {
            // With no cached location a single fix is requested; the listener stops locating on
            // the first callback, ignores fixes with a non-zero error code, copies the fix into a
            // MyMapLocation and passes it to regeocodeSearched, which fills the fields
            // asynchronously after initView has run.
            MapManager.startLocation(this, new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // 强制停止定位
                    MapManager.stopLocation();
                    if (aMapLocation.getErrorCode() != 0) {
                        return;
                    }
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
                    regeocodeSearched(mapLocation, new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                }
            });
        }
        initView();
    }

    private void initView() {
        getToolBarHelper().getToolbarTitle().setText("发布服务");
        // The toolbar back arrow goes through the same popup and unsaved-input handling as the
        // hardware back key.
        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackSelect();
            }
        });
        mTvOddSerice = findViewById(R.id.tv_odd_serice);
        mTypeText = findViewById(R.id.type_text);
        mTypeText.setOnClickListener(this);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        view_bg = findViewById(R.id.view_bg);
        view_bg.setOnClickListener(this);

        // Mode entries are rebuilt here with codes 1 to 3 so they match the codes initBean and
        // setBean compare against.
        style_list.clear();
        for (int i = 0; i < style_string_list.length; i++) {
            Service_mode style = new Service_mode();
            style.setValue(style_string_list[i]);
            style.setCode(i + 1);
            style_list.add(style);
        }
        style_recycler = (RecyclerView) findViewById(R.id.style_recycler);
        GridLayoutManager style_layoutManage = new GridLayoutManager(this, 4);
        style_recycler.setLayoutManager(style_layoutManage);
        style_adapter = new ServiceSelectAdapter(mContext, style_list, R.layout.service_time_text);
        style_recycler.setAdapter(style_adapter);
        // A tap flips the checked flag of every entry equal to the tapped one, so modes toggle
        // independently and several may be on at once. The address row then follows the first mode
        // only: visible while code 1 is checked, hidden otherwise.
        style_adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (style_list != null && style_list.size() > 0) {
                    Service_mode mode = style_list.get(position);
                    for (int i = 0; i < style_list.size(); i++) {
                        if (mode.equals(style_list.get(i))) {
                            if (mode.isChecked()) {
                                style_list.get(i).setChecked(false);
                            } else {
                                style_list.get(i).setChecked(true);
                            }
                        }
                    }
                    if(style_list.get(0).isChecked()){
                        ll_zone.setVisibility(View.VISIBLE);
                    }else{
                        ll_zone.setVisibility(View.GONE);
                    }
                    style_adapter.notifyDataSetChanged();
                }
            }
        });

        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        et_pay_text = findViewById(R.id.et_pay_text);
        ll_pay_timeunit = findViewById(R.id.ll_pay_timeunit);
        ll_pay_timeunit.setOnClickListener(this);
        tv_pay_timeunit = findViewById(R.id.tv_pay_timeunit);
        iv_pay_timeunit = findViewById(R.id.iv_pay_timeunit);

        // Weekday entries get codes 1 to 7, the values initBean matches against saved periods.
        week_list.clear();
        for (int i = 0; i < week_string_list.length; i++) {
            Service_mode week = new Service_mode();
            week.setValue(week_string_list[i]);
            week.setCode(i + 1);
            week_list.add(week);
        }
        time_recycler = (RecyclerView) findViewById(R.id.time_recycler);
        GridLayoutManager time_layoutManage = new GridLayoutManager(this, 4);
        time_recycler.setLayoutManager(time_layoutManage);
        time_adapter = new ServiceSelectAdapter(mContext, week_list, R.layout.service_time_text);
        time_recycler.setAdapter(time_adapter);
        // Same independent toggle as the mode grid; no other view depends on the weekday choice.
        time_adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (week_list != null && week_list.size() > 0) {
                    Service_mode time = week_list.get(position);
                    for (int i = 0; i < week_list.size(); i++) {
                        if (time.equals(week_list.get(i))) {
                            if (time.isChecked()) {
                                week_list.get(i).setChecked(false);
                            } else {
                                week_list.get(i).setChecked(true);
                            }
                        }
                    }
                    time_adapter.notifyDataSetChanged();
                }
            }
        });

        ll_zone = (LinearLayout) findViewById(R.id.ll_zone);
        zone_text = (TextView) findViewById(R.id.zone_text);
        zone_text.setOnClickListener(this);
        time_text = (TextView) findViewById(R.id.time_text);
        time_text.setOnClickListener(this);
        advantage_text = (TextView) findViewById(R.id.advantage_text);
        advantage_text.setOnClickListener(this);

        mDescText = (EditText) findViewById(R.id.desc_text);
        // Caps the description at 500 characters: longer text, typed or pasted, is cut to its
        // first 500, the cursor moves to the end and a toast is shown. The setText re-enters this
        // watcher with exactly 500 characters, which then updates the counter to "500/500".
        mDescText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = mDescText.getText().toString();
                if (content.length() > 500) {
                    mDescText.setText(content.substring(0, 500));
                    mDescText.setSelection(mDescText.getText().toString().length());
                    ToastUtils.getCenterMessageToast(mContext, "文字输入已达上限").show();
                } else {
                    describe_text_notice.setText(content.length() + "/500");
                }
            }
        });
        // The watcher first runs on a text change, at the earliest in initBean below, so this
        // lookup is done before the counter is ever written.
        describe_text_notice = (TextView) findViewById(R.id.describe_text_notice);

        mGridview = findViewById(R.id.gridview);
        // The adapter is given list itself, so changes to list show up after notifyDataSetChanged.
        releaseServiceAdapter = new ReleaseServiceAdapter(this, list);
        mGridview.setAdapter(releaseServiceAdapter);

        mTvRelese = findViewById(R.id.tv_relese);
        mTvRelese.setOnClickListener(this);

        // Posted to run 100 ms later: focus goes to the title field, and the description is made
        // focusable and focusable in touch mode.
        mTvOddSerice.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvOddSerice.requestFocus();
                mDescText.setFocusable(true);
                mDescText.setFocusableInTouchMode(true);
            }
        }, 100);

        if (releaseServiceViewModel == null) {
            releaseServiceViewModel = new ReleaseServiceViewModel(this, this, this);
        }
        // Extras: editBean triggers the prefill, orderID chooses edit over release, and
        // isFromDrafts with position pick the draft entry to replace or delete.
        editBean = (ReleaseOddServiceBean) this.getIntent().getSerializableExtra("editBean");
        orderID = this.getIntent().getStringExtra("orderID");
        isFromDrafts = this.getIntent().getBooleanExtra("isFromDrafts", false);
        position = this.getIntent().getIntExtra("position", 0);
        if (editBean != null) {
            getToolBarHelper().getToolbarTitle().setText("编辑服务");
            initBean();
        }
    }

    /**
     * Must run after initView has built style_list and week_list, since saved modes and periods
     * are restored by checking the entries whose codes match.
     */
    private void initBean() {
        mTvOddSerice.setText(editBean.getService_title());
        worktypeCode = editBean.getPost_type();
        mTypeText.setText(editBean.getPost_type_name());

        List<Service_mode> service_style = new ArrayList<>();
        if (editBean.getService_mode() != null && editBean.getService_mode().size() > 0) {
            service_style.addAll(editBean.getService_mode());
        }
        if (service_style != null && service_style.size() > 0) {
            if (style_list != null && style_list.size() > 0) {
                // Each saved mode checks the first list entry with the same code; codes with no
                // match are ignored. The address row then follows code 1, as in the tap handler.
                for (Service_mode mode : service_style) {
                    for (int i = 0; i < style_list.size(); i++) {
                        if (mode.getCode() == style_list.get(i).getCode()) {
                            style_list.get(i).setChecked(true);
                            break;
                        }
                    }
                }
                if(style_list.get(0).isChecked()){
                    ll_zone.setVisibility(View.VISIBLE);
                }else{
                    ll_zone.setVisibility(View.GONE);
                }
                style_adapter.notifyDataSetChanged();
            }
        }

        // The price row is shown; a saved charge of 0 appears as an empty field. Unit 1 or 2 sets
        // the label, and any other value leaves the label as it was while the field takes that
        // value.
        ll_price.setVisibility(View.VISIBLE);
        et_pay_text.setText(editBean.getService_charge() == 0 ? "" : editBean.getService_charge() + "");
        service_charge_meter_unit = editBean.getService_charge_meter_unit();
        if (service_charge_meter_unit == 1) {
            tv_pay_timeunit.setText("单");
        } else if (service_charge_meter_unit == 2) {
            tv_pay_timeunit.setText("时");
        }

        List<Service_mode> service_period = new ArrayList<>();
        if (editBean.getService_period() != null && editBean.getService_period().size() > 0) {
            service_period.addAll(editBean.getService_period());
        }
        if (service_period != null && service_period.size() > 0) {
            if (week_list != null && week_list.size() > 0) {
                for (Service_mode mode : service_period) {
                    for (int i = 0; i < week_list.size(); i++) {
                        if (mode.getCode() == week_list.get(i).getCode()) {
                            week_list.get(i).setChecked(true);
                            break;
                        }
                    }
                }
                time_adapter.notifyDataSetChanged();
            }
        }

        // Only the first saved time range is used; it becomes the sole entry of service_times and
        // is shown as "start-end", the form the time field's click handler splits on '-'.
        List<Job_time> times = editBean.getJob_time();
        if (times != null && times.size() > 0) {
            Job_time job_time = times.get(0);
            time_text.setText(job_time.getStart_time() + "-" + job_time.getEnd_time());
            if (service_times != null) {
                service_times.clear();
                service_times.add(job_time);
            }
        }

        // Location fields come straight from the bean, with numeric ids turned into strings by
        // concatenation.
        workAddress = editBean.getWork_address();
        zone_text.setText(workAddress);
        xCoordinate = editBean.getX_coordinate();
        yCoordinate = editBean.getY_coordinate();
        provinceId = editBean.getProvince_id() + "";
        provinceName = editBean.getProvince_name();
        cityId = editBean.getCity_id() + "";
        cityName = editBean.getCity_name();
        areaId = editBean.getArea_id() + "";
        areaName = editBean.getArea_name();
        villageId = editBean.getVillage_id() + "";
        villageName = editBean.getVillage_name();

        advantage_text.setText(editBean.getSelf_strength());
        mDescText.setText(editBean.getService_description());
        // list is replaced by the saved image URLs; the grid is refreshed only when there is at
        // least one image.
        list.clear();
        if (editBean.getService_imgs() != null && editBean.getService_imgs().size() > 0) {
            for (Job_image job_image : editBean.getService_imgs()) {
                list.add(job_image.getUrl());
            }
            releaseServiceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reverse-geocodes the fix within a 200 m radius, with the point given as GPS coordinates.
     * Result code 1000 with a formatted address adds towncode and township to mapLocation; on any
     * other outcome mapLocation is still stored without them. The app-wide location is then set
     * and the address fields are filled exactly as in onCreate's cached path.
     */
    public void regeocodeSearched(final MyMapLocation mapLocation, LatLonPoint centerPoint) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(mContext);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        String towncode = result.getRegeocodeAddress().getTowncode();
                        String township = result.getRegeocodeAddress().getTownship();
                        mapLocation.setTowncode(towncode);
                        mapLocation.setTownship(township);
                    }
                }
                MApp.getInstance().setMapLocation(mapLocation);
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
                    villageName = (TextUtils.isEmpty(myMapLocation.getTownship()) ? "" : myMapLocation.getTownship()) +
                            (TextUtils.isEmpty(myMapLocation.getStreet()) ? "" : myMapLocation.getStreet()) +
                            (TextUtils.isEmpty(myMapLocation.getStreetNum()) ? "" : myMapLocation.getStreetNum());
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
    public void onBackPressed() {
        // Routes the hardware back key through showBackSelect, so open popups close first and
        // unsaved input triggers a prompt.
        showBackSelect();
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast; only when every
     * check passes does it show the loading dialog and start the upload or the submit.
     */
    public void checkEmpty() {
        if (TextUtils.isEmpty(mTvOddSerice.getText())) {
            Toast.makeText(mContext, "请输入服务名称", Toast.LENGTH_SHORT).show();
        } else if (mTvOddSerice.getText().toString().length() > 10) {
            ToastUtils.showShort(mContext, "服务名称不得多于10个字");
        } else if (StringUtils.noContainsEmoji(mTvOddSerice.getText().toString())) {
            ToastUtils.showShort(mContext, "服务名称不能有表情符号");
        } else if (TextUtils.isEmpty(mTypeText.getText())) {
            Toast.makeText(mContext, "请选择服务类型", Toast.LENGTH_SHORT).show();
        } else {
            // At least one service mode must be checked.
            if (style_list != null && style_list.size() > 0) {
                int style_num = 0;
                for (int i = 0; i < style_list.size(); i++) {
                    if (style_list.get(i).isChecked()) {
                        style_num++;
                    }
                }
                if (style_num == 0) {
                    Toast.makeText(mContext, "请选择服务方式", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The charge must be filled in and non-zero, except that 0 is accepted when the type
            // text is "志愿义工"; picking that category in showWorktypePop writes "0" into the field.
            if (TextUtils.isEmpty(et_pay_text.getText())) {
                Toast.makeText(mContext, "请输入报酬", Toast.LENGTH_SHORT).show();
            } else if(!TextUtils.isEmpty(et_pay_text.getText()) && Integer.valueOf(et_pay_text.getText().toString()) == 0 && !"志愿义工".equals(mTypeText.getText().toString())){
                Toast.makeText(mContext, "请输入报酬", Toast.LENGTH_SHORT).show();
            } else {
                if (week_list != null && week_list.size() > 0) {
                    int week_num = 0;
                    for (int i = 0; i < week_list.size(); i++) {
                        if (week_list.get(i).isChecked()) {
                            week_num++;
                        }
                    }
                    if (week_num == 0) {
                        Toast.makeText(mContext, "请选择服务时段", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // With unit 2 the time range must span whole hours: its length in minutes, taken
                // as the difference divided by 60000, must be a multiple of 60. 09:00-17:30 gives
                // 510 and 510 % 60 = 30, so it is rejected; 09:00-17:00 gives 480 and passes. With
                // unit 1 any range passes.
                if (service_times != null && service_times.size() > 0) {
                    int num = 0;
                    for (Job_time job_time : service_times) {
                        long start = DateUtils.getFormatForTime("hh:mm:ss", job_time.getStart_time());
                        long end = DateUtils.getFormatForTime("hh:mm:ss", job_time.getEnd_time());
                        if ((end - start) / (1000 * 60) % 60 != 0 && service_charge_meter_unit == 2) {
                            num++;
                            break;
                        }
                    }
                    if(num > 0) {
                        ToastUtils.showLong(ReleaseServiceActivity.this, "当前单位是小时，只能选择整数小时");
                        return;
                    }
                }
                // The address is required only while the first mode (code 1) is checked, matching
                // when the address row is visible.
                if(TextUtils.isEmpty(zone_text.getText())  && style_list.get(0).isChecked()){
                    Toast.makeText(mContext, "请选择服务地址", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mDescText.getText().toString())) {
                    ToastUtils.showShort(mContext, "请输入服务描述");
                } else if (StringUtils.noContainsEmoji(mDescText.getText().toString())) {
                    ToastUtils.showShort(mContext, "服务描述不能有表情符号");
                } else if (mDescText.getText().toString().length() < 20) {
                    ToastUtils.showShort(mContext, "服务描述不得少于20个字");
                } else {
                    // The loading dialog stays open through the upload; uploadSuccess or
                    // uploadError closes it on the picture path, and the server callbacks close it
                    // on the direct path.
                    dialog = DialogUtils.showLoadingDialog(this);
                    if (list != null && list.size() > 0) {
                        // Uploads every entry of list; the outcome arrives in uploadSuccess, which
                        // calls releaseService(true), or in uploadError.
                        uploadPicUtils = new UploadPicUtils(mContext, UploadPicUtils.uploadType.SERVICE.toString(), true, this);
                        uploadPicUtils.uploadPics(list);  //  上传图片
                    } else {
                        releaseService(true);
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh bean from the form. With isSubmmit true it stores the full mode and weekday
     * lists, unchecked entries included with their flags, plus service_images as filled by
     * uploadSuccess. With false, used for drafts and for the change check, it keeps only checked
     * entries as new objects carrying code and value, which is all initBean needs to match, and
     * rebuilds service_images from the paths in list.
     */
    public void setBean(boolean isSubmmit) {
        bean = new ReleaseOddServiceBean();
        bean.setService_title(mTvOddSerice.getText().toString());
        bean.setPost_type(worktypeCode);
        bean.setPost_type_name(mTypeText.getText().toString());

        if (!isSubmmit) {
            List<Service_mode> modes = new ArrayList<>();
            if (style_list != null && style_list.size() > 0) {
                for (Service_mode mode : style_list) {
                    if (mode.isChecked()) {
                        Service_mode service_mode = new Service_mode();
                        service_mode.setCode(mode.getCode());
                        service_mode.setValue(mode.getValue());
                        modes.add(service_mode);
                    }
                }
            }
            bean.setService_mode(modes);
        } else {
            bean.setService_mode(style_list);
        }

        // An empty charge field becomes 0.
        bean.setService_charge(TextUtils.isEmpty(et_pay_text.getText().toString()) ? 0 : Integer.valueOf(et_pay_text.getText().toString()));
        bean.setService_charge_meter_unit(service_charge_meter_unit);

        if (!isSubmmit) {
            List<Service_mode> modes = new ArrayList<>();
            if (week_list != null && week_list.size() > 0) {
                for (Service_mode mode : week_list) {
                    if (mode.isChecked()) {
                        Service_mode service_mode = new Service_mode();
                        service_mode.setCode(mode.getCode());
                        service_mode.setValue(mode.getValue());
                        modes.add(service_mode);
                    }
                }
            }
            bean.setService_period(modes);
        } else {
            bean.setService_period(week_list);
        }
        bean.setJob_time(service_times);

        bean.setWork_address(workAddress);
        bean.setX_coordinate(xCoordinate);
        bean.setY_coordinate(yCoordinate);
        // Empty ids are written as "0" and empty names as "".
        bean.setProvince_id(TextUtils.isEmpty(provinceId) ? "0" : provinceId);
        bean.setProvince_name(TextUtils.isEmpty(provinceName) ? "" : provinceName);
        bean.setCity_id(TextUtils.isEmpty(cityId) ? "0" : cityId);
        bean.setCity_name(TextUtils.isEmpty(cityName) ? "" : cityName);
        bean.setArea_id(TextUtils.isEmpty(areaId) ? "0" : areaId);
        bean.setArea_name(TextUtils.isEmpty(areaName) ? "" : areaName);
        bean.setVillage_id(TextUtils.isEmpty(villageId) ? "0" : villageId);
        bean.setVillage_name(TextUtils.isEmpty(villageName) ? "" : villageName);

        bean.setSelf_strength(advantage_text.getText().toString());
        bean.setService_description(mDescText.getText().toString());

        if (!isSubmmit) {
            service_images.clear();
            for (String path : list) {
                Job_image job_image = new Job_image();
                job_image.setUrl(path);
                service_images.add(job_image);
            }
        }
        bean.setService_imgs(service_images);
    }

    /**
     * 发布服务
     *
     * @param isSubmmit
     */
    public void releaseService(boolean isSubmmit) {
        // setBean runs first so bean reflects the current form; submitting releases a new service
        // when orderID is empty and edits that order otherwise, while a draft goes to
        // saveOrDelDraft(true), which also closes the screen.
        setBean(isSubmmit);
        if (isSubmmit) {
            if (TextUtils.isEmpty(orderID)) {
                releaseServiceViewModel.releaseService(bean);
            } else {
                releaseServiceViewModel.editService(bean, orderID);
            }
        } else {
            saveOrDelDraft(true);
        }
    }

    /**
     * Hides the keyboard, marks the category whose name equals the current type text with "1" and
     * all others with "0", then opens a bottom popup above the dim backdrop view_bg. Each call
     * builds a new PopupWindow and adapter over the same list.
     */
    public void showWorktypePop(final List<SysJobcatgoryBean.PagelistBean> mDictionaryBeans) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        for (SysJobcatgoryBean.PagelistBean bean : mDictionaryBeans) {
            bean.setIsChecked(bean.getCname().equals(mTypeText.getText().toString()) ? "1" : "0");
        }
        view_bg.setVisibility(View.VISIBLE);
        View popView = this.getLayoutInflater().inflate(R.layout.worktype_pop, null);
        TextView tv_title = (TextView) popView.findViewById(R.id.tv_title);
        tv_title.setText("选择服务类型");
        TextView worktype_cancel = (TextView) popView.findViewById(R.id.worktype_cancel);
        worktype_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        workTypeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the tapped index acts: it sets the type text and worktypeCode, fills the
                // charge with "0" for "志愿义工" so the zero-charge check in checkEmpty passes, and
                // closes the popup and backdrop.
                for (int i = 0; i < mDictionaryBeans.size(); i++) {
                    SysJobcatgoryBean.PagelistBean bean = mDictionaryBeans.get(i);
                    if (position == i) {
                        mTypeText.setText(bean.getCname());
                        worktypeCode = bean.getCcode();

                        // 志愿义工不需要输入报酬
                        if("志愿义工".equals(bean.getCname())){
                            et_pay_text.setText("0");
                        }
                        ll_price.setVisibility(View.VISIBLE);
                        view_bg.setVisibility(View.GONE);
                        if (worktype_pop != null && worktype_pop.isShowing()) {
                            worktype_pop.dismiss();
                        }
                        break;
                    }
                }
            }
        });
        worktype_recycler.setAdapter(workTypeAdapter);
        worktype_pop = new PopupWindow(popView,
                ScreenUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        worktype_pop.showAtLocation(rl_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Opens an editor seeded with the current strength text; the value is copied back to
     * advantage_text only on OK and only when non-empty, while cancel or any other dismissal
     * leaves it unchanged.
     */
    public void showAdvangePop() {
        String advange_string = advantage_text.getText().toString();
        view_bg.setVisibility(View.VISIBLE);
        View popView = this.getLayoutInflater().inflate(R.layout.advange_pop, null);
        TextView advange_ok = (TextView) popView.findViewById(R.id.advange_ok);
        TextView advange_cancel = (TextView) popView.findViewById(R.id.advange_cancel);
        final TextView advantage_text_notice = (TextView) popView.findViewById(R.id.advantage_text_notice);
        final EditText et_advantage_text = (EditText) popView.findViewById(R.id.advantage_text);
        et_advantage_text.setText(advange_string);
        et_advantage_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Caps the strength text at 30 characters in the same way as the description: cut,
                // cursor moved to the end, toast, and the re-entered watcher updates the counter.
                String content = et_advantage_text.getText().toString();
                if (content.length() > 30) {
                    et_advantage_text.setText(content.substring(0, 30));
                    et_advantage_text.setSelection(et_advantage_text.getText().toString().length());
                    ToastUtils.getCenterMessageToast(mContext, "文字输入已达上限").show();
                } else {
                    advantage_text_notice.setText(content.length() + "/30");
                }
            }
        });
        advange_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_advantage_text.getText().toString())) {
                    ToastUtils.getCenterMessageToast(mContext, "请输入优势").show();
                } else {
                    view_bg.setVisibility(View.GONE);
                    if (advantage_pop != null && advantage_pop.isShowing()) {
                        advantage_pop.dismiss();
                    }
                    advantage_text.setText(et_advantage_text.getText().toString());
                }
            }
        });
        advange_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view_bg.setVisibility(View.GONE);
                if (advantage_pop != null && advantage_pop.isShowing()) {
                    advantage_pop.dismiss();
                }
            }
        });
        advantage_pop = new PopupWindow(popView,
                ScreenUtils.getScreenWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with the input method needed, so the EditText inside can take the keyboard;
        // adjust-resize keeps the popup sized around the keyboard.
        advantage_pop.setFocusable(true);
        advantage_pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        advantage_pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Hides the backdrop however the popup closes, not only through the two buttons.
        advantage_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view_bg.setVisibility(View.GONE);
            }
        });

        advantage_pop.showAtLocation(rl_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Handles every view registered with this as its click listener, branching on the view id.
        int id = v.getId();
        if (id == R.id.tv_relese) {
            checkEmpty();
        } else if (id == R.id.ll_pay_timeunit) {
            // The unit popup is rebuilt on each open so its width follows the label's current
            // width; the arrow switches to the hide image while open, and the popup's dismiss
            // listener restores it.
            initSelectPopup();
            if (timeUnitPopup != null && !timeUnitPopup.isShowing()) {
                iv_pay_timeunit.setBackgroundResource(R.mipmap.release_hide);
                timeUnitPopup.showAsDropDown(tv_pay_timeunit, -20, 0);
            }
        } else if (id == R.id.type_text) {
            // Uses the cached categories when present; otherwise shows the loading dialog and
            // requests the list with "s", and getSysJobcatgoryList caches the reply and opens the
            // popup.
            if (mTypeBean != null && mTypeBean.size() > 0) {
                showWorktypePop(mTypeBean);
            } else {
                dialog = DialogUtils.showLoadingDialog(mContext);
                sysJobcatgoryViewModel = new SysJobcatgoryViewModel(this, this, this);
                sysJobcatgoryViewModel.getSysJobcatgoryList("s");
            }
        } else if (id == R.id.advantage_text) {
            showAdvangePop();
        } else if (id == R.id.view_bg) {
            // A backdrop tap hides the keyboard for the focused view, hides the backdrop and
            // closes the category and strength popups.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            view_bg.setVisibility(View.GONE);
            if (worktype_pop != null && worktype_pop.isShowing()) {
                worktype_pop.dismiss();
            }
            if (advantage_pop != null && advantage_pop.isShowing()) {
                advantage_pop.dismiss();
            }
        } else if (id == R.id.time_text) {
            // An empty time field presets the wheels to 09:00:00 and 18:00:00; otherwise the text
            // is split on '-' and both halves are passed on, and text without '-' opens nothing.
            String time = time_text.getText().toString();
            if (TextUtils.isEmpty(time)) {
                showTimePop("09:00:00", "18:00:00");
            } else {
                if (time.contains("-")) {
                    String[] parts = time.split("-");
                    if (parts.length >= 2) {
                        showTimePop(parts[0], parts[1]);
                    }
                }
            }
        } else if (id == R.id.zone_text) {
            // Opens the address picker with request code 1 and the current coordinates; its result
            // is handled in onActivityResult.
            Intent intent = new Intent(this, ServiceZoneActivity.class);
            Bundle bundle = new Bundle();
            bundle.putDouble("xCoordinate", xCoordinate);
            bundle.putDouble("yCoordinate", yCoordinate);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker leaves the form as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // A returned zone fills the address fields: xCoordinate is read from the
                    // zone's y_coordinate string and yCoordinate from its x_coordinate, empty
                    // strings giving 0, and province and city ids are derived from the area id as
                    // in onCreate.
                    AddrlistBean bean = (AddrlistBean) bundle.getSerializable("zone");
                    Double delXCoordinate = bundle.getDouble("delXCoordinate");
                    Double delYCoordinate = bundle.getDouble("delYCoordinate");
                    if (bean != null) {
                        xCoordinate = TextUtils.isEmpty(bean.getY_coordinate()) ? 0 : Double.parseDouble(bean.getY_coordinate());
                        yCoordinate = TextUtils.isEmpty(bean.getX_coordinate()) ? 0 : Double.parseDouble(bean.getX_coordinate());
                        workAddress = bean.getWork_address();
                        zone_text.setText(workAddress);
                        provinceName = bean.getProvince_name();
                        cityName = bean.getCity_name();
                        areaName = bean.getArea_name();
                        villageName = bean.getVillage_name();
                        if (!TextUtils.isEmpty(bean.getArea_id()) && bean.getArea_id().length() > 4) {
                            provinceId = bean.getArea_id().substring(0, 2) + "0000";
                            cityId = bean.getArea_id().substring(0, 4) + "00";
                        }
                        areaId = bean.getArea_id();
                        villageId = bean.getVillage_id();
                    } else if (delXCoordinate != 0 && delYCoordinate != 0
                            && delXCoordinate == xCoordinate && delYCoordinate == yCoordinate) {
                        zone_text.setText("");
                    }
                }
            }
            // Request code 2 carries picked image paths under "select_result". If the total would
            // pass three, the whole pick is rejected: 2 present plus 2 picked gives 4 and none are
            // added, while 1 plus 2 gives 3 and all are added.
            if (requestCode == 2) {  //  选择图片
                List<String> paths = data.getStringArrayListExtra("select_result");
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
     * Removes the source draft when the form came from drafts; saveOrDelDraft already finishes the
     * screen. The "formpop" extra, 0 if absent, is forwarded to SeviceListActivity through
     * ActivityNavigator before the loading dialog is closed.
     */
    @Override
    public void releaseServiceSuccess(String msg) {
        saveOrDelDraft(false);
        ToastUtils.showLong(this, "发布服务成功");
        finish();
        Intent intent = new Intent();
        intent.putExtra("formpop", getIntent().getIntExtra("formpop", 0));
        ActivityNavigator.navigator().navigateTo(SeviceListActivity.class, intent);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void editServiceSuccess(String msg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showLong(this, "编辑服务成功");
        finish();
    }

    /**
     * These three presenter callbacks are empty here.
     */
    @Override
    public void deleteServiceSuccess(String msg) {
    }

    @Override
    public void groundingServiceSuccess(String msg) {
    }

    @Override
    public void undercarriageServiceSuccess(String msg) {
    }

    /**
     * service_images is replaced with the uploaded paths only when the loading dialog is still
     * showing and the paths are non-empty; the submission follows either way.
     */
    @Override
    public void uploadSuccess(List<String> success_paths) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            if (success_paths != null && success_paths.size() > 0) {
                service_images.clear();
                for (String path : success_paths) {
                    Job_image job_image = new Job_image();
                    job_image.setUrl(path);
                    service_images.add(job_image);
                }
            }
        }
        releaseService(true);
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
    protected void onDestroy() {
        // Releases the view model when the screen is destroyed.
        super.onDestroy();
        if (releaseServiceViewModel != null) {
            releaseServiceViewModel.onDestroy();
        }
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.app_main_color;
    }

    /**
     * Builds a new full-screen popup on each call, with two non-looping wheels over the shared
     * slot lists, each preset by defaultTime to the given time.
     */
    public void showTimePop(String start_time, String end_time) {
        timeView = LayoutInflater.from(mContext).inflate(R.layout.service_time_pop, null);
        tv_cancel = (TextView) timeView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) timeView.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeTimePop();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int startTimeInt = StringUtils.replaceTime(startTime);
                int endTimeInt = StringUtils.replaceTime(endTime);
                if (startTimeInt == endTimeInt) {
                    ToastUtils.showShort(mContext, "开始时间不能等于结束时间");
                } else if (startTimeInt > endTimeInt) {
                    ToastUtils.showShort(mContext, "开始时间不能大于结束时间");
                } else {
                    long start = DateUtils.getFormatForTime("hh:mm:ss", startTime);
                    long end = DateUtils.getFormatForTime("hh:mm:ss", endTime);
                    if ((end - start) / (1000 * 60) % 60 != 0 && service_charge_meter_unit == 2) {
                        ToastUtils.showLong(ReleaseServiceActivity.this, "当前单位是小时，只能选择整数小时");
                    }else{
                        time_text.setText(startTime + "-" + endTime);
                        Job_time job_time = new Job_time();
                        job_time.setStart_time(startTime);
                        job_time.setEnd_time(endTime);
                        if (service_times != null) {
                            service_times.clear();
                            service_times.add(job_time);
                        }
                        closeTimePop();
                    }

                }
            }
        });
        start_loopView = (LoopView) timeView.findViewById(R.id.start_loopView);
        end_loopView = (LoopView) timeView.findViewById(R.id.end_loopView);
        start_loopView.setList(start_listItem);
        end_loopView.setList(end_listItem);
        start_loopView.setNotLoop();
        end_loopView.setNotLoop();
        defaultTime(start_loopView, start_time);
        defaultTime(end_loopView, end_time);
        // The listeners are attached after the presets, so presetting does not pass through them;
        // confirm reads whatever was last selected on a wheel, or "" if nothing has been.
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
        servicetime_pop = new PopupWindow(timeView, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        servicetime_pop.showAtLocation(rl_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void closeTimePop() {
        // Does nothing when the popup was never built or is already hidden.
        if (servicetime_pop != null && servicetime_pop.isShowing()) {
            servicetime_pop.dismiss();
        }
    }

    /**
     * Moves the wheel to the slot for an "HH:mm" or "HH:mm:ss" time, rounding minutes up to the
     * next slot. An empty time, one without ':', or one that splits into fewer than two parts uses
     * the current hour and minute instead.
     */
    private void defaultTime(LoopView loopView, String time) {
        int hour;
        int minute;
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            hour = DateUtils.getHour();
            minute = DateUtils.getMinute();
        } else {
            String[] hour_min = time.split(":");
            if (hour_min.length >= 2) {
                hour = Integer.valueOf(hour_min[0]);
                minute = Integer.valueOf(hour_min[1]);
            } else {
                hour = DateUtils.getHour();
                minute = DateUtils.getMinute();
            }
        }
        // Slots per hour; with interval 15 it is 4, so the index is hour * 4 plus the slot within
        // the hour.
        int split_min = 60 / interval;
        int min_point = 0;
        // Walks the boundaries 0, 15, 30, 45. 09:00 matches at 0 and gives 36; 09:30 fails the
        // first window (0, 15] and fits (15, 30], giving 36 + 30 / 15 = 38; 09:20 rounds up to the
        // same 38; 09:50 fits (45, 60] and gives 40, the 10:00 slot.
        for (int i = 0; i <= split_min; i++) {
            if (minute == min_point) {
                loopView.setCurrentItem(hour * split_min);
                break;
            } else if (minute > min_point && minute <= interval + min_point) {
                loopView.setCurrentItem(hour * split_min + (interval + min_point) / interval);
                break;
            }
            // A fallback index set on every pass that does not match; any later match overwrites
            // it.
            loopView.setCurrentItem(hour * split_min + split_min);
            min_point += interval;
        }
    }

    @Override
    public void getSysJobcatgoryList(SysJobcatgoryBean sysJobcatgoryBean) {
        // The dialog is closed whatever the reply; an empty or null list opens no popup.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (sysJobcatgoryBean != null && sysJobcatgoryBean.getPagelist() != null && sysJobcatgoryBean.getPagelist().size() > 0) {
            mTypeBean.clear();
            for (int i = 0; i < sysJobcatgoryBean.getPagelist().size(); i++) {
                // Rebuilds the cache without the "全部" entry before opening the category popup.
                if (!"全部".equals(sysJobcatgoryBean.getPagelist().get(i).getCname())) {
                    mTypeBean.add(sysJobcatgoryBean.getPagelist().get(i));
                }
            }
            showWorktypePop(mTypeBean);
        }
    }


    /**
     * Units are listed so that position plus one gives the stored value: "单" is 1 and "时" is 2,
     * the same values initBean maps back to labels.
     */
    private void initSelectPopup() {
        timeUnitData.clear();
        timeUnitData.add("单");
        timeUnitData.add("时");

        timeUnitListView = new ListView(this);
        timeUnitListView.setBackgroundColor(getResources().getColor(R.color.app_color_white));
        timeUnitAdapter = new ArrayAdapter<String>(this, R.layout.popup_text_item, timeUnitData);
        timeUnitListView.setAdapter(timeUnitAdapter);
        timeUnitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                service_charge_meter_unit = (position + 1);
                String value = timeUnitData.get(position);
                tv_pay_timeunit.setText(value);
                timeUnitPopup.dismiss();
            }
        });
        // 计价单位选择弹窗
        timeUnitPopup = new PopupWindow(timeUnitListView, tv_pay_timeunit.getWidth() + DimensUtils.dip2px(this, 15), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timeUnitPopup.setFocusable(true);
        timeUnitPopup.setOutsideTouchable(true);
        timeUnitPopup.setBackgroundDrawable(new BitmapDrawable());
        timeUnitPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the arrow image however the unit popup closes.
                iv_pay_timeunit.setBackgroundResource(R.mipmap.release_show);
                timeUnitPopup.dismiss();
            }
        });
    }

    /**
     * Decides whether leaving needs a prompt. A new form counts as having input unless every text
     * field is empty, no mode or weekday is checked, the charge is empty or 0 and no picture is
     * chosen. An edit form builds a draft-style bean and treats it as unchanged when its toString
     * equals editBean's; this also replaces bean.
     */
    public void showBackSelect() {
        boolean isHaveInput = true;
        if (editBean == null) {
            int style_num = 0;
            int week_num = 0;
            boolean isHavePriceInput = true;
            if (style_list != null && style_list.size() > 0) {
                for (int i = 0; i < style_list.size(); i++) {
                    if (style_list.get(i).isChecked()) {
                        style_num++;
                    }
                }
            }
            if (week_list != null && week_list.size() > 0) {
                for (int i = 0; i < week_list.size(); i++) {
                    if (week_list.get(i).isChecked()) {
                        week_num++;
                    }
                }
            }

            if (TextUtils.isEmpty(et_pay_text.getText())) {
                isHavePriceInput = false;
            }
            // A charge of 0 counts as no price input.
            if (!TextUtils.isEmpty(et_pay_text.getText()) && Integer.valueOf(et_pay_text.getText().toString()) == 0) {
                isHavePriceInput = false;
            }
            if (TextUtils.isEmpty(mTvOddSerice.getText()) && TextUtils.isEmpty(mTypeText.getText())
                    && style_num == 0 && week_num == 0 && !isHavePriceInput &&
                    TextUtils.isEmpty(time_text.getText()) && TextUtils.isEmpty(zone_text.getText())
                    && TextUtils.isEmpty(advantage_text.getText()) && TextUtils.isEmpty(mDescText.getText().toString())
                    && list != null && list.size() == 0) {
                isHaveInput = false;
            }
        } else {
            //  判断是否修改过
            setBean(false);
            if (bean != null && editBean.toString().equals(bean.toString())) {
                isHaveInput = false;
            }
        }
        // Only the first open layer closes, in the order category popup, strength popup, time
        // popup, alert; the prompt or finish happens only when none of them is open.
        view_bg.setVisibility(View.GONE);
        if (worktype_pop != null && worktype_pop.isShowing()) {
            worktype_pop.dismiss();
        } else if (advantage_pop != null && advantage_pop.isShowing()) {
            advantage_pop.dismiss();
        } else if (servicetime_pop != null && servicetime_pop.isShowing()) {
            servicetime_pop.dismiss();
        } else if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
        } else if (isHaveInput) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            // The first button leaves without saving and the second saves a draft through
            // releaseService(false); the cancel button keeps the user on the screen.
            alertView = new AlertView("选择返回方式", null, "取消", null, new String[]{"直接返回", "保存并返回"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        finish();
                    } else if (position == 1) {
                        releaseService(false);
                    }
                }
            });
            // The sheet is shown 100 ms after the keyboard hide request above.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertView.show();
                }
            }, 100);
        } else {
            finish();
        }
    }

    /**
     * A user's drafts are one ArrayList stored under user_odd_service_key in the "dlg_data" ACache
     * area; a missing list starts empty. Saving replaces the entry at position when the form came
     * from drafts and appends otherwise, then writes the whole list back; deleting removes the
     * entry at position only when the form came from drafts and the list is non-empty. Both paths
     * end by finishing the screen.
     */
    public void saveOrDelDraft(boolean isSave) {
        ArrayList<ReleaseOddServiceBean> user_odd_jobs = (ArrayList<ReleaseOddServiceBean>) ACache.get(this, "dlg_data").getAsObject(user_odd_service_key);
        if (user_odd_jobs == null) {
            user_odd_jobs = new ArrayList<>();
        }
        if (isSave) {
            if (bean != null && user_odd_jobs != null) {
                // Editing the draft at position 2 replaces the third entry; a new form appends its
                // draft at the end.
                if (isFromDrafts && position >= 0) {
                    user_odd_jobs.set(position, bean);
                    ToastUtils.showLong(this, "已成功修改");
                } else {
                    user_odd_jobs.add(bean);
                    ToastUtils.showLong(this, "已成功保存到草稿箱");
                }
                ACache.get(this, "dlg_data").put(user_odd_service_key, user_odd_jobs);
            }
        } else {
            if (user_odd_jobs != null && user_odd_jobs.size() > 0) {
                if (isFromDrafts && position >= 0) {
                    user_odd_jobs.remove(position);
                    ACache.get(this, "dlg_data").put(user_odd_service_key, user_odd_jobs);
                }
            }
        }
        finish();
    }
}
