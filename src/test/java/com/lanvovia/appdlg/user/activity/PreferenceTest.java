/*
 * Drives the two job-type preference screens against the test backend for a logged-in employee.
 * The settings test seeds two preference ids and moves types between the followed grid and the
 * other grid by tapping rows. It checks that an empty selection cannot be saved, then saves and
 * checks the backend table, the ACache keys and a freshly opened screen. The first-time test
 * checks the picker's header texts, its twelve types and the toast shown on back. Both tests read
 * grids through grid and tap rows through tap, and each of these first runs the main looper so the
 * RecyclerViews hold laid-out rows.
 */
package com.lanvovia.appdlg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import backend.Accounts;
import backend.ProfileApi;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** My job-type preferences; the first-time picker. */
public class PreferenceTest extends AppTest {

    @Test
    public void movesTypesAndSaves() {
        Accounts.Account me = Session.loginAs("13800000011", UserRole.employee);
        // The stored order "3", "1" is the order the followed grid shows, so id 3 reads "搬运" and
        // id 1 reads "服务员".
        backend().store().table(ProfileApi.Preferences.class).byUser.put(me.userid, Arrays.asList("3", "1"));
        PreferenceSettingActivity screen = Robolectric.buildActivity(PreferenceSettingActivity.class).setup().get();
        waitUntil("the preferences", () -> grid(screen, R.id.guanzhu_recycler).size() == 2);
        assertEquals(Arrays.asList("搬运", "服务员"), grid(screen, R.id.guanzhu_recycler));
        // Ten other types beside the two followed ones make up the twelve that the first-time
        // picker lists.
        assertEquals(10, grid(screen, R.id.qita_recycler).size());

        // Each tap moves the row at position 0 out of the followed grid. The second row shifts
        // into position 0 after the first tap, so two taps at 0 empty the grid.
        tap(screen, R.id.guanzhu_recycler, 0);
        tap(screen, R.id.guanzhu_recycler, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_nullinfo).getVisibility());
        screen.findViewById(R.id.bt_baocun).performClick();
        assertEquals("请至少选择一项", toast());

        List<String> others = grid(screen, R.id.qita_recycler);
        tap(screen, R.id.qita_recycler, others.indexOf("家教"));
        // The index is looked up again because the first tap removed "家教" from the other grid and
        // shifted the rows after it.
        tap(screen, R.id.qita_recycler, grid(screen, R.id.qita_recycler).indexOf("保洁"));
        assertEquals(Arrays.asList("家教", "保洁"), grid(screen, R.id.guanzhu_recycler));
        screen.findViewById(R.id.bt_baocun).performClick();
        waitUntil("the save", () -> "修改成功".equals(toast()));
        // The ids are stored in tap order: "7" for "家教", then "2" for "保洁".
        assertEquals(Arrays.asList("7", "2"), backend().store().table(ProfileApi.Preferences.class).byUser.get(me.userid));
        assertEquals("jiajiao,baojie", ACache.get(screen).getAsString("my_odd_job_preference"));
        assertEquals("true", ACache.get(screen).getAsString("preference_user_setting"));
        assertTrue(screen.isFinishing());

        // A new screen loads from the backend, so the saved pair has to show in it too.
        PreferenceSettingActivity again = Robolectric.buildActivity(PreferenceSettingActivity.class).setup().get();
        waitUntil("the saved preferences", () -> Arrays.asList("家教", "保洁").equals(grid(again, R.id.guanzhu_recycler)));
    }

    @Test
    public void firstTimePickerShowsTypesAndHoldsBack() {
        Session.loginAs("13800000012", UserRole.employee);
        UserPreferenceActivity screen = Robolectric.buildActivity(UserPreferenceActivity.class).setup().get();
        assertEquals(Arrays.asList("选择您想接的", "零工类型", "精准推荐让你更快接到合适的零工"), texts(screen.getWindow().getDecorView()).subList(0, 3));
        // The types arrive only after setup, hence the wait for all twelve.
        waitUntil("the job types", () -> grid(screen, R.id.pergerence_recycler).size() == 12);
        assertEquals("服务员", grid(screen, R.id.pergerence_recycler).get(0));
        screen.onBackPressed();
        assertEquals("请设置您的偏好", toast());
    }

    private static List<String> grid(android.app.Activity screen, int id) {
        // Running pending main-looper work first lets adapter updates lay out before the texts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(screen.findViewById(id));
    }

    private static void tap(android.app.Activity screen, int id, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out yet, so the
        // looper runs first.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) screen.findViewById(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
