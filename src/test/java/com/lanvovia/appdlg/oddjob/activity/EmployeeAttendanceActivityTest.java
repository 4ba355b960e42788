/*
 * Drives the hirer's attendance sheet for a worker's order against the local backend store. It
 * covers settling a finished day with a tip, making up a late clock-in and then failing to settle
 * on an empty wallet, and moving today to another shift from the scheduling screen. Orders are
 * made through HirerFlow and clocked in straight in the store, so every screen opens on attendance
 * that already exists. The sheet is reached through the order detail's attendance button, or
 * started directly with the order's id and dates.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tapDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.LocalDate;

import backend.Accounts;
import backend.Attendance;
import backend.Jobs;
import backend.Orders;
import backend.Wallets;
import selnozo.com.dlg.AppTest;

public class EmployeeAttendanceActivityTest extends AppTest {

    @Test
    public void settleTheDayWithATipFromTheOrderDetail() {
        Accounts.Account hirer = account("13800000040", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000041", UserRole.employee, "李师傅");
        Orders.Order order = working(hirer, worker, "09:00:00");
        // Today gets a clock-out of 18:00:00 straight in the store, so the sheet opens on a full
        // day waiting for settlement.
        store().table(Attendance.class).day(order.id, LocalDate.now().toString()).clockOut = "18:00:00";
        Wallets wallets = store().table(Wallets.class);
        wallets.add(hirer.userid, new BigDecimal("500"), "充值", null);
        signIn(hirer);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HirerOddJobDetailsActivity.class).putExtra("orderid", order.id);
        HirerOddJobDetailsActivity detail = Robolectric.buildActivity(HirerOddJobDetailsActivity.class, intent).setup().get();
        waitUntil("the order detail", () -> find(detail.getWindow().getDecorView(), "考勤") != null);
        tap(detail.getWindow().getDecorView(), "考勤");
        // next returns the screen the attendance tap started, so the sheet under test is the one
        // opened from the detail.
        EmployeeAttendanceActivity sheet = next(EmployeeAttendanceActivity.class);
        View root = sheet.getWindow().getDecorView();
        waitUntil("today's attendance", () -> find(root, "核算") != null);
        assertTrue(texts(root).contains("待核算"));

        tap(root, "核算");
        // The first confirm is tapped through the sheet's window; the tip is then typed into the
        // latest dialog and confirmed there.
        tap(root, "确定");
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.edt_tip)).setText("20");
        tap(amount.getWindow().getDecorView(), "确定");
        waitUntil("the settlement", () -> "核算成功".equals(toast()));
        // The worker, given no deposit, ends with 220, the day's pay plus the 20 tip, so the pay
        // is 200; the hirer's 500 falls by the same 220 to 280.
        assertEquals(0, new BigDecimal("220").compareTo(wallets.balance(worker.userid)));
        assertEquals(0, new BigDecimal("280").compareTo(wallets.balance(hirer.userid)));
        waitUntil("the settled day", () -> texts(root).contains("已完成") && texts(root).contains("已核算总金额: ¥220.00"));
    }

    @Test
    public void makeUpALatePunchThenSettleFailsOnAShortBalance() {
        Accounts.Account hirer = account("13800000042", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000043", UserRole.employee, "李师傅");
        Orders.Order order = working(hirer, worker, "10:30:00");
        signIn(hirer);

        EmployeeAttendanceActivity sheet = sheet(order);
        View root = sheet.getWindow().getDecorView();
        waitUntil("today's attendance", () -> find(root, "补打卡") != null);
        // A clock-in of 10:30:00 shows as late, and the sheet offers the make-up punch.
        assertTrue(texts(root).contains("10:30:00 迟到"));
        tap(root, "补打卡");
        tap(root, "确定");
        // The make-up needs the sheet's confirm and then the latest dialog's confirm; afterwards
        // the store holds a fillCardTime for today.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitUntil("the make-up punch", () -> "补打卡成功".equals(toast()));
        assertNotNull(store().table(Attendance.class).day(order.id, LocalDate.now().toString()).fillCardTime);
        waitUntil("the settle button", () -> find(root, "核算") != null);

        tap(root, "核算");
        tap(root, "确定");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The hirer was given no deposit, so settling is refused and the worker's balance stays at
        // zero.
        waitUntil("the refusal", () -> "余额不足".equals(toast()));
        assertEquals(0, store().table(Wallets.class).balance(worker.userid).signum());
    }

    @Test
    public void moveTodayToAnotherShift() {
        Accounts.Account hirer = account("13800000044", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000045", UserRole.employee, "李师傅");
        Jobs.Job job = job(hirer, "搬家帮手", 1, LocalDate.now(), LocalDate.now().plusDays(2));
        // A night shift, 19:00 to 23:00, is added to the job's job_time list before the order is
        // made, so scheduling has a second shift to offer.
        java.util.Map<String, Object> night = new java.util.LinkedHashMap<>();
        night.put("start_time", "19:00");
        night.put("end_time", "23:00");
        night.put("work_shift", "夜班");
        ((java.util.List<Object>) job.fields.get("job_time")).add(night);
        Orders.Order order = order(job, worker);
        signIn(hirer);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HirerOddJobDetailsActivity.class).putExtra("orderid", order.id);
        HirerOddJobDetailsActivity detail = Robolectric.buildActivity(HirerOddJobDetailsActivity.class, intent).setup().get();
        waitUntil("the order detail", () -> find(detail.getWindow().getDecorView(), "考勤") != null);
        tap(detail.getWindow().getDecorView(), "考勤");
        EmployeeAttendanceActivity sheet = next(EmployeeAttendanceActivity.class);
        tap(sheet.getWindow().getDecorView(), "换班");
        EmployeeSchedulingActivity scheduling = next(EmployeeSchedulingActivity.class);
        View root = scheduling.getWindow().getDecorView();
        tapDay(root, LocalDate.now());
        // Tapping a day before a shift is picked only toasts a prompt.
        assertEquals("请选择排班", toast());
        // The shift cell shows its name and hours on two lines, so the exact text includes the
        // newline.
        tap(root, "夜班\n19:00-23:00");
        tapDay(root, LocalDate.now());
        waitUntil("the new shift", () -> "排班成功".equals(toast()));
        // Today's attendance now carries the night shift's name and start time.
        Attendance.Day today = store().table(Attendance.class).day(order.id, LocalDate.now().toString());
        assertEquals("夜班", today.workShift);
        assertEquals("19:00", today.startTime);
    }

    /** An order in progress since today, clocked in today at the given time. */
    private static Orders.Order working(Accounts.Account hirer, Accounts.Account worker, String clockIn) {
        // The job runs from today to two days later with one place, and today's clock-in is
        // written straight into the store.
        Jobs.Job job = job(hirer, "搬家帮手", 1, LocalDate.now(), LocalDate.now().plusDays(2));
        Orders.Order order = order(job, worker);
        store().table(Attendance.class).clockIn(order, LocalDate.now().toString(), clockIn);
        return order;
    }

    private static EmployeeAttendanceActivity sheet(Orders.Order order) {
        // Opens the sheet directly, with the order's id and its start and end dates read from the
        // order's fields as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeAttendanceActivity.class)
                .putExtra("orderid", order.id)
                .putExtra("start_date", order.fields.get("start_date").toString())
                .putExtra("end_date", order.fields.get("end_date").toString());
        return Robolectric.buildActivity(EmployeeAttendanceActivity.class, intent).setup().get();
    }
}
