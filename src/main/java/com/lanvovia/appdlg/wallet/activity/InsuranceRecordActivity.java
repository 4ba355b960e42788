/*
 * Shows a paged list of insurance records in a swipe-to-refresh RecyclerView, fetching each page
 * through one of two view models chosen by the cached user role. Pull-to-refresh resets currtPage
 * to 0 and load-more increments it; both then call initNet. The view model answers through the
 * presenter callbacks getDataList, requestError or logInError on this activity. getDataList clears
 * or extends billBeenData, the list given to the adapter, and then notifies the adapter.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.wallet.adapter.InsuranceRecordListAdapter;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.wallet.model.InsuranceBean;
import com.lanvovia.data.wallet.model.InsuranceListBean;
import com.lanvovia.viewmodel.Wallet.CompanyInsuranceRecordViewModel;
import com.lanvovia.viewmodel.Wallet.InsuranceRecordViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.InsuranceRecordPresenter;
import com.lanvovia.viewmodel.key.H5WebType;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.ArrayList;
import java.util.List;

//保险 -- 记录
public class InsuranceRecordActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, InsuranceRecordPresenter {

    private ImageView toolbar_back, img_question;
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mLvList;
    private  LinearLayout ll_list_empty;
    private InsuranceRecordListAdapter adapter;
    /**
     * Zero-based page index sent with each request; 0 means the response replaces the list, and
     * any higher value appends to it.
     */
    private int currtPage = 0;

    private InsuranceRecordViewModel viewModel;
    private CompanyInsuranceRecordViewModel companyInsuranceRecordViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_insurance_record,ToolBarType.NO);
         // initView must run before initNet, because the response callbacks use adapter and
         // mSwipeRefresh, which it creates.
         initView();
         initNet();
    }


    private void initView() {
        toolbar_back = (ImageView) findViewById(R.id.toolbar_back);
        img_question = (ImageView) findViewById(R.id.img_question);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mLvList = (RecyclerView) findViewById(R.id.lv_baoxian_list);
        mLvList.setLayoutManager(new LinearLayoutManager(mContext));

        ll_list_empty=(LinearLayout) findViewById(R.id.ll_list_empty);

        // billBeenData is already set here even though it is declared at the end of the class,
        // because field initializers run before onCreate.
        adapter = new InsuranceRecordListAdapter(this, mLvList, billBeenData, R.layout.item_insurance_record);
        mLvList.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        mSwipeRefresh.setOnRefreshListener(this);

        // This only shows the spinner: setting refreshing from code does not call onRefresh, so
        // the first page request comes from initNet in onCreate.
        autoRefresh();

        toolbar_back.setOnClickListener(this);
        img_question.setOnClickListener(this);

    }


    private void autoRefresh() {
        if (mSwipeRefresh != null) {
            // Posted so the spinner is set after the view has been attached and laid out.
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_back) {
            finish();
        }
        if (id == R.id.img_question) {
            // Opens the insurance help page by passing its title and URL to DefaultWebActivity
            // under the keys TITLE_NAME and H5_URL.
            Bundle bundleH5 = new Bundle();
            bundleH5.putString("TITLE_NAME", H5WebType.baoxian.getName());
            bundleH5.putString("H5_URL",CommonUrl.H5_BAOXIANSHUOMING_URL);
            ActivityNavigator.navigator().navigateTo(DefaultWebActivity.class, bundleH5);
        }
    }


    private void initNet() {

        // The role is cached as a string; a missing or empty value becomes 0, and a non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        String role = ACache.get(mContext).getAsString("user_role");
        int userRoleType;

        if (TextUtils.isEmpty(role)) {
            userRoleType = 0;
        } else {
            userRoleType = Integer.parseInt(role);
        }

        // Employees page through InsuranceRecordViewModel. Every other role value, including the
        // default 0 when that differs from the employee role, pages through
        // CompanyInsuranceRecordViewModel.
        if (userRoleType == UserRole.employee.getRole()) {//员工

            // Each view model is created on first use and then reused for later pages and
            // refreshes.
            if (viewModel == null) {
                viewModel = new InsuranceRecordViewModel(this, this, this);
            }
            viewModel.getBaoXianList(currtPage);
        } else {//非员工
            if (companyInsuranceRecordViewModel == null) {
                companyInsuranceRecordViewModel = new CompanyInsuranceRecordViewModel(this, this, this);
            }
            companyInsuranceRecordViewModel.getBaoXianList(currtPage);
        }

    }


    @Override
    public void requestError(String errormessage) {
        super.requestError(errormessage);
        adapter.completeLoadMore();
        // Undoes the increment from onLoadMore. For example, if loading page 2 fails, the counter
        // returns to 1 so the next load-more asks for page 2 again. Page 0 never goes negative.
        if (currtPage > 0) {
            currtPage--;
        }
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void logInError() {
        // Unlike requestError, this leaves the page counter and the load-more footer as they are.
        super.logInError();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        currtPage = 0;
        initNet();
    }

    @Override
    public void onLoadMore() {
        currtPage++;
        initNet();
    }


    @Override
    public void getDataList(List<InsuranceListBean> bean) {
        LogUtils.d("得到查询数据" + bean.size());
        adapter.completeLoadMore();
        if (mSwipeRefresh != null && mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        // An empty response for a later page leaves the list unchanged. An empty response for page
        // 0 falls through, so the list is cleared and the empty view is shown.
        if (bean == null || (bean.size() == 0 && currtPage != 0)) {
            return;
        }
        if (currtPage == 0) {  //如果是刷新 直接清空集合 重新加载
            billBeenData.clear();
        }
        if (bean.size() > 0) {
            // Only the first element's result list is used; any further elements in the response
            // are ignored.
            billBeenData.addAll(bean.get(0).getResult());
        }

        adapter.notifyDataSetChanged();

        // The empty view is shown only after a page-0 load, and it is hidden as soon as any rows
        // exist.
        if (billBeenData == null || billBeenData.size() <= 0) {
            if (currtPage==0){
                ll_list_empty.setVisibility(View.VISIBLE);
            }
        }else {
            ll_list_empty.setVisibility(View.GONE);
        }
    }

    /*============通用数据部分==============*/
    private ArrayList<InsuranceBean> billBeenData = new ArrayList<>();
}
