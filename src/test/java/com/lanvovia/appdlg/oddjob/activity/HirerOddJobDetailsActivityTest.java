/*
 * Checks a hirer settling an odd-job order whose day had a late clock-in, from the order detail
 * screen through to the wallet. The test builds a hirer, a worker, a job, an order and a punch
 * record in the test store, then opens the detail screen for that order. It settles once and
 * follows the attendance warning to the pay screen. It settles again and gets the "already
 * submitted" toast. It then pays the waiting bill from the balance and reads the store to confirm
 * the money moved and the day was marked paid.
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
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanvovia.appdlg.wallet.Screens;
import com.lanvovia.appdlg.wallet.activity.ChooseWayToPayActivity;
import com.lanvovia.data.wallet.model.ToPayBean;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.LocalDate;

import backend.Accounts;
import backend.Attendance;
import backend.JobBills;
import backend.Jobs;
import backend.Orders;
import backend.Wallets;
import selnozo.com.dlg.AppTest;

public class HirerOddJobDetailsActivityTest extends AppTest {

    @Test
    public void payForTheWorkedDaysAfterConfirmingTheLatePunch() {
        Accounts.Account hirer = account("13800000050", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000051", UserRole.employee, "李师傅");
        Jobs.Job job = job(hirer, "搬家帮手", 1, LocalDate.now(), LocalDate.now().plusDays(2));
        Orders.Order order = order(job, worker);
        Attendance attendance = store().table(Attendance.class);
        // The 09:40 clock-in is the late punch: it is what brings up the attendance warning after
        // the first settlement confirmation.
        attendance.clockIn(order, LocalDate.now().toString(), "09:40:00");
        attendance.clockOut(order, LocalDate.now().toString(), "18:00:00", 0);
        payPassword(hirer);
        signIn(hirer);

        // The detail screen finds its order through the "orderid" extra, so the order has to be in
        // the store before the activity is built.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HirerOddJobDetailsActivity.class).putExtra("orderid", order.id);
        HirerOddJobDetailsActivity detail = Robolectric.buildActivity(HirerOddJobDetailsActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // Each UI step below waits for its text to appear, because the screen loads its data after
        // setup and not during it.
        waitUntil("the order detail", () -> find(root, "结算") != null);
        assertEquals(true, texts(root).contains("进行中"));

        tap(root, "结算");
        waitUntil("the pay confirmation", () -> find(root, "确定支付订单？") != null);
        tap(root, "确定");
        // later() runs before each check, so the warning dialog gets its chance to show while the
        // test waits.
        waitUntil("the attendance warning", () -> {
            later();
            return find(root, "此订单有考勤异常,确认结算吗?") != null;
        });
        tap(root, "支付");
        // peekNextStartedActivity only looks and leaves the intent in place.
        // getNextStartedActivity on the next line is what takes the intent for inspection.
        waitUntil("the pay screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChooseWayToPayActivity.class.getName(), pay.getComponent().getClassName());
        ToPayBean bill = (ToPayBean) pay.getSerializableExtra("toPayBean");
        assertEquals("200", bill.getAllmoney());
        assertEquals(order.id, bill.getOrderid());
        // The first settlement leaves a waiting bill in the store. The pay screen's merchant id
        // has to match that bill's achid, so both payment paths refer to the same bill.
        JobBills.Bill made = store().table(JobBills.class).waiting(order.id);
        assertNotNull(made);
        assertEquals(made.achid, bill.getMch_id());

        // The second settlement of the same order does not open a new pay screen. It shows a toast
        // that sends the hirer to the wallet details to finish the waiting bill.
        tap(root, "结算");
        waitUntil("the pay confirmation", () -> find(root, "确定支付订单？") != null);
        tap(root, "确定");
        waitUntil("the waiting bill", () -> "该订单已经提交结算，请到【钱包】-【明细】中完成支付".equals(toast()));

        // The wallet pays the bill from the balance; the worker is paid and the day is settled.
        store().table(Wallets.class).add(hirer.userid, new BigDecimal("500"), "充值", "");
        // The checkout is built from the captured pay intent, so it gets the same ToPayBean the
        // detail screen sent.
        ChooseWayToPayActivity checkout = Robolectric.buildActivity(ChooseWayToPayActivity.class, pay).setup().get();
        waitUntil("the balance", () -> texts(checkout.getWindow().getDecorView()).contains("余额(500元)"));
        checkout.findViewById(com.lanvovia.appdlg.R.id.bt_recharge).performClick();
        Screens.enterPayPassword(checkout, "123456");
        // The wait reads the status field of the bill fetched above, so payment has to update that
        // same stored record.
        waitUntil("paid", () -> "PAID".equals(made.status));
        // Topping up 500 and paying the 200 bill leaves 300. stripTrailingZeros plus toPlainString
        // turns a scaled value such as 300.00 into "300" and not "3E+2".
        assertEquals("300", store().table(Wallets.class).balance(hirer.userid).stripTrailingZeros().toPlainString());
        assertEquals("200", store().table(Wallets.class).balance(worker.userid).stripTrailingZeros().toPlainString());
        assertEquals(true, attendance.day(order.id, LocalDate.now().toString()).paid);
    }
}
