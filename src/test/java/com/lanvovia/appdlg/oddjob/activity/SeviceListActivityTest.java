/*
 * Checks an employee's own service list. Services are published straight to the backend, and the
 * screen is opened either from the home screen's mine tab or on its own. The test then unlists,
 * relists and deletes services through row buttons and confirm dialogs, and checks each step
 * against the toasts and the backend's Jobs table. Tabs are read through page(), which finds the
 * fragment currently shown in the pager.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.ServiceDetailActivity;
import com.lanvovia.appdlg.oddjob.ServiceTest;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Accounts;
import backend.Jobs;
import selnozo.com.dlg.Session;

public class SeviceListActivityTest extends ServiceTest {

    @Test
    public void myServicesAreListedUnlistedByTabAndDeleted() {
        Session.loginAs("13900000001", UserRole.employee, true);
        String cleaning = publish(myToken(), "上门保洁", 50, 2);
        publish(myToken(), "家电维修", 80, 1);
        // Another user's service is published so that the list can be shown to hold only the
        // signed-in employee's own services.
        publish(user("13900000002", "别人").token, "别人的服务", 10, 1);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        mineTab(home).findViewById(R.id.rela_send_fuwu).performClick();
        SeviceListActivity list = next(SeviceListActivity.class);
        // Rows arrive asynchronously, so the test waits for both titles before reading any row
        // text.
        waitUntil("my two services", () -> texts(page(list)).contains("上门保洁") && texts(page(list)).contains("家电维修"));
        assertTrue(texts(row(page(list), "家电维修")).contains("80元/单"));
        assertFalse(texts(page(list)).contains("别人的服务"));

        tap(row(page(list), "上门保洁"), "下架");
        tap(list, "确定");
        waitUntil("unlisted", () -> "已下架".equals(toast()));
        // Unlisting stores status "2" on the job; relisting in the second test stores "1".
        assertEquals("2", backend().store().table(Jobs.class).byId(cleaning).status);
        // rb_03 switches to the unlisted tab, which must hold the unlisted cleaning service but
        // not the still-listed repair service.
        list.findViewById(R.id.rb_03).performClick();
        waitUntil("the unlisted tab", () -> texts(page(list)).contains("上门保洁"));
        assertFalse(texts(page(list)).contains("家电维修"));

        tap(row(page(list), "上门保洁"), "删除");
        tap(list, "确定");
        waitUntil("deleted", () -> "删除成功".equals(toast()));
        later();
        // Once the only unlisted service is deleted, the tab shows its empty view instead of rows.
        waitUntil("the tab emptied", () -> page(list).findViewById(R.id.ll_list_empty).getVisibility() == View.VISIBLE);
        assertNull(backend().store().table(Jobs.class).byId(cleaning));
    }

    @Test
    public void aServiceWithAWaitingBookingStaysAndItsDetailShows() {
        Accounts.Account me = Session.loginAs("13900000003", UserRole.employee, true);
        String cleaning = publish(myToken(), "上门保洁", 50, 2);
        book(user("13900000004", "王女士").token, cleaning, me.userid);
        // The service is unlisted directly through the backend so that its row offers both relist
        // and delete.
        post("/job/service/" + cleaning + "/undercarriage", myToken(), new java.util.HashMap<>());

        SeviceListActivity list = Robolectric.buildActivity(SeviceListActivity.class).setup().get();
        waitUntil("my service", () -> texts(page(list)).contains("上门保洁"));
        // The booking made above appears on the row as one hire.
        assertTrue(texts(row(page(list), "上门保洁")).contains("1人雇佣"));
        tap(row(page(list), "上门保洁"), "删除");
        tap(list, "确定");
        // Deletion is refused while the booking is unfinished, so the row stays and can still be
        // relisted.
        waitUntil("refused", () -> "该服务还有未完成的订单，不能删除".equals(toast()));
        tap(row(page(list), "上门保洁"), "上架");
        tap(list, "确定");
        waitUntil("listed", () -> "已上架".equals(toast()));
        assertEquals("1", backend().store().table(Jobs.class).byId(cleaning).status);

        row(page(list), "上门保洁").findViewById(R.id.rl_detail).performClick();
        ServiceDetailActivity detail = next(ServiceDetailActivity.class);
        waitUntil("the detail", () -> texts(detail.getWindow().getDecorView()).contains("上门保洁"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("手艺好"));
    }

    /** The list of the tab shown now. */
    private static View page(SeviceListActivity list) {
        // Returns the view of the first fragment whose user-visible hint is set and whose view
        // exists; if no fragment qualifies, it falls back to the whole pager.
        for (android.support.v4.app.Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return list.findViewById(R.id.odd_viewpager);
    }
}
