/*
 * Checks JPush handling for a signed-in worker through JPushInterface. A pushed notification must
 * be spoken aloud and must light the message tab's dot. Opening it must start the screen its JSON
 * extras select. opened() pushes and opens one notification, then reports the class of the
 * activity started, or null. The second test uses it to map combinations of extras to screens. It
 * then checks that, with home stopped, the target comes with a new-task HomeActivity.
 */
package com.lanvovia.appdlg.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.cloud.SpeechSynthesizer;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.activity.OddJoinActivity;
import com.lanvovia.appdlg.oddjob.activity.OddSendActivity;
import com.lanvovia.appdlg.oddjob.activity.SeviceListActivity;
import com.lanvovia.appdlg.wallet.activity.WalletActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Accounts;
import cn.jpush.android.api.JPushInterface;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class PushTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Signed in as the login screens leave it, with the push alias they set. */
    private Accounts.Account signIn(String phone) {
        Accounts.Account me = Session.loginAs(phone, UserRole.employee);
        // Pushes are addressed by user id below, so the alias must be that id for them to reach
        // this device.
        JPushInterface.setAliasAndTags(app, me.userid, null, new JPushTagAliasCallBack());
        return me;
    }

    @Test
    public void aPushIsSpokenShowsTheRedDotAndATapOpensItsScreen() {
        Accounts.Account me = signIn("13800000031");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View dot = ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(3)).getChildAt(0);

        // The jump_target here leads to the taken-jobs screen asserted after the tap.
        int id = JPushInterface.pushNotification(app, me.userid, "您有一个新的零工邀请", "{\"jump_target\":\"WJDLG\"}");
        waitUntil("the red dot", () -> dot.getVisibility() == View.VISIBLE);
        assertEquals("您有一个新的零工邀请", SpeechSynthesizer.getLastSpokenText());

        // Clearing the queue makes the next started activity the one the tap opens.
        shadowOf(app).clearNextStartedActivities();
        JPushInterface.openNotification(app, id);
        waitUntil("the taken jobs", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(OddJoinActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theExtrasPickTheScreenInTheirOrderAndInTheBackgroundHomeGoesUnder() {
        Accounts.Account me = signIn("13800000032");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // A jobid outranks jump_target: with both present, the job's sending screen opens, not the
        // wallet.
        assertEquals(OddSendActivity.class, opened(me, "{\"jobid\":\"5001\",\"jump_target\":\"WALLET\"}"));
        assertEquals(SeviceListActivity.class, opened(me, "{\"id\":\"7\",\"pricewage\":\"100\"}"));
        // With a price, jobid selects the taken-jobs screen while id selects the service list.
        assertEquals(OddJoinActivity.class, opened(me, "{\"jobid\":\"5001\",\"pricewage\":\"100\"}"));
        assertEquals(WalletActivity.class, opened(me, "{\"jump_target\":\"WALLET\"}"));
        // An unknown target starts no activity at all.
        assertNull(opened(me, "{\"jump_target\":\"NOWHERE\"}"));

        // Pausing and stopping home puts the app in the background.
        home.pause().stop();
        assertEquals(WalletActivity.class, opened(me, "{\"jump_target\":\"WALLET\"}"));
        // The first intent is the wallet screen, already checked through peek. The second is home,
        // started after it.
        shadowOf(app).getNextStartedActivity();
        Intent under = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), under.getComponent().getClassName());
        // Masking tests only the new-task bit, whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, under.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The screen a tap on a push with these extras opens, null for none. */
    private Class<?> opened(Accounts.Account me, String extras) {
        shadowOf(app).clearNextStartedActivities();
        JPushInterface.openNotification(app, JPushInterface.pushNotification(app, me.userid, "新消息", extras));
        waitUntil("the tap handled", () -> true);
        // peek leaves the intent queued. It is null when the tap started nothing.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        try {
            return intent == null ? null : Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
