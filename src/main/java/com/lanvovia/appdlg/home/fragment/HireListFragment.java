/*
 * Shows the hirer's nearby list: a two-page ViewPager of service and employee fragments kept in
 * step with a two-button RadioGroup, plus a city label and buttons for choosing a city, searching,
 * scanning a QR code and switching to the map. Page changes check a radio button, and radio
 * changes move the pager and set tab, which then picks the search screen that image_search opens.
 * Switching to the map is delegated to the parent HireFragment, so that button only acts when this
 * fragment is its child. onResume refreshes both pages and the city label.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.QrCodeScanningActivity;
import com.lanvovia.appdlg.home.activity.SearchActivity;
import com.lanvovia.appdlg.home.activity.SearchNearEmployeeActivity;
import com.lanvovia.appdlg.home.activity.SearchNearServiceActivity;
import com.lanvovia.appdlg.home.activity.SelectCityActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 雇工端：附近雇员列表
 */
public class HireListFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private ImageView mIvSearch;
    private TextView mTvChooseCity;
    private ImageView mIvScanQrCode;
    private ImageView mIvMap;
    private RadioButton mRb01;
    private RadioButton mRb02;
    private RadioGroup mMapRg;
    /**
     * Request code passed along with the city picker navigation.
     */
    private static final int TO_SELECT_CITY = 1;
    private SelectCityMapLocation cityMapLocation;
    private MyMapLocation mapLocation;
    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    private DlgMapView mMapView;
    private ImageView image_search;
    private NearServiceFragment nearServiceFragment;
    private NearEmployeeFragment nearEmployeeFragment;
    /**
     * Current page marker: "1" for the service page at index 0, "2" for the employee page at index
     * 1. It is only set in onCheckedChanged.
     */
    String tab = "1";

    public HireListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_hire_list, null);
        bindViews(inflate);
        return inflate;
    }

    private void bindViews(View inflate) {
        // mMapView is only filled when the host is HomeActivity.
        if (mActivity instanceof HomeActivity) {
            mMapView = ((HomeActivity) mActivity).getMapView();
        }
        mIvSearch = (ImageView) inflate.findViewById(R.id.iv_search);
        mTvChooseCity = (TextView) inflate.findViewById(R.id.tv_choose_city);
        mIvScanQrCode = (ImageView) inflate.findViewById(R.id.iv_scan_qr_code);
        mIvMap = (ImageView) inflate.findViewById(R.id.iv_map);
        mRb01 = (RadioButton) inflate.findViewById(R.id.rb_01);
        mRb02 = (RadioButton) inflate.findViewById(R.id.rb_02);
        mMapRg = (RadioGroup) inflate.findViewById(R.id.map_rg);
        mViewPager = (ViewPager) inflate.findViewById(R.id.view_pager);
        image_search = (ImageView) inflate.findViewById(R.id.image_search);

        mTvChooseCity.setOnClickListener(this);
        image_search.setOnClickListener(this);
        mIvMap.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
        mIvScanQrCode.setOnClickListener(this);
        // The pager is set up last, after mMapRg is bound, because initViewPage registers the
        // group's listener on it.
        initViewPage();
    }


    private void initViewPage() {
        mFragments = new ArrayList<>();
        nearEmployeeFragment = new NearEmployeeFragment();
        nearServiceFragment = new NearServiceFragment();
        // Order matters: index 0 is the service list and index 1 the employee list, matching rb_01
        // and rb_02 in the page and check callbacks.
        mFragments.add(nearServiceFragment);
        mFragments.add(nearEmployeeFragment);
        // The child fragment manager ties these pages to this fragment rather than to the
        // activity.
        EmployeeCardAdapter employeeCardAdapter = new EmployeeCardAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(employeeCardAdapter);
        mViewPager.addOnPageChangeListener(this);
        mMapRg.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_choose_city) {// tab切换城市列表
            ActivityNavigator.navigator().navigateTo(SelectCityActivity.class, TO_SELECT_CITY);
        } else if (viewId == R.id.iv_map) {
            // Map mode is the parent's job; under any other parent this click does nothing.
            if (getParentFragment() instanceof HireFragment) {
                ((HireFragment) getParentFragment()).toHireMap(false);
            }
        } else if (viewId == R.id.iv_search) {
            // Search also requires a HireFragment parent, although this fragment starts the
            // activity itself and passes page 1.
            if (getParentFragment() instanceof HireFragment) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("page", 1);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        } else if (viewId == R.id.iv_scan_qr_code) {
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            // RxPermissions asks for both permissions and emits a single true only when all were
            // granted, so denying either one leads to the toast instead of the scanner.
            rxPermissions.request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                ActivityNavigator.navigator().navigateTo(QrCodeScanningActivity.class);
                            } else {
                                Toast.makeText(mContext, "请开启摄像头权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else if (viewId == R.id.image_search) {
            // tab picks the search target. For example, after a swipe to page 1, onPageSelected
            // checks rb_02, onCheckedChanged sets tab to "2", and this click opens the employee
            // search.
            if (tab.equals("1")) {
                Intent intent = new Intent(mContext, SearchNearServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("page", 1);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SearchNearEmployeeActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("page", 1);
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both child pages are resumed by hand, so they also refresh when the parent calls this
        // method on being re-shown.
        if (nearEmployeeFragment != null) {
            nearEmployeeFragment.onResume();
        }
        if (nearServiceFragment != null) {
            nearServiceFragment.onResume();
        }
        // A city chosen in the picker, cached under select_city_map_location, takes precedence
        // over the app's located city.
        cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
        if (cityMapLocation != null) {
            // An empty city name falls back to a fixed default name. If neither source exists, the
            // label keeps its previous text.
            mTvChooseCity.setText(TextUtils.isEmpty(cityMapLocation.getCity()) ? "北京市" : cityMapLocation.getCity());
        } else {
            mapLocation = MApp.getInstance().getMapLocation();
            if (null != mapLocation) {
                mTvChooseCity.setText(TextUtils.isEmpty(mapLocation.getCity()) ? "北京市" : mapLocation.getCity());
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any page other than 0 checks rb_02. Calling setChecked on a button that is already
        // checked changes nothing, so this method and onCheckedChanged don't trigger each other
        // endlessly.
        if (position == 0) {
            mRb01.setChecked(true);
        } else {
            mRb02.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any id other than rb_01, including -1 when the group is cleared, selects page 1. Passing
        // false to setCurrentItem jumps without the scroll animation.
        if (checkedId == R.id.rb_01) {
            tab = "1";
            mViewPager.setCurrentItem(0, false);
        } else {
            mViewPager.setCurrentItem(1, false);
            tab = "2";
        }
    }
}
