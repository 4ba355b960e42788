package com.lanvovia.appdlg.oddjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.ServiceTest;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Accounts;
import backend.Jobs;
import selnozo.com.dlg.Session;

public class SeviceListActivityTest extends ServiceTest {

    @Test
    public void myServicesListUnlistAndDelete() {
        Accounts.Account me = Session.loginAs("13900000001", UserRole.employee, true);
        String cleaning = publish(myToken(), "上门保洁", 50, 2);
        String repair = publish(myToken(), "家电维修", 80, 1);
        publish(user("13900000002", "别人").token, "别人的服务", 10, 1);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        mineTab(home).findViewById(R.id.rela_send_fuwu).performClick();
        SeviceListActivity list = next(SeviceListActivity.class);
        ListView rows = (ListView) list.findViewById(R.id.menu_listview);
        waitUntil("my two services", () -> rows.getChildCount() == 2);
        assertTrue(texts(rows).contains("80元/单"));
        assertFalse(texts(rows).contains("别人的服务"));

        tap(row(rows, "上门保洁"), "下架");
        tap(list, "确定");
        waitUntil("unlisted", () -> "已下架".equals(toast()));
        assertEquals("2", backend().store().table(Jobs.class).byId(cleaning).status);
        later();
        waitUntil("the row unlisted", () -> texts(row(rows, "上门保洁")).contains("已下架"));

        tap(row(rows, "上门保洁"), "删除");
        tap(list, "确定");
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        later();
        waitUntil("one service left", () -> rows.getChildCount() == 1);
        assertEquals(null, backend().store().table(Jobs.class).byId(cleaning));
        assertTrue(texts(rows).contains("家电维修"));
    }
}
