/*
 * Shows the employer's orders that are still being handled, as one unpaged list. Each resume drops
 * the previous request and fetches again. getHirerDesk then replaces the contents of the shared
 * mOrders and toggles the empty view. A row tap opens that order's hirer-side details, and the
 * back-to-map button tells whichever of four parent fragment types hosts it to switch back to its
 * map.
 */
package com.lanvovia.appdlg.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.oddjob.activity.HirerOddJobDetailsActivity;
import com.lanvovia.data.home.model.OddMarketDoingBean;
import com.lanvovia.viewmodel.home.OddMarketDeskViewModel;
import com.lanvovia.viewmodel.home.presenter.OddMarketDeskPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：雇主工作台, 我发的零工中所有在处理中的订单, 点击看订单详情, "地图"回到所在tab的地图
 */
public class HierDeskFragment extends BaseFragment implements View.OnClickListener, OddMarketDeskPresenter {

    private TextView mTvBackMap;
    private RecyclerView mRecyList;
    private LinearLayout ll_list_empty;
    private DeskAdapter mAdapter;
    /**
     * Shared by reference with DeskAdapter, so it is only cleared and refilled, never replaced.
     */
    private List<OddMarketDoingBean> mOrders = new ArrayList<>();
    private OddMarketDeskViewModel mDeskViewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_hier_desk, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        mTvBackMap = (TextView) inflate.findViewById(R.id.tv_back_map);
        mRecyList = (RecyclerView) inflate.findViewById(R.id.recy_list);
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mTvBackMap.setOnClickListener(this);
        mRecyList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new DeskAdapter(mContext, mRecyList, mOrders, R.layout.item_desk_order);
        mRecyList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("orderid", mOrders.get(position).getId());
                ActivityNavigator.navigator().navigateTo(HirerOddJobDetailsActivity.class, intent);
            }
        });
        mDeskViewModel = new OddMarketDeskViewModel(mContext, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dropping the pending request first means a response from an earlier resume cannot
        // overwrite this one's.
        mDeskViewModel.onDestroy();
        mDeskViewModel.getOddMarketData();
    }

    @Override
    public void getHirerDesk(List<OddMarketDoingBean> dataBeen) {
        // A response that arrives after the view is destroyed is ignored.
        if (getView() == null) {
            return;
        }
        // Each response fully replaces the list; a null response empties it and shows the empty
        // view.
        mOrders.clear();
        if (dataBeen != null) {
            mOrders.addAll(dataBeen);
        }
        mAdapter.notifyDataSetChanged();
        ll_list_empty.setVisibility(mOrders.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only the four listed parent types are handled; under any other parent the button does
        // nothing.
        if (v.getId() == R.id.tv_back_map) {
            // 回到宿主tab的地图
            if (getParentFragment() instanceof HireFragment) {
                ((HireFragment) getParentFragment()).checkHireDesk(false);
            } else if (getParentFragment() instanceof OddMarketFragment) {
                ((OddMarketFragment) getParentFragment()).checkHireDesk(false);
            } else if (getParentFragment() instanceof OddMarketShareFragment) {
                ((OddMarketShareFragment) getParentFragment()).checkHireDesk(false);
            } else if (getParentFragment() instanceof OddMarketHireFragment) {
                ((OddMarketHireFragment) getParentFragment()).checkHireDesk(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDeskViewModel.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model is created in onCreateView, so it can still be null if the view was never
        // built.
        if (mDeskViewModel != null) {
            mDeskViewModel.onDestroy();
        }
    }

    /**
     * 在处理中的订单: 零工名称, 状态, 雇员, 日期, 地址和报酬
     */
    private static class DeskAdapter extends BaseLoadMoreHeaderAdapter<OddMarketDoingBean> {

        DeskAdapter(Context context, RecyclerView recyclerView, List<OddMarketDoingBean> datas, int layoutId) {
            super(context, recyclerView, datas, layoutId);
        }

        @Override
        public void convert(Context context, RecyclerView.ViewHolder holder, int position, OddMarketDoingBean bean) {
            if (holder instanceof BaseViewHolder) {
                BaseViewHolder viewHolder = (BaseViewHolder) holder;
                viewHolder.setText(R.id.tv_title, bean.getTask_title());
                viewHolder.setText(R.id.tv_status, bean.getStatus_text());
                // A null employee name leaves just the label.
                viewHolder.setText(R.id.tv_name, "雇员: " + (bean.getEmployee_name() == null ? "" : bean.getEmployee_name()));
                viewHolder.setText(R.id.tv_time, bean.getStart_date() + " ~ " + bean.getEnd_date());
                viewHolder.setText(R.id.tv_address, bean.getWork_address());
                // The price is shown as the bean gives it, whereas the worker desk builds its
                // price from job info.
                viewHolder.setText(R.id.tv_price, bean.getPrice());
            }
        }
    }
}
