/*
 * A vertical block that inflates a list and an empty-state text into itself and fills the list
 * through OddServiceAdapter. setOddServiceData gives the list to the adapter and switches which of
 * the two views is visible. Item taps go straight to the adapter's listener.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.adapter.OddServiceAdapter;
import com.lanvovia.data.oddjob.model.OrderDispatchBean;

import java.util.List;

/**
 * 个人主页的"卖技能": 列出此人发布的服务, 点击一项交给 setOddServiceItemClick 的监听.
 * An empty or null list shows the empty hint instead of the rows.
 */
public class OddServiceView extends LinearLayout {
    private RecyclerView mRecyListView;
    private TextView mTvEmpty;
    private OddServiceAdapter mOddServiceAdapter;

    public OddServiceView(Context context) {
        // The one- and two-argument constructors chain down to the three-argument one, so init
        // runs once whichever constructor is used.
        this(context, null);
    }

    public OddServiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OddServiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout, so
        // the returned view is this view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_odd_service_view, this);
        mRecyListView = (RecyclerView) view.findViewById(R.id.recy_list_view);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        // The list lives inside the page's scroll view, so it does not scroll on its own.
        mRecyListView.setNestedScrollingEnabled(false);
        mRecyListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mOddServiceAdapter = new OddServiceAdapter();
        mRecyListView.setAdapter(mOddServiceAdapter);
    }

    public void setOddServiceData(List<OrderDispatchBean> beanList) {
        // The list goes to the adapter before the visibility check, null and empty lists included.
        mOddServiceAdapter.setBeanList(beanList);
        if (beanList != null && beanList.size() > 0) {
            mRecyListView.setVisibility(VISIBLE);
            mTvEmpty.setVisibility(GONE);
        } else {
            mRecyListView.setVisibility(GONE);
            mTvEmpty.setVisibility(VISIBLE);
        }
    }

    public void setOddServiceItemClick(OddServiceAdapter.onOddServiceItemClick itemClick) {
        // Can be called before or after setOddServiceData, since the adapter exists from
        // construction.
        mOddServiceAdapter.setOddServiceItemClick(itemClick);
    }
}
