/*
 * Reuses the whole SearchEmployeeMagActivity search flow and swaps only two things: the first page
 * becomes KeyHotNearEnterpriseFragment, and search history is kept under its own key.
 */
package com.lanvovia.appdlg.home.activity;

import android.support.v4.app.Fragment;

import com.lanvovia.appdlg.home.fragment.KeyHotNearEnterpriseFragment;

/**
 * 企业我的零工搜索: 与发单管理搜索相同, 第1页是搜索历史和热门(KeyHotNearEnterpriseFragment)
 */
public class SearchEnterpiise2Activity extends SearchEmployeeMagActivity {

    @Override
    protected Fragment newKeyHotFragment() {
        return new KeyHotNearEnterpriseFragment();
    }

    //与KeyHotNearEnterpriseFragment相同
    @Override
    protected String getHistoryKey() {
        return "KEY_HOT_QIYEWODELINGGONGYEE";
    }
}
