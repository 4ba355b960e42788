/*
 * Shows two four-column grids of search terms: hot terms that arrive through the
 * DictionaryPresenter callback, and a history of tapped terms kept in an ACache under one key.
 * onCreateView runs initView before initData, because initData reads the cache and the views that
 * initView looks up. Tapping a hot term first records it in history through saveData, then asks
 * the hosting SearchInvitingEmployeesAllActivity to set the search text and switch fragments.
 * Tapping a history term only navigates. The clear button empties the in-memory history and its
 * cache entry together.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.cache.ACache;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.home.adapter.HotSearchAdapter;
import com.lanvovia.appdlg.oddjob.activity.SearchInvitingEmployeesAllActivity;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索 历史搜索
 */

public class KeyHotInvitingEmployeeAllFragment extends BaseFragment implements DictionaryPresenter, View.OnClickListener {
    /**
     * Built in initView with this fragment as its presenter; both destroy callbacks at the end are
     * forwarded to it.
     */
    private DictionaryViewModel keyHotSelectionViewModle;
    private HotSearchAdapter hotSearchAdapter, historySearchAdapter;
    private RecyclerView recyclerHot, recyclerHis;
    private TextView historyClear;
    private LinearLayout llayoutHistory;

    /**
     * Hot terms. getDictionary refills this list in place and never reassigns it, so it stays the
     * list object the hot adapter was built with.
     */
    private List<DictionaryBean> beanhot = new ArrayList<>();
    /**
     * initData swaps this list for the cached one when a cache entry exists, and the history
     * adapter is built with whichever list that leaves.
     */
    private List<DictionaryBean> beanhis = new ArrayList<>();
    private ACache mHistoryACache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyhot, null);
        // Order matters: initView sets mHistoryACache, llayoutHistory and recyclerHis, and
        // initData reads all three.
        initView(view);
        initData(view);
        return view;
    }

    private void initData(View view) {

        // A missing entry comes back as null and is replaced by an empty list; only a non-null
        // cached list makes the history block visible here.
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_INVIING_EMPLOYEE_ALL");
        if (beanhis == null) {
            beanhis = new ArrayList<>();
        } else {
            llayoutHistory.setVisibility(View.VISIBLE);
        }

        historySearchAdapter = new HotSearchAdapter(mContext, recyclerHis, beanhis, R.layout.item_keyhot_history);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recyclerHis.setLayoutManager(manager);
        recyclerHis.setAdapter(historySearchAdapter);
        historySearchAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // History taps go straight to navigation and leave the order of the history
                // unchanged.
                DictionaryBean data = beanhis.get(position);
                if (mActivity instanceof SearchInvitingEmployeesAllActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("isform", "feilei");
                    // A term with an empty data code is searched by its name under "postName";
                    // otherwise its code goes under "postType". Only one of the two keys is ever
                    // set.
                    if (TextUtils.isEmpty(data.getDataCode())) {
                        bundle.putSerializable("postName", data.getDataName());
                    } else
                        bundle.putSerializable("postType", data.getDataCode());
                    if (mActivity instanceof SearchInvitingEmployeesAllActivity)
                        ((SearchInvitingEmployeesAllActivity) mActivity).setSearchText(data.getDataName());
                    ((SearchInvitingEmployeesAllActivity) mActivity).replaceFragment(2, bundle);

                }
            }
        });

        recyclerHot = (RecyclerView) view.findViewById(R.id.recycler_hot);
        hotSearchAdapter = new HotSearchAdapter(mContext, recyclerHot, beanhot, R.layout.item_keyhot_history);
        recyclerHot.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerHot.setAdapter(hotSearchAdapter);
        hotSearchAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DictionaryBean data = beanhot.get(position);
                // History is saved before the activity check, so the tapped term moves to the
                // front even if the host is another activity.
                saveData(data);
                if (mActivity instanceof SearchInvitingEmployeesAllActivity) {
                    ((SearchInvitingEmployeesAllActivity) mActivity).setSearchText(data.getDataName());
                    Bundle bundle = new Bundle();
                    bundle.putString("isform", "feilei");
                    bundle.putSerializable("postType", data.getDataCode());
                    ((SearchInvitingEmployeesAllActivity) mActivity).replaceFragment(2, bundle);
                }
            }
        });

    }

    private void initView(View view) {
        mHistoryACache = ACache.get(getActivity(), "dlg_data");
        llayoutHistory = (LinearLayout) view.findViewById(R.id.llayout_history);
        historyClear = (TextView) view.findViewById(R.id.history_clear);
        recyclerHis = (RecyclerView) view.findViewById(R.id.recycler_history);
        historyClear.setOnClickListener(this);
        keyHotSelectionViewModle = new DictionaryViewModel(getActivity(), this, this);

    }

    private void saveData(DictionaryBean data) {
        // Starts from the cached copy rather than from beanhis, then clears and refills beanhis in
        // place, so the history adapter keeps the same list object.
        List<DictionaryBean> cached = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_INVIING_EMPLOYEE_ALL");
        beanhis.clear();
        if (cached != null) {
            beanhis.addAll(cached);
        }
        // The loop walks a copy because removing from beanhis while iterating it would throw
        // ConcurrentModificationException. Every entry with the same name is dropped: history [A,
        // B, C] and a tap on B gives [A, C], then [B, A, C] after the insert below.
        List<DictionaryBean> snapshot = new ArrayList<>();
        snapshot.addAll(beanhis);
        if (snapshot != null && snapshot.size() > 0) {
            for (DictionaryBean bean : snapshot) {
                if (bean.getDataName().equals(data.getDataName())) {
                    beanhis.remove(bean);
                }
            }
        }
        // Caps the history. With 10 left, the oldest (last) entry is dropped first, so after the add
        // it holds 10 again.
        if (beanhis.size() >= 10) {
            beanhis.remove(beanhis.size() - 1);
        }
        // Index 0 always holds the newest tap.
        beanhis.add(0, data);
        // beanhis is always an ArrayList here: either the one stored by this method or the new one
        // made in initData.
        mHistoryACache.put("KEY_HOT_INVIING_EMPLOYEE_ALL", (ArrayList) beanhis);
        historySearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDictionary(List<DictionaryBean> dictionaryBean) {
        // The given list replaces the hot terms, and the hot grid is redrawn. An empty list leaves
        // the grid empty.
        beanhot.clear();
        beanhot.addAll(dictionaryBean);
        hotSearchAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Only historyClear registers this listener, so the clicked view is not checked. Clearing
        // the list, hiding the block and removing the key keep the screen, memory and cache in
        // step.
        beanhis.clear();
        llayoutHistory.setVisibility(View.GONE);
        mHistoryACache.remove("KEY_HOT_INVIING_EMPLOYEE_ALL");
        historySearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The framework teardown runs first, then the view model gets its matching callback.
        keyHotSelectionViewModle.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same forwarding at the end of the fragment's life.
        keyHotSelectionViewModle.onDestroy();
    }
}
