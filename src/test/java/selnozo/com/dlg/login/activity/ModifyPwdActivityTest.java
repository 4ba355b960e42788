/*
 * Tests the change-password screen reached from settings, with an account already logged in
 * through Session.loginAs whose current password the tests give as "123456". One test walks in
 * order through a local mismatch check, the server's check of the old password and a successful
 * change. That change logs out and returns to the login screen, where the new password then works.
 * The other test has the backend log the same phone in elsewhere first, so the app's next request
 * is refused, the app logs out and the password stays as it was.
 */
package selnozo.com.dlg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.common.cache.ACache;
import com.common.utils.MD5Utils;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.user.activity.SettingActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Accounts;
import selnozo.com.dlg.AccountSteps;
import selnozo.com.dlg.R;
import selnozo.com.dlg.Session;

public class ModifyPwdActivityTest extends AccountSteps {

    /** Settings' "修改密码" row goes through the application to the screen. */
    private ModifyPwdActivity openModify() {
        // Settings is built directly. Tapping its row text leads through the application to
        // ModifyPwdActivity, which next() then takes.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.getWindow().getDecorView(), "修改密码");
        return next(ModifyPwdActivity.class);
    }

    /**
     * All three fields are overwritten on each call, so a test can refill them between clicks.
     */
    private static void fill(ModifyPwdActivity modify, String old, String password, String confirm) {
        type(modify, R.id.oldpwd_text, old);
        type(modify, R.id.newpwd_text, password);
        type(modify, R.id.newpwd_comfirm_text, confirm);
    }

    @Test
    public void changedPasswordLogsOutAndTheNewOneLogsIn() {
        Accounts.Account account = Session.loginAs("13800000051", UserRole.employee);
        ModifyPwdActivity modify = openModify();
        fill(modify, "123456", "new789", "new78");
        // A confirmation one character short keeps Next disabled. An equal-length but different
        // one enables Next and is refused on click with a toast read at once.
        assertFalse(modify.findViewById(R.id.btn_next).isEnabled());
        fill(modify, "123456", "new789", "new780");
        modify.findViewById(R.id.btn_next).performClick();
        assertEquals("新密码与确认密码不一致", toast());

        // 654321 is not the current password, so the backend answers 原密码错误.
        fill(modify, "654321", "new789", "new789");
        modify.findViewById(R.id.btn_next).performClick();
        waitUntil("the wrong old password", () -> "原密码错误".equals(toast()));

        fill(modify, "123456", "new789", "new789");
        modify.findViewById(R.id.btn_next).performClick();
        // On success the app goes to the login screen and the backend holds MD5 of new789. The
        // cached userid is cleared a little later, so it is waited for.
        waitUntil("the login screen", () -> ChoseLoginActivity.class.getName().equals(started()));
        assertEquals("修改密码成功", toast());
        assertEquals(MD5Utils.MD5Encode("new789"), account.password);
        waitUntil("the logout", () -> ACache.get(RuntimeEnvironment.getApplication()).getAsString("my_user_id") == null);

        ChoseLoginActivity login = next(ChoseLoginActivity.class);
        type(login, R.id.phone_text, "13800000051");
        type(login, R.id.psd_text, "new789");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
    }

    /** A login on another device ends this one's session; its next request logs it out. */
    @Test
    public void loginElsewhereForcesANewLogin() {
        Accounts.Account account = Session.loginAs("13800000052", UserRole.employee);
        ModifyPwdActivity modify = openModify();
        // This login goes straight to the backend, not through the app, and uses the stored
        // password that is already hashed.
        assertEquals("成功", answer("/user/login", "phone", "13800000052", "pwd", account.password, "clienttype", "0", "channel", "1"));

        fill(modify, "123456", "new789", "new789");
        modify.findViewById(R.id.btn_next).performClick();
        // The change request is refused on the old session. The app goes home, shows the message
        // and clears userid and token, while the password stays MD5 of 123456.
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
        waitUntil("the message", () -> "账号在其他端登录，请重新登录".equals(toast()));
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        assertNull(cache.getAsString("my_user_id"));
        assertNull(cache.getAsString("access_token"));
        assertEquals(MD5Utils.MD5Encode("123456"), account.password);
    }
}
