/*
 * Lets the user create or edit a work address and give it a tag, then submits it. Starting extras
 * supply the record id, place name, address, detail text and a map point. The point is
 * reverse-geocoded asynchronously, and the callback fills the region name and id fields that the
 * submit step later copies into an AddrlistBean. A loading dialog covers each lookup and each
 * submit; the handler closes it for a lookup and addOrSaveZoneSuccess closes it for a submit. Four
 * checkboxes act as one choice, written to `tag`: three fixed labels and one custom label edited
 * in place. Picking another location goes out with request code 0 and comes back through
 * onActivityResult, which repeats the lookup.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.oddjob.model.AddrlistBean;
import com.lanvovia.data.oddjob.model.ZoneListDataBean;
import com.lanvovia.viewmodel.oddjob.ZoneViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.ZonePresenter;

public class ServiceZoneReleaseOrEditActivity extends BaseActivity implements View.OnClickListener, ZonePresenter, CompoundButton.OnCheckedChangeListener {


    private TextView tv_address_name;
    private TextView tv_address_detail;
    private EditText et_detail_address;
    private LinearLayout ll_address;
    /**
     * Slots 0 to 2 are the fixed labels and slot 3 is the custom one. Selection is matched by each
     * box's text, so slot 3 must never carry a fixed label's text.
     */
    private CheckBox[] checkBoxes = new CheckBox[4];
    private TextView tv_add_tag;
    private LinearLayout ll_diy;
    private EditText et_diy;
    private TextView tv_tag_button;
    private TextView tv_ok;
    /**
     * An empty id means a new record. A non-empty id means an edit: the starting tag is read and
     * the success toast reads as an edit.
     */
    private String object_id;
    /**
     * Holds the text of the last box that became checked. Unchecking a box does not clear it; the
     * submit step does that.
     */
    private String tag = "";
    private String workAddress;
    private String detail_address;
    private String zone_detail;
    private LatLonPoint point;
    private String provinceName;
    private String cityName;
    private String areaName;
    private String villageName;
    /**
     * xCoordinate holds the latitude and yCoordinate holds the longitude. The submit step crosses
     * them over into the bean's x and y fields.
     */
    private double yCoordinate;
    private double xCoordinate;
    /**
     * These ids are derived from the geocoder's adcode. Until a lookup succeeds they stay null.
     */
    private String provinceId;
    private String cityId;
    private String areaId;
    private String villageId;
    private ZoneViewModel zoneViewModel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_service_zone_release_edit);
        initView();
        // Submitting needs the view model, but initView does not. So it is created after the views
        // are built.
        if (zoneViewModel == null) {
            zoneViewModel = new ZoneViewModel(this, this, this);
        }
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.app_main_color;
    }


    @SuppressLint("WrongViewCast")
    private void initView() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            object_id = mBundle.getString("id");
            // The starting tag is read only in edit mode. A new record starts with the empty tag.
            if (!TextUtils.isEmpty(object_id)) {
                tag = getIntent().getStringExtra("tag");
            }
            workAddress = mBundle.getString("name");
            zone_detail = mBundle.getString("address");
            detail_address = mBundle.getString("detail_address");
            // Any extras bundle must carry a LatLonPoint under "point", because it is dereferenced
            // just below.
            point = (LatLonPoint) mBundle.get("point");
            // This loading dialog is dismissed by message 1 from the handler, which the
            // reverse-geocode answer posts unless it succeeds without an address.
            dialog = DialogUtils.showLoadingDialog(this);
            // The lookup answers later on its callback. The coordinates set next do not wait for
            // it.
            regeocodeSearched(point);
            xCoordinate = point.getLatitude();
            yCoordinate = point.getLongitude();
        }

        getToolBarHelper().getToolbarTitle().setText("工作地址");
        getToolBarHelper().getToolBar().setBackgroundColor(getResources().getColor(R.color.app_main_color));
        getToolBarHelper().getToolbarBack().setImageResource(R.mipmap.ic_black_white);
        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getToolBarHelper().getToolbarTitle().setTextColor(getResources().getColor(android.R.color.white));
        getToolBarHelper().getToolbarTextRight().setTextColor(getResources().getColor(android.R.color.white));


        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        tv_address_name = (TextView) findViewById(R.id.tv_address_name);
        tv_address_name.setText(workAddress);
        tv_address_detail = (TextView) findViewById(R.id.tv_address_detail);
        tv_address_detail.setText(zone_detail);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_detail_address.setText(detail_address);

        checkBoxes[0] = (CheckBox) findViewById(R.id.cb_default);
        checkBoxes[1] = (CheckBox) findViewById(R.id.cb_home);
        checkBoxes[2] = (CheckBox) findViewById(R.id.cb_company);
        checkBoxes[3] = (CheckBox) findViewById(R.id.cb_diy);

        checkBoxes[0].setOnCheckedChangeListener(this);
        checkBoxes[1].setOnCheckedChangeListener(this);
        checkBoxes[2].setOnCheckedChangeListener(this);
        checkBoxes[3].setOnCheckedChangeListener(this);
        tv_add_tag = (TextView) findViewById(R.id.tv_add_tag);
        tv_add_tag.setOnClickListener(this);

        //自定义标签
        ll_diy = (LinearLayout) findViewById(R.id.ll_diy);
        et_diy = (EditText) findViewById(R.id.et_diy);
        // Keeps the confirm button gray while the custom-label field is empty and orange
        // otherwise. The button is looked up below, before any text can change.
        et_diy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(et_diy.getText().toString())) {
                    tv_tag_button.setBackgroundResource(R.drawable.bg_address_tag_confirm_gray_corner);
                    tv_tag_button.setTextColor(getResources().getColor(R.color.inc_black));
                } else {
                    tv_tag_button.setBackgroundResource(R.drawable.bg_address_tag_confirm_orange_corner);
                    tv_tag_button.setTextColor(getResources().getColor(R.color.inc_white));
                }
            }
        });
        tv_tag_button = (TextView) findViewById(R.id.tv_tag_button);
        tv_tag_button.setOnClickListener(this);

        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        // Fixed labels check their own box. Any other non-empty tag becomes the custom label shown
        // on slot 3, with the button in edit mode. Checking a box here fires onCheckedChanged,
        // which writes the same text back into `tag`.
        if (!TextUtils.isEmpty(tag)) {
            if ("默认".equals(tag)) {
                checkBoxes[0].setChecked(true);
                tv_add_tag.setVisibility(View.VISIBLE);
                ll_diy.setVisibility(View.GONE);
            } else if ("家".equals(tag)) {
                checkBoxes[1].setChecked(true);
                tv_add_tag.setVisibility(View.VISIBLE);
                ll_diy.setVisibility(View.GONE);
            } else if ("公司".equals(tag)) {
                checkBoxes[2].setChecked(true);
                tv_add_tag.setVisibility(View.VISIBLE);
                ll_diy.setVisibility(View.GONE);
            } else {
                ll_diy.setVisibility(View.VISIBLE);
                et_diy.setVisibility(View.GONE);
                checkBoxes[3].setVisibility(View.VISIBLE);
                checkBoxes[3].setText(tag);
                if (!TextUtils.isEmpty(tag)) {
                    checkBoxes[3].setChecked(true);
                }
                tv_tag_button.setText("编辑");
                tv_tag_button.setTextColor(getResources().getColor(R.color.inc_black));
                tv_tag_button.setBackgroundResource(R.drawable.bg_address_tag_edit_orange_corner);
            }
        } else {
            tv_add_tag.setVisibility(View.VISIBLE);
            ll_diy.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Opens the custom-label editor: the entry field is shown and slot 3 is hidden.
        if (id == R.id.tv_add_tag) {
            tv_add_tag.setVisibility(View.GONE);
            ll_diy.setVisibility(View.VISIBLE);
            checkBoxes[3].setVisibility(View.GONE);
            et_diy.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_tag_button) {
            // The button's text selects its mode: "确定" validates and saves the typed label, and
            // "编辑" reopens it for editing.
            if ("确定".equals(tv_tag_button.getText().toString())) {
                if (TextUtils.isEmpty(et_diy.getText().toString())) {
                    ToastUtils.showLong(this, "请输入标签");
                } else if (!TextUtils.isEmpty(et_diy.getText().toString()) && et_diy.getText().toString().length() > 4) {
                    ToastUtils.showLong(this, "标签不能超过4个字");
                } else if (!TextUtils.isEmpty(et_diy.getText().toString()) && ("默认".equals(et_diy.getText().toString()) || "家".equals(et_diy.getText().toString()) || "公司".equals(et_diy.getText().toString()))) {
                    ToastUtils.showLong(this, "输入的标签已存在");
                } else {
                    et_diy.setVisibility(View.GONE);
                    checkBoxes[3].setVisibility(View.VISIBLE);
                    checkBoxes[3].setText(et_diy.getText().toString());
                    // Checking slot 3 runs onCheckedChanged, which stores the new label in `tag`
                    // and unchecks the fixed boxes.
                    checkBoxes[3].setChecked(true);
                    tv_tag_button.setText("编辑");
                    tv_tag_button.setTextColor(getResources().getColor(R.color.inc_black));
                    tv_tag_button.setBackgroundResource(R.drawable.bg_address_tag_edit_orange_corner);

                }


            } else if ("编辑".equals(tv_tag_button.getText().toString())) {
                // Edit mode copies the saved label back into the field. The button is gray or
                // orange depending on whether that text is empty.
                et_diy.setVisibility(View.VISIBLE);
                et_diy.setText(checkBoxes[3].getText().toString());
                checkBoxes[3].setVisibility(View.GONE);
                tv_tag_button.setText("确定");
                tv_tag_button.setTextColor(getResources().getColor(R.color.inc_white));

                if (TextUtils.isEmpty(et_diy.getText().toString())) {
                    tv_tag_button.setBackgroundResource(R.drawable.bg_address_tag_confirm_gray_corner);
                } else {
                    tv_tag_button.setBackgroundResource(R.drawable.bg_address_tag_confirm_orange_corner);
                }


            }

        } else if (id == R.id.ll_address) {
            Intent intent = new Intent();
            intent.putExtra("isFromEdit", true);
            // Request code 0 is the one onActivityResult accepts.
            ActivityNavigator.navigator().navigateTo(ServiceZoneLocationActivity.class, intent, 0);
        } else if (id == R.id.tv_ok) {
            // Unchecking a box never resets `tag`, because onCheckedChanged ignores unchecks. With
            // no box checked, the stale label is cleared here.
            int num = 0;
            for (int i = 0; i < checkBoxes.length; i++) {
                if (checkBoxes[i].isChecked()) {
                    num++;
                }
            }
            if (num == 0) {
                tag = "";
            }
            AddrlistBean addrlistBean = new AddrlistBean();
            // Crossed on purpose: the longitude goes into the x field and the latitude into the y
            // field.
            addrlistBean.setX_coordinate(yCoordinate + "");
            addrlistBean.setY_coordinate(xCoordinate + "");
            // The region values are whatever the last successful lookup wrote. They are null if
            // none has succeeded.
            addrlistBean.setProvince_name(provinceName);
            addrlistBean.setCity_name(cityName);
            addrlistBean.setArea_name(areaName);
            addrlistBean.setVillage_name(villageName);
            addrlistBean.setPrivince_id(provinceId);
            addrlistBean.setCity_id(cityId);
            addrlistBean.setArea_id(areaId);
            addrlistBean.setVillage_id(villageId);

            addrlistBean.setWork_address(workAddress);
            addrlistBean.setTag(tag);
            addrlistBean.setDetail_address(et_detail_address.getText().toString());

            // This dialog is closed in addOrSaveZoneSuccess.
            dialog = DialogUtils.showLoadingDialog(this);
            zoneViewModel.addOrSaveZone(addrlistBean, object_id);
        }
    }


    /**
     * Sends an asynchronous AMap reverse-geocode query for the point, with a radius of 200 and
     * coordinate type "autonavi". A result code of 1000 is success.
     */
    public void regeocodeSearched(LatLonPoint centerPoint) {

        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (rCode == 1000) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        address.getPois();
                        provinceName = address.getProvince();
                        cityName = address.getCity();
                        areaName = address.getDistrict();

                        if (address.getRoads() != null && address.getRoads().size() > 0) {
                            RegeocodeRoad regeocodeRoad = address.getRoads().get(0);
                            // With a road, the village name joins the township, the first road's
                            // name and the street number. For township "A", road "B" and number
                            // "12" it gives "AB12". Without a road it gives "A12".
                            villageName = address.getTownship() + regeocodeRoad.getName() + address.getStreetNumber().getNumber();
                        } else {
                            villageName = address.getTownship() + address.getStreetNumber().getNumber();
                        }

                        // Province and city ids are cut from the adcode. For "110105" that gives
                        // provinceId "110000" and cityId "110100". An adcode of four characters or
                        // fewer leaves both ids unchanged while areaId still takes the code.
                        if (!TextUtils.isEmpty(address.getAdCode()) && address.getAdCode().length() > 4) {
                            provinceId = address.getAdCode().substring(0, 2) + "0000";
                            cityId = address.getAdCode().substring(0, 4) + "00";
                        }
                        areaId = address.getAdCode();
                        villageId = address.getTowncode();
                        // The dialog is dismissed through the handler rather than from inside the
                        // callback.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }


                } else {
                    // Any other code closes the loading dialog; the region fields keep their
                    // values.
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        RegeocodeQuery query = new RegeocodeQuery(centerPoint, 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Created with the looper of the thread that builds the activity. Message 1 closes any showing
     * loading dialog, and every message is reported as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    break;
                default:
                    break;
            }
            return true;
        }
    });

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

    /**
     * This screen only submits, so list results go unused.
     */
    @Override
    public void getZoneList(ZoneListDataBean zoneListDataBeen) {

    }

    /**
     * No delete is issued here, so this callback has nothing to do.
     */
    @Override
    public void deleteZoneSuccess(String cod) {

    }

    /**
     * Closes the submit dialog, shows a create or edit message chosen by object_id, and leaves the
     * screen.
     */
    @Override
    public void addOrSaveZoneSuccess(String cod) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils.showLong(this, TextUtils.isEmpty(object_id) ? "新增成功" : "编辑成功");
        finish();
    }

    /**
     * Makes the four boxes act as one choice. When a box becomes checked, every box with the same
     * text is checked and every other box is unchecked. The nested unchecks come back with
     * isChecked false and are ignored, so there is no loop. Slot 3's button turns orange when it
     * is chosen and gray when another box is.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < checkBoxes.length; i++) {
                if (checkBoxes[i].getText().toString().equals(compoundButton.getText().toString())) {
                    tag = compoundButton.getText().toString();
                    checkBoxes[i].setChecked(true);
                    if (i == 3) {
                        tv_tag_button.setTextColor(getResources().getColor(R.color.inc_black));
                        tv_tag_button.setBackgroundResource(R.drawable.bg_address_tag_edit_orange_corner);
                    }
                } else {
                    checkBoxes[i].setChecked(false);
                    if (i == 3) {
                        tv_tag_button.setTextColor(getResources().getColor(R.color.inc_black));
                        tv_tag_button.setBackgroundResource(R.drawable.bg_address_tag_edit_gray_corner);
                    }
                }
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the location picker (request 0) is handled. It replaces
        // the place, re-runs the lookup with a new dialog and refreshes both labels. The typed
        // detail address is kept.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle mBundle = data.getExtras();
                if (mBundle != null) {
                    workAddress = mBundle.getString("name");
                    zone_detail = mBundle.getString("address");
                    point = (LatLonPoint) mBundle.get("point");
                    dialog = DialogUtils.showLoadingDialog(this);
                    regeocodeSearched(point);
                    xCoordinate = point.getLatitude();
                    yCoordinate = point.getLongitude();
                    tv_address_name.setText(workAddress);
                    tv_address_detail.setText(zone_detail);
                }
            }
        }


    }
}
