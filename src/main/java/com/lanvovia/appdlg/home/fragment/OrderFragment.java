/*
 * Hosts the employee task side. Its R.id.content slot switches between a reused OrderListFragment,
 * a new EmployeeHomeFragment map tagged "employeeHomeFragment" and a new EmployeeOngoingFragment
 * desk tagged "EmployDesk". Creating the view asks HomeActivity to load in-progress data, then
 * sets the badge from isEmployeeHasDoing and loads the list. The iv_hasdoing badge is kept hidden
 * while the ongoing desk is the current child, both on resume and on hide. Showing the tab again
 * replaces a map or desk child with a fresh map whose ongoing flag is false.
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

//指派 列表fragment
public class OrderFragment extends BaseFragment {
    private OrderListFragment mOrderListFragment;
    private EmployeeHomeFragment mEmployeeHomeFragment;
    private FrameLayout mFrameLayout;
    private DlgMapView mMapView;
    /**
     * Holds the child currently in R.id.content; it is re-read at the start of onResume and
     * onHiddenChanged before each use.
     */
    private Fragment currFragment;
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
        View inflate = inflater.inflate(R.layout.fragment_order, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        mFrameLayout = (FrameLayout) inflate.findViewById(R.id.content);
        // The activity's data load runs before setHasDoingVisible below reads isEmployeeHasDoing.
        if (mActivity instanceof HomeActivity) {
            mMapView = ((HomeActivity) mActivity).getMapView();
            //初始化雇员进行中数据
            ((HomeActivity)mActivity).initHasDoingData();
        }
        setHasDoingVisible();
        toOrderList();
    }


    /**
     * 指派任务列表
     */
    public void toOrderList(){
        if(mOrderListFragment == null){
            mOrderListFragment = new OrderListFragment();
        }
        // The same list instance is reused on every call, and commitAllowingStateLoss lets the
        // switch go ahead even after state is saved.
        getChildFragmentManager().beginTransaction().replace(R.id.content,mOrderListFragment).commitAllowingStateLoss();
    }

    /**
     * 指派任务地图
     */
    public void toOrderMap(boolean isOngoing){
        // The map is rebuilt on every call, so the ongoing flag always lands on a fresh instance.
        mEmployeeHomeFragment = new EmployeeHomeFragment();
        mEmployeeHomeFragment.setIsOnging(isOngoing);
        getChildFragmentManager().beginTransaction().replace(R.id.content, mEmployeeHomeFragment,"employeeHomeFragment").commitAllowingStateLoss();
    }

    /**
     * 检验雇员工作台的出现
     */
    public void checkEmploueeDesk(boolean isCheck){
        // Markers are cleared on both branches, before either the desk or the map is shown.
        mMapView.clearAllMarkers();
        if (isCheck){
            //进入雇员工作台
            getChildFragmentManager().beginTransaction().replace(R.id.content, new EmployeeOngoingFragment(),"EmployDesk").commitAllowingStateLoss();
        }else{
            //回到任务地图
            setHasDoingVisible();
            // isCheck is always false in this branch, so the map opens with setIsOnging(true):
            // checkEmploueeDesk(false) leads to toOrderMap(true).
            toOrderMap(isCheck?false:true);

        }
    }

    public void setHasDoingVisible(){
        if(mActivity instanceof HomeActivity){
            // This tab's badge follows only isEmployeeHasDoing, while the hire and share tabs use
            // isHirerHasDoing.
            if(((HomeActivity)mActivity).isEmployeeHasDoing){
                ((HomeActivity)mActivity).iv_hasdoing.setVisibility(View.VISIBLE);
            }else{
                ((HomeActivity)mActivity).iv_hasdoing.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        currFragment = getChildFragmentManager().findFragmentById(R.id.content);
        // While the ongoing desk fills the slot, resume hides the badge, overriding what
        // setHasDoingVisible set.
        if(currFragment instanceof EmployeeOngoingFragment){
            if (mActivity instanceof HomeActivity) {
                ((HomeActivity) mActivity).iv_hasdoing.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        currFragment = getChildFragmentManager().findFragmentById(R.id.content);
        if(!hidden){//显示
            setHasDoingVisible();
            // A map or desk child is replaced by a new map with the ongoing flag false, so
            // returning to the tab leaves the desk.
            if(currFragment instanceof EmployeeHomeFragment|| currFragment instanceof EmployeeOngoingFragment){
                //地图
                mEmployeeHomeFragment = new EmployeeHomeFragment();
                mEmployeeHomeFragment.setIsOnging(false);
                getChildFragmentManager().beginTransaction().replace(R.id.content, mEmployeeHomeFragment,"employeeHomeFragment").commitAllowingStateLoss();
            }else if(currFragment instanceof  OrderListFragment){
                ((OrderListFragment) currFragment).onResume();
            }
            else if (currFragment instanceof EmployeeHomeFragment){
                ((EmployeeHomeFragment) currFragment).onResume();
            }
        }else{//隐藏
            if (mActivity instanceof HomeActivity) {
                // With either flag set, hiding shows the badge unless the ongoing desk is current;
                // for example, isHirerHasDoing true with an OrderListFragment child makes it
                // VISIBLE. With neither flag set, the badge is left as it is.
                if (((HomeActivity) mActivity).isEmployeeHasDoing || ((HomeActivity) mActivity).isHirerHasDoing) {
                    if (currFragment instanceof EmployeeOngoingFragment) {
                        ((HomeActivity) mActivity).iv_hasdoing.setVisibility(View.GONE);
                    } else {
                        ((HomeActivity) mActivity).iv_hasdoing.setVisibility(View.VISIBLE);
                    }
                }
           }

        }
    }
}
