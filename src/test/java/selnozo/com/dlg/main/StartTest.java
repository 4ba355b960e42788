package selnozo.com.dlg.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.lanvovia.appdlg.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.R;
import selnozo.com.dlg.main.activity.StartPageActivity;

public class StartTest extends AppTest {

    @Test
    public void firstRunShowsGuideThenHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        start.findViewById(R.id.ll_top_skip).performClick();
        HomeActivity home = next(HomeActivity.class);
        waitUntil("home tabs", () -> texts(home.findViewById(com.lanvovia.appdlg.R.id.home_tabs)).size() == 5);
        System.out.println(texts(home.getWindow().getDecorView()));
        assertTrue(texts(home.findViewById(com.lanvovia.appdlg.R.id.home_tabs)).contains("接单"));
    }
}
