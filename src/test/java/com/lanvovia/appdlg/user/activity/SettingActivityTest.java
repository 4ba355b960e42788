/*
 * Exercises the settings screens of a person and of a company through the home "我" tab and direct
 * launches. Taps are made by visible text. Checks are made on the ACache that is shared with the
 * app, on the backend's request counts and answers, and on the intents each tap starts. The tests
 * cover three areas: logging out, which must clear the cached user id and token and make the
 * backend refuse the old token; the settings utilities (cache size and clearing, real-name entry,
 * agreement, about, hotline); and the test-server switch, which is saved with a logout and only
 * takes effect when the application is created again.
 */
package com.lanvovia.appdlg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.common.cache.ACache;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.UrlNet;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.data.user.model.UserInfoDataPyBean;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Accounts;
import selnozo.com.dlg.AccountSteps;
import selnozo.com.dlg.Session;

public class SettingActivityTest extends AccountSteps {

    /**
     * The application-level ACache, which holds the keys the screens read and write, such as
     * access_token, my_user_id and verify_state.
     */
    private static ACache cache() {
        return ACache.get(RuntimeEnvironment.getApplication());
    }

    /** Home, the "我" tab, then its settings icon. */
    private HomeActivity openMine() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(com.lanvovia.appdlg.R.id.home_tabs), "我");
        return home;
    }

    @Test
    public void personAndCompanyLogOutFromTheirSettings() {
        Accounts.Account person = Session.loginAs("13800000041", UserRole.employee);
        // The token is kept so the backend can later be asked with it after logout.
        String token = cache().getAsString("access_token");
        openMine().findViewById(com.lanvovia.appdlg.R.id.iv_settingsbtn).performClick();
        SettingActivity settings = next(SettingActivity.class);
        tap(settings.getWindow().getDecorView(), "退出登录");
        tap(settings.getWindow().getDecorView(), "确定");
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
        // Logging out removes both the cached user id and the token.
        assertNull(cache().getAsString("my_user_id"));
        assertNull(cache().getAsString("access_token"));
        // Asking the backend with the old token now gets the login-failed answer, so the logout
        // also ended the session on the backend side.
        assertEquals("登录失败", answer("/user/" + person.userid + "/location", "access_token", token));

        Accounts.Account company = Session.loginAs("13800000042", UserRole.enterprise);
        // Setting the name before the screen opens lets the profile fetch return it, and the
        // certification intent carries it in its bean.
        company.name = "星河物流";
        String companyToken = cache().getAsString("access_token");
        IncSettingActivity incSettings = Robolectric.buildActivity(IncSettingActivity.class).setup().get();
        // The profile request is counted on the backend, so the wait ends once exactly one fetch
        // has gone out.
        waitUntil("the company's profile", () -> backend().requests("/user/" + company.userid + "/getentinfo") == 1);
        settle();
        tap(incSettings.getWindow().getDecorView(), "企业认证");
        Intent certify = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VerificationInfoActivity.class.getName(), certify.getComponent().getClassName());
        assertEquals("星河物流", ((UserInfoDataPyBean) certify.getSerializableExtra("bean")).getName());
        pause();
        tap(incSettings.getWindow().getDecorView(), "退出登录");
        // Cancelling the logout dialog must leave the session untouched; the cached token is still
        // the same one.
        tap(incSettings.getWindow().getDecorView(), "取消");
        assertEquals(companyToken, cache().getAsString("access_token"));
        tap(incSettings.getWindow().getDecorView(), "退出登录");
        tap(incSettings.getWindow().getDecorView(), "确定");
        waitUntil("logged out", () -> cache().getAsString("my_user_id") == null);
        assertEquals("登录失败", answer("/user/" + company.userid + "/location", "access_token", companyToken));
    }

    @Test
    public void settingsUtilities() {
        Session.loginAs("13800000043", UserRole.employee);
        cache().put("verify_state", "1");
        // A char array of 1500 × 1024 NULs, turned into as many 'x' characters, gives 1,536,000
        // characters. That is enough for the shown cache size to read "1.5MB".
        cache().put("big", new String(new char[1500 * 1024]).replace('\0', 'x'));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(selnozo.com.dlg.R.id.tv_cache);
        assertEquals("1.5MB", size.getText().toString());
        tap(settings.getWindow().getDecorView(), "清理缓存");
        // Clearing drops entries such as "big" but keeps the login phone, as the next two checks
        // show.
        assertEquals("0KB", size.getText().toString());
        assertNull(cache().getAsString("big"));
        assertEquals("13800000043", cache().getAsString("user_phone"));

        tap(settings.getWindow().getDecorView(), "实名认证");
        // verify_state "1" means the check is still in progress: the tap only shows a toast and
        // starts nothing.
        assertEquals("身份认证中,请稍候", toast());
        cache().put("verify_state", "0");
        // With verify_state "0" the same tap opens the verification-type screen.
        tap(settings.getWindow().getDecorView(), "实名认证");
        assertEquals(VerifyNameTypeActivity.class.getName(), started());
        next(VerifyNameTypeActivity.class);

        tap(settings.getWindow().getDecorView(), "用户协议");
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DefaultWebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(CommonUrl.H5_USERLICENSE_URL, agreement.getStringExtra("H5_URL"));
        tap(settings.getWindow().getDecorView(), "关于我们");
        assertEquals(AboutUsAtivity.class.getName(), started());
        next(AboutUsAtivity.class);

        tap(settings.getWindow().getDecorView(), "客服热线");
        // Without the CALL_PHONE permission the hotline only asks for it; after the permission is
        // granted, the same tap starts an ACTION_CALL intent.
        assertEquals("请开启打电话权限", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(settings.getWindow().getDecorView(), "客服热线");
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void testServerSwitchNeedsALogout() {
        Session.loginAs("13800000044", UserRole.employee);
        // The address in use before the switch, kept to show that saving does not change it within
        // the running process.
        String base = UrlNet.BASE_TEST_URL;
        HomeActivity home = openMine();
        home.findViewById(com.lanvovia.appdlg.R.id.rl_test_setting).performClick();
        TestSettingActivity testSettings = next(TestSettingActivity.class);
        tap(testSettings.getWindow().getDecorView(), "测试地址");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the address list is the one the label then shows as "TEST3".
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TEST3", ((TextView) testSettings.findViewById(selnozo.com.dlg.R.id.tv_test_url)).getText().toString());

        tap(testSettings.getWindow().getDecorView(), "保存");
        tap(testSettings.getWindow().getDecorView(), "确定");
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
        // The chosen address is stored in the cache, and the save also logs the user out.
        assertEquals(UrlNet.TestUrl.TEST3.getTestUrl(), cache().getAsString("base_test_url"));
        assertNull(cache().getAsString("my_user_id"));
        assertEquals(base, UrlNet.BASE_TEST_URL);
        // Creating the application again reads the saved address, which is why BASE_TEST_URL
        // changes only now.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("the next start takes the saved address", UrlNet.TestUrl.TEST3.getTestUrl(), UrlNet.BASE_TEST_URL);
    }
}
