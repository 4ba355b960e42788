/*
 * Shows a paged, pull-to-refresh list of employees for the task whose id arrives in the arguments,
 * lets the user tick single rows or select all, and sends invitations for the ticked ones. Every
 * load builds an OddJobListParamsBean from the task id, the stored sort field and order, the
 * optional keyword and a pair of coordinates. The coordinates come from the cached selected city,
 * else the app's map location, else a fixed pair. The bean goes with pageIndex and a page size of
 * 10 to InvitingEmployeeHistoryViewModel. Results come back through getNearEmployeeList, which
 * replaces the rows for page 0 and appends otherwise, while requestError undoes a failed
 * load-more. The invite button collects up to 10 selected user ids for SelectEmployeesViewModel,
 * and success shows a dialog that closes the host activity.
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
import com.lanvovia.viewmodel.home.InvitingEmployeeHistoryViewModel;
import com.lanvovia.viewmodel.home.SelectEmployeesViewModel;
import com.lanvovia.viewmodel.home.presenter.InvitingEmployeesPresenter;
import com.lanvovia.viewmodel.home.presenter.NearEmployeePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter for both view models, the refresh listener for the swipe layout, the
 * load-more listener for the adapter and the click listener for the invite button.
 */
public class InvitingEmployeeHistoryFragment extends BaseFragment implements NearEmployeePresenter, InvitingEmployeesPresenter, SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, View.OnClickListener {
    private SwipeRefreshLayout swipe_refresh;
    private RecyclerView recy_list;
    private ImageView check_all;
    private Button btn_invite;
    private TextView text_count;
    private ListDataChoose mlistChoose;
    /**
     * Coordinates last sent with a request; onResume compares the current location with them to
     * decide whether to reload, and they stay 0 until a location has been used.
     */
    private double latitude = 0;
    private double longitude = 0;
    private SelectCityMapLocation cityMapLocation;
    private MyMapLocation mapLocation;
    private InvitingEmployeeHistoryViewModel mViewModel;
    private LinearLayoutManager layoutManager;
    private InvitingEmployeeAdapter minvitingEmployeeAdapter;
    /**
     * Zero-based page to request; 0 means a fresh load whose result replaces the list.
     */
    private int pageIndex = 0;
    /**
     * Rows shown by the adapter; selection is kept on each row through isSelect, which the
     * counter, select-all and invite code all read.
     */
    private List<NearEmployeeBean.ListBean> beans = new ArrayList<>();
    /**
     * Set once the view is built; bindData and onResume do nothing before that.
     */
    private boolean isLoadComplete = false;
    /**
     * True while a load-more request is pending, so requestError knows whether to step pageIndex
     * back.
     */
    private boolean isLoadingMore = false;
    private String taskId;//任务id
    /**
     * State of the select-all control; the adapter's callback also overwrites it when single rows
     * change.
     */
    private boolean mSelect;
    private List<String> employeeParamId = new ArrayList<>();
    private SelectEmployeesViewModel selectViewModel;
    private AlertView alertView;
    /**
     * Number of selected rows shown in the counter text.
     */
    private int mTotalNum = 0;
    /**
     * Sort chosen in the sort bar: null until a choice is made, empty after choosing id 0, and
     * reused by every later refresh, load-more and resume reload.
     */
    private String sort_field;
    private String sort_order;
    /**
     * Search text from the "postName" argument; when present the sort bar is hidden and the text
     * is sent as the query.
     */
    private String keyWord;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the task id without a null check, so the fragment must be created with an
        // arguments bundle.
        taskId = getArguments().getString("id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inviting_employee_all, null);
        initView(view);
        // Must be set before bindData, which ignores calls until this flag is true.
        isLoadComplete = true;
        bindData();
        return view;
    }

    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
          keyWord = bundle.getString("postName");
        }
        mlistChoose = view.findViewById(R.id.list_choose);
        swipe_refresh = view.findViewById(R.id.swipe_refresh);
        recy_list = view.findViewById(R.id.recy_list);
        check_all = view.findViewById(R.id.check_all);
        text_count = view.findViewById(R.id.text_count);
        btn_invite = view.findViewById(R.id.btn_invite);
        btn_invite.setOnClickListener(this);
        mlistChoose.noPriceAndTime();
        layoutManager = new LinearLayoutManager(mContext);
        recy_list.setLayoutManager(layoutManager);
        // The adapter is built over beans, and the callbacks below index beans by the adapter
        // position.
        minvitingEmployeeAdapter = new InvitingEmployeeAdapter(mContext, recy_list, beans, R.layout.items_invite_employee);
        recy_list.setAdapter(minvitingEmployeeAdapter);
        swipe_refresh.setColorSchemeResources(R.color.orange_yellow); // 设置进度动画的颜色
        swipe_refresh.setOnRefreshListener(this);
        minvitingEmployeeAdapter.setOnLoadMoreListener(this);
        // A keyword search hides the sort bar, so sorting is offered only for the unfiltered list.
        if (!TextUtils.isEmpty(keyWord)){
            mlistChoose.setVisibility(View.GONE);
        }else {
            mlistChoose.setVisibility(View.VISIBLE);
        }
        minvitingEmployeeAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Bundle bundle = new Bundle();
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
                if (isSelect) {
                    check_all.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.duihaoyellow));
                } else {
                    check_all.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.duihao3x));
                }
                mTotalNum = 0;
                for (int i = 0; i < beans.size(); i++) {
                    if (beans.get(i).isSelect()) {
                        mTotalNum++;
                    }
                }
                text_count.setText("已选" + mTotalNum + "人");
            }
        });

        check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips select-all and writes it to every loaded row, so the count is simply all
                // rows or none, e.g. 12 loaded rows give 12.
                mSelect = !mSelect;
                if (mSelect) {
                    check_all.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.duihaoyellow));
                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).setSelect(true);
                    }
                } else {
                    check_all.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.duihao3x));
                    for (int i = 0; i < beans.size(); i++) {
                        beans.get(i).setSelect(false);
                    }
                }
                minvitingEmployeeAdapter.notifyDataSetChanged();
                mTotalNum = mSelect ? beans.size() : 0;
                text_count.setText("已选" + mTotalNum + "人");
            }
        });
        mlistChoose.setOnCheckedChangeListener(new ListDataChoose.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int clickedId, int sort) {
                // Both location sources are read again on each sort change so the request uses the
                // latest cached city or map location.
                mapLocation = MApp.getInstance().getMapLocation();
                cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
                OddJobListParamsBean oddJobListParamsBean= new OddJobListParamsBean();
                oddJobListParamsBean.setJobid(taskId);
                oddJobListParamsBean.setIs_debar_invite_employees(1);
                // Id 0 clears the stored sort so later loads send empty sort values; ids 2 and 3
                // sort descending by trading count or credit count, and any other id leaves the
                // stored sort unchanged while this request sends none.
                if (clickedId == 0) {
                    sort_field = "";
                    sort_order = "";
                } else if (clickedId == 2) {
                    sort_field = "trading_count";
                    sort_order = "desc";
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                } else if (clickedId == 3) {
                    sort_field = "credit_count";
                    sort_order = "desc";
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                }
                // Restarts at the first page so the response replaces the list, then shows the
                // spinner and prepares the view model before the request goes out.
                pageIndex = 0;
                autoRefresh();
                initNearEmployeeViewModel();
                // Same source order as bindData: the cached city first, then the map location,
                // then the fixed pair.
                if (cityMapLocation != null) {
                    longitude = cityMapLocation.getLongitude();
                    latitude = cityMapLocation.getLatitude();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    mViewModel.getInvitingEmployeeHistoryList(pageIndex, 10, oddJobListParamsBean);
                    // Scrolls back to the top because the page-0 response will replace the rows.
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else if (mapLocation != null) {
                    longitude = mapLocation.getLongitude();
                    latitude = mapLocation.getLatitude();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                     mViewModel.getInvitingEmployeeHistoryList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    // Fixed coordinates used when neither location source is available; the
                    // longitude and latitude fields keep their previous values.
                    oddJobListParamsBean.setX_coordinate(116.41475);
                    oddJobListParamsBean.setY_coordinate(39.911207);
                    mViewModel.getInvitingEmployeeHistoryList(pageIndex, 10, oddJobListParamsBean);
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
        // Shows the spinner for the first load, which onCreateView starts through bindData right
        // after initView returns.
        autoRefresh();
    }

    /**
     * Posting defers setRefreshing until the view's queued work runs after the current layout
     * pass; the null check covers calls before initView has found the view.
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
     * Builds the request for the current pageIndex from the stored sort, keyword and task id,
     * picks coordinates from the cached city, else the map location, else the fixed pair, and
     * stores the ones it picked for onResume; serves the first load, pull-to-refresh and
     * load-more.
     */
    public void bindData() {
        if (isLoadComplete) {
            cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
            mapLocation = MApp.getInstance().getMapLocation();
            initNearEmployeeViewModel();
            if (cityMapLocation != null) {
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
                mViewModel.getInvitingEmployeeHistoryList(pageIndex, 10, oddJobListParamsBean);
            } else if (mapLocation != null) {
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
                mViewModel.getInvitingEmployeeHistoryList(pageIndex, 10, oddJobListParamsBean);
            } else {
                OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                oddJobListParamsBean.setX_coordinate(116.41475);
                oddJobListParamsBean.setY_coordinate(39.911207);
                oddJobListParamsBean.setSort_field(sort_field);
                oddJobListParamsBean.setSort_order(sort_order);
                oddJobListParamsBean.setJobid(taskId);
                oddJobListParamsBean.setQuery_text(keyWord);
                oddJobListParamsBean.setIs_debar_invite_employees(1);
                mViewModel.getInvitingEmployeeHistoryList(pageIndex, 10, oddJobListParamsBean);
            }
        }
    }

    /**
     * Creates the view model on first use, passing this fragment for both callback arguments;
     * later calls keep the same instance and call its onDestroy before the next request is sent
     * through it.
     */
    private void initNearEmployeeViewModel() {
        if (mViewModel == null) {
            mViewModel = new InvitingEmployeeHistoryViewModel(mContext, this, this);
        } else {
            mViewModel.onDestroy();
        }
    }

    @Override
    public void getNearEmployeeList(NearEmployeeBean nearEmployeeBeans) {
        isLoadingMore = false;
        if (pageIndex == 0) {
            beans.clear();
        }
        beans.addAll(nearEmployeeBeans.getList());
        minvitingEmployeeAdapter.notifyDataSetChanged();
        if (swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
        minvitingEmployeeAdapter.completeLoadMore();
        // Checked against the whole list, so the empty toast appears only when no rows are loaded
        // at all, not when a later page comes back empty.
        if (beans.size() <= 0) {
            ToastUtils.showShort(mContext, "您还没有历史雇员");
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        bindData();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; if it fails, requestError steps it back, e.g. a
        // failed page 2 returns pageIndex to 1 so the next load-more asks for page 2 again.
        pageIndex++;
        isLoadingMore = true;
        bindData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mViewModel is created in onCreateView through bindData, so it is set whenever the view
        // was built.
        mViewModel.onDestroy();
        if (selectViewModel != null) {
            selectViewModel.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoadComplete) {
            boolean sameLocation;
            cityMapLocation = (SelectCityMapLocation) mACache.getAsObject("select_city_map_location");
            if (cityMapLocation != null) {
                sameLocation = cityMapLocation.getLongitude() == longitude && cityMapLocation.getLatitude() == latitude;
                if (!sameLocation) {
                    autoRefresh();
                    initNearEmployeeViewModel();
                    longitude = cityMapLocation.getLongitude();
                    latitude = cityMapLocation.getLatitude();
                    pageIndex = 0;
                    OddJobListParamsBean oddJobListParamsBean = new OddJobListParamsBean();
                    oddJobListParamsBean.setX_coordinate(longitude);
                    oddJobListParamsBean.setY_coordinate(latitude);
                    oddJobListParamsBean.setSort_field(sort_field);
                    oddJobListParamsBean.setSort_order(sort_order);
                    oddJobListParamsBean.setJobid(taskId);
                    oddJobListParamsBean.setQuery_text(keyWord);
                    oddJobListParamsBean.setIs_debar_invite_employees(1);
                    mViewModel.getInvitingEmployeeHistoryList(pageIndex, 10, oddJobListParamsBean);
                }
            } else {
                mapLocation = MApp.getInstance().getMapLocation();
                if (mapLocation != null) {
                    sameLocation = mapLocation.getLongitude() == longitude && mapLocation.getLatitude() == latitude;
                    if (!sameLocation) {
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
                        mViewModel.getInvitingEmployeeHistoryList(pageIndex, 10, oddJobListParamsBean);
                    }
                } else {
                    // With neither location source there is nothing to compare, so this branch
                    // reloads on every resume.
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
                    mViewModel.getInvitingEmployeeHistoryList(pageIndex, 10, oddJobListParamsBean);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the invite button is routed here; other views have their own listeners.
        switch (view.getId()) {
            case R.id.btn_invite:
                selectEmployees();
                break;
        }
    }

    private void selectEmployees() {
        // Rebuilt from the rows on each tap so rows deselected since the last tap are dropped.
        employeeParamId.clear();
        for (NearEmployeeBean.ListBean item : beans) {
            if (item.isSelect()) {
                employeeParamId.add(item.getUserid());
            }
        }
        // Between 1 and 10 ids are required, e.g. 11 ticked rows show the limit toast and send
        // nothing.
        if (employeeParamId.size() == 0) {
            ToastUtils.showShort(mContext, "请选择雇员");
        } else if (employeeParamId.size() > 10) {
            ToastUtils.showShort(mContext, "最多邀请10个");
        } else {
            // Created on the first valid invite and reused afterwards; onDestroy releases it only
            // if it exists.
            if (selectViewModel == null) {
                selectViewModel = new SelectEmployeesViewModel(mContext, this, this);
            }
            // The message type is sent with the selected ids and the task id.
            String messagetype = "OPER_ORDER_INVITE_CODE";
            selectViewModel.selectToEmployees(employeeParamId, taskId, messagetype);
        }
    }

    @Override
    public void selectSuccess(String msg) {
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
        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestError(String error) {
        super.requestError(error);
        if (isLoadingMore && pageIndex > 0) {
            pageIndex--;
        }
        isLoadingMore = false;
        if (swipe_refresh != null && swipe_refresh.isRefreshing()) {
            swipe_refresh.setRefreshing(false);
        }
        if (minvitingEmployeeAdapter != null) {
            minvitingEmployeeAdapter.completeLoadMore();
        }
    }
}
