/*
 * Drives the cancel screen for a worker breaking off a job already clocked in today, against the
 * local backend store. The screen must demand a cause and refuse a wrong pay password without
 * ending the order. On the right password it ends the order, moves the 20 fine from the worker's
 * wallet to the hirer's and notifies the hirer.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.payPassword;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.time.LocalDate;

import backend.Accounts;
import backend.Attendance;
import backend.Notices;
import backend.Orders;
import backend.Wallets;
import selnozo.com.dlg.AppTest;

public class CancleActivityTest extends AppTest {

    @Test
    public void theWorkerBreaksOffAJobAtWorkPayingTheFine() {
        Accounts.Account hirer = account("13800000096", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000097", UserRole.employee, "李师傅");
        Orders.Order order = order(job(hirer, "搬家帮手", 1, LocalDate.now(), LocalDate.now().plusDays(1)), worker);
        store().table(Attendance.class).clockIn(order, LocalDate.now().toString(), "09:00:00");
        Wallets wallets = store().table(Wallets.class);
        wallets.add(worker.userid, new BigDecimal("100"), "充值", null);
        payPassword(worker);
        signIn(worker);

        // The screen opens on the order id passed as businessNumber, with isWY set to true.
        CancleActivity screen = Robolectric.buildActivity(CancleActivity.class, new Intent(RuntimeEnvironment.getApplication(), CancleActivity.class)
                .putExtra("businessNumber", order.id).putExtra("isWY", true)).setup().get();
        View root = screen.getWindow().getDecorView();
        waitUntil("the causes and the penalty", () -> find(root, "临时有事，去不了") != null && find(root, "扣除违约金20.0元") != null);
        tap(root, "确定取消");
        // Confirming before a cause is picked only toasts a prompt.
        assertEquals("请选择取消原因", toast());

        tap(root, "临时有事，去不了");
        tap(root, "扣除违约金20.0元");
        ((EditText) screen.findViewById(R.id.edt_pay_pwd)).setText("654321");
        // 654321 differs from the password payPassword sets, since 123456 succeeds below; after
        // the refusal the order reads 21, not the 60 a cancel gives.
        tap(root, "确定取消");
        tap(root, "确定");
        waitUntil("the refusal", () -> "支付密码错误".equals(toast()));
        assertEquals(21, order.status);

        ((EditText) screen.findViewById(R.id.edt_pay_pwd)).setText("123456");
        tap(root, "确定取消");
        tap(root, "确定");
        waitUntil("the cancel", () -> "取消成功".equals(toast()));
        assertTrue(screen.isFinishing());
        assertEquals(60, order.status);
        // The worker's 100 deposit less the 20.0 fine leaves 80, and the hirer, given no deposit,
        // holds exactly 20.
        assertEquals(0, new BigDecimal("80").compareTo(wallets.balance(worker.userid)));
        assertEquals(0, new BigDecimal("20").compareTo(wallets.balance(hirer.userid)));
        assertEquals("订单已终止", store().table(Notices.class).of(hirer.userid).get(0).title);
    }
}
