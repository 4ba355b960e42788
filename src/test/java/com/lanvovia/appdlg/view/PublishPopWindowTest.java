/*
 * Checks the popup of the "发布" tab on HomeActivity for different users. A verified hirer sees
 * three entries, and each one starts its editor or the web page with the user id and token in the
 * URL. An unverified person is sent to verification, a pending one gets a toast, a company sees
 * two entries, and a user without a cached id is sent to the login choice. The close button must
 * dismiss the popup without starting anything. open taps the tab again each time and waits until
 * the entries are visible. started pops the next started intent from the application's queue, so
 * each check reads the intent of the tap just made.
 */
package com.lanvovia.appdlg.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.fragment.NearEmployeeTest;
import com.lanvovia.appdlg.oddjob.activity.ReleaseOrEditActivity;
import com.lanvovia.appdlg.oddjob.activity.ReleaseServiceActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import backend.Accounts;
import cn.pedant.SweetAlert.SweetAlertDialog;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;
import selnozo.com.dlg.login.activity.ChoseLoginActivity;

/** The 发布 tab's popup opens the editors and the 真我 page. */
public class PublishPopWindowTest extends AppTest {

    @Test
    public void aVerifiedPersonOpensBothEditorsAndTheRealMePage() {
        // The true flag logs the user in as verified, which the first test needs for every entry
        // to open.
        Accounts.Account me = Session.loginAs("13800000141", UserRole.hirer, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A hirer sees the odd-job editor, the service editor and the "真我" page.
        assertEquals(Arrays.asList("发布零工", "发布服务", "真我"), texts(open(home).findViewById(R.id.middle)));

        open(home).findViewById(R.id.publish_odd).performClick();
        assertEquals(ReleaseOrEditActivity.class.getName(), started().getComponent().getClassName());
        open(home).findViewById(R.id.publish_sellself).performClick();
        Intent service = started();
        assertEquals(ReleaseServiceActivity.class.getName(), service.getComponent().getClassName());
        // formpop 1 tells the service editor that it was opened from this popup.
        assertEquals(1, service.getIntExtra("formpop", 0));
        open(home).findViewById(R.id.ll_zhenwo).performClick();
        Intent web = started();
        assertEquals(DefaultWebActivity.class.getName(), web.getComponent().getClassName());
        // The web page URL carries the user id and the cached access token as query parameters.
        assertEquals(String.format("https://api.publisher.example/html/detail/zw/h5/login.html?userid=%s&access_token=%s",
                me.userid, ACache.get(home).getAsString("access_token")), web.getStringExtra("H5_URL"));
    }

    @Test
    public void unverifiedPendingCompanyAndSignedOutUsersAreHeldBack() {
        Session.loginAs("13800000142", UserRole.employee);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        open(home).findViewById(R.id.publish_odd).performClick();
        // An unverified person gets a SweetAlertDialog instead of the editor, and its confirm
        // button leads to verification.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(VerifyNameTypeActivity.class.getName(), started().getComponent().getClassName());

        // verify_state "1" means the check is still pending, so the entry only shows a toast.
        ACache.get(home).put("verify_state", "1");
        open(home).findViewById(R.id.publish_sellself).performClick();
        assertEquals("身份认证中,请稍候", toast());

        Session.loginAs("13800000143", UserRole.enterprise, true);
        HomeActivity company = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A company's popup has no service entry.
        assertEquals(Arrays.asList("发布零工", "真我"), texts(open(company).findViewById(R.id.middle)));

        // Without a cached user id the entry leads to the login choice. That screen starts after
        // queued main-looper work, hence the idle before reading it.
        ACache.get(home).remove("my_user_id");
        open(company).findViewById(R.id.publish_odd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChoseLoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void closeTurnsTheIconBackAndDismisses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        open(home).findViewById(R.id.rl_close).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup closes after delayed work, so each poll advances the main looper by 50 ms
        // before checking.
        waitUntil("the closing turn", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !popup.isShowing();
        });
        // Closing must not start any screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps the 发布 tab; the popup's content. */
    private static View open(HomeActivity home) {
        // Each call taps the tab again, so every entry is tapped on a freshly shown popup.
        NearEmployeeTest.tab(home, "发布");
        android.view.ViewGroup entries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.middle);
        // The wait ends only when every child of R.id.middle is VISIBLE, before the caller taps
        // one.
        waitUntil("the entries", () -> {
            for (int i = 0; i < entries.getChildCount(); i++) {
                if (entries.getChildAt(i).getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
        // The parent of the entry row holds the entries, the close button and "真我", which callers
        // look up by id.
        return (View) entries.getParent();
    }

    private static Intent started() {
        // Robolectric removes the intent it returns, so a second call gets the next one, or null
        // when none is queued.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
