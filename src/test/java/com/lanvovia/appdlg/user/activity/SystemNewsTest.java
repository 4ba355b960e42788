/*
 * Checks the system-message flow of the message centre against the test backend's SystemNews
 * table. Messages are seeded per user id. The tests check the unread dot on UserNewsActivity, the
 * list order and the per-user filtering in SystemNewsActivity, and the detail screen, whose
 * opening marks the message read on the backend. One test checks paging by scrolling a small
 * screen, and one checks the empty case for a user with no messages.
 */
package com.lanvovia.appdlg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import backend.Accounts;
import backend.SystemNews;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class SystemNewsTest extends AppTest {

    @Test
    public void listsSystemMessagesNewestFirstAndOpeningOneMarksItRead() {
        Accounts.Account me = Session.loginAs("13800000001", UserRole.employee);
        SystemNews news = backend().store().table(SystemNews.class);
        // Two messages for this user and one for another id: the list must show only the first
        // two.
        news.add(me.userid, "1", "系统升级", "今晚十点系统升级");
        SystemNews.News newest = news.add(me.userid, "1", "认证通过", "您的实名认证已通过");
        news.add("99999", "1", "别人的消息", "不该看到");

        UserNewsActivity entry = Robolectric.buildActivity(UserNewsActivity.class).setup().get();
        View dot = entry.findViewById(R.id.img_system_notice_show);
        waitUntil("the unread dot", () -> dot.getVisibility() == View.VISIBLE);
        entry.findViewById(R.id.ll_system_notice).performClick();

        SystemNewsActivity list = next(SystemNewsActivity.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.system_news_recy_list);
        // Three children: the two messages plus the load-more row that follows them.
        waitUntil("two messages", () -> rows.getChildCount() == 3);
        // The message added last comes first in the list.
        assertTrue(texts(rows.getChildAt(0)).contains("您的实名认证已通过"));
        assertTrue(texts(rows.getChildAt(1)).contains("今晚十点系统升级"));
        assertFalse(texts(rows).contains("不该看到"));

        rows.getChildAt(0).performClick();
        NewsInfoActivity info = next(NewsInfoActivity.class);
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("认证通过", "您的实名认证已通过")));
        // The read flag is set on the backend's record, so the wait polls that object.
        waitUntil("the message read on the server", () -> newest.read);
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void scrollingToTheEndLoadsTheNextPage() {
        Accounts.Account me = Session.loginAs("13800000003", UserRole.employee);
        // Twelve messages make one full page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) {
            backend().store().table(SystemNews.class).add(me.userid, "1", "通知" + i, "第" + i + "条系统消息");
        }
        SystemNewsActivity list = Robolectric.buildActivity(SystemNewsActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.system_news_recy_list);
        // 每页10条, 另有一行加载更多
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 11);
        rows.scrollBy(0, 5000);
        // The second page adds the remaining two rows: 10 + 2 messages plus the load-more row
        // gives 13.
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 13);
        rows.scrollBy(0, 5000);
        // With nothing left, a third load only shows the empty toast and the count stays at 13.
        waitUntil("the end", () -> "暂无消息".equals(toast()));
        assertEquals(13, rows.getAdapter().getItemCount());
    }

    @Test
    public void noMessagesHidesTheDotAndSaysSo() {
        // A hirer with no seeded messages, so the unread dot is hidden and the list comes up
        // empty.
        Session.loginAs("13800000002", UserRole.hirer);
        UserNewsActivity entry = Robolectric.buildActivity(UserNewsActivity.class).setup().get();
        waitUntil("the dot hidden", () -> entry.findViewById(R.id.img_system_notice_show).getVisibility() == View.GONE);
        entry.findViewById(R.id.ll_system_notice).performClick();
        next(SystemNewsActivity.class);
        waitUntil("the empty message", () -> "暂无消息".equals(toast()));
    }
}
