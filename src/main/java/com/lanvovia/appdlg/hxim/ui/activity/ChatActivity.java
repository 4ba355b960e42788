/*
 * Single-chat screen that reloads the whole conversation into mMessages in onResume and after each
 * send. The inner adapter renders from the same list, showing sent messages on the right and
 * received ones on the left. The toolbar title is the partner's cached nickname.
 */
package com.lanvovia.appdlg.hxim.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.hxim.cache.UserCacheManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 单聊页面, extra "userId" 是聊天对象的环信id: 与他的消息(旧的在上), 输入文字发送
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private String userId;
    private ListView mListView;
    private EditText mEtMessage;
    private Button mBtnSend;
    private MessageAdapter mAdapter;
    /**
     * Shared with MessageAdapter; refreshMessages clears and refills it, then notifies the
     * adapter.
     */
    private List<EMMessage> mMessages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        userId = getIntent().getStringExtra("userId");
        // UserCacheManager falls back to the id when no nickname is cached.
        getToolBarHelper().setToolbarTitle(UserCacheManager.getNickName(userId));
        mListView = (ListView) findViewById(R.id.lv_message);
        mEtMessage = (EditText) findViewById(R.id.et_message);
        mBtnSend = (Button) findViewById(R.id.btn_send);
        mBtnSend.setOnClickListener(this);
        mAdapter = new MessageAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMessages();
    }

    /**
     * 读取与对方的全部消息, 看过即标为已读
     */
    private void refreshMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        // Every message is marked read on each refresh, including the one after sending.
        conversation.markAllMessagesAsRead();
        mMessages.clear();
        List<EMMessage> inMemory = conversation.getAllMessages();
        // Messages still only in the database. For example, 50 in total with 20 in memory loads
        // the 30 older ones, starting before the oldest message in memory.
        int remaining = conversation.getAllMsgCount() - inMemory.size();
        if (remaining > 0) {
            // With nothing in memory, a null start id is passed.
            conversation.loadMoreMsgFromDB(inMemory.isEmpty() ? null : inMemory.get(0).getMsgId(), remaining);
        }
        // Read again after loading, so the list now includes the messages just loaded.
        mMessages.addAll(conversation.getAllMessages());
        mAdapter.notifyDataSetChanged();
        if (!mMessages.isEmpty()) {
            // Scrolls to the newest message at the bottom.
            mListView.setSelection(mMessages.size() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            // Trimmed, so input that is only whitespace is not sent.
            String content = mEtMessage.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, userId));
            mEtMessage.setText("");
            // Reloaded right away so the sent message appears without waiting for onResume.
            refreshMessages();
        }
    }

    private class MessageAdapter extends BaseAdapter {

        private SimpleDateFormat mTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; each bind below sets gravity, time and text again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_message, parent, false);
            }
            EMMessage message = getItem(position);
            // 自己发的靠右, 对方发的靠左
            ((LinearLayout) convertView).setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(mTimeFormat.format(new Date(message.getMsgTime())));
            ((TextView) convertView.findViewById(R.id.tv_message)).setText(message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
            return convertView;
        }
    }
}
