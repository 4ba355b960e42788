/*
 * Drives the wallet's payment screens under Robolectric against the backend store reached through
 * backend(), and checks balances and bill or order states after each step. Each test signs in a
 * payer, seeds a pay password, money and bills or orders through the store tables, then walks the
 * statement, the bill detail, the enterprise's unpaid-orders desk or PaymentActivity. Screens
 * helpers start the next activity and type passwords, waitUntil covers every asynchronous answer,
 * and toasts carry the outcome. Bills and orders are read back through the objects the store
 * returned, whose status fields reflect what the server did.
 */
package com.lanvovia.appdlg.wallet;

import static com.lanvovia.appdlg.wallet.Screens.enterPayPassword;
import static com.lanvovia.appdlg.wallet.Screens.rowText;
import static com.lanvovia.appdlg.wallet.Screens.rows;
import static com.lanvovia.appdlg.wallet.Screens.text;
import static com.lanvovia.appdlg.wallet.Screens.yuan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.HirerFlow;
import com.lanvovia.appdlg.wallet.activity.ChooseWayToPayActivity;
import com.lanvovia.appdlg.wallet.activity.PaymentActivity;
import com.lanvovia.appdlg.wallet.activity.WalletBillDetailActivity;
import com.lanvovia.appdlg.wallet.activity.WalletDetailActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;

