/*
 * Shows a paged, pull-to-refresh list of hirer orders (OddHirerBean) for the current user, with
 * share, delete and edit actions reachable both from the adapter's row buttons and from swipe-menu
 * items. onResume and onRefresh request page 0 through SearchEmployeesViewModel, loadMore requests
 * the next page, and each result arrives in getHirerOddList, which fills the job list the adapter
 * displays. Share, delete and edit requests go to view models created on first use; their
 * callbacks (onShareData, onDeleteOrderSuccess, getCard) open the share panel, trigger a delayed
 * refresh, or open the edit screen. The refresh spinner is stopped on a page result, on
 * requestError and on logInError.
 */
package com.lanvovia.appdlg.home.fragment;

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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.common.utils.DialogUtils;
import com.common.view.swipemenulistview.SwipeMenu;
import com.common.view.swipemenulistview.SwipeMenuItem;
import com.common.view.swipemenulistview.SwipeMenuListView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.oddjob.activity.OddOrderDetailsActivity;
import com.lanvovia.appdlg.oddjob.activity.ReleaseOrEditActivity;
import com.lanvovia.appdlg.oddjob.adapter.SearchEmployeesAdapter;
import com.lanvovia.data.common.model.ShareDataBean;
import com.lanvovia.data.home.model.WorkCardBean;
import com.lanvovia.data.oddjob.model.OddHirerBean;
import com.lanvovia.viewmodel.common.ShareViewModel;
import com.lanvovia.viewmodel.common.presenter.SharePresenter;
import com.lanvovia.viewmodel.home.WorkCardViewModel;
import com.lanvovia.viewmodel.home.presenter.WorkCardPresenter;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.oddjob.DeleteOrderViewModel;
import com.lanvovia.viewmodel.oddjob.SearchEmployeesViewModel;
import com.lanvovia.viewmodel.oddjob.presenter.DeleteOrderPresenter;
import com.lanvovia.viewmodel.oddjob.presenter.SearchEmployessPresenter;
import com.example.umengshare.UmengShareUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchEmployeesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        , SearchEmployessPresenter
        , SwipeMenuListView.OnLoadMoreListener
        , SharePresenter
        , DeleteOrderPresenter
        , WorkCardPresenter
        , View.OnClickListener {
    private SwipeMenuListView mMenuListview;
    /**
     * Filter selector passed to getStatus on every list request; only 0 maps to a role-dependent
     * status.
     */
    private int index = 0;
    private int userRole;
    /**
     * Zero-based page of the latest list request: reset to 0 on resume and refresh, raised by
     * loadMore, and stepped back by getHirerOddList when a later page comes back empty.
     */
    private int pageIndex;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout ll_list_empty;
    private SearchEmployeesAdapter mAdapter;

    private SearchEmployeesViewModel searchEmployeesViewModel;
    /**
     * The list instance handed to the adapter in initView; it is only cleared and appended to,
     * never reassigned, so the adapter's list and this field stay the same object.
     */
    private List<OddHirerBean> job = new ArrayList<>();

    /**
     * This view model and the two below are created on first use, so they can still be null at
     * teardown, hence the null checks in onDestroyView and onDestroy.
     */
    private ShareViewModel mShareViewModel;
    private DeleteOrderViewModel mDeleteOrderViewModel;

    private WorkCardViewModel workCardViewModel;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        String asString = mACache.getAsString("user_role");
        // A missing or empty cached role yields 0; the role later decides the status filter in
        // getStatus.
        userRole = TextUtils.isEmpty(asString) ? 0 : Integer.parseInt(asString);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_search_employees, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mMenuListview = (SwipeMenuListView) inflate.findViewById(R.id.menu_listview);
        mSwipeRefresh = (SwipeRefreshLayout) inflate.findViewById(R.id.swipe_refresh);
        mMenuListview.setParentRefreshlayout(mSwipeRefresh);
        mAdapter = new SearchEmployeesAdapter(mActivity, job);
        // Row-button callbacks; each creates its view model on first use with this fragment as the
        // result presenter, then sends the order id.
        mAdapter.setBtnClick(new SearchEmployeesAdapter.onBtnClick() {
            @Override
            public void share(OddHirerBean orderItemBean) {
                if (mShareViewModel == null) {
                    mShareViewModel = new ShareViewModel(mActivity, SearchEmployeesFragment.this);
                }
                mShareViewModel.getShareData(orderItemBean.id);
            }

            @Override
            public void del(OddHirerBean orderItemBean) {
                if (mDeleteOrderViewModel == null) {
                    mDeleteOrderViewModel = new DeleteOrderViewModel(mActivity, SearchEmployeesFragment.this, SearchEmployeesFragment.this);
                }
                mDeleteOrderViewModel.deleteHirerOrder(orderItemBean.id);
            }

            @Override
            public void edit(OddHirerBean orderItemBean) {

                // A loading dialog is shown before the card request; the card data comes back
                // through getCard.
                loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                if (workCardViewModel == null) {
                    workCardViewModel = new WorkCardViewModel(mActivity, SearchEmployeesFragment.this, SearchEmployeesFragment.this);
                }
                workCardViewModel.getCardData(orderItemBean.id);
            }
        });
        mMenuListview.setAdapter(mAdapter);
        // Actions are chosen by the item's id, not its position in the menu: addCHMenu assigns 0
        // to delete, 1 to edit and 2 to share, the same three paths the row buttons take.
        mMenuListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Guards against a swipe position that no longer exists after the list was cleared
                // or shrunk by a refresh.
                if (job == null || position >= job.size()) {
                    return false;
                }
                OddHirerBean orderItemBean = job.get(position);
                SwipeMenuItem menuItem = menu.getMenuItem(index);
                if (menuItem == null) return false;
                switch (menuItem.getId()) {
                    case 0:
                        if (mDeleteOrderViewModel == null) {
                            mDeleteOrderViewModel = new DeleteOrderViewModel(mActivity, SearchEmployeesFragment.this, SearchEmployeesFragment.this);
                        }
                        mDeleteOrderViewModel.deleteHirerOrder(orderItemBean.id);
                        break;
                    case 1:
                        loadingDiaLog = DialogUtils.showLoadingDialog(mContext);
                        if (workCardViewModel == null) {
                            workCardViewModel = new WorkCardViewModel(mActivity, SearchEmployeesFragment.this, SearchEmployeesFragment.this);
                        }
                        workCardViewModel.getCardData(orderItemBean.id);
                        break;
                    case 2:
                        if (mShareViewModel == null) {
                            mShareViewModel = new ShareViewModel(mActivity, SearchEmployeesFragment.this);
                        }
                        mShareViewModel.getShareData(orderItemBean.id);
                        break;
                }
                return false;
            }
        });

        mSwipeRefresh.setColorSchemeColors(Color.parseColor("#ffb353"));
        mSwipeRefresh.setOnRefreshListener(this);
        // Posted to the main-thread queue so the spinner is turned on after view setup finishes,
        // not during onCreateView.
        new Handler().post(new Runnable() {
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
        mMenuListview.setOnLoadMoreListener(this);
        mMenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the details screen only when the row has at least one status entry whose
                // inner list is non-empty; the first status entry and the order id are passed as
                // extras.
                if (job.get(position) != null
                        && job.get(position).orderStatusList != null && job.get(position).orderStatusList.size() > 0
                        && job.get(position).orderStatusList.get(0).list != null
                        && job.get(position).orderStatusList.get(0).list.size() > 0) {
                    Intent intent = new Intent(mContext, OddOrderDetailsActivity.class);
                    intent.putExtra("statusBean", job.get(position).orderStatusList.get(0));
                    intent.putExtra("jobId", job.get(position).id);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 0 and scrolls to the top, so the list is refetched after
        // returning from the details or edit screens.
        pageIndex = 0;
        if (searchEmployeesViewModel == null) {
            searchEmployeesViewModel = new SearchEmployeesViewModel(mContext, this, this);
        }
        searchEmployeesViewModel.getOddHirerList(getStatus(index), pageIndex);
        if (mMenuListview.getFirstVisiblePosition() >= 0) {
            mMenuListview.setSelection(0);
        }
        new Handler().post(new Runnable() {
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });
    }

    /**
     * Builds the full swipe menu in order share (id 2), edit (id 1), delete (id 0), all with the
     * width from delete_width; these ids are what onMenuItemClick switches on.
     */
    public void addCHMenu(SwipeMenu menu) {
        addShareAndBianji(menu);
        SwipeMenuItem editItem = new SwipeMenuItem(getActivity().getApplicationContext());
        editItem.setIcon(R.mipmap.edit);
        editItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        editItem.setId(1);
        editItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(editItem);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
        deleteItem.setIcon(R.mipmap.delete);
        deleteItem.setTitleColor(Color.WHITE);
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        deleteItem.setId(0);
        menu.addMenuItem(deleteItem);
    }

    /**
     * Adds only the share item (id 2), also used as the first step of addCHMenu.
     */
    public void addShareAndBianji(SwipeMenu menu) {

        SwipeMenuItem shareItem = new SwipeMenuItem(getActivity().getApplicationContext());
        shareItem.setIcon(R.mipmap.share);
        shareItem.setWidth(getResources().getDimensionPixelSize(R.dimen.delete_width));
        shareItem.setId(2);
        menu.addMenuItem(shareItem);
    }

    /**
     * For index 0, an enterprise or agent role gives "0" and any other role gives an empty string;
     * any other index also gives an empty string. Example: userRole equal to UserRole.agent's role
     * and index 0 returns "0".
     */
    public String getStatus(int index) {
        String status = "";
        switch (index) {
            case 0:
                if (userRole == UserRole.enterprise.getRole() || userRole == UserRole.agent.getRole()) {
                    status = "0";
                } else {
                    status = "";
                }

                break;
        }
        return status;
    }

    @Override
    public void requestError(String s) {
        // Stops the spinner so a failed request does not leave it running indefinitely.
        super.requestError(s);
        if (mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);
    }

    /**
     * Restarts paging at page 0; relies on onResume having already created
     * searchEmployeesViewModel.
     */
    @Override
    public void onRefresh() {
        mSwipeRefresh.setRefreshing(true);
        pageIndex = 0;
        // The previous request's view model gets onDestroy before the new request is issued, the
        // same order loadMore uses.
        searchEmployeesViewModel.onDestroy();
        // Clears the list view's load-more state so paging can start again from the first page.
        mMenuListview.setLoadState(false);
        searchEmployeesViewModel.getOddHirerList(getStatus(index), pageIndex);
    }


    @Override
    public void logInError() {
        super.logInError();
        // Same spinner cleanup as requestError, for the login-failure path.
        if (mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);
    }


    /**
     * Callback for one page of results: `pageJobs` is the new page and `this.job` is the list the
     * adapter shows.
     */
    @Override
    public void getHirerOddList(List<OddHirerBean> pageJobs) {
        if (mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);

        // The list's loading flag is cleared after every response, whether or not rows arrived.
        mMenuListview.setLoadState(false);

        // Page 0 replaces the list, later pages append. An empty later page shows a toast, keeps
        // what is already loaded and steps the counter back.
        if (pageIndex == 0) {
            this.job.clear();
        } else if (pageJobs == null || pageJobs.size() == 0) {
            Toast.makeText(mContext, "无更多内容", Toast.LENGTH_SHORT).show();
        }
        // A null page adds nothing; the adapter is refreshed only when rows were appended.
        if (this.job != null && pageJobs != null) {
            this.job.addAll(pageJobs);
            mAdapter.notifyDataSetChanged();
        }

        // Trace: pageIndex 2 with an empty page shows the toast, keeps the loaded rows and sets
        // pageIndex back to 1, so the next loadMore asks for page 2 again. pageIndex 0 with an
        // empty or null page leaves the cleared list and shows the empty placeholder.
        if (pageJobs != null && pageJobs.size() > 0) {
            ll_list_empty.setVisibility(View.GONE);
        } else if (pageIndex == 0) {
            ll_list_empty.setVisibility(View.VISIBLE);
        } else {
            pageIndex = pageIndex - 1;
        }
    }

    @Override
    public void loadMore() {
        // The page is raised before the request; getHirerOddList undoes the step if that page
        // turns out empty.
        pageIndex = pageIndex + 1;
        // Turns off the pull-to-refresh spinner, since this request extends the list rather than
        // reloading it.
        mSwipeRefresh.setRefreshing(false);
        searchEmployeesViewModel.onDestroy();
        searchEmployeesViewModel.getOddHirerList(getStatus(index), pageIndex);
    }

    @Override
    public void onShareData(ShareDataBean shareDataBean) {
        // A null bean is ignored; otherwise title, description, details URL and logo feed the
        // share action and the share panel is opened.
        if (shareDataBean != null) {
            UmengShareUtil.Builder(mActivity).initListener().
                    initShareAction(shareDataBean.getTaskTitle(),
                            shareDataBean.getTaskDescription(),
                            shareDataBean.getDetailsUrl(),
                            shareDataBean.getUserLogo()
                    ).open();

        }
    }

    @Override
    public void onDeleteOrderSuccess(boolean s) {
        // A false result does nothing. On success a toast appears, the spinner is shown at once,
        // and the full page-0 reload runs 1000 ms later.
        if (s) {
            Toast.makeText(mContext, "删除成功,正在刷新.", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    onRefresh();
                }
            }, 1000);
            new Handler().post(new Runnable() {
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the three lazily created view models' view-bound state; the list view model is
        // not included here.
        super.onDestroyView();
        if (mShareViewModel != null) {
            mShareViewModel.onDestroyView();
        }
        if (mDeleteOrderViewModel != null) {
            mDeleteOrderViewModel.onDestroyView();
        }
        if (workCardViewModel != null) {
            workCardViewModel.onDestroyView();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list view model is created in onResume, so it is released here without the null
        // check the lazily created ones need.
        searchEmployeesViewModel.onDestroy();
        if (mShareViewModel != null) {
            mShareViewModel.onDestroy();
        }
        if (mDeleteOrderViewModel != null) {
            mDeleteOrderViewModel.onDestroy();
        }
        if (workCardViewModel != null) {
            workCardViewModel.onDestroy();
        }
    }

    @Override
    public void getCard(List<WorkCardBean> data) {
        // Opens the release-or-edit screen with the first card as "editBean"; a null or empty
        // result opens nothing.
        if (data != null && data.size() > 0) {
            Intent intent = new Intent(mActivity, ReleaseOrEditActivity.class);
            intent.putExtra("editBean", data.get(0));
            startActivity(intent);
        }
    }

}
