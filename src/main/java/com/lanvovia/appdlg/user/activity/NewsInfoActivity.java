/*
 * Shows one system message whose title, time and content come from the launching intent's extras,
 * then asks NewsReadViewModel to report that message as read. onCreate fixes the order: initView
 * must run before initData because initData writes into the text views, and initData must run
 * before initNet because it sets newsId. The presenter callback getNewsOne only logs; the screen
 * is never refreshed from the network result.
 */
package com.lanvovia.appdlg.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.common.string.LogUtils;
import com.common.utils.DateUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.data.news.model.NewsOneBean;
import com.lanvovia.viewmodel.news.NewsReadViewModel;
import com.lanvovia.viewmodel.news.presenter.NewsReadPresenter;

/**
 * 消息详情页
 */
public class NewsInfoActivity extends BaseActivity implements NewsReadPresenter {

    private Bundle bundle;
    private NewsReadViewModel viewModle;
    private String newsId;
    private TextView mTvNewsInfoTitle;
    private TextView mTvNewsInfoTime;
    private TextView mTvNewsInfoContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_news_info);
        initView();
        initData();
        initNet();
    }

    //网络请求
    private void initNet() {
        viewModle = new NewsReadViewModel(mContext, this);
        viewModle.getNewsRead(newsId);
    }

    private void initData() {
        getToolBarHelper().setToolbarTitle("系统消息");
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // If there are no extras at all, newsId stays null and that null is what initNet
            // passes to getNewsRead.
            newsId = bundle.getString("id", "");
            mTvNewsInfoTitle.setText(bundle.getString("title", ""));
            // createTime holds the extra as a decimal string; when it is missing or empty the time
            // shown is DateUtils' rendering of 0, and a non-numeric string makes Long.parseLong
            // throw NumberFormatException.
            long createTime = 0;
            if(!TextUtils.isEmpty(bundle.getString("createTime", ""))){
                 createTime = Long.parseLong(bundle.getString("createTime", ""));
            }
            mTvNewsInfoTime.setText(DateUtils.getCurrentTime(createTime));
            mTvNewsInfoContent.setText(bundle.getString("content", ""));
        }
    }

    private void initView() {
        mTvNewsInfoTitle = (TextView) findViewById(R.id.tv_news_info_title);
        mTvNewsInfoTime = (TextView) findViewById(R.id.tv_news_info_time);
        mTvNewsInfoContent = (TextView) findViewById(R.id.tv_news_info_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view model created in initNet together with the activity.
        if (viewModle != null) {
            viewModle.onDestroy();
        }
    }

    @Override
    public void getNewsOne(NewsOneBean newsOneBean) {
        LogUtils.d(" 得到一个详情成功  已经告诉后台 我看过了 ");
    }

}
