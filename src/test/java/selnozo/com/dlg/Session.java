package selnozo.com.dlg;

import com.common.cache.ACache;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.viewmodel.key.UserRole;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import backend.Accounts;

/**
 * Signs a user in the way the login screens leave it: an account on the backend replacement, a
 * session token and session cookie for it, and the cache keys the screens read. Tests of jobs
 * behind the login use it.
 */
public class Session {

    public static Accounts.Account loginAs(String phone, UserRole role) {
        return loginAs(phone, role, false);
    }

    /** A verified user passes the screens' "请先认证" gate. */
    public static Accounts.Account loginAs(String phone, UserRole role, boolean verified) {
        String clienttype = role == UserRole.employee || role == UserRole.hirer ? "0" : "1";
        Accounts.Account account = TestMyApplication.backend().store().table(Accounts.class)
                .create(phone, "e10adc3949ba59abbe56e057f20f883e", clienttype, role.getRole());
        if (verified) {
            account.verifyState = "2";
        }
        signIn(account);
        return account;
    }

    /** An existing account signed in on this phone: its session cookie, token and cache keys. */
    public static void signIn(Accounts.Account account) {
        String[] session = TestMyApplication.backend().openSession(account.userid);
        // The /api/... endpoints know the user by the session cookie that the login answer sets.
        HttpUrl base = HttpUrl.parse(TestMyApplication.backend().baseUrl());
        MApp.getCookieStore().saveCookies(base, Collections.singletonList(Cookie.parse(base, "JSESSIONID=" + session[1] + "; Path=/")));
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("access_token", session[0]);
        cache.put("user_phone", account.phone);
        cache.put("my_user_id", account.userid);
        cache.put("user_role", "" + account.role);
        cache.put("verify_state", account.verifyState);
        cache.put("name", account.name);
    }
}
