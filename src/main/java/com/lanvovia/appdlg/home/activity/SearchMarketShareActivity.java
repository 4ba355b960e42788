/*
 * Drives a search screen: an auto-complete field sits in the title bar over a frame that holds
 * KeyHotTransferFragment (page 1) or OddMarketShareListFragment (page 2). Typing asks
 * JobSearchViewModel for hints with 1 as the second argument, and the reply reaches
 * getJobSearchHintList, which fills the drop-down. Choosing a suggestion or pressing Enter saves
 * the term under "KEY_HOT_ZHUAN" in the "dlg_data" cache. It then opens page 2 with the term as
 * "postName". When stackFragmentNum() is at most 1, Back on the list returns to page 1.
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
import com.lanvovia.appdlg.home.fragment.KeyHotTransferFragment;
import com.lanvovia.appdlg.home.fragment.OddMarketShareListFragment;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.MyAutoCompleteTextView;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.home.model.JobSearchBean;
import com.lanvovia.viewmodel.home.JobSearchViewModel;
import com.lanvovia.viewmodel.home.presenter.JobSearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchMarketShareActivity extends BaseActivity implements View.OnClickListener, JobSearchPresenter {
    private MyAutoCompleteTextView searchText;
    private TextView cancel;
    private LinearLayout mLayoutTitle;
    private FrameLayout frameLayout;
    /**
     * Starts at 1, so the first page shows without extras; otherwise the intent extras choose it.
     */
    int page = 1;
    private ACache mHistoryACache;
    /**
     * Replaced by the cached list on every saveData call, so between calls it only mirrors the
     * last save.
     */
    private List<DictionaryBean> beanhis = new ArrayList<>();
    private KeyHotTransferFragment keyHotFragment;
    private OddMarketShareListFragment orderListFragment;
    private JobSearchViewModel mJobSearchViewModel;//联想查询
    /**
     * Index-aligned with mHighlightList: the adapter lists the highlights, and a picked position
     * reads the bean at the same index here.
     */
    private List<JobSearchBean.ListBean> jobSearchList = new ArrayList<>();
    private List<String> mHighlightList = new ArrayList<>();
    private JobSearchAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_market_share, ToolBarType.NO);
        initView();
        init();
    }

    private void init() {
        // Hands page 1 and the launch extras to replaceFragment; extras with "page" = 2 open the
        // result list at once.
        replaceFragment(page, getIntent().getExtras());
    }

    /**
     * page shadows the field. A non-null bundle overrides it with its "page" value (default 1)
     * except when page is 2, so searches always reach the list while launch extras choose freely;
     * values other than 1 or 2 show nothing. The KeyHotTransferFragment instance is reused, while
     * each page-2 call builds a new OddMarketShareListFragment and marks the bundle "isFromOther"
     * = true.
     */
    public void replaceFragment(int page, Bundle bundle) {
        if (bundle != null && page != 2) {
            page = bundle.getInt("page", 1);
        }
        if (page == 1) {
            if (keyHotFragment == null) {
                keyHotFragment = new KeyHotTransferFragment();
            }
            addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
        }
        if (page == 2) {
            orderListFragment = new OddMarketShareListFragment();
            if (bundle != null) {
                bundle.putBoolean("isFromOther", true);
                orderListFragment.setArguments(bundle);
            }
            addFragment(R.id.frame_layout, orderListFragment, "orderListFragment");
        }
    }

    private void initView() {
        mHistoryACache = ACache.get(this, "dlg_data");//历史缓存，缓存类
        searchText = (MyAutoCompleteTextView) findViewById(R.id.search_text);
        searchText.setHint("搜你可转发的零工");
        cancel = (TextView) findViewById(R.id.cancel);
        mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        cancel.setOnClickListener(this);
        searchText.addTextChangedListener(textWatcher);
        //自动补全
        adapter = new JobSearchAdapter(this, mHighlightList);
        searchText.setAdapter(adapter);
        //联想框点击事件
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyBoardUtils.closeKeyBoard(mContext, searchText);
                // The bean at the tapped position supplies its hint text, not the highlight shown
                // in the list; setting that text triggers textWatcher and one more hint request.
                searchText.setText(jobSearchList.get(position).getHint_text());
                searchText.setSelection(searchText.getText().toString().length());
                if (TextUtils.isEmpty(searchText.getText().toString())) {
                    ToastUtils.showShort(mContext, "请输入搜索内容");
                    searchText.setFocusable(true);
                } else {
                    DictionaryBean dictionaryBean = new DictionaryBean();
                    dictionaryBean.setDataName(searchText.getText().toString().trim());
                    saveData(dictionaryBean);//把新的信息加入到list中，并保存
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("postName", dictionaryBean.getDataName());
                    bundle.putString("isform", "feilei");
                    replaceFragment(2, bundle);
                }
            }
        });
        //下拉框适配布局
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The title has no layout yet during onCreate, so an UNSPECIFIED measure gives its natural
        // height. Drop-down height is screen minus title minus status bar, e.g. 1280 - 96 - 48 =
        // 1136 px, anchored to layout_title with a 1 dp gap.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLayoutTitle.measure(w, h);
        int height = mLayoutTitle.getMeasuredHeight();
        searchText.setDropDownAnchor(R.id.layout_title);
        searchText.setDropDownHeight(ScreenUtils.getScreenHeight(mContext) - height - ScreenUtils.getStatusHeight(mContext));
        searchText.setDropDownVerticalOffset(DimensUtils.dip2px(mContext, 1));
    }

    /**
     * Null or empty strings are skipped and never clear the field; other text triggers a hint
     * request through textWatcher.
     */
    public void setSearchText(String s) {
        if (!TextUtils.isEmpty(s)) {
            searchText.setText(s);
        }
    }

    /**
     * Only the key-down of Enter is handled, whichever view has focus. A non-empty field saves the
     * term, opens page 2 and returns true without calling super; an empty one shows a toast and
     * lets super process the event.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            searchText.dismissDropDown();
            if (!TextUtils.isEmpty(searchText.getText().toString())) {
                DictionaryBean dictionaryBean = new DictionaryBean();
                dictionaryBean.setDataName(searchText.getText().toString().trim());
                saveData(dictionaryBean);//把新的信息加入到list中，并保存
                Bundle bundle = new Bundle();
                bundle.putSerializable("postName", dictionaryBean.getDataName());
                bundle.putString("isform", "feilei");
                replaceFragment(2, bundle);
                return handled;
            } else {
                ToastUtils.showShort(mContext, "请输入搜索内容");
                searchText.setFocusable(true);
            }
        }
        handled = super.dispatchKeyEvent(event);
        return handled;

    }

    /**
     * History is kept under "KEY_HOT_ZHUAN", apart from the "KEY_HOT" list in the same cache. It
     * holds at most 10 names, newest first. Duplicates are removed before a full list loses its
     * last entry.
     */
    private void saveData(DictionaryBean data) {
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_ZHUAN");
        //判断是否 超出上限，去掉最早的数据，开头加上新的数据
        if (beanhis == null) {
            beanhis = new ArrayList<>();
        }
        // Removal runs over a copy so beanhis can change during the loop without a
        // ConcurrentModificationException; both lists share the same objects, so each matching
        // entry is found.
        List<DictionaryBean> _bean = new ArrayList<>();
        _bean.addAll(beanhis);
        if (_bean != null && _bean.size() > 0) {
            for (DictionaryBean bean : _bean) {
                //校验是否已经搜索过该数据  若存在则把旧的删掉
                if (bean.getDataName().equals(data.getDataName())) {
                    beanhis.remove(bean);
                }
            }
        }
        // Example: ten names with one duplicate removed leave nine, so nothing is dropped; ten
        // unmatched names lose the tenth before the insert.
        if (beanhis.size() >= 10) {
            beanhis.remove(beanhis.size() - 1);
        }
        beanhis.add(0, data);//插到开头
        mHistoryACache.put(("KEY_HOT_ZHUAN"), (ArrayList<DictionaryBean>) beanhis);
    }

    /**
     * Cancel is the only view wired to this listener, so any click ends the activity.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * When stackFragmentNum() is at most 1, Back closes from KeyHotTransferFragment and returns
     * from OddMarketShareListFragment to KeyHotTransferFragment. It does nothing for an empty
     * frame or another fragment. With more fragments, super handles Back.
     */
    @Override
    public void onBackPressed() {
        if (stackFragmentNum() <= 1) {
            Fragment ft = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (ft == null) {
                return;
            }
            if (ft instanceof KeyHotTransferFragment) {
                finish();
            } else if (ft instanceof OddMarketShareListFragment) {
                if (keyHotFragment == null) {
                    keyHotFragment = new KeyHotTransferFragment();
                }
                addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
            }
        } else {
            super.onBackPressed();
        }
    }

    //联想查询
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The view model is made on first use with this activity, which gets the reply in
            // getJobSearchHintList. Empty text skips the request and leaves the old suggestions.
            if (mJobSearchViewModel == null)
                mJobSearchViewModel = new JobSearchViewModel(mContext, SearchMarketShareActivity.this, SearchMarketShareActivity.this);
            if (!TextUtils.isEmpty(s.toString()))
                mJobSearchViewModel.getJobSearchHintList(s.toString(), 1);
        }
    };

    /**
     * Ignores null or empty replies; otherwise it clears and refills both lists in one pass so
     * their positions line up.
     */
    @Override
    public void getJobSearchHintList(JobSearchBean jobSearchBean) {
        if (jobSearchBean != null && jobSearchBean.getList() != null && jobSearchBean.getList().size() > 0) {
            jobSearchList.clear();
            mHighlightList.clear();
            jobSearchList.addAll(jobSearchBean.getList());
            for (JobSearchBean.ListBean listBean : jobSearchList) {
                mHighlightList.add(listBean.getHighlight());
            }
            adapter.setData(mHighlightList);
            searchText.filterText();// 过滤显示数据
        }
    }

}
