package selnozo.com.dlg;

import com.common.cache.ACache;
import com.lanvovia.viewmodel.key.UserRole;

import org.robolectric.RuntimeEnvironment;

import backend.Accounts;

/**
 * Signs a user in the way the login screens leave it: an account on the backend replacement, a
 * session token for it, and the cache keys the screens read. Tests of jobs behind the login use it.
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
        String token = TestMyApplication.backend().openSession(account.userid)[0];
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("access_token", token);
        cache.put("user_phone", phone);
        cache.put("my_user_id", account.userid);
        cache.put("user_role", "" + role.getRole());
        cache.put("verify_state", account.verifyState);
        return account;
    }
}
