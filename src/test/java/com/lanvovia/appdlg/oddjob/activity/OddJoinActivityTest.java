/*
 * Checks a worker's invitations tab. The worker has two invitations from the same hirer, refuses
 * one, accepts the other, and each choice is confirmed in a dialog. Afterwards the store should
 * hold an order only for the accepted job, and the hirer should have a notice for each answer.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.invite;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import backend.Accounts;
import backend.Jobs;
import backend.Notices;
import backend.Orders;
import selnozo.com.dlg.AppTest;

public class OddJoinActivityTest extends AppTest {

    @Test
    public void theWorkerTakesOneInvitationAndTurnsDownAnother() {
        Accounts.Account hirer = account("13800000030", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000031", UserRole.employee, "李师傅");
        Jobs.Job mover = job(hirer, "搬家帮手", 1, LocalDate.now().plusDays(1), LocalDate.now().plusDays(2));
        Jobs.Job cleaner = job(hirer, "保洁阿姨", 1, LocalDate.now().plusDays(1), LocalDate.now().plusDays(2));
        // Each invite call gives the worker one pending invitation, so the tab should list two
        // rows.
        invite(mover, worker);
        invite(cleaner, worker);
        signIn(worker);

        OddJoinActivity screen = Robolectric.buildActivity(OddJoinActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // rb_03 switches the screen to the invitations tab before the wait for both job titles.
        screen.findViewById(R.id.rb_03).performClick();
        waitUntil("the invitations", () -> find(root, "搬家帮手") != null && find(root, "保洁阿姨") != null);

        // tap(row(...)) clicks the button inside that job's row only, so the refusal goes to the
        // cleaning job and not the moving one.
        tap(row(root, "保洁阿姨"), "拒绝");
        tap(root, "确定");
        waitUntil("the refusal", () -> "已拒绝".equals(toast()));
        tap(row(root, "搬家帮手"), "同意");
        tap(root, "确定");
        waitUntil("the agreement", () -> "已同意".equals(toast()));

        // Accepting creates the worker's order for the accepted job, tied to the inviting hirer.
        // The refused job gets no order.
        Orders.Order order = store().table(Orders.class).ofUser(worker.userid).get(0);
        assertEquals(mover.id, order.jobId);
        assertEquals(hirer.userid, order.employerId);
        assertEquals(0, store().table(Orders.class).ofJob(cleaner.id).size());
        // The refusal was answered first but is expected at index 1, so the test expects the
        // hirer's notices newest first.
        assertEquals("邀请被拒绝", store().table(Notices.class).of(hirer.userid).get(1).title);
        assertEquals("邀请已接受", store().table(Notices.class).of(hirer.userid).get(0).title);
    }

}
