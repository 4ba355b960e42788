/*
 * Hosts the hirer screens in the R.id.content container and swaps them with child fragment
 * transactions: a list on creation, a map from toHireMap, and a desk view from
 * checkHireDesk(true). It shares state with HomeActivity. It takes that activity's map view and
 * reads its isHirerHasDoing and isEmployeeHasDoing flags to show or hide the activity's
 * iv_hasdoing badge. When this fragment is shown again after being hidden, a map or desk child is
 * swapped for a fresh map.
 */
package com.lanvovia.appdlg.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.view.DlgMapView;

public class HireFragment extends BaseFragment {
    private FrameLayout mFrameLayout;
    private DlgMapView mMapView;
    private HirerMapFragment mHireMapFragment;
    private HireListFragment mHireListFragment;

    public HireFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mActivity is only reassigned when the context is a BaseActivity; every HomeActivity
        // check below depends on it.
        if (mContext instanceof BaseActivity) {
            mActivity = (BaseActivity) mContext;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_hire, null);
        initView(inflate);

        return inflate;
    }

    private void initView(View inflate) {
        mFrameLayout = (FrameLayout) inflate.findViewById(R.id.content);
        // mMapView stays null under any other host, and checkHireDesk dereferences it, so that
        // method needs a HomeActivity host.
        if (mActivity instanceof HomeActivity) {
            mMapView = ((HomeActivity) mActivity).getMapView();
        }
        // The badge is synced before the list is shown as the first child.
        setHasDoingVisible();
        toHireList();
    }

    // 跳转到列表
    public void toHireList() {
        // The list is created once and reused on every return, unlike the map, which toHireMap
        // rebuilds on each call.
        if (mHireListFragment == null) {
            mHireListFragment = new HireListFragment();
        }
        getChildFragmentManager().beginTransaction().replace(R.id.content, mHireListFragment).commit();
    }

    // 跳转到地图
    public void toHireMap(boolean isFromDesk) {
        // A new map fragment is built on each call, so the isFromDesk flag always lands on a fresh
        // instance.
        mHireMapFragment = new HirerMapFragment();
        mHireMapFragment.setFromDesk(isFromDesk);
        getChildFragmentManager().beginTransaction().replace(R.id.content, mHireMapFragment).commit();
    }

    // 雇工桌面
    public void checkHireDesk(boolean isCheck) {
        // Checking clears the markers before the desk replaces the current child. Unchecking
        // recenters the map on the user, refreshes the badge and returns to the map with
        // isFromDesk true.
        if (isCheck) {
            mMapView.clearAllMarkers();
            getChildFragmentManager().beginTransaction().replace(R.id.content, new HierDeskFragment(), "hierDesk").commit();
        } else {
            mMapView.toMyLocation();
            setHasDoingVisible();
            toHireMap(true);
        }
    }

    // 判断之前有无进行中的任务
    public void setHasDoingVisible() {
        if (mActivity instanceof HomeActivity) {
            if (((HomeActivity) mActivity).isHirerHasDoing) {
                ((HomeActivity) mActivity).iv_hasdoing.setVisibility(View.VISIBLE);
            } else {
                ((HomeActivity) mActivity).iv_hasdoing.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The current child is read first so the shown path can branch on its type.
        Fragment fragmentById = getChildFragmentManager().findFragmentById(R.id.content);
        if (!hidden) {
            setHasDoingVisible();
            if (fragmentById instanceof HirerMapFragment || fragmentById instanceof HierDeskFragment) {
                mHireMapFragment = new HirerMapFragment();
                mHireMapFragment.setFromDesk(false);
                // commitAllowingStateLoss lets this run even after state is saved, at the cost
                // that the swap may be lost if the fragment is restored.
                getChildFragmentManager().beginTransaction().replace(R.id.content, mHireMapFragment).commitAllowingStateLoss();
            } else if (fragmentById instanceof HireListFragment) {
                ((HireListFragment) fragmentById).onResume();
            } else if (fragmentById instanceof HirerMapFragment) {
                ((HirerMapFragment) fragmentById).onResume();
            }
        } else {
            if (mActivity instanceof HomeActivity) {
                // While hidden, the badge is only turned on when either flag is set; this branch
                // never hides it.
                if (((HomeActivity) mActivity).isEmployeeHasDoing || ((HomeActivity) mActivity).isHirerHasDoing) {
                    ((HomeActivity) mActivity).iv_hasdoing.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
