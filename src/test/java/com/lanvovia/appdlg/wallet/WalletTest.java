/*
 * Drives the wallet screens under Robolectric against the backend replacement. Each test seeds the
 * Wallets table directly, signs a user in through Session, then taps through HomeActivity or
 * Screens.wallet() and reads text off the views. Screens started by a tap are built with next(),
 * and server answers are awaited with waitUntil() or settle() because they arrive off the main
 * thread. The expected amounts are worked out from the seeded money, so changing a seed means
 * recomputing the assertions.
 */
package com.lanvovia.appdlg.wallet;

import static com.lanvovia.appdlg.wallet.Screens.rowText;
import static com.lanvovia.appdlg.wallet.Screens.rows;
import static com.lanvovia.appdlg.wallet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.wallet.activity.ExchangeActivity;
import com.lanvovia.appdlg.wallet.activity.WalletActivity;
import com.lanvovia.appdlg.wallet.activity.WalletBillDetailActivity;
import com.lanvovia.appdlg.wallet.activity.WalletDetailActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Accounts;
import backend.Wallets;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class WalletTest extends AppTest {

    /**
     * Looked up on every call, so seeds and checks use whatever store backend() holds at that
     * moment.
     */
    private Wallets wallets() {
        return backend().store().table(Wallets.class);
    }

    /**
     * 我 -> 钱包 waits while the verification is pending; once verified (pay password set) it
     * shows the balance, coins, the withdrawable and the non-withdrawable part, and for a hirer the
     * deposit row without invoices.
     */
    @Test
    public void mineOpensWalletWithBalances() {
        Accounts.Account me = Session.loginAs("13800000001", UserRole.hirer, true);
        wallets().setPayPassword(me.userid, "e14fcd72fc01736928c70c08a0328de5");
        wallets().add(me.userid, new BigDecimal("128.56"), "打款", "");
        // The code's 20 is credited through redeem; with the 128.56 paid in, that gives the 148.56
        // behind the balance.
        wallets().addExchangeCode("GIFT2024A", new BigDecimal("20"));
        wallets().redeem(me.userid, wallets().exchangeCode("GIFT2024A"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(4).performClick();
        waitUntil("mine tab", () -> home.findViewById(R.id.rela_wallet) != null);
        // Set after the tab is shown, so it replaces the value loginAs cached; with 1 the wallet
        // entry only toasts that verification is pending.
        ACache.get(home).put("verify_state", "1");
        home.findViewById(R.id.rela_wallet).performClick();
        assertEquals("身份认证中,请稍候", toast());
        // With 2 the same tap starts WalletActivity, which next() then builds from the started
        // intent.
        ACache.get(home).put("verify_state", "2");
        home.findViewById(R.id.rela_wallet).performClick();
        waitUntil("wallet opened", Screens::started);
        WalletActivity wallet = next(WalletActivity.class);
        waitUntil("balance", () -> text(wallet, R.id.tv_amount).endsWith("元"));
        // 148.56 shows as 148.5, so the second decimal is dropped, not rounded; the expected coin
        // count 1485 is ten times that figure.
        assertEquals("148.5元", text(wallet, R.id.tv_amount));
        assertEquals("1485个", text(wallet, R.id.tv_count));
        // The 128.56 paid in shows as 128.5 withdrawable, and the redeemed 20 is the
        // non-withdrawable part.
        assertEquals("128.5元", text(wallet, R.id.tv_canTixian));
        assertEquals("20元", text(wallet, R.id.tv_nottixian));
        assertEquals("0元", text(wallet, R.id.tv_baozheng));
        // A hirer sees the deposit row at 0元 but not the invoice management section.
        assertEquals(View.GONE, wallet.findViewById(R.id.lin_invoice_manage).getVisibility());
    }

    /** 明细 lists the statement newest first, 支出 keeps the money out, a row opens its bill. */
    @Test
    public void statementFiltersAndOpensBill() {
        Accounts.Account me = Session.loginAs("13800000002", UserRole.employee, true);
        // The payer is a second account made straight in the table; its name is what the bill
        // detail shows.
        Accounts.Account boss = backend().store().table(Accounts.class).create("13800000003", "", "0", UserRole.hirer.getRole());
        boss.name = "王老板";
        wallets().add(boss.userid, new BigDecimal("300"), "打款", "");
        // A -150 expense from the boss with this user as counterpart; reward 140 plus tips 10 make
        // up the 150, and settle records it so it shows here as +150.
        Wallets.Line bill = wallets().bill(boss.userid, new BigDecimal("-150"), "EXPENSE", "消费", "2024000009");
        bill.counterpart = me.userid;
        bill.fields.put("reward", "140");
        bill.fields.put("tips", "10");
        wallets().settle(bill);
        // Written last, so it is the newest line and comes first in the list.
        wallets().add(me.userid, new BigDecimal("-50"), "取现", "");

        WalletDetailActivity detail = Screens.wallet().openStatement();
        RecyclerView list = detail.findViewById(R.id.lv_detail_list);
        // The statement screen asks for getacchistory twice; waiting for both requests and then
        // settling lets the later answer land before any row is read.
        waitUntil("statement", () -> backend().requests("/account/" + me.userid + "/getacchistory") == 2);
        settle();
        assertEquals("-50.00元", rowText(list, 0, R.id.tv_money));
        assertEquals("+150.00元", rowText(list, 1, R.id.tv_money));
        assertEquals("打款", rowText(list, 1, R.id.tv_balance));

        // Each filter reloads the list, so the waits check both the row count and the label rather
        // than pass on the old rows.
        detail.findViewById(R.id.rb_expend).performClick();
        waitUntil("expenses only", () -> rows(list, R.id.tv_money).size() == 1 && "取现".equals(rowText(list, 0, R.id.tv_balance)));
        detail.findViewById(R.id.rb_income).performClick();
        waitUntil("income only", () -> rows(list, R.id.tv_money).size() == 1 && "打款".equals(rowText(list, 0, R.id.tv_balance)));
        rows(list, R.id.tv_money).get(0).performClick();
        WalletBillDetailActivity billDetail = next(WalletBillDetailActivity.class);
        waitUntil("bill", () -> text(billDetail, R.id.tv_money).length() > 0);
        // An income bill shows its amount without a sign, names the payer under 付款方, and keeps the
        // bottom section hidden.
        assertEquals("150.00元", text(billDetail, R.id.tv_money));
        assertEquals("付款方", text(billDetail, R.id.tv_shoukan));
        assertEquals("王老板", text(billDetail, R.id.tv_shoukuanName));
        assertEquals("2024000009", text(billDetail, R.id.tv_orderid));
        assertEquals(View.GONE, billDetail.findViewById(R.id.lin_bootom).getVisibility());
    }

    /** A code redeems once into the balance the wallet shows; a second try and an unknown code fail; under 8 characters the button stays off. */
    @Test
    public void exchangeCodeRedeemsOnce() {
        Session.loginAs("13800000004", UserRole.employee, true);
        wallets().addExchangeCode("JC88886666", new BigDecimal("15"));
        Screens.WalletScreen wallet = Screens.wallet();
        wallet.activity.findViewById(R.id.tv_voucher).performClick();
        ExchangeActivity exchange = next(ExchangeActivity.class);
        EditText code = exchange.findViewById(R.id.ed_write);
        Button button = exchange.findViewById(R.id.bt_exchange);
        // Six characters, under the eight the button needs, so it stays disabled.
        code.setText("JC8888");
        assertFalse(button.isEnabled());
        code.setText("JC88886666");
        button.performClick();
        waitUntil("redeemed", () -> "兑换成功".equals(toast()));
        // Cleared before each try so that the next wait cannot pass on the previous toast.
        ShadowToast.reset();
        button.performClick();
        waitUntil("used", () -> "兑换失败".equals(toast()));
        // Eleven characters enable the button, so this failure comes from the server, not from the
        // length check.
        code.setText("NOSUCHCODE1");
        ShadowToast.reset();
        button.performClick();
        waitUntil("unknown", () -> "兑换失败".equals(toast()));

        // The wallet reloads on resume; with no money seeded, the whole 15 is in the balance and
        // none of it is withdrawable.
        wallet.resume();
        waitUntil("balance", () -> "15元".equals(wallet.text(R.id.tv_amount)));
        assertEquals("0元", wallet.text(R.id.tv_canTixian));
        assertEquals("15元", wallet.text(R.id.tv_nottixian));
    }
}
