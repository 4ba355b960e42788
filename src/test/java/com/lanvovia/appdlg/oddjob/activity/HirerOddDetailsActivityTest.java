/*
 * Drives the hirer's order detail through three cancel paths: before work begins, after the worker
 * has clocked in today, and at work with nothing owed today. open returns the Robolectric
 * controller rather than the activity, so a test can feed results to it. cancelWithReason holds
 * the steps shared by the cancels that end at once, and titles reads the texts of the order track.
 * Order status is read from the Order object the backend keeps, and wallets and notices from their
 * tables, once the screen shows the change.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.later;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.payPassword;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.wallet.activity.PaymentActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Accounts;
import backend.Attendance;
import backend.Jobs;
import backend.Notices;
import backend.OrderFlow;
import backend.Orders;
import backend.Wallets;
import selnozo.com.dlg.AppTest;

public class HirerOddDetailsActivityTest extends AppTest {

    @Test
    public void cancelAnOrderThatHasNotBegunWithAReasonThenTheWorkerTracksIt() {
        Accounts.Account hirer = account("13800000070", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000071", UserRole.employee, "李师傅");
        Jobs.Job job = job(hirer, "搬家帮手", 1, LocalDate.now().plusDays(1), LocalDate.now().plusDays(2));
        Orders.Order order = order(job, worker);
        Notices notices = store().table(Notices.class);
        // A notice tied to this order; the second notice, for another order of the same worker,
        // must not appear in this order's track.
        notices.add(worker.userid, "申请已通过", "「搬家帮手」已生成订单", order.id);
        Orders.Order other = order(job(hirer, "装车", 1, LocalDate.now().plusDays(1), LocalDate.now().plusDays(1)), worker);
        notices.add(worker.userid, "申请已通过", "「装车」已生成订单", other.id);
        signIn(hirer);

        View root = open(order).get().getWindow().getDecorView();
        // From 待开工 the cancel ends at once, with the chosen reason.
        cancelWithReason(root, order, "待开工");

        signIn(worker);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeOddDetailsActivity.class).putExtra("businessNumber", order.id);
        View mine = Robolectric.buildActivity(EmployeeOddDetailsActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil("the worker's order", () -> texts(mine).contains("已取消"));
        tap(mine, "订单追踪");
        RecyclerView track = (RecyclerView) next(OrderTrackActivity.class).findViewById(R.id.recy_list);
        // Two entries, newest first: the notice the cancel added and the seeded one; the other
        // order's notice is left out.
        waitUntil("the order's track", () -> titles(track).size() == 2);
        assertEquals(Arrays.asList("「搬家帮手」的订单已取消", "「搬家帮手」已生成订单"), titles(track));
    }

    @Test
    public void askToCancelAfterWorkBeganThenForceTheStop() {
        Accounts.Account hirer = account("13800000072", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000073", UserRole.employee, "李师傅");
        Jobs.Job job = job(hirer, "搬家帮手", 1, LocalDate.now(), LocalDate.now().plusDays(2));
        Orders.Order order = order(job, worker);
        // A clock-in at midnight today means the cancel cannot end at once and costs one day at
        // the job's wage, 200.00.
        store().table(Attendance.class).clockIn(order, LocalDate.now().toString(), "00:00:00");
        payPassword(hirer);
        signIn(hirer);

        ActivityController<HirerOddDetailsActivity> controller = open(order);
        View root = controller.get().getWindow().getDecorView();
        waitUntil("the order", () -> find(root, "取消订单") != null && texts(root).contains("进行中"));
        tap(root, "取消订单");
        waitUntil("the cancel terms", () -> find(root, "确定取消") != null);
        assertTrue(String.join("", texts(root)).contains("现在取消就要支付对方200.00元"));
        tap(root, "确定取消");
        waitUntil("the request", () -> texts(root).contains("等待对方同意"));
        // Asking puts the order at 51 while it waits for the worker's answer.
        assertEquals(51, order.status);

        // Sets the refusal straight in the backend at 52, then hands the screen an activity
        // result; the wait below checks that the screen now offers 强行终止.
        OrderFlow.setStatus(order, 52);
        controller.get().onActivityResult(2, 4001, null);
        waitUntil("the refusal", () -> find(root, "强行终止") != null);
        tap(root, "强行终止");
        waitUntil("the stop terms", () -> String.join("", texts(root)).contains("确定要强行终止"));
        // The first tap opens the confirmation, and the second, on the same text, confirms it.
        tap(root, "强行终止");
        later();
        waitUntil("the penalty choice", () -> find(root, "扣除诚信值5分") != null);
        // This penalty choice leads to the payment screen, started with the order id,
        // compensatoryType 1 and the one-day wage as 200.0.
        tap(root, "扣除诚信值5分");
        // peek leaves the intent in place, so the get below still returns it.
        waitUntil("the pay screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.id, pay.getStringExtra("businessNum"));
        assertEquals("1", pay.getStringExtra("compensatoryType"));
        assertEquals("200.0", pay.getStringExtra("pay"));
    }

    @Test
    public void cancelAnOrderAtWorkThatOwesNothingToday() {
        Accounts.Account hirer = account("13800000074", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000075", UserRole.employee, "李师傅");
        // Work began yesterday and runs until tomorrow, so the order is 进行中 today.
        Orders.Order order = order(job(hirer, "搬家帮手", 1, LocalDate.now().minusDays(1), LocalDate.now().plusDays(1)), worker);
        String yesterday = LocalDate.now().minusDays(1).toString();
        store().table(Attendance.class).clockIn(order, yesterday, "09:00:00");
        // Yesterday has both a clock-in and a clock-out and today has neither, so nothing is owed
        // and the cancel ends at once.
        store().table(Attendance.class).clockOut(order, yesterday, "18:00:00", 0);
        signIn(hirer);

        View root = open(order).get().getWindow().getDecorView();
        cancelWithReason(root, order, "进行中");
        // No wallet line for the hirer, so the cancel charged nothing.
        assertTrue(store().table(Wallets.class).lines(hirer.userid).isEmpty());
    }

    /** The hirer's 取消订单 on the open order in the state, with the reason 雇员不合适, ends it at 50. */
    private static void cancelWithReason(View root, Orders.Order order, String state) {
        // Waiting for both the button and the state text makes the cancel start from a loaded
        // order in the expected state.
        waitUntil("the order", () -> find(root, "取消订单") != null && texts(root).contains(state));
        tap(root, "取消订单");
        waitUntil("the reasons", () -> find(root, "雇员不合适") != null);
        tap(root, "雇员不合适");
        tap(root, "确定取消");
        // The screen shows 已取消 only after the backend has changed the order, so the status and
        // cause can be read right away.
        waitUntil("the cancelled order", () -> texts(root).contains("已取消"));
        assertEquals(50, order.status);
        // The reason 雇员不合适 is stored as cancel cause 2.
        assertEquals("2", order.fields.get("cancel_cause"));
    }

    private static List<String> titles(RecyclerView track) {
        List<String> titles = new ArrayList<>();
        // Counts only the children the RecyclerView has laid out, which covers the two entries
        // here, and skips any child without tv_title.
        for (int i = 0; i < track.getChildCount(); i++) {
            TextView title = (TextView) track.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Returns the controller rather than the activity, so a test can still reach it after setup
     * and deliver activity results.
     */
    private static ActivityController<HirerOddDetailsActivity> open(Orders.Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HirerOddDetailsActivity.class)
                .putExtra("businessNumber", order.id);
        return Robolectric.buildActivity(HirerOddDetailsActivity.class, intent).setup();
    }
}
