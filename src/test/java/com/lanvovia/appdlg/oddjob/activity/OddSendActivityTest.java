/*
 * Checks the hirer's "my jobs" list. One test unlists a job, waits for the list to reload, then
 * edits another job's recruit count and photos and checks the stored fields. The other test
 * unlists a job that already has a worker on an order and checks that the job cannot be edited or
 * deleted and that a pending application to it lapses. Both tests seed the store directly and then
 * drive the screens.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.gallery;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.later;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.photo;
import static com.lanvovia.appdlg.oddjob.HirerFlow.pickPhotos;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.Color;
import java.io.File;
import java.time.LocalDate;
import java.util.Collections;

import backend.Accounts;
import backend.JobMessages;
import backend.Jobs;
import backend.Uploads;
import selnozo.com.dlg.AppTest;

public class OddSendActivityTest extends AppTest {

    @Test
    public void unlistAndEditMyJobs() throws Exception {
        Accounts.Account hirer = account("13800000002", UserRole.hirer, "张老板");
        signIn(hirer);
        LocalDate today = LocalDate.now();
        Jobs.Job mover = job(hirer, "搬家帮手", 2, today.plusDays(1), today.plusDays(2));
        // The photo is uploaded to the store first and its public URL is written into job_imgs, so
        // the edit starts with one existing image.
        String van = Uploads.url(store().table(Uploads.class).add(hirer.userid, "JOB", new byte[0]).path);
        mover.fields.put("job_imgs", Collections.singletonList(Collections.singletonMap("url", van)));
        Jobs.Job cleaner = job(hirer, "保洁阿姨", 1, today, today.plusDays(5));
        // The cleaning job gets an update time one higher than the moving job, so the two jobs are
        // not tied on update time.
        cleaner.updateTime = mover.updateTime + 1;

        OddSendActivity screen = Robolectric.buildActivity(OddSendActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitUntil("my jobs", () -> texts(root).contains("搬家帮手") && texts(root).contains("保洁阿姨"));

        tap(row(root, "保洁阿姨"), "下架");
        tap(root, "确定");
        waitUntil("the unlist answer", () -> "已下架".equals(toast()));
        // The test reads status from the job object it created, so the unlist call has to change
        // that stored record. The expected value after unlisting is "2".
        assertEquals("2", cleaner.status);
        later();
        // After the reload, the unlisted row offers the relist button in place of the unlist
        // button.
        waitUntil("the reload", () -> texts(row(root, "保洁阿姨")).contains("上架"));

        tap(row(root, "搬家帮手"), "编辑");
        ReleaseOrEditActivity edit = next(ReleaseOrEditActivity.class);
        assertEquals("搬家帮手", ((EditText) edit.findViewById(R.id.work_text)).getText().toString());
        ((EditText) edit.findViewById(R.id.num_text)).setText("5");
        File stairs = photo(Color.GRAY);
        gallery(stairs);
        pickPhotos(edit, stairs);
        edit.findViewById(R.id.commit_btn).performClick();
        waitUntil("the modify answer", () -> "修改零工成功".equals(toast()));
        assertEquals("5", mover.field("recruit_number"));
        // The edit keeps the existing URL first and adds the new photo after it. The new photo's
        // address comes after the upload added at the start of this test.
        assertEquals("[{\"url\":\"" + van + "\"},{\"url\":\"" + Uploads.HOST + "JOB/2.jpg\"}]", mover.field("job_imgs"));
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aJobWithPeopleAtWorkIsUnlistedNotDeletedAndItsApplicationsLapse() {
        Accounts.Account hirer = account("13800000003", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000003", UserRole.employee, "李师傅");
        signIn(hirer);
        Jobs.Job busy = job(hirer, "搬家帮手", 2, LocalDate.now(), LocalDate.now().plusDays(1));
        order(busy, worker);
        // The application's receiver is the hirer. The test keeps that receiver object so it can
        // check the status on it at the end.
        JobMessages.Message application = store().table(JobMessages.class).create(JobMessages.APPLY, busy.id, "10999", "0");
        JobMessages.Receiver publisher = new JobMessages.Receiver();
        publisher.userid = hirer.userid;
        application.receivers.add(publisher);

        OddSendActivity screen = Robolectric.buildActivity(OddSendActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitUntil("my jobs", () -> texts(root).contains("招聘中"));
        // With one order on the job the row shows the taken count, and it has no edit button.
        assertTrue(texts(root).contains("已有1人接单"));
        assertFalse(texts(root).contains("编辑"));
        tap(root, "下架");
        tap(root, "确定");
        // The wait counts requests to the unlist endpoint for this job, so exactly one unlist call
        // must reach the backend.
        waitUntil("the unlisting", () -> backend().requests("/job/task/" + busy.id + "/undercarriage") == 1);
        settle();
        later();
        // texts gives a List, so contains checks whole strings. "已下架" can be present while the
        // separate "下架" button text is absent.
        waitUntil("the reload", () -> texts(root).contains("已下架") && !texts(root).contains("下架"));
        assertFalse(texts(root).contains("删除"));
        // Unlisting a busy job sets the receiver's status on the pending application to 3.
        assertEquals(3, publisher.status);
    }
}
