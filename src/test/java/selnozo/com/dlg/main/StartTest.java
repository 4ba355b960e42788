/*
 * Covers the start page and the home screen. The first run shows the guide and marks it seen in
 * the "dlg_data" cache. Later runs count down to home and keep the server's wait time for the run
 * after, and leaving during the wait starts nothing. Home's tabs and first fragment follow the
 * logged-in role, and a newer server version brings up the update dialog. Backend values are set
 * through backend().store() before an activity is built, and time moves by idling the main looper.
 */
package selnozo.com.dlg.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.common.cache.ACache;
import com.lanvovia.appdlg.app.MApp;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.fragment.OrderFragment;
import com.lanvovia.appdlg.home.fragment.OddMarketFragment;
import com.lanvovia.appdlg.oddjob.fragment.CompanyControlFragment;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.R;
import selnozo.com.dlg.Session;
import selnozo.com.dlg.main.activity.StartPageActivity;

public class StartTest extends AppTest {

    @Before
    public void allowLocation() {
        // The grant lets the start page take its one-shot location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void firstRunShowsTheGuideThenHome() {
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        // Idling lets the location callback run before the cache is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The one-shot location is cached for the screens that follow.
        assertNotNull(MApp.getInstance().getMapLocation());
        start.findViewById(R.id.ll_top_skip).performClick();

        HomeActivity home = next(HomeActivity.class);
        assertEquals(Arrays.asList("接单", "雇人", "发布", "消息", "我"), tabs(home));
        // The guide is not shown again.
        assertEquals(true, ACache.get(start, "dlg_data").getAsBoolean("noFirstEnter"));
    }

    @Test
    public void laterRunCountsDownWithTheServersWaitTimeThenOpensHome() {
        // Marking the guide as seen sends the start page down the countdown path.
        ACache.get(RuntimeEnvironment.getApplication(), "dlg_data").put("noFirstEnter", true);
        backend().store().loadingWaitSeconds = 3;
        backend().store().loadingImageUrl = backend().baseUrl() + "/loading.png";

        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // This run counts down from the 5 s default; the server's 3 s is for the next one.
        assertEquals("5s", ((TextView) start.findViewById(R.id.tv_one)).getText().toString());
        assertEquals("跳过", ((TextView) start.findViewById(R.id.tv_two)).getText().toString());
        // The image URL and wait time come over HTTP, so the test waits until the start page has
        // written them to the default ACache.
        waitUntil("the loading page", () -> ACache.get(start).getAsString("activity_rest") != null);
        assertEquals(backend().store().loadingImageUrl, ACache.get(start).getAsString("activity_rest"));
        // The wait time is stored as the string "3"; the next start page reads it from the cache.
        assertEquals("3", ACache.get(start).getAsString("count_down_sec"));
        // Six seconds is past the 5 s countdown, so home has been started by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        next(HomeActivity.class);

        StartPageActivity again = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // A second start page in the same test reads the cached 3 and shows "3s" after the same
        // 2.1 s.
        assertEquals("3s", ((TextView) again.findViewById(R.id.tv_one)).getText().toString());
    }

    @Test
    public void leavingDuringTheWaitOpensNothing() {
        ACache.get(RuntimeEnvironment.getApplication(), "dlg_data").put("noFirstEnter", true);
        // The page is torn down right after setup, then 10 s pass, twice the 5 s default. No
        // activity may be started afterwards.
        Robolectric.buildActivity(StartPageActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeTabsFollowTheRole() {
        // Each loginAs replaces the session before the next HomeActivity is built, so each home
        // reads its own role.
        Session.loginAs("13800000001", UserRole.enterprise);
        HomeActivity enterprise = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(Arrays.asList("操作台", "我的零工", "发布", "消息", "我"), tabs(enterprise));
        assertEquals(CompanyControlFragment.class, shownTab(enterprise));

        Session.loginAs("13800000002", UserRole.agent);
        HomeActivity agent = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(Arrays.asList("扩散", "转单", "发布", "雇人", "我"), tabs(agent));
        assertEquals(OddMarketFragment.class, shownTab(agent));

        Session.loginAs("13800000003", UserRole.employee);
        HomeActivity person = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(Arrays.asList("接单", "雇人", "发布", "消息", "我"), tabs(person));
        assertEquals(OrderFragment.class, shownTab(person));
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil("the version check", () -> backend().requests("/sys/version") > 0);
        // Once the backend has counted a version request, 500 ms more gives a dialog time to show
        // before asserting there is none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull("the same version offers nothing", ShadowAlertDialog.getLatestAlertDialog());

        // With a higher version name and a remark on the server, the next home's check shows a
        // dialog whose message is that remark.
        backend().store().versionName = "2.5.0";
        backend().store().versionRemark = "修复已知问题";
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());
    }

    private static List<String> tabs(HomeActivity home) {
        // These are the tab labels under home_tabs, in order.
        return texts(home.findViewById(com.lanvovia.appdlg.R.id.home_tabs));
    }

    private static Class<?> shownTab(HomeActivity home) {
        // The fragment in home_content is the tab shown first.
        return home.getSupportFragmentManager().findFragmentById(com.lanvovia.appdlg.R.id.home_content).getClass();
    }
}
