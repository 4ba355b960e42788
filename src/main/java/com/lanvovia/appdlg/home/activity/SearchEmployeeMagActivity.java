/*
 * Search page with one input field. Running a search saves the keyword to a history list in the
 * "dlg_data" cache and swaps the frame from the history and hot page to a result list. The
 * starting page comes from the launch extras' "page" value. Subclasses can change the history key,
 * both fragments and the hint through the protected factory methods. Back from the result list
 * returns to the history page instead of closing.
 */
package com.lanvovia.appdlg.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.home.fragment.KeyHotMagerFragment;
import com.lanvovia.appdlg.oddjob.fragment.HirerOddFragment;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.home.model.DictionaryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发单管理搜索: 第1页是搜索历史和热门职位(KeyHotMagerFragment), 第2页按关键词搜我发布的零工
 */
public class SearchEmployeeMagActivity extends BaseActivity implements View.OnClickListener {

    //搜索历史在缓存中的key, 与KeyHotMagerFragment相同
    private static final String KEY_HISTORY = "KEY_HOT_SENDMANGER";

    private EditText searchText;
    private TextView cancel;
    private Fragment keyHotFragment;
    private Fragment orderListFragment;
    private ACache mHistoryACache;
    /**
     * Starts at 1; the launch extras may override it in replaceFragment.
     */
    int page = 1; //页面标识

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workstation_search, ToolBarType.NO);
        initView();
        init();
    }

    private void init() {
        replaceFragment(page, getIntent().getExtras());
    }

    /**
     * 第1页: 历史和热门; 第2页: 搜索结果, 关键词取extras的postName, 没有时取输入框的文字
     */
    public void replaceFragment(int page, Bundle extras) {
        // Extras decide the page unless 2 is passed explicitly, as search does. A launch with
        // page=2 in its extras opens the results directly.
        if (null != extras && page != 2) {
            page = extras.getInt("page", 1);
        }
        if (page == 1) {
            if (null == keyHotFragment) {
                // Reused once created, so the history page keeps one instance across searches.
                keyHotFragment = newKeyHotFragment();
            }
            addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
        }
        if (page == 2) {
            // When extras are given, that bundle itself is modified and passed on as the
            // arguments.
            Bundle bundle = extras == null ? new Bundle() : extras;
            if (TextUtils.isEmpty(bundle.getString("postName"))) {
                // When results open directly without postName, the input text is used, which is
                // empty at launch unless setSearchText already ran.
                bundle.putString("postName", searchText.getText().toString().trim());
            }
            bundle.putInt("index", 0);
            // A new result fragment is made for every search; newListFragment may add keys to the
            // bundle before setArguments.
            orderListFragment = newListFragment(bundle);
            orderListFragment.setArguments(bundle);
            addFragment(R.id.frame_layout, orderListFragment, "orderListFragment");
        }
    }

    private void initView() {
        mHistoryACache = ACache.get(this, "dlg_data");
        searchText = (EditText) findViewById(R.id.search_text);
        cancel = (TextView) findViewById(R.id.cancel);
        searchText.setHint(getSearchHint());
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        cancel.setOnClickListener(this);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    //设置搜索内容
    public void setSearchText(String strKey) {
        if (!TextUtils.isEmpty(strKey)) {
            searchText.setText(strKey);
            searchText.setSelection(strKey.length());
        }
    }

    /**
     * 保存搜索记录并显示搜索结果
     */
    private void search() {
        String text = searchText.getText().toString().trim();
        // Blank or whitespace-only input shows a toast and keeps the current page.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShort(mContext, "请输入搜索内容");
            return;
        }
        DictionaryBean bean = new DictionaryBean();
        bean.setDataName(text);
        saveData(bean);
        Bundle bundle = new Bundle();
        bundle.putString("postName", text);
        replaceFragment(2, bundle);
    }

    /**
     * 最近的搜索放在最前, 同名的只留一条, 最多10条
     */
    private void saveData(DictionaryBean bean) {
        List<DictionaryBean> beanhis = (List<DictionaryBean>) mHistoryACache.getAsObject(getHistoryKey());
        if (beanhis == null) {
            beanhis = new ArrayList<>();
        }
        // Iterates over a copy so entries can be removed from the original list during the loop.
        for (DictionaryBean old : new ArrayList<>(beanhis)) {
            if (TextUtils.equals(old.getDataName(), bean.getDataName())) {
                beanhis.remove(old);
            }
        }
        beanhis.add(0, bean);
        // Example: a full history of a to j plus new "k" gives 11 entries, so the last one, j, is
        // dropped. Searching "c" again moves it to the front without growing the list.
        while (beanhis.size() > 10) {
            beanhis.remove(beanhis.size() - 1);
        }
        // Stored as an ArrayList, which is serializable, under the history key.
        mHistoryACache.put(getHistoryKey(), new ArrayList<>(beanhis));
    }

    //第1页的历史和热门
    protected Fragment newKeyHotFragment() {
        return new KeyHotMagerFragment();
    }

    //搜索历史在缓存中的key, 与第1页的相同
    protected String getHistoryKey() {
        return KEY_HISTORY;
    }

    //第2页的搜索结果, bundle是它的参数
    protected Fragment newListFragment(Bundle bundle) {
        // Marks the bundle so the result fragment knows it was opened from search.
        bundle.putString("isform", "search");
        return new HirerOddFragment();
    }

    protected String getSearchHint() {
        return "请输入要找的零工名称";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
        }
    }

    /**
     * 在搜索结果页返回时回到历史和热门页
     */
    @Override
    public void onBackPressed() {
        Fragment ft = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // Applies only while the result list is in the frame. The history page is put back by
        // replace without a back stack, so a further Back closes the activity.
        if (ft != null && ft == orderListFragment) {
            if (null == keyHotFragment) {
                keyHotFragment = newKeyHotFragment();
            }
            addFragment(R.id.frame_layout, keyHotFragment, "keyHotFragment");
        } else {
            super.onBackPressed();
        }
    }
}
