/*
 * Shows a single-choice list of nine company types and returns the tapped name to the caller under
 * "natureName". initView fills dictionaryBean with fixed names, sets up a vertical list with
 * dividers, and passes the caller's "natureName" extra to the adapter. The click handler reads the
 * dictionaryBean field at the moment of the tap. A list delivered through getDictionary therefore
 * changes both what is shown and what a tap returns.
 */
package com.lanvovia.appdlg.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.common.string.LogUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.user.adapter.IncNatureAdapter;
import com.lanvovia.appdlg.user.view.IncRecycleViewDivider;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;

import java.util.ArrayList;
import java.util.List;

public class IncNatureActivity extends BaseActivity implements DictionaryPresenter{
    /**
     * Rows for the list; getDictionary reassigns it, and the click handler always indexes into its
     * current value.
     */
    List<DictionaryBean> dictionaryBean = new ArrayList<>();
    private Button btn;
    private RecyclerView recycler;
    private IncNatureAdapter natureAdapter;
    private DictionaryViewModel mDictionaryViewModel;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_page_base_list);
        initView();
    }

    /**
     * Creates the view model only once, passing this activity as its presenter, and then requests
     * the "enterprise_nature" dictionary; later calls reuse the same view model.
     */
    private void initData() {
        if (mDictionaryViewModel == null) {
            mDictionaryViewModel = new DictionaryViewModel(mContext,  this,this);
        }
        mDictionaryViewModel.getDictionaryData("enterprise_nature","");
    }

    private void initView() {
        dictionaryBean.clear();
        DictionaryBean bean1 = new DictionaryBean();
        bean1.setDataName("国有企业");
        DictionaryBean bean2 = new DictionaryBean();
        bean2.setDataName("民营企业");
        DictionaryBean bean3 = new DictionaryBean();
        bean3.setDataName("个体户");
        DictionaryBean bean4 = new DictionaryBean();
        bean4.setDataName("事业单位");
        DictionaryBean bean5 = new DictionaryBean();
        bean5.setDataName("政府机构");
        DictionaryBean bean6 = new DictionaryBean();
        bean6.setDataName("非盈利组织");
        DictionaryBean bean7 = new DictionaryBean();
        bean7.setDataName("合伙企业");
        DictionaryBean bean8 = new DictionaryBean();
        bean8.setDataName("有限责任公司");
        DictionaryBean bean9 = new DictionaryBean();
        bean9.setDataName("股份有限公司");
        dictionaryBean.add(bean1);
        dictionaryBean.add(bean2);
        dictionaryBean.add(bean3);
        dictionaryBean.add(bean4);
        dictionaryBean.add(bean5);
        dictionaryBean.add(bean6);
        dictionaryBean.add(bean7);
        dictionaryBean.add(bean8);
        dictionaryBean.add(bean9);
        btn = (Button) findViewById(R.id.btn);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        mToolBarHelper.setToolbarTitle("企业性质");
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.addItemDecoration(new IncRecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, R.drawable.divider_line));
        // The caller's "natureName" extra, or null if it was not set, is handed to the adapter
        // along with the rows.
        natureAdapter = new IncNatureAdapter(mContext, recycler, dictionaryBean, R.layout.inc_item_base, getIntent().getStringExtra("natureName"));
        natureAdapter.setData(dictionaryBean);
        recycler.setAdapter(natureAdapter);
        natureAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // There is no confirm step: a tap returns RESULT_OK at once with the name of the
                // row at the tapped position.
                Intent intent = new Intent();
                intent.putExtra("natureName",dictionaryBean.get(position).getDataName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * The parameter hides the field, hence this.dictionaryBean below. Assigning the field keeps
     * the click handler's lookups in line with the rows the adapter now shows. Example: with a new
     * five-entry list, tapping position 4 returns the fifth new entry's name, not the fixed list's
     * fifth name.
     */
    @Override
    public void getDictionary(List<DictionaryBean> dictionaryBean) {
        // Reads index 0, so it expects a non-empty list, and logs only that entry's value.
        LogUtils.d("根据字典得到了数据 "+dictionaryBean.get(0).getDataValue());
        this.dictionaryBean = dictionaryBean;
        natureAdapter.setData(dictionaryBean);
    }
}
