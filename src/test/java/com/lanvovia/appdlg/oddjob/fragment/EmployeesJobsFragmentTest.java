/*
 * Runs a worker's taken-jobs screen against seeded jobs and orders. Clock-in, clock-out,
 * cancellation and piece submission are each driven through row buttons or the order-detail
 * screen. The results are checked through toasts and through the Attendance and Orders records in
 * the store. Reloads of the screen are timed by counting requests to the job list endpoint, and a
 * test waits for the count it expects before reading the list.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.activity.EmployeeOddJobDetailsActivity;
import com.lanvovia.appdlg.oddjob.activity.OddJoinActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import backend.Accounts;
import backend.Attendance;
import backend.Jobs;
import backend.OrderFlow;
import backend.Orders;
import selnozo.com.dlg.AppTest;

public class EmployeesJobsFragmentTest extends AppTest {

    /**
     * The list endpoint whose request count tells when a reload has been answered.
     */
    private static final String LIST = "/order/job/list";

    @Test
    public void clockInAndOutOnTodaysJob() {
        Accounts.Account hirer = account("13800000090", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000091", UserRole.employee, "李师傅");
        // Today's job starts today, so its order can be clocked in; the other job starts tomorrow
        // and is used for cancellation.
        Orders.Order today = order(job(hirer, "搬家帮手", 2, LocalDate.now(), LocalDate.now().plusDays(1)), worker);
        Orders.Order tomorrow = order(job(hirer, "保洁阿姨", 1, LocalDate.now().plusDays(1), LocalDate.now().plusDays(2)), worker);
        signIn(worker);

        OddJoinActivity screen = Robolectric.buildActivity(OddJoinActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitUntil("my taken jobs", () -> find(root, "搬家帮手") != null && find(root, "保洁阿姨") != null);
        tap(row(root, "搬家帮手"), "开工打卡");
        tap(root, "确定");
        waitUntil("the clock-in", () -> "开工打卡成功".equals(toast()));
        Attendance.Day day = store().table(Attendance.class).day(today.id, LocalDate.now().toString());
        // Clocking in creates today's attendance day with a clock-in time and moves the order to
        // status 21.
        assertNotNull(day.clockIn);
        assertEquals(21, today.status);

        // The row switches to the clock-out button only after the list reloads.
        waitUntil("the clock-out button", () -> find(root, "收工打卡") != null);
        tap(row(root, "搬家帮手"), "收工打卡");
        tap(root, "确定");
        waitUntil("the clock-out", () -> "收工打卡成功".equals(toast()));
        assertNotNull(day.clockOut);
        // A clocked-out day reports status 40.
        assertEquals(40, day.status());

        tap(row(root, "保洁阿姨"), "取消订单");
        tap(root, "确定");
        waitUntil("the cancel", () -> "取消成功".equals(toast()));
        // A cancelled order has status 50.
        assertEquals(50, tomorrow.status);
        screen.findViewById(R.id.rb_05).performClick();
        // The ended tab's rows are read only after the fifth list request, so that its own load
        // has been answered.
        waitUntil("the ended jobs", () -> backend().requests(LIST) == 5);
        settle();
        ListView ended = (ListView) row(screen.findViewById(R.id.odd_viewpager), "保洁阿姨").getParent();
        // The ended list holds exactly one row, the cancelled order.
        assertEquals(1, ended.getAdapter().getCount());
    }

    @Test
    public void submitTheDaysPiecesFromTheOrderDetail() {
        Accounts.Account hirer = account("13800000092", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000093", UserRole.employee, "李师傅");
        Jobs.Job job = job(hirer, "分拣快递", 2, LocalDate.now(), LocalDate.now());
        // These accounting fields are what make submitting the day ask for a piece count.
        job.fields.put("cost_accounting_type", "2");
        job.fields.put("price_commission", "0.5");
        Orders.Order order = order(job, worker);
        signIn(worker);

        OddJoinActivity screen = Robolectric.buildActivity(OddJoinActivity.class).setup().get();
        View list = screen.getWindow().getDecorView();
        waitUntil("my taken job", () -> find(list, "分拣快递") != null);
        View item = row(list, "分拣快递");
        ((ListView) item.getParent()).performItemClick(item, 0, 0);
        EmployeeOddJobDetailsActivity detail = next(EmployeeOddJobDetailsActivity.class);
        View root = detail.getWindow().getDecorView();
        waitUntil("the order", () -> find(root, "开工打卡") != null && texts(root).contains("张老板"));
        tap(root, "开工打卡");
        tap(root, "确定");
        waitUntil("the clock-in", () -> "开工打卡成功".equals(toast()));
        waitUntil("the submit button", () -> find(root, "提交验收") != null);

        tap(root, "提交验收");
        tap(root, "确定");
        Dialog count = ShadowDialog.getLatestDialog();
        tap(count.getWindow().getDecorView(), "确定");
        // A submission with an empty count is refused with a toast, and the dialog stays open for
        // the number.
        assertEquals("请输入提交件数", toast());
        ((EditText) count.findViewById(R.id.edt_submit)).setText("12");
        tap(count.getWindow().getDecorView(), "确定");
        waitUntil("the submission", () -> find(root, "您已经成功提交了12件") != null);
        Attendance.Day day = store().table(Attendance.class).day(order.id, LocalDate.now().toString());
        // The submitted 12 pieces are stored on today's attendance day, which is then at status
        // 40.
        assertEquals(12, day.submissionCount);
        assertEquals(40, day.status());
    }

    @Test
    public void clockOutWithTheDaysPiecesAndAStaleClockInIsRefused() {
        Accounts.Account hirer = account("13800000107", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000108", UserRole.employee, "李师傅");
        Jobs.Job both = job(hirer, "装卸货物", 1, LocalDate.now(), LocalDate.now());
        // With this accounting type, clocking out itself asks for the piece count.
        both.fields.put("cost_accounting_type", "3");
        both.fields.put("price_commission", "2");
        Orders.Order working = order(both, worker);
        // A clock-in at 09:00 is written straight into the store, so the row offers clock-out as
        // soon as it loads.
        store().table(Attendance.class).clockIn(working, LocalDate.now().toString(), "09:00:00");
        Orders.Order cancelled = order(job(hirer, "保洁阿姨", 1, LocalDate.now(), LocalDate.now()), worker);
        signIn(worker);

        OddJoinActivity screen = Robolectric.buildActivity(OddJoinActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitUntil("my taken jobs", () -> find(root, "装卸货物") != null && find(root, "保洁阿姨") != null);
        tap(row(root, "装卸货物"), "收工打卡");
        tap(root, "确定");
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.edt_submit)).setText("5");
        tap(count.getWindow().getDecorView(), "确定");
        waitUntil("the clock-out", () -> find(root, "您已经成功提交了5件") != null);
        Attendance.Day day = store().table(Attendance.class).day(working.id, LocalDate.now().toString());
        assertNotNull(day.clockOut);
        assertEquals(5, day.submissionCount);
        // The second list request is the reload after clocking out, and the screen must settle
        // before the next taps.
        waitUntil("the reload", () -> backend().requests(LIST) == 2);
        settle();

        // The hirer cancels behind the screen's back, so the row still offers clock-in and the
        // backend has to refuse it.
        OrderFlow.cancel(store(), cancelled, hirer.userid, null);
        tap(row(root, "保洁阿姨"), "开工打卡");
        tap(root, "确定");
        waitUntil("the refusal", () -> "订单已取消，不能打卡".equals(toast()));
        // The refused clock-in leaves no clock-in time on that order's day.
        assertEquals(null, store().table(Attendance.class).day(cancelled.id, LocalDate.now().toString()).clockIn);
    }
}
