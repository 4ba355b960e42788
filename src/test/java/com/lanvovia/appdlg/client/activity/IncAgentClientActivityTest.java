/*
 * Robolectric tests of an agent's client screen, which they reach from Home's Mine tab, against a
 * test backend store. Each test logs in an agent and writes invitations straight into the Agents
 * table. It then opens the screen through open() and waits on the asynchronous loads with
 * waitUntil before asserting. The first test covers the counts, the ordering, the kind filter, the
 * no-phone toast and the invitation share. The second covers the direct call and the anonymous
 * call.
 */
package com.lanvovia.appdlg.client.activity;

import static com.lanvovia.appdlg.home.AgentFlow.press;
import static com.lanvovia.appdlg.home.AgentFlow.tab;
import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.later;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.umengshare.UmengShareUtil;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.user.activity.CallPhoneActivity;
import com.lanvovia.viewmodel.key.UserRole;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Accounts;
import backend.Agents;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** An agent's clients, counted and listed by kind, invited by link or QR code, and called. */
public class IncAgentClientActivityTest extends AppTest {

    @Test
    public void myClientsByKindAndTheInvitations() {
        Accounts.Account me = Session.loginAs("13900000151", UserRole.agent, true);
        invited(me, account("13800000151", UserRole.enterprise, "蜂鸟科技"));
        invited(me, account("13800000152", UserRole.enterprise, "白鹭物流"));
        Accounts.Account worker = account("13800000153", UserRole.employee, "王师傅");
        // This client has no phone, so its call icon below must give a toast instead of a call.
        worker.phone = null;
        invited(me, worker);
        // This invitation belongs to another agent, so its company must not appear on this agent's
        // list.
        invited(account("13900000152", UserRole.agent, "李代理"), account("13800000154", UserRole.enterprise, "别家公司"));

        IncAgentClientActivity screen = open();
        View root = screen.getWindow().getDecorView();
        // Two companies are invited by this agent, so the company count reads 2, and the one
        // employee makes the person count 1.
        waitUntil("the counts and the companies", () -> "2".equals(text(screen, R.id.tv_inc_number)) && find(root, "蜂鸟科技") != null);
        assertEquals("1", text(screen, R.id.tv_personal_number));
        List<String> shown = texts(root);
        // The company invited later must be listed before the one invited first.
        assertTrue(shown.indexOf("白鹭物流") < shown.indexOf("蜂鸟科技"));
        assertFalse(shown.contains("别家公司"));

        // Switching to the person kind must replace the company rows, not add to them.
        screen.findViewById(R.id.rb_client_personal).performClick();
        waitUntil("the persons", () -> find(root, "王师傅") != null);
        assertFalse(texts(root).contains("蜂鸟科技"));
        row(root, "王师傅").findViewById(R.id.iv_client_tell).performClick();
        // This is the toast for the phone cleared above.
        assertEquals("此客户没有电话", toast());

        // press climbs from the label to the nearest parent with a click listener, so the whole
        // entry is clicked.
        press(root, "邀请企业");
        waitUntil("the company QR card", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("邀请企业"));
        // root is the activity's window, not the dialog's, so this presses the screen's own WeChat
        // entry and expects the person invitation.
        press(root, "微信");
        waitUntil("the person invitation shared", () -> !UmengShareUtil.getShared().isEmpty()
                && "邀请注册打零工".equals(UmengShareUtil.getShared().get(UmengShareUtil.getShared().size() - 1).title));
        // The newest entry is read because the recorded share list is not cleared here.
        UmengShareUtil.Share shared = UmengShareUtil.getShared().get(UmengShareUtil.getShared().size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertTrue(shared.url, shared.url.startsWith(backend().baseUrl() + "/register/index.html?sharekey="));
    }

    @Test
    public void callAClientDirectlyOrAnonymously() {
        Accounts.Account me = Session.loginAs("13900000153", UserRole.agent, true);
        Accounts.Account company = account("13800000155", UserRole.enterprise, "蜂鸟科技");
        invited(me, company);
        // Grants CALL_PHONE so that the direct call runs with the permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        IncAgentClientActivity screen = open();
        View root = screen.getWindow().getDecorView();
        waitUntil("the company", () -> find(root, "蜂鸟科技") != null);
        row(root, "蜂鸟科技").findViewById(R.id.iv_client_tell).performClick();
        later();
        tap(root, "直接拨打");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below reads
        // this same call.
        waitUntil("the call", () -> {
            Intent call = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return call != null && Intent.ACTION_CALL.equals(call.getAction());
        });
        // The dialed number is the company account's phone as a tel: URI.
        assertEquals("tel:" + company.phone, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // The direct call was taken off the queue above, so the next started activity is the
        // anonymous one.
        row(root, "蜂鸟科技").findViewById(R.id.iv_client_tell).performClick();
        later();
        tap(root, "匿名拨打");
        Intent anonymous = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CallPhoneActivity.class.getName(), anonymous.getComponent().getClassName());
        // The anonymous call screen gets the client's user id under touserid.
        assertEquals(company.userid, anonymous.getStringExtra("touserid"));
    }

    /** The Mine tab's client management, as the agent reaches it. */
    private IncAgentClientActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, "我");
        // rela_customer appears only once the Mine tab's content is in the view tree, hence the
        // wait before the click.
        waitUntil("the Mine tab", () -> home.findViewById(R.id.rela_customer) != null);
        home.findViewById(R.id.rela_customer).performClick();
        return next(IncAgentClientActivity.class);
    }

    private static void invited(Accounts.Account inviter, Accounts.Account client) {
        // Writes the invitation straight into the backend store without going through the UI.
        store().table(Agents.class).invite(inviter.userid, client.userid);
    }

    private static String text(IncAgentClientActivity screen, int id) {
        // The cast fails if the id does not belong to a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
