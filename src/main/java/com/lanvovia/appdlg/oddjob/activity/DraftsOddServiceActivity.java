/*
 * Lists the current user's saved odd-service drafts from the ACache store "dlg_data", keyed by
 * "odd_service_keys" plus the cached user id. It reuses the odd-job drafts layout and view ids.
 * The adapter holds beanList by reference. initData empties and refills that list from the cache
 * on resume, pull-to-refresh and after a delete. A confirmed delete writes the remaining list back
 * under the same key. Choosing edit sends the draft, a drafts flag and its index to
 * ReleaseServiceActivity.
 */
package com.lanvovia.appdlg.oddjob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.common.cache.ACache;
import com.common.sys.ActivityNavigator;
import com.common.view.swipemenulistview.SwipeMenuListView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.oddjob.adapter.DraftsOddServiceAdapter;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.oddjob.model.ReleaseOddServiceBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DraftsOddServiceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeMenuListView listview;
    private SwipeRefreshLayout mSwipeRefresh;
    private DraftsOddServiceAdapter adapter;
    /**
     * Must stay the same instance for the adapter's lifetime, since the adapter was built around
     * it and is only notified of changes.
     */
    private ArrayList<ReleaseOddServiceBean> beanList=new ArrayList<>();
    private LinearLayout ll_list_empty;
    private AlertView alertView;
    private String user_service_job_key;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_drafts_odd_job);
        // For a cached user id "42" this gives "odd_service_keys42", which is separate from the
        // odd-job drafts key.
        user_service_job_key="odd_service_keys"+ACache.get(this).getAsString("my_user_id");
        initView();
    }

    private void initView(){
        getToolBarHelper().getToolbarTitle().setText("草稿箱");

        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_list_empty = (LinearLayout) findViewById(R.id.ll_list_empty);
        listview = (SwipeMenuListView) findViewById(R.id.listview);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        listview.setParentRefreshlayout(mSwipeRefresh);
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange_yellow));
        mSwipeRefresh.setOnRefreshListener(this);
        // Built over beanList itself, so refills done by initData show up after
        // notifyDataSetChanged.
        adapter = new DraftsOddServiceAdapter(this, beanList);
        adapter.setOnButtonListener(new DraftsOddServiceAdapter.onButtonListener() {
            @Override
            public void onDel(int position) {
                alertView = new AlertView(null, "确定删除该草稿吗？", null, null,
                        new String[]{"取消", "确定"},
                        mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int p) {
                        // Position 1 in the button array is the confirm choice; cancel does
                        // nothing.
                        if (p == 1) {
                            // Protects against a list that became shorter while the dialog was
                            // showing.
                            if(position < beanList.size()){
                                beanList.remove(position);
                                // Persists the full remaining list, replacing whatever was stored
                                // under the key before.
                                ACache.get(DraftsOddServiceActivity.this, "dlg_data").put(user_service_job_key,beanList);
                                ToastUtils.showLong(DraftsOddServiceActivity.this,"删除成功");
                                // Rereads the cache so the list and the empty placeholder reflect
                                // the stored result.
                                initData();
                            }
                        }
                    }
                });
                alertView.show();
            }

            @Override
            public void onModify(int position) {
                // Positions outside the list are silently ignored.
                if(position>=0&&position<beanList.size()){
                    Intent intent = new Intent();
                    intent.putExtra("editBean",(Serializable) beanList.get(position));
                    intent.putExtra("isFromDrafts",true);  //判断来自草稿箱
                    // The index matches a stored draft only while the stored order is unchanged.
                    intent.putExtra("position",position);
                    ActivityNavigator.navigator().navigateTo(ReleaseServiceActivity.class,intent);
                }
            }
        });
        listview.setAdapter(adapter);
    }




    /**
     * Clears the spinner, reloads beanList in place from the cache and switches the empty view on
     * when no drafts remain.
     */
    private void initData(){
        if(mSwipeRefresh.isRefreshing()){
            mSwipeRefresh.setRefreshing(false);
        }
        if(beanList!=null){
            beanList.clear();
            // A missing entry leaves beanList empty instead of failing.
            ArrayList<ReleaseOddServiceBean> user_odd_jobs = (ArrayList<ReleaseOddServiceBean>) ACache.get(this, "dlg_data").getAsObject(user_service_job_key);
            if( user_odd_jobs!= null) {
                beanList.addAll(user_odd_jobs);
            }
            adapter.notifyDataSetChanged();
            if(beanList.size()>0){
                ll_list_empty.setVisibility(View.GONE);
            }else{
                ll_list_empty.setVisibility(View.VISIBLE);
            }
        }
    }



    @Override
    public void onRefresh() {
        // The spinner is cleared again at once by initData, since loading finishes within this
        // call.
        mSwipeRefresh.setRefreshing(true);
        initData();
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.app_main_color;
    }

    @Override
    protected void onResume() {
        // Runs on each return to the screen, so changes stored by the service editor while it was
        // in front become visible.
        initData();
        super.onResume();
    }
}
