/*
 * Shows the current user's messages in a RecyclerView, with pull-to-refresh and load-more. The
 * shared field pageIndex drives paging: refresh sets it to 0, load-more increments it, and a
 * failed request steps it back. Every fetch goes through bindData to
 * UserNewsViewModel.getUserNews. Results arrive in the getUserNews callback, which replaces the
 * list for page 0 or appends otherwise, sets each item's showDate flag and notifies the adapter.
 * Tapping an item opens NewsInfoActivity with that message's fields.
 */
package com.lanvovia.appdlg.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.user.adapter.SystemNewsListAdapter;
import com.lanvovia.data.user.model.UserNewsBean;
import com.lanvovia.viewmodel.user.UserNewsViewModel;
import com.lanvovia.viewmodel.user.presenter.UserNewsPresenter;

import java.util.ArrayList;
import java.util.List;

public class SystemNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseLoadMoreHeaderAdapter.OnLoadMoreListener, UserNewsPresenter {

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    /**
     * Zero-based page requested from the view model; page 0 replaces the list and higher pages
     * append to it.
     */
    private int pageIndex = 0;
    /**
     * getUserNews changes this list and then calls notifyDataSetChanged; item clicks read from it
     * by position.
     */
    private List<UserNewsBean> beans = new ArrayList<>();
    private SystemNewsListAdapter mSystemNewsListAdapter;
    private UserNewsViewModel mUserNewsViewModel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_system_news);
        initView();
        initData();
        initListener();
        // Requests page 0 right away; autoRefresh only shows the spinner and does not call
        // onRefresh itself.
        bindData();
    }

    private void initListener() {
        mSwipeRefresh.setOnRefreshListener(this);
        // Has to run after initView, which creates the adapter.
        mSystemNewsListAdapter.setOnLoadMoreListener(this);
        //自动刷新
        autoRefresh();
    }

    private void initData() {
        getToolBarHelper().setToolbarTitle("消息");
    }

    private void initView() {
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.system_news_swipe_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.system_news_recy_list);

        //设置适配器
        mSystemNewsListAdapter = new SystemNewsListAdapter(this, mRecyclerView, beans, R.layout.item_system_news_list);

        mRecyclerView.setAdapter(mSystemNewsListAdapter);

        mSwipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        //设置布局的样式
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSystemNewsListAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Title, content, creation time and message id of the tapped item are passed to
                // NewsInfoActivity under these keys.
                Bundle bundle = new Bundle();
                bundle.putString("title",beans.get(position).getTitle());
                bundle.putString("content",beans.get(position).getContent());
                bundle.putString("createTime", beans.get(position).getCreateTime());
                bundle.putString("id",beans.get(position).getMessageId());
                ActivityNavigator.navigator().navigateTo(NewsInfoActivity.class,bundle);
            }
        });


    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        bindData();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        bindData();
    }

    private void bindData() {
        // The model is created on the first call only. On later calls onDestroy runs on the
        // existing model first, and the same instance then makes the next request.
        if (mUserNewsViewModel==null){
            mUserNewsViewModel = new UserNewsViewModel(mContext,this,this);
        }else mUserNewsViewModel.onDestroy();

        // The cached user id and pageIndex are the only arguments that change between calls.
        mUserNewsViewModel.getUserNews(mACache.getAsString("my_user_id"), 1, null, 10,pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUserNewsViewModel!=null){
            mUserNewsViewModel.onDestroy();
        }
    }

    private void autoRefresh() {
        if (mSwipeRefresh != null) {
            // Posted so that setRefreshing runs once the layout has been attached.
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void requestError(String error) {
        super.requestError(error);
        // Stops the load-more indicator and the refresh spinner, so neither stays visible after a
        // failure.
        mSystemNewsListAdapter.completeLoadMore();
        // A failed load-more steps pageIndex back, so the failed page is asked for again.
        if (pageIndex > 0) {
            pageIndex--;
        }
        if (mSwipeRefresh.isRefreshing()){
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void logInError() {
        // Unlike requestError, pageIndex is not stepped back here.
        super.logInError();
        mSystemNewsListAdapter.completeLoadMore();
        if (mSwipeRefresh.isRefreshing()){
            mSwipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void getUserNews(List<UserNewsBean> userNewsDateBean) {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        //加载更多时提示
        mSystemNewsListAdapter.completeLoadMore();
        // The toast shows for a null or empty result on any page.
        if (userNewsDateBean == null || userNewsDateBean.size() == 0) {
            Toast.makeText(mContext, "暂无消息", Toast.LENGTH_SHORT).show();
        }
        // A null result, or an empty page after page 0, leaves the list unchanged. An empty page 0
        // continues and clears the list.
        if (userNewsDateBean == null || (userNewsDateBean.size() == 0 && pageIndex != 0)) {
            return;
        }
        if (pageIndex == 0) {
            beans.clear();
        }
        beans.addAll(userNewsDateBean);
        //设置时间显示
        for (int i = 0; i < beans.size(); i++) {
            if (i == 0) {
                beans.get(0).setShowDate("0");
            } else if (i < beans.size()) {
                if (DateUtils.getDatedian_yyyy_MM_dd("" + beans.get(i).getCreateTime()).equals(DateUtils.getDatedian_yyyy_MM_dd("" + beans.get(i - 1).getCreateTime()))) {
                    if (DateUtils.getDatedian_yyyy_MM_dd("" + beans.get(i).getCreateTime()).equals(DateUtils.getDatedian_yyyy_MM_dd("" + System.currentTimeMillis()))) {
                        beans.get(i).setShowDate("0");
                    } else {
                        beans.get(i).setShowDate("1");
                    }
                } else {
                    beans.get(i).setShowDate("0");
                }
            }
        }
        mSystemNewsListAdapter.notifyDataSetChanged();
    }
}
