/*
 * Drives a search screen: an auto-complete field sits in the title bar, and a frame below it shows
 * KeyHotFragment (page 1) or OrderListFragment (page 2). Each text change asks JobSearchViewModel
 * for hints, which come back through getJobSearchHintList and fill the suggestion drop-down.
 * Picking a suggestion or pressing Enter stores the term in the "dlg_data" cache through saveData.
 * It then opens page 2 with the term as "postName". When stackFragmentNum() is at most 1, Back on
 * the result list shows KeyHotFragment again instead of closing.
 */
package com.lanvovia.appdlg.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lanvovia.appdlg.home.fragment.KeyHotFragment;
import com.lanvovia.appdlg.home.fragment.OrderListFragment;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.MyAutoCompleteTextView;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.home.model.JobSearchBean;
import com.lanvovia.viewmodel.home.JobSearchViewModel;
import com.lanvovia.viewmodel.home.presenter.JobSearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener, JobSearchPresenter {
    private LinearLayout mLayoutTitle;
    private MyAutoCompleteTextView searchText;
    private TextView cancel;
    private FrameLayout frameLayout;
    /**
     * Starts at 1, so page 1 shows when there are no extras; otherwise the intent extras decide
     * which page shows at start.
     */
    private int page = 1;
    private ACache mHistoryACache;
    private List<DictionaryBean> beanhis = new ArrayList<>();
    private KeyHotFragment keyHotFragment;
    private OrderListFragment orderListFragment;
    private JobSearchViewModel mJobSearchViewModel;//联想查询
    /**
     * Kept in the same order as mHighlightList, which the adapter shows, so a drop-down position
     * picks the matching bean here; getJobSearchHintList refills both lists together.
     */
    private List<JobSearchBean.ListBean> jobSearchList = new ArrayList<>();
    private List<String> mHighlightList = new ArrayList<>();
    private JobSearchAdapter<String> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_keyhot, ToolBarType.NO);
        initView();
        init();
    }

    private void init() {
        // Hands page 1 and the launch extras to replaceFragment, so extras holding "page" = 2 open
        // OrderListFragment at once, with the extras as its arguments.
        replaceFragment(page, getIntent().getExtras());
    }

    /**
     * The page parameter shadows the field. Unless page is 2, a non-null bundle's "page" value
     * (default 1) replaces it, so replaceFragment(2, b) always shows results while init lets the
     * extras choose; any other page value adds no fragment. KeyHotFragment is one reused instance,
     * but OrderListFragment is built anew on each call and gets the bundle, plus "isFromOther" =
     * true, as its arguments.
     */
    public void replaceFragment(int page, Bundle bundle) {
        if (bundle != null && page != 2) {
            page = bundle.getInt("page", 1);
        }
        if (page == 1) {
            if (keyHotFragment == null) {
                keyHotFragment = new KeyHotFragment();
            }
            addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
        }
        if (page == 2) {
            orderListFragment = new OrderListFragment();
            if (bundle != null) {
                bundle.putBoolean("isFromOther", true);
                orderListFragment.setArguments(bundle);
            }
            addFragment(R.id.frame_layout, orderListFragment, "orderListFragment");
        }
    }

    private void initView() {
        mHistoryACache = ACache.get(this, "dlg_data");//历史缓存，缓存类
        mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        searchText = (MyAutoCompleteTextView) findViewById(R.id.search_text);
        cancel = (TextView) findViewById(R.id.cancel);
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
                // Reads jobSearchList at the drop-down position and shows that bean's hint text,
                // not the highlighted string. setText also fires textWatcher, so one more hint
                // request goes out for the chosen text.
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
        // In onCreate the title is not laid out yet, so it is measured with UNSPECIFIED specs to
        // get its natural height. The drop-down fills the screen below it: a 1920 px screen, a 144
        // px title and a 72 px status bar give 1920 - 144 - 72 = 1704 px, placed 1 dp under
        // layout_title.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLayoutTitle.measure(w, h);
        int height = mLayoutTitle.getMeasuredHeight();
        searchText.setDropDownAnchor(R.id.layout_title);
        searchText.setDropDownHeight(ScreenUtils.getScreenHeight(mContext) - height - ScreenUtils.getStatusHeight(mContext));
        searchText.setDropDownVerticalOffset(DimensUtils.dip2px(mContext, 1));
    }

    /**
     * Ignores null or empty input, so this cannot clear the field; a non-empty value fires
     * textWatcher and therefore a hint request.
     */
    public void setSearchText(String s) {
        if (!TextUtils.isEmpty(s)) {
            searchText.setText(s);
        }
    }

    /**
     * Catches the key-down of Enter from whichever view has focus. With text, the search runs and
     * true is returned without calling super, so the key goes no further; with an empty field a
     * toast asks for input and super still receives the event.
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
     * Keeps at most 10 names under "KEY_HOT", newest first, rereading the cache on every call.
     * Duplicates are removed before a full list loses its last entry.
     */
    private void saveData(DictionaryBean data) {
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT");
        //判断是否 超出上限，去掉最早的数据，开头加上新的数据
        if (beanhis == null) {
            beanhis = new ArrayList<>();
        }
        // Loops over a copy because removing from beanhis inside its own loop would throw
        // ConcurrentModificationException; the copy holds the same objects, so remove(bean) finds
        // each match.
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
        // Example: ten stored names with no match lose the tenth, and the insert makes ten again;
        // had one matched, the list would already be at nine and nothing would be dropped.
        if (beanhis.size() >= 10) {
            beanhis.remove(beanhis.size() - 1);
        }
        beanhis.add(0, data);//插到开头
        mHistoryACache.put(("KEY_HOT"), (ArrayList<DictionaryBean>) beanhis);
    }

    /**
     * Only the cancel view registers this listener, so any click closes the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * With stackFragmentNum() at most 1, the fragment in frame_layout decides: KeyHotFragment
     * closes the activity, and OrderListFragment gives way to KeyHotFragment. An empty frame or
     * any other fragment makes Back do nothing.
     */
    @Override
    public void onBackPressed() {
        if (stackFragmentNum() <= 1) {
            Fragment ft = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (ft == null) {
                return;
            }
            if (ft instanceof KeyHotFragment) {
                finish();
            } else if (ft instanceof OrderListFragment) {
                if (keyHotFragment == null) {
                    keyHotFragment = new KeyHotFragment();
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
            // Builds the view model on the first change and passes this activity, whose
            // getJobSearchHintList receives the reply. Empty text sends no request, so the earlier
            // suggestions stay.
            if (mJobSearchViewModel == null)
                mJobSearchViewModel = new JobSearchViewModel(mContext, SearchActivity.this, SearchActivity.this);
            if (!TextUtils.isEmpty(s.toString()))
                mJobSearchViewModel.getJobSearchHintList(s.toString(), 0);
        }
    };

    /**
     * A null or empty reply leaves the current suggestions; otherwise both lists are cleared and
     * refilled in step, which keeps their positions aligned.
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
