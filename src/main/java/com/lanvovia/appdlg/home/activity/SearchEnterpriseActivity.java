/*
 * Runs a search screen whose content appears only after the keyboard search action. That action
 * stores the trimmed input in text and calls init, which passes page 1 and the launch extras to
 * replaceFragment. Page 1 shows SearchEmployeesFragment with its own hint; page 2 shows
 * HirerOddFragment, with the search text in its arguments. onCreate only wires the views and adds
 * no fragment.
 */
package com.lanvovia.appdlg.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.fragment.SearchEmployeesFragment;
import com.lanvovia.appdlg.oddjob.fragment.HirerOddFragment;

//雇员、零工搜索
public class SearchEnterpriseActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchText;
    private TextView cancel;
    private FrameLayout frameLayout;
    private String text;
    /**
     * Starts at 1, so init shows page 1 without extras; otherwise the extras' "page" value decides.
     */
    int page = 1;
    private SearchEmployeesFragment searchEmployeesFragment;
    private HirerOddFragment searchOddJobsFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workstation_search, ToolBarType.NO);
        initView();
    }

    private void init() {
        replaceFragment(page, getIntent().getExtras());
    }

    /**
     * With no extras, the page argument decides. Page 1 reuses one fragment and passes it no search
     * text. Page 2 builds a new fragment each time, carrying the trimmed input, which may be
     * empty, and list index 0.
     */
    public void replaceFragment(int page, Bundle bundle) {
        // init always passes the page field, which this class never changes from 1. Page 2 is
        // therefore reached only through extras holding "page" = 2, which means the bundle is
        // non-null whenever that branch runs from init.
        if (bundle != null && page!= 2) {
            page = bundle.getInt("page", 1);
        }
        if (page == 1) {
            searchText.setHint("搜索雇员");
            if (searchEmployeesFragment == null) {
                searchEmployeesFragment = new SearchEmployeesFragment();
            }
            addFragment(R.id.frame_layout, searchEmployeesFragment, "keyHotFragment");
        }
        if (page == 2) {
            searchText.setHint("请输入要找的零工名称");
            searchOddJobsFragment = new HirerOddFragment();
            if (bundle != null) {
                bundle.putBoolean("isFromOther",true);
                bundle.putInt("index",0);
                bundle.putString("searchText",text);
                bundle.putString("isform","search");
                searchOddJobsFragment.setArguments(bundle);
            }
            addFragment(R.id.frame_layout, searchOddJobsFragment, "orderListFragment");
        }
    }

    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.frame_layout);
        searchText = (EditText) findViewById(R.id.search_text);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only IME_ACTION_SEARCH is consumed; other actions return false and keep their
                // default handling. Each search reruns init, which re-adds the same page-1
                // fragment or builds a new page-2 one.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    text = searchText.getText().toString().trim();
                    init();
                    flag = true;

                }
                return flag;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clears the field before closing; cancel is the only view that registers this
            // listener.
            case R.id.cancel:
                searchText.setText("");
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
