/*
 * Shows a paged list of nearby employees for one job, lets the user select some and sends them an
 * invitation. The fragment passes itself as the presenter to NearEmployeeViewModel; pages are
 * handled in getNearEmployeeList and failures in requestError. Every list request is built from
 * shared state: pageIndex, the sort fields, the keyword, the job id and coordinates. Coordinates
 * come from the cached city selection first, then the app's current location, then fixed values.
 * Refresh, sort changes and location changes seen in onResume restart at page 0 so the reply
 * replaces the list, while load-more appends. Selection flags live on the list beans, and the
 * invite button gathers them for SelectEmployeesViewModel.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.adapter.InvitingEmployeeAdapter;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.ListDataChoose;
import com.lanvovia.data.home.model.NearEmployeeBean;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.data.model.OddJobListParamsBean;
import com.lanvovia.data.model.SelectCityMapLocation;
import com.lanvovia.viewmodel.home.NearEmployeeViewModel;
import com.lanvovia.viewmodel.home.SelectEmployeesViewModel;
import com.lanvovia.viewmodel.home.presenter.InvitingEmployeesPresenter;
import com.lanvovia.viewmodel.home.presenter.NearEmployeePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：邀请雇员
 */

public class InvitingEmployeeAllFragment extends BaseFragment implements NearEmployeePresenter, InvitingEmployeesPresenter, SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, View.OnClickListener {

    private ListDataChoose mlistChoose;
    private SwipeRefreshLayout swipe_refresh;
    private RecyclerView recy_list;
    private InvitingEmployeeAdapter minvitingEmployeeAdapter;
    private NearEmployeeViewModel mViewModel;
    // 获取布局管理器
    private LinearLayoutManager layoutManager;
    //经纬度
    private double latitude = 0,longitude = 0;
    /**
     * Current location from the app; used only when no city selection is cached under
     * "select_city_map_location".
     */
    private MyMapLocation mapLocation;
    /**
     * City selection read from the cache; when present it takes precedence over mapLocation in
     * every request.
     */
    private SelectCityMapLocation cityMapLocation;
    /**
     * Zero-based page sent with each request of 10 items; a reply for page 0 replaces the list and
     * any other page is appended.
     */
    private int pageIndex = 0;
    /**
     * Backing list given to the adapter; it is cleared, appended to and flagged in place, each
     * time followed by notifyDataSetChanged.
     */
    private List<NearEmployeeBean.ListBean> beans = new ArrayList<>();
    //邀请的任务id
    private String taskId;
    //是否加载完成
    private boolean isLoadComplete = false;
    //全选
    private ImageView check_all;
    /**
     * Mirrors the select-all state: set by the adapter's refresh callback and toggled by taps on
     * check_all.
     */
    private boolean mSelect;
    /**
     * Shows the selected count as "已选N人", recomputed after each selection change.
     */
    private TextView text_count;
    private Button btn_invite;
    //邀请参数
    private List<String> employeeParamId = new ArrayList<>();
    /**
     * Created lazily on the first invite that passes the count checks, then reused for later
     * invites.
     */
    private SelectEmployeesViewModel selectViewModel;
    //提示框
    private AlertView alertView;
    //关键字参数
    private String keyWord;
    //排序字段
    private String sort_field;
    //排序方式
    private String sort_order;
    //已选数量
    private int mTotalNum =0;
    //是否正在加载下一页
    private boolean isLoadingMore = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The job id from the "id" argument is sent as the job id in every list request and in the
        // invitation.
        taskId = getArguments().getString("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // isLoadComplete must be true before bindData runs, because bindData does nothing while it
        // is false; initView has already wired the listeners the reply will need.
        View view = inflater.inflate(R.layout.fragment_inviting_employee_all,null);
        initView(view);
        isLoadComplete = true;
        bindData();
        return view;
    }

    public void initView(View view) {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A "postName" argument acts as a search keyword sent as query text in every request
            // built by bindData and onResume.
            keyWord = bundle.getString("postName");
        }
        mlistChoose = (ListDataChoose) view.findViewById(R.id.list_choose);
        swipe_refresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        recy_list = (RecyclerView) view.findViewById(R.id.recy_list);
        check_all = (ImageView) view.findViewById(R.id.check_all);
        text_count = (TextView)view.findViewById(R.id.text_count);
        btn_invite = (Button)view.findViewById(R.id.btn_invite);
        btn_invite.setOnClickListener(this);
        mlistChoose.noPriceAndTime();

