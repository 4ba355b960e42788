/*
 * Shows a list of finished odd-job entries under a header with a five-tab strip, filling the list
 * with placeholder Objects rather than loaded data. onCreate calls initView, which fills the list,
 * attaches the adapter and adds the header. initView then builds the tabs and sizes each one
 * through getTabView, which reads the tab's view by reflection. onLoadMore appends more
 * placeholders to the same list after a delay and then tells the adapter the load has finished.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.view.loadmore.BaseOnClickLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.oddjob.adapter.AllCompleteOddDetailsAdapter;
import com.lanvovia.appdlg.view.MyTabLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 全部完成零工
 */

public class AllCompleteOddDetailsActivity extends BaseActivity implements BaseOnClickLoadMoreHeaderAdapter.OnLoadMoreListener{

    private RecyclerView mRecyList;
    private SwipeRefreshLayout swipeRefresh;
    private AllCompleteOddDetailsAdapter mAllCompleteOddDetailsAdapter;
    /**
     * Shared with the adapter and grown by onLoadMore, which notifies the adapter after each
     * append.
     */
    private List<Object> list;
    private MyTabLayout mTabLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_all_complete_odd_details, ToolBarType.NO);
        initView();
    }

    private void initView() {
        mRecyList = findViewById(R.id.recy_list);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        mRecyList.setLayoutManager(new LinearLayoutManager(mContext));
        swipeRefresh.setColorSchemeResources(R.color.orange_yellow);
        swipeRefresh.setEnabled(false);

        list = new ArrayList<>();
        // i runs from 0 to 10 inclusive, so this adds 11 placeholder rows.
        for (int i = 0; i <= 10; i++) {
            list.add(new Object());
        }
        mAllCompleteOddDetailsAdapter = new AllCompleteOddDetailsAdapter(mContext,mRecyList,list,R.layout.item_all_completeevaluation);
        mRecyList.setAdapter(mAllCompleteOddDetailsAdapter);

        View headView = View.inflate(mContext, R.layout.item_all_complete_odd_head, null);
        mAllCompleteOddDetailsAdapter.addHeadView(headView);
        // The tab strip is part of the header, so it can only be looked up after the header has
        // been inflated.
        mTabLayout = headView.findViewById(R.id.tablayout_employment);

        // Running from 0 to 4 inclusive adds five tabs. The sizing loop below uses i < 5, so the
        // two bounds must stay equal, or getTabAt returns null for a missing index.
        for (int i = 0; i <=4; i++) {
            TabLayout.Tab tab = mTabLayout.newTab().setCustomView(createTabView());
            mTabLayout.addTab(tab);
        }

        for (int i = 0; i < 5; i++) {
            View tabView=getTabView(i);
            tabView.setPadding(0,0,0,0);
            // Each tab gets an equal share of the screen width by integer division, for example
            // 1080 / 5 = 216 px. On a 1082 px screen the 2 leftover pixels go unused.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / 5, ViewGroup.LayoutParams.MATCH_PARENT);
            tabView.setLayoutParams(lp);
            tabView.invalidate();
        }

        mAllCompleteOddDetailsAdapter.setOnLoadMoreListener(this);
    }

    /**
     * Returns the tab's internal view, or null if reading the field is not allowed; a missing
     * mView field throws NullPointerException.
     */
    public View getTabView(int i) {
        View view = null;
        TabLayout.Tab tab = mTabLayout.getTabAt(i);
        //利用反射拿出TabView的实体
        Field field = null;
        try {
            field = TabLayout.Tab.class.getDeclaredField("mView");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // setAccessible lets the field be read even if it is not public. The lookup above depends
        // on the field name mView in the support library's Tab class.
        field.setAccessible(true);
        try {
            view = (View) field.get(tab);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return view;
    }

    private View createTabView() {
        return LayoutInflater.from(mContext).inflate(R.layout.item_all_complete_head, null);
    }


    @Override
    public void onLoadMore() {
        // The Handler binds to the Looper of the calling thread, so the runnable runs on that
        // thread after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Appends another 11 placeholders, the same count as the first page.
                for (int i = 0; i <= 10; i++) {
                    list.add(new Object());
                }
                mAllCompleteOddDetailsAdapter.notifyDataSetChanged();
                mAllCompleteOddDetailsAdapter.completeLoadMore();
                mAllCompleteOddDetailsAdapter.setLoading(false);
            }
        }, 3000);
    }
}
