/*
 * Presents hot keywords and recent picks for a search screen, as two four-column grids. The hot
 * list is filled by getDictionary after initView asks a DictionaryViewModel for "job.type" data.
 * The history is read from the "dlg_data" ACache under "KEY_HOT_NEAREMPLOYEE" in initData and
 * rewritten by saveData on each hot-keyword tap. When the host is a SearchNearEmployeeActivity, a
 * tap on either grid sets its search text and calls replaceFragment(2, bundle). The clear button
 * wipes the history in memory and in the cache.
 */
package com.lanvovia.appdlg.home.fragment;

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
import com.lanvovia.appdlg.home.activity.SearchNearEmployeeActivity;
import com.lanvovia.appdlg.home.adapter.HotSearchAdapter;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点关键字（附近诚聘）
 */

public class KeyHotNearEmployeeFragment extends BaseFragment implements DictionaryPresenter, View.OnClickListener {

    /**
     * History section; set visible in initData when a stored list exists and hidden by onClick.
     */
    private LinearLayout llayoutHistory;
    private TextView historyClear;
    private RecyclerView recyclerHis;
    private RecyclerView recyclerHot;
    private HotSearchAdapter hotSearchAdapter;
    private HotSearchAdapter historySearchAdapter;
    private DictionaryViewModel keyHotSelectionViewModle;
    private List<DictionaryBean> beanhot = new ArrayList<>();//热门关键词
    /**
     * After initData this is only mutated in place, so it stays the object given to
     * historySearchAdapter.
     */
    private List<DictionaryBean> beanhis = new ArrayList<>();//历史关键词
    private ACache mHistoryACache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyhot, null);
        // initView has to run before initData, which needs the cache and history views that
        // initView assigns.
        initView(view);
        initData(view);
        return view;
    }

    private void initData(View view) {
        // Unchecked cast; a missing key (first use, or after the clear button) yields null,
        // replaced by an empty list.
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_NEAREMPLOYEE");
        if (beanhis == null) {
            //初始化
            beanhis = new ArrayList<>();
        } else {
            llayoutHistory.setVisibility(View.VISIBLE);
        }
        // The adapter receives beanhis itself, which saveData and onClick later change in place
        // before notifying.
        historySearchAdapter = new HotSearchAdapter(mContext, recyclerHis, beanhis, R.layout.item_keyhot_history);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recyclerHis.setLayoutManager(manager);
        recyclerHis.setAdapter(historySearchAdapter);
        historySearchAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                DictionaryBean data = beanhis.get(pos);
                if (mActivity instanceof SearchNearEmployeeActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("isform", "feilei");
                    // Entries lacking a code are searched by name under "postName"; the rest send
                    // their code under "postType".
                    if (TextUtils.isEmpty(data.getDataCode())) {
                        bundle.putSerializable("postName", data.getDataName());
                    } else {
                        bundle.putSerializable("postType", data.getDataCode());
                    }
                    if (mActivity instanceof SearchNearEmployeeActivity) {
                        ((SearchNearEmployeeActivity) mActivity).setSearchText(data.getDataName());
                    }
                    ((SearchNearEmployeeActivity) mActivity).replaceFragment(2, bundle);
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
                // The pick goes into the history before the host check, whatever the host activity
                // is.
                saveData(data);
                if (mActivity instanceof SearchNearEmployeeActivity) {
                    ((SearchNearEmployeeActivity) mActivity).setSearchText(data.getDataName());
                    Bundle bundle = new Bundle();
                    bundle.putString("isform", "feilei");
                    // Hot keywords are sent by code, without checking whether it is empty.
                    bundle.putSerializable("postType", data.getDataCode());
                    ((SearchNearEmployeeActivity) mActivity).replaceFragment(2, bundle);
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
        // Results arrive through getDictionary, which refills beanhot.
        keyHotSelectionViewModle.getDictionaryData("job.type","1");
    }


    /**
     * 最近搜索的职位信息
     */
    private void saveData(DictionaryBean data) {
        // Reloads the stored list into the in-memory one, which the history adapter holds.
        List<DictionaryBean> stored = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_NEAREMPLOYEE");
        beanhis.clear();
        if (stored != null) {
            beanhis.addAll(stored);
        }
        // Looping over a copy lets entries be removed from beanhis without a
        // ConcurrentModificationException.
        List<DictionaryBean> _bean = new ArrayList<>();
        _bean.addAll(beanhis);
        if (_bean != null && _bean.size() > 0) {
            for (DictionaryBean bean : _bean) {
                // Names are compared, not codes. Example: [P, Q, R] with pick Q gives [P, R] here
                // and [Q, P, R] after the insert.
                if (bean.getDataName().equals(data.getDataName())) {
                    beanhis.remove(bean);
                }
            }
        }
        // Holds the history at 10 or fewer: with 10 left, one is removed to leave 9, then the
        // new pick makes 10.
        if (beanhis.size() >= 10) {
            // The entry at the last index is the oldest, because picks are added at index 0.
            beanhis.remove(beanhis.size() - 1);
        }
        beanhis.add(0, data);
        // The ArrayList cast gives the cache a Serializable value; List alone is not.
        mHistoryACache.put("KEY_HOT_NEAREMPLOYEE", (ArrayList) beanhis);
        historySearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDictionary(List<DictionaryBean> dictionaryBean) {
        beanhot.clear();
        // Refilled in place, since hotSearchAdapter was created on this list.
        beanhot.addAll(dictionaryBean);
        hotSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only historyClear uses this listener, so v needs no check.
        beanhis.clear();
        llayoutHistory.setVisibility(View.GONE);
        // Without the key, the next initData starts from an empty history.
        mHistoryACache.remove("KEY_HOT_NEAREMPLOYEE");
        historySearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown is forwarded to the view model built in initView, for the view here and for the
        // fragment in onDestroy.
        keyHotSelectionViewModle.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyHotSelectionViewModle.onDestroy();
    }
}
