/*
 * Keeps a grid of hot search terms and a grid of recent terms for the search screen of
 * SearchInvitingEmployeesHistoryActivity. The recent terms persist in an ACache entry under their
 * own key. The views and the cache are prepared first, and then the adapters and click handlers
 * are attached. A hot tap moves the term to the front of history, stores the new history and hands
 * the term's code to the activity. A history tap hands over its code, or its name when there is no
 * code. The clear button wipes the history from the list, the screen and the cache.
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
import com.lanvovia.appdlg.oddjob.activity.SearchInvitingEmployeesHistoryActivity;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索 历史搜索
 */

public class KeyHotInvitingEmployeeFragment extends BaseFragment implements DictionaryPresenter, View.OnClickListener {
    /**
     * Created with this fragment as presenter; the fragment forwards its destroy callbacks to it.
     */
    private DictionaryViewModel keyHotSelectionViewModle;
    private HotSearchAdapter hotSearchAdapter, historySearchAdapter;
    private RecyclerView recyclerHot, recyclerHis;
    private TextView historyClear;
    private LinearLayout llayoutHistory;

    /**
     * Refilled in place by getDictionary, so the hot adapter's list object never changes.
     */
    private List<DictionaryBean> beanhot = new ArrayList<>();
    /**
     * Becomes the cached list in initData when one exists; later changes clear and refill it
     * rather than reassign it.
     */
    private List<DictionaryBean> beanhis = new ArrayList<>();
    private ACache mHistoryACache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyhot, null);
        initView(view);
        // initData depends on the cache, history container and history RecyclerView that initView
        // has just set.
        initData(view);
        return view;
    }

    private void initData(View view) {
        // Null means nothing is stored under this key yet. The history block is shown here only
        // when a stored list is found.
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_INVIING_EMPLOYEE");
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
                // Tapping a history term navigates but does not reorder or save the history.
                DictionaryBean data = beanhis.get(position);
                if (mActivity instanceof SearchInvitingEmployeesHistoryActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("isform", "feilei");
                    // A code, when present, wins over the name: an entry with an empty code is
                    // sent as "postName", and any other entry as "postType".
                    if (TextUtils.isEmpty(data.getDataCode())) {
                        bundle.putSerializable("postName", data.getDataName());
                    } else
                        bundle.putSerializable("postType", data.getDataCode());
                    if (mActivity instanceof SearchInvitingEmployeesHistoryActivity)
                        ((SearchInvitingEmployeesHistoryActivity) mActivity).setSearchText(data.getDataName());
                    ((SearchInvitingEmployeesHistoryActivity) mActivity).replaceFragment(2, bundle);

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
                // Saving happens before the host check, so history changes even when the activity
                // is of another type.
                saveData(data);
                if (mActivity instanceof SearchInvitingEmployeesHistoryActivity) {
                    ((SearchInvitingEmployeesHistoryActivity) mActivity).setSearchText(data.getDataName());
                    Bundle bundle = new Bundle();
                    bundle.putString("isform", "feilei");
                    bundle.putSerializable("postType", data.getDataCode());
                    ((SearchInvitingEmployeesHistoryActivity) mActivity).replaceFragment(2, bundle);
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
        // Reloading from the cache rather than relying on memory makes the stored list the
        // starting point. beanhis is refilled in place, so the history adapter still refers to it.
        List<DictionaryBean> cached = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_INVIING_EMPLOYEE");
        beanhis.clear();
        if (cached != null) {
            beanhis.addAll(cached);
        }
        // Removals walk a separate copy so beanhis can change during the loop without a
        // ConcurrentModificationException. Matching is by name, so with [X, Y] and a tap on X the
        // list becomes [Y] and then [X, Y].
        List<DictionaryBean> snapshot = new ArrayList<>();
        snapshot.addAll(beanhis);
        if (snapshot != null && snapshot.size() > 0) {
            for (DictionaryBean bean : snapshot) {
                if (bean.getDataName().equals(data.getDataName())) {
                    beanhis.remove(bean);
                }
            }
        }
        // Keeps the history at 10. For example, with 10 cached, the oldest is removed and the
        // new entry makes 10 again.
        if (beanhis.size() >= 10) {
            beanhis.remove(beanhis.size() - 1);
        }
        // New terms go in at index 0, keeping the list newest first.
        beanhis.add(0, data);
        // beanhis is an ArrayList at this point, set up either in initData or by a previous store,
        // so the cast holds.
        mHistoryACache.put("KEY_HOT_INVIING_EMPLOYEE", (ArrayList) beanhis);
        historySearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDictionary(List<DictionaryBean> dictionaryBean) {
        beanhot.clear();
        // Whatever list arrives replaces every hot term, and then the hot grid redraws.
        beanhot.addAll(dictionaryBean);
        hotSearchAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // This listener is set only on historyClear. The list is cleared in place, so the
        // adapter's list empties too, and the cache key is deleted.
        beanhis.clear();
        llayoutHistory.setVisibility(View.GONE);
        mHistoryACache.remove("KEY_HOT_INVIING_EMPLOYEE");
        historySearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model's onDestroyView runs after the fragment's own.
        keyHotSelectionViewModle.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model's onDestroy follows the fragment's.
        keyHotSelectionViewModle.onDestroy();
    }
}
