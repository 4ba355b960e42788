/*
 * Hosts the odd-job market by swapping the single child in R.id.content between a list fragment, a
 * map fragment and a new HierDeskFragment. It also keeps the host's in-progress icon in step. It
 * starts on the list, checkHireDesk and checkAgent switch between desk and map, and showing this
 * fragment again rebuilds a map or desk child as a fresh map. The map view and the icon are read
 * from the host only when it is a HomeActivity.
 */
package com.lanvovia.appdlg.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.view.DlgMapView;

//零工市场Fragment
public class OddMarketFragment extends BaseFragment {

    private DlgMapView mMapView;
    private OddMarketListFragment mOddMarketListFragment;
    private IncOddMarketFragment mOddMarketMapFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the base-class activity reference with mContext when mContext is a
        // BaseActivity.
        if (mContext instanceof BaseActivity)
            mActivity = (BaseActivity) mContext;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_odd_market, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        if (mActivity instanceof HomeActivity)
            mMapView = ((HomeActivity) mActivity).getMapView();
        setHasDoingVisible();
        toOddMarketList();
    }

    public void toOddMarketList() {
        if (mOddMarketListFragment == null)
            mOddMarketListFragment = new OddMarketListFragment();
        // The cached list fragment is reused. commitAllowingStateLoss lets the swap run even after
        // state has been saved, at the cost of the swap not surviving a state restore.
        getChildFragmentManager().beginTransaction().replace(R.id.content, mOddMarketListFragment).commitAllowingStateLoss();
    }

    public void toOddMarketMap(boolean isFromDesk) {
        if (mOddMarketMapFragment == null)
            mOddMarketMapFragment = new IncOddMarketFragment();
        mOddMarketMapFragment.setFromDesk(isFromDesk);
        getChildFragmentManager().beginTransaction().replace(R.id.content, mOddMarketMapFragment).commitAllowingStateLoss();
    }

    public void checkHireDesk(boolean isCheck) {
        if (isCheck) {
            // Needs mMapView, which is only set when the host is a HomeActivity. A new
            // HierDeskFragment is built on every switch.
            mMapView.clearAllMarkers();
            getChildFragmentManager().beginTransaction().replace(R.id.content, new HierDeskFragment(), "hierDesk").commitAllowingStateLoss();
        } else {
            setHasDoingVisible();
            // Unchecking the desk returns to the map fragment, marked as coming from the desk.
            checkAgent(true);
        }
    }

    public void checkAgent(boolean isFromDesk) {
        toOddMarketMap(isFromDesk);
    }

    /**
     * 设置进行中图标是否显示
     */
    public void setHasDoingVisible() {
        if (mActivity instanceof HomeActivity)
            if (((HomeActivity) mActivity).isHirerHasDoing)
                ((HomeActivity) mActivity).iv_hasdoing.setVisibility(View.VISIBLE);
            else
                ((HomeActivity) mActivity).iv_hasdoing.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Fragment currentChild = getChildFragmentManager().findFragmentById(R.id.content);
        if (!hidden) {
            setHasDoingVisible();
            // After the map is reinitialised, a map or desk child is replaced by a new map
            // fragment that is not marked as from the desk. A list child is left in place.
            if (currentChild instanceof IncOddMarketFragment || currentChild instanceof HierDeskFragment) {
                if (mActivity instanceof HomeActivity)
                    ((HomeActivity) mActivity).initMap();
                mOddMarketMapFragment = new IncOddMarketFragment();
                mOddMarketMapFragment.setFromDesk(false);
                getChildFragmentManager().beginTransaction().replace(R.id.content, mOddMarketMapFragment).commitAllowingStateLoss();
            }
        } else {
            // When hiding, the icon is only ever turned on, never off.
            if (mActivity instanceof HomeActivity)
                if (((HomeActivity) mActivity).isHirerHasDoing)
                    ((HomeActivity) mActivity).iv_hasdoing.setVisibility(View.VISIBLE);
        }
    }
}
