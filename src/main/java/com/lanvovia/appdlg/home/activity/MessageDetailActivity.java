/*
 * Lists the messages of one job task, given by the jobTaskId extra, with pull-to-refresh and
 * load-more, asking MessageDetailViewModel for 10 per page. The activity is its own presenter, so
 * pages arrive in getMessageDetail and failures in requestError or logInError. pageIndex is state
 * shared by all of these: refresh sets it to 1, load-more raises it before the request, and page 1
 * replaces the list while later pages append. Tapping a message that has a business number opens a
 * hirer or employee detail screen, chosen from the cached user role and from whether the task's
 * user id matches the cached own id.
 */
package com.lanvovia.appdlg.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.adapter.MessageDetailAdapter;
import com.lanvovia.appdlg.oddjob.activity.EmployeeOddDetailsActivity;
import com.lanvovia.appdlg.oddjob.activity.HirerOddDetailsActivity;
import com.lanvovia.data.news.model.MessageDetailBean;
import com.lanvovia.viewmodel.key.UserRole;
import com.lanvovia.viewmodel.news.MessageDetailViewModel;
import com.lanvovia.viewmodel.news.presenter.MessageDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends BaseActivity implements MessageDetailPresenter, SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener {
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private String jobTaskId;
    private String jobTaskUserId;
    private MessageDetailAdapter mMessageDetailAdapter;
    /**
     * Pages start at 1, and page 1 is the one that clears the list before adding.
     */
    private int pageIndex = 1;
    private MessageDetailViewModel messageDetailViewModel;
    private List<MessageDetailBean> messageDetailBeen = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_message_detail);
        initView();
        // autoRefresh only shows the spinner, because setting the refreshing state in code does
        // not call onRefresh; bindData sends the first request.
        autoRefresh();
        bindData();
    }

    private void initView() {
        jobTaskId = getIntent().getStringExtra("jobTaskId");
        jobTaskUserId = getIntent().getStringExtra("jobTaskUserId");

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.system_news_swipe_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.system_news_recy_list);
        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMessageDetailAdapter = new MessageDetailAdapter(mContext, mRecyclerView, messageDetailBeen, R.layout.item_message_detail);
        mRecyclerView.setAdapter(mMessageDetailAdapter);
        mMessageDetailAdapter.setOnLoadMoreListener(this);
        mSwipeRefresh.setOnRefreshListener(this);
        mMessageDetailAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // A missing cached role counts as 0; a cached value that is not a number makes
                // Integer.parseInt throw NumberFormatException.
                int user_role;
                String userRole = mACache.getAsString("user_role");
                if (TextUtils.isEmpty(userRole)) {
                    user_role = 0;
                } else {
                    user_role = Integer.parseInt(userRole);
                }
                // A message with no business number opens nothing.
                if (TextUtils.isEmpty(messageDetailBeen.get(i).getBusinessNum())) {
                    return;
                }
                if (!TextUtils.isEmpty(jobTaskUserId)) {
                    //当用户是中介/企业时
                    if (user_role == UserRole.agent.getRole() || user_role == UserRole.enterprise.getRole()) {
                        Intent intent = new Intent();
                        intent.putExtra("businessNumber", messageDetailBeen.get(i).getBusinessNum());
                        ActivityNavigator.navigator().navigateTo(HirerOddDetailsActivity.class, intent, 1);
                        return;
                    }
                    // The task owner gets the hirer view, opened with request code 1; anyone else
                    // gets the employee view, which receives the number through a Bundle.
                    if (jobTaskUserId.equals(mACache.getAsString("my_user_id"))) {
                        Intent intent = new Intent();
                        intent.putExtra("businessNumber", messageDetailBeen.get(i).getBusinessNum());
                        ActivityNavigator.navigator().navigateTo(HirerOddDetailsActivity.class, intent, 1);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("businessNumber", messageDetailBeen.get(i).getBusinessNum());
                        ActivityNavigator.navigator().navigateTo(EmployeeOddDetailsActivity.class, bundle);
                    }
                } else {
                    // Without a task user id, only agents and enterprises navigate; other roles
                    // get no response to the tap.
                    if (user_role == UserRole.agent.getRole() || user_role == UserRole.enterprise.getRole()) {
                        //当用户是中介/企业时
                        Intent intent = new Intent();
                        intent.putExtra("businessNumber", messageDetailBeen.get(i).getBusinessNum());
                        ActivityNavigator.navigator().navigateTo(HirerOddDetailsActivity.class, intent, 1);
                    }
                }
            }
        });
    }

    private void bindData() {
        // The view model is created once and reused by every refresh and load-more call.
        if (messageDetailViewModel == null) {
            messageDetailViewModel = new MessageDetailViewModel(mContext, this, this);
        }
        messageDetailViewModel.getMessageDetail(jobTaskId, 10, pageIndex);
    }

    @Override
    public void requestError(String msg) {
        super.requestError(msg);
        // A failed load-more rolls back the page it advanced to and ends the load-more state.
        if (pageIndex > 1) {
            pageIndex--;
        }
        mMessageDetailAdapter.completeLoadMore();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void logInError() {
        // This only stops the spinner; pageIndex and the adapter's load-more state are left as
        // they are.
        super.logInError();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageDetailViewModel != null) {
            messageDetailViewModel.onDestroy();
        }
    }

    private void autoRefresh() {
        if (mSwipeRefresh != null) {
            // Posting defers the call until the layout is attached, so the spinner actually
            // appears on first show.
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void getMessageDetail(List<MessageDetailBean> bean) {
        // The spinner is stopped and load-more is ended before any checks, so both states reset
        // even when the page is empty.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        mMessageDetailAdapter.completeLoadMore();
        if (bean == null || bean.size() == 0) {
            Toast.makeText(mContext, "暂无更多消息", Toast.LENGTH_SHORT).show();
        }
        // pageIndex starts at 1 and is lowered only while above 1, so it is never 0 here; a null
        // or empty page therefore always returns and leaves the shown items untouched.
        if (bean == null || (bean.size() == 0 && pageIndex != 0)) {
            return;
        }
        // The toolbar title comes from the first message of the page, which is non-empty because
        // of the return above.
        getToolBarHelper().getToolbarTitle().setText(bean.get(0).getTitle());
        // Example: refresh sets pageIndex to 1, so the list is cleared and refilled; a load-more
        // then sets it to 2, and those 10 items are appended.
        if (pageIndex == 1) {
            messageDetailBeen.clear();
        }
        messageDetailBeen.addAll(bean);
        mMessageDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        bindData();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, so requestError can lower it again if the load
        // fails.
        pageIndex++;
        bindData();
    }
}
