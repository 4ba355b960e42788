/*
 * Tests withdrawing from the wallet and binding and unbinding payout accounts, each starting from
 * a verified worker made by zhangSan and a withdrawal screen reached through openWithdrawal. The
 * withdrawal and unbind lists have one row per payout type, found by its shown name through row
 * and selected through tapRow; a row carries a check box, the bound name and, in the unbind list,
 * an unbind button. Seeds go into the Wallets table directly, and once the screens finish, results
 * are read back from the same table. The WeChat user and the scanned card number are set in static
 * state that is reset after each test.
 */
package com.lanvovia.appdlg.wallet;

import static com.lanvovia.appdlg.wallet.Screens.enterPayPassword;
import static com.lanvovia.appdlg.wallet.Screens.text;
import static com.lanvovia.appdlg.wallet.Screens.yuan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.wallet.activity.BindAliActivity;
import com.lanvovia.appdlg.wallet.activity.BindBankCardActivity;
import com.lanvovia.appdlg.wallet.activity.UnBindActivity;
import com.lanvovia.appdlg.wallet.activity.WithdrawalActivity;
import com.lanvovia.viewmodel.key.UserRole;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wintone.smartvision_bankCard.ScanCamera;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import backend.Accounts;
import backend.Codes;
import backend.Wallets;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class WithdrawTest extends AppTest {

    private Wallets wallets() {
        return backend().store().table(Wallets.class);
    }

    @After
    public void forgetOutsideState() {
        // UMShareAPI and ScanCamera keep these values in statics that outlive a test, so they are
        // cleared before the next one.
        UMShareAPI.setPlatformUser(SHARE_MEDIA.WEIXIN, null);
        ScanCamera.setCardNumber(null);
    }

    /** A verified worker named 张三, as the verification leaves the name in the cache. */
    private Accounts.Account zhangSan(String phone) {
        Accounts.Account me = Session.loginAs(phone, UserRole.employee, true);
        me.name = "张三";
        // The bind screens read the real name from the cache, not from the account, so both are
        // set.
        ACache.get(RuntimeEnvironment.getApplication()).put("name", "张三");
        wallets().setPayPassword(me.userid, "e14fcd72fc01736928c70c08a0328de5");
        return me;
    }

    private WithdrawalActivity openWithdrawal() {
        Screens.WalletScreen wallet = Screens.wallet();
        // The withdrawal entry is tapped only after the wallet's balance has loaded.
        waitUntil("balance", () -> wallet.text(R.id.tv_amount).endsWith("元"));
        wallet.activity.findViewById(R.id.tv_withdrawal).performClick();
        return next(WithdrawalActivity.class);
    }

    /** The row of a payout type in the withdrawal list. */
    private static View row(ListView list, String name) {
        // Searches only the rows laid out as children; a name not found fails the test with that
        // name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_bind_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void tapRow(ListView list, String name) {
        View row = row(list, name);
        // Passes the child index as both position and id, which matches the adapter position only
        // while the first row is at the top.
        list.performItemClick(row, list.indexOfChild(row), list.indexOfChild(row));
    }

    /**
     * An amount, a ticked bound account, the SMS code and the pay password withdraw from the
     * withdrawable part; the checks on the screen come first, the server refuses money from an
     * exchange code.
     */
    @Test
    public void withdrawsToBoundAccount() {
        Accounts.Account me = zhangSan("13700000001");
        wallets().add(me.userid, new BigDecimal("100"), "打款", "");
        wallets().addExchangeCode("JC12345678", new BigDecimal("20"));
        // The 100 paid in is withdrawable and the redeemed 20 is not, so the balance is 120 but
        // only 100 can be withdrawn.
        wallets().redeem(me.userid, wallets().exchangeCode("JC12345678"));
        Wallets.Bound alipay = new Wallets.Bound();
        alipay.bindtype = "ALIPAY";
        alipay.name = "张三";
        alipay.cardid = "zhangsan@example.com";
        // Put into the bound map directly, so the list shows Alipay bound to 张三 while the bank
        // card row reads 未绑定.
        wallets().bound(me.userid).put("ALIPAY", alipay);

        WithdrawalActivity withdrawal = openWithdrawal();
        assertEquals("可提现金额 ：100元", text(withdrawal, R.id.tv_canWithdraw));
        ListView list = withdrawal.findViewById(R.id.lv_withdrawal);
        // One row per payout type; checking for the Alipay name as well makes sure the accounts
        // answer has landed.
        waitUntil("accounts", () -> list.getChildCount() == 3 && "张三".equals(((TextView) row(list, "支付宝").findViewById(R.id.card_user_name)).getText().toString()));
        assertEquals("未绑定", ((TextView) row(list, "银行卡").findViewById(R.id.card_user_name)).getText().toString());

        ((EditText) withdrawal.findViewById(R.id.ed_money)).setText("110");
        withdrawal.findViewById(R.id.bt_recharge).performClick();
        assertEquals("请勾选提现方式", ShadowToast.getTextOfLatestToast());
        row(list, "支付宝").findViewById(R.id.check_type).performClick();
        withdrawal.findViewById(R.id.bt_recharge).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Asking for the SMS code first shows a picture code, which is read from the Codes table
        // and confirmed.
        withdrawal.findViewById(R.id.bt_send_msg).performClick();
        Codes codes = backend().store().table(Codes.class);
        waitUntil("the picture code", Screens::pictureShown);
        Screens.confirmPictureCode(codes.lastPicture());
        waitUntil("code sent", () -> "验证码发送成功，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The SMS code the backend recorded for this phone; the second attempt types it again and
        // succeeds with it.
        String code = codes.lastCode("13700000001");
        ((EditText) withdrawal.findViewById(R.id.ed_code)).setText(code);
        withdrawal.findViewById(R.id.bt_recharge).performClick();
        enterPayPassword(withdrawal, "123456");
        // The refusal comes after the pay password, and the screen finishes even though nothing
        // was withdrawn.
        waitUntil("refused", () -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(withdrawal.isFinishing());

        WithdrawalActivity again = openWithdrawal();
        ListView list2 = again.findViewById(R.id.lv_withdrawal);
        waitUntil("accounts", () -> list2.getChildCount() == 3);
        // The new screen starts with nothing ticked, so Alipay is ticked again; 30 is within the
        // 100 withdrawable.
        row(list2, "支付宝").findViewById(R.id.check_type).performClick();
        ((EditText) again.findViewById(R.id.ed_money)).setText("30");
        ((EditText) again.findViewById(R.id.ed_code)).setText(code);
        again.findViewById(R.id.bt_recharge).performClick();
        enterPayPassword(again, "123456");
        waitUntil("withdrawn", () -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isFinishing());
        // 120 less the 30 withdrawn leaves 90, and the withdrawal records the bound Alipay
        // account.
        assertEquals("90", yuan(wallets().balance(me.userid)));
        assertEquals("zhangsan@example.com", wallets().withdrawals(me.userid).get(0).cardid);
    }

    /** A row of the withdrawal list binds Alipay, a bank card (scanned, checked first) and WeChat; the list then shows them. */
    @Test
    public void bindsPayoutAccounts() {
        Accounts.Account me = zhangSan("13700000002");
        WithdrawalActivity withdrawal = openWithdrawal();
        ListView list = withdrawal.findViewById(R.id.lv_withdrawal);
        waitUntil("accounts", () -> list.getChildCount() == 3);

        tapRow(list, "支付宝");
        BindAliActivity ali = next(BindAliActivity.class);
        assertEquals("张三", text(ali, R.id.tv_realName));
        ((EditText) ali.findViewById(R.id.ed_account)).setText("zhang san@example.com");
        ali.findViewById(R.id.bt_bindAli).performClick();
        waitUntil("alipay bound", ali::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("zhangsan@example.com", wallets().bound(me.userid).get("ALIPAY").cardid);

        tapRow(list, "银行卡");
        BindBankCardActivity bank = next(BindBankCardActivity.class);
        assertEquals("张三", text(bank, R.id.tv_realName));
        // Tapped with every field empty: the ID number is the first thing checked.
        bank.findViewById(R.id.bt_bindBank).performClick();
        assertEquals("请输入您的身份证号", ShadowToast.getTextOfLatestToast());
        // Camera permission is granted first so that tapping the photo starts the scan screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanCamera.setCardNumber("6222 0212 3456 7890 128");
        bank.findViewById(R.id.iv_photo).performClick();
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The scan screen is built from the started intent, and its result is handed back to the
        // bind screen by hand.
        ScanCamera camera = Robolectric.buildActivity(ScanCamera.class, scan).setup().get();
        shadowOf(bank).receiveResult(scan, shadowOf(camera).getResultCode(),
                shadowOf(camera).getResultIntent());
        // The scanned number arrives with spaces and is shown without them.
        assertEquals("6222021234567890128", text(bank, R.id.ed_account));
        ((EditText) bank.findViewById(R.id.ed_idCard)).setText("11010519491231002X");
        ((EditText) bank.findViewById(R.id.ed_phoneNum)).setText("13700000002");
        bank.findViewById(R.id.bt_bindBank).performClick();
        waitUntil("card bound", bank::isFinishing);
        assertEquals("银行卡绑定成功", ShadowToast.getTextOfLatestToast());

        Map<String, String> wechatUser = new HashMap<>();
        wechatUser.put("openid", "oWx123456");
        wechatUser.put("screen_name", "三哥");
        // The WeChat user that tapping the WeChat row binds; the row then shows its screen_name.
        UMShareAPI.setPlatformUser(SHARE_MEDIA.WEIXIN, wechatUser);
        tapRow(list, "微信");
        waitUntil("wechat listed", () -> "三哥".equals(((TextView) row(list, "微信").findViewById(R.id.card_user_name)).getText().toString()));
        // The 19-digit card shows its first four and last three digits with nine asterisks
        // between.
        assertEquals("6222*********128", ((TextView) row(list, "银行卡").findViewById(R.id.card_user_name)).getText().toString());
        // One entry each for Alipay, bank card and WeChat.
        assertEquals(3, wallets().bound(me.userid).size());
    }

    /** 编辑 lists the bound accounts; 解绑 removes one, and the withdrawal list offers it to bind again. */
    @Test
    public void unbindsPayoutAccount() {
        Accounts.Account me = zhangSan("13700000003");
        // Two bound accounts are seeded; ZJPAY is the type listed as 银行卡.
        for (String[] account : new String[][]{{"ALIPAY", "张三", "zhangsan@example.com"}, {"ZJPAY", "张三", "6222021234567890128"}}) {
            Wallets.Bound bound = new Wallets.Bound();
            bound.bindtype = account[0];
            bound.name = account[1];
            bound.cardid = account[2];
            wallets().bound(me.userid).put(account[0], bound);
        }
        WithdrawalActivity withdrawal = openWithdrawal();
        // The toolbar's right text opens the unbind list.
        withdrawal.getToolBarHelper().getToolbarTextRight().performClick();
        UnBindActivity unbind = next(UnBindActivity.class);
        ListView list = unbind.findViewById(R.id.lv_unbind);
        waitUntil("bound accounts", () -> list.getChildCount() == 2);
        assertEquals("6222*********128", ((TextView) row(list, "银行卡").findViewById(R.id.card_user_name)).getText().toString());

        row(list, "支付宝").findViewById(R.id.tv_unbind).performClick();
        // Waits for both the toast and the shorter list, so the reload after unbinding has landed.
        waitUntil("unbound", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 1);
        assertEquals("银行卡", ((TextView) list.getChildAt(0).findViewById(R.id.tv_bind_name)).getText().toString());
        // The Alipay entry is gone from the backend as well as from the list.
        assertEquals(null, wallets().bound(me.userid).get("ALIPAY"));
    }
}
