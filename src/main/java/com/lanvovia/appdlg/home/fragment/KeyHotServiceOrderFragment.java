/*
 * Presents search suggestions for service orders as two four-column grids, one for recent searches
 * kept in the "dlg_data" cache under KEY_HOT_SERVICEORDER and one for hot terms from a "job.type"
 * dictionary request. onCreateView calls initView, which finds views, opens the cache and starts
 * the request, and then initData, which restores history and wires both adapters. The view model
 * delivers hot terms to getDictionary; tapping one pushes it to the head of the history, which is
 * capped at ten. Either grid passes the chosen term to a hosting SearchServiceOrderMagActivity,
 * which opens fragment 2; the clear button drops the history from memory and cache.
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
import com.lanvovia.appdlg.home.activity.SearchActivity;
import com.lanvovia.appdlg.home.activity.SearchServiceOrderMagActivity;
import com.lanvovia.appdlg.home.adapter.HotSearchAdapter;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务单搜索
 */
public class KeyHotServiceOrderFragment extends BaseFragment implements DictionaryPresenter, View.OnClickListener {

    private LinearLayout llayoutHistory;
    private TextView historyClear;
    private RecyclerView recyclerHis;
    private RecyclerView recyclerHot;

    private HotSearchAdapter historySearchAdapter;
    private HotSearchAdapter hotSearchAdapter;
    /**
     * Hot terms; getDictionary refills this same list object, which hotSearchAdapter was given.
     */
    private List<DictionaryBean> beanhot = new ArrayList<>();
    /**
     * Recent searches, newest first; replaced by the cached list in initData, then only mutated in
     * place.
     */
    private List<DictionaryBean> beanhis = new ArrayList<>();

    /**
     * Cache named "dlg_data"; this fragment's history is stored under KEY_HOT_SERVICEORDER.
     */
    private ACache mHistoryACache;

    /**
     * Sends the dictionary request and gets view and fragment teardown calls from this fragment.
     */
    private DictionaryViewModel keyHotSelectionViewModle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyhot, null);
        // initView has to come first, since initData needs the cache and history views it assigns.
        initView(view);
        initData(view);
        return view;
    }

    private void initData(View view) {
        // No stored entry gives null and a fresh empty list; any stored list, empty or not, makes
        // the history block visible.
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_SERVICEORDER");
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
                // Picking from history doesn't reorder it; saveData is only called for hot terms.
                DictionaryBean data = beanhis.get(position);
                if (KeyHotServiceOrderFragment.this.mActivity instanceof SearchServiceOrderMagActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("isform", "feilei");
                    // With no code the term is sent by name as "postName"; with a code it is sent
                    // as "postType", never both.
                    if (TextUtils.isEmpty(data.getDataCode())) {
                        bundle.putSerializable("postName", data.getDataName());
                    } else {
                        bundle.putSerializable("postType",data.getDataCode());
                    }
                    if (KeyHotServiceOrderFragment.this.mActivity instanceof SearchServiceOrderMagActivity) {
                        ((SearchServiceOrderMagActivity) KeyHotServiceOrderFragment.this.mActivity).setSearchText(data.getDataName());
                    }
                    ((SearchServiceOrderMagActivity) KeyHotServiceOrderFragment.this.mActivity).replaceFragment(2, bundle);
                }
            }
        });
        recyclerHot = view.findViewById(R.id.recycler_hot);
        hotSearchAdapter = new HotSearchAdapter(mContext, recyclerHot, beanhot, R.layout.item_keyhot_history);
        recyclerHot.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerHot.setAdapter(hotSearchAdapter);
        hotSearchAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DictionaryBean data = beanhot.get(position);
                // Stored in history before the host check, so the tap is kept even under another
                // activity.
                saveData(data);
                if (KeyHotServiceOrderFragment.this.mActivity instanceof SearchServiceOrderMagActivity) {
                    ((SearchServiceOrderMagActivity) KeyHotServiceOrderFragment.this.mActivity).setSearchText(data.getDataName());
                    Bundle bundle = new Bundle();
                    bundle.putString("isform", "feilei");
                    // Hot terms pass their code only, unlike history taps, which fall back to the
                    // name.
                    bundle.putSerializable("postType",data.getDataCode());
                    ((SearchServiceOrderMagActivity) KeyHotServiceOrderFragment.this.mActivity).replaceFragment(2, bundle);
                }
            }
        });

    }

    private void initView(View view) {
        mHistoryACache = ACache.get(getActivity(), "dlg_data");
        llayoutHistory =  view.findViewById(R.id.llayout_history);
        historyClear =  view.findViewById(R.id.history_clear);
        recyclerHis =  view.findViewById(R.id.recycler_history);
        historyClear.setOnClickListener(this);
        keyHotSelectionViewModle = new DictionaryViewModel(getActivity(), this, this);
        // The fetched entries arrive later through getDictionary, not as a return value.
        keyHotSelectionViewModle.getDictionaryData("job.type","1");
    }


    private void saveData(DictionaryBean data) {
        // The stored list is reloaded into beanhis before each change, so the update starts from
        // what was last saved.
        List<DictionaryBean> cached = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_SERVICEORDER");
        beanhis.clear();
        if (cached != null) {
            beanhis.addAll(cached);
        }

        // A copy is iterated so that removing from beanhis does not trigger
        // ConcurrentModificationException.
        List<DictionaryBean> _bean = new ArrayList<>();
        _bean.addAll(beanhis);
        if (_bean != null && _bean.size() > 0) {
            for (DictionaryBean bean : _bean) {
                // Every match by name is removed, so the term ends up in the list once; names of
                // stored entries must be non-null for equals.
                if (bean.getDataName().equals(data.getDataName())) {
                    beanhis.remove(bean);
                }
            }
        }
        // At ten or more, the last entry is dropped before inserting at the front: A..J plus K
        // yields K, A..I, and tapping C in A, B, C yields C, A, B.
        if (beanhis.size() >= 10) {
            beanhis.remove(beanhis.size() - 1);
        }
        beanhis.add(0, data);
        // Writes the whole updated list back under the same key, replacing the earlier entry.
        mHistoryACache.put("KEY_HOT_SERVICEORDER", (ArrayList<DictionaryBean>) beanhis);
        historySearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDictionary(List<DictionaryBean> dictionaryBean) {
        // Clears and refills in place, then refreshes the hot grid.
        beanhot.clear();
        beanhot.addAll(dictionaryBean);
        hotSearchAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Only historyClear uses this listener, so each click clears both the shown list and the
        // stored entry.
        beanhis.clear();
        llayoutHistory.setVisibility(View.GONE);
        mHistoryACache.remove("KEY_HOT_SERVICEORDER");
        historySearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forwards each teardown step to the view model after the fragment's own.
        keyHotSelectionViewModle.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyHotSelectionViewModle.onDestroy();
    }

}
