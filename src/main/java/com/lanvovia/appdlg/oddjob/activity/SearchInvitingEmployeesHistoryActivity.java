/*
 * Hosts a search box for employee names above a frame that shows either
 * KeyHotInvitingEmployeeFragment (page 1) or a new InvitingEmployeeHistoryFragment (page 2). Each
 * edit of the box asks NearEmployeeSearchViewModel for hints, which come back through
 * getJobSearchHintList and fill the dropdown adapter. Picking a hint, or pressing Enter with text
 * in the box, records the term in the ACache history list and calls replaceFragment(2, ...) with
 * the term as "postName". When at most one fragment is stacked, back from the page-2 fragment
 * returns to page 1 and back from page 1 closes the screen.
 */
package com.lanvovia.appdlg.oddjob.activity;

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
import com.lanvovia.appdlg.oddjob.fragment.InvitingEmployeeHistoryFragment;
import com.lanvovia.appdlg.oddjob.fragment.KeyHotInvitingEmployeeFragment;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.MyAutoCompleteTextView;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.home.model.JobSearchBean;
import com.lanvovia.viewmodel.home.NearEmployeeSearchViewModel;
import com.lanvovia.viewmodel.home.presenter.JobSearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchInvitingEmployeesHistoryActivity extends BaseActivity implements View.OnClickListener, JobSearchPresenter {

    /**
     * Search history; saveData reloads it from mHistoryACache on every call, so its starting empty
     * list is replaced before use.
     */
    private List<DictionaryBean> beanhis = new ArrayList<>();
    private ACache mHistoryACache;
    private MyAutoCompleteTextView searchText;
    private TextView cancel;
    private LinearLayout mLayoutTitle;
    private FrameLayout frameLayout;
    private KeyHotInvitingEmployeeFragment keyHotFragment;
    private InvitingEmployeeHistoryFragment orderListFragment;
    /**
     * The "id" extra read in initView; replaceFragment adds it to every non-null page-2 bundle.
     */
    private String id_2;
    /**
     * Starts at 1, so init() shows page 1 with no extras; otherwise the "page" extra decides.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_near_employee, ToolBarType.NO);
        initView();
        init();
    }


    private void init() {
        replaceFragment(page, getIntent().getExtras());
    }


    /**
     * 切换Fragment
     *  根据page判断
     * @param page
     */
    public void replaceFragment(int page, Bundle bundle) {
        // The "page" extra overrides the argument except when page 2 is asked for, because the
        // bundles built from a search carry no "page" key and would otherwise reset page to 1.
        // Example: extras with page=2 make init() show the history fragment, extras without "page"
        // default to 1, and any value other than 1 or 2 adds no fragment.
        if (bundle != null && page != 2) {
            page = bundle.getInt("page", 1);
        }
        if (page == 1) {
            if (keyHotFragment == null) {
                keyHotFragment = new KeyHotInvitingEmployeeFragment();
            }
            addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
        }
        if (page == 2) {

            // A new history fragment is built for each search so its arguments carry the latest
            // "postName", while keyHotFragment is reused.
            orderListFragment = new InvitingEmployeeHistoryFragment();
            // With a null bundle the fragment gets no arguments, so isFromOther and id are not
            // set.
            if (null != bundle) {
                bundle.putBoolean("isFromOther", true);
                bundle.putString("id", id_2);
                orderListFragment.setArguments(bundle);
            }
            addFragment(R.id.frame_layout, orderListFragment, "orderListFragment");
        }
    }

    private void initView() {
        Bundle  bundle = getIntent().getExtras();
        if (null != bundle) {
            id_2 = bundle.getString("id");
        }
        // History lives in the cache named "dlg_data", which saveData both reads and writes.
        mHistoryACache = ACache.get(this, "dlg_data");
        mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        searchText = (MyAutoCompleteTextView) findViewById(R.id.search_text);
        searchText.setHint("搜雇员姓名");
        cancel = (TextView) findViewById(R.id.cancel);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        cancel.setOnClickListener(this);

        searchText.addTextChangedListener(textWatcher);
        // mHighlightList, jobSearchList and textWatcher are field initializers, so they already
        // exist here even though they are declared lower in the class; the adapter keeps showing
        // mHighlightList, which getJobSearchHintList refills.
        adapter = new JobSearchAdapter<>(this, mHighlightList);
        searchText.setAdapter(adapter);
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                KeyBoardUtils.closeKeyBoard(mContext, searchText);

                // The dropdown shows highlight strings, but the box receives the hint_text at the
                // same position; both lists are filled in one loop in the same order, so the index
                // matches. Setting the text also fires textWatcher, which requests hints for the
                // chosen term.
                searchText.setText(jobSearchList.get(position).getHint_text());
                searchText.setSelection(searchText.getText().toString().length());
                // An empty hint_text leads to a toast and no search.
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


        //设置下拉菜单位置
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED specs gives the title bar's natural height before layout has
        // run.
        mLayoutTitle.measure(w, h);
        int height = mLayoutTitle.getMeasuredHeight();
        searchText.setDropDownAnchor(R.id.layout_title);
        // Example: screen 1920, title 144 and status bar 72 give a 1704 dropdown, which fills the
        // space under the title.
        searchText.setDropDownHeight(ScreenUtils.getScreenHeight(mContext) - height - ScreenUtils.getStatusHeight(mContext));
        searchText.setDropDownVerticalOffset(DimensUtils.dip2px(mContext, 1));
    }

    public void setSearchText(String search) {
        if (!TextUtils.isEmpty(search)) {
            searchText.setText(search);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of Enter is handled, so the matching key-up goes to super unchanged.
        if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            searchText.dismissDropDown();
            // With empty text the event is not consumed and falls through to super.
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
                // Returning true consumes the Enter press, so it does not also reach the focused
                // view.
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 保存历史数据
     *
     * @param data
     */
    private void saveData(DictionaryBean data) {
        // The stored list is re-read on each save instead of relying on beanhis, and a missing
        // entry starts a new list.
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_INVIING_EMPLOYEE");
        if (beanhis == null) {
            beanhis = new ArrayList<>();
        }


        //去除重复项，并移到最前
        List<DictionaryBean> historyCopy = new ArrayList<>();
        // Iterating a copy lets matching entries be removed from beanhis without disturbing the
        // loop.
        historyCopy.addAll(beanhis);
        if (historyCopy != null && historyCopy.size() > 0) {
            for (DictionaryBean bean : historyCopy) {
                if (bean.getDataName().equals(data.getDataName())) {
                    beanhis.remove(bean);
                }
            }
        }
        // Caps history at 10 by dropping the last, oldest entry before the new one goes in front.
        // Example: 10 stored plus a new term stays at 10; 10 stored with the term already present
        // drops to 9 through deduplication, so nothing is trimmed.
        if (beanhis.size() >= 10) {
            beanhis.remove(beanhis.size() - 1);
        }
        beanhis.add(0, data);
        mHistoryACache.put("KEY_HOT_INVIING_EMPLOYEE", (ArrayList<DictionaryBean>) beanhis);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * 重写onBackPressed方法，当按下返回键时做处理
     */
    @Override
    public void onBackPressed() {
        // stackFragmentNum() comes from BaseActivity; only when it is at most 1 does the choice
        // depend on the fragment in frame_layout, otherwise default back handling runs.
        if (stackFragmentNum() <= 1) {
            Fragment ft = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (ft != null) {
                if (ft instanceof KeyHotInvitingEmployeeFragment) {
                    finish();
                } else if (ft instanceof InvitingEmployeeHistoryFragment) {
                    // Back from the history fragment shows the hot-keyword fragment instead of
                    // leaving; with no fragment, or one of another type, back does nothing.
                    if (keyHotFragment == null) {
                        keyHotFragment = new KeyHotInvitingEmployeeFragment();
                    }
                    addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
                }
            }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Created lazily by textWatcher on the first text change.
     */
    private NearEmployeeSearchViewModel nearEmployeeSearchViewModel;
    private JobSearchAdapter<String> adapter;
    private List<JobSearchBean.ListBean> jobSearchList = new ArrayList<>();
    private List<String> mHighlightList = new ArrayList<>();

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (nearEmployeeSearchViewModel == null) {
                nearEmployeeSearchViewModel = new NearEmployeeSearchViewModel(mContext, SearchInvitingEmployeesHistoryActivity.this, SearchInvitingEmployeesHistoryActivity.this);
            }
            // Empty text sends no request, so the dropdown keeps its last hints.
            if (!TextUtils.isEmpty(s.toString())) {
                nearEmployeeSearchViewModel.getJobSearchHintList(s.toString(), "PERSONAL");
            }
        }
    };


    @Override
    public void getJobSearchHintList(JobSearchBean jobSearchBean) {
        // A null or empty result leaves the previous hints in place.
        if (jobSearchBean != null && jobSearchBean.getList() != null && jobSearchBean.getList().size() > 0) {
            jobSearchList.clear();
            mHighlightList.clear();
            jobSearchList.addAll(jobSearchBean.getList());

            // Highlights are added in jobSearchList order, which onItemClick relies on to map a
            // position back to its hint_text.
            for (JobSearchBean.ListBean listBean : jobSearchList) {
                mHighlightList.add(listBean.getHighlight());
            }
            adapter.setData(mHighlightList);
            searchText.filterText();
        }

    }
}
