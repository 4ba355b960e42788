/*
 * Searches employees by name, switching one frame_layout between a hot/history fragment and a
 * result fragment. Typing sends hint requests through NearEmployeeSearchViewModel, and the replies
 * land in getJobSearchHintList, which fills the dropdown. Choosing a hint or pressing Enter stores
 * the term in a cached history list and shows the result fragment with the term and the "id"
 * extra. Back from the result fragment returns to the hot fragment, and back from the hot fragment
 * closes the screen.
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
import com.lanvovia.appdlg.oddjob.fragment.InvitingEmployeeAllFragment;
import com.lanvovia.appdlg.oddjob.fragment.KeyHotInvitingEmployeeAllFragment;
import com.lanvovia.appdlg.utils.ScreenUtils;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.MyAutoCompleteTextView;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.home.model.JobSearchBean;
import com.lanvovia.viewmodel.home.NearEmployeeSearchViewModel;
import com.lanvovia.viewmodel.home.presenter.JobSearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchInvitingEmployeesAllActivity extends BaseActivity implements
        View.OnClickListener, JobSearchPresenter {
    private MyAutoCompleteTextView searchText;
    private TextView cancel;
    private FrameLayout frameLayout;
    /**
     * Defaults to 1. The "page" extra or an explicit 2 overrides it.
     */
    int page = 1;
    private LinearLayout mLayoutTitle;
    private KeyHotInvitingEmployeeAllFragment keyHotFragment;
    private InvitingEmployeeAllFragment orderListFragment;
    /**
     * Cache named "dlg_data" that holds the search history under KEY_HOT_INVIING_EMPLOYEE_ALL.
     */
    private ACache mHistoryACache;
    private List<DictionaryBean> beanhis = new ArrayList<>();
    private NearEmployeeSearchViewModel nearEmployeeSearchViewModel;
    private JobSearchAdapter<String> adapter;
    /**
     * jobSearchList and mHighlightList are filled together in the same order, so a dropdown
     * position indexes both.
     */
    private List<JobSearchBean.ListBean> jobSearchList = new ArrayList<>();
    private List<String> mHighlightList = new ArrayList<>();
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_near_employee, ToolBarType.NO);
        initView();
        init();
    }

    private void init() {
        // Without launch extras, page stays 1 and the hot fragment is added.
        replaceFragment(page, getIntent().getExtras());
    }

    /**
     * The bundle's "page" value decides unless page is 2: init with extras lacking "page" resolves
     * to 1, while the search paths pass 2 and keep it. Page 1 reuses one hot fragment; page 2
     * builds a new result fragment each time and, when a bundle is given, adds isFromOther and the
     * activity's id to that bundle before using it as the arguments.
     */
    public void replaceFragment(int page, Bundle bundle) {
        if (bundle != null && page != 2) {
            page = bundle.getInt("page", 1);
        }
        if (page == 1) {
            if (keyHotFragment == null) {
                keyHotFragment = new KeyHotInvitingEmployeeAllFragment();
            }
            addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
        }
        if (page == 2) {
            orderListFragment = new InvitingEmployeeAllFragment();
            if (bundle != null) {
                bundle.putBoolean("isFromOther", true);
                bundle.putString("id",id);
                orderListFragment.setArguments(bundle);
            }
            addFragment(R.id.frame_layout, orderListFragment, "orderListFragment");

        }

    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Read here, before init runs, because replaceFragment passes id on to the result
            // fragment.
            id = bundle.getString("id");
        }
        mHistoryACache = ACache.get(this, "dlg_data");
        mLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        searchText = (MyAutoCompleteTextView) findViewById(R.id.search_text);
        searchText.setHint("搜雇员姓名");
        cancel = (TextView) findViewById(R.id.cancel);
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        //取消
        cancel.setOnClickListener(this);
        //搜索
        searchText.addTextChangedListener(textWatcher);
        adapter = new JobSearchAdapter<>(this, mHighlightList);
        searchText.setAdapter(adapter);
        searchText
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        KeyBoardUtils.closeKeyBoard(mContext, searchText);
                        // Takes hint_text from the matching jobSearchList entry rather than the
                        // highlighted string shown; setText also fires textWatcher, which requests
                        // hints for the chosen text.
                        searchText.setText(jobSearchList.get(position)
                                .getHint_text());
                        searchText.setSelection(searchText.getText().toString()
                                .length());
                        // Empty hint text shows a toast instead of searching.
                        if (TextUtils.isEmpty(searchText.getText().toString())) {
                            ToastUtils.showShort(mContext, "请输入搜索内容");
                            searchText.setFocusable(true);
                        } else {
                            DictionaryBean dictionaryBean = new DictionaryBean();
                            dictionaryBean.setDataName(searchText.getText().toString().trim());
                            /******搜索列表*********/
                            saveData(dictionaryBean);
                            /*被选中的标签跳转*****/
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("postName", dictionaryBean.getDataName());
                            bundle.putString("isform", "feilei");
                            replaceFragment(2, bundle);
                        }
                    }
                });
        // The title bar is measured with unspecified specs so its height is known before layout;
        // the dropdown then fills the rest of the screen, e.g. a 1920px screen with a 144px title
        // and a 72px status bar gives 1704px.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mLayoutTitle.measure(w, h);
        int height = mLayoutTitle.getMeasuredHeight();

        searchText.setDropDownAnchor(R.id.layout_title);
        searchText.setDropDownHeight(ScreenUtils.getScreenHeight(mContext) - height - ScreenUtils.getStatusHeight(mContext));
        searchText.setDropDownVerticalOffset(DimensUtils.dip2px(mContext, 1));

    }

    public void setSearchText(String name) {
        if (!TextUtils.isEmpty(name)) {
            searchText.setText(name);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter key-down with text is consumed here and starts a search; with empty text a toast
        // is shown and the key still passes to super, as do all other keys and actions.
        boolean isConsume = true;
        int keyCode = event.getKeyCode();
        if (KeyEvent.KEYCODE_ENTER == keyCode
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            searchText.dismissDropDown();
            if (!TextUtils.isEmpty(searchText.getText().toString())) {
                DictionaryBean dictionaryBean = new DictionaryBean();
                dictionaryBean.setDataName(searchText.getText().toString().trim());
                saveData(dictionaryBean);
                /*被选中的标签跳转*****/
                Bundle bundle = new Bundle();
                bundle.putSerializable("postName", dictionaryBean.getDataName());
                bundle.putString("isform", "feilei");
                replaceFragment(2, bundle);
            } else {
                ToastUtils.showShort(mContext, "请输入搜索内容");
                searchText.setFocusable(true);
                isConsume = super.dispatchKeyEvent(event);
            }
        } else {
            isConsume = super.dispatchKeyEvent(event);
        }
        return isConsume;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The view model is created on the first edit; empty text sends no request, so the
            // previous hints stay in the adapter.
            if (nearEmployeeSearchViewModel == null) {
                nearEmployeeSearchViewModel = new NearEmployeeSearchViewModel(mContext, SearchInvitingEmployeesAllActivity.this, SearchInvitingEmployeesAllActivity.this);
            }
            if (!TextUtils.isEmpty(editable.toString())) {
                nearEmployeeSearchViewModel.getJobSearchHintList(editable.toString(), "PERSONAL");
            }
        }
    };

    /**
     * Keeps at most 10 entries, newest first, with no repeated names. E.g. with 10 cached names
     * that exclude the new one, the last is dropped and the new one goes to index 0; if the name
     * is already present it is removed first, leaving 9, so nothing else is dropped.
     */
    private void saveData(DictionaryBean dictionaryBean) {
        beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject("KEY_HOT_INVIING_EMPLOYEE_ALL");
        if (beanhis == null) {
            beanhis = new ArrayList<>();
        }
        // Iterates a copy so that removing from beanhis inside the loop does not disturb the
        // iteration.
        List<DictionaryBean> historyCopy = new ArrayList<>();
        historyCopy.addAll(beanhis);
        if (historyCopy != null && historyCopy.size() > 0) {
            for (DictionaryBean bean : historyCopy) {
                if (bean.getDataName().equals(dictionaryBean.getDataName())) {
                    beanhis.remove(bean);
                }
            }
        }
        if (beanhis.size() >= 10) {
            beanhis.remove(beanhis.size() - 1);
        }
        beanhis.add(0, dictionaryBean);
        //保存到本地
        mHistoryACache.put("KEY_HOT_INVIING_EMPLOYEE_ALL", (ArrayList<DictionaryBean>) beanhis);
    }

    @Override
    public void onClick(View view) {
        // Only the cancel text registers this listener, so its click closes the screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        // When stackFragmentNum reports at most one entry, the fragment in frame_layout decides;
        // with no fragment there, or one of another type, back does nothing.
        if (stackFragmentNum() <= 1) {
            //得到当前展示的Fragment;
            Fragment ft = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
            if (ft != null) {
                //分别作判断，对事物交给不同的Fragment处理；
                if (ft instanceof KeyHotInvitingEmployeeAllFragment) {
                    finish();
                } else if (ft instanceof InvitingEmployeeAllFragment) {
                    // Reuses the hot fragment if one was made earlier.
                    if (keyHotFragment == null) {
                        keyHotFragment = new KeyHotInvitingEmployeeAllFragment();
                    }
                    addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void getJobSearchHintList(JobSearchBean jobSearchBean) {
        // A null or empty reply keeps the previous hints; otherwise both lists are rebuilt in the
        // same order, the adapter gets the highlight strings and the view's filterText is called.
        if (jobSearchBean != null && jobSearchBean.getList() != null && jobSearchBean.getList().size() > 0) {
            jobSearchList.clear();
            mHighlightList.clear();
            jobSearchList.addAll(jobSearchBean.getList());
            for (JobSearchBean.ListBean listBean : jobSearchList) {
                mHighlightList.add(listBean.getHighlight());
            }
            adapter.setData(mHighlightList);
            searchText.filterText();
        }
    }
}
