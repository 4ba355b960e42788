package com.lanvovia.appdlg.hxim.ui.activity;

import android.os.Bundle;

import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.hxim.cache.UserCacheManager;

/**
 * 单聊页面, extra "userId" 是聊天对象的环信id
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userId = getIntent().getStringExtra("userId");
        setTitle(UserCacheManager.getNickName(userId));
    }
}
