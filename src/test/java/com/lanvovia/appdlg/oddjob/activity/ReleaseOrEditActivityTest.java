/*
 * Checks the job publish form. One test fills every field through the form's pickers and popups,
 * publishes, and follows the new job into "my jobs", the home list and the job detail with its
 * photos. The other test leaves a half-filled form, saves it as a draft, and reopens it from the
 * drafts list. The shared zone field records the default time zone so the after-method can restore
 * it when the first test has changed it.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.gallery;
import static com.lanvovia.appdlg.oddjob.HirerFlow.later;
import static com.lanvovia.appdlg.oddjob.HirerFlow.photo;
import static com.lanvovia.appdlg.oddjob.HirerFlow.pickDate;
import static com.lanvovia.appdlg.oddjob.HirerFlow.pickPhotos;
import static com.lanvovia.appdlg.oddjob.HirerFlow.popup;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.common.view.pickerview.LoopView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.user.activity.ImageAtivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.io.File;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.TimeZone;

import backend.Accounts;
import backend.Jobs;
import backend.Uploads;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class ReleaseOrEditActivityTest extends AppTest {

    /**
     * The default time zone is read when the test instance is created, before any test changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * The offset is 12 minus the current UTC hour, so the local clock reads about noon. At 03:15
     * UTC the offset is +9, giving 12:15 locally. UTC hours 0 to 23 give offsets from +12 down to
     * −11, all valid for ZoneOffset.
     */
    @Test
    public void publishedJobShowsInMyJobsAndInTheHomeListWithItsPhotos() throws Exception {
        // Around local noon, whenever the test runs: a shift from 20:00 today has not begun yet.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).getHour())));
        Accounts.Account hirer = Session.loginAs("13800000001", UserRole.hirer, true);
        ReleaseOrEditActivity screen = Robolectric.buildActivity(ReleaseOrEditActivity.class).setup().get();
        // Submitting the empty form fails on the title first, and the toast is read at once with
        // no wait.
        screen.findViewById(R.id.commit_btn).performClick();
        assertEquals("零工名称不能为空", toast());

        EditText title = (EditText) screen.findViewById(R.id.work_text);
        // The title field is given focus before it is filled, matching a user typing into it.
        shadowOf(screen).setCurrentFocus(title);
        title.setText("搬家帮手");
        screen.findViewById(R.id.type_text).performClick();
        // The type list loads after the popup opens. shownTypes returns 0 until the list has more
        // than one entry, so position 1 exists before it is clicked.
        waitUntil("the job types", () -> shownTypes() > 1);
        RecyclerView types = (RecyclerView) popup().findViewById(R.id.worktype_recycler);
        // The type at position 1 is the one the stored job later shows as post_type_name "保洁".
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) screen.findViewById(R.id.num_text)).setText("2");
        ((EditText) screen.findViewById(R.id.et_pay_text)).setText("150");
        // The start date is today and the end date is three days later. The stored end_date is
        // checked against that same plusDays(3) date.
        screen.findViewById(R.id.tv_start_date).performClick();
        pickDate(LocalDate.now());
        screen.findViewById(R.id.tv_end_date).performClick();
        pickDate(LocalDate.now().plusDays(3));
        // The chosen wheel positions produce the 20:00:00 start_time asserted below. Because the
        // local time was set to about noon, that shift has not begun yet.
        screen.findViewById(R.id.tv_add_time).performClick();
        ((LoopView) popup().findViewById(R.id.start_loopView)).setCurrentItem(80);
        ((LoopView) popup().findViewById(R.id.end_loopView)).setCurrentItem(84);
        waitUntil("the shift wheels", () -> true);
        tap(popup(), "确定");
        ((EditText) screen.findViewById(R.id.contact_text)).setText("张老板");
        File room = photo(Color.BLUE);
        File van = photo(Color.RED);
        gallery(room, photo(Color.GREEN), van);
        pickPhotos(screen, room, van);
        // Two photos were picked from a gallery of three, and the grid adapter reports a count of
        // 3.
        assertEquals(3, ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount());
        screen.findViewById(R.id.commit_btn).performClick();
        waitUntil("the publish answer", () -> "发布零工成功".equals(toast()));

        // The published job is read back from the store to check its owner, type, dates, shift and
        // photo list.
        Jobs.Job job = store().table(Jobs.class).all("job").get(0);
        assertEquals(hirer.userid, job.userid);
        assertEquals("保洁", job.field("post_type_name"));
        assertEquals(LocalDate.now().plusDays(3).toString(), job.field("end_date"));
        assertTrue(job.field("job_time"), job.field("job_time").contains("\"start_time\":\"20:00:00\""));
        // The two picked photos are stored in the order they were picked, as JOB/1.jpg and
        // JOB/2.jpg.
        assertEquals("[{\"url\":\"" + Uploads.HOST + "JOB/1.jpg\"},{\"url\":\"" + Uploads.HOST + "JOB/2.jpg\"}]", job.field("job_imgs"));
        // The upload record is stored under the signed-in hirer's user id.
        assertEquals(hirer.userid, store().table(Uploads.class).byAddress(Uploads.HOST + "JOB/2.jpg").userid);

        // Publishing opens the "my jobs" list, which has to show the new job with its daily pay
        // and hiring status.
        OddSendActivity mine = next(OddSendActivity.class);
        waitUntil("my jobs", () -> texts(mine.getWindow().getDecorView()).contains("搬家帮手"));
        assertTrue(texts(mine.getWindow().getDecorView()).contains("150元/天"));
        assertTrue(texts(mine.getWindow().getDecorView()).contains("招聘中"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil("the home list", () -> texts(home.getWindow().getDecorView()).contains("搬家帮手"));
        row(home.getWindow().getDecorView(), "搬家帮手").performClick();
        OddJobDetailActivity detail = next(OddJobDetailActivity.class);
        waitUntil("the job", () -> find(detail.getWindow().getDecorView(), "搬家帮手") != null);
        // With two images, the second picture view is visible and the third is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_pic_02).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_pic_03).getVisibility());
        detail.findViewById(R.id.iv_pic_02).performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageAtivity.class.getName(), viewer.getComponent().getClassName());
        // Clicking the second picture opens the viewer at position 1, which is zero-based, with
        // the full URL list in upload order.
        assertEquals(1, viewer.getIntExtra("position", 0));
        assertEquals(Arrays.asList(Uploads.HOST + "JOB/1.jpg", Uploads.HOST + "JOB/2.jpg"), viewer.getStringArrayListExtra("ImagesUrlList"));
    }

    @Test
    public void anUnfinishedJobIsKeptAsADraftAndReopened() {
        Session.loginAs("13800000004", UserRole.hirer, true);
        ReleaseOrEditActivity form = Robolectric.buildActivity(ReleaseOrEditActivity.class).setup().get();
        EditText title = (EditText) form.findViewById(R.id.work_text);
        shadowOf(form).setCurrentFocus(title);
        title.setText("临时搬运");
        ((EditText) form.findViewById(R.id.num_text)).setText("3");
        // Pressing back on a form that has input brings up the save prompt. The draft is saved
        // through its "保存并返回" button.
        form.onBackPressed();
        later();
        tap(form.getWindow().getDecorView(), "保存并返回");
        assertEquals("已成功保存到草稿箱", toast());
        assertTrue(form.isFinishing());

        // The drafts list is opened from "my jobs" and then the draft's edit button is tapped, so
        // the draft is reopened through the normal screens.
        OddSendActivity mine = Robolectric.buildActivity(OddSendActivity.class).setup().get();
        tap(mine.getWindow().getDecorView(), "草稿箱");
        DraftsOddJobActivity drafts = next(DraftsOddJobActivity.class);
        View draftRoot = drafts.getWindow().getDecorView();
        assertTrue(texts(draftRoot).contains("临时搬运"));
        tap(draftRoot, "编辑");
        ReleaseOrEditActivity again = next(ReleaseOrEditActivity.class);
        // The reopened form gets the recruit count back from the draft.
        assertEquals("3", ((EditText) again.findViewById(R.id.num_text)).getText().toString());
        // The draft never had a type chosen, so submitting it fails on the type check.
        again.findViewById(R.id.commit_btn).performClick();
        assertEquals("请选择零工类型", toast());
    }

    /**
     * Counts the entries in the job-type popup's list. It returns 0 while the adapter is not set,
     * and also when popup() fails with an AssertionError, so it can be used safely inside a wait.
     */
    private static int shownTypes() {
        try {
            RecyclerView types = (RecyclerView) popup().findViewById(R.id.worktype_recycler);
            return types.getAdapter() == null ? 0 : types.getAdapter().getItemCount();
        } catch (AssertionError e) {
            return 0;
        }
    }
}
