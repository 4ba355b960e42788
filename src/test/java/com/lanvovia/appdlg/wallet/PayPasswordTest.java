/*
 * UI tests of the wallet pay password: setting it on first wallet entry, changing it, resetting
 * it, and turning fingerprint pay on and off. The password flows share one code screen, which the
 * helpers drive. It asks for a picture code in a dialog, then reads the SMS code the backend
 * recorded as sent to the phone, and goes on. The password screens after it take six-digit entries
 * through `typePassword`. Outcomes are checked both through toasts and against the backend, whose
 * `Wallets` table compares stored password hashes.
 */
package com.lanvovia.appdlg.wallet;

import static com.lanvovia.appdlg.wallet.Screens.enterPayPassword;
import static com.lanvovia.appdlg.wallet.Screens.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.wallet.activity.PublicInputPwdActivity;
import com.lanvovia.appdlg.wallet.activity.WalletActivity;
import com.lanvovia.appdlg.wallet.activity.WalletCZPwdActivity;
import com.lanvovia.appdlg.wallet.activity.WalletResetPwdActivity;
import com.lanvovia.appdlg.wallet.activity.WalletResetPwdInputActivity;
import com.lanvovia.appdlg.wallet.activity.WalletSettingActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import backend.Codes;
import backend.Wallets;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class PayPasswordTest extends AppTest {

    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    private static final String MD5_222222 = "e3ceb5881a0a1fdaad01296d7554868d";

    private Wallets wallets() {
        return backend().store().table(Wallets.class);
    }

    private Codes codes() {
        return backend().store().table(Codes.class);
    }

    /** 获取验证码 on the code screen: the picture-code dialog opens with its picture. */
    private static void askForCode(WalletResetPwdActivity screen) {
        // The dialog's picture loads asynchronously, so the wait makes sure the picture code
        // exists before it is read.
        screen.findViewById(R.id.btn_code).performClick();
        waitUntil("the picture code", Screens::pictureShown);
    }

    /** The picture code read off the dialog; then the SMS the phone received goes into the code field. */
    private void enterSmsCode(WalletResetPwdActivity screen, String phone) {
        // Counting the SMS already sent means only a new one satisfies the wait, even when an
        // earlier test step already got a code.
        int before = codes().sentTo(phone).size();
        // The backend's latest picture code is the answer the dialog expects.
        Screens.confirmPictureCode(codes().lastPicture());
        // Waits for both the new SMS and the dialog closing, so the toast and the code read below
        // belong to this request.
        waitUntil("the SMS", () -> codes().sentTo(phone).size() > before && !Screens.isShowing(ShadowDialog.getLatestDialog()));
        assertEquals("验证码发送成功，请注意查收", toast());
        ((EditText) screen.findViewById(R.id.et_code)).setText(codes().lastCode(phone));
    }

    /** The code screen the app opened: 获取验证码, the SMS code typed, 下一步. */
    private WalletResetPwdActivity codeScreen(String phone) {
        // The app must already have started the code screen; `next` only takes it.
        WalletResetPwdActivity screen = next(WalletResetPwdActivity.class);
        askForCode(screen);
        enterSmsCode(screen, phone);
        screen.findViewById(R.id.btn_next).performClick();
        return screen;
    }

    /** 钱包设置 from the wallet, once the wallet has its balance (no answer is left to land in the next test). */
    private WalletSettingActivity openSetting() {
        Screens.WalletScreen wallet = Screens.wallet();
        // Waits for the balance text ending in 元, so the wallet's balance request has been
        // answered before its settings open.
        waitUntil("balance", () -> wallet.text(R.id.tv_amount).endsWith("元"));
        wallet.activity.findViewById(R.id.tv_setting).performClick();
        return next(WalletSettingActivity.class);
    }

    /**
     * 我 -> 钱包 without a pay password asks for it (添加密码): the picture code (an empty one
     * is refused), the SMS code, then the new password twice; a wrong code gets the server's
     * message; afterwards the wallet opens.
     */
    @Test
    public void walletEntrySetsFirstPayPassword() {
        // A worker without a pay password, so the wallet is guarded by the set-password flow.
        Accounts.Account me = Session.loginAs("13600000001", UserRole.employee, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(4).performClick();
        waitUntil("mine tab", () -> home.findViewById(R.id.rela_wallet) != null);
        home.findViewById(R.id.rela_wallet).performClick();
        waitUntil("asked for a password", Screens::started);

        WalletResetPwdActivity code = next(WalletResetPwdActivity.class);
        assertEquals("添加密码", code.getToolBarHelper().getToolbarTitle().getText().toString());
        askForCode(code);
        // An empty picture code is refused on the device; no SMS is sent.
        Screens.confirmPictureCode("");
        assertEquals("请输入图形验证码", toast());
        assertTrue(codes().sentTo("13600000001").isEmpty());
        enterSmsCode(code, "13600000001");
        assertEquals("已发送验证码到您的手机", ((TextView) code.findViewById(R.id.tv_phone)).getText().toString());
        ((EditText) code.findViewById(R.id.et_code)).setText("12");
        code.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的验证码格式", ShadowToast.getTextOfLatestToast());
        ((EditText) code.findViewById(R.id.et_code)).setText("999999");
        code.findViewById(R.id.btn_next).performClick();
        PublicInputPwdActivity wrongCode = next(PublicInputPwdActivity.class);
        typePassword(wrongCode, "123456");
        typePassword(wrongCode, "123456");
        waitUntil("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed attempt stored no password.
        assertFalse(wallets().hasPayPassword(me.userid));

        // Still no password, so the wallet entry asks again.
        home.findViewById(R.id.rela_wallet).performClick();
        waitUntil("asked again", Screens::started);
        codeScreen("13600000001");
        PublicInputPwdActivity set = next(PublicInputPwdActivity.class);
        typePassword(set, "123456");
        // After the first entry the screen asks for it again; a mismatch starts over, which is why
        // both entries are typed once more.
        assertEquals("请再次输入支付密码", ((TextView) set.findViewById(R.id.tv_marked_words)).getText().toString());
        typePassword(set, "654321");
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        typePassword(set, "123456");
        typePassword(set, "123456");
        waitUntil("set", set::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wallets().payPasswordMatches(me.userid, MD5_123456));

        // With a password set, the wallet itself now opens.
        home.findViewById(R.id.rela_wallet).performClick();
        waitUntil("wallet", Screens::started);
        WalletActivity wallet = next(WalletActivity.class);
        waitUntil("balance", () -> Screens.text(wallet, R.id.tv_amount).endsWith("元"));
    }

    /** 修改支付密码 with the SMS code asked for on the screen: the old password (a wrong one gets the server's message), then the new one twice. */
    @Test
    public void settingChangesPayPassword() {
        Accounts.Account me = Session.loginAs("13600000002", UserRole.hirer, true);
        wallets().setPayPassword(me.userid, MD5_123456);
        WalletSettingActivity setting = openSetting();

        setting.findViewById(R.id.tv_reset_pwd).performClick();
        WalletResetPwdActivity code = codeScreen("13600000002");
        assertEquals("修改密码", code.getToolBarHelper().getToolbarTitle().getText().toString());
        waitUntil("password known", Screens::started);
        WalletResetPwdInputActivity wrongOld = next(WalletResetPwdInputActivity.class);
        assertEquals("请输入老的支付密码", ((TextView) wrongOld.findViewById(R.id.tv_marked_words)).getText().toString());
        // Old password, new password, confirmation: a wrong old password is refused by the server
        // and the stored password stays unchanged.
        typePassword(wrongOld, "111111");
        typePassword(wrongOld, "222222");
        typePassword(wrongOld, "222222");
        waitUntil("wrong old password", () -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(wallets().payPasswordMatches(me.userid, MD5_123456));

        // The code screen is still open with its SMS code, so 下一步 reopens the password screen
        // without a new code.
        code.findViewById(R.id.btn_next).performClick();
        waitUntil("password known", Screens::started);
        WalletResetPwdInputActivity input = next(WalletResetPwdInputActivity.class);
        typePassword(input, "123456");
        typePassword(input, "222222");
        typePassword(input, "222222");
        waitUntil("changed", () -> "修改密码 成功".equals(ShadowToast.getTextOfLatestToast()));
        // Success closes all three screens: input, code and settings.
        assertTrue(input.isFinishing() && code.isFinishing() && setting.isFinishing());
        assertTrue(wallets().payPasswordMatches(me.userid, MD5_222222));
    }

    /** 忘记支付密码 sets a new one with the SMS code (asked for on the screen) alone. */
    @Test
    public void settingResetsForgottenPayPassword() {
        Accounts.Account me = Session.loginAs("13600000003", UserRole.hirer, true);
        wallets().setPayPassword(me.userid, MD5_123456);
        WalletSettingActivity setting = openSetting();
        // The reset flow asks only for the new password twice, with no old password.
        setting.findViewById(R.id.tv_resetting_pwd).performClick();
        WalletResetPwdActivity code = codeScreen("13600000003");
        assertEquals("重置密码", code.getToolBarHelper().getToolbarTitle().getText().toString());
        WalletCZPwdActivity reset = next(WalletCZPwdActivity.class);
        typePassword(reset, "222222");
        typePassword(reset, "222222");
        waitUntil("reset", reset::isFinishing);
        assertEquals("修改密码 成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wallets().payPasswordMatches(me.userid, MD5_222222));
    }

    /** Fingerprint pay turns on after a fingerprint and the pay password, and off after a confirmation; no sensor, no fingerprint pay. */
    @Test
    public void fingerprintPayOnAndOff() {
        Accounts.Account me = Session.loginAs("13600000004", UserRole.hirer, true);
        // Fingerprint pay is a per-user flag in `ACache`, keyed with the user id.
        String key = "is_setfingerpay" + me.userid;
        // The shadow controls the fingerprint hardware; until it is configured, the device reports
        // no sensor.
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.FINGERPRINT_SERVICE));
        WalletSettingActivity noSensor = openSetting();
        ((Switch) noSensor.findViewById(R.id.st_finger_pay)).setChecked(true);
        waitUntil("no sensor", () -> "此设备不支持指纹解锁".equals(ShadowToast.getTextOfLatestToast()));

        // One enrolled fingerprint with hardware present; a new settings screen is opened after
        // this, so it sees the sensor.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        WalletSettingActivity setting = openSetting();
        Switch fingerPay = setting.findViewById(R.id.st_finger_pay);
        fingerPay.setChecked(true);
        waitUntil("asks for a finger", () -> Screens.isShowing(ShadowDialog.getLatestDialog()));
        // The simulated fingerprint passes, then the pay password completes turning the feature
        // on.
        fingerprints.authenticationSucceeds();
        enterPayPassword(setting, "123456");
        assertEquals("指纹支付开启成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ACache.get(setting).getAsBoolean(key));

        fingerPay.setChecked(false);
        // Turning the switch off first asks for confirmation; only tapping 确定 clears the flag.
        waitUntil("confirm", () -> texts(setting.getWindow().getDecorView()).contains("确定要关闭指纹支付吗"));
        Screens.tapText(setting, "确定");
        assertFalse(ACache.get(setting).getAsBoolean(key));
    }
}
