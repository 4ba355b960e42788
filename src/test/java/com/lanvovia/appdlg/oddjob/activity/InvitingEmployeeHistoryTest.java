/*
 * Checks the "former workers" page of the invite screen. Only workers who had an order on one of
 * the hirer's earlier jobs are listed, and anyone already invited to the current job is left out.
 * The test sets up two past workers and one never-hired worker, and pre-invites one of the past
 * workers. It then switches to the history page, invites the remaining worker, and reads the job's
 * invite messages back from the store.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.fragment.InvitingEmployeeHistoryFragment;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import backend.Accounts;
import backend.JobMessages;
import backend.Jobs;
import selnozo.com.dlg.AppTest;

/** Invite a worker I hired before; those already invited to the job are left out. */
public class InvitingEmployeeHistoryTest extends AppTest {

    @Test
    public void inviteAFormerWorkerNotYetInvited() {
        Accounts.Account hirer = account("13800000801", UserRole.hirer, "张老板");
        Accounts.Account first = account("13900000801", UserRole.employee, "老雇员甲");
        Accounts.Account second = account("13900000802", UserRole.employee, "老雇员乙");
        account("13900000803", UserRole.employee, "新雇员丙");
        LocalDate today = LocalDate.now();
        // Both former workers get orders on the earlier job. The third account never gets one, so
        // only the first two count as former workers.
        Jobs.Job earlier = job(hirer, "上周搬家", 3, today, today.plusDays(1));
        order(earlier, first);
        order(earlier, second);
        Jobs.Job now = job(hirer, "搬家帮手", 3, today.plusDays(1), today.plusDays(2));
        // A stored invite for the new job, with the second worker as its only receiver, is what
        // should hide that worker from the history page.
        JobMessages.Message invited = store().table(JobMessages.class).create(JobMessages.INVITE, now.id, hirer.userid, "0");
        JobMessages.Receiver receiver = new JobMessages.Receiver();
        receiver.userid = second.userid;
        receiver.clienttype = "0";
        invited.receivers.add(receiver);
        signIn(hirer);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InvitingEmployeesActivity.class).putExtra("id", now.id);
        InvitingEmployeesActivity screen = Robolectric.buildActivity(InvitingEmployeesActivity.class, intent).setup().get();
        // rb_02 switches the screen to its history tab. historyPage then finds that tab's view
        // among the fragments.
        screen.findViewById(R.id.rb_02).performClick();
        View history = historyPage(screen);
        waitUntil("my former workers", () -> find(history, "老雇员甲") != null);
        // assertNull only means something after the wait above, because by then the list has
        // loaded with the first worker in it.
        assertNull(find(history, "老雇员乙"));
        assertNull(find(history, "新雇员丙"));

        row(history, "老雇员甲").findViewById(R.id.check_choice).performClick();
        history.findViewById(R.id.btn_invite).performClick();
        // The count goes from 1 (the pre-made invite) to 2 once the new invitation is stored.
        waitUntil("the invitation sent", () -> store().table(JobMessages.class).ofJob(now.id).size() == 2);
        List<JobMessages.Message> messages = store().table(JobMessages.class).ofJob(now.id);
        // Index 1 is expected to be the invitation just sent, so the test counts on ofJob listing
        // messages in the order they were created. Its single receiver shows that only the checked
        // worker was invited.
        assertEquals(first.userid, messages.get(1).receivers.get(0).userid);
        assertEquals(1, messages.get(1).receivers.size());
    }

    /**
     * Returns the view of the first InvitingEmployeeHistoryFragment the activity's fragment
     * manager holds, and fails the test with an AssertionError if there is none.
     */
    private static View historyPage(InvitingEmployeesActivity screen) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof InvitingEmployeeHistoryFragment) {
                return page.getView();
            }
        }
        throw new AssertionError("no history page");
    }
}
