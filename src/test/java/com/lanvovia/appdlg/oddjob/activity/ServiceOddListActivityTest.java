/*
 * Covers the hirer's list of booked services and orders. publish, book and agree set up a
 * provider's services, the logged-in account's bookings and one agreement. The list therefore
 * opens with an agreed order and a waiting booking. The first test cancels the waiting booking,
 * confirms the agreed order as done with a count of units, and pays it through the pay-password
 * screen. The second test cancels an agreed order with a partial payment, first failing on a short
 * balance and then succeeding after a top-up. Every row lookup goes through page.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.HirerFlow;
import com.lanvovia.appdlg.oddjob.ServiceTest;
import com.lanvovia.appdlg.wallet.Screens;
import com.lanvovia.appdlg.wallet.activity.ChooseWayToPayActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

import backend.Accounts;
import backend.Notices;
import backend.Orders;
import backend.Wallets;
import selnozo.com.dlg.Session;

public class ServiceOddListActivityTest extends ServiceTest {

    @Test
    public void theHirerCancelsAWaitingBookingConfirmsAnOrderDoneAndPaysIt() {
        Accounts.Account me = Session.loginAs("13900000031", UserRole.employee, true);
        User li = user("13900000032", "李师傅");
        String cleaning = publish(li.token, "上门保洁", 50, 1);
        String repair = publish(li.token, "家电维修", 80, 1);
        String waiting = book(myToken(), cleaning, li.account.userid);
        String agreed = book(myToken(), repair, li.account.userid);
        // Only the repair booking is agreed, so it shows under rb_01 as 进行中 while the cleaning
        // booking stays waiting under rb_02.
        agree(li.token, repair, agreed, me.userid);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        mineTab(home).findViewById(R.id.rela_gu_fuwu).performClick();
        ServiceOddListActivity list = next(ServiceOddListActivity.class);
        waitUntil("my order", () -> texts(page(list)).contains("家电维修"));
        assertTrue(texts(row(page(list), "家电维修")).contains("进行中"));

        list.findViewById(R.id.rb_02).performClick();
        waitUntil("my booking", () -> texts(page(list)).contains("上门保洁"));
        assertTrue(texts(row(page(list), "上门保洁")).contains("等待同意"));
        tap(row(page(list), "上门保洁"), "取消预约");
        tap(list, "确定");
        waitUntil("the booking cancelled", () -> texts(row(page(list), "上门保洁")).contains("已取消"));
        // Cancelling moves the waiting booking to status 12 and leaves the provider a notice
        // naming the service.
        assertEquals(12, backend().store().table(Orders.class).byId(waiting).status);
        assertEquals("雇主取消了对您的服务“上门保洁”的预约", backend().store().table(Notices.class).of(li.account.userid).get(0).msg);

        list.findViewById(R.id.rb_01).performClick();
        waitUntil("my order", () -> find(page(list), "确认完成") != null);
        tap(row(page(list), "家电维修"), "确认完成");
        tap(list, "确定");
        // Confirming completion opens a count dialog; an empty count is refused with 请输入单数, and
        // the same dialog is used again for the second try.
        EditText count = (EditText) dialog().findViewById(R.id.edt_submit);
        count.setText("");
        tap(dialog(), "确定");
        assertEquals("请输入单数", toast());
        count.setText("3");
        tap(dialog(), "确定");
        // The total is count times price, 3 × 80 = 240, shown as 240元 and stored as total_price;
        // the order moves to status 30 and offers 去支付.
        waitUntil("the order done", () -> texts(row(page(list), "家电维修")).contains("待付款"));
        List<String> rowTexts = texts(row(page(list), "家电维修"));
        assertTrue(rowTexts.contains("240元"));
        assertTrue(rowTexts.contains("去支付"));
        Orders.Order order = backend().store().table(Orders.class).byId(agreed);
        assertEquals(30, order.status);
        assertEquals("240", order.fields.get("total_price"));

        // payPassword(me) runs before checkout, where 123456 is later entered; the 500 top-up is
        // what checkout shows as 余额(500元).
        HirerFlow.payPassword(me);
        backend().store().table(Wallets.class).add(me.userid, new BigDecimal("500"), "充值", "");
        tap(row(page(list), "家电维修"), "去支付");
        waitUntil("the pay confirmation", () -> find(list.getWindow().getDecorView(), "确定付款？") != null);
        tap(list, "确定");
        // Waits until a started activity is queued, then takes it as the checkout screen.
        waitUntil("the pay screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ChooseWayToPayActivity checkout = next(ChooseWayToPayActivity.class);
        waitUntil("the balance", () -> texts(checkout.getWindow().getDecorView()).contains("余额(500元)"));
        checkout.findViewById(R.id.bt_recharge).performClick();
        Screens.enterPayPassword(checkout, "123456");
        // The wait reads status on the order object fetched above, so it relies on the backend
        // updating that same object.
        waitUntil("paid", () -> order.status == 40);
        // Paying moves 240 from hirer to provider: 500 − 240 = 260 left and 240 received;
        // stripTrailingZeros and toPlainString make the strings compare as whole numbers.
        assertEquals("260", backend().store().table(Wallets.class).balance(me.userid).stripTrailingZeros().toPlainString());
        assertEquals("240", backend().store().table(Wallets.class).balance(li.account.userid).stripTrailingZeros().toPlainString());
    }

    @Test
    public void cancellingAnOrderPaysTheAgreedPartFromTheWallet() {
        Accounts.Account me = Session.loginAs("13900000033", UserRole.hirer, true);
        User li = user("13900000034", "李师傅");
        String repair = publish(li.token, "家电维修", 80, 1);
        // Same setup as the first test but under the hirer role; the list is built directly rather
        // than through the home screen.
        String agreed = book(myToken(), repair, li.account.userid);
        agree(li.token, repair, agreed, me.userid);

        ServiceOddListActivity list = Robolectric.buildActivity(ServiceOddListActivity.class).setup().get();
        waitUntil("my order", () -> find(page(list), "取消订单") != null);
        tap(row(page(list), "家电维修"), "取消订单");
        tap(list, "确定");
        ((EditText) dialog().findViewById(R.id.edt_submit)).setText("30");
        // The dialog is sent with 30 as the amount and no reason, so it is refused with 请输入取消原因.
        tap(dialog(), "确定");
        assertEquals("请输入取消原因", toast());
        ((EditText) dialog().findViewById(R.id.edt_reason)).setText("临时有事");
        tap(dialog(), "确定");
        // Before any top-up the 30 cannot be paid: the toast reads 余额不足 and the order keeps status
        // 20.
        waitUntil("the short balance", () -> "余额不足".equals(toast()));
        assertEquals(20, backend().store().table(Orders.class).byId(agreed).status);

        Wallets wallets = backend().store().table(Wallets.class);
        // After a 100 top-up the same cancel succeeds: the hirer keeps 100 − 30 = 70, the provider
        // gets 30 and the row reads 已终止.
        wallets.add(me.userid, new BigDecimal("100"), "充值", "");
        tap(row(page(list), "家电维修"), "取消订单");
        tap(list, "确定");
        ((EditText) dialog().findViewById(R.id.edt_submit)).setText("30");
        ((EditText) dialog().findViewById(R.id.edt_reason)).setText("临时有事");
        tap(dialog(), "确定");
        waitUntil("cancelled", () -> "取消成功".equals(toast()));
        waitUntil("the order stopped", () -> texts(row(page(list), "家电维修")).contains("已终止"));
        assertEquals("70", wallets.balance(me.userid).stripTrailingZeros().toPlainString());
        assertEquals("30", wallets.balance(li.account.userid).stripTrailingZeros().toPlainString());

        // The stopped order still opens its detail screen, which shows 已终止, the provider's name
        // and 联系雇员.
        pick(page(list), "家电维修");
        MyHirePeopleOrderActivity detail = next(MyHirePeopleOrderActivity.class);
        waitUntil("the order detail", () -> texts(detail.findViewById(R.id.details_view)).contains("已终止"));
        assertTrue(texts(detail.findViewById(R.id.details_view)).contains("李师傅"));
        assertTrue(texts(detail.findViewById(R.id.details_view)).contains("联系雇员"));
    }

    /** The page of the tab shown now. */
    private static View page(ServiceOddListActivity list) {
        // Takes the first fragment whose user-visible hint is set and whose view exists, which is
        // the tab on screen.
        for (android.support.v4.app.Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        // If no fragment qualifies, the whole pager is returned, so lookups still search every
        // page.
        return list.findViewById(R.id.odd_viewpager);
    }
}
