/*
 * Reuses the SearchEmployeeMagActivity search flow with its own history page, history key and
 * hint, and limits the result list to one service by passing on the serviceId extra.
 */
package com.lanvovia.appdlg.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanvovia.appdlg.home.fragment.KeyHotServiceOrderFragment;
import com.lanvovia.appdlg.oddjob.fragment.ServiceOrderManagerFragment;

/**
 * 服务订单搜索: 第1页是搜索历史和热门(KeyHotServiceOrderFragment), 第2页按关键词搜这个服务(extra "serviceId")的订单
 */
public class SearchServiceOrderMagActivity extends SearchEmployeeMagActivity {

    @Override
    protected Fragment newKeyHotFragment() {
        return new KeyHotServiceOrderFragment();
    }

    //与KeyHotServiceOrderFragment相同
    @Override
    protected String getHistoryKey() {
        return "KEY_HOT_SERVICEORDER";
    }

    @Override
    protected Fragment newListFragment(Bundle bundle) {
        // The extra is written into the bundle the base class hands in before the fragment is
        // created; if the extra is missing, null is stored.
        bundle.putString("serviceId", getIntent().getStringExtra("serviceId"));
        return new ServiceOrderManagerFragment();
    }

    @Override
    protected String getSearchHint() {
        return "搜索订单";
    }
}