        layoutManager = new LinearLayoutManager(mContext);
        recy_list.setLayoutManager(layoutManager);
        // The adapter is created once over beans; later loads change only the list contents, not
        // the adapter.
        minvitingEmployeeAdapter = new InvitingEmployeeAdapter(mContext, recy_list, beans, R.layout.items_invite_employee);
        recy_list.setAdapter(minvitingEmployeeAdapter);
        //设置刷新时动画的颜色，可以设置4个
        swipe_refresh.setColorSchemeResources(R.color.orange_yellow);
        swipe_refresh.setOnRefreshListener(this);
        minvitingEmployeeAdapter.setOnLoadMoreListener(this);
        // With a keyword the sort chooser is hidden, so the request built in onCheckedChanged,
        // which sets no query text, is only reachable without one.
        if (!TextUtils.isEmpty(keyWord)){
            mlistChoose.setVisibility(View.GONE);
        }else {
            mlistChoose.setVisibility(View.VISIBLE);
        }
        minvitingEmployeeAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The extras come from the bean at the tapped position, so they follow whatever
                // list beans holds at tap time.
                bundle.putString("userId", beans.get(position).getUserid());
                bundle.putString("isfrom", "inviting");
                bundle.putString("clienttype", beans.get(position).getClienttype());
                ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
            }
        });
        minvitingEmployeeAdapter.setResfreshListener(new InvitingEmployeeAdapter.OnResfreshListener() {
            @Override
            public void onResfresh(boolean isSelect) {
               mSelect = isSelect;
                //根据选中状态切换全选图标并统计已选数量
                if (mSelect){
                    check_all.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.duihaoyellow));
                }else {
                    check_all.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.duihao3x));
                }
                // The count is rebuilt from scratch by scanning every loaded bean, so it stays
                // right however many items toggled. Example: 3 of 12 beans flagged gives "已选3人".
                mTotalNum = 0;
                for (int i=0;i<beans.size();i++){
                    NearEmployeeBean.ListBean bean = beans.get(i);
                    if (bean.isSelect()){
                        mTotalNum = mTotalNum+1;
                    }
                }
                text_count.setText("已选"+mTotalNum+"人");

            }
        });

        //全选
        check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all flips the flag on every loaded bean only; pages not yet loaded are
                // unaffected. Example: 23 loaded beans give "已选23人", which selectEmployees then
                // refuses because it is over 10.
                mSelect = !mSelect;
                //遍历 全选或取消
                if (mSelect){
                    check_all.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.duihaoyellow));
                    for (int i=0;i<beans.size();i++){
                        NearEmployeeBean.ListBean bean = beans.get(i);
                        bean.setSelect(true);
                    }
                }else {
                    check_all.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.duihao3x));
                    for (int i=0;i<beans.size();i++){
                        NearEmployeeBean.ListBean bean = beans.get(i);
                        bean.setSelect(false);
                    }
                }
                minvitingEmployeeAdapter.notifyDataSetChanged();
                mTotalNum = mSelect ? beans.size() : 0;
                text_count.setText("已选"+mTotalNum+"人");
            }
        });
        mlistChoose.setOnCheckedChangeListener(new ListDataChoose.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int checkedId,int sort) {

                mapLocation = MApp.getInstance().getMapLocation();
                cityMapLocation = (SelectCityMapLocation)mACache.getAsObject("select_city_map_location");
                // Each sort change builds a fresh request that always excludes already-invited
                // employees (flag 1) for this job.
                OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                oddJobListParamsBean.setJobid(taskId);
                oddJobListParamsBean.setIs_debar_invite_employees(1);

                // Id 0 clears the sort fields and sends none; ids 2 and 3 sort descending by
                // trading or credit count; any other id keeps the previous fields but does not put
                // them on this request.
                if (checkedId == 0){ //默认
                    sort_field = "";
                    sort_order = "";
                } else if (checkedId == 2) {//  交易
                    sort_field = "trading_count";
                    sort_order = "desc";

                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                } else if (checkedId == 3) {//  信用
                    sort_field = "credit_count";
                    sort_order = "desc";

                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                }
                // Resetting to page 0 makes the reply replace the list instead of being appended
                // to results sorted the old way.
                pageIndex = 0;
                autoRefresh();
                initNearEmployeeViewModel();

                // Same precedence as bindData: cached city, then current location, then fixed
                // coordinates. Each branch also scrolls to the top so the new first page is in
                // view.
                if (cityMapLocation != null){
                    longitude = cityMapLocation.getLongitude();
                    latitude = cityMapLocation.getLatitude();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0,0);
                } else if (mapLocation != null){
                    longitude = mapLocation.getLongitude();
                    latitude = mapLocation.getLatitude();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0,0);
                } else {
                    // Fallback coordinates leave the longitude and latitude fields unchanged, so
                    // onResume has no stored location to compare against.
                    oddJobListParamsBean.setX_coordinate(116.41475);
                    oddJobListParamsBean.setY_coordinate(39.911207);
                    mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0,0);
                }
            }
        });
        // Starts the spinner for the first load; the request itself is sent by bindData from
        // onCreateView.
        autoRefresh();
    }


    /**
     * Posts to the view's queue instead of calling setRefreshing directly, so the spinner is
     * switched on after the current layout pass; the null check covers calls made before initView.
     */
    private void autoRefresh() {
        if (swipe_refresh != null) {
            swipe_refresh.post(new Runnable() {
                @Override
                public void run() {
                    swipe_refresh.setRefreshing(true);
                }
            });
        }
    }


    /**
     * Sends one list request for the current pageIndex, so the initial load, pull-to-refresh (page
     * 0) and load-more (page n) all share it. It records the coordinates used in longitude and
     * latitude, which onResume later compares.
     */
    public void bindData() {
        if (isLoadComplete){
            cityMapLocation = (SelectCityMapLocation)mACache.getAsObject("select_city_map_location");
            mapLocation = MApp.getInstance().getMapLocation();

            // Runs on each request, so an existing view model has onDestroy called before the new
            // request is issued through it.
            initNearEmployeeViewModel();
            if (cityMapLocation != null){
                longitude = cityMapLocation.getLongitude();
                latitude = cityMapLocation.getLatitude();
                OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                oddJobListParamsBean.setX_coordinate(longitude);
                oddJobListParamsBean.setY_coordinate(latitude);
                oddJobListParamsBean.setSort_field(sort_field);
                oddJobListParamsBean.setSort_order(sort_order);
                oddJobListParamsBean.setJobid(taskId);
                oddJobListParamsBean.setQuery_text(keyWord);
                oddJobListParamsBean.setIs_debar_invite_employees(1);
                mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
            }else if (mapLocation != null){
                longitude = mapLocation.getLongitude();
                latitude = mapLocation.getLatitude();
                OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                oddJobListParamsBean.setX_coordinate(longitude);
                oddJobListParamsBean.setY_coordinate(latitude);
                oddJobListParamsBean.setSort_field(sort_field);
                oddJobListParamsBean.setSort_order(sort_order);
                oddJobListParamsBean.setJobid(taskId);
                oddJobListParamsBean.setQuery_text(keyWord);
                oddJobListParamsBean.setIs_debar_invite_employees(1);
                mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
            }else {
                OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                oddJobListParamsBean.setX_coordinate(116.41475);
                oddJobListParamsBean.setY_coordinate(39.911207);
                oddJobListParamsBean.setSort_field(sort_field);
                oddJobListParamsBean.setSort_order(sort_order);
                oddJobListParamsBean.setJobid(taskId);
                oddJobListParamsBean.setQuery_text(keyWord);
                oddJobListParamsBean.setIs_debar_invite_employees(1);
                mViewModel.getNearEmployeeList(pageIndex, 10, oddJobListParamsBean);
            }

        }

    }

    /**
     * 首次创建ViewModel，已存在时解绑之前的ViewModel
     */
    private void initNearEmployeeViewModel() {
        // This fragment is passed for both callback parameters, as it implements
        // NearEmployeePresenter and InvitingEmployeesPresenter.
        if (mViewModel == null) {
            mViewModel = new NearEmployeeViewModel(mContext, this, this);
        } else {
            mViewModel.onDestroy();
        }
    }

    @Override
    public void getNearEmployeeList(NearEmployeeBean nearEmployeeBeans) {

        // Any reply ends a pending load-more, so requestError will no longer roll the page back
        // for it.
        isLoadingMore = false;
        // Example: after onLoadMore moves pageIndex from 0 to 1, the 10 items of page 1 are
        // appended to the first 10; after a refresh pageIndex is 0 and the list is replaced.
        if (pageIndex == 0) {
            beans.clear();
        }
        beans.addAll(nearEmployeeBeans.getList());
        minvitingEmployeeAdapter.notifyDataSetChanged();

        // Both the pull spinner and the adapter's load-more state are cleared here, whichever of
        // the two started the request.
        if (swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
        minvitingEmployeeAdapter.completeLoadMore();
    }


    @Override
    public void onRefresh() {
        // Page 0 makes the reply replace the list; sort, keyword and location are unchanged.
        pageIndex = 0;
        bindData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; isLoadingMore marks it so that requestError can
        // undo the step if the request fails.
        pageIndex++;
        isLoadingMore = true;
        bindData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on bindData having created the view model during onCreateView.
        mViewModel.onDestroy();
    }



    @Override
    public void onResume() {
        super.onResume();
        // Skipped until the view is built. Otherwise page 0 is reloaded only when the location
        // source now gives different coordinates from those last requested, for example after the
        // user picks another city elsewhere.
        if (isLoadComplete){
            cityMapLocation = (SelectCityMapLocation)mACache.getAsObject("select_city_map_location");

            if (cityMapLocation != null){
            // Coordinates are compared with exact double equality, so any difference at all
            // triggers a reload.
            boolean sameLocation = cityMapLocation.getLongitude() == longitude && cityMapLocation.getLatitude() == latitude ? true : false;
                if (!sameLocation){
                    autoRefresh();
                    initNearEmployeeViewModel();
                    longitude = cityMapLocation.getLongitude();
                    latitude = cityMapLocation.getLatitude();
                    // A new location restarts at page 0 so the nearby list is replaced, not mixed
                    // with results from the old position.
                    pageIndex = 0;
                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                    oddJobListParamsBean.setJobid(taskId);
                    oddJobListParamsBean.setQuery_text(keyWord);
                    oddJobListParamsBean.setIs_debar_invite_employees(1);
                    mViewModel.getNearEmployeeList(pageIndex,10,oddJobListParamsBean);
                }
            } else {
                mapLocation = MApp.getInstance().getMapLocation();
                if (mapLocation != null){

                    boolean sameLocation = mapLocation.getLongitude() == longitude && mapLocation.getLatitude() == latitude ? true : false;
                    if (!sameLocation){
                        autoRefresh();
                        initNearEmployeeViewModel();
                        longitude = mapLocation.getLongitude();
                        latitude = mapLocation.getLatitude();
                        pageIndex = 0;
                        OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                        oddJobListParamsBean.setX_coordinate(longitude);
                        oddJobListParamsBean.setY_coordinate(latitude);
                        oddJobListParamsBean.setSort_field(sort_field);
                        oddJobListParamsBean.setSort_order(sort_order);
                        oddJobListParamsBean.setJobid(taskId);
                        oddJobListParamsBean.setQuery_text(keyWord);
                        oddJobListParamsBean.setIs_debar_invite_employees(1);
                        mViewModel.getNearEmployeeList(pageIndex,10,oddJobListParamsBean);
                    }

                } else {
                    // With no location at all there is nothing to compare, so page 0 is requested
                    // with the fixed coordinates on every resume, the first one included.
                    autoRefresh();
                    initNearEmployeeViewModel();
                    pageIndex = 0;
                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    oddJobListParamsBean.setX_coordinate(116.41475);
                    oddJobListParamsBean.setY_coordinate(39.911207);
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                    oddJobListParamsBean.setJobid(taskId);
                    oddJobListParamsBean.setQuery_text(keyWord);
                    oddJobListParamsBean.setIs_debar_invite_employees(1);
                    mViewModel.getNearEmployeeList(pageIndex,10,oddJobListParamsBean);
                }

            }

        }

    }

    @Override
    public void onClick(View view) {
        // Only btn_invite registers this fragment as its click listener; check_all has its own
        // listener.
        switch (view.getId()){
            case R.id.btn_invite:
                //邀请雇员
                selectEmployees();
                break;
        }
    }

    private void selectEmployees() {

        // The id list is rebuilt from the flags on every tap, so ids left over from an earlier
        // attempt are never resent.
        employeeParamId.clear();
        //获取已选中雇员
        for (NearEmployeeBean.ListBean bean:beans){
            if (bean.isSelect()){
                employeeParamId.add(bean.getUserid());
            }
        }
        // At least one and at most 10 employees may be invited at once. Example: 11 flagged beans
        // show "最多邀请10个" and send nothing.
        if (employeeParamId.size()== 0){
            ToastUtils.showShort(mContext,"请选择雇员");
        }else if (employeeParamId.size() > 10){
            ToastUtils.showShort(mContext,"最多邀请10个");
        }else {
            if (selectViewModel == null){
                selectViewModel = new SelectEmployeesViewModel(mContext, this, this);
            }
            String messagetype = "OPER_ORDER_INVITE_CODE";
            // Sends the selected user ids together with the job id and the message type string.
            selectViewModel.selectToEmployees(employeeParamId, taskId, messagetype);

        }
    }

    @Override
    public void selectSuccess(String msg) {
        // A single-button dialog; tapping it finishes the host activity, so the user leaves the
        // invite screen only after a successful invitation.
        alertView = new AlertView(null, "您已邀请成功并通知雇员，请及时关注雇员回复信息", null, null, new String[]{"知道了"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                getActivity().finish();
            }
        });
        alertView.show();
    }

    @Override
    public void errorMsg(String error) {
        // Invitation errors are only toasted; the selection and the list stay as they are, so the
        // user can retry.
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestError(String error) {
        super.requestError(error);
        // Only a failed load-more rolls the page back. Example: a failing request for page 2
        // returns pageIndex to 1, so the next onLoadMore asks for page 2 again.
        if (isLoadingMore && pageIndex > 0) {
            pageIndex--;
        }
        isLoadingMore = false;
        // Clears whichever loading indicator is showing; the null checks let this run even if the
        // views and adapter have not been created.
        if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
        if (minvitingEmployeeAdapter != null) {
            minvitingEmployeeAdapter.completeLoadMore();
        }
    }
}
