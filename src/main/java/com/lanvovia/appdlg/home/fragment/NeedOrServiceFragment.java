/*
 * Shows one user's paged list of demands (index argument 0) or services (index 1), and lets the
 * viewer act on the selected row. Each onResume builds a new adapter and view model for that list
 * and asks for page 0. Pull-to-refresh and load-more reset or advance the page counter and ask
 * again, and the presenter callbacks merge each page into the backing list and switch the empty
 * view. The static flags and response counter are shared by every instance and reset whenever a
 * view is created. selectNeedOrService either checks a sex limit and sends an invite for a demand,
 * or opens WillServiceActivity for a service.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.WillServiceActivity;
import com.lanvovia.appdlg.home.adapter.NeedAdaper;
import com.lanvovia.appdlg.home.adapter.ServiceAdapter;
import com.lanvovia.appdlg.hxim.HXOperationHelper;
import com.lanvovia.appdlg.oddjob.activity.ReleaseOrEditActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.model.CreateMessageBean;
import com.lanvovia.data.oddjob.model.InviteJobListBean;
import com.lanvovia.data.oddjob.model.MyServiceListBean;
import com.lanvovia.viewmodel.home.CreateMessageViewModel;
import com.lanvovia.viewmodel.home.presenter.CreateMessagePresenter;
import com.lanvovia.viewmodel.oddjob.InviteJobListViewModel;
import com.lanvovia.viewmodel.oddjob.ServiceListViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.InviteJobListPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.ServicePresenter;

import java.util.ArrayList;
import java.util.List;

//需求或者服务列表Fragment
public class NeedOrServiceFragment extends BaseFragment implements InviteJobListPresenter, SwipeRefreshLayout.OnRefreshListener
        , BaseLoadMoreHeaderAdapter.OnLoadMoreListener, ServicePresenter, CreateMessagePresenter {

    //传递过来的index 0:需求 1:服务
    private int mIndex;
    private String mUserId;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyNeedService;
    private NeedAdaper mNeedAdaper;
    private ServiceAdapter mServiceAdapter;
    private LinearLayout ll_list_empty;
    //是否为该雇员发布了需求 false:没发布;true:发布了
    public static boolean isHas = false;
    //是否为该雇员发布了服务 false:没发布;true:发布了
    public static boolean isHasGYReleaseService = false;
    /**
     * Counts successful list responses across all instances since the last view creation. The
     * loading dialog is dismissed through mHandler only when this count is exactly 2.
     */
    public static int completeHttpNumber = 0;
    private InviteJobListViewModel mInviteJobListViewModel;
    private ServiceListViewModel serviceListViewModel;
    /**
     * Backing lists shared with the adapters. They are cleared only when a page-0 response
     * arrives, so adapters rebuilt in httpData keep showing the earlier rows until then.
     */
    private List<InviteJobListBean.ListBean> mJobOrdersInfos = new ArrayList<>();
    private List<MyServiceListBean.ListBean> mOddServiceItemBeen = new ArrayList<>();
    private int page = 0;//雇员需求分页
    private int page1 = 0;//雇员服务分页
    private String userLogo;
    private String userName;
    private CreateMessageViewModel mCreateMessageViewModel;
    private String sex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without arguments. mIndex becomes 0 when "index" is
        // absent, because Bundle.getInt falls back to 0.
        mIndex = getArguments().getInt("index");
        mUserId = getArguments().getString("mUserId");
        userLogo = getArguments().getString("userLogo");
        userName = getArguments().getString("userName");
        sex = getArguments().getString("sex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_need_service, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        mRecyNeedService = (RecyclerView) inflate.findViewById(R.id.recy_need_service);
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mRecyNeedService.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.yellow_btncolor));
        mSwipeRefresh.setOnRefreshListener(this);
        // Because these fields are static, every new view resets the response count and both flags
        // for all instances.
        completeHttpNumber = 0;
        isHas = false;
        isHasGYReleaseService = false;
    }

    /**
     * Set from the pager's visibility hint. It is used only to decide whether the no-service toast
     * is shown.
     */
    private boolean isVisibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    //请求数据
    private void httpData() {
        // Reuses the existing dialog. A new dialog is created only when there is none yet.
        if (loadingDiaLog == null) loadingDiaLog = DialogUtils.showLoadingDialog(mActivity);
        else if (!loadingDiaLog.isShowing()) loadingDiaLog.show();
        // This runs on every onResume, so coming back to the screen replaces the adapter and view
        // model and reloads from page 0. An index other than 0 or 1 shows the dialog but requests
        // nothing.
        if (mIndex == 0) {
            mNeedAdaper = new NeedAdaper(mContext, mRecyNeedService, mJobOrdersInfos, R.layout.item_need);
            mRecyNeedService.setAdapter(mNeedAdaper);
            page = 0;
            mInviteJobListViewModel = new InviteJobListViewModel(mContext, this, this);
            mInviteJobListViewModel.getInviteJobList(mUserId, page);
            mNeedAdaper.setOnLoadMoreListener(this);
        } else if (mIndex == 1) {
            mServiceAdapter = new ServiceAdapter(mActivity, mRecyNeedService, mOddServiceItemBeen, R.layout.item_service_hire);
            mRecyNeedService.setAdapter(mServiceAdapter);
            page1 = 0;
            serviceListViewModel = new ServiceListViewModel(mContext, this, this);
            // The -1 and null arguments are passed unchanged on every service request, here and in
            // refresh and load-more.
            serviceListViewModel.httpServiceList(mUserId, -1, page1, null);
            mServiceAdapter.setOnLoadMoreListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        httpData();
    }

    @Override
    public void onRefresh() {
        mSwipeRefresh.setRefreshing(true);
        // httpData creates only the view model matching mIndex, so just one of these two branches
        // runs. onDestroy is called on that view model before the same instance is reused.
        if (mInviteJobListViewModel != null) {
            mInviteJobListViewModel.onDestroy();
            page = 0;
            mInviteJobListViewModel.getInviteJobList(mUserId, page);
        }
        if (serviceListViewModel != null) {
            serviceListViewModel.onDestroy();
            page1 = 0;
            serviceListViewModel.httpServiceList(mUserId, -1, page1, null);
        }
    }

    @Override
    public void onLoadMore() {
        if (mInviteJobListViewModel != null) {
            mInviteJobListViewModel.onDestroy();
            // The counter advances before the request. For example, from page 0 the first
            // load-more asks for page 1, and only a page-0 response clears the list.
            page++;
            mInviteJobListViewModel.getInviteJobList(mUserId, page);
        }
        if (serviceListViewModel != null) {
            serviceListViewModel.onDestroy();
            page1++;
            serviceListViewModel.httpServiceList(mUserId, -1, page1, null);
        }
    }

    /**
     * 跳转到发布零工界面
     */
    private void goToRelese() {
        // Cancelling closes the dialog and finishes the host activity. Confirming opens
        // ReleaseOrEditActivity and leaves this screen open.
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mActivity, SweetAlertDialog.NORMAL_TYPE)
                .setContentText("您还没有发布零工，是否去发布")
                .setCancelText("取消")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        mActivity.finish();
                    }
                })
                .setConfirmText("确认")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        startActivity(new Intent(mActivity, ReleaseOrEditActivity.class));
                        sweetAlertDialog.dismiss();
                    }
                })
                .setTitleText("提示:");
        sweetAlertDialog.show();
    }

    /**
     * 主动联系
     */
    public void selectNeedOrService() {
        if (mIndex == 0) {
            // -1 means no row is selected. Otherwise the position indexes mJobOrdersInfos
            // directly, so the adapter and the list must stay aligned.
            int selectedPosition = mNeedAdaper.getSelectedPosition();
            if (selectedPosition != -1) {
                InviteJobListBean.ListBean inviteJobInfo = mJobOrdersInfos.get(selectedPosition);
                // An empty viewer sex becomes "3" and is kept in the field. "3" matches neither
                // limited value, so any demand limited to "1" or "2" is then refused.
                if (TextUtils.isEmpty(sex))
                    sex = "3";
                // Only demands marked "1" or "2" are limited. For example, a demand marked "2" and
                // a viewer marked "1" produce the women-only toast, and the method returns without
                // sending anything.
                if ("1".equals(inviteJobInfo.getSex()) || "2".equals(inviteJobInfo.getSex())) {
                    if (!sex.equals(inviteJobInfo.getSex())) {
                        String sexLabel = "";
                        if ("1".equals(inviteJobInfo.getSex())) {
                            sexLabel = "男";
                        } else if ("2".equals(inviteJobInfo.getSex())) {
                            sexLabel = "女";
                        }
                        ToastUtils.showLong(getActivity(), "此零工仅限" + sexLabel + "性接单");
                        return;
                    }
                }
                if (loadingDiaLog == null) loadingDiaLog = DialogUtils.showLoadingDialog(mActivity);
                else if (!loadingDiaLog.isShowing()) loadingDiaLog.show();
                // The invite goes to a single recipient, mUserId, with client type "0". The
                // success reply arrives in goToCreateMessage.
                List<CreateMessageBean> list = new ArrayList<>();
                CreateMessageBean createMessageBean = new CreateMessageBean();
                createMessageBean.setClienttype("0");
                createMessageBean.setUserId(mUserId);
                list.add(createMessageBean);
                if (mCreateMessageViewModel == null) {
                    mCreateMessageViewModel = new CreateMessageViewModel(mContext, this, this);
                }
                mCreateMessageViewModel.goToCreateMessage(list, inviteJobInfo.getId(), "OPER_ORDER_INVITE_CODE", "0", "0", "", "");
            } else {
                Toast.makeText(mContext, "请至少选择一项需求！", Toast.LENGTH_SHORT).show();
            }
        } else {
            int selectedPosition = mServiceAdapter.getSelectedPosition();
            if (selectedPosition != -1) {
                MyServiceListBean.ListBean oddServiceItemBean = mOddServiceItemBeen.get(selectedPosition);
                Bundle bundle = new Bundle();
                bundle.putSerializable("id", oddServiceItemBean.getId());
                bundle.putString("userName", userName);
                bundle.putString("userLogo", userLogo);
                bundle.putString("userId", mUserId);
                // The cast requires getService_mode() to hold an ArrayList at runtime, since the
                // value is stored in the bundle as Serializable.
                bundle.putSerializable("service_mode", (ArrayList) oddServiceItemBean.getService_mode());
                bundle.putString("service_owner_clienttype", oddServiceItemBean.getClienttype());
                bundle.putString("post_type", oddServiceItemBean.getPost_type());
                bundle.putString("service_name", oddServiceItemBean.getService_title());
                bundle.putString("workAddress", oddServiceItemBean.getWork_address());
                bundle.putString("service_charge_meter_unit", oddServiceItemBean.getService_charge_meter_unit());
                ActivityNavigator.navigator().navigateTo(WillServiceActivity.class, bundle);
            } else {
                Toast.makeText(mContext, "请至少选择一项服务！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A message with what 0 dismisses the loading dialog on the looper this handler was built
     * with. Other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (loadingDiaLog != null && loadingDiaLog.isShowing()) loadingDiaLog.dismiss();
                    break;
            }
        }
    };

    //服务列表请求成功
    @Override
    public void getServiceList(MyServiceListBean beanList) {
        completeHttpNumber++;
        // This test uses the accumulated list before the page-0 clear below. So if rows were shown
        // before, a refresh that returns nothing still leaves the flag true.
        if (beanList.getList().size() == 0 && mOddServiceItemBeen.size() == 0) {
            if (isVisibleToUser)
                Toast.makeText(mContext, "该雇员还没有发布服务！", Toast.LENGTH_SHORT).show();
            isHasGYReleaseService = false;
        } else {
            isHasGYReleaseService = true;
        }
        // Because exactly 2 is required, the third and later responses send no dismiss message.
        if (completeHttpNumber == 2) {
            mHandler.sendEmptyMessage(0);
        }
        mServiceAdapter.completeLoadMore();
        mSwipeRefresh.setRefreshing(false);
        if (page1 == 0) {
            mOddServiceItemBeen.clear();
        }
        mOddServiceItemBeen.addAll(beanList.getList());
        mServiceAdapter.notifyDataSetChanged();
        if (mIndex == 1) {
            if (mOddServiceItemBeen != null && mOddServiceItemBeen.size() > 0) {
                ll_list_empty.setVisibility(View.GONE);
            } else if (page1 == 0) {
                ll_list_empty.setVisibility(View.VISIBLE);
            }
        } else {
            if (mJobOrdersInfos != null && mJobOrdersInfos.size() > 0) {
                ll_list_empty.setVisibility(View.GONE);
            } else if (page == 0) {
                ll_list_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    //需求请求成功
    @Override
    public void getInviteJobList(InviteJobListBean inviteJobListBean) {
        completeHttpNumber++;
        //是否为该雇员发布了需求
        if (inviteJobListBean.getList().size() == 0) {
            isHas = false;
        } else {
            isHas = true;
        }
        if (completeHttpNumber == 2) {
            mHandler.sendEmptyMessage(0);
        }
        mSwipeRefresh.setRefreshing(false);
        mNeedAdaper.completeLoadMore();
        if (page == 0) {
            mJobOrdersInfos.clear();
        }
        mJobOrdersInfos.addAll(inviteJobListBean.getList());
        mNeedAdaper.notifyDataSetChanged();
        if (mIndex == 0) {
            if (mJobOrdersInfos != null && mJobOrdersInfos.size() > 0) {
                ll_list_empty.setVisibility(View.GONE);
            } else if (page == 0) {
                ll_list_empty.setVisibility(View.VISIBLE);
            }
        } else {
            if (mOddServiceItemBeen != null && mOddServiceItemBeen.size() > 0) {
                ll_list_empty.setVisibility(View.GONE);
            } else if (page1 == 0) {
                ll_list_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    //创建邀请消息成功
    @Override
    public void goToCreateMessage(String messageId) {
        // Sends the user an IM notice whose text starts with the cached "name" value, then shows a
        // toast and closes the host activity.
        HXOperationHelper.getInstance(mActivity.getApplicationContext()).setMessage(mUserId, userName, userLogo,
                mACache.getAsString("name") + "邀请您接单，请注意查看!");
        Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
        mActivity.finish();
    }
}
