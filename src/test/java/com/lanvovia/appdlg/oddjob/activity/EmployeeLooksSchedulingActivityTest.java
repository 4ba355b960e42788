/*
 * Drives the worker's side from the list of taken jobs. The calendar of one job opens on today's
 * attendance, and a clock-in from it is stored and turns the day to at work. A day outside the
 * job's dates is refused with a toast.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tapDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import backend.Accounts;
import backend.Attendance;
import backend.Orders;
import selnozo.com.dlg.AppTest;

public class EmployeeLooksSchedulingActivityTest extends AppTest {

    @Test
    public void clockInFromTheCalendarOfMyJob() {
        Accounts.Account hirer = account("13800000105", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000106", UserRole.employee, "李师傅");
        LocalDate today = LocalDate.now();
        Orders.Order order = order(job(hirer, "搬家帮手", 1, today, today.plusDays(1)), worker);
        signIn(worker);

        OddJoinActivity jobs = Robolectric.buildActivity(OddJoinActivity.class).setup().get();
        waitUntil("my taken job", () -> find(jobs.getWindow().getDecorView(), "搬家帮手") != null);
        // The calendar opens through the row's ll_look_scheduling view, not by tapping the row
        // itself.
        row(jobs.getWindow().getDecorView(), "搬家帮手").findViewById(R.id.ll_look_scheduling).performClick();
        EmployeeLooksSchedulingActivity calendar = next(EmployeeLooksSchedulingActivity.class);
        View root = calendar.getWindow().getDecorView();
        waitUntil("today's attendance", () -> find(root, "开工打卡") != null);
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("未开工", "白班 09:00:00 - 18:00:00", "杭州市西湖区文三路")));

        tap(root, "开工打卡");
        waitUntil("the clock-in", () -> "开工打卡成功".equals(toast()));
        assertNotNull(store().table(Attendance.class).day(order.id, today.toString()).clockIn);
        waitUntil("the day at work", () -> find(root, "收工打卡") != null && texts(root).contains("已开工"));

        // Yesterday stays in today's month unless today is the 1st; then the 4th is used, past the
        // job's end on the 2nd, so either way the day falls outside today and tomorrow.
        tapDay(root, today.getDayOfMonth() > 1 ? today.minusDays(1) : today.plusDays(3));
        assertEquals("该天不再任务工作范围内", toast());
    }
}
