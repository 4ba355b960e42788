/*
 * Checks the anonymous-call screen and the image viewer. The call screen takes the callee and
 * display name from intent extras, starts a call through the backend, and finishes when hung up,
 * after either a successful or a failed call. The viewer shows a one-based page index over the
 * given URLs and closes when a page is tapped.
 */
package com.lanvovia.appdlg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import backend.Accounts;
import backend.ProfileApi;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** The anonymous call to a counterpart; the image viewer. */
public class CallPhoneTest extends AppTest {

    @Test
    public void callsAndHangsUp() {
        Accounts.Account me = Session.loginAs("13800000021", UserRole.hirer);
        // The callee account is created straight in the backend store, so its user id is known to
        // the screen and to the assertions.
        Accounts.Account worker = backend().store().table(Accounts.class).create("13800000022", "x", "0", UserRole.employee.getRole());
        CallPhoneActivity screen = Robolectric.buildActivity(CallPhoneActivity.class, new Intent()
                .putExtra("touserid", worker.userid).putExtra("toclienttype", "0").putExtra("username", "张师傅")).setup().get();
        assertEquals("张师傅", text(screen, R.id.tv_name));
        waitUntil("the call", () -> "呼叫成功，请注意接听来电".equals(text(screen, R.id.tv_state)));
        // The call is the store's single phone-call record, keyed by sid, and holds the caller and
        // callee ids.
        ProfileApi.PhoneCalls.PhoneCall call = backend().store().table(ProfileApi.PhoneCalls.class).bySid.values().iterator().next();
        assertEquals(me.userid, call.from);
        assertEquals(worker.userid, call.to);

        screen.findViewById(R.id.tv_hang_up).performClick();
        waitUntil("the hang-up", () -> "已挂断".equals(toast()));
        // Hanging up marks the backend call as cancelled and finishes the screen.
        assertEquals("cancelled", call.status);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callToUnknownUserFails() {
        Session.loginAs("13800000023", UserRole.hirer);
        CallPhoneActivity screen = Robolectric.buildActivity(CallPhoneActivity.class, new Intent()
                .putExtra("touserid", "99999").putExtra("toclienttype", "0")).setup().get();
        waitUntil("the failure", () -> "呼叫失败".equals(text(screen, R.id.tv_state)));
        assertEquals("对方用户不存在", toast());
        screen.findViewById(R.id.tv_hang_up).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void imageViewerPagesAndCloses() {
        ImageAtivity screen = Robolectric.buildActivity(ImageAtivity.class, new Intent()
                .putStringArrayListExtra("ImagesUrlList", new ArrayList<>(Arrays.asList("http://s.example/JOB/1.jpg", "http://s.example/JOB/2.jpg")))
                .putExtra("position", 1)).setup().get();
        // Position 1 is zero-based, while the index label is one-based: "2/2".
        assertEquals("2/2", text(screen, R.id.tv_index));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_image);
        pager.setCurrentItem(0);
        assertEquals("1/2", text(screen, R.id.tv_index));
        // Pending main-thread work is run before the page is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
