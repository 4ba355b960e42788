/*
 * Checks the home screen's job list. Listed jobs must appear nearest first, and jobs that are
 * delisted or already ended must not appear at all.
 */
package com.lanvovia.appdlg.home.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.List;

import backend.Accounts;
import backend.Jobs;
import selnozo.com.dlg.AppTest;

public class NearbyJobsTest extends AppTest {

    @Test
    public void theHomeListShowsListedJobsNearestFirst() {
        Accounts.Account hirer = account("13800000080", UserRole.hirer, "张老板");
        LocalDate today = LocalDate.now();
        Jobs.Job far = job(hirer, "上海搬运", 2, today, today.plusDays(1));
        // The two listed jobs differ only in their coordinates, and the far one is created first,
        // so seeing 王府井搬运 first shows the list is sorted by distance and not by creation order.
        far.fields.put("x_coordinate", "121.47");
        far.fields.put("y_coordinate", "31.23");
        Jobs.Job near = job(hirer, "王府井搬运", 2, today, today.plusDays(1));
        near.fields.put("x_coordinate", "116.41");
        near.fields.put("y_coordinate", "39.91");
        // Status "2" marks the job delisted.
        job(hirer, "已下架搬运", 2, today, today.plusDays(1)).status = "2";
        // This job ended yesterday.
        job(hirer, "过期搬运", 2, today.minusDays(3), today.minusDays(1));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        waitUntil("the home list", () -> texts(root).contains("王府井搬运") && texts(root).contains("上海搬运"));
        List<String> shown = texts(root);
        // texts() flattens the window in view order, so comparing the two indexes compares list
        // positions.
        assertTrue(shown.indexOf("王府井搬运") < shown.indexOf("上海搬运"));
        assertFalse(shown.contains("已下架搬运"));
        assertFalse(shown.contains("过期搬运"));
    }
}
