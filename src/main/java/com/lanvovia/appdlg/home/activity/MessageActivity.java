/*
 * Hosts a MessageFragment under the default title bar set to "消息", with the fragment's own title
 * turned off so only one title shows.
 */
package com.lanvovia.appdlg.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.home.fragment.MessageFragment;

/**
 * 消息页面(代理的零工市场等没有消息tab的页面进入): 聊天会话和订单通知, 内容同首页的消息tab
 */
public class MessageActivity extends BaseActivity {

    private MessageFragment mMessageFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        getToolBarHelper().setToolbarTitle("消息");
        mMessageFragment = new MessageFragment();
        // 标题栏由本页提供
        mMessageFragment.setShowTitle(false);
        // Replaces the frame content without a back-stack entry, so Back closes the page.
        addFragment(R.id.frame_layout, mMessageFragment, "messageFragment");
    }
}
