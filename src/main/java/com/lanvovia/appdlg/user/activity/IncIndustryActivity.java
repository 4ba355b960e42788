/*
 * Lets the user pick one to three industries from a fixed grid of twenty names and returns the
 * picks to the caller. initView fills beanList, reads the caller's earlier choice from the extras
 * "industryList" (names) or "saveBean" (beans), and wires up the grid and the confirm button.
 * Selection state lives in three places that must stay in step: each bean's isChecked flag ("1" or
 * "0"), the running count, and the saveBean list. onResume applies the earlier choice once after
 * creation, and getDictionary applies it again whenever a new list arrives. The confirm button
 * sends saveBean back under "industry".
 */
package com.lanvovia.appdlg.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.user.adapter.IncIndustryAdapter;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.viewmodel.home.DictionaryViewModel;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;

import java.util.ArrayList;
import java.util.List;

public class IncIndustryActivity extends BaseActivity implements DictionaryPresenter{
    private Button btn;
    private TextView mTvMaxPrompt;
    private RecyclerView recycler;
    private DictionaryViewModel viewModel;
    IncIndustryAdapter industryAdapter;
    List<DictionaryBean> beanList = new ArrayList<>();
    /**
     * Beans currently checked, in the order they were picked; the confirm button returns this
     * list.
     */
    ArrayList<DictionaryBean> saveBean = new ArrayList<>();
    /**
     * Number of checked beans, raised and lowered together with saveBean so it matches saveBean's
     * size; only the click handler enforces the limit of 3.
     */
    int count = 0;
    int pos;
    /**
     * Set on the first onResume, so the caller's earlier choice is applied once and later resumes
     * keep the user's edits.
     */
    private boolean choiceApplied;
    /**
     * Names the caller marked as already chosen; when non-empty they take precedence over
     * industryBean.
     */
    private String[] industryList;
    /**
     * Beans from the caller's "saveBean" extra, used for preselection only when industryList is
     * null or empty.
     */
    private ArrayList<DictionaryBean> industryBean = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_page_base_list);
        initView();
    }

    private void initView() {
        beanList.clear();
        DictionaryBean dbean1 = new DictionaryBean();
        dbean1.setDataName("IT/互联网/通信");
        DictionaryBean dbean2 = new DictionaryBean();
        dbean2.setDataName("房产/建筑");
        DictionaryBean dbean3 = new DictionaryBean();
        dbean3.setDataName("物业管理");
        DictionaryBean dbean4 = new DictionaryBean();
        dbean4.setDataName("生产制造");
        DictionaryBean dbean5 = new DictionaryBean();
        dbean5.setDataName("交通物流");
        DictionaryBean dbean6 = new DictionaryBean();
        dbean6.setDataName("金融");
        DictionaryBean dbean7 = new DictionaryBean();
        dbean7.setDataName("贸易");
        DictionaryBean dbean8 = new DictionaryBean();
        dbean8.setDataName("机械/汽车制造");
        DictionaryBean dbean9 = new DictionaryBean();
        dbean9.setDataName("电线/电缆");
        DictionaryBean dbean10 = new DictionaryBean();
        dbean10.setDataName("电子行业");
        DictionaryBean dbean11 = new DictionaryBean();
        dbean11.setDataName("传媒/广告");
        DictionaryBean dbean12 = new DictionaryBean();
        dbean12.setDataName("影视业");
        DictionaryBean dbean13 = new DictionaryBean();
        dbean13.setDataName("艺术/设计");
        DictionaryBean dbean14 = new DictionaryBean();
        dbean14.setDataName("法律/咨询");
        DictionaryBean dbean15 = new DictionaryBean();
        dbean15.setDataName("教育/翻译");
        DictionaryBean dbean16 = new DictionaryBean();
        dbean16.setDataName("服务业");
        DictionaryBean dbean17 = new DictionaryBean();
        dbean17.setDataName("零售/娱乐/餐饮");
        DictionaryBean dbean18 = new DictionaryBean();
        dbean18.setDataName("能源/环保");
        DictionaryBean dbean19 = new DictionaryBean();
        dbean19.setDataName("农业/科研");
        DictionaryBean dbean20 = new DictionaryBean();
        dbean20.setDataName("化工/医药");
        beanList.add(dbean1);
        beanList.add(dbean2);
        beanList.add(dbean3);
        beanList.add(dbean4);
        beanList.add(dbean5);
        beanList.add(dbean6);
        beanList.add(dbean7);
        beanList.add(dbean8);
        beanList.add(dbean9);
        beanList.add(dbean10);
        beanList.add(dbean11);
        beanList.add(dbean12);
        beanList.add(dbean13);
        beanList.add(dbean14);
        beanList.add(dbean15);
        beanList.add(dbean16);
        beanList.add(dbean17);
        beanList.add(dbean18);
        beanList.add(dbean19);
        beanList.add(dbean20);

        // Extras are optional; with none, industryList stays null and industryBean stays empty, so
        // nothing is preselected.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            industryList = bundle.getStringArray("industryList");
            // A missing "saveBean" key gives null, which the check below skips, leaving
            // industryBean empty.
            ArrayList<DictionaryBean> bean = (ArrayList<DictionaryBean>) bundle.getSerializable("saveBean");
            industryBean.clear();
            if (bean!=null) {
                industryBean.addAll(bean);
            }
        }
        recycler = (RecyclerView) findViewById(R.id.recycler);
        mTvMaxPrompt = (TextView) findViewById(R.id.tv_max_prompt);
        mTvMaxPrompt.setVisibility(View.VISIBLE);
        btn = (Button) findViewById(R.id.btn);
        mToolBarHelper.setToolbarTitle("选择所属行业");
        // Three columns: the twenty names fill six full rows and two cells of a seventh, in
        // beanList order.
        GridLayoutManager layoutManage = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(layoutManage);
        // Both handlers below change isChecked flags on the beans in place, then call
        // notifyDataSetChanged so the grid redraws their state.
        industryAdapter = new IncIndustryAdapter(mContext, recycler, beanList, R.layout.inc_item_only_text);
        recycler.setAdapter(industryAdapter);
        industryAdapter.setOnItemClickListener(new BaseLoadMoreHeaderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                pos = position;
                // A null flag counts as unchecked. Tapping a checked bean unchecks it and drops it
                // from saveBean. Tapping an unchecked bean checks it only while fewer than three
                // are chosen. Example: with count at 3, a fourth tap shows the limit toast and
                // leaves flags, count and saveBean unchanged; tapping one of the three then brings
                // count down to 2.
                final DictionaryBean dictionaryBean = beanList.get(position);
                String isChecked = dictionaryBean.getIsChecked();
                if (isChecked!=null&&isChecked.equals("1")) {
                    dictionaryBean.setIsChecked("0");
                    count--;
                    saveBean.remove(dictionaryBean);
                }else {
                    if (count<3) {
                        count++;
                        dictionaryBean.setIsChecked("1");
                        saveBean.add(dictionaryBean);
                    }else {
                        Toast.makeText(IncIndustryActivity.this, "最多可选择三类行业", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs on every tap, including a refused one.
                industryAdapter.notifyDataSetChanged();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one pick is needed; otherwise the activity stays open and only a toast
                // is shown.
                if (count==0) {
                    Toast.makeText(mContext, "最少选择一个行业类别", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    // The ArrayList goes in as a Serializable, so the caller reads it back with
                    // getSerializableExtra("industry").
                    intent.putExtra("industry",saveBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Replaces the grid's contents with the received list, then rebuilds count and saveBean from
     * the caller's earlier choice by exact data-name match. Each match sets the bean's flag to "1"
     * and adds it to saveBean, so count equals saveBean's size afterwards. Beans that match
     * nothing keep whatever flag they arrived with.
     */
    @Override
    public void getDictionary(List<DictionaryBean> dictionaryBean) {
        beanList.clear();
        beanList.addAll(dictionaryBean);
        saveBean.clear();
        count = 0;
        // Names take precedence: industryBean is consulted only when industryList is null or
        // empty. Example: industryList {"金融", "贸易"} checks those two beans, giving count 2 and
        // saveBean in that order.
        if (industryList!=null&&industryList.length>0) {
            for (String s : industryList) {

                for (DictionaryBean bean : beanList) {
                    if (bean.getDataName().equals(s)) {
                        count++;
                        bean.setIsChecked("1");
                        saveBean.add(bean);
                    }
                }
            }
        }else {
            if (industryBean!=null&&industryBean.size()>0) {
                for (DictionaryBean db : industryBean) {
                    for (DictionaryBean bean : beanList) {
                        if (bean.getDataName().equals(db.getDataName())) {
                            count++;
                            bean.setIsChecked("1");
                            saveBean.add(bean);
                        }
                    }
                }
            }
        }
        // Redraws the grid after the list and flags have changed.
        industryAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because viewModel may be unset when the activity is destroyed.
        if (viewModel!=null) {
            viewModel.onDestroy();
        }
    }

    /**
     * Runs after onCreate and on every return to the foreground. On the first run only, count and
     * saveBean are built from the caller's extras against the current list, by the same rules as
     * getDictionary.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (choiceApplied) {
            return;
        }
        choiceApplied = true;
        // Starting from zero means count and saveBean are built only from the extras matched
        // against the beans now in beanList.
        saveBean.clear();
        count = 0;
        if (industryList!=null&&industryList.length>0) {
            for (String s : industryList) {

                for (DictionaryBean bean : beanList) {
                    if (bean.getDataName().equals(s)) {
                        count++;
                        bean.setIsChecked("1");
                        saveBean.add(bean);
                    }
                }
            }
        }else {
            if (industryBean!=null&&industryBean.size()>0) {
                for (DictionaryBean db : industryBean) {
                    for (DictionaryBean bean : beanList) {
                        if (bean.getDataName().equals(db.getDataName())) {
                            count++;
                            bean.setIsChecked("1");
                            saveBean.add(bean);
                        }
                    }
                }
            }
        }
        // The adapter was bound in onCreate before these flags were set, so the grid has to be
        // redrawn here.
        industryAdapter.notifyDataSetChanged();
    }

}
