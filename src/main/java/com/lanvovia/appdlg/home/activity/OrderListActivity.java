/*
 * Hosts one OrderListFragment under a toolbar titled from the "title" extra. init passes all
 * intent extras to the fragment, adding "isFromOther" as true and putting "isform" again, then
 * puts the fragment on the back stack in frame_layout. When the intent has no extras, no fragment
 * is added and the frame stays empty. Both back paths finish the activity while the fragment stack
 * holds at most one entry.
 */
package com.lanvovia.appdlg.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.string.LogUtils;
import com.common.utils.DimensUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.fragment.OrderListFragment;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    private OrderListFragment orderListFragment;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_orderlist);
        initView();
        init();
    }

    private void init() {
        String isform = getIntent().getStringExtra("isform");
        LogUtils.i("isForm==orderListActivity" + isform);
        orderListFragment = new OrderListFragment();
        // MoreTypeActivity supplies postType, title and isform in these extras, and the fragment
        // receives them all.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            getToolBarHelper().getToolbarTitle().setText(title);
            bundle.putBoolean("isFromOther", true);
            bundle.putString("isform", isform);
            orderListFragment = new OrderListFragment();
            orderListFragment.setArguments(bundle);
            // Added under the tag "orderListFragment", and counted by stackFragmentNum in
            // onBackPressed.
            addFragmentToBackStack(R.id.frame_layout, orderListFragment, "orderListFragment");
        }
    }

    private void initView() {
        getToolBarHelper().getToolbarBack().setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getToolBarHelper().getToolbarBack().getLayoutParams();
        layoutParams.setMargins(DimensUtils.dip2px(mContext, 8), 0, 0, 0);
        getToolBarHelper().getToolbarBack().setLayoutParams(layoutParams);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        int numFragment = stackFragmentNum();
        // When only the fragment added in init is counted, back closes the activity directly
        // rather than going to the superclass.
        if (numFragment<=1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
