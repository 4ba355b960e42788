/*
 * Drives a nearby-service search screen: typing in the box asks NearServiceSearchViewModel for
 * suggestions, and getJobSearchHintList loads the reply into the drop-down. A picked suggestion or
 * an Enter press saves the query to the ACache history under its own key and adds a
 * NearServiceFragment carrying the query as arguments. At launch the KeyHotNearServiceFragment
 * appears unless the extras request results. The two suggestion lists are kept index-aligned, so a
 * tapped position maps to its full item. Back on the results page goes to the hot fragment, and
 * back on the hot fragment finishes the activity.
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
import com.lanvovia.appdlg.home.fragment.KeyHotNearServiceFragment;
import com.lanvovia.appdlg.home.fragment.NearServiceFragment;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.MyAutoCompleteTextView;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.home.model.JobSearchBean;
import com.lanvovia.viewmodel.home.NearServiceSearchViewModel;
import com.lanvovia.viewmodel.home.presenter.JobSearchPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索附近服务Activity
 */
public class SearchNearServiceActivity extends BaseActivity implements View.OnClickListener, JobSearchPresenter {

    private TextView cancel;
    private MyAutoCompleteTextView searchText;
    private FrameLayout frameLayout;
    /**
     * A fresh instance is made for each search, so arguments never carry over between result
     * pages.
     */
    private NearServiceFragment orderListFragment;
    /**
     * Made once when first needed and reused whenever the hot/history view returns.
     */
    private KeyHotNearServiceFragment keyHotFragment;
    private ACache mHistoryACache;
    /**
     * Only init reads this; inside replaceFragment a parameter of the same name takes its place.
     */
    int page = 1; //页面标识
    /**
     * saveData replaces this with the cached list every time it runs.
     */
    private List<DictionaryBean> beanhis = new ArrayList<>();
    private LinearLayout mLayoutTitle;
    private NearServiceSearchViewModel nearServiceSearchViewModel;
    /**
     * Complete suggestion items, kept in the same order as mHighlightList.
     */
    private List<JobSearchBean.ListBean> jobSearchList = new ArrayList<>();
    private JobSearchAdapter<String> adapter;
    /**
     * The adapter gets this list when constructed and again via setData after every refill.
     */
    private List<String> mHighlightList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_near_service, ToolBarType.NO);
        initView();
        init();
    }

    private void init() {
        // Passes the page field together with the launch extras. When there are no extras, the
        // field's 1 adds the hot/history fragment.
        replaceFragment(page, getIntent().getExtras());
    }

    /**
     * A page of 2 passes through unchanged; for any other value, non-null extras supply their
     * "page" entry, or 1 when absent. Launch extras with page=2, for example, yield a result
     * fragment whose arguments are those extras plus isFromOther=true; values besides 1 and 2 add
     * no fragment.
     */
    public void replaceFragment(int page, Bundle extras) {
        if (null != extras) {
            if (page != 2) {
                page = extras.getInt("page", 1);
            }
        }
        if (page == 1) {
            if (null == keyHotFragment) {
                this.keyHotFragment = new KeyHotNearServiceFragment();
            }
            addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
        }
        if (page == 2) {
            this.orderListFragment = new NearServiceFragment();
            if (extras != null) {
                // This writes into the bundle the caller passed, which then serves as the
                // fragment's arguments.
                extras.putBoolean("isFromOther", true);
                orderListFragment.setArguments(extras);
            }
            addFragment(R.id.frame_layout, orderListFragment, "orderListFragment");
        }
    }


    private void initView() {
        // saveData reads and writes history through this same cache instance.
        mHistoryACache = ACache.get(this, "dlg_data");
        mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        searchText = (MyAutoCompleteTextView) findViewById(R.id.search_text);
        searchText.setHint("搜服务名称");
        cancel = (TextView) findViewById(R.id.cancel);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        cancel.setOnClickListener(this);
        searchText.addTextChangedListener(textWatcher);
        adapter = new JobSearchAdapter<String>(this, mHighlightList);
        searchText.setAdapter(adapter);

        // The clicked position is looked up in jobSearchList, filled in the same order as the
        // highlighted strings shown in the list.
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KeyBoardUtils.closeKeyBoard(mContext, searchText);
                // The query uses the plain hint text rather than the highlight; setText also runs
                // textWatcher, which requests suggestions again.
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

        // Unspecified measure specs give the title's natural height even though layout has not
        // happened yet.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLayoutTitle.measure(w, h);
        int height = mLayoutTitle.getMeasuredHeight();
        searchText.setDropDownAnchor(R.id.layout_title);//设置提示信息显示的位置，相对于指定控件的偏移量
        // Height left under the title: for a 1920 px screen, a 144 px title and a 72 px status
        // bar, the list gets 1704 px.
        searchText.setDropDownHeight(ScreenUtils.getScreenHeight(mContext) - height - ScreenUtils.getStatusHeight(mContext));//设置下拉列表的高度
        searchText.setDropDownVerticalOffset(DimensUtils.dip2px(mContext, 1.0F));//设置下拉列表的垂直偏移量（距离基准控件）

    }

    //设置搜索内容
    public void setSearchText(String strKey) {
        // A null or empty key changes nothing; any other text fires textWatcher the same way
        // typing does.
        if (!TextUtils.isEmpty(strKey)) {
            searchText.setText(strKey);
        }
    }

    //回车时保存搜索记录并显示搜索结果的fragment
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the Enter down event is handled, and it is consumed once a search starts; the up
        // event, other keys and empty input reach the default dispatch.
        if ((KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            searchText.dismissDropDown();   //搜索时立即消除提示框
            if (!TextUtils.isEmpty(searchText.getText().toString())) {
                DictionaryBean bean = new DictionaryBean();
                bean.setDataName(searchText.getText().toString().trim());
                saveData(bean);
                Bundle bun = new Bundle();
                bun.putSerializable("postName", bean.getDataName());
                bun.putString("isform", "feilei");
                replaceFragment(2, bun);
                return true;
            } else {
                ToastUtils.showShort(mContext, "请输入搜索内容");
                searchText.setFocusable(true);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Newest-first history kept under a key separate from the employee search. Same-name entries
     * are removed before a list of 10 or more loses its last, oldest entry.
     */
    private void saveData(DictionaryBean bean) {
        // Yields null before any history exists, and the next check replaces that with an empty
        // list.
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject(
                "KEY_HOT_NEARE_SERVICEMPLOYEE");
        if (beanhis == null) {
            beanhis = new ArrayList<>();
        }
        // Iterating a copy allows beanhis.remove inside the loop without a
        // ConcurrentModificationException.
        List<DictionaryBean> _bean = new ArrayList<>();
        _bean.addAll(beanhis);
        if (_bean != null && _bean.size() > 0) {
            for (DictionaryBean bd : _bean) {
                if (bd.getDataName().equals(bean.getDataName())) {
                    beanhis.remove(bd);
                }
            }
        }
        // For example, 10 entries with no duplicate: dropping the last leaves 9, and the insert
        // below restores 10.
        if (beanhis.size() >= 10) {
            beanhis.remove(beanhis.size() - 1);
        }
        beanhis.add(0, bean);
        mHistoryACache.put("KEY_HOT_NEARE_SERVICEMPLOYEE", (ArrayList<DictionaryBean>) beanhis);
    }


    @Override
    public void onClick(View v) {
        // The cancel view is the only case; it finishes the activity no matter which fragment is
        // shown.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If stackFragmentNum reports one or fewer, the visible fragment decides: the hot fragment
        // finishes the activity, the results fragment swaps back to the hot one, and any other or
        // no fragment leaves back without effect.
        if (stackFragmentNum() <= 1) {
            Fragment ft = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (ft != null) {
                if (ft instanceof KeyHotNearServiceFragment) {
                    finish();
                } else if (ft instanceof NearServiceFragment) {
                    if (null == keyHotFragment) {
                        this.keyHotFragment = new KeyHotNearServiceFragment();
                    }
                    addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Created lazily on the first edit, receiving this activity as the presenter for
            // suggestion results.
            if (nearServiceSearchViewModel == null) {
                nearServiceSearchViewModel = new NearServiceSearchViewModel(mContext, SearchNearServiceActivity.this, SearchNearServiceActivity.this);
            }
            // No request is sent for empty text, so clearing the box keeps the old suggestions.
            if (!TextUtils.isEmpty(s.toString())) {
                nearServiceSearchViewModel.getJobSearchHintList(s.toString());
            }
        }
    };

    @Override
    public void getJobSearchHintList(JobSearchBean jobSearchBean) {
        // A null or empty reply leaves the existing lists and drop-down as they were.
        if (jobSearchBean != null && jobSearchBean.getList() != null && jobSearchBean.getList().size() > 0) {
            // Both lists are emptied and rebuilt in one pass so onItemClick positions stay
            // matched.
            jobSearchList.clear();
            mHighlightList.clear();
            jobSearchList.addAll(jobSearchBean.getList());
            for (JobSearchBean.ListBean bean : jobSearchList) {
                mHighlightList.add(bean.getHighlight());
            }
            adapter.setData(mHighlightList);
            // Called only after the adapter has the new data, so the drop-down shows the latest
            // suggestions.
            searchText.filterText();
        }
    }
}
