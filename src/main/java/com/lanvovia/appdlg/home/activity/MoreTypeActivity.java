/*
 * Shows the job categories passed in the intent as a three-column grid and opens OrderListActivity
 * for the tapped category. onCreate calls initView before init because init attaches the layout
 * manager and adapter to mRecyTypeList, which initView looks up. The click handler and the adapter
 * read the same list, so a tapped position always maps to the category drawn there.
 */
package com.lanvovia.appdlg.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.sys.ActivityNavigator;
import com.common.utils.DimensUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.adapter.OrderTypeAdapter;
import com.lanvovia.data.common.model.SysJobcatgoryBean;

import java.util.List;

/**
 * 更多分类
 */
public class MoreTypeActivity extends BaseActivity implements View.OnClickListener {
    private OrderTypeAdapter mOrderTypeAdapter;
    private RecyclerView mRecyTypeList;
    /**
     * Shared by the adapter and the click handler; after the leading "全部" entry is removed,
     * positions in both refer to the same items.
     */
    private List<SysJobcatgoryBean.PagelistBean> mDictionaryBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_moretype);
        initView();
        init();
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDictionaryBean = (List<SysJobcatgoryBean.PagelistBean>) bundle.getSerializable("dictionaryBean");
            // Removes only a leading "全部" entry, so the grid lists real categories. For example,
            // [全部, A, B] becomes [A, B] and [A, B] is left unchanged. The null and size checks
            // keep an empty or missing list from reaching get(0).
            if (mDictionaryBean != null && mDictionaryBean.size() > 0 && mDictionaryBean.get(0).getCname().equals("全部")){
                mDictionaryBean.remove(0);
            }
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
            mOrderTypeAdapter = new OrderTypeAdapter(mContext, mRecyTypeList, mDictionaryBean,
                    R.layout.item_order_type);
            mOrderTypeAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Bundle bundle = new Bundle();
                    // OrderListActivity uses "title" as its toolbar title and forwards "isform" to
                    // its fragment.
                    bundle.putSerializable("postType", mDictionaryBean.get(position).getCcode());
                    bundle.putSerializable("title", mDictionaryBean.get(position).getCname());
                    bundle.putString("isform", "feilei");
                    ActivityNavigator.navigator().navigateTo(OrderListActivity.class, bundle);
                }
            });
            mRecyTypeList.setLayoutManager(mGridLayoutManager);
            mRecyTypeList.setAdapter(mOrderTypeAdapter);
            mOrderTypeAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        //设置Toolbar标题
        getToolBarHelper().getToolbarTitle().setText("全部");
        //设置返回按钮
        getToolBarHelper().getToolbarBack().setImageResource(R.mipmap.close_activity);
        getToolBarHelper().getToolbarBack().setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getToolBarHelper().getToolbarBack().getLayoutParams();
        // The 8 dp left margin is converted to pixels for the current screen density.
        layoutParams.setMargins(DimensUtils.dip2px(mContext,8),0,0,0);
        getToolBarHelper().getToolbarBack().setLayoutParams(layoutParams);
        mRecyTypeList = (RecyclerView) findViewById(R.id.recy_type_list);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        int numFragment = stackFragmentNum();
        // When at most one fragment is counted, the activity finishes; otherwise the superclass
        // handles back.
        if (numFragment<=1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
