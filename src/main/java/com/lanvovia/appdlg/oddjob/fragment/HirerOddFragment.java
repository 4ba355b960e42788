/*
 * Shows an employer's odd-job postings for one status tab as a paged list, with pull-to-refresh
 * reloading page 0 and load-more appending later pages. Each row's buttons either open the
 * edit/resend screen with a ReleaseOddJobBean built from the row, or confirm and then call
 * OperateOrderViewModel to take a posting down, delete it, or put it back up. Each success
 * callback then reloads the list after one second. Results come back through the presenter methods
 * this fragment implements, and they share pageIndex, loadingMore and jobList with the request
 * methods. Sharing first stores the chosen row, requests a share link, and opens the share popup
 * when the link arrives.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.utils.DialogUtils;
import com.common.view.swipemenulistview.SwipeMenu;
import com.common.view.swipemenulistview.SwipeMenuItem;
import com.common.view.swipemenulistview.SwipeMenuListView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.oddjob.activity.EmployeeManagerActivity;
import com.lanvovia.appdlg.oddjob.activity.InvitingEmployeesActivity;
import com.lanvovia.appdlg.oddjob.activity.ReleaseOrEditActivity;
import com.lanvovia.appdlg.oddjob.adapter.HirerOddAdapter;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.NestedListView;
import com.lanvovia.appdlg.view.UmengSharePop;
import com.lanvovia.data.common.model.CreateShareBean;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.home.model.WorkCardBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.OddSendBean;
import com.lanvovia.data.oddjob.model.OddSendListBean;
import com.lanvovia.data.oddjob.model.ReleaseOddJobBean;
import com.lanvovia.viewmodel.common.CreateShareViewModel;
import com.lanvovia.viewmodel.common.presenter.CreateSharePresenter;
import com.lanvovia.viewmodel.common.presenter.SharePresenter;
import com.lanvovia.viewmodel.home.presenter.WorkCardPresenter;
import com.lanvovia.viewmodel.oddjob.OddHirerViewModel;
import com.lanvovia.viewmodel.oddjob.OperateOrderViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.HirerOddPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.OperateOrderPresenter;
import com.example.umengshare.UmengShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  雇主 零工fragment
 */
public class HirerOddFragment  extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HirerOddPresenter, SwipeMenuListView.OnLoadMoreListener, SharePresenter, OperateOrderPresenter, WorkCardPresenter, CreateSharePresenter {

    /**
     * Pull-to-refresh container; it is null until onCreateView runs, so callers of getSwipeRefresh
     * and setUserVisibleHint must allow for that.
     */
    private SwipeRefreshLayout mSwipeRefresh;
    private NestedListView mMenuListview;
    private ImageView img_searchbg;
    private LinearLayout ll_list_empty;
    /**
     * The adapter is given this same instance in initView, so the list is only changed in place
     * with clear and addAll; assigning a new list would leave the adapter showing the old rows.
     */
    private List<OddSendBean> jobList = new ArrayList<>();
    /**
     * Tab index read from the arguments; getStatus maps it to the status filter sent with every
     * list request.
     */
    private int index;
    /**
     * Zero-based page of the latest list request; loadMore raises it, and it is rolled back when a
     * later page comes back empty or fails.
     */
    private int pageIndex;
    private OddHirerViewModel mOddHirerViewModel;
    private HirerOddAdapter mAdapter;
    /**
     * True from loadMore until the next list result or error; requestError uses it to tell a
     * failed later page from a failed page-0 load.
     */
    private boolean loadingMore;

    /**
     * Only ever set to true, inside setUserVisibleHint; onResume passes it back into
     * setUserVisibleHint to reload.
     */
    private boolean isVisibleToUser;
    private OperateOrderViewModel mOperateOrderViewModel;
    /**
     * Holds the most recent confirmation dialog; each take-down, delete or put-up button press
     * replaces it.
     */
    private AlertView alertView;
    private CreateShareViewModel mCreateShareViewModel;
    /**
     * Row picked for sharing, stored before the link request so that getCreateShareLink can read
     * its title and description when the link arrives.
     */
    private OddSendBean orderItemBean;


    //判断是什么页面
    private String isform;
    /**
     * Search term taken from the "postName" argument; it is passed with every list request, and
     * when non-empty initView loads at once.
     */
    private String keyWord;
    /**
     * Parsed from the cached "user_role" string; an empty value gives 0, and a non-numeric value
     * makes Integer.parseInt throw NumberFormatException.
     */
    private int userRole;

