/*
 * Shows a searchable, paged list of odd-job orders whose rows carry swipe menus for share, edit
 * and delete. A keyboard search, a pull-to-refresh or a load-more request each read the trimmed
 * search text and ask the search view model for one page. pageIndex and loadingMore are shared
 * between these triggers and the callbacks that answer them. getHirerOddList merges each returned
 * page into jobList, which backs the adapter. requestError rolls the page back after a failed
 * load-more. A successful delete refreshes from page zero after one second, share data opens a
 * share panel, and a returned work card opens the edit screen.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.swipemenulistview.SwipeMenu;
import com.common.view.swipemenulistview.SwipeMenuItem;
import com.common.view.swipemenulistview.SwipeMenuListView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.oddjob.activity.ReleaseOrEditActivity;
import com.lanvovia.appdlg.oddjob.adapter.HirerOddAdapter;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.home.model.WorkCardBean;
import com.lanvovia.data.oddjob.model.OddSendBean;
import com.lanvovia.data.oddjob.model.OddSendListBean;
import com.lanvovia.viewmodel.common.ShareViewModel;
import com.lanvovia.viewmodel.common.presenter.SharePresenter;
import com.lanvovia.viewmodel.home.WorkCardViewModel;
import com.lanvovia.viewmodel.home.presenter.WorkCardPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.DeleteOrderViewModel;
import com.lanvovia.viewmodel.oddjob.SearchOddJobsViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.DeleteOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.HirerOddPresenter;
import com.example.umengshare.UmengShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 雇主-零工
 */

