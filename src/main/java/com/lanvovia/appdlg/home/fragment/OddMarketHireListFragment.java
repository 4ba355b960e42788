/*
 * Builds the hire list view. Four buttons share one click handler, and the ViewPager is filled
 * through EmployeeCardAdapter with a list holding only the nearby-employee fragment. The map
 * button hands control to the parent OddMarketHireFragment. The other buttons open the message
 * screen, the QR scanner after a runtime permission request, or the employee search with page 1.
 * onResume forwards the resume to both child fragments it holds and reloads the selected city from
 * mACache.
 */
package com.lanvovia.appdlg.home.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.MessageActivity;
import com.lanvovia.appdlg.home.activity.QrCodeScanningActivity;
import com.lanvovia.appdlg.home.activity.SearchNearEmployeeActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Hire list screen with message, map, QR scan and search buttons above a ViewPager holding the
 * nearby-employee list. The page-change and radio callbacks have empty bodies.
 */
public class OddMarketHireListFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private LinearLayout ll_search;
    private ImageView iv_oddmarket_message;
    private ImageView iv_scan_qr_code;
    private List<Fragment> mFragments;
    private MyMapLocation mapLocation;
    /**
     * Reloaded on every onResume from the cache key "select_city_map_location".
     */
    private SelectCityMapLocation cityMapLocation;
    private ViewPager mViewPager;
    private DlgMapView mMapView;
    private ImageView mIvMap;
    /**
     * Both children are kept in fields so onResume can forward to them; initViewPage creates them
     * anew each time the view is built.
     */
    private NearEmployeeFragment nearEmployeeFragment;
    private NearServiceFragment nearServiceFragment;
    //需要跳转到城市选择地址的处理
    private static final int TO_SELECT_CITY = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_oddmarket_hire_list, null);
        bindViews(inflate);
        return inflate;
    }

    private void bindViews(View inflate) {
        // mMapView is taken only from a HomeActivity host; in any other host it stays null.
        if (mActivity instanceof HomeActivity) {
            mMapView = ((HomeActivity) mActivity).getMapView();
        }
        ll_search = (LinearLayout) inflate.findViewById(R.id.ll_search);
        iv_oddmarket_message = (ImageView) inflate.findViewById(R.id.iv_oddmarket_message);
        mIvMap = (ImageView) inflate.findViewById(R.id.iv_map);
        iv_scan_qr_code = (ImageView) inflate.findViewById(R.id.iv_scan_qr_code);
        mViewPager = (ViewPager) inflate.findViewById(R.id.view_pager);
        // All four clickable views route to onClick below, which dispatches by view id.
        iv_oddmarket_message.setOnClickListener(this);
        mIvMap.setOnClickListener(this);
        iv_scan_qr_code.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        initViewPage();
    }

    private void initViewPage() {
        // A new list and new children are built on every onCreateView, replacing the instances
        // from any earlier view.
        mFragments = new ArrayList<>();
        nearEmployeeFragment = new NearEmployeeFragment();
        nearServiceFragment = new NearServiceFragment();
        mFragments.add(nearEmployeeFragment);
        // The adapter gets the child fragment manager, so pages are nested inside this fragment;
        // the list passed to it holds nearEmployeeFragment only.
        EmployeeCardAdapter adapter = new EmployeeCardAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_oddmarket_message:
                //消息列表界面
                ActivityNavigator.navigator().navigateTo(MessageActivity.class);
                break;
            case R.id.iv_map:
                //地图按钮
                if (getParentFragment() instanceof OddMarketHireFragment) {
                    ((OddMarketHireFragment) getParentFragment()).toHireMap(false);
                }
                break;

            case R.id.iv_scan_qr_code:
                //扫描二维码界面
                RxPermissions rxPermissions = new RxPermissions(mActivity);
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    //相机权限已开启
                                    ActivityNavigator.navigator().navigateTo(QrCodeScanningActivity.class);
                                } else {
                                    //相机权限已关闭
                                    Toast.makeText(mContext,"请开启摄像头权限",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
               break;
            case R.id.ll_search:
                //查找附近的雇员列表
                Intent intent = new Intent(getActivity(), SearchNearEmployeeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("page",1);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The children's onResume is called directly, outside their FragmentManager lifecycle; the
        // null checks cover a resume before initViewPage has created them.
        if (nearEmployeeFragment != null) {
            nearEmployeeFragment.onResume();
        }
        if (nearServiceFragment != null) {
            nearServiceFragment.onResume();
        }
        // The cached object is cast to SelectCityMapLocation, so a different type stored under
        // this key would throw ClassCastException.
        cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");

    }
}
