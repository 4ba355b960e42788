/*
 * Drives social sign-in end to end against the loopback backend. A platform user is planted on
 * UMShareAPI and the platform icon is tapped on the login screen. The app goes to the
 * phone-binding screen when no account is bound to that platform id yet, and straight home once
 * one is. After each binding the tests read the backend's Accounts table and the app's ACache to
 * check which account and role the app now holds. The @After hook clears the planted users so one
 * test's identity cannot leak into the next.
 */
package selnozo.com.dlg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.common.cache.ACache;
import com.common.utils.MD5Utils;
import com.common.utils.RxBus;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.viewmodel.key.UserRole;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.Accounts;
import selnozo.com.dlg.AccountSteps;
import selnozo.com.dlg.R;
import selnozo.com.dlg.login.fragment.CompanyFragment;

/** Signing in with WeChat/QQ/Weibo, and binding a phone to a new account. */
public class BindingPhoneActivityTest extends AccountSteps {

    @After
    public void signOutOfThePlatforms() {
        // Every SHARE_MEDIA value is cleared, not just the ones a test set, so a new platform test
        // needs no change here.
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            UMShareAPI.setPlatformUser(platform, null);
        }
    }

    private ChoseLoginActivity openLogin() {
        // This is the same event any screen posts to ask for login. Idling the main looper lets
        // the application's subscriber start ChoseLoginActivity before next() asks for it.
        RxBus.get().post("LOGIN_RXBUS", "去登录");
        shadowOf(Looper.getMainLooper()).idle();
        return next(ChoseLoginActivity.class);
    }

    /** Taps the platform's icon in the screen's row under the tabs. */
    private static void tapIcon(ChoseLoginActivity login, int icon) {
        // R.id.content is the fragment container, and its parent column holds the icon row as its
        // last child. The icon is therefore searched only in that last child, so a view added
        // after the row would break this lookup.
        ViewGroup column = (ViewGroup) login.findViewById(R.id.content).getParent();
        column.getChildAt(column.getChildCount() - 1).findViewById(icon).performClick();
    }

    @Test
    public void newWeChatUserBindsAPhoneThenSignsInDirectly() {
        // Only "unionid" is handed back. After binding, that value is what byThirdId finds under
        // "wechat" for a person account (clienttype "0").
        UMShareAPI.setPlatformUser(SHARE_MEDIA.WEIXIN, Collections.singletonMap("unionid", "wx-union-1"));
        tapIcon(openLogin(), R.id.weixin);
        waitUntil("the binding screen", () -> BindingPhoneActivity.class.getName().equals(started()));
        BindingPhoneActivity bind = next(BindingPhoneActivity.class);
        type(bind, R.id.phone_text, "13800000061");
        bind.findViewById(R.id.btn_next).performClick();
        // The missing picture code is caught before any answer from the server, so the toast is
        // read at once rather than waited for.
        assertEquals("请输入图形验证码", toast());

        enterCodes(bind, "13800000061");
        pause();
        // This second Next sends the binding. Afterwards the account bound to wx-union-1 must
        // carry the phone, and the cache must hold its userid with role "1" (employee).
        bind.findViewById(R.id.btn_next).performClick();
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
        Accounts.Account account = accounts().byThirdId("wechat", "wx-union-1", "0");
        assertEquals("13800000061", account.phone);
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        assertEquals(account.userid, cache.getAsString("my_user_id"));
        assertEquals("1", cache.getAsString("user_role"));

        // Dropping the recorded HomeActivity start keeps the wait below from passing on the
        // earlier sign-in. The second tap now finds the bound id and skips the binding screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tapIcon(openLogin(), R.id.weixin);
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
        assertEquals(account.userid, cache.getAsString("my_user_id"));
    }

    @Test
    public void companyQqUserJoinsTheCompanyAccountOfThePhone() {
        // A company account (clienttype "1", role 3) already owns the phone and has entid 801 but
        // no QQ id.
        Accounts.Account company = accounts().create("13800000062", MD5Utils.MD5Encode("abc123"), "1", UserRole.enterprise.getRole());
        company.entid = "801";
        UMShareAPI.setPlatformUser(SHARE_MEDIA.QQ, Collections.singletonMap("openid", "qq-open-2"));
        ChoseLoginActivity login = openLogin();
        login.findViewById(R.id.tv_company).performClick();
        // The company tab must be showing before the icon is tapped, so the QQ sign-in is made on
        // the company side.
        waitUntil("the company tab", () -> login.getSupportFragmentManager().findFragmentById(R.id.content) instanceof CompanyFragment);
        tapIcon(login, R.id.qq);
        waitUntil("the binding screen", () -> BindingPhoneActivity.class.getName().equals(started()));
        BindingPhoneActivity bind = next(BindingPhoneActivity.class);
        // This is the userid the binding screen was opened with for the still unbound QQ id. Once
        // the phone's existing company account takes the QQ id, byId must find nothing under it.
        String placeholder = bind.getIntent().getStringExtra("userid");

        enterCodes(bind, "13800000062");
        bind.findViewById(R.id.btn_next).performClick();
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
        assertEquals("qq-open-2", company.thirdIds.get("qq"));
        assertNull(accounts().byId(placeholder));
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        assertEquals(company.userid, cache.getAsString("my_user_id"));
        assertEquals("801", cache.getAsString("entid"));
        assertEquals("3", cache.getAsString("user_role"));
    }
}
