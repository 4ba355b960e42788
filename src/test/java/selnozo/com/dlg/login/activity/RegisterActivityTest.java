/*
 * Tests registration from the login screen against the loopback backend. The register link first
 * has the server confirm that the phone is free; RegisterActivity then collects codes and a
 * password, and a successful registration logs the user in at once. A person lands on home with
 * role "1". Registering from the company tab instead creates an enterprise account of clienttype
 * "1" and leads to the company profile form with role "3".
 */
package selnozo.com.dlg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.cache.ACache;
import com.common.utils.MD5Utils;
import com.common.utils.RxBus;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.user.activity.IncUserInfoActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Accounts;
import selnozo.com.dlg.AccountSteps;
import selnozo.com.dlg.R;
import selnozo.com.dlg.login.fragment.CompanyFragment;

public class RegisterActivityTest extends AccountSteps {

    private ChoseLoginActivity openLogin() {
        RxBus.get().post("LOGIN_RXBUS", "去登录");
        shadowOf(Looper.getMainLooper()).idle();
        return next(ChoseLoginActivity.class);
    }

    @Test
    public void personRegistersThenIsLoggedIn() {
        // The phone is taken by a person account, so the register link must refuse it.
        accounts().create("13800000011", MD5Utils.MD5Encode("abc123"), "0", UserRole.employee.getRole());
        ChoseLoginActivity login = openLogin();
        type(login, R.id.phone_text, "13800000011");
        login.findViewById(R.id.tv_regist).performClick();
        waitUntil("the taken phone", () -> "该手机号已注册".equals(toast()));

        type(login, R.id.phone_text, "13800000012");
        login.findViewById(R.id.tv_regist).performClick();
        waitUntil("the register screen", () -> RegisterActivity.class.getName().equals(started()));
        RegisterActivity register = next(RegisterActivity.class);
        register.findViewById(R.id.getcode_layout).performClick();
        // Asking for the SMS code without a picture code is refused before any request, so the
        // toast is read at once.
        assertEquals("请输入图形验证码", toast());

        enterCodes(register, "13800000012");
        type(register, R.id.psd_text, "pass5678");
        register.findViewById(R.id.btn_next).performClick();
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
        assertEquals("注册成功", toast());
        // The new account is looked up as a person (clienttype "0"). Its stored password is the
        // MD5 of what was typed.
        Accounts.Account account = accounts().byPhone("13800000012", "0");
        assertEquals(MD5Utils.MD5Encode("pass5678"), account.password);
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        assertEquals(account.userid, cache.getAsString("my_user_id"));
        assertEquals("1", cache.getAsString("user_role"));
    }

    @Test
    public void companyRegistersThenCompletesItsProfile() {
        ChoseLoginActivity login = openLogin();
        login.findViewById(R.id.tv_company).performClick();
        waitUntil("the company tab", () -> login.getSupportFragmentManager().findFragmentById(R.id.content) instanceof CompanyFragment);
        login.findViewById(R.id.tv_regist).performClick();
        // From the company tab, RegisterActivity is taken at once, with no wait for a server
        // answer.
        RegisterActivity register = next(RegisterActivity.class);

        enterCodes(register, "13800000013");
        type(register, R.id.psd_text, "pass5678");
        register.findViewById(R.id.btn_next).performClick();
        waitUntil("the company profile", () -> IncUserInfoActivity.class.getName().equals(started()));
        // The company registration lands in the table under clienttype "1" with the enterprise
        // role.
        Accounts.Account account = accounts().byPhone("13800000013", "1");
        assertEquals(UserRole.enterprise.getRole(), account.role);
        assertEquals("3", ACache.get(RuntimeEnvironment.getApplication()).getAsString("user_role"));
    }
}
