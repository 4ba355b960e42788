/*
 * Shows the message center. On create it requests the user's messages for the cached user id. A
 * non-empty result shows an indicator on the system-notice row, and tapping that row opens
 * SystemNewsActivity.
 */
package com.lanvovia.appdlg.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.data.user.model.UserNewsBean;
import com.lanvovia.viewmodel.user.UserNewsViewModel;
import com.lanvovia.viewmodel.user.presenter.UserNewsPresenter;

import java.util.List;

/**
 * 消息
 */
public class UserNewsActivity extends BaseActivity implements View.OnClickListener,UserNewsPresenter{
    private ImageView mIvSystemoticeShow,mIvActivityExtensionShow,mIvJobRecomShow;
    private LinearLayout mLlSystemNotice, mLlActivityExtension, mLlJobRecom;
    private UserNewsViewModel userNewsViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_news);
        initView();
        // initView must run first because initData and initListener use the views it looks up.
        initData();
        initListener();
    }

    private void initListener() {
        mLlSystemNotice.setOnClickListener(this);
        mLlActivityExtension.setOnClickListener(this);
        mLlJobRecom.setOnClickListener(this);
    }

    private void initData() {
        getToolBarHelper().setToolbarTitle("消息");
        userNewsViewModel=new UserNewsViewModel(this,this,this);
        // The user id is the one cached under "my_user_id" at login; the result arrives in
        // getUserNews.
        userNewsViewModel.getUserNews(mACache.getAsString("my_user_id"),1, "0", 10, 0);

    }

    private void initView() {
        mLlSystemNotice = (LinearLayout) findViewById(R.id.ll_system_notice);
        mIvSystemoticeShow = (ImageView) findViewById(R.id.img_system_notice_show);

        mLlActivityExtension = (LinearLayout) findViewById(R.id.ll_activity_extension);
        mIvActivityExtensionShow = (ImageView) findViewById(R.id.img_activity_extension_show);

        mLlJobRecom = (LinearLayout) findViewById(R.id.ll_job_recom);
        mIvJobRecomShow = (ImageView) findViewById(R.id.img_job_recom_show);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the system-notice row opens another screen.
        if (id == R.id.ll_system_notice) {
            ActivityNavigator.navigator().navigateTo(SystemNewsActivity.class);
        } else if (id == R.id.ll_activity_extension) {

        } else if (id == R.id.ll_job_recom) {

        }
    }

    @Override
    public void getUserNews(List<UserNewsBean> userNewsDateBean) {
        // The indicator appears only with at least one message; a null or empty list hides it.
        if (userNewsDateBean != null && userNewsDateBean.size() > 0) {
            mIvSystemoticeShow.setVisibility(View.VISIBLE);
        } else {
            mIvSystemoticeShow.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view model created in initData together with the activity.
        if(userNewsViewModel!=null){
            userNewsViewModel.onDestroy();
        }
    }
}
