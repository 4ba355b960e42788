/*
 * Tests MessageDetailActivity, which lists the notices belonging to one job. Orders and notices go
 * straight into the backend store tables. Each notice points at an order id, and each order
 * carries a job task id, so only notices whose order belongs to the "jobTaskId" extra should show.
 * The second test opens a job that has no notices.
 */
package com.lanvovia.appdlg.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.activity.HirerOddDetailsActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Accounts;
import backend.Notices;
import backend.Orders;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class MessageDetailTest extends AppTest {

    @Test
    public void listsTheNoticesOfOneJobAndOpensTheOrderOfOne() {
        // The notices below are addressed to this hirer's userid.
        Accounts.Account me = Session.loginAs("13800000021", UserRole.hirer);
        Orders orders = backend().store().table(Orders.class);
        Orders.Order first = orders.create("5001", "10009", me.userid, 1, "待同意");
        Orders.Order second = orders.create("5001", "10010", me.userid, 1, "待同意");
        // This order belongs to job 5002, so its notice (王五申请了保洁) must not appear in the list for
        // 5001.
        Orders.Order otherJob = orders.create("5002", "10010", me.userid, 1, "待同意");
        Notices notices = backend().store().table(Notices.class);
        Notices.Notice one = notices.add(me.userid, "搬家工", "张三申请了搬家工", first.id);
        notices.add(me.userid, "搬家工", "李四申请了搬家工", second.id);
        notices.add(me.userid, "保洁", "王五申请了保洁", otherJob.id);

        Intent intent = new Intent().putExtra("jobTaskId", "5001").putExtra("jobTaskUserId", me.userid);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.system_news_recy_list);
        // Two notices match but the list holds three children, so one child is not a notice row;
        // rows 0 and 1 are the notices, with the later-added one (李四) first.
        waitUntil("the job's two notices", () -> rows.getChildCount() == 3);
        assertEquals("李四申请了搬家工", texts(rows.getChildAt(0)).get(0));
        assertEquals("张三申请了搬家工", texts(rows.getChildAt(1)).get(0));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("搬家工"));
        // Showing the list marks the notice read in the store.
        assertTrue(one.read);

        // Row 1 is 张三's notice, which points at the first order, so the detail opened must carry
        // that order's id as businessNumber.
        rows.getChildAt(1).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HirerOddDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.id, opened.getStringExtra("businessNumber"));
    }

    @Test
    public void aJobWithoutNoticesSaysThereAreNoMore() {
        Session.loginAs("13800000022", UserRole.employee);
        // No order or notice exists for job 5009, so the screen reports an empty list by toast.
        Intent intent = new Intent().putExtra("jobTaskId", "5009");
        Robolectric.buildActivity(MessageDetailActivity.class, intent).setup();
        waitUntil("the empty message", () -> "暂无更多消息".equals(toast()));
    }
}
