/*
 * Covers resetting a forgotten password. The login screen's forget link first has the backend
 * confirm the phone is registered, then opens PersonResetPsdActivity. On that screen the picture,
 * voice and SMS codes are all checked by the backend against what its Codes record holds. One test
 * walks a successful reset through to home. The other builds the screen directly in company mode
 * and tries wrong codes, reading the real ones from codes() so each wrong value surely differs.
 */
package selnozo.com.dlg.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.common.utils.MD5Utils;
import com.common.utils.RxBus;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Accounts;
import backend.Codes;
import selnozo.com.dlg.AccountSteps;
import selnozo.com.dlg.R;

public class PersonResetPsdActivityTest extends AccountSteps {

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        Accounts.Account account = accounts().create("13800000021", MD5Utils.MD5Encode("old123"), "0", UserRole.employee.getRole());
        RxBus.get().post("LOGIN_RXBUS", "去登录");
        shadowOf(Looper.getMainLooper()).idle();
        ChoseLoginActivity login = next(ChoseLoginActivity.class);
        // No account has 13800000029, so the forget link gets 该手机号未注册 and the login screen stays.
        type(login, R.id.phone_text, "13800000029");
        login.findViewById(R.id.tv_forget_pwd).performClick();
        waitUntil("the unknown phone", () -> "该手机号未注册".equals(toast()));

        type(login, R.id.phone_text, "13800000021");
        login.findViewById(R.id.tv_forget_pwd).performClick();
        waitUntil("the reset screen", () -> PersonResetPsdActivity.class.getName().equals(started()));
        PersonResetPsdActivity reset = next(PersonResetPsdActivity.class);
        enterCodes(reset, "13800000021");
        type(reset, R.id.psd_text, "new456");
        reset.findViewById(R.id.btn_next).performClick();
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
        assertEquals("重置密码成功", toast());
        // The reset leads home, and the backend now stores the MD5 of the new password.
        assertEquals(MD5Utils.MD5Encode("new456"), account.password);
    }

    /** A picture code is good for one try; a voice call reads the code; a wrong SMS code fails. */
    @Test
    public void codesAreCheckedByTheServer() {
        Accounts.Account account = accounts().create("13800000022", MD5Utils.MD5Encode("old123"), "1", UserRole.enterprise.getRole());
        // "isfrom" set to "company" matches the account above, which is clienttype "1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonResetPsdActivity.class)
                .putExtra("isfrom", "company");
        PersonResetPsdActivity reset = Robolectric.buildActivity(PersonResetPsdActivity.class, intent).setup().get();
        ImageView picture = reset.findViewById(R.id.iv_code);
        // The picture is fetched from the backend. Only once the view has a drawable is
        // lastPicture() the code on screen.
        waitUntil("the picture code", () -> picture.getDrawable() != null);
        String shown = codes().lastPicture();
        type(reset, R.id.phone_text, "13800000022");
        // This picks a code that cannot match: "1111" if "0000" is shown, otherwise "0000". For
        // example, a shown "4821" leads to "0000" being typed.
        type(reset, R.id.code_phone_text, shown.equals("0000") ? "1111" : "0000");
        reset.findViewById(R.id.lin_yuyin).performClick();
        waitUntil("the wrong picture code", () -> "图形验证码错误".equals(toast()));

        Drawable old = picture.getDrawable();
        picture.performClick();
        // Tapping the picture fetches a new one. The test waits for the drawable object to change,
        // then types that picture's code.
        waitUntil("a new picture", () -> picture.getDrawable() != old);
        type(reset, R.id.code_phone_text, codes().lastPicture());
        reset.findViewById(R.id.lin_yuyin).performClick();
        waitUntil("the voice call", () -> "请注意接听语音电话 获取验证码".equals(toast()));
        List<Codes.Sent> calls = codes().sentTo("13800000022");
        assertEquals(1, calls.size());
        // Exactly one code went to the phone, and it went as a voice call.
        assertTrue(calls.get(0).voice);

        // This is the same trick with six digits, so the typed SMS code is never the one sent.
        String wrong = calls.get(0).code.equals("000000") ? "111111" : "000000";
        type(reset, R.id.code_text, wrong);
        type(reset, R.id.psd_text, "new456");
        reset.findViewById(R.id.btn_next).performClick();
        waitUntil("the wrong SMS code", () -> "验证码错误".equals(toast()));
        // The failed reset leaves the old hashed password in place.
        assertEquals(MD5Utils.MD5Encode("old123"), account.password);
    }
}
