/*
 * Edits the user's preferences as two three-column grids: the top one holds the selected items and
 * the bottom one holds the rest. If a user id is cached, UserpreferenceViewModel loads the
 * dictionary, and getDictionary splits it into the two lists by the selected flag and orders the
 * selected ones by sort. Tapping an item moves it to the other grid. Saving requires at least one
 * selected item; send caches the selected ccodes and posts their cids through
 * UserAddPreferenceViewModel, and savePreferenceSuccess records flags in mACache and closes the
 * screen.
 */
package com.lanvovia.appdlg.user.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.loadmore.BaseAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.user.adapter.UserPreferenceAdapter;
import com.lanvovia.appdlg.user.adapter.UserTopPreferenceAdapter;
import com.lanvovia.appdlg.view.NoScrollRecyclerView;
import com.lanvovia.data.home.model.PreferenceBean;
import com.lanvovia.data.home.model.PreferencePyBean;
import com.lanvovia.viewmodel.home.UserAddPreferenceViewModel;
import com.lanvovia.viewmodel.home.UserpreferenceViewModel;
import com.lanvovia.viewmodel.home.presenter.SavePreferencePresenter;
import com.lanvovia.viewmodel.home.presenter.UserPreferencePyPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 用户的偏好设置 编辑页
 */

public class PreferenceSettingActivity extends BaseActivity implements View.OnClickListener, UserPreferencePyPresenter, SavePreferencePresenter {


