/*
 * Shows the search screen's history and hot-search grids, four columns each. History lives in
 * ACache "dlg_data" under the key "KEY_HOT": initData loads it, saveData rewrites it when a hot
 * item is tapped, and the clear button removes it. Tapping either grid sets SearchActivity's
 * search text and calls its replaceFragment(2, ...) with a bundle marked "feilei". initView must
 * run before initData, because it creates the cache and finds the history views.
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
import com.lanvovia.appdlg.home.adapter.HotSearchAdapter;
import com.lanvovia.data.home.model.DictionaryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索-热门
 */

public class KeyHotFragment extends BaseFragment implements View.OnClickListener {

    private TextView                historyClear;
    private RecyclerView            recyclerHis;
    private HotSearchAdapter        historySearchAdapter;
    private HotSearchAdapter        hotSearchAdapter;
    private RecyclerView            recyclerHot;
    private LinearLayout            llayoutHistory;
    private ACache                  mHistoryACache;
    /**
     * Items shown in the hot grid; each hot click reads one by its position.
     */
    private List<DictionaryBean>    beanhot = new ArrayList<>();
    /**
     * Search history, newest first; initData replaces it with the cached list, and after that it
     * is edited in place.
     */
    private List<DictionaryBean>    beanhis = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyhot,null);
        initView(view);
        initData(view);
        return view;
    }

    private void initData(View view) {
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT");
        // The history section is shown only when the cache already holds a list.
        if (beanhis == null){
            beanhis = new ArrayList<>();
        }else {
            llayoutHistory.setVisibility(View.VISIBLE);
        }
        historySearchAdapter = new HotSearchAdapter(mContext, recyclerHis, beanhis, R.layout.item_keyhot_history);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recyclerHis.setLayoutManager(manager);
        recyclerHis.setAdapter(historySearchAdapter);
        historySearchAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DictionaryBean data = beanhis.get(position);
                if(mActivity instanceof SearchActivity){
                    Bundle bundle = new Bundle();
                    bundle.putString("isform","feilei");
                    // History items without a data code are searched by name under "postName";
                    // items with a code pass it as "postType".
                    if(TextUtils.isEmpty(data.getDataCode())){
                        bundle.putSerializable("postName",data.getDataName());
                    }else{
                        bundle.putSerializable("postType",data.getDataCode());
                    }
                    if(mActivity instanceof SearchActivity){
                        ((SearchActivity)mActivity).setSearchText(data.getDataName());
                    }
                    ((SearchActivity)mActivity).replaceFragment(2,bundle);
                }
            }
        });

        recyclerHot = (RecyclerView) view.findViewById(R.id.recycler_hot);
        hotSearchAdapter = new HotSearchAdapter(mContext, recyclerHot, beanhot, R.layout.item_keyhot_history);
        GridLayoutManager managerhot = new GridLayoutManager(getActivity(), 4);
        recyclerHot.setLayoutManager(managerhot);
        recyclerHot.setAdapter(hotSearchAdapter);
        hotSearchAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DictionaryBean data = beanhot.get(position);
                // A hot tap is first recorded in history, which moves it to the front, and is then
                // searched by its code.
                saveData(data);
                if(mActivity instanceof SearchActivity){
                    ((SearchActivity)mActivity).setSearchText(data.getDataName());
                    Bundle bundle = new Bundle();
                    bundle.putString("isform","feilei");
                    bundle.putSerializable("postType",data.getDataCode());
                    ((SearchActivity)mActivity).replaceFragment(2,bundle);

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
    }

    /**
     * The history is re-read from the cache into beanhis. Entries are ordered newest
     * first at index 0.
     */
    private void saveData(DictionaryBean data) {
        List<DictionaryBean> cached = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT");
        beanhis.clear();
        if (cached != null){
            beanhis.addAll(cached);
        }
        // Iterates over a copy, because removing from beanhis inside a for-each over beanhis would
        // throw ConcurrentModificationException; every entry with the same name is removed, so
        // each name appears only once.
        List<DictionaryBean> _bean = new ArrayList<>();
        _bean.addAll(beanhis);
        if (_bean!= null && _bean.size()>0){
            for (DictionaryBean bean:_bean
                 ) {
                if (bean.getDataName().equals(data.getDataName())){
                    beanhis.remove(bean);
                }
            }
        }
        // A list still holding 10 or more entries loses its last (oldest) entry before the new one goes
        // in.
        if (beanhis.size() >= 10){
            beanhis.remove(beanhis.size() - 1);
        }
        // Example: ten entries without the new name lose the last one, the new item goes to index
        // 0, and the count stays ten; if the name was already present it is removed first, leaving
        // nine, so nothing else is dropped.
        beanhis.add(0,data);
        // Cast to ArrayList, which is Serializable, so the list can be stored in the cache.
        mHistoryACache.put("KEY_HOT", (ArrayList<DictionaryBean>) beanhis);
    }

    @Override
    public void onClick(View v) {
        // Only historyClear uses this listener, so any click empties the history list, hides its
        // section and deletes the cache entry.
        beanhis.clear();
        llayoutHistory.setVisibility(View.GONE);
        mHistoryACache.remove("KEY_HOT");
        historySearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
