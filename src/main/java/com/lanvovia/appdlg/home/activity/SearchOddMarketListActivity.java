/*
 * An activity for searching odd-job market listings that shows either a hot-keyword fragment or a
 * results fragment in one frame. Each non-empty edit to the search box asks JobSearchViewModel for
 * hints, and the view model's callback, getJobSearchHintList, refills two parallel lists that feed
 * the drop-down. Choosing a hint or pressing Enter records the term in a cached search history and
 * swaps in the results fragment with the term under "postName". Back navigation from results
 * returns to the hot-keyword fragment before the activity closes.
 */
package com.lanvovia.appdlg.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.cache.ACache;
import com.common.utils.DimensUtils;
import com.common.utils.KeyBoardUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.adapter.JobSearchAdapter;
import com.lanvovia.appdlg.home.fragment.KeyHotMarketFragment;
import com.lanvovia.appdlg.home.fragment.OddMarketListFragment;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.MyAutoCompleteTextView;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.home.model.JobSearchBean;
import com.lanvovia.viewmodel.home.JobSearchViewModel;
import com.lanvovia.viewmodel.home.presenter.JobSearchPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索零工列表页面
 */
public class SearchOddMarketListActivity extends BaseActivity implements View.OnClickListener, JobSearchPresenter {

    private TextView cancel;
    private MyAutoCompleteTextView searchText;
    private FrameLayout frameLayout;
    private OddMarketListFragment orderListFragment;
    private KeyHotMarketFragment keyHotFragment;

