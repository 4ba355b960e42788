/*
 * Checks phone-and-password login on the login screen against the loopback backend. Each test
 * plants accounts in the backend's Accounts table and opens the screen through the RxBus login
 * event. It then types into the fields and judges the result by toasts, the started activity and
 * the ACache entries the app writes. A wrong password, an unknown phone, a company without a
 * profile and a first login with a plainly stored password each take their own path.
 */
package selnozo.com.dlg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.common.cache.ACache;
import com.common.utils.MD5Utils;
import com.common.utils.RxBus;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.user.activity.IncUserInfoActivity;
import com.lanvovia.data.model.MyMapLocation;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Accounts;
import selnozo.com.dlg.AccountSteps;
import selnozo.com.dlg.MyApplication;
import selnozo.com.dlg.R;

public class ChoseLoginActivityTest extends AccountSteps {

    private static ACache cache() {
        return ACache.get(RuntimeEnvironment.getApplication());
    }

    /** Any screen's "log in first" asks the application for the login screen. */
    private ChoseLoginActivity openLogin() {
        RxBus.get().post("LOGIN_RXBUS", "去登录");
        shadowOf(Looper.getMainLooper()).idle();
        return next(ChoseLoginActivity.class);
    }

    @Test
    public void personLogsInWithPhoneAndPassword() {
        // The stored password is the MD5 of "abc123", the form the app sends, so the login only
        // matches if the app hashes what is typed.
        Accounts.Account account = accounts().create("13800000001", MD5Utils.MD5Encode("abc123"), "0", UserRole.employee.getRole());
        MyMapLocation here = new MyMapLocation();
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        // The location is set before login. After home opens, the app reports it and the backend
        // stores it on the account; that is checked at the end.
        MyApplication.getInstance().setMapLocation(here);
        ChoseLoginActivity login = openLogin();

        // The phone is typed with spaces. The server still answers "wrong password" rather than
        // "unregistered", so the number reaches it as 13800000001.
        type(login, R.id.phone_text, "138 0000 0001");
        type(login, R.id.psd_text, "abc124");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the server's answer", () -> "密码错误".equals(toast()));

        type(login, R.id.psd_text, "abc123");
        pause();
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
        // Home takes the task's place, so Back does not lead to the login screens again.
        int clearTaskFlags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Only the two flag bits are compared, so any other flags on the intent do not affect the
        // check.
        assertEquals(clearTaskFlags, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getFlags() & clearTaskFlags);
        assertEquals(account.userid, cache().getAsString("my_user_id"));
        assertEquals("13800000001", cache().getAsString("user_phone"));
        assertEquals("1", cache().getAsString("user_role"));
        assertTrue(cache().getAsString("access_token").length() > 0);
        // The position arrives in a request sent after home opens, so it is waited for. Longitude
        // is then compared to 116.4 within 1e-9.
        waitUntil("the position", () -> account.latitude != null);
        assertEquals(116.4, account.longitude, 1e-9);
    }

    @Test
    public void companyWithoutProfileCompletesItAfterLogin() {
        // An agent (role 4, clienttype "1") with the default empty entid. Its login leads to the
        // company profile form, and the cache takes role "4" and entid "".
        accounts().create("13800000002", MD5Utils.MD5Encode("abc123"), "1", UserRole.agent.getRole());
        ChoseLoginActivity login = openLogin();
        login.findViewById(R.id.tv_company).performClick();
        waitUntil("the company tab", () -> login.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof selnozo.com.dlg.login.fragment.CompanyFragment);

        // The phone is registered as a person nowhere: the company tab asks for the company account.
        type(login, R.id.phone_text, "13800000003");
        type(login, R.id.psd_text, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the server's answer", () -> "该手机号未注册".equals(toast()));

        // Only the phone is retyped; the password field still holds abc123 from the failed try.
        type(login, R.id.phone_text, "13800000002");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the company profile", () -> IncUserInfoActivity.class.getName().equals(started()));
        assertEquals("4", cache().getAsString("user_role"));
        assertEquals("", cache().getAsString("entid"));
    }

    /** An account set up with a plain password gets it unhashed once; from then on hashed. */
    @Test
    public void firstLoginSendsThePlainPassword() {
        // The password is stored unhashed. Reading account.password after login and finding MD5 of
        // "abc123" shows the backend replaced the stored value.
        Accounts.Account account = accounts().create("13800000004", "abc123", "0", UserRole.hirer.getRole());
        ChoseLoginActivity login = openLogin();
        type(login, R.id.phone_text, "13800000004");
        type(login, R.id.psd_text, "abc123");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
        assertEquals(MD5Utils.MD5Encode("abc123"), account.password);
        assertEquals(account.userid, cache().getAsString("my_user_id"));
    }
}
