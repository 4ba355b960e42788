package selnozo.com.dlg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.lanvovia.appdlg.home.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import selnozo.com.dlg.main.activity.StartPageActivity;

/**
 * The README's start command: the program from its launcher screen to Home, under Robolectric and
 * against the backend replacement, printing what each screen shows.
 */
public class StartProgram extends AppTest {

    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        show(start);
        // The first run shows the guide; skipping it opens Home.
        start.findViewById(R.id.ll_top_skip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HomeActivity home = next(HomeActivity.class);
        waitUntil("the first tab's list", () -> texts(home.getWindow().getDecorView()).size() > 5);
        show(home);
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
    }
}
