/*
 * Checks the service side of the app: publishing a worker's own service, the recommendations shown
 * after a booking, editing a listed service, and publishing one from a saved draft. The base class
 * supplies the helpers for users, publishing, raw requests, bookings, popups and picking list
 * items. Each test either drives the forms or seeds services through those helpers, then checks
 * the backend store and the lists on screen. chooseType, the one local helper, opens the type
 * popup and waits until the wanted type can be picked.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.AppointmentOddJobSuccessActivity;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.oddjob.ServiceTest;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Accounts;
import backend.Jobs;
import selnozo.com.dlg.Session;

/**
 * ServiceTest provides user, publish, post, book, myToken, located, pick, popupShows and the UI
 * helpers used below.
 */
public class ReleaseServiceActivityTest extends ServiceTest {

    @Test
    public void publishFromThePublishTabListsTheService() {
        // The signed-in employee becomes the owner of the service, which is checked against
        // service.userid later.
        Accounts.Account me = Session.loginAs("13900000011", UserRole.employee, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((android.view.ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(2).performClick();
        popup().findViewById(R.id.publish_sellself).performClick();
        ReleaseServiceActivity form = next(ReleaseServiceActivity.class);

        // Submitting with no service name fails first on the name check.
        form.findViewById(R.id.tv_relese).performClick();
        assertEquals("请输入服务名称", toast());

        ((EditText) form.findViewById(R.id.tv_odd_serice)).setText("上门保洁");
        chooseType(form, "保洁");
        pick(form.findViewById(R.id.style_recycler), "去你那");
        ((EditText) form.findViewById(R.id.et_pay_text)).setText("60");
        pick(form.findViewById(R.id.time_recycler), "周一");
        pick(form.findViewById(R.id.time_recycler), "周三");
        form.findViewById(R.id.advantage_text).performClick();
        ((EditText) popup().findViewById(R.id.advantage_text)).setText("手脚麻利");
        popup().findViewById(R.id.advange_ok).performClick();
        ((EditText) form.findViewById(R.id.desc_text)).setText("擅长家庭日常保洁、厨房油污清理，自带工具");
        form.findViewById(R.id.tv_relese).performClick();

        waitUntil("the publish answer", () -> "发布服务成功".equals(toast()));
        SeviceListActivity list = next(SeviceListActivity.class);
        List<Jobs.Job> services = backend().store().table(Jobs.class).all("service");
        assertEquals(1, services.size());
        Jobs.Job service = services.get(0);
        assertEquals(me.userid, service.userid);
        assertEquals("baojie", service.field("post_type"));
        assertEquals("60", service.field("service_charge"));
        // The stored mode and period are JSON arrays of code/value pairs, one for each picked
        // item, in the order picked.
        assertEquals("[{\"code\":2,\"value\":\"去你那\"}]", service.field("service_mode"));
        assertEquals("[{\"code\":1,\"value\":\"周一\"},{\"code\":3,\"value\":\"周三\"}]", service.field("service_period"));
        assertEquals("手脚麻利", service.field("self_strength"));
        ListView rows = (ListView) list.findViewById(R.id.menu_listview);
        // The list shows the picked days joined with "、", so "周一、周三" has to appear as a single
        // text.
        waitUntil("the service listed", () -> texts(rows).contains("上门保洁"));
        assertTrue(texts(rows).contains("周一、周三"));
    }

    @Test
    public void listedServicesOfTheTypeAreRecommendedAfterABooking() {
        // Three services are published for one worker, and the third is then unlisted with a
        // direct request. A second user's service is changed to a different post_type in the
        // store.
        User worker = user("13900000012", "李师傅");
        String cleaning = publish(worker.token, "上门保洁", 50, 2);
        publish(worker.token, "擦玻璃", 30, 1);
        String unlisted = publish(worker.token, "下架的服务", 30, 1);
        post("/job/service/" + unlisted + "/undercarriage", worker.token, new java.util.HashMap<>());
        User other = user("13900000016", "张师傅");
        String repair = publish(other.token, "家电维修", 80, 1);
        backend().store().table(Jobs.class).byId(repair).fields.put("post_type", "weixiu");

        Session.loginAs("13900000013", UserRole.hirer, true);
        // The hirer books one of the worker's services. The success screen is then opened with the
        // booked service's name, mode and post_type as extras.
        book(myToken(), cleaning, worker.account.userid);
        Intent booked = new Intent(RuntimeEnvironment.getApplication(), AppointmentOddJobSuccessActivity.class)
                .putExtra("service_name", "上门保洁").putExtra("service_mode", "去你那").putExtra("post_type", "baojie");
        AppointmentOddJobSuccessActivity success = Robolectric.buildActivity(AppointmentOddJobSuccessActivity.class, booked).setup().get();
        View list = success.findViewById(R.id.rv_list);
        // Recommendations show both listed services, but not the unlisted one or the one whose
        // post_type was changed.
        waitUntil("the recommended services", () -> texts(list).contains("上门保洁") && texts(list).contains("擦玻璃"));
        assertFalse(texts(list).contains("下架的服务"));
        assertFalse(texts(list).contains("家电维修"));
    }

    @Test
    public void editFromMyServicesKeepsTheFormAndChangesTheService() {
        Session.loginAs("13900000014", UserRole.employee, true);
        // located() runs before publishing, and the address it leads to is what the edit has to
        // keep.
        located();
        String id = publish(myToken(), "上门保洁", 50, 2);
        SeviceListActivity list = Robolectric.buildActivity(SeviceListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.menu_listview);
        waitUntil("my service", () -> rows.getChildCount() == 1);
        tap(rows, "编辑");
        ReleaseServiceActivity form = next(ReleaseServiceActivity.class);
        assertEquals("上门保洁", ((EditText) form.findViewById(R.id.tv_odd_serice)).getText().toString());
        assertEquals("50", ((EditText) form.findViewById(R.id.et_pay_text)).getText().toString());
        // The zone row is shown when the form reopens an existing service.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_zone).getVisibility());

        ((EditText) form.findViewById(R.id.tv_odd_serice)).setText("深度保洁");
        ((EditText) form.findViewById(R.id.et_pay_text)).setText("0");
        // A charge of 0 is rejected with the "请输入报酬" toast, the same message as an empty charge.
        form.findViewById(R.id.tv_relese).performClick();
        assertEquals("请输入报酬", toast());
        ((EditText) form.findViewById(R.id.et_pay_text)).setText("70");
        form.findViewById(R.id.tv_relese).performClick();
        waitUntil("the edit answer", () -> "编辑服务成功".equals(toast()));
        Jobs.Job service = backend().store().table(Jobs.class).byId(id);
        assertEquals("深度保洁", service.field("service_title"));
        assertEquals("70", service.field("service_charge"));
        // The test never enters an address on the form, so "国贸" has to carry over from the stored
        // service through the edit.
        assertEquals("国贸", service.field("work_address"));
        // The edit updates the existing service and adds no new one, so there is still exactly
        // one.
        assertEquals(1, backend().store().table(Jobs.class).all("service").size());
    }

    @Test
    public void aDraftSavedOnLeavingIsPublishedFromTheDrafts() {
        Session.loginAs("13900000015", UserRole.employee, true);
        ReleaseServiceActivity form = Robolectric.buildActivity(ReleaseServiceActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.tv_odd_serice)).setText("搬家帮手");
        // The service name field has focus before back is pressed, and the save prompt follows the
        // back press.
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.tv_odd_serice));
        form.onBackPressed();
        later();
        // "保存并返回" saves the draft and closes the form, and the toast is read at once.
        tap(form, "保存并返回");
        assertEquals("已成功保存到草稿箱", toast());
        assertTrue(form.isFinishing());

        SeviceListActivity list = Robolectric.buildActivity(SeviceListActivity.class).setup().get();
        tap(list, "草稿箱");
        DraftsOddServiceActivity drafts = next(DraftsOddServiceActivity.class);
        assertTrue(texts(drafts.findViewById(R.id.listview)).contains("搬家帮手"));
        tap(drafts.findViewById(R.id.listview), "编辑");
        ReleaseServiceActivity draft = next(ReleaseServiceActivity.class);
        assertEquals("搬家帮手", ((EditText) draft.findViewById(R.id.tv_odd_serice)).getText().toString());
        chooseType(draft, "安装维修");
        pick(draft.findViewById(R.id.style_recycler), "在线服务");
        ((EditText) draft.findViewById(R.id.et_pay_text)).setText("40");
        pick(draft.findViewById(R.id.time_recycler), "周六");
        ((EditText) draft.findViewById(R.id.desc_text)).setText("太短");
        // "太短" is 2 characters, below the 20-character minimum for the description, so the publish
        // is rejected.
        draft.findViewById(R.id.tv_relese).performClick();
        assertEquals("服务描述不得少于20个字", toast());
        ((EditText) draft.findViewById(R.id.desc_text)).setText("小件搬运、家具拆装，周末可约，线上咨询免费");
        draft.findViewById(R.id.tv_relese).performClick();
        waitUntil("the publish answer", () -> "发布服务成功".equals(toast()));
        // The type chosen while editing the draft is the one stored with the published service.
        assertEquals("安装维修", backend().store().table(Jobs.class).all("service").get(0).field("post_type_name"));

        DraftsOddServiceActivity left = Robolectric.buildActivity(DraftsOddServiceActivity.class).setup().get();
        // Once the draft has been published, the drafts screen shows its empty view.
        assertEquals(View.VISIBLE, left.findViewById(R.id.ll_list_empty).getVisibility());
    }

    /**
     * Focuses the name field, opens the type popup, waits until popupShows reports the wanted
     * type, then picks it from the popup.
     */
    private static void chooseType(ReleaseServiceActivity form, String type) {
        shadowOf(form).setCurrentFocus(form.findViewById(R.id.tv_odd_serice));
        form.findViewById(R.id.type_text).performClick();
        waitUntil("the service types", () -> popupShows(type));
        pick(popup(), type);
    }
}