public class SearchOddJobsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeMenuListView.OnLoadMoreListener,
        SharePresenter, DeleteOrderPresenter, WorkCardPresenter, View.OnClickListener,HirerOddPresenter{
    private SwipeMenuListView mMenuListview;
    private SwipeRefreshLayout mSwipeRefresh;
    private SearchOddJobsViewModel mOddHirerViewModel;
    /**
     * Zero-based page of the latest request. loadMore increments it before asking, and it is
     * stepped back when that page fails or comes back empty.
     */
    private int pageIndex;
    /**
     * Set only by loadMore and cleared by every reply or error, so requestError can tell whether
     * the page increment must be undone.
     */
    private boolean loadingMore;
    private HirerOddAdapter mAdapter;
    private ShareViewModel mShareViewModel;
    private DeleteOrderViewModel mDeleteOrderViewModel;
    private WorkCardViewModel workCardViewModel;
    /**
     * Role code read from the cache once in onCreate and used by getStatus.
     */
    private int userRole;
    private EditText searchText;
    /**
     * Trimmed search text sent with the most recent request. It is re-read from the field on every
     * request.
     */
    String text;
    private LinearLayout ll_list_empty;
    private TextView cancel;

    private int index = 0;
    /**
     * The adapter is built over this list, so rows change by clearing and adding in place,
     * followed by notifyDataSetChanged.
     */
    private List<OddSendBean> jobList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String  role=mACache.getAsString("user_role");
        // A missing role becomes 0. A stored value that is not a number makes parseInt throw
        // NumberFormatException.
        userRole =TextUtils.isEmpty(role)?0: Integer.parseInt(role);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView= inflater.inflate(R.layout.fragment_search_oddjobs,null);
        initView(contentView);
        return  contentView;
    }
    private void initView(View contentView) {
        ll_list_empty = (LinearLayout) contentView.findViewById(R.id.ll_list_empty);
        mMenuListview=(SwipeMenuListView)contentView.findViewById(R.id.menu_listview) ;
        mSwipeRefresh=(SwipeRefreshLayout)contentView.findViewById(R.id.swipe_refresh);
        searchText=(EditText)contentView.findViewById(R.id.search_text);
        cancel=(TextView)contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        searchText.setHint("搜索零工");
        mMenuListview.setParentRefreshlayout(mSwipeRefresh);
        mAdapter=new HirerOddAdapter(mActivity,jobList);
        mMenuListview.setAdapter(mAdapter);
        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#ffb353"));
        mSwipeRefresh.setOnRefreshListener(this);
        mMenuListview.setOnLoadMoreListener(this);
        // Only the keyboard search action starts a query, and returning true consumes it. Every
        // other action returns false and is handled normally.
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    text = searchText.getText().toString().trim();
                    // The view model is created lazily by whichever runs first, search or refresh,
                    // and both then share it.
                    if (mOddHirerViewModel == null) {
                        mOddHirerViewModel = new SearchOddJobsViewModel(mContext, SearchOddJobsFragment.this, SearchOddJobsFragment.this);
                    }
                    // A new search always restarts at page zero, so getHirerOddList replaces the
                    // rows instead of appending.
                    pageIndex = 0;
                    mOddHirerViewModel.getOddHirerList(pageIndex, text);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clearing the field does not reload the list. The current rows stay until the next
            // search or refresh.
            case R.id.cancel:
                searchText.setText("");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds a row's swipe menu in this order: share (id 2), edit (id 1), delete (id 0). The ids
     * are what tell the items apart. All three share the same width.
     */
    public void addCHMenu(SwipeMenu menu) {
        addShareAndBianji(menu);
        // create the edit item
        SwipeMenuItem deleteItem = new SwipeMenuItem(
                getActivity().getApplicationContext());
        // set item icon
        deleteItem.setIcon(R.mipmap.edit);
        // set item width
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        // The first item reuses the variable deleteItem but carries the edit icon and id 1.
        deleteItem.setId(1);
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);

        // create the delete item
         deleteItem = new SwipeMenuItem(
                getActivity().getApplicationContext());
        // set item icon
        deleteItem.setIcon(R.mipmap.delete);
        deleteItem.setTitleColor(Color.WHITE);
        // set item width
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        deleteItem.setId(0);
        // add to menu
        menu.addMenuItem(deleteItem);
    }
    public void addShareAndBianji(SwipeMenu shareMenu){
        SwipeMenuItem shareItem = new SwipeMenuItem(
                getActivity().getApplicationContext());
        // set item icon
        shareItem.setIcon(R.mipmap.share);
        // set item width
        shareItem .setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        shareItem .setId(2);
        // add to menu
        shareMenu.addMenuItem(shareItem );
    }

    /**
     * Maps only status 0, and only for enterprise or agent roles, to "0". Any other status or role
     * yields an empty string.
     */
    public String getStatus(int status) {
        String statusStr = "";
        switch (status) {
            case 0:
                if(userRole==UserRole.enterprise.getRole()||userRole==UserRole.agent.getRole()){
                    statusStr = "0";
                }
                break;
        }
        return statusStr;
    }

    @Override
    public void requestError(String msg) {
        // Stops the spinner and the list's loading state. The page is undone only when a load-more
        // was in flight and the page is above zero. Example: loadMore moves pageIndex from 2 to 3,
        // the request fails, pageIndex returns to 2, and the next load-more asks for page 3 again.
        super.requestError(msg);
        if(mSwipeRefresh.isRefreshing()){
            mSwipeRefresh.setRefreshing(false);
        }
        if (loadingMore && pageIndex > 0) {
            pageIndex--;
        }
        loadingMore = false;
        mMenuListview.setLoadState(false);
    }

    @Override
    public void onRefresh() {
        // Goes back to page zero and clears the list's load state before requesting, so the reply
        // replaces all rows.
        mSwipeRefresh.setRefreshing(true);
        pageIndex=0;
        mMenuListview.setLoadState(false);
        text = searchText.getText().toString().trim();
        if (mOddHirerViewModel == null) {
            mOddHirerViewModel = new SearchOddJobsViewModel(mContext, this, this);
        }
        mOddHirerViewModel.getOddHirerList(pageIndex,text);
    }

    @Override
    public void logInError() {
        super.logInError();
        if(mSwipeRefresh.isRefreshing()){
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void loadMore() {
        // Advances the page before the request. On an error or an empty reply the callbacks step
        // it back. Example: with page 1 shown, loadMore asks for page 2.
        pageIndex++;
        loadingMore = true;
        mSwipeRefresh.setRefreshing(false);
        text = searchText.getText().toString().trim();
        mOddHirerViewModel.getOddHirerList(pageIndex,text);
    }
    @Override
    public void onShareData(ShareDataBean shareDataBean) {
        // Null data opens nothing. Otherwise the task title, description, details URL and user
        // logo fill the share panel.
        if (shareDataBean != null) {
            UmengShareUtil
                    .Builder(mActivity)
                    .initListener()
                    .initShareAction(
                            shareDataBean.getTaskTitle(),
                            shareDataBean.getTaskDescription(),
                            shareDataBean.getDetailsUrl(),
                            shareDataBean.getUserLogo())
                    .open();
        }
    }

    @Override
    public void onDeleteOrderSuccess(boolean isSuccess) {
        // A false result does nothing. On success, the second runnable shows the spinner on the
        // next pass of the message loop, and the reload follows one second later through
        // onRefresh.
        if(isSuccess){
            Toast.makeText(mContext, "删除成功,正在刷新.", Toast.LENGTH_SHORT).show();

            //请求网络延迟1秒执行
            new Handler().postDelayed(new  Runnable() {
                @Override
                public void run() {
                    onRefresh();
                }
            }, 1 * 1000);
            //刷新
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    /**
     * 销毁时必须调用,释放内存
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null checks skip view models that were never created.
        if (null != mShareViewModel)
            mShareViewModel.onDestroyView();
        if (null != mDeleteOrderViewModel)
            mDeleteOrderViewModel.onDestroyView();
    }
    /**
     * 销毁时必须调用,释放内存
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mShareViewModel)
            mShareViewModel.onDestroy();
        if (null != mDeleteOrderViewModel)
            mDeleteOrderViewModel.onDestroy();
    }

    @Override
    public void getCard(List<WorkCardBean> cardBeanList) {
        // Only the first card is passed to the edit screen, as the editBean extra. A null or empty
        // list opens nothing.
        if (cardBeanList != null && cardBeanList.size() > 0) {
            Intent intent = new Intent(mActivity, ReleaseOrEditActivity.class);
            intent.putExtra("editBean", cardBeanList.get(0));
            startActivity(intent);
        }
    }

    @Override
    public void getHirerOddList(OddSendListBean bean) {
        // A null bean becomes an empty page, so the checks below treat it the same as a page with
        // no results.
        List<OddSendBean> pageJobs = new ArrayList<OddSendBean>();
        if (bean != null) {
            pageJobs.addAll(bean.getList());
        }
        if(mSwipeRefresh.isRefreshing()){
            mSwipeRefresh.setRefreshing(false);
        }
        // The list's load state and loadingMore are cleared for every reply, so a later load-more
        // is accepted again.
        mMenuListview.setLoadState(false);
        loadingMore = false;
        // The first page replaces all rows. A later page appends, and an empty later page shows
        // the "no more" toast and steps the page back.
        if (pageIndex == 0) {
            jobList.clear();
        } else {
            if (pageJobs == null || pageJobs.size() == 0) {
                Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
            }
        }
        if (jobList != null && pageJobs != null) {
            jobList.addAll(pageJobs);
            mAdapter.notifyDataSetChanged();
        }
        if (pageJobs != null && pageJobs.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else {
            // Example: page 2 comes back empty. A toast appears, the rows are kept and pageIndex
            // drops to 1, so the next load-more retries page 2. An empty page 0 instead leaves the
            // list cleared and shows the empty view.
            if (pageIndex == 0) {
                ll_list_empty.setVisibility(View.VISIBLE);
            } else {
                pageIndex--;
            }
        }
    }
}
