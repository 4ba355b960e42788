/*
 * Checks the nearby-workers invite screen for a job. Three workers with set coordinates are shown
 * in a fixed order. Pressing invite with none checked is rejected, and checking two workers and
 * inviting stores one invite message for the job with both as receivers. The test also checks that
 * a notice reaches an invited worker. The local worker helper creates employee accounts and sets
 * their coordinates.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import backend.Accounts;
import backend.JobMessages;
import backend.Jobs;
import backend.Notices;
import selnozo.com.dlg.AppTest;

public class InvitingEmployeesActivityTest extends AppTest {

    @Test
    public void inviteTheNearestWorkers() {
        Accounts.Account hirer = account("13800000010", UserRole.hirer, "张老板");
        // Two workers sit close together in longitude and latitude, and the third is far
        // south-east of both. The test expects the list in the order near, middle, far.
        Accounts.Account near = worker("13900000011", "近处的李", 116.42, 39.92);
        Accounts.Account middle = worker("13900000012", "城东的王", 116.50, 39.95);
        worker("13900000013", "上海的赵", 121.47, 31.23);
        Jobs.Job job = job(hirer, "搬家帮手", 3, LocalDate.now().plusDays(1), LocalDate.now().plusDays(2));
        signIn(hirer);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitingEmployeesActivity.class).putExtra("id", job.id);
        InvitingEmployeesActivity screen = Robolectric.buildActivity(InvitingEmployeesActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // The test waits for the last expected entry so that all three rows are present before
        // their positions are compared.
        waitUntil("the workers near by", () -> find(root, "上海的赵") != null);
        List<String> shown = texts(root);
        // texts returns a List, so indexOf gives each name's position on screen. indexOf returns
        // -1 for a missing name, so a row that is absent would also change these comparisons.
        assertTrue(shown.indexOf("近处的李") < shown.indexOf("城东的王"));
        assertTrue(shown.indexOf("城东的王") < shown.indexOf("上海的赵"));

        // Nothing is checked yet, so inviting here gives the "请选择雇员" toast, and the toast is read
        // at once with no wait.
        screen.findViewById(R.id.btn_invite).performClick();
        assertEquals("请选择雇员", toast());

        row(root, "近处的李").findViewById(R.id.check_choice).performClick();
        row(root, "城东的王").findViewById(R.id.check_choice).performClick();
        screen.findViewById(R.id.btn_invite).performClick();
        waitUntil("the invitation sent", () -> find(root, "您已邀请成功并通知雇员，请及时关注雇员回复信息") != null);

        // The two selected workers share a single INVITE message that has exactly two receivers,
        // and the far worker is not one of them.
        List<JobMessages.Message> messages = store().table(JobMessages.class).ofJob(job.id);
        assertEquals(1, messages.size());
        assertEquals(JobMessages.INVITE, messages.get(0).type);
        assertNotNull(messages.get(0).receiver(near.userid));
        assertNotNull(messages.get(0).receiver(middle.userid));
        assertEquals(2, messages.get(0).receivers.size());
        assertEquals("零工邀请", store().table(Notices.class).of(near.userid).get(0).title);
    }

    /**
     * Creates an employee account and sets x as its longitude and y as its latitude. The test
     * relies on these values being the ones the screen uses to order workers by distance.
     */
    private static Accounts.Account worker(String phone, String name, double x, double y) {
        Accounts.Account worker = account(phone, UserRole.employee, name);
        worker.longitude = x;
        worker.latitude = y;
        return worker;
    }
}
