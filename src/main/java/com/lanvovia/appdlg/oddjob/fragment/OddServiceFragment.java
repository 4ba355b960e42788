/*
 * Shows one tab of the user's own service listings as a paged, pull-to-refresh list and routes
 * each row's buttons to edit, delete, take-down, put-up, detail, order-management and share
 * actions. The tab position from the arguments picks a status filter through getStatus. The list
 * is first loaded from setUserVisibleHint once the tab is visible and a context exists; onRefresh
 * and loadMore then request page 0 or the next page. Replies come back through the presenter
 * callbacks: getServiceList replaces or appends rows, requestError rolls back a failed page, and
 * the delete and status-change successes reload page 0 after a 1000 ms delay. pageIndex and
 * loadingMore are the shared state that ties each request to its reply.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.view.swipemenulistview.SwipeMenu;
import com.common.view.swipemenulistview.SwipeMenuItem;
import com.common.view.swipemenulistview.SwipeMenuListView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.ServiceDetailActivity;
import com.lanvovia.appdlg.oddjob.activity.ReleaseServiceActivity;
import com.lanvovia.appdlg.oddjob.activity.ServiceOrderManagerActivity;
import com.lanvovia.appdlg.oddjob.adapter.ServiceListAdapter;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.UmengSharePop;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.MyServiceListBean;
import com.lanvovia.data.oddjob.model.ReleaseOddServiceBean;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.oddjob.ReleaseServiceViewModel;
import com.lanvovia.viewmodel.oddjob.ServiceListViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.ReleaseServicePresenter;
import com.lanvovia.viewmodel.oddjob.presenter.ServicePresenter;

import java.util.ArrayList;
import java.util.List;

public class OddServiceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        SwipeMenuListView.OnLoadMoreListener, CreateSharePresenter, ServicePresenter, ReleaseServicePresenter {

    private LinearLayout ll_list_empty;
    private SwipeMenuListView mMenuListview;
    private SwipeRefreshLayout mSwipeRefresh;
    private ServiceListViewModel serviceListViewModel;
    private ServiceListAdapter mAdapter;
    private List<MyServiceListBean.ListBean> serviceList = new ArrayList<>();
    private CreateShareViewModel mCreateShareViewModel;

    /**
     * Page last requested. Page 0 means a fresh load that replaces the rows; the index is stepped
     * back when a later page comes back empty or fails.
     */
    private int pageIndex;
    /**
     * True between loadMore and its reply, so requestError knows that the failed request was for a
     * later page whose index must be undone.
     */
    private boolean loadingMore;
    /**
     * onResume passes this flag back into setUserVisibleHint.
     */
    private boolean isVisibleToUser;
    private AlertView alertView;
    private ReleaseServiceViewModel releaseServiceViewModel;
    /**
     * Row whose share link was last requested. getCreateShareLink reads it when the link arrives,
     * so a second share tap before the reply replaces it.
     */
    private MyServiceListBean.ListBean item;
    private int userRole;
    /**
     * Tab position from the arguments, turned into the status filter by getStatus on every
     * request.
     */
    private int index;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Bundle.getInt returns 0 when the "index" key is absent, which selects the first filter,
        // status -1.
        index = arguments.getInt("index");

        String user_role = mACache.getAsString("user_role");

        // An empty cached role becomes 0; a non-numeric one would make parseInt throw
        // NumberFormatException.
        userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.fragment_service_list, null);

        initView(inflate);

        return inflate;
    }

    private void initView(View inflate) {

        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);

        mMenuListview = (SwipeMenuListView) inflate.findViewById(R.id.menu_listview);
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);


        mMenuListview.setParentRefreshlayout(mSwipeRefresh);


        // serviceList is handed to the adapter once and is afterwards only cleared and refilled in
        // place before notifyDataSetChanged; the field is never reassigned.
        mAdapter = new ServiceListAdapter(mActivity, serviceList);

        mAdapter.setButtOnClick(new ServiceListAdapter.onButtOnClick() {
            @Override
            public void buttonOnClick(final ButtonsBean buttonBean, final MyServiceListBean.ListBean itemBean) {
                // Each row button carries an operate status code string. A code not listed here
                // matches no case and does nothing.
                switch (buttonBean.getOperateStatusCode()) {

                    case "30"://编辑操作
                        // Copies the row into the form bean for ReleaseServiceActivity. Empty
                        // numeric strings become 0 and empty region ids become "0": a charge of ""
                        // is sent as 0, while a charge of "12.5" would make Integer.valueOf throw
                        // NumberFormatException.
                        ReleaseOddServiceBean editBean = new ReleaseOddServiceBean();
                        editBean.setService_title(itemBean.getService_title());
                        editBean.setPost_type(itemBean.getPost_type());
                        editBean.setPost_type_name(itemBean.getPost_type_name());
                        editBean.setService_mode(itemBean.getService_mode());
                        editBean.setService_charge(TextUtils.isEmpty(itemBean.getService_charge()) ? 0 : Integer.valueOf(itemBean.getService_charge()));
                        editBean.setService_charge_meter_unit(TextUtils.isEmpty(itemBean.getService_charge_meter_unit()) ? 0 : Integer.valueOf(itemBean.getService_charge_meter_unit()));
                        editBean.setService_period(itemBean.getService_period());
                        editBean.setJob_time(itemBean.getJob_time());
                        editBean.setWork_address(itemBean.getWork_address());
                        editBean.setX_coordinate(TextUtils.isEmpty(itemBean.getX_coordinate()) ? 0 : Double.parseDouble(itemBean.getX_coordinate()));
                        editBean.setY_coordinate(TextUtils.isEmpty(itemBean.getY_coordinate()) ? 0 : Double.parseDouble(itemBean.getY_coordinate()));
                        editBean.setProvince_id(TextUtils.isEmpty(itemBean.getProvince_id()) ? "0" : itemBean.getProvince_id());
                        editBean.setProvince_name(itemBean.getProvince_name());
                        editBean.setCity_id(TextUtils.isEmpty(itemBean.getCity_id()) ? "0" : itemBean.getCity_id());
                        editBean.setCity_name(itemBean.getCity_name());
                        editBean.setArea_id(TextUtils.isEmpty(itemBean.getArea_id()) ? "0" : itemBean.getArea_id());
                        editBean.setArea_name(itemBean.getArea_name());
                        editBean.setVillage_id(TextUtils.isEmpty(itemBean.getVillage_id()) ? "0" : itemBean.getVillage_id());
                        editBean.setVillage_name(itemBean.getVillage_name());
                        editBean.setSelf_strength(itemBean.getSelf_strength());
                        editBean.setService_description(itemBean.getService_description());
                        editBean.setService_imgs(itemBean.getService_imgs());

                        Intent intent = new Intent();
                        intent.putExtra("editBean", editBean);
                        intent.putExtra("orderID", itemBean.getId());
                        ActivityNavigator.navigator().navigateTo(ReleaseServiceActivity.class, intent);
                        break;
                    case "40": //删除
                        // Buttons are indexed 0 for cancel and 1 for confirm, so only position 1
                        // starts the request. deleteServiceSuccess dismisses the loading dialog
                        // stored in loadingDiaLog. releaseServiceViewModel is created only in
                        // setUserVisibleHint, so these actions rely on the tab having been shown.
                        alertView = new AlertView(null, "确定删除吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    loadingDiaLog = DialogUtils.showLoadingDialog(getActivity());
                                    releaseServiceViewModel.deleteService(itemBean.getId());
                                }
                            }
                        });
                        alertView.show();

                        break;
                    case "31"://下架
                        // Same confirm pattern as delete; undercarriageServiceSuccess dismisses
                        // the dialog and reloads the list.
                        alertView = new AlertView(null, "确定下架吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    loadingDiaLog = DialogUtils.showLoadingDialog(getActivity());
                                    releaseServiceViewModel.undercarriageService(itemBean.getId());
                                }
                            }
                        });
                        alertView.show();
                        break;
                    case "32"://上架
                        // Same confirm pattern; groundingServiceSuccess dismisses the dialog and
                        // reloads the list.
                        alertView = new AlertView(null, "确定上架吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    loadingDiaLog = DialogUtils.showLoadingDialog(getActivity());
                                    releaseServiceViewModel.groundingService(itemBean.getId());
                                }
                            }
                        });
                        alertView.show();
                        break;
                }
            }
        });

        mAdapter.setBtnClick(new ServiceListAdapter.onBtnClick() {
            @Override
            public void gotoDetail(MyServiceListBean.ListBean orderItemBean) {


                boolean isHiddenShare = false;
                String status = orderItemBean.getStatustext();
                // A row whose status text is taken down, expired or rejected opens the detail
                // screen with sharing hidden. Any other status, including null, leaves sharing
                // shown, since equals on a literal returns false for null.
                if ("已下架".equals(status) || "已过期".equals(status) || "已驳回".equals(status)) {
                    isHiddenShare = true;
                }
                Intent intent = new Intent();
                intent.putExtra("isComeFrom", 1);
                intent.putExtra("isHiddenShare", isHiddenShare);
                intent.putExtra("id", orderItemBean.getId());

                ActivityNavigator.navigator().navigateTo(ServiceDetailActivity.class, intent);
            }

            @Override
            public void manage(MyServiceListBean.ListBean itemBean) {
                Intent intent = new Intent();

                // price is the raw charge string and unit is the display name, whereas the edit
                // path parses the unit code to an int.
                intent.putExtra("serviceId", itemBean.getId());
                intent.putExtra("title", itemBean.getService_title());
                intent.putExtra("price", itemBean.getService_charge());
                intent.putExtra("unit", itemBean.getService_charge_meter_unit_name());


                ActivityNavigator.navigator().navigateTo(ServiceOrderManagerActivity.class, intent);
            }

            @Override
            public void share(MyServiceListBean.ListBean itemBean) {
                // Saved before the request because the link comes back later through
                // getCreateShareLink, which reads this field.
                item = itemBean;
                if (mCreateShareViewModel == null) {
                    mCreateShareViewModel = new CreateShareViewModel(mContext, OddServiceFragment.this, OddServiceFragment.this);
                }

                // onDestroy is called on the view model before each request, the same step
                // onRefresh and loadMore take before theirs.
                mCreateShareViewModel.onDestroy();
                mCreateShareViewModel.getCreateShareLink(itemBean.getId(), "s");
            }

            @Override
            public void invite(MyServiceListBean.ListBean itemBean) {
                // Only a toast; no request is made.
                ToastUtils.showLong(getActivity(), "邀请");
            }
        });

        mMenuListview.setAdapter(mAdapter);


        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#ffb353"));
        // 设置监听
        mSwipeRefresh.setOnRefreshListener(this);

        // Posted to the main thread's queue rather than called directly, so the indicator is
        // switched on after initView has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
        mMenuListview.setOnLoadMoreListener(this);
        // A tab made visible before it was created loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing while hidden or before a context exists. Every visible call reloads page 0,
        // so switching back to a tab discards any appended pages.
        if (isVisibleToUser && mContext != null) {
            pageIndex = 0;
            // This flag is only ever set to true and is never cleared, so onResume checks the
            // current hint instead.
            this.isVisibleToUser = isVisibleToUser;
            pageIndex = 0;

            // Each view model is created once and reused. Both take this fragment as their
            // presenters, so replies arrive in the callbacks below.
            if (releaseServiceViewModel == null) {
                releaseServiceViewModel = new ReleaseServiceViewModel(mContext, this, this);
            }

            if (serviceListViewModel == null) {
                serviceListViewModel = new ServiceListViewModel(mContext, this, this);
            }

            // The page argument was reset to 0 above, and the status comes from getStatus; for
            // example, index 2 requests status 10.
            serviceListViewModel.httpServiceList(mACache.getAsString("my_user_id"), getStatus(index), pageIndex, null);

            // The view checks cover a call that arrives after a context exists but before
            // onCreateView has built the views; the request above is still sent in that case.
            if (mMenuListview != null) {
                if (mMenuListview.getFirstVisiblePosition() >= 0)
                    mMenuListview.setSelection(0);
            }

            if (mSwipeRefresh != null) {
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
        // The first load comes from setUserVisibleHint. Here the list is only refreshed when it
        // already holds rows and the tab is visible.
        if (serviceList != null && serviceList.size() > 0) {
            if (getUserVisibleHint()) {
                // Rows exist only after a reply to a request that began in setUserVisibleHint, so
                // the flag is already true here and this call reloads page 0.
                setUserVisibleHint(isVisibleToUser);
            }
        }
    }


    public void addCHMenu(SwipeMenu menu) {

        // The resulting order is share, edit, delete, with ids 2, 1 and 0, all sized from the same
        // dimension.
        addShareAndBianji(menu);
        // create "edit" item
        SwipeMenuItem editItem = new SwipeMenuItem(
                getActivity().getApplicationContext());
        editItem.setIcon(R.mipmap.edit);
        // set item width
        editItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        // set item id
        editItem.setId(1);
        editItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(editItem);


        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getActivity().getApplicationContext());

        deleteItem.setIcon(R.mipmap.delete);

        deleteItem.setTitleColor(Color.WHITE);

        // set item width
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        // set item id
        deleteItem.setId(0);
        // add to menu
        menu.addMenuItem(deleteItem);


    }

    public void addShareAndBianji(SwipeMenu menu) {
        // create "share" item
        SwipeMenuItem shareItem = new SwipeMenuItem(getActivity().getApplicationContext());

        shareItem.setIcon(R.mipmap.share);

        // set item width
        shareItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        // set item id
        shareItem.setId(2);
        // add to menu
        menu.addMenuItem(shareItem);

    }

    public int getStatus(int index) {
        // Maps tab position to the status passed to httpServiceList: 0 gives -1, 1 gives 0, 2
        // gives 10 and 3 gives 3. Any other index keeps the default 0 and so requests the same
        // list as index 1.
        int statu = 0;
        switch (index) {
            case 0:
                statu = -1;
                break;
            case 1:
                statu = 0;
                break;
            case 2:
                statu = 10;
                break;
            case 3:
                statu = 3;
                break;
        }


        return statu;
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // Undoes the increment from loadMore so the next scroll retries the same page. A failed
        // request for page 2 leaves pageIndex at 1, and the next loadMore asks for 2 again. The
        // pageIndex > 0 guard keeps a failed first page at 0.
        if (loadingMore && pageIndex > 0) {
            pageIndex -= 1;
        }
        loadingMore = false;
        mMenuListview.setLoadState(false);
    }

    @Override
    public void onRefresh() {
        mSwipeRefresh.setRefreshing(true);
        pageIndex = 0;

        mMenuListview.setLoadState(false);

        // Before the first visible load there is no view model, so a pull sends no request.
        if (serviceListViewModel != null) {
            serviceListViewModel.onDestroy();
            serviceListViewModel.httpServiceList(mACache.getAsString("my_user_id"), getStatus(index), pageIndex, null);
        }
    }

    @Override
    public void logInError() {
        // Unlike requestError, this leaves pageIndex and loadingMore as they were.
        super.logInError();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void getServiceList(MyServiceListBean serviceListDataBeen) {

        // Rows are copied into a fresh list, so a null reply is handled as an empty page.
        List<MyServiceListBean.ListBean> service = new ArrayList<MyServiceListBean.ListBean>();

        if (serviceListDataBeen != null) {
            service.addAll(serviceListDataBeen.getList());
        }

        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }

        mMenuListview.setLoadState(false);
        // Clearing loadingMore here means a later requestError on a refresh will not step the page
        // back.
        loadingMore = false;


        // Page 0 means a fresh load or refresh, so old rows are cleared before the new ones are
        // added. Later pages are appended. An empty later page shows a toast, keeps the rows
        // already listed and steps the page back.
        if (pageIndex == 0) {
            //第一次处理数据，清除旧的数据，加如新的数据
            serviceList.clear();
        } else {
            if (service == null || service.size() == 0) {
                Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
            }
        }


        if (serviceList != null && service != null) {
            serviceList.addAll(service);
            mAdapter.notifyDataSetChanged();
        }

        // Worked case: after a loadMore to page 3 returns nothing, pageIndex drops back to 2, so
        // the next loadMore asks for 3 again. The empty view is shown only for an empty page 0 and
        // is hidden by any page that has rows.
        if (service != null && service.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else {
            if (pageIndex == 0) {
                ll_list_empty.setVisibility(View.VISIBLE);
            } else {
                pageIndex -= 1;
            }
        }
    }


    @Override
    public void loadMore() {
        // The page is advanced before the request; requestError or an empty reply undoes the
        // increment.
        pageIndex += 1;
        loadingMore = true;
        // Turns off any pull indicator, because this request appends a page rather than
        // refreshing.
        mSwipeRefresh.setRefreshing(false);
        if (serviceListViewModel != null) {
            serviceListViewModel.onDestroy();
            serviceListViewModel.httpServiceList(mACache.getAsString("my_user_id"), getStatus(index), pageIndex, null);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Each view model is notified only if it exists. None exist before the first visible load,
        // and the share one exists only after a share tap.
        if (serviceListViewModel!=null){
            serviceListViewModel.onDestroyView();
        }

        if (mCreateShareViewModel!=null){
            mCreateShareViewModel.onDestroyView();
        }

        if (releaseServiceViewModel!=null){
            releaseServiceViewModel.onDestroyView();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same null guards as onDestroyView, for the fragment's own teardown.
        if (serviceListViewModel!=null){
            serviceListViewModel.onDestroy();
        }

        if (mCreateShareViewModel!=null){
            mCreateShareViewModel.onDestroy();
        }

        if (releaseServiceViewModel!=null){
            releaseServiceViewModel.onDestroy();
        }
    }

    @Override
    public void releaseServiceSuccess(String msg) {

    }

    @Override
    public void editServiceSuccess(String msg) {

    }

    @Override
    public void deleteServiceSuccess(String msg) {
        // Dismisses the loading dialog shown when the confirm button was tapped, if it is still
        // showing.
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        ToastUtils.showLong(getActivity(), "删除成功");

        // The indicator is turned on at the next pass of the message queue, and onRefresh reloads
        // page 0 1000 ms later, so the deleted row stays listed until that reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 1000);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
    }

    @Override
    public void groundingServiceSuccess(String msg) {
        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        ToastUtils.showLong(getActivity(), "已上架");

        // Same reload sequence as deleteServiceSuccess.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 1000);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
    }

    @Override
    public void undercarriageServiceSuccess(String msg) {

        if (loadingDiaLog != null && loadingDiaLog.isShowing()) {
            loadingDiaLog.dismiss();
        }
        ToastUtils.showLong(getActivity(), "已下架");

        // Same reload sequence as deleteServiceSuccess.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 1000);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });


    }

    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {
        // item is null when no share was tapped. Otherwise the popup gets the row's title and
        // description together with the link from the reply.
        if (item != null) {

            UmengSharePop.Builder(getActivity())
                    .setShareData(item.getService_title(),
                            item.getService_description(),
                            createShareBean.getSharelink(),
                            null)
                    .open();

        }
    }
}