    private ACache mHistoryACache;
    /**
     * Search history reloaded from the ACache key "KEY_HOT_KUO" on every save, so its initial
     * empty value is only a placeholder.
     */
    private List<DictionaryBean> beanhis = new ArrayList<>();
    /**
     * Kept index-aligned with mHighlightList: entry i here holds the hint whose highlight text is
     * entry i there.
     */
    private List<JobSearchBean.ListBean> jobSearchList = new ArrayList<>();
    private List<String> mHighlightList = new ArrayList<>();
    /**
     * Only read once, by init, as the starting page before the intent extras are consulted.
     */
    int page = 1;
    private JobSearchViewModel mJobSearchViewModel;
    private JobSearchAdapter<String> adapter;
    private LinearLayout mLayoutTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_odd_market_list, ToolBarType.NO);
        initView();
        init();
    }

    private void init() {
        // The field page is 1, so the intent's "page" extra picks the first fragment, and a
        // missing extra or missing extras both give the hot-keyword fragment.
        replaceFragment(page, getIntent().getExtras());
    }

    public void replaceFragment(int page, Bundle bundle) {
        // An explicit page 2 always wins; any other page is replaced by the bundle's "page" value,
        // defaulting to 1. A page that ends up neither 1 nor 2 adds no fragment.
        if (bundle != null) {
            if (!(page == 2))
                page = bundle.getInt("page", 1);
        }
        if (page == 1) {
            //替换搜索页的fragment
            if (keyHotFragment == null) {
                // The hot-keyword fragment is created once and reused, while a new results
                // fragment is built for every search.
                keyHotFragment = new KeyHotMarketFragment();
            }
            addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
        }
        if (page == 2) {
            //替换结果页的fragment
            orderListFragment = new OddMarketListFragment();
            // With a null bundle the results fragment gets no arguments, so no search term reaches
            // it.
            if (bundle != null) {
                bundle.putBoolean("isFromOther", true);
                orderListFragment.setArguments(bundle);
            }
            addFragment(R.id.frame_layout, orderListFragment, "orderListFragment");
        }

    }

    private void initView() {
        //初始化缓存类
        mHistoryACache = ACache.get(SearchOddMarketListActivity.this, "dlg_data");
        searchText = (MyAutoCompleteTextView) findViewById(R.id.search_text);
        searchText.setHint("搜索你要扩散的零工");
        cancel = (TextView) findViewById(R.id.cancel);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        cancel.setOnClickListener(this);
        searchText.addTextChangedListener(textWatcher);
        adapter = new JobSearchAdapter<String>(SearchOddMarketListActivity.this, mHighlightList);
        searchText.setAdapter(adapter);
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyBoardUtils.closeKeyBoard(mContext, searchText);
                // The position indexes jobSearchList, so this relies on getJobSearchHintList
                // having filled it in the same order as the adapter's highlight list.
                searchText.setText(jobSearchList.get(position).getHint_text());
                searchText.setSelection(searchText.getText().toString().length());
                if (TextUtils.isEmpty(searchText.getText().toString())) {
                    ToastUtils.showShort(mContext, "请输入搜索内容");
                    searchText.setFocusable(true);
                } else {
                    DictionaryBean dictionaryBean = new DictionaryBean();
                    dictionaryBean.setDataName(searchText.getText().toString().trim());
                    saveData(dictionaryBean);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("postName", dictionaryBean.getDataName());
                    bundle.putString("isform", "feilei");
                    replaceFragment(2, bundle);
                }
            }
        });
        //获取标题栏高度
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mLayoutTitle.measure(w, h);
        int height = mLayoutTitle.getMeasuredHeight();
        searchText.setDropDownAnchor(R.id.layout_title);
        // The drop-down fills the screen below the title and status bars, for example 1920 − 144 −
        // 72 = 1704 pixels.
        searchText.setDropDownHeight(ScreenUtils.getScreenHeight(mContext) - height - ScreenUtils.getStatusHeight(mContext));
        searchText.setDropDownVerticalOffset(DimensUtils.dip2px(mContext, 1.0F));
    }


    public void setSearchText(String s) {
        if (!TextUtils.isEmpty(s)) {
            searchText.setText(s);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        //处理enter键
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            searchText.dismissDropDown();
            if (!TextUtils.isEmpty(searchText.getText().toString())) {
                DictionaryBean dictionaryBean = new DictionaryBean();
                dictionaryBean.setDataName(searchText.getText().toString().trim());
                saveData(dictionaryBean);
                Bundle bundle = new Bundle();
                bundle.putSerializable("postName", dictionaryBean.getDataName());
                bundle.putString("isform", "feilei");
                replaceFragment(2, bundle);
                // A non-empty Enter press is consumed here without reaching super, so the default
                // Enter handling never runs for it.
                return handled;
			}else{
				ToastUtils.showShort(mContext,"请输入搜索内容");
				searchText.setFocusable(true);
			}
        }
        // Every other key, and Enter on an empty box, goes through normal dispatch.
        handled = super.dispatchKeyEvent(event);
        return handled;
    }

    @SuppressWarnings("unchecked")
    private void saveData(DictionaryBean data) {
        // The stored list is re-read on each call, so this method is the only place that merges
        // new terms into it.
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_KUO");
        if (beanhis == null) {
            beanhis = new ArrayList<>();
        }
        // Duplicates are found by iterating a copy, since removing from beanhis while iterating it
        // directly would throw ConcurrentModificationException.
        List<DictionaryBean> _bean = new ArrayList<>();
        _bean.addAll(beanhis);
        if (_bean != null && _bean.size() > 0) {
            for (DictionaryBean bean : _bean) {
                if (bean.getDataName().equals(data.getDataName())) {
                    // A term already in history is removed so it moves to the front. With ten
                    // entries, saving an existing "c" drops it to nine, skips the trim, and
                    // reinserts it at index 0. Saving a new "k" trims the tenth entry instead.
                    beanhis.remove(bean);
                }
            }
        }
        // History is capped at 10. At 10 or more stored entries, the last (oldest) entry is dropped
        // before the new name is inserted at index 0.
        if (beanhis.size() >= 10) {
            beanhis.remove(beanhis.size() - 1);
        }
        beanhis.add(0, data);
        mHistoryACache.put("KEY_HOT_KUO", (ArrayList<DictionaryBean>) beanhis);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view registers this listener, so any click closes the activity.
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // With at most one fragment on the stack, results return to the hot-keyword fragment and
        // the hot-keyword fragment closes the activity. Deeper stacks use the default back
        // behaviour.
        if (stackFragmentNum() <= 1) {
            Fragment ft = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (ft != null) {
                if (ft instanceof KeyHotMarketFragment)
                    finish();
                else if (ft instanceof OddMarketListFragment) {
                    if (keyHotFragment == null) {
                        keyHotFragment = new KeyHotMarketFragment();
                    }
                    addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /*填充数据*/
    @Override
    public void getJobSearchHintList(JobSearchBean jobSearchBean) {
        // A null or empty response leaves the previous suggestions in place.
        if (jobSearchBean != null && jobSearchBean.getList() != null && jobSearchBean.getList().size() > 0) {
            jobSearchList.clear();
            mHighlightList.clear();
            // Both lists are rebuilt together so a drop-down position maps to the matching hint in
            // jobSearchList.
            jobSearchList.addAll(jobSearchBean.getList());
            for (JobSearchBean.ListBean listBean : jobSearchList) {
                mHighlightList.add(listBean.getHighlight());
            }
            adapter.setData(mHighlightList);
            searchText.filterText();
        }
    }

    /**
     * Assigned at construction, before onCreate, so it already exists when initView registers it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mJobSearchViewModel == null) {
                // Created lazily on the first edit, with this activity passed as both the result
                // callback and the other constructor argument.
                mJobSearchViewModel = new JobSearchViewModel(mContext, SearchOddMarketListActivity.this, SearchOddMarketListActivity.this);
            }
            // Empty text, such as after clearing the box, sends no request, and every request asks
            // for page 1.
            if (!TextUtils.isEmpty(s.toString()))
                mJobSearchViewModel.getJobSearchHintList(s.toString(), 1);
        }
    };
}
