/*
 * Hosts the hire screen. Its R.id.content slot holds one child fragment at a time, and the child
 * fragment manager swaps it between the list (OddMarketHireListFragment), the map
 * (HirerMapFragment) and the desk (HierDeskFragment). Creating the view binds the shared
 * DlgMapView from HomeActivity, sets the iv_hasdoing badge and loads the list. Children switch
 * views through toHireList, toHireMap and checkHireDesk; the list child's map button calls
 * toHireMap(false). When the tab is shown again, a map or desk child is replaced by a fresh map.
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

public class OddMarketHireFragment extends BaseFragment {
    private OddMarketHireListFragment mHireListFragment;
    private HirerMapFragment mHireMapFragment;
    private FrameLayout mFrameLayout;
    private DlgMapView mMapView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the context is a BaseActivity, it becomes mActivity, which the HomeActivity checks
        // below rely on; otherwise mActivity keeps whatever value it already had.
        if (mContext instanceof BaseActivity) {
            mActivity = (BaseActivity) mContext;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout root gets no LayoutParams from a parent; the
        // fragment framework attaches the returned view.
        View inflate = inflater.inflate(R.layout.fragment_hire, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        mFrameLayout = (FrameLayout) inflate.findViewById(R.id.content);
        // mMapView is only bound in a HomeActivity host, and checkHireDesk uses it without a null
        // check, so that method needs such a host.
        if(mActivity instanceof HomeActivity){
            mMapView = ((HomeActivity) mActivity).getMapView();
        }
        setHasDoingVisible();
        toHireList();
    }


    /**
     * 雇佣分享列表
     */
    public void toHireList(){
        // The list fragment is created once and reused on every return to the list, so its fields
        // persist across list/map switches.
        if(mHireListFragment == null){
            mHireListFragment = new OddMarketHireListFragment();
        }
        // Plain commit() throws IllegalStateException if the host has already saved its state, so
        // this call must run while the fragment is active.
        getChildFragmentManager().beginTransaction().replace(R.id.content,mHireListFragment).commit();
    }

    /**
     * 雇佣分享地图
     */
    public void toHireMap(boolean isFromDesk){
        // Unlike the list, the map is a new instance on every call, so the isFromDesk flag is
        // always set on a fresh fragment before it is attached.
        mHireMapFragment = new HirerMapFragment();
        mHireMapFragment.setFromDesk(isFromDesk);
        getChildFragmentManager().beginTransaction().replace(R.id.content, mHireMapFragment).commit();
    }

    /**
     * 检查出现工作台
     */
    public void checkHireDesk(boolean isCheck){
        // With true, markers are cleared and a new HierDeskFragment is tagged "hierDesk". With
        // false, the map recenters, the badge refreshes and the map opens with isFromDesk true.
        if (isCheck){
            //进入工作台
            mMapView.clearAllMarkers();
            getChildFragmentManager().beginTransaction().replace(R.id.content,new HierDeskFragment(), "hierDesk").commit();
        }else{
            //跳到雇佣地图
            mMapView.toMyLocation();
            setHasDoingVisible();
            toHireMap(true);
        }
    }

    public void setHasDoingVisible(){
        if(mActivity instanceof HomeActivity){
            // Only the hirer flag drives the badge on this tab; the badge is shown when
            // isHirerHasDoing is set and gone otherwise.
            if(((HomeActivity)mActivity).isHirerHasDoing){
                ((HomeActivity)mActivity).iv_hasdoing.setVisibility(View.VISIBLE);
            }else{
                ((HomeActivity)mActivity).iv_hasdoing.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This is read before the branch, but only the shown path uses it to act on whichever
        // child currently fills R.id.content.
        Fragment currFragment = getChildFragmentManager().findFragmentById(R.id.content);
        if(!hidden){//显示
            setHasDoingVisible();
            // A visible map or desk child is replaced by a new map with isFromDesk false, so
            // returning to this tab leaves the desk. commitAllowingStateLoss avoids the exception
            // plain commit would raise after state is saved.
            if(currFragment instanceof HirerMapFragment || currFragment instanceof HierDeskFragment){
                //雇佣地图
                mHireMapFragment = new HirerMapFragment();
                mHireMapFragment.setFromDesk(false);
                getChildFragmentManager().beginTransaction().replace(R.id.content, mHireMapFragment).commitAllowingStateLoss();
            }else if(currFragment instanceof HireListFragment){
                ((HireListFragment) currFragment).onResume();
            }else if (currFragment instanceof HirerMapFragment){
                ((HirerMapFragment) currFragment).onResume();
            }
        }else{
            if (mActivity instanceof HomeActivity) {
                // On hide, the badge is only turned on, when either the employee or the hirer flag
                // is set; it is never turned off here.
                if (((HomeActivity) mActivity).isEmployeeHasDoing || ((HomeActivity) mActivity).isHirerHasDoing) {
                        ((HomeActivity) mActivity).iv_hasdoing.setVisibility(View.VISIBLE);
                }
            }

        }
    }
}
