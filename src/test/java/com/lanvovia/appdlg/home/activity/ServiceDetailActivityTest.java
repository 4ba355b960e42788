/*
 * Drives the booking of a provider's service end to end under Robolectric: a hirer opens a service
 * from the nearby list or by its id, fills the booking form, and the tests check each validation
 * toast, the success page, and the order, notice and provider view that the backend then holds.
 * Accounts and services are seeded straight into the in-memory backend store. The same store is
 * read back after the UI flow to check what was saved. The first test follows the happy path
 * through to the provider's order manager. The second walks the gates in order: verification,
 * dates, times, address, then a duplicate booking.
 */
package com.lanvovia.appdlg.home.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.cache.ACache;
import com.common.view.pickerview.LoopView;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.fragment.NearServiceTest;
import com.lanvovia.appdlg.oddjob.ServiceTest;
import com.lanvovia.appdlg.oddjob.activity.ServiceOrderManagerActivity;
import com.lanvovia.appdlg.oddjob.activity.ServiceZoneActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.Accounts;
import backend.Jobs;
import backend.Notices;
import backend.Orders;
import selnozo.com.dlg.Session;

/** Read a service, book it, see the success page; the provider sees the booking. */
public class ServiceDetailActivityTest extends ServiceTest {

    @Test
    public void bookAServiceFromTheNearbyListAndTheProviderSeesIt() {
        User li = user("13900000111", "李师傅");
        String cleaning = publish(li.token, "上门保洁", 50, 2);
        publish(li.token, "家电维修", 80, 1);
        String pipes = publish(user("13900000112", "赵师傅").token, "管道疏通", 30, 1);
        // Giving the plumbing service its own post_type sets it apart from the cleaning service.
        // The success page's recommendations later list the same provider's repair service but not
        // this one.
        backend().store().table(Jobs.class).byId(pipes).fields.put("post_type", "shuidian");
        Accounts.Account me = Session.loginAs("13800000111", UserRole.hirer, true);
        me.name = "王女士";
        located();

        View page = NearServiceTest.servicePage(Robolectric.buildActivity(HomeActivity.class).setup().get());
        waitUntil("the services", () -> NearServiceTest.titles(page).contains("上门保洁"));
        row(page, "上门保洁").performClick();
        ServiceDetailActivity detail = next(ServiceDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitUntil("the service", () -> texts(root).contains("上门保洁"));
        // The detail page shows the published fields together with the provider's profile.
        // containsAll ignores order and any extra texts on the page.
        assertTrue(texts(root).containsAll(Arrays.asList("保洁", "50", "元/时", "诚信档案 100", "到我这、去你那",
                "09:00 - 18:00", "北京市国贸", "手艺好")));

        detail.findViewById(R.id.tv_hire_ta).performClick();
        WillServiceActivity booking = next(WillServiceActivity.class);
        assertEquals(Arrays.asList("到我这", "去你那"), texts(booking.findViewById(R.id.rg_service_mode)));
        assertEquals("国贸", ((TextView) booking.findViewById(R.id.tv_address)).getText().toString());
        // Each commit comes before the next field is filled, so each toast proves one more check
        // in the form's own order: start date, then times, then whole hours.
        commit(booking);
        assertEquals("开始日期不能为空", toast());
        LocalDate start = LocalDate.now().plusDays(1);
        booking.findViewById(R.id.tv_start_date).performClick();
        pickDate(start);
        booking.findViewById(R.id.tv_end_date).performClick();
        pickDate(start.plusDays(1));
        commit(booking);
        assertEquals("时间不能为空", toast());
        // At four slots an hour, slots 40 and 50 are 10:00 and 12:30, a span of two and a half
        // hours that the hourly unit refuses. Slots 40 to 48 are 10:00 to 12:00 and pass.
        chooseTimes(booking, 40, 50);
        commit(booking);
        assertEquals("当前单位是小时，只能选择整数小时", toast());
        chooseTimes(booking, 40, 48);
        commit(booking);
        // Submitting goes to the backend, so the success toast is awaited rather than read at
        // once.
        waitUntil("the booking", () -> "成功".equals(toast()));

        AppointmentOddJobSuccessActivity success = next(AppointmentOddJobSuccessActivity.class);
        View done = success.getWindow().getDecorView();
        // The booked time shows both dates in dotted form, then the slot span with seconds,
        // matching the 10:00 to 12:00 chosen above.
        assertTrue(texts(done).containsAll(Arrays.asList("服务名称：上门保洁", "服务方式：到我这", "预约地点：国贸",
                "预约时间：" + dots(start) + " - " + dots(start.plusDays(1)) + "\n10:00:00 - 12:00:00")));
        waitUntil("the recommended services", () -> texts(done.findViewById(R.id.rv_list)).contains("家电维修"));
        assertFalse(texts(done.findViewById(R.id.rv_list)).contains("管道疏通"));

        // The only order on the cleaning service carries status 10, the hirer as employer, and
        // service mode "1", which belongs to the first radio, the one left selected.
        Orders.Order order = backend().store().table(Orders.class).ofJob(cleaning).get(0);
        assertEquals(Arrays.asList(10, me.userid, "1", "国贸", start.toString()),
                Arrays.asList(order.status, order.employerId, order.fields.get("service_mode"), order.fields.get("service_address"), order.fields.get("start_date")));
        // The provider receives a notice that names the hirer by the name set at the start.
        assertEquals("王女士预约了您的服务“上门保洁”", backend().store().table(Notices.class).of(li.account.userid).get(0).msg);
        // Switching the session to the provider lets the order manager load that account's view.
        // The intent extras describe the service the manager is opened for.
        Session.signIn(li.account);
        Intent intent = new Intent().putExtra("serviceId", cleaning).putExtra("title", "上门保洁").putExtra("price", "50").putExtra("unit", "元/时");
        ServiceOrderManagerActivity manager = Robolectric.buildActivity(ServiceOrderManagerActivity.class, intent).setup().get();
        // rb_02 opens the manager tab that lists bookings. page() is needed because the manager's
        // pages are fragments inside a pager.
        manager.findViewById(R.id.rb_02).performClick();
        waitUntil("the booking in the provider's list", () -> texts(page(manager)).contains("王女士"));
        assertTrue(texts(row(page(manager), "王女士")).containsAll(Arrays.asList("等待同意", "同意", "拒绝")));
    }

    @Test
    public void onlyAVerifiedUserBooksWithSaneTimesAnAddressAndOnlyOnce() {
        User li = user("13900000113", "李师傅");
        String cleaning = publish(li.token, "上门保洁", 50, 1);
        Accounts.Account me = Session.loginAs("13800000113", UserRole.hirer);
        // An earlier booking by the same hirer makes the later commit refused as a duplicate until
        // the provider refuses this one.
        String first = book(myToken(), cleaning, li.account.userid);
        Map<String, Object> home = new HashMap<>();
        home.put("tag", "家");
        home.put("work_address", "西单");
        home.put("x_coordinate", "116.374");
        home.put("y_coordinate", "39.9075");
        // This saved address is what the zone picker later lists as 西单. Its coordinates are stored
        // as strings.
        post("/user/" + me.userid + "/addr/save", myToken(), home);
        // With verify_state "1" in the app cache, the hire button stops at the in-progress toast.
        // Setting it to "2" lets the form open.
        ACache.get(RuntimeEnvironment.getApplication()).put("verify_state", "1");
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class,
                new Intent().putExtra("id", cleaning)).setup().get();
        waitUntil("the service", () -> texts(detail.getWindow().getDecorView()).contains("上门保洁"));
        detail.findViewById(R.id.tv_hire_ta).performClick();
        assertEquals("身份认证中,请稍候", toast());

        ACache.get(RuntimeEnvironment.getApplication()).put("verify_state", "2");
        detail.findViewById(R.id.tv_hire_ta).performClick();
        WillServiceActivity booking = next(WillServiceActivity.class);
        LocalDate start = LocalDate.now().plusDays(2);
        booking.findViewById(R.id.tv_start_date).performClick();
        pickDate(start);
        booking.findViewById(R.id.tv_end_date).performClick();
        // The end date is set one day before the start, so a later commit can reach the date-order
        // check.
        pickDate(start.minusDays(1));
        booking.findViewById(R.id.tv_start_time).performClick();
        ((LoopView) popup().findViewById(R.id.end_loopView)).setCurrentItem(36);
        // Idling the main looper runs pending UI work before the popup's confirm is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        popup().findViewById(R.id.tv_confirm).performClick();
        assertEquals("开始时间不能等于结束时间", toast());
        // 09:00 to 10:00 is a valid span, so the next toast comes from the end date still lying
        // before the start date.
        chooseTimes(booking, 36, 40);
        commit(booking);
        assertEquals("开始时间不能晚于结束时间", toast());
        booking.findViewById(R.id.tv_end_date).performClick();
        pickDate(start);
        // rb_02 picks the second service mode, saved as service_mode "2". That mode needs an
        // address, and the form has none here.
        booking.findViewById(R.id.rb_02).performClick();
        commit(booking);
        assertEquals("地址不能为空", toast());

        booking.findViewById(R.id.tv_address).performClick();
        // The address field starts the zone picker for a result. The test builds that activity
        // from the very intent it asked for and hands the picker's result back with receiveResult,
        // because Robolectric does not run that round trip by itself.
        Intent asked = shadowOf(booking).getNextStartedActivityForResult().intent;
        ServiceZoneActivity picker = Robolectric.buildActivity(ServiceZoneActivity.class, asked).setup().get();
        waitUntil("my addresses", () -> texts(picker.findViewById(R.id.menu_listview)).contains("西单"));
        row(picker.findViewById(R.id.menu_listview), "西单").findViewById(R.id.ll_zone).performClick();
        shadowOf(booking).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ((EditText) booking.findViewById(R.id.edt_supplement_address)).setText("3号楼");
        // The supplement text is appended to the picked zone, which gives the saved address 西单3号楼.
        commit(booking);
        waitUntil("the refusal", () -> "您已预约过该服务，请等待对方同意".equals(toast()));
        // A refused booking leaves the form open, so the hirer can try again.
        assertFalse(booking.isFinishing());

        // Once the provider refuses the first booking, the same form commits successfully without
        // being reopened.
        post("/job/service/refuseReservationService/" + first, li.token, new HashMap<>());
        commit(booking);
        waitUntil("the booking", () -> "成功".equals(toast()));
        // Index 1 is the second order on the service; the first is the refused one.
        Orders.Order order = backend().store().table(Orders.class).ofJob(cleaning).get(1);
        assertEquals(Arrays.asList("2", "西单3号楼", start.toString(), start.toString()), Arrays.asList(order.fields.get("service_mode"),
                order.fields.get("service_address"), order.fields.get("start_date"), order.fields.get("end_date")));
    }

