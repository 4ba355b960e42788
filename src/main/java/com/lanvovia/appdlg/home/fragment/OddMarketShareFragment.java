/*
 * Hosts the share screen. Its R.id.content slot holds one child at a time: a reused list
 * (OddMarketShareListFragment), a cached map (IncOddMarketFragment, always marked
 * setFromShare(true)) or a new HierDeskFragment. Every swap uses commitAllowingStateLoss, so a
 * switch requested after the host saved its state does not throw but may be lost on restore.
 * checkHireDesk(false) goes through checkAgent to the map with isFromDesk true. On being shown
 * again, a map or desk child makes HomeActivity re-run initMap and is replaced by a fresh map; on
 * hide, the list's popup is dismissed.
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

public class OddMarketShareFragment extends BaseFragment {
    private OddMarketShareListFragment mOddMarketListFragment;
    private IncOddMarketFragment mOddMarketMapFragment;
    private DlgMapView mMapView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mContext instanceof BaseActivity) {
            mActivity = (BaseActivity) mContext;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through LayoutInflater.from(mContext) rather than the supplied inflater, with a
        // null root, so the layout root gets no parent LayoutParams.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_odd_market, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        if(mActivity instanceof HomeActivity){
            mMapView = ((HomeActivity) mActivity).getMapView();
        }
        setHasDoingVisible();
        toOddMarketList();
    }

    /**
     * 转到雇佣分享列表
     */
    public void toOddMarketList(){
        // The list instance is created once and reattached on every call.
        if(mOddMarketListFragment == null) {
            mOddMarketListFragment = new OddMarketShareListFragment();
        }
        getChildFragmentManager().beginTransaction().replace(R.id.content,mOddMarketListFragment).commitAllowingStateLoss();
    }

    /**
     * 转到雇佣分享地图 包括代理 工作台
     */
    public void toOddMarketMap(boolean isFromDesk){
        // The map instance is reused, so both flags are set again on each call, overwriting
        // whatever the previous visit left.
        if(mOddMarketMapFragment == null) {
            mOddMarketMapFragment = new IncOddMarketFragment();
        }
        mOddMarketMapFragment.setFromDesk(isFromDesk);
        mOddMarketMapFragment.setFromShare(true);
        getChildFragmentManager().beginTransaction().replace(R.id.content, mOddMarketMapFragment).commitAllowingStateLoss();
    }

    /**
     * 从任务列表跳到发布工作台成功页
     */
    public void checkHireDesk(boolean isCheck){
        if(isCheck) {
            // Uses mMapView without a null check, so this branch needs a HomeActivity host, where
            // initView bound the map.
            mMapView.clearAllMarkers();
            getChildFragmentManager().beginTransaction().replace(R.id.content,new HierDeskFragment(), "hierDesk").commitAllowingStateLoss();
        }else{
            // Refreshes the badge before leaving the desk; the map then opens with isFromDesk
            // true.
            setHasDoingVisible();
            //回退到代理地图
            checkAgent(true);
        }
    }

    /**
     * 转到代理地图页
     */
    public void checkAgent(boolean isFromDesk){
        toOddMarketMap(isFromDesk);

    }

    public void setHasDoingVisible(){
        if(mActivity instanceof HomeActivity){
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
        Fragment currFragment = getChildFragmentManager().findFragmentById(R.id.content);
        if (!hidden) {//显示
            setHasDoingVisible();
            // HomeActivity re-initializes the shared map before the new map fragment is attached.
            // The new instance also replaces the cached field, so later toOddMarketMap calls reuse
            // it with its flags reset.
            if(currFragment instanceof IncOddMarketFragment || currFragment instanceof HierDeskFragment){
                //雇佣分享地图
                if (mActivity instanceof HomeActivity) {
                    ((HomeActivity)mActivity).initMap();
                }
                mOddMarketMapFragment = new IncOddMarketFragment();
                mOddMarketMapFragment.setFromDesk(false);
                mOddMarketMapFragment.setFromShare(true);
                getChildFragmentManager().beginTransaction().replace(R.id.content, mOddMarketMapFragment).commitAllowingStateLoss();
            }
        }else{
            if (mActivity instanceof HomeActivity) {
                // Hiding the tab closes the list child's popup through dismissPop.
                if(currFragment instanceof OddMarketShareListFragment){
                    ((OddMarketShareListFragment) currFragment).dismissPop();
                }
                // On hide, only the hirer flag turns the badge on; it is never turned off here.
                if(((HomeActivity)mActivity).isHirerHasDoing){
                ((HomeActivity) mActivity).iv_hasdoing.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
