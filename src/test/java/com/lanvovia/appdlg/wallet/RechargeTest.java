/*
 * Checks the recharge screen under Robolectric: its amount rules, the recharge line it creates in
 * the backend store, how that line appears in the statement, and the hand-off to the bank's web
 * page. Each test opens the wallet through Screens, taps into RechargeActivity, then reads wallet
 * lines and balances from the store to confirm that starting a recharge adds no money.
 */
package com.lanvovia.appdlg.wallet;

import static com.lanvovia.appdlg.wallet.Screens.rowText;
import static com.lanvovia.appdlg.wallet.Screens.rows;
import static com.lanvovia.appdlg.wallet.Screens.text;
import static com.lanvovia.appdlg.wallet.Screens.yuan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.wallet.activity.RechargeActivity;
import com.lanvovia.appdlg.web.CMBWebViewActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Accounts;
import backend.Wallets;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class RechargeTest extends AppTest {

    private Wallets wallets() {
        return backend().store().table(Wallets.class);
    }

    /**
     * Tapping tv_recharge starts the recharge screen, which next then builds and resumes.
     */
    private RechargeActivity openRecharge(Screens.WalletScreen wallet) {
        wallet.activity.findViewById(R.id.tv_recharge).performClick();
        return next(RechargeActivity.class);
    }

    /**
     * A recharge through WeChat Pay makes a recharge bill that its stand-in leaves unpaid: the
     * statement shows it to pay and the balance stays; a zero amount is refused on the screen.
     */
    @Test
    public void rechargeStaysToPay() {
        Accounts.Account me = Session.loginAs("13500000001", UserRole.hirer, true);
        Screens.WalletScreen wallet = Screens.wallet();
        RechargeActivity recharge = openRecharge(wallet);
        EditText money = recharge.findViewById(R.id.ed_money);
        // The button stays disabled until an amount is typed.
        assertFalse(recharge.findViewById(R.id.bt_recharge).isEnabled());
        money.setText("0");
        // Typing 0 enables the button, but the click is refused with a toast and creates no line,
        // as the single line asserted later shows.
        recharge.findViewById(R.id.bt_recharge).performClick();
        assertEquals("充值金额不能为零", ShadowToast.getTextOfLatestToast());
        money.setText("50");
        recharge.findViewById(R.id.bt_recharge).performClick();
        // The recharge screen finishes once it has handed payment to the channel.
        waitUntil("handed to wechat", recharge::isFinishing);

        List<Wallets.Line> lines = wallets().lines(me.userid);
        assertEquals(1, lines.size());
        // The only line is the 50 recharge, still waiting for payment.
        assertEquals("WAITING_PAYMENT", lines.get(0).status);
        RecyclerView list = wallet.openStatement().findViewById(R.id.lv_detail_list);
        waitUntil("statement", () -> rows(list, R.id.to_pay).size() == 1);
        assertEquals("+50.00元", rowText(list, 0, R.id.tv_money));
        assertEquals("待支付", rowText(list, 0, R.id.tv_status));
        assertEquals(View.VISIBLE, rows(list, R.id.to_pay).get(0).findViewById(R.id.to_pay).getVisibility());
        // resume pauses and resumes the wallet so onResume reads the balance again, still 0元
        // because no payment completed.
        wallet.resume();
        waitUntil("balance", () -> "0元".equals(wallet.text(R.id.tv_amount)));
    }

    /** 一网通 opens the bank's pay page with the recharge's request; the keyboard stand-in leaves every link to the page, Back closes it. */
    @Test
    public void cmbRechargeOpensBankPage() {
        Accounts.Account me = Session.loginAs("13500000002", UserRole.hirer, true);
        RechargeActivity recharge = openRecharge(Screens.wallet());
        ListView channels = recharge.findViewById(R.id.lv_recharge);
        // The third channel row is chosen; paying then starts the bank page the wait expects.
        channels.getChildAt(2).findViewById(R.id.check_type).performClick();
        ((EditText) recharge.findViewById(R.id.ed_money)).setText("30");
        recharge.findViewById(R.id.bt_recharge).performClick();
        waitUntil("bank page", Screens::started);
        CMBWebViewActivity bank = next(CMBWebViewActivity.class);
        assertTrue(recharge.isFinishing());
        assertEquals("一网通支付", bank.getToolBarHelper().getToolbarTitle().getText().toString());

        Wallets.Line bill = wallets().lines(me.userid).get(0);
        // The bank page gets the request as JSON in the code extra, carrying the recharge line's
        // order number and the amount with two decimals.
        JSONObject request = JSON.parseObject(bank.getIntent().getStringExtra("code"));
        assertEquals(bill.orderid, request.getString("orderNo"));
        assertEquals("30.00", request.getString("amount"));
        WebView page = bank.findViewById(R.id.webView);
        // false means the WebView loads this link itself rather than the app taking it over.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://cmbls/keyboard"));
        // Back closes the bank page, and the balance stays 0 because nothing was paid.
        bank.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(bank.isFinishing());
        assertEquals("0", yuan(wallets().balance(me.userid)));
    }
}