import backend.Accounts;
import backend.Attendance;
import backend.Evaluations;
import backend.OrderFlow;
import backend.Orders;
import backend.Wallets;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class PayTest extends AppTest {

    /**
     * Set as the payer's pay password in every test; the tests type 123456 as the matching
     * password and 654321 or 111111 as wrong ones.
     */
    private static final String PAY_PWD_MD5 = "e10adc3949ba59abbe56e057f20f883e";//123456

    private Wallets wallets() {
        return backend().store().table(Wallets.class);
    }

    private Accounts.Account worker() {
        // Creates the payee as an employee account; its balance starts at zero, which the worker
        // balance asserts rely on.
        Accounts.Account worker = backend().store().table(Accounts.class).create("13900000009", "", "0", UserRole.employee.getRole());
        worker.name = "李师傅";
        return worker;
    }

    /** An order bill of the hirer to pay the worker: reward 100, tips 10, platform fee 10. */
    private Wallets.Line orderBill(Accounts.Account hirer, Accounts.Account worker, String orderid) {
        // The amount is negative because it is the payer's expense: 120 is the reward 100 plus
        // tips 10 plus palt 10, and the checkout screens read back 100.00元 reward and 120.00元
        // total.
        Wallets.Line bill = wallets().bill(hirer.userid, new BigDecimal("-120"), "EXPENSE", "消费", orderid);
        // counterpart names the payee; a balance payment raises the worker's balance by reward
        // plus tips, 110 in the first test, while the 10 palt does not reach them.
        bill.counterpart = worker.userid;
        bill.fields.put("reward", "100");
        bill.fields.put("tips", "10");
        bill.fields.put("palt", "10");
        return bill;
    }

    /**
     * An order of the hirer's 200元/天 job of the two past days, as the app leaves it when the worker
     * clocked in and out on the first days of it: it waits for settlement.
     */
    private Orders.Order workedOrder(Accounts.Account hirer, Accounts.Account worker, int days) {
        // start is two days back and the job covers start and the next day, so every worked day
        // lies in the past.
        LocalDate start = LocalDate.now().minusDays(2);
        Orders.Order order = HirerFlow.order(HirerFlow.job(hirer, "搬家帮手", 1, start, start.plusDays(1)), worker);
        Attendance attendance = backend().store().table(Attendance.class);
        // Each pass clocks one full 09:00 to 18:00 day; at the 200 a day the payment test shows,
        // days of 2 yields 400 to settle and 1 yields 200.
        for (int i = 0; i < days; i++) {
            attendance.clockIn(order, start.plusDays(i).toString(), "09:00:00");
            attendance.clockOut(order, start.plusDays(i).toString(), "18:00:00", 0);
        }
        // The refresh recomputes the order from its attendance; after worked days the order is at
        // status 30, the state settlement starts from.
        OrderFlow.refresh(backend().store(), order);
        return order;
    }

    /** 去支付 on a statement row, balance pay: a wrong pay password gets the server's message, the right one pays and the worker is paid. */
    @Test
    public void billPaidFromBalanceWithPayPassword() {
        Accounts.Account hirer = Session.loginAs("13900000001", UserRole.hirer, true);
        Accounts.Account worker = worker();
        wallets().setPayPassword(hirer.userid, PAY_PWD_MD5);
        // 200 covers the 120 bill and leaves the 80 asserted at the end; the top-up is itself a
        // statement line, which is why two rows are awaited.
        wallets().add(hirer.userid, new BigDecimal("200"), "打款", "");
        Wallets.Line bill = orderBill(hirer, worker, "2024000101");

        WalletDetailActivity statement = Screens.wallet().openStatement();
        RecyclerView list = statement.findViewById(R.id.lv_detail_list);
        // rows counts only views holding to_pay, so the load-more footer is left out and the wait
        // ends once both lines are bound.
        waitUntil("statement", () -> rows(list, R.id.to_pay).size() == 2);
        assertEquals("待支付", rowText(list, 0, R.id.tv_status));
        // The second row is the top-up, which has nothing to pay, so its pay button is hidden.
        assertEquals(View.GONE, rows(list, R.id.to_pay).get(1).findViewById(R.id.to_pay).getVisibility());
        rows(list, R.id.to_pay).get(0).findViewById(R.id.to_pay).performClick();
        waitUntil("checkout", Screens::started);
        ChooseWayToPayActivity checkout = next(ChooseWayToPayActivity.class);
        // The balance arrives asynchronously; waiting on its label keeps the clicks below from
        // running before checkout knows it.
        waitUntil("balance", () -> text(checkout, R.id.tv_yu_e).equals("余额(200元)"));
        assertEquals("100.00元", text(checkout, R.id.tv_baochou));
        assertEquals("120.00元", text(checkout, R.id.tv_allMoney));
        ((CheckBox) checkout.findViewById(R.id.check_4)).setChecked(true);
        // With check_4 ticked the pay button starts no activity, as the null next-started intent
        // shows; check_1 is then ticked to pay from the balance.
        checkout.findViewById(R.id.bt_recharge).performClick();
        assertNull(shadowOf(checkout).getNextStartedActivity());
        ((CheckBox) checkout.findViewById(R.id.check_1)).setChecked(true);

        checkout.findViewById(R.id.bt_recharge).performClick();
        // enterPayPassword takes the password screen this click started, types the digits there
        // and feeds its result back to the checkout.
        enterPayPassword(checkout, "654321");
        waitUntil("wrong password", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected password must leave the bill unpaid.
        assertEquals("CREATED", bill.status);

        // The earlier password screen was consumed, so a new click is needed to start another one.
        checkout.findViewById(R.id.bt_recharge).performClick();
        enterPayPassword(checkout, "123456");
        waitUntil("paid", () -> texts(checkout.getWindow().getDecorView()).contains("支付成功"));
        assertEquals("SUCCESS", bill.status);
        // 200 minus 120 leaves 80; the worker gets 110, the 100 reward plus the 10 tips, without
        // the 10 palt.
        assertEquals("80", yuan(wallets().balance(hirer.userid)));
        assertEquals("110", yuan(wallets().balance(worker.userid)));
    }

    /** WeChat Pay and Alipay only hand the bill to their stand-ins, which answer unpaid; the bill stays to pay. A recharge row offers no balance pay. */
    @Test
    public void thirdPartyChannelsLeaveBillsUnpaid() {
        Accounts.Account hirer = Session.loginAs("13900000002", UserRole.hirer, true);
        wallets().setPayPassword(hirer.userid, PAY_PWD_MD5);
        Wallets.Line bill = orderBill(hirer, worker(), "2024000102");
        // A positive 50 RECHARGE line sits beside the order bill; both carry a pay button, so two
        // rows are awaited.
        Wallets.Line recharge = wallets().bill(hirer.userid, new BigDecimal("50"), "RECHARGE", "充值", "CZ1");

        WalletDetailActivity statement = Screens.wallet().openStatement();
        RecyclerView list = statement.findViewById(R.id.lv_detail_list);
        waitUntil("statement", () -> rows(list, R.id.to_pay).size() == 2);
        // Row 1 is the order bill and row 0 the recharge: the line created later is listed first,
        // as in the other tests.
        rows(list, R.id.to_pay).get(1).findViewById(R.id.to_pay).performClick();
        waitUntil("checkout", Screens::started);
        ChooseWayToPayActivity checkout = next(ChooseWayToPayActivity.class);
        ((CheckBox) checkout.findViewById(R.id.check_3)).setChecked(true);
        ShadowToast.reset();
        // check_3 picks the channel the wait calls alipay; its answer is the 支付失败 toast, and the
        // toasts were cleared so an earlier one cannot satisfy the wait.
        checkout.findViewById(R.id.bt_recharge).performClick();
        waitUntil("alipay answered", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("CREATED", bill.status);

        rows(list, R.id.to_pay).get(0).findViewById(R.id.to_pay).performClick();
        ChooseWayToPayActivity rechargeCheckout = next(ChooseWayToPayActivity.class);
        // For a recharge the balance option row lin_yue is hidden and check_2 is ticked by
        // default, so paying hands it straight to the channel the wait calls wechat and the
        // checkout finishes.
        assertEquals(View.GONE, rechargeCheckout.findViewById(R.id.lin_yue).getVisibility());
        assertTrue(((CheckBox) rechargeCheckout.findViewById(R.id.check_2)).isChecked());
        rechargeCheckout.findViewById(R.id.bt_recharge).performClick();
        waitUntil("handed to wechat", rechargeCheckout::isFinishing);
        // The recharge is left waiting for payment and no money reaches the balance, which had no
        // top-up in this test.
        assertEquals("WAITING_PAYMENT", recharge.status);
        assertEquals("0", yuan(wallets().balance(hirer.userid)));
    }

    /** The bill detail cancels an unpaid bill; it then shows cancelled, and a cancelled bill cannot be paid. */
    @Test
    public void billDetailCancelsUnpaidBill() {
        Accounts.Account hirer = Session.loginAs("13900000003", UserRole.hirer, true);
        wallets().setPayPassword(hirer.userid, PAY_PWD_MD5);
        // The 500 top-up also forms the second statement row; the bill is cancelled rather than
        // paid, so this amount is never checked.
        wallets().add(hirer.userid, new BigDecimal("500"), "打款", "");
        Wallets.Line bill = orderBill(hirer, worker(), "2024000103");

        WalletDetailActivity statement = Screens.wallet().openStatement();
        RecyclerView list = statement.findViewById(R.id.lv_detail_list);
        waitUntil("statement", () -> rows(list, R.id.to_pay).size() == 2);
        // Tapping the row itself, not its pay button, opens the bill detail.
        rows(list, R.id.to_pay).get(0).performClick();
        WalletBillDetailActivity detail = next(WalletBillDetailActivity.class);
        // lin_bootom turns visible only once the bill has loaded, so the assertions after it read
        // filled views.
        waitUntil("bill", () -> detail.findViewById(R.id.lin_bootom).getVisibility() == View.VISIBLE);
        assertEquals("收款方", text(detail, R.id.tv_shoukan));
        assertEquals("李师傅", text(detail, R.id.tv_shoukuanName));
        detail.findViewById(R.id.tv_cancel).performClick();
        waitUntil("cancelled", () -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful cancel closes the detail screen by itself.
        assertTrue(detail.isFinishing());
        assertEquals("CANCELLED", bill.status);

        // The statement does not reload on its own; onRefresh fetches the lines again so the
        // cancelled status can show.
        statement.onRefresh();
        waitUntil("statement again", () -> "已取消".equals(rowText(list, 0, R.id.tv_status)));
        // A cancelled bill loses its pay button, which is how the statement keeps it from being
        // paid.
        assertEquals(View.GONE, rows(list, R.id.to_pay).get(0).findViewById(R.id.to_pay).getVisibility());
    }

    /** The enterprise's 待付款 desk lists the unpaid order bills; 取消 drops one, 付款 goes to checkout with its fees. */
    @Test
    public void waitingPayDeskCancelsAndPays() {
        // An enterprise account is used because its home screen offers the rb_05 tab holding the
        // 待付款 page.
        Accounts.Account company = Session.loginAs("13900000005", UserRole.enterprise, true);
        Accounts.Account worker = worker();
        wallets().setPayPassword(company.userid, PAY_PWD_MD5);
        Wallets.Line first = orderBill(company, worker, "2024000105");
        // The jobname field fills each desk row's tv_work_name.
        first.fields.put("jobname", "搬家");
        Wallets.Line second = orderBill(company, worker, "2024000106");
        second.fields.put("jobname", "保洁");

        // The tab button exists only after the home layout and its fragments are set up, hence the
        // wait before clicking it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil("desk", () -> home.findViewById(R.id.rb_05) != null);
        home.findViewById(R.id.rb_05).performClick();
        // A one-element array lets the lambda keep the list it finds, since a captured local must
        // be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("unpaid orders", () -> {
            // waitingList returns null until the page has a view, so the lookup is retried inside
            // the wait.
            list[0] = waitingList(home);
            return list[0] != null && rows(list[0], R.id.tv_zhangdanNum).size() == 2;
        });
        // The bill created second heads the list.
        assertEquals("2024000106", rowText(list[0], 0, R.id.tv_zhangdanNum));
        assertEquals("保洁", rowText(list[0], 0, R.id.tv_work_name));
        assertEquals("李师傅", rowText(list[0], 0, R.id.tv_name));

        rows(list[0], R.id.tv_zhangdanNum).get(0).findViewById(R.id.tv_cancel).performClick();
        // Both the toast and the shrunken list are awaited, since the row can leave the list after
        // the toast appears.
        waitUntil("cancelled", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()) && rows(list[0], R.id.tv_zhangdanNum).size() == 1);
        assertEquals("CANCELLED", second.status);

        // The remaining row is the first bill; its checkout shows the 100 reward, the 10 palt as
        // tv_fuwu and the 120 total.
        rows(list[0], R.id.tv_zhangdanNum).get(0).findViewById(R.id.tv_pay).performClick();
        waitUntil("checkout", Screens::started);
        ChooseWayToPayActivity checkout = next(ChooseWayToPayActivity.class);
        assertEquals("100.00元", text(checkout, R.id.tv_baochou));
        assertEquals("10.00元", text(checkout, R.id.tv_fuwu));
        assertEquals("120.00元", text(checkout, R.id.tv_allMoney));
    }

    /** The 待付款 page's list once it is shown. */
    private static RecyclerView waitingList(HomeActivity home) {
        // Searches the child fragments of each top-level fragment, because the 待付款 page sits one
        // level down inside a home tab.
        for (android.support.v4.app.Fragment tab : home.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof com.lanvovia.appdlg.oddjob.fragment.WaitingPayOrderFragment && page.getView() != null) {
                    return page.getView().findViewById(R.id.lv_detail_list);
                }
            }
        }
        // null means the page is not attached or has no view yet.
        return null;
    }

    /**
     * PaymentActivity settles two orders of the hirer with the pay password, as the order
     * screens pass them: their worked days, with the insurance, are charged, the worker is paid and
     * the orders are done; a wrong password gets the server's message, and a settled order cannot be
     * settled again.
     */
    @Test
    public void paymentSettlesOrdersWithPayPassword() {
        Accounts.Account hirer = Session.loginAs("13900000004", UserRole.hirer, true);
        Accounts.Account worker = worker();
        wallets().setPayPassword(hirer.userid, PAY_PWD_MD5);
        wallets().add(hirer.userid, new BigDecimal("1000"), "打款", "");
        Orders.Order first = workedOrder(hirer, worker, 2);
        // Insurance is set on the first order only; its 2 is passed as danger 2.0 and charged to
        // the hirer.
        first.fields.put("isFarmersInsurance", 1);
        first.fields.put("insuranceAmount", "2");
        Orders.Order second = workedOrder(hirer, worker, 1);
        // Status 30 is where both orders start; 40 after payment marks them settled.
        assertEquals(30, second.status);

        Bundle bundle = new Bundle();
        // pay 600 is two days plus one day at 200; with danger 2 the total becomes 602, which
        // tv_all_money shows.
        bundle.putString("pay", "600.0");
        bundle.putString("tip", "0.0");
        bundle.putString("danger", "2.0");
        // Each order id is followed by # and 0.0, the entries separated by commas.
        bundle.putString("businessNumbers", first.id + "#0.0," + second.id + "#0.0");
        bundle.putString("serviceMoney", "0.0");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        assertEquals("合计：602.0元", text(payment, R.id.tv_all_money));

        // PaymentActivity has its own password view, so the digits go straight into it instead of
        // through WritePwdActivity, and typing them submits.
        Screens.typePassword(payment, "111111");
        waitUntil("wrong password", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password charges nothing, so the 1000 top-up stays whole.
        assertEquals("1000", yuan(wallets().balance(hirer.userid)));

        Screens.typePassword(payment, "123456");
        waitUntil("paid", payment::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        // 1000 minus 602 leaves 398; the worker receives 600, the pay without the insurance.
        assertEquals("398", yuan(wallets().balance(hirer.userid)));
        assertEquals("600", yuan(wallets().balance(worker.userid)));
        assertEquals(40, first.status);
        assertEquals(40, second.status);

        // The same bundle names the same orders again, which the server now refuses as already
        // settled.
        PaymentActivity again = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        Screens.typePassword(again, "123456");
        waitUntil("settled already", () -> "订单已结算".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A running order of a 200元/天 job whose cancel the worker refused: the hirer may force the stop. */
    private Orders.Order refused(Accounts.Account hirer, Accounts.Account worker) {
        // The job runs from today over three days; one clock-in today makes it a running order.
        Orders.Order order = HirerFlow.order(HirerFlow.job(hirer, "搬家帮手", 1, LocalDate.now(), LocalDate.now().plusDays(2)), worker);
        backend().store().table(Attendance.class).clockIn(order, LocalDate.now().toString(), "09:00:00");
        // Status 52 is set directly as the state from which the hirer may force the stop.
        OrderFlow.setStatus(order, 52);
        return order;
    }

    /** PaymentActivity as the order detail opens it for 强行终止 with the chosen penalty. */
    private PaymentActivity forceStop(Orders.Order order, String compensatoryType) {
        Bundle stop = new Bundle();
        // compensatoryPayment is the 20 penalty; with type 2 it joins the total, with type 1 it
        // does not and credit points are taken instead, as paymentForcesTheStop shows.
        stop.putDouble("compensatoryPayment", 20.0);
        stop.putString("businessNum", order.id);
        stop.putString("compensatoryType", compensatoryType);
        // pay 200 is today's pay at the job's daily rate.
        stop.putString("pay", "200.0");
        stop.putString("tip", "0.0");
        stop.putString("danger", "0.0");
        return Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtras(stop)).setup().get();
    }

    /**
     * A forced stop paid in PaymentActivity stops the order: with the 违约金 (in 合计) the hirer
     * pays it and today's pay, with credit points only today's pay; a wrong pay password changes
     * nothing.
     */
    @Test
    public void paymentForcesTheStop() {
        Accounts.Account hirer = Session.loginAs("13900000008", UserRole.hirer, true);
        Accounts.Account worker = worker();
        wallets().setPayPassword(hirer.userid, PAY_PWD_MD5);
        wallets().add(hirer.userid, new BigDecimal("1000"), "打款", "");
        Orders.Order fined = refused(hirer, worker);
        PaymentActivity force = forceStop(fined, "2");
        // The 220 total is today's 200 plus the 20 penalty.
        assertEquals("违约金：20.0元", text(force, R.id.tv_compensatory));
        assertEquals("合计：220.0元", text(force, R.id.tv_all_money));
        Screens.typePassword(force, "111111");
        waitUntil("wrong password", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the order at 52 and the balance untouched.
        assertEquals(52, fined.status);
        assertEquals("1000", yuan(wallets().balance(hirer.userid)));

        Screens.typePassword(force, "123456");
        waitUntil("stopped", force::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(force).getResultCode());
        // Status 60 marks the stopped order; 1000 minus 220 leaves 780, and the worker receives
        // the whole 220 including the penalty.
        assertEquals(60, fined.status);
        assertEquals("780", yuan(wallets().balance(hirer.userid)));
        assertEquals("220", yuan(wallets().balance(worker.userid)));

        Evaluations evaluations = backend().store().table(Evaluations.class);
        // Credit is read before the second stop so the deduction can be measured.
        int credit = evaluations.credit(hirer.userid);
        Orders.Order pointed = refused(hirer, worker);
        PaymentActivity byPoints = forceStop(pointed, "1");
        // With type 1 no penalty joins the total, leaving only the 200.
        assertEquals("合计：200.0元", text(byPoints, R.id.tv_all_money));
        Screens.typePassword(byPoints, "123456");
        waitUntil("stopped", byPoints::isFinishing);
        assertEquals(60, pointed.status);
        assertEquals("580", yuan(wallets().balance(hirer.userid)));
        // 780 minus 200 leaves 580, and the penalty is taken as 5 credit points instead of money.
        assertEquals(credit - 5, evaluations.credit(hirer.userid));
    }

    /** A short balance pays nothing: neither a bill from the checkout nor any of several orders settled together. */
    @Test
    public void shortBalancePaysNothing() {
        Accounts.Account hirer = Session.loginAs("13900000006", UserRole.hirer, true);
        Accounts.Account worker = worker();
        wallets().setPayPassword(hirer.userid, PAY_PWD_MD5);
        // 110 is 10 short of the 120 bill.
        wallets().add(hirer.userid, new BigDecimal("110"), "打款", "");
        Wallets.Line bill = orderBill(hirer, worker, "2024000107");

        WalletDetailActivity statement = Screens.wallet().openStatement();
        RecyclerView list = statement.findViewById(R.id.lv_detail_list);
        waitUntil("statement", () -> rows(list, R.id.to_pay).size() == 2);
        rows(list, R.id.to_pay).get(0).findViewById(R.id.to_pay).performClick();
        waitUntil("checkout", Screens::started);
        ChooseWayToPayActivity checkout = next(ChooseWayToPayActivity.class);
        // No channel is ticked here, yet a password screen starts and the answer is a balance
        // shortage, so balance pay is what this checkout uses by default.
        checkout.findViewById(R.id.bt_recharge).performClick();
        enterPayPassword(checkout, "123456");
        waitUntil("short", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // The short payment leaves the bill unpaid.
        assertEquals("CREATED", bill.status);

        // The balance becomes 310, enough for one 200 order but not for both.
        wallets().add(hirer.userid, new BigDecimal("200"), "打款", "");
        Orders.Order first = workedOrder(hirer, worker, 1);
        Orders.Order second = workedOrder(hirer, worker, 1);
        Bundle bundle = new Bundle();
        // 400 is two one-day orders at 200 each.
        bundle.putString("pay", "400.0");
        bundle.putString("businessNumbers", first.id + "#0.0," + second.id + "#0.0");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        // Clearing toasts drops the earlier 余额不足 so the wait sees only this screen's answer.
        ShadowToast.reset();
        Screens.typePassword(payment, "123456");
        waitUntil("short", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is charged and nothing settled: the first order, which 310 alone would cover,
        // stays at status 30 as well.
        assertEquals("310", yuan(wallets().balance(hirer.userid)));
        assertEquals("0", yuan(wallets().balance(worker.userid)));
        assertEquals(30, first.status);
    }
}