    private Button bt_baocun;
    private TextView tex_guanzhu;
    private TextView text_qita;
    private NoScrollRecyclerView guanzhu_recycler;
    private NoScrollRecyclerView qita_recycler;
    private TextView tv_nullinfo;
    private UserTopPreferenceAdapter topmAdapter;
    private UserPreferenceAdapter bottommAdapter;
    private UserpreferenceViewModel dictionaryViewModel;
    private UserAddPreferenceViewModel userAddPreferenceViewModel;
    /**
     * Items shown in the top grid; handed to topmAdapter, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<PreferenceBean> topList = new ArrayList<>();
    /**
     * Items shown in the bottom grid, backing bottommAdapter the same way.
     */
    private List<PreferenceBean> bottmList = new ArrayList<>();
    String userId;
    /**
     * Working copy of the latest dictionary page, filtered by remove and then stripped of the
     * selected items in getDictionary.
     */
    private List<PreferenceBean> allList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_setting);
        initView();
        setOnClickListener2();
    }

    private void initView() {
        guanzhu_recycler = (NoScrollRecyclerView) findViewById(R.id.guanzhu_recycler);
        qita_recycler = (NoScrollRecyclerView) findViewById(R.id.qita_recycler);
        bt_baocun = (Button) findViewById(R.id.bt_baocun);
        tex_guanzhu = (TextView) findViewById(R.id.tex_guanzhu);
        text_qita = (TextView) findViewById(R.id.text_qita);
        tv_nullinfo = (TextView) findViewById(R.id.tv_nullinfo);
        getToolBarHelper().getToolbarTitle().setText("我的偏好");
        getToolBarHelper().getToolBar().setBackgroundColor(getResources().getColor(R.color.app_main_color));
        getToolBarHelper().getToolbarBack().setImageResource(R.mipmap.ic_black_white);
        getToolBarHelper().getToolbarTitle().setTextColor(getResources().getColor(android.R.color.white));
        getToolBarHelper().getToolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (dictionaryViewModel == null) {
            dictionaryViewModel = new UserpreferenceViewModel(this, this, this);
        }
        userId = mACache.getAsString("my_user_id");
        // Without a cached user id no dictionary is requested, both lists stay empty, and
        // judgeIsUnll leaves only the empty hint visible.
        if(!TextUtils.isEmpty(userId)){
            dictionaryViewModel.getUerPreferenceData(userId);
        }

        GridLayoutManager layoutManage1 = new GridLayoutManager(this, 3);
        guanzhu_recycler.setLayoutManager(layoutManage1);
        topmAdapter = new UserTopPreferenceAdapter(this, topList, R.layout.items_user_preference);
        guanzhu_recycler.setAdapter(topmAdapter);
        GridLayoutManager layoutManage2 = new GridLayoutManager(this, 3);
        qita_recycler.setLayoutManager(layoutManage2);
        bottommAdapter = new UserPreferenceAdapter(this, bottmList, R.layout.items_user_preference);
        qita_recycler.setAdapter(bottommAdapter);
        judgeIsUnll();
        topmAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is appended to the other list before being removed, so position still
                // points at it. Example: topList [A,B,C], tap position 1, then bottmList gains B
                // and topList becomes [A,C].
                bottmList.add(topList.get(position));
                topList.remove(position);
                judgeIsUnll();
                bottommAdapter.notifyDataSetChanged();
                topmAdapter.notifyDataSetChanged();
            }
        });
        bottommAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                topList.add(bottmList.get(position));
                bottmList.remove(position);
                judgeIsUnll();
                bottommAdapter.notifyDataSetChanged();
                topmAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setOnClickListener2() {
        bt_baocun.setOnClickListener(this);
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.app_main_color;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_baocun:
                // An empty selection is rejected here, so send always has at least one item to
                // join.
                if (topList.size() > 0) {
                    send();
                } else {
                    Toast.makeText(mContext, "请至少选择一项", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void send() {
        // Joins the cids with commas and then drops the trailing comma; cids 3 and 7 give "3,7,"
        // and then "3,7".
        String selectlistParam = "";
        for (PreferenceBean bean : topList) {
            selectlistParam += bean.getCid()+",";
        }
        if(selectlistParam.length() > 0 && selectlistParam.substring(selectlistParam.length() - 1, selectlistParam.length()).equals(",")) {
            selectlistParam = selectlistParam.substring(0, selectlistParam.length() - 1);
        }

        // Joins the ccodes with a comma before every entry after the first, so no trailing comma
        // is produced.
        StringBuilder myOddJobsPreference = new StringBuilder();
        for (PreferenceBean preferenceBean : topList) {
            if (TextUtils.isEmpty(myOddJobsPreference.toString())) {
                myOddJobsPreference.append(preferenceBean.getCcode());
            } else {
                myOddJobsPreference.append( "," + preferenceBean.getCcode());
            }
        }
        // The cache is overwritten before the save request, whatever the request's outcome.
        mACache.remove("my_odd_job_preference");
        mACache.put("my_odd_job_preference", myOddJobsPreference.toString());

        // Created on the first save and reused by later taps on the save button.
        if (userAddPreferenceViewModel == null) {
            userAddPreferenceViewModel = new UserAddPreferenceViewModel(this, this, this);
        }
        userAddPreferenceViewModel.getUerPreferenceData(userId, selectlistParam);
    }

    /**
     * 移除名为“全部”的项
     */
    public void remove() {
        // Drops every item whose cname is "全部" from allList, using the iterator so removal during
        // the loop is allowed.
        Iterator<PreferenceBean> it = allList.iterator();
        while (it.hasNext()) {
            PreferenceBean temp = it.next();
            if (temp.getCname().equals("全部")) {
                it.remove();
            }
        }
    }

    /**
     * Shows the empty hint in place of the top grid when nothing is selected, and hides both the
     * bottom label and its grid when nothing is left to add.
     */
    public void judgeIsUnll() {

        if (0 == topList.size()) {
            guanzhu_recycler.setVisibility(View.GONE);
            tv_nullinfo.setVisibility(View.VISIBLE);

        } else {
            guanzhu_recycler.setVisibility(View.VISIBLE);
            tv_nullinfo.setVisibility(View.GONE);
        }

        if (0 == bottmList.size()) {
            text_qita.setVisibility(View.GONE);
            qita_recycler.setVisibility(View.GONE);
        } else {
            text_qita.setVisibility(View.VISIBLE);
            qita_recycler.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void savePreferenceSuccess(String msg) {
        Toast.makeText(mContext,"修改成功",Toast.LENGTH_SHORT).show();
        // Marks in mACache that preferences have been set before the screen closes.
        mACache.put("preference_user_ok","1");
        mACache.put("preference_user_setting", "true");
        finish();
    }

    //用户该偏好的字典
    @Override
    public void getDictionary(PreferencePyBean preferencePyBean) {
        // Only allList is cleared: each call appends to topList and bottmList without clearing
        // them first.
        allList.clear();
        allList.addAll(preferencePyBean.getPagelist());
        remove();
        Iterator<PreferenceBean> it = allList.iterator();
        while (it.hasNext()) {
            PreferenceBean temp = it.next();
            // Items whose selected value is "1" go to topList and leave allList; every other item
            // is added to bottmList and stays in allList.
            if (temp.getSelected().equals("1")) {
                it.remove();
                topList.add(temp);
            } else {
                bottmList.add(temp);
            }
        }

        // Sorts only the selected items, ascending by getSort, for example sorts 5, 2, 9 become 2,
        // 5, 9. The bottom grid keeps the dictionary's order.
        Collections.sort(topList, new Comparator<PreferenceBean>() {
            @Override
            public int compare(PreferenceBean t1, PreferenceBean t2) {
                return t1.getSort() > t2.getSort() ? 1 : (t1.getSort() == t2.getSort() ? 0 : -1);
            }
        });
        judgeIsUnll();
        topmAdapter.notifyDataSetChanged();
        bottommAdapter.notifyDataSetChanged();
    }
}
