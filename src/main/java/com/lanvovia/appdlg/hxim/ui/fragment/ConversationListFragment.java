/*
 * List of IM conversations, newest last message first. refresh, run from onResume, reloads them
 * from the chat manager, sorts them and toggles the empty hint. The inner adapter shows each row's
 * cached nickname and avatar, last text message, time and unread count. A click opens ChatActivity
 * with the conversation id as the "userId" extra.
 */
package com.lanvovia.appdlg.hxim.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.sys.ActivityNavigator;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseFragment;
import com.lanvovia.appdlg.hxim.cache.UserCacheManager;
import com.lanvovia.appdlg.hxim.ui.activity.ChatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 聊天会话列表: 每个聊天对象一行(昵称, 最后一条消息, 时间, 未读数), 最近的在前, 点击进入单聊
 */
public class ConversationListFragment extends BaseFragment {

    private ListView mListView;
    private LinearLayout ll_list_empty;
    private ConversationAdapter mAdapter;
    /**
     * Shared by refresh, the adapter and the click handler, so click positions match the sorted
     * order.
     */
    private List<EMConversation> mConversations = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_conversation_list, null);
        mListView = (ListView) inflate.findViewById(R.id.lv_conversation);
        ll_list_empty = (LinearLayout) inflate.findViewById(R.id.ll_list_empty);
        mAdapter = new ConversationAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // A single chat's conversation id is the partner's id, which ChatActivity reads
                // from the "userId" extra.
                intent.putExtra("userId", mConversations.get(position).conversationId());
                ActivityNavigator.navigator().navigateTo(ChatActivity.class, intent);
            }
        });
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume updates order and unread counts after returning from
        // ChatActivity, which marks messages read.
        refresh();
    }

    /**
     * 重新读取会话列表. 页面还没创建时不做事, 创建后onResume会读取.
     */
    public void refresh() {
        if (mAdapter == null) {
            return;
        }
        mConversations.clear();
        // Takes the values of the chat manager's conversation map; their order is set by the sort
        // below.
        mConversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(mConversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                // A conversation with no last message counts as time 0, so it sorts after every
                // dated one.
                long t1 = c1.getLastMessage() == null ? 0 : c1.getLastMessage().getMsgTime();
                long t2 = c2.getLastMessage() == null ? 0 : c2.getLastMessage().getMsgTime();
                // Newest first without subtracting timestamps. For example, t1=200 and t2=100 give
                // -1, so c1 comes first.
                return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
            }
        });
        mAdapter.notifyDataSetChanged();
        // The empty hint is shown only when there are no conversations.
        ll_list_empty.setVisibility(mConversations.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ConversationAdapter extends BaseAdapter {

        private SimpleDateFormat mTimeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

        @Override
        public int getCount() {
            return mConversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return mConversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false);
            }
            EMConversation conversation = getItem(position);
            String userId = conversation.conversationId();
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(UserCacheManager.getNickName(userId));
            // The launcher icon is the placeholder and the error image for the cached avatar URL.
            Glide.with(mContext).load(UserCacheManager.getAvatarUrl(userId)).placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher).into((ImageView) convertView.findViewById(R.id.iv_head));
            EMMessage lastMessage = conversation.getLastMessage();
            TextView tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            // Both branches set the time and message views, so a recycled row never keeps another
            // conversation's values.
            if (lastMessage != null) {
                tvMessage.setText(lastMessage.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) lastMessage.getBody()).getMessage() : "");
                tvTime.setText(mTimeFormat.format(new Date(lastMessage.getMsgTime())));
            } else {
                tvMessage.setText("");
                tvTime.setText("");
            }
            TextView tvUnread = (TextView) convertView.findViewById(R.id.tv_unread);
            int unread = conversation.getUnreadMsgCount();
            tvUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped, so 150 shows as "99+". The text is set even while the
            // view is hidden.
            tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            return convertView;
        }
    }
}
