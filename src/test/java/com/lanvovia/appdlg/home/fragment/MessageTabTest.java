/*
 * Checks the home screen's message tab: the red dot on the fourth tab, the notice list for the
 * signed-in user, and the customer service call button. Notices are added straight to the backend
 * store before the home activity is built. A push event on RxBus raises the dot, and opening the
 * notices then clears it.
 */
package com.lanvovia.appdlg.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.common.utils.RxBus;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Accounts;
import backend.Notices;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class MessageTabTest extends AppTest {

    @Test
    public void noticesTabListsMyOrderNoticesAndClearsTheRedDot() {
        Accounts.Account me = Session.loginAs("13800000011", UserRole.hirer);
        Notices notices = backend().store().table(Notices.class);
        notices.add(me.userid, "零工申请", "张三申请了您发布的零工", "2024000001");
        notices.add(me.userid, "", "李四接受了您的邀请", "2024000002");
        // A notice for another user id must not show up in this user's list.
        notices.add("99999", "零工申请", "别人的通知", "2024000003");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_tabs);
        // The control_red_dot event stands for a new push message and makes the dot on the message
        // tab visible.
        RxBus.get().post("control_red_dot", "新推送消息");
        // Index 3 in home_tabs is the message tab.
        View messageTab = tabs.getChildAt(3);
        waitUntil("the red dot", () -> dotOf(messageTab).getVisibility() == View.VISIBLE);
        messageTab.performClick();
        waitUntil("the message tab", () -> home.getSupportFragmentManager().findFragmentByTag("MessageFragment") != null);
        View page = home.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView();
        // rb_02 switches the message page to the notice list.
        page.findViewById(R.id.rb_02).performClick();

        RecyclerView rows = (RecyclerView) page.findViewById(R.id.recy_list);
        waitUntil("two notices", () -> rows.getChildCount() == 3);
        // 新的在前; 没有标题的通知显示为系统通知
        assertEquals("系统通知", texts(rows.getChildAt(0)).get(0));
        assertTrue(texts(rows.getChildAt(0)).contains("李四接受了您的邀请"));
        assertEquals("零工申请", texts(rows.getChildAt(1)).get(0));
        assertFalse(texts(rows).contains("别人的通知"));
        // Opening the notices clears the red dot again.
        assertEquals(View.GONE, dotOf(messageTab).getVisibility());
    }

    @Test
    public void noNoticesShowsTheEmptyViewAndTheServiceCallNeedsThePhonePermission() {
        Session.loginAs("13800000012", UserRole.employee);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(3).performClick();
        waitUntil("the message tab", () -> home.getSupportFragmentManager().findFragmentByTag("MessageFragment") != null);
        View page = home.getSupportFragmentManager().findFragmentByTag("MessageFragment").getView();
        page.findViewById(R.id.rb_02).performClick();
        // An account with no notices gets the empty view instead of an empty list.
        waitUntil("the empty view", () -> page.findViewById(R.id.ll_list_empty).getVisibility() == View.VISIBLE);

        page.findViewById(R.id.iv_kefu).performClick();
        // Without the CALL_PHONE permission, the service button only shows a toast. Once the
        // permission is granted, the button starts a direct ACTION_CALL to the service number.
        assertEquals("请开启打电话权限", toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.findViewById(R.id.iv_kefu).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    private static View dotOf(View tab) {
        // Each tab view holds its red dot as its first child.
        return ((ViewGroup) tab).getChildAt(0);
    }
}
