/*
 * Covers the worker's order detail in two cases: clocking in, which depends on where the phone
 * believes it is, and a cancel the worker asks for after clocking in and the hirer then agrees to.
 * The position is faked through AMapLocationClient and reaches the app only through the launcher
 * screen, which locate starts. The mock is static, so the After method clears it. The second test
 * switches accounts partway through, answers the request from the hirer's detail and then checks
 * both wallets.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.LocalDate;

import backend.Accounts;
import backend.Attendance;
import backend.Orders;
import backend.Wallets;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.main.activity.StartPageActivity;

public class EmployeeOddDetailsActivityTest extends AppTest {

    @After
    public void backToTheDefaultPosition() {
        // The mock position is static and outlives the test, so it is cleared here to keep a later
        // test from starting at this one's position.
        AMapLocationClient.setMockLocation(null, null);
    }

    @Test
    public void clockInOnlyNearTheWorkPlace() {
        Accounts.Account hirer = account("13800000094", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000095", UserRole.employee, "李师傅");
        // The job is at 120.13 E, 30.27 N; the phone starts some 2 km away.
        Orders.Order order = order(job(hirer, "搬家帮手", 1, LocalDate.now(), LocalDate.now()), worker);
        signIn(worker);
        // 0.02 degrees of latitude is about 2.2 km north of the job.
        locate(30.29, 120.13);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeOddDetailsActivity.class)
                .putExtra("businessNumber", order.id);
        View root = Robolectric.buildActivity(EmployeeOddDetailsActivity.class, intent).setup().get().getWindow().getDecorView();
        // Waiting for both the button and the hirer's name makes the first tap land on a fully
        // loaded order.
        waitUntil("the order's buttons", () -> find(root, "开工打卡") != null && texts(root).contains("张老板"));
        tap(root, "开工打卡");
        // The out-of-range refusal is asserted at once, with no wait.
        assertEquals("请在开工范围内打卡！", toast());
        // Today's day record exists before any clock-in, and its clockIn stays null after the
        // refusal.
        Attendance.Day day = store().table(Attendance.class).day(order.id, LocalDate.now().toString());
        assertNull(day.clockIn);

        // About 55 m north and 20 m east of the job, which is close enough for the clock-in to
        // succeed.
        locate(30.2705, 120.1302);
        tap(root, "开工打卡");
        waitUntil("the clock-in", () -> "开工打卡成功".equals(toast()));
        // The same day and order objects are read again, so the clock-in updates them in place;
        // the order moves to 21.
        assertNotNull(day.clockIn);
        assertEquals(21, order.status);
    }

    @Test
    public void anAgreedCancelAfterClockingInPaysTodaysWage() {
        Accounts.Account hirer = account("13800000096", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000097", UserRole.employee, "李师傅");
        Orders.Order order = order(job(hirer, "搬家帮手", 1, LocalDate.now(), LocalDate.now().plusDays(1)), worker);
        // A clock-in at midnight today makes today count as worked, so the cancel terms charge one
        // day.
        store().table(Attendance.class).clockIn(order, LocalDate.now().toString(), "00:00:00");
        Wallets wallets = store().table(Wallets.class);
        // 1000 in the hirer's wallet funds the payout: after the agreed cancel the hirer holds 800
        // and the worker 200, one day at the job's wage.
        wallets.add(hirer.userid, new BigDecimal("1000"), "打款", "");
        signIn(worker);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeOddDetailsActivity.class)
                .putExtra("businessNumber", order.id);
        View root = Robolectric.buildActivity(EmployeeOddDetailsActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil("the order's buttons", () -> find(root, "申请取消") != null);
        tap(root, "申请取消");
        // The terms text is spread over several views, so all texts are joined before the search.
        waitUntil("the cancel terms", () -> String.join("", texts(root)).contains("现在取消只需对方支付200.00元"));
        tap(root, "确定取消");
        // The worker's request puts the order at 56; the hirer's agreement below ends it at 50.
        waitUntil("the request", () -> order.status == 56);

        signIn(hirer);
        intent = new Intent(RuntimeEnvironment.getApplication(), HirerOddDetailsActivity.class).putExtra("businessNumber", order.id);
        View hirers = Robolectric.buildActivity(HirerOddDetailsActivity.class, intent).setup().get().getWindow().getDecorView();
        waitUntil("the hirer's buttons", () -> find(hirers, "同意取消") != null);
        tap(hirers, "同意取消");
        waitUntil("the question", () -> find(hirers, "确定同意") != null);
        tap(hirers, "确定同意");
        waitUntil("the cancelled order", () -> order.status == 50);
        // compareTo is used instead of equals, because BigDecimal equals also compares scale, so
        // 800 and 800.00 would differ.
        assertEquals(0, new BigDecimal("800").compareTo(wallets.balance(hirer.userid)));
        assertEquals(0, new BigDecimal("200").compareTo(wallets.balance(worker.userid)));
    }

    /** Starts the program at the position, as the phone locates itself on the launcher screen. */
    private static void locate(double latitude, double longitude) {
        AMapLocationClient.setMockLocation(latitude, longitude);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(StartPageActivity.class).setup();
        waitUntil("the position", () -> MApp.getInstance().getMyLatLng() != null
                && MApp.getInstance().getMyLatLng().latitude == latitude);
    }
}