    private static void commit(WillServiceActivity booking) {
        booking.findViewById(R.id.tv_commit_service).performClick();
    }

    /** Opens the time popup, turns the wheels to the slots (four a hour from 00:00) and confirms. */
    private static void chooseTimes(WillServiceActivity booking, int from, int to) {
        booking.findViewById(R.id.tv_start_time).performClick();
        ((LoopView) popup().findViewById(R.id.start_loopView)).setCurrentItem(from);
        ((LoopView) popup().findViewById(R.id.end_loopView)).setCurrentItem(to);
        // Idling lets both wheel changes take effect before confirm reads them and fills the time
        // fields.
        shadowOf(Looper.getMainLooper()).idle();
        popup().findViewById(R.id.tv_confirm).performClick();
    }

    private static String dots(LocalDate date) {
        // Turns the yyyy-MM-dd form from LocalDate.toString into the dotted yyyy.MM.dd form the
        // success page shows.
        return date.toString().replace("-", ".");
    }

    /** The page of the provider's tab shown now. */
    private static View page(ServiceOrderManagerActivity manager) {
        // Takes the first fragment that is marked visible to the user and has a view. With none,
        // it falls back to the pager view, so texts() then covers every page the pager holds.
        for (Fragment fragment : manager.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return manager.findViewById(R.id.odd_viewpager);
    }
}
