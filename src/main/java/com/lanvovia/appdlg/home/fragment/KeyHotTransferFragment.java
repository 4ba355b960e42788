/*
 * Shows two four-column grids of dictionary entries: a hot list filled by the DictionaryViewModel
 * callback, and a search history restored from and saved to an ACache store under one key.
 * onCreateView runs initView first, which opens the cache, binds views and starts the dictionary
 * request, and then initData, which loads the saved history and builds both adapters. Tapping a
 * hot item moves it to the front of the history through saveData. A hot or history tap then asks a
 * hosting SearchMarketShareActivity to set its search text and switch to fragment 2 with a bundle.
 * The clear button empties the history in memory and in the cache.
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
import com.lanvovia.appdlg.home.activity.SearchMarketShareActivity;
import com.lanvovia.appdlg.home.adapter.HotSearchAdapter;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;

import java.util.ArrayList;
import java.util.List;

public class KeyHotTransferFragment extends BaseFragment implements DictionaryPresenter,View.OnClickListener{

    /**
     * Delivers its results back through getDictionary and is told about view and fragment teardown
     * in onDestroyView and onDestroy.
     */
    private DictionaryViewModel keyHotSelectionViewModle;

    private RecyclerView recyclerHot,recyclerHis;
    private LinearLayout llayoutHistory;
    private TextView historyClear;
    /**
     * Backing list handed to hotSearchAdapter; getDictionary refills it in place so the adapter
     * keeps seeing the same instance.
     */
    private List<DictionaryBean> beanhot=new ArrayList<>();
    /**
     * Replaced in initData by the cached list before the history adapter is built; after that it
     * must only be mutated, never reassigned, or the adapter would keep showing a stale list.
     */
    private List<DictionaryBean> beanhis=new ArrayList<>();

    private HotSearchAdapter hotSearchAdapter,historySearchAdapter;
    private ACache mHistoryACache;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_keyhot, null);
        // initView must come first: it creates mHistoryACache and finds llayoutHistory, which
        // initData uses straight away.
        initView(view);
        initData(view);
        return view;
    }

    private void initData(View view) {
        // Null when nothing has been saved yet or after onClick removed the key; the history
        // section stays in its layout state in that case.
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_ZHUAN");
        if (beanhis==null){
            beanhis=new ArrayList<>();
        }else{
            llayoutHistory.setVisibility(View.VISIBLE);
        }
        historySearchAdapter=new HotSearchAdapter(mContext,recyclerHis,beanhis,R.layout.
                item_keyhot_history);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        recyclerHis.setLayoutManager(manager);
        recyclerHis.setAdapter(historySearchAdapter);
        historySearchAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            DictionaryBean data = beanhis.get(position);

                if (mActivity instanceof SearchMarketShareActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("isform", "feilei");
                    // Entries without a data code are sent by name under "postName"; otherwise
                    // only the code is sent under "postType", so the bundle never carries both.
                    if (TextUtils.isEmpty(data.getDataCode())) {
                        bundle.putSerializable("postName", data.getDataName());
                    } else {
                        bundle.putSerializable("postType", data.getDataCode());
                    }
                    if (mActivity instanceof SearchMarketShareActivity) {
                        ((SearchMarketShareActivity) mActivity).setSearchText(data.getDataName());
                    }
                    ((SearchMarketShareActivity) mActivity).replaceFragment(2, bundle);
                }
            }
        });

        recyclerHot = (RecyclerView) view.findViewById(R.id.recycler_hot);
        hotSearchAdapter=new HotSearchAdapter(mContext,recyclerHot,beanhot,R.layout.
                item_keyhot_history);
        recyclerHot.setLayoutManager(new GridLayoutManager(getActivity(),4));
        recyclerHot.setAdapter(hotSearchAdapter);
        hotSearchAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DictionaryBean data = beanhot.get(position);
                // Saving before navigating puts the tapped item at the top of the history even
                // though the screen is switched right after.
                saveData(data);
                if (mActivity instanceof SearchMarketShareActivity) {
                    ((SearchMarketShareActivity) mActivity).setSearchText(data.getDataName());
                    Bundle bundle = new Bundle();
                    bundle.putString("isform", "feilei");
                    // Unlike history taps, hot taps always send the code and never fall back to
                    // the name.
                    bundle.putSerializable("postType", data.getDataCode());
                    ((SearchMarketShareActivity) mActivity).replaceFragment(2, bundle);
                }
            }
        });
    }

    private void initView(View view) {
        // The same cache instance is read in initData and saveData and cleared in onClick, so all
        // three see one stored list.
        mHistoryACache = ACache.get(getActivity(), "dlg_data");
        llayoutHistory= (LinearLayout) view.findViewById(R.id.llayout_history);
        historyClear= (TextView) view.findViewById(R.id.history_clear);
        recyclerHis= (RecyclerView) view.findViewById(R.id.recycler_history);
        historyClear.setOnClickListener(this);
        keyHotSelectionViewModle=new DictionaryViewModel(getActivity(),this,this);
        // The request starts here; its results arrive later in getDictionary.
        keyHotSelectionViewModle.getDictionaryData("job.type","1");
    }

    /**
     * Reloads the history from the cache, drops entries whose name matches data, trims the oldest
     * and inserts data at the front. For example, with history [A, B, C], tapping B gives [B, A,
     * C].
     */
    private void saveData(DictionaryBean data) {
        List<DictionaryBean> cached = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_ZHUAN");
        // clear plus addAll keeps the list instance that historySearchAdapter holds, so
        // notifyDataSetChanged shows the new contents.
        beanhis.clear();
        if (cached != null) {
            beanhis.addAll(cached);
        }

        // Iterating a copy lets entries be removed from beanhis without a
        // ConcurrentModificationException; matching is by name only, so an entry with the same
        // name but a different code is removed too.
        List<DictionaryBean> _bean=new ArrayList<>();
        _bean.addAll(beanhis);
        if(_bean!=null&&_bean.size()>0){
            for (DictionaryBean bean:_bean) {
                if(bean.getDataName().equals(data.getDataName())){
                    beanhis.remove(bean);
                }
            }
        }
        // With 10 or more entries left, the last (oldest) entry is dropped before adding, so the
        // stored list never grows past 10.
        if (beanhis.size() >= 10) {
            beanhis.remove(beanhis.size() - 1);
        }
        beanhis.add(0, data);
        mHistoryACache.put("KEY_HOT_ZHUAN", (ArrayList<DictionaryBean>) beanhis);
        llayoutHistory.setVisibility(View.VISIBLE);
        historySearchAdapter.notifyDataSetChanged();
    }


    @Override
    public void getDictionary(List<DictionaryBean> dictionaryBean) {
        // The whole hot list is replaced on each callback; an empty result clears the grid.
        beanhot.clear();
        beanhot.addAll(dictionaryBean);
        hotSearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only historyClear is registered with this listener, so every click here clears the whole
        // history.
        beanhis.clear();
        llayoutHistory.setVisibility(View.GONE);
        mHistoryACache.remove("KEY_HOT_ZHUAN");
        historySearchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forwards the lifecycle event so the view model can release work tied to this view.
        keyHotSelectionViewModle.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyHotSelectionViewModle.onDestroy();
    }
}
