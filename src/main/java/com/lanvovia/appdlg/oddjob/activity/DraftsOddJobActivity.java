/*
 * Lists the current user's saved odd-job drafts, read from the ACache store named "dlg_data" under
 * a key made of "odd_job_keys" plus the cached user id. The adapter is given beanList once.
 * initData clears and refills that same list on every resume, pull-to-refresh and delete, so the
 * adapter never needs a new list. Deleting asks for confirmation, removes the item, writes the
 * shortened list back under the same key and reloads. Editing sends the chosen draft, a drafts
 * flag and its index to ReleaseOrEditActivity.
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
import com.lanvovia.appdlg.oddjob.adapter.DraftsOddJobAdapter;
import com.lanvovia.appdlg.user.view.AlertView;
import com.lanvovia.appdlg.user.view.OnItemClickListener;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.oddjob.model.ReleaseOddJobBean;

import java.io.Serializable;
import java.util.ArrayList;

public class DraftsOddJobActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeMenuListView listview;
    private SwipeRefreshLayout mSwipeRefresh;
    private DraftsOddJobAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be refilled in place and never reassigned.
     */
    private ArrayList<ReleaseOddJobBean> beanList=new ArrayList<>();
    private LinearLayout ll_list_empty;
    private AlertView alertView;
    private String user_odd_job_key;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_drafts_odd_job);
        // The key is per user: for a cached user id "42" it becomes "odd_job_keys42". The id comes
        // from the default ACache, while the drafts themselves live in the "dlg_data" store.
        user_odd_job_key="odd_job_keys"+ACache.get(this).getAsString("my_user_id");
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
        // The adapter reads beanList directly, which is why initData only calls
        // notifyDataSetChanged after changing its contents.
        adapter = new DraftsOddJobAdapter(this, beanList);
        adapter.setOnButtonListener(new DraftsOddJobAdapter.onButtonListener() {
            @Override
            public void onDel(int position) {
                alertView = new AlertView(null, "确定删除该草稿吗？", null, null,
                        new String[]{"取消", "确定"},
                        mContext, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int p) {
                        // Button index 1 is the confirm entry of the two-button array; index 0
                        // cancels and leaves everything unchanged.
                        if (p == 1) {
                            // Skips the removal if the list has shrunk since the dialog opened,
                            // when position would be out of range.
                            if(position < beanList.size()){
                                beanList.remove(position);
                                // Overwrites the whole stored list under the user's key, so the
                                // cache ends up holding exactly the remaining drafts.
                                ACache.get(DraftsOddJobActivity.this, "dlg_data").put(user_odd_job_key,beanList);
                                ToastUtils.showLong(DraftsOddJobActivity.this,"删除成功");
                                // Reloads from the cache so the screen matches what was just
                                // stored.
                                initData();
                            }
                        }
                    }
                });
                alertView.show();
            }

            @Override
            public void onModify(int position) {
                // Ignores positions outside the current list.
                if(position>=0&&position<beanList.size()){
                    Intent intent = new Intent();
                    intent.putExtra("editBean",(Serializable) beanList.get(position));
                    intent.putExtra("isFromDrafts",true);  //判断来自草稿箱
                    // The index only points at the right draft while the stored list keeps its
                    // order.
                    intent.putExtra("position",position);
                    ActivityNavigator.navigator().navigateTo(ReleaseOrEditActivity.class,intent);
                }
            }
        });
        listview.setAdapter(adapter);
    }




    /**
     * Stops any refresh spinner, swaps the list contents for the stored drafts and then shows or
     * hides the empty placeholder to match.
     */
    private void initData(){
        if(mSwipeRefresh.isRefreshing()){
            mSwipeRefresh.setRefreshing(false);
        }
        if(beanList!=null){
            beanList.clear();
            // When nothing is stored under the key, the list stays empty and the placeholder
            // appears.
            ArrayList<ReleaseOddJobBean> user_odd_jobs = (ArrayList<ReleaseOddJobBean>) ACache.get(this, "dlg_data").getAsObject(user_odd_job_key);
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
        // initData turns the spinner off again straight away, because the cache read happens on
        // this thread with no callback.
        mSwipeRefresh.setRefreshing(true);
        initData();
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.app_main_color;
    }

    @Override
    protected void onResume() {
        // Reloading on each resume makes drafts written or changed in the cache while another
        // screen was in front appear on return.
        initData();
        super.onResume();
    }
}
