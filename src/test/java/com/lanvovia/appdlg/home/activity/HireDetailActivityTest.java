/*
 * Drives HireDetailActivity, where a signed-in hirer invites one worker to one of the hirer's own
 * jobs. The HirerFlow helpers write every fixture into the backend store before the activity is
 * built, so its first load sees them. The test checks which jobs the list offers, then the two
 * refusals from the confirm button. It ends with a successful invite and the message and notice
 * that invite leaves in the store.
 */
package com.lanvovia.appdlg.home.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.invite;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Hire a given worker by inviting him to one of my jobs. */
public class HireDetailActivityTest extends AppTest {

    @Test
    public void inviteTheWorkerToOneOfMyJobs() {
        Accounts.Account hirer = account("13800000701", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000701", UserRole.employee, "李四");
        LocalDate start = LocalDate.now().plusDays(1);
        // Of the five jobs, only 搬家帮手 and 女保洁 should be offered: 装车 already holds an invite for
        // this worker, 已下架的活 has status "2", and 别人的活 belongs to another hirer.
        Jobs.Job moving = job(hirer, "搬家帮手", 2, start, start.plusDays(1));
        // This job is limited to sex "2", while the intent below passes the worker with sex "1",
        // which is why choosing it gets the women-only refusal.
        job(hirer, "女保洁", 2, start, start.plusDays(1)).fields.put("sex", "2");
        Jobs.Job invited = job(hirer, "装车", 2, start, start.plusDays(1));
        invite(invited, worker);
        job(hirer, "已下架的活", 2, start, start.plusDays(1)).status = "2";
        job(account("13800000702", UserRole.hirer, "王老板"), "别人的活", 2, start, start.plusDays(1));
        // The hirer becomes the session user, so the screen's "my jobs" are this hirer's.
        signIn(hirer);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HireDetailActivity.class)
                .putExtra("userId", worker.userid).putExtra("userName", "李四").putExtra("sex", "1").putExtra("type", "1");
        HireDetailActivity screen = Robolectric.buildActivity(HireDetailActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // The list loads asynchronously, so the test waits for both offered titles and then
        // settles before checking that the other three are absent; checking earlier could pass
        // only because nothing had loaded yet.
        waitUntil("my jobs to invite to", () -> find(root, "搬家帮手") != null && find(root, "女保洁") != null);
        settle();
        List<String> shown = texts(root);
        assertFalse(shown.contains("装车"));
        assertFalse(shown.contains("已下架的活"));
        assertFalse(shown.contains("别人的活"));

        // Confirming with no job ticked is refused before any request.
        screen.findViewById(R.id.boss_order_checked).performClick();
        assertEquals("请至少选择一项需求！", toast());
        row(root, "女保洁").findViewById(R.id.boss_order_checkbox).performClick();
        screen.findViewById(R.id.boss_order_checked).performClick();
        assertEquals("此零工仅限女性接单", toast());

        // Success is checked three ways: the 成功 toast, the screen finishing, and the stored
        // records.
        row(root, "搬家帮手").findViewById(R.id.boss_order_checkbox).performClick();
        screen.findViewById(R.id.boss_order_checked).performClick();
        waitUntil("the invitation", () -> "成功".equals(toast()));
        assertTrue(screen.isFinishing());
        // The invite is stored as a JobMessages entry of type INVITE on the moving job, addressed
        // to the worker, and the worker gets a notice titled 零工邀请.
        JobMessages.Message message = store().table(JobMessages.class).ofJob(moving.id).get(0);
        assertEquals(JobMessages.INVITE, message.type);
        assertEquals(worker.userid, message.receivers.get(0).userid);
        assertEquals("零工邀请", store().table(Notices.class).of(worker.userid).get(0).title);
    }
}
