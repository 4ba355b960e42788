/*
 * Runs one chat round trip through the IM helper and the home message tab. One account opens a
 * chat with the worker, sends a line and logs out of IM. Then the worker's cached sign-in is
 * restored, and home's message tab must list the conversation with the text and one unread. A
 * further notice must leave the tab's red dot on, and opening the conversation must show the line
 * and leave nothing unread. The helpers rebuild home on the message tab, which logs the cached
 * user in to IM, and rewrite the cache a login leaves.
 */
package com.lanvovia.appdlg.hxim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.common.cache.ACache;
import com.common.utils.RxBus;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.hxim.ui.activity.ChatActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Accounts;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class ChatTest extends AppTest {

    @Test
    public void aMessageSentInChatReachesTheOtherUserAsAnUnreadConversation() {
        Accounts.Account worker = Session.loginAs("13800000042", UserRole.employee);
        // The boss signs in second, so the first half runs as the boss until signInAgain switches
        // the cache to the worker.
        Accounts.Account boss = Session.loginAs("13800000041", UserRole.hirer);
        messageTab();
        // 订单详情里的"聊天"
        HXOperationHelper.getInstance(RuntimeEnvironment.getApplication()).goToChatActivity(worker.userid, "张师傅", "");
        ChatActivity chat = next(ChatActivity.class);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("张师傅"));
        ((EditText) chat.findViewById(R.id.et_message)).setText("明天早上八点到");
        chat.findViewById(R.id.btn_send).performClick();
        ListView sent = (ListView) chat.findViewById(R.id.lv_message);
        // One child means exactly one message row in the chat.
        waitUntil("the sent message", () -> sent.getChildCount() == 1);
        assertTrue(texts(sent).contains("明天早上八点到"));
        // Leaving IM is what lets the next messageTab log in the worker instead.
        HXOperationHelper.getInstance(RuntimeEnvironment.getApplication()).logout();

        signInAgain(worker);
        HomeActivity home = messageTab();
        View page = home.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView();
        ListView conversations = (ListView) page.findViewById(R.id.lv_conversation);
        waitUntil("the boss's conversation", () -> conversations.getChildCount() == 1);
        // The conversation row shows the sender's id, the last text and an unread count of 1.
        assertTrue(texts(conversations.getChildAt(0)).containsAll(java.util.Arrays.asList(boss.userid, "明天早上八点到", "1")));
        // 有未读聊天时, 看过通知也不清掉消息tab的红点
        View dot = ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(3)).getChildAt(0);
        // Posting this event stands in for a new notice arriving.
        RxBus.get().post("control_red_dot", "新推送消息");
        page.findViewById(R.id.rb_02).performClick();
        // The notice page is the pager's second child. Its empty marker showing means the notices
        // have loaded.
        View notices = ((ViewGroup) page.findViewById(R.id.message_viewpager)).getChildAt(1);
        waitUntil("the notices", () -> notices.findViewById(R.id.ll_list_empty).getVisibility() == View.VISIBLE);
        // The unread chat keeps the dot on even after the notices were viewed.
        assertEquals(View.VISIBLE, dot.getVisibility());

        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        ChatActivity received = next(ChatActivity.class);
        ListView lines = (ListView) received.findViewById(R.id.lv_message);
        waitUntil("the received message", () -> lines.getChildCount() == 1);
        assertTrue(texts(lines).contains("明天早上八点到"));
        // Opening the conversation marks its message read.
        assertEquals(0, com.hyphenate.chat.EMClient.getInstance().chatManager().getUnreadMessageCount());
    }

    /** Home as the cached user, on the message tab; the tab logs the user in to IM. */
    private static HomeActivity messageTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(3).performClick();
        waitUntil("the message tab", () -> home.getSupportFragmentManager().findFragmentByTag("MessageFragment") != null);
        return home;
    }

    /** The account signs in again on this phone, as the login screens leave it. */
    private void signInAgain(Accounts.Account account) {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        // openSession returns an array whose first element is the access token. These cache keys
        // are the ones home reads as the signed-in user.
        cache.put("access_token", backend().openSession(account.userid)[0]);
        cache.put("user_phone", account.phone);
        cache.put("my_user_id", account.userid);
        // The role is cached in its string form.
        cache.put("user_role", "" + account.role);
    }
}
