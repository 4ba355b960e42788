/*
 * Shows one tab of service orders as a paged, pull-to-refresh list. The fragment arguments give a
 * tab index, a serviceId and a keyword. getStatus turns the index into a status filter, and every
 * load sends those values with the page number startindex to the list view model. Results come
 * back through getServiceOrderManagerList, which replaces the rows on page 0 and appends them on
 * later pages. Row buttons either delete an order through a second view model, whose success
 * callback reloads page 0, or open the evaluation screen with a bean built from the row's fields.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.oddjob.activity.EvaluateHirerActivity;
import com.lanvovia.appdlg.oddjob.activity.HireMyServicesOrderActivity;
import com.lanvovia.appdlg.oddjob.activity.ServiceOrderManagerActivity;
import com.lanvovia.appdlg.oddjob.adapter.ServiceOrderManagerAdapter;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.model.EvaluateBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.ServiceOrderManagerBean;
import com.lanvovia.viewmodel.oddjob.ServiceDeleteOrderViewModel;
import com.lanvovia.viewmodel.oddjob.ServiceOrderManagerViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.ServiceDeleteOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.ServiceOrderManagerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both presenter interfaces so the list and delete view models report back here, and
 * also serves as the refresh and load-more listener for its own views.
 */
public class ServiceOrderManagerFragment extends BaseFragment implements
        ServiceOrderManagerPresenter, SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, ServiceDeleteOrderPresenter {


    /**
     * Backing list shared with the adapter by reference; it is only cleared and refilled in place,
     * never reassigned, so the adapter sees each change after notifyDataSetChanged.
     */
    private List<ServiceOrderManagerBean.ListBean> dateList = new ArrayList<>();
    private ServiceOrderManagerViewModel mServiceOrderManagerViewModel;
    private ServiceOrderManagerAdapter mServiceOrderManagerAdapter;
    private boolean isVisibleToUser;
    /**
     * Tab position taken from the arguments and mapped to a status filter by getStatus on every
     * request.
     */
    private int index;
    /**
     * Zero-based page number sent with each request; set to 0 on refresh or when the tab becomes
     * visible, and raised by one on load-more.
     */
    private int startindex;
    private RecyclerView mRecyView;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout ll_list_empty;
    private ServiceDeleteOrderViewModel mServiceDeleteOrderViewModel;
    private AlertView alertView;
    private String keyWord;
    private String serviceId;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the tab becomes visible and mContext is already set; the view model is
        // created lazily here because this call can come before initNet has run.
        if (isVisibleToUser && mContext != null) {
            startindex = 0;
            this.isVisibleToUser = isVisibleToUser;
            if (mServiceOrderManagerViewModel == null) {
                mServiceOrderManagerViewModel = new ServiceOrderManagerViewModel(mContext, this, this);
            }
            // Passes keyWord, the same as initNet.
            mServiceOrderManagerViewModel.getServiceOrderManagerList(serviceId, getStatus(index), startindex,keyWord);
            if (mSwipeRefresh != null) {
                // The spinner is switched on from a posted Runnable, so it runs on a later pass of
                // the current thread's looper instead of inside this callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefresh.setRefreshing(true);
                    }
                });

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a first load filled the list and the tab is visible.
        if (dateList != null && dateList.size() > 0 && getUserVisibleHint()) {
            // Passes the stored flag, which is true once the tab has been shown, so the visible
            // branch runs again: startindex goes back to 0, page 0 is reloaded and the spinner
            // shown.
            setUserVisibleHint(isVisibleToUser);
        }
    }

    private void initNet() {
        if (mServiceOrderManagerViewModel == null) {
            mServiceOrderManagerViewModel = new ServiceOrderManagerViewModel(mContext, this, this);
        }
        mServiceOrderManagerViewModel.getServiceOrderManagerList(serviceId, getStatus(index), startindex,keyWord);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments: index and serviceId are read from them
        // without a null check.
        Bundle arguments = getArguments();
        index = arguments.getInt("index");

        serviceId = arguments.getString("serviceId");
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyWord = bundle.getString("postName");
            LogUtils.i("keyWord0000="+keyWord);
            // Starts the first page load when the fragment is created, with startindex still at 0.
            initNet();

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_employee_manager, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mRecyView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        mRecyView.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeRefresh.setOnRefreshListener(this);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
        // The adapter is given dateList itself, so the click handlers below can index dateList
        // with the adapter position.
        mServiceOrderManagerAdapter = new ServiceOrderManagerAdapter(mContext, mRecyView, dateList, R.layout.item_service_order_manager);
        mServiceOrderManagerAdapter.setOnLoadMoreListener(this);
        mRecyView.setAdapter(mServiceOrderManagerAdapter);
        mServiceOrderManagerAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("serviceOrderId", dateList.get(position).getId());
                ActivityNavigator.navigator().navigateTo(HireMyServicesOrderActivity.class, intent);
            }
        });
        mServiceOrderManagerAdapter.setOnButtonClickListener(new ServiceOrderManagerAdapter.OnButtonClickListener() {
            @Override
            public void onButtonClick(ButtonsBean buttonsBean, int position) {
                // Only operate codes "20" and "10" act; any other code does nothing.
                switch (buttonsBean.getOperateStatusCode()) {
                    case "20":
                        alertView = new AlertView(null, "确定删除订单？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position1) {
                                // position1 is the index of the pressed entry in the button array,
                                // so only the second entry starts the delete; any other index does
                                // nothing.
                                if (position1 == 1) {
                                    //删除订单
                                    loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                                    if (mServiceDeleteOrderViewModel == null) {
                                        mServiceDeleteOrderViewModel = new ServiceDeleteOrderViewModel(mContext, ServiceOrderManagerFragment.this, ServiceOrderManagerFragment.this);
                                    }
                                    // Uses the row position captured from the button click, looked
                                    // up in dateList at the moment the user confirms.
                                    mServiceDeleteOrderViewModel.goToServiceDeleteOrder(dateList.get(position).getId());
                                }
                            }
                        });
                        alertView.show();
                        break;
                    case "10":
                        //评价用户
                        Bundle bundle = new Bundle();
                        EvaluateBean detailBean = new EvaluateBean();
                        detailBean.setId(dateList.get(position).getId());
                        detailBean.setOwner(dateList.get(position).getService_owner_id());
                        detailBean.setOwnertype(dateList.get(position).getService_owner_clienttype());
                        detailBean.setBtype("s");
                        detailBean.setCtype("0");
                        detailBean.setLogo(dateList.get(position).getAvatarpath());
                        detailBean.setNickName(dateList.get(position).getNickname());
                        detailBean.setName(dateList.get(position).getName());
                        detailBean.setCreditCount(dateList.get(position).getCredit());
                        detailBean.setPhone(dateList.get(position).getPhone());
                        // The bean goes under the key DetailBean, so the receiving screen must
                        // read that same key.
                        bundle.putSerializable("DetailBean", detailBean);
                        ActivityNavigator.navigator().navigateTo(EvaluateHirerActivity.class, bundle);
                        break;
                }
            }
        });

    }

    @Override
    public void getServiceOrderManagerList(ServiceOrderManagerBean bean) {
        // Stops the pull spinner and the load-more footer first, so both end even when bean is
        // null.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mServiceOrderManagerAdapter.completeLoadMore();
        if (bean != null) {
            // Page 0 drops the old rows; on a later page an empty result moves startindex back by
            // one, e.g. an empty page 2 leaves startindex at 1 so the next load-more asks for page
            // 2 again.
            if (startindex == 0) {
                dateList.clear();
            } else {
                if (bean.getList().size() <= 0) {
                    startindex--;
                    Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
                }
            }
            dateList.addAll(bean.getList());
            mServiceOrderManagerAdapter.notifyDataSetChanged();
            if (dateList != null && dateList.size() > 0) {
                ll_list_empty.setVisibility(View.GONE);
            } else {
                // The empty view is only shown for page 0; an empty result after load-more leaves
                // it unchanged.
                if (startindex == 0) {
                    ll_list_empty.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        // Also reached after a successful delete, so the list restarts from page 0.
        startindex = 0;
        initNet();
    }

    @Override
    public void onLoadMore() {
        // Steps to the next page before requesting; getServiceOrderManagerList steps back if that
        // page comes back empty.
        startindex += 1;
        initNet();
    }

    private void setTotalText(int total) {
        if (mActivity instanceof ServiceOrderManagerActivity) {
            ((ServiceOrderManagerActivity) mActivity).setTitleText(index, total);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forwards view teardown to the list view model when it exists.
        if (mServiceOrderManagerViewModel != null) {
            mServiceOrderManagerViewModel.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mServiceOrderManagerViewModel != null) {
            mServiceOrderManagerViewModel.onDestroy();
        }
    }

    /**
     * Maps a tab index to the status string sent to the server: 0, and any unlisted index such as
     * 1 or 5, gives an empty string, while index 3, for example, gives completed.
     */
    public String getStatus(int position) {
        String state = "";
        switch (position) {
            case 0:
                state = "";
                break;
            case 2:
                state = "ongoing";
                break;
            case 3:
                state = "completed";
                break;
            case 4:
                state = "terminate";
                break;
            default:
        }
        return state;
    }

    @Override
    public void goToServiceDeleteOrder(String id) {
        ToastUtils.showShort(mContext, "删除成功");
        onRefresh();
    }
}