    /**
     * Requires an arguments bundle, because getArguments() is dereferenced directly; a missing
     * "index" reads as 0, which is the all-status tab.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        isform = bundle.getString("isform");
        keyWord = bundle.getString("postName");
        String user_role = mACache.getAsString("user_role");
        userRole = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);

    }

    /**
     * Returns null if called before onCreateView.
     */
    public SwipeRefreshLayout getSwipeRefresh() {
        return mSwipeRefresh;
    }

    /**
     * Inflates the layout without a parent and hands the root to initView, which wires the list,
     * adapter and refresh before the view is returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_odd_hirer, null);
        initView(v);
        return v;
    }

    /**
     * 组装实体类
     */
    private ReleaseOddJobBean buildReleaseOddJobBean(OddSendBean itemBean, boolean isEdit) {
        // String fields become numbers, with an empty string giving 0, except the two meter-unit
        // fields, which default to 1; for example a recruit_number of "" gives 0 and "5" gives 5.
        // A non-empty, non-numeric value makes Integer.valueOf or Double.parseDouble throw.
        ReleaseOddJobBean editBean = new ReleaseOddJobBean();
        editBean.setTask_title(itemBean.getTask_title());
        editBean.setPost_type(itemBean.getPost_type());
        editBean.setPost_type_name(itemBean.getPost_type_name());
        editBean.setRecruit_number(TextUtils.isEmpty(itemBean.getRecruit_number()) ? 0 : Integer.valueOf(itemBean.getRecruit_number()));
        editBean.setSex(TextUtils.isEmpty(itemBean.getSex()) ? 0 : Integer.valueOf(itemBean.getSex()));
        editBean.setCost_accounting_type(TextUtils.isEmpty(itemBean.getCost_accounting_type()) ? 0 : Integer.valueOf(itemBean.getCost_accounting_type()));
        editBean.setPrice_wage(TextUtils.isEmpty(itemBean.getPrice_wage()) ? 0 : Integer.valueOf(itemBean.getPrice_wage()));
        editBean.setJob_meter_unit_wage(TextUtils.isEmpty(itemBean.getJob_meter_unit_wage()) ? 1 : Integer.valueOf(itemBean.getJob_meter_unit_wage()));
        editBean.setPrice_commission(TextUtils.isEmpty(itemBean.getPrice_commission()) ? 0 : Integer.valueOf(itemBean.getPrice_commission()));
        editBean.setJob_meter_unit_commission(TextUtils.isEmpty(itemBean.getJob_meter_unit_commission()) ? 1 : Integer.valueOf(itemBean.getJob_meter_unit_commission()));
        // With isEdit false (the resend case), start and end dates become "" and job_time becomes
        // null, so the new posting carries no schedule from the old one.
        editBean.setStart_date(isEdit ? itemBean.getStart_date() : "");
        editBean.setEnd_date(isEdit ? itemBean.getEnd_date() :"");
        editBean.setJob_time(isEdit ? itemBean.getJob_time() :null);
        editBean.setIs_strict(TextUtils.isEmpty(itemBean.getIs_strict()) ? 0 : Integer.valueOf(itemBean.getIs_strict()));
        editBean.setWork_address(itemBean.getWork_address());
        editBean.setX_coordinate(TextUtils.isEmpty(itemBean.getX_coordinate()) ? 0 : Double.parseDouble(itemBean.getX_coordinate()));
        editBean.setY_coordinate(TextUtils.isEmpty(itemBean.getY_coordinate()) ? 0 : Double.parseDouble(itemBean.getY_coordinate()));
        // Region ids stay as strings and fall back to the string "0" rather than 0 when empty.
        editBean.setProvince_id(TextUtils.isEmpty(itemBean.getProvince_id()) ? "0" : itemBean.getProvince_id());
        editBean.setProvince_name(itemBean.getProvince_name());
        editBean.setCity_id(TextUtils.isEmpty(itemBean.getCity_id()) ? "0" : itemBean.getCity_id());
        editBean.setCity_name(itemBean.getCity_name());
        editBean.setArea_id(TextUtils.isEmpty(itemBean.getArea_id()) ? "0" : itemBean.getArea_id());
        editBean.setArea_name(itemBean.getArea_name());
        editBean.setVillage_id(TextUtils.isEmpty(itemBean.getVillage_id()) ? "0" : itemBean.getVillage_id());
        editBean.setVillage_name(itemBean.getVillage_name());
        editBean.setTask_description(itemBean.getTask_description());
        editBean.setJob_requirement(itemBean.getJob_requirement());
        editBean.setChecker(itemBean.getChecker());
        editBean.setChecker_phone(itemBean.getChecker_phone());
        editBean.setChecker_email(itemBean.getChecker_email());
        editBean.setJob_imgs(itemBean.getJob_imgs());
        editBean.setIs_allow_agent(TextUtils.isEmpty(itemBean.getIs_allow_agent()) ? 0 : Integer.valueOf(itemBean.getIs_allow_agent()));
        editBean.setIs_transfer_check(TextUtils.isEmpty(itemBean.getIs_transfer_check()) ? 0 : Integer.valueOf(itemBean.getIs_transfer_check()));
        editBean.setIs_buy_insurance(TextUtils.isEmpty(itemBean.getIs_buy_insurance()) ? 0 : Integer.valueOf(itemBean.getIs_buy_insurance()));
        return editBean;
    }

    private void initView(View view) {
        img_searchbg = (ImageView) view.findViewById(R.id.img_searchbg);
        ll_list_empty = (LinearLayout) view.findViewById(R.id.ll_list_empty);
        mMenuListview = (NestedListView) view.findViewById(R.id.menu_listview);
        // Nested scrolling is enabled only on the "enterprise_my_odd" page and only on Lollipop or
        // later, the API level where View.setNestedScrollingEnabled exists.
        if (!TextUtils.isEmpty(isform)) {
            if ("enterprise_my_odd".equals(isform) && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMenuListview.setNestedScrollingEnabled(true);
            }
        }
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mMenuListview.setParentRefreshlayout(mSwipeRefresh);
        // The adapter shares jobList, so getHirerOddList only has to change that list and call
        // notifyDataSetChanged.
        mAdapter = new HirerOddAdapter(mActivity, jobList);
        mAdapter.setButtOnClick(new HirerOddAdapter.onButtOnClick() {
            @Override
            public void buttonOnClick(ButtonsBean buttonBean, OddSendBean itemBean) {
                // Dispatch on the button's operate code: "30" edits, "31" takes down, "40"
                // deletes, "50" resends, and "32" puts back up. Any other code does nothing.
                switch (buttonBean.getOperateStatusCode()) {
                    // Editing passes the built bean with its dates kept, plus orderID.
                    case "30": //编辑
                        Intent intent=new Intent();
                        intent.putExtra("editBean", buildReleaseOddJobBean(itemBean, true));
                        intent.putExtra("orderID",itemBean.getId());
                        ActivityNavigator.navigator().navigateTo(ReleaseOrEditActivity.class, intent);

                        break;
                    case "31"://下架
                        // Button 1 is "确定" (confirm); position 0, cancel, only closes the dialog.
                        // The loading dialog stored here is dismissed by onUndercarriageSuccess.
                        alertView = new AlertView(null, "确定下架吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    loadingDiaLog = DialogUtils.showLoadingDialog(getActivity());
                                    mOperateOrderViewModel.undercarriageHirerOrder(itemBean.getId());
                                }
                            }
                        });
                        alertView.show();


                        break;
                    case "40"://删除
                        // Same confirm pattern as take-down; onDeleteOrderSuccess dismisses the
                        // loading dialog.
                        alertView = new AlertView(null, "确定删除吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    loadingDiaLog = DialogUtils.showLoadingDialog(getActivity());
                                    mOperateOrderViewModel.deleteHirerOrder(itemBean.getId());
                                }
                            }
                        });
                        alertView.show();

                        break;
                    // Unlike editing, resend builds the bean with dates cleared and passes no
                    // orderID extra.
                    case "50"://再次发送
                        Intent intent2=new Intent();
                        intent2.putExtra("editBean",  buildReleaseOddJobBean(itemBean, false));
                        ActivityNavigator.navigator().navigateTo(ReleaseOrEditActivity.class, intent2);

                        break;
                    case "32"://上架
                        // Same confirm pattern; onGroundingSuccess dismisses the loading dialog.
                        alertView = new AlertView(null, "确定上架吗？", null, null, new String[]{"取消", "确定"}, mContext, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 1) {
                                    loadingDiaLog = DialogUtils.showLoadingDialog(getActivity());
                                    mOperateOrderViewModel.groundingHirerOrder(itemBean.getId());
                                }
                            }
                        });
                        alertView.show();
                        break;
                }
            }
        });
        mAdapter.setBtnClick(new HirerOddAdapter.onBtnClick() {
            @Override
            public void gotoDetail(OddSendBean orderItemBean) {
                // The detail screen is told to hide sharing when the status text is one of four
                // values: finished, taken down, expired or rejected. Any other text leaves sharing
                // shown.
                boolean isHidden = false;
                String statustext = orderItemBean.getStatustext();
                if ("已完成".equals(statustext) || "已下架".equals(statustext) || "已过期".equals(statustext) || "已驳回".equals(statustext)) {
                    isHidden = true;
                }
                Intent intent = new Intent();
                intent.putExtra("isComeFrom", 1);
                intent.putExtra("isHiddenShare", isHidden);
                intent.putExtra("id", orderItemBean.getId());
                ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent);
            }

            @Override
            public void manage(OddSendBean orderItemBean) {
                Intent intent = new Intent();
                intent.putExtra("jobId", orderItemBean.getId());
                intent.putExtra("title", orderItemBean.getTask_title());
                // The price extra is string concatenation of the amount and the unit name. Type
                // "1" uses the wage pair, type "2" the commission pair, and any other type joins
                // both pairs with two spaces; for example "20" and "/h" with "5" and "/pc" gives
                // "20/h  5/pc".
                if ("1".equals(orderItemBean.getCost_accounting_type())) {//计时计费
                    intent.putExtra("price", orderItemBean.getPrice_wage() + orderItemBean.getJob_meter_unit_wage_name());
                } else if ("2".equals(orderItemBean.getCost_accounting_type())) {//计件计费
                    intent.putExtra("price", orderItemBean.getPrice_commission() + orderItemBean.getJob_meter_unit_commission_name());
                } else {
                    intent.putExtra("price", orderItemBean.getPrice_wage() + orderItemBean.getJob_meter_unit_wage_name() + "  " + orderItemBean.getPrice_commission() + orderItemBean.getJob_meter_unit_commission_name());
                }

                ActivityNavigator.navigator().navigateTo(EmployeeManagerActivity.class, intent);
            }

            @Override
            public void share(OddSendBean orderItemBean) {
                // Stored first because the link arrives later in getCreateShareLink, which reads
                // this field.
                HirerOddFragment.this.orderItemBean = orderItemBean;
                // The share view model is created on the first share and reused afterwards.
                // onDestroy is called on it before each new request, the same pattern onRefresh
                // and loadMore follow before a list request.
                if (mCreateShareViewModel==null){
                    mCreateShareViewModel = new CreateShareViewModel(mContext, HirerOddFragment.this, HirerOddFragment.this);
                }
                mCreateShareViewModel.onDestroy();
                mCreateShareViewModel.getCreateShareLink(orderItemBean.getId(),"j");
            }

            @Override
            public void invite(OddSendBean orderItemBean) {
                Intent intent = new Intent();
                intent.putExtra("id", orderItemBean.getId());
                ActivityNavigator.navigator().navigateTo(InvitingEmployeesActivity.class, intent);
            }
        });
        mMenuListview.setAdapter(mAdapter);
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#ffb353"));
        mSwipeRefresh.setOnRefreshListener(this);
        // setRefreshing is posted rather than called directly, so it runs after the current
        // message, once the freshly inflated view is in place.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
        mMenuListview.setOnLoadMoreListener(this);
        // With a search keyword, or when the page was made visible before it was created, the list
        // loads at once instead of waiting for a visibility callback.
        if (!TextUtils.isEmpty(keyWord) || getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Acts only on a visible hint with mContext set, so hints that arrive before attachment
        // are ignored; initView retries through getUserVisibleHint. Each call resets to page 0,
        // creates the view models on first use, requests the list, scrolls to the top and shows
        // the spinner.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mContext != null) {
            pageIndex = 0;
            this.isVisibleToUser = isVisibleToUser;
            //获取招工列表
            if (mOperateOrderViewModel==null){
                mOperateOrderViewModel = new OperateOrderViewModel(mContext, this, this);
            }
            if (mOddHirerViewModel==null){
                mOddHirerViewModel = new OddHirerViewModel(mContext, this, this);
            }
            // This is the first point where mOddHirerViewModel exists; onRefresh and loadMore
            // depend on it having been created here.
            mOddHirerViewModel.getOddHirerList(getStatus(index), pageIndex, keyWord);
            if (mMenuListview != null) {
                if (mMenuListview.getFirstVisiblePosition() >= 0) {
                    mMenuListview.setSelection(0);
                }
            }
            // The hint can arrive before onCreateView, when the refresh layout is still null.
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
        // Reloads on resume only if data was already shown and the page is visible, so returning
        // from edit or detail screens refreshes page 0.
        if (jobList != null && jobList.size() > 0) {
            if (getUserVisibleHint()) {
                setUserVisibleHint(isVisibleToUser);
            }
        }

    }

    /**
     * Adds three swipe items in the order share (id 2), edit (id 1), delete (id 0); the ids are
     * what identify the tapped item. The fragment must be attached, because getActivity() is
     * dereferenced.
     */
    public void addCHMenu(SwipeMenu menu) {
        addShareAndBianji(menu);
        // create "edit" item
        SwipeMenuItem bianji_item = new SwipeMenuItem(getActivity().getApplicationContext());
        bianji_item.setIcon(R.mipmap.edit);
        // set item width
        bianji_item.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        // set item id, the identifier
        bianji_item.setId(1);
        bianji_item.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(bianji_item);


        // create "delete" item
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
        // set a icon
        deleteItem.setIcon(R.mipmap.delete);
        deleteItem.setTitleColor(Color.WHITE);
        // set item width
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        // set item id, the identifier
        deleteItem.setId(0);
        // add to menu
        menu.addMenuItem(deleteItem);

    }

    /**
     * Adds only the share item with id 2; unlike the edit and delete items, it sets no title
     * color.
     */
    public void addShareAndBianji(SwipeMenu menu) {
        // create "share" item
        SwipeMenuItem shareItem = new SwipeMenuItem(getActivity().getApplicationContext());
        // set a icon
        shareItem.setIcon(R.mipmap.share);
        // set item width
        shareItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        // set item id, the identifier
        shareItem.setId(2);
        // add to menu
        menu.addMenuItem(shareItem);

    }


    /**
     * Maps tab index to the server status filter: 0 gives "", 1 "ongoing", 2 "finished" and 3
     * "dismissal". Any other index also gives "", the same filter as the all tab; for example
     * index 3 requests "dismissal".
     */
    public String getStatus(int index) {
        String status = "";
        switch (index) {
            case 0://全部
                status = "";
                break;
            case 1://进行中（在招）
                status = "ongoing";
                break;
            case 2://已完成
                status = "finished";
                break;
            case 3://已下架
                status = "dismissal";
                break;
        }
        return status;
    }


    @Override
    public void requestError(String error) {
        super.requestError(error);
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // Undoes the increment of a failed load-more, so the next load-more asks for the same page
        // again; for example pageIndex 2 goes back to 1 and the retry requests 2. The pageIndex >
        // 0 guard keeps page 0 from going negative.
        if (loadingMore && pageIndex > 0) {
            pageIndex -= 1;
        }
        loadingMore = false;
        mMenuListview.setLoadState(false);
    }

    /**
     * Reloads page 0. It relies on setUserVisibleHint having already created mOddHirerViewModel.
     */
    @Override
    public void onRefresh() {
        mSwipeRefresh.setRefreshing(true);
        pageIndex = 0;
        mOddHirerViewModel.onDestroy();
        //获取招工列表
        mMenuListview.setLoadState(false);
        mOddHirerViewModel.getOddHirerList(getStatus(index), pageIndex, keyWord);
    }

    @Override
    public void logInError() {
        super.logInError();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * A null result is treated as an empty page. Page 0 replaces jobList, while later pages append
     * to it and show "无更多内容" (no more content) when empty. The empty-state view appears only for
     * an empty page 0.
     */
    @Override
    public void getHirerOddList(OddSendListBean oddSendListBean) {
        List<OddSendBean> job = new ArrayList<>();
        if (oddSendListBean != null) {
            job.addAll(oddSendListBean.getList());
        }
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mMenuListview.setLoadState(false);
        loadingMore = false;
        if (pageIndex == 0) {
            jobList.clear();
        } else {
            if (job == null || job.size() == 0) {
                Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
            }
        }

        // Appending after the clear means a page-0 result fully replaces the rows, while later
        // pages extend them.
        if (jobList != null && job != null) {
            jobList.addAll(job);
            mAdapter.notifyDataSetChanged();
        }

        if (job != null && job.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else {
            if (pageIndex == 0) {
                ll_list_empty.setVisibility(View.VISIBLE);
                // No isform value, or "enterprise_my_odd", shows the empty-order image; any other
                // isform shows the empty-search image.
                if (TextUtils.isEmpty(isform) || ("enterprise_my_odd".equals(isform))) {
                    img_searchbg.setBackground(getResources().getDrawable(R.mipmap.empty_order));
                } else {
                    img_searchbg.setBackground(getResources().getDrawable(R.mipmap.empty_search));
                }
            } else {
                // An empty later page steps pageIndex back; for example an empty page 3 sets it to
                // 2, so the next load-more requests page 3 again.
                pageIndex -= 1;
            }
        }

    }

    @Override
    public void loadMore() {
        pageIndex += 1;
        loadingMore = true;
        mSwipeRefresh.setRefreshing(false);
        //获取招工列表
        mOddHirerViewModel.onDestroy();
        mOddHirerViewModel.getOddHirerList(getStatus(index), pageIndex, keyWord);
    }

    /**
     * Opens the share action with the title, description, details URL and logo from the result; a
     * null result is ignored.
     */
    @Override
    public void onShareData(ShareDataBean shareDataBean) {
        if (shareDataBean != null) {
            UmengShareUtil.Builder(mActivity)
                    .initListener().initShareAction(shareDataBean.getTaskTitle(), shareDataBean.getTaskDescription()
                            , shareDataBean.getDetailsUrl(), shareDataBean.getUserLogo()
                    ).open();
        }

    }

    @Override
    public void onDeleteOrderSuccess(boolean isDelete) {
        if (isDelete) {
            ToastUtils.showLong(getActivity(), "删除成功");
            if (loadingDiaLog!=null&&loadingDiaLog.isShowing()){
                loadingDiaLog.dismiss();
            }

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

    }

    @Override
    public void onModifyOrderSuccess(boolean isModify) {

    }

    @Override
    public void onGroundingSuccess(boolean success) {
        if (success) {
            ToastUtils.showLong(getActivity(), "已上架");
            if (loadingDiaLog!=null&&loadingDiaLog.isShowing()){
                loadingDiaLog.dismiss();
            }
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

    }

    @Override
    public void onUndercarriageSuccess(boolean success) {
        if (success) {
            ToastUtils.showLong(getActivity(), "已下架");
            if (loadingDiaLog!=null&&loadingDiaLog.isShowing()){
                loadingDiaLog.dismiss();
            }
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

    }


    /**
     * Each view model is created lazily, so any that was never created is skipped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mOddHirerViewModel!=null){
            mOddHirerViewModel.onDestroyView();

        }
        if (mCreateShareViewModel!=null){
            mCreateShareViewModel.onDestroyView();

        }

        if (mOperateOrderViewModel!=null){
            mOperateOrderViewModel.onDestroyView();

        }

    }

    /**
     * Same null checks as onDestroyView, since any of the view models may never have been created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOddHirerViewModel!=null){
            mOddHirerViewModel.onDestroy();
        }
        if (mCreateShareViewModel!=null){
            mCreateShareViewModel.onDestroy();

        }
        if (mOperateOrderViewModel!=null){
            mOperateOrderViewModel.onDestroy();
        }

    }

    /**
     * Opens the edit screen with the first card as editBean; a null or empty list does nothing. It
     * starts the activity directly rather than through ActivityNavigator.
     */
    @Override
    public void getCard(List<WorkCardBean> workCardBeens) {
        if (workCardBeens!=null&&workCardBeens.size()>0){
            Intent intent = new Intent(mActivity, ReleaseOrEditActivity.class);
            intent.putExtra("editBean", workCardBeens.get(0));
            startActivity(intent);
        }
    }

    /**
     * Combines the row stored by share() with the returned link and passes "" for the last
     * argument. It relies on orderItemBean having been set by share().
     */
    @Override
    public void getCreateShareLink(CreateShareBean createShareBean) {
        UmengSharePop.Builder(getActivity()).setShareData(orderItemBean.getTask_title(), orderItemBean.getTask_description(), createShareBean.getSharelink(), "").open();
    }
}
