/*
 * Walks a worker through taking odd jobs, with fixtures put into the backend store and the session
 * switched with Session.loginAs or signIn. The first test goes from the home list to a job's
 * detail and its shift picker. It continues to the success page and its recommendations, applies
 * again from a recommended job's map page, and ends in the hirer's EmployeeManagerActivity. The
 * second test checks the refusals: a repeat application, a full job and a women-only job. take()
 * opens a detail by job id and taps the order button.
 */
package com.lanvovia.appdlg.home.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.popup;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.activity.EmployeeManagerActivity;
import com.lanvovia.appdlg.oddjob.activity.OrderAddressMapActivity;
import com.lanvovia.appdlg.view.DlgMapView;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Accounts;
import backend.JobMessages;
import backend.Jobs;
import backend.Notices;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/**
 * Read an odd job, pick a shift and take it; the success page recommends more, and one of them is
 * taken from its place on the map, which the hirer then finds among the job's applications.
 */
public class OddJobDetailActivityTest extends AppTest {

    @Test
    public void takeTheEveningShiftThenARecommendedJobFromItsMap() {
        Accounts.Account hirer = account("13800000601", UserRole.hirer, "张老板");
        LocalDate start = LocalDate.now().plusDays(1);
        Jobs.Job moving = job(hirer, "搬家帮手", 2, start, start.plusDays(1));
        ((List<Object>) moving.fields.get("job_time")).add(shift("晚班", "18:00:00", "22:00:00"));
        Jobs.Job porterJob = job(hirer, "搬运工", 2, start, start.plusDays(1));
        // This women-only job can be taken by me because of the idNumber set below; the same
        // number is what lets an account take the women-only job in the second test.
        porterJob.fields.put("sex", "2");
        // 装车 has one place and it is already ordered by 王五, so it is full and must not be
        // recommended.
        order(job(hirer, "装车", 1, start, start.plusDays(1)), account("13900000602", UserRole.employee, "王五"));
        Jobs.Job cleaning = job(hirer, "保洁阿姨", 2, start, start.plusDays(1));
        // With a post_type of its own, the cleaning job is also left out of the recommendations.
        cleaning.fields.put("post_type", "baojie");
        Accounts.Account me = Session.loginAs("13900000601", UserRole.employee, true);
        // The hirer later finds the application by this name.
        me.name = "李四";
        me.idNumber = "110101199001011226";

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil("the home list", () -> find(home.getWindow().getDecorView(), "搬家帮手") != null);
        row(home.getWindow().getDecorView(), "搬家帮手").performClick();
        OddJobDetailActivity detail = next(OddJobDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitUntil("the job", () -> find(root, "搬家帮手") != null);
        assertTrue(texts(root).contains("晚班\n18:00:00-22:00:00"));
        assertTrue(texts(root).contains("杭州市西湖区文三路"));

        // The order button opens a popup picker; cb_obey is ticked first, and with no shift chosen
        // the picker refuses with 请选择干活时间.
        detail.findViewById(R.id.tv_order_btn).performClick();
        View picker = popup();
        picker.findViewById(R.id.cb_obey).performClick();
        tap(picker, "立即接单");
        assertEquals("请选择干活时间", toast());
        // rg_center_work chooses the evening shift, which is recorded as index "1"; rb_white_work
        // below records "0".
        picker.findViewById(R.id.rg_center_work).performClick();
        tap(picker, "立即接单");
        waitUntil("the application", () -> "接单成功".equals(toast()));

        // The application is stored as an APPLY message from me on the job, and the hirer gets a
        // notice titled 有人申请.
        JobMessages.Message message = store().table(JobMessages.class).ofJob(moving.id).get(0);
        assertEquals(JobMessages.APPLY, message.type);
        assertEquals(me.userid, message.senderId);
        assertEquals("1", message.worktimeindex);
        assertEquals("有人申请", store().table(Notices.class).of(hirer.userid).get(0).title);

        OddJobOrderSuccessActivity success = next(OddJobOrderSuccessActivity.class);
        View page = success.getWindow().getDecorView();
        assertTrue(texts(page).contains("零工名称：搬家帮手"));
        assertTrue(find(page, "零工名称：搬家帮手") != null && texts(page).toString().contains("晚班18:00:00 - 22:00:00"));
        waitUntil("the recommended jobs", () -> find(page.findViewById(R.id.rv_list), "搬运工") != null);
        List<String> recommended = texts(page.findViewById(R.id.rv_list));
        // The recommendations leave out the job just taken, the full job and the cleaning job.
        assertFalse(recommended.contains("搬家帮手"));
        assertFalse(recommended.contains("装车"));
        assertFalse(recommended.contains("保洁阿姨"));

        row(page.findViewById(R.id.rv_list), "搬运工").performClick();
        OddJobDetailActivity porter = next(OddJobDetailActivity.class);
        waitUntil("the porter job", () -> find(porter.getWindow().getDecorView(), "搬运工") != null);
        // The work address opens the map page, whose marker stands at the job's position.
        porter.findViewById(R.id.tv_work_address).performClick();
        OrderAddressMapActivity map = next(OrderAddressMapActivity.class);
        assertTrue(texts(map.getWindow().getDecorView()).contains("杭州市西湖区文三路"));
        Marker marker = ((DlgMapView) map.findViewById(R.id.map_view)).getMap().getMapScreenMarkers().get(0);
        assertEquals(30.27, marker.getPosition().latitude, 0);
        assertEquals(120.13, marker.getPosition().longitude, 0);
        // The map page's button opens the same picker; popup() is called again each time to get
        // the popup that is currently showing.
        map.findViewById(R.id.tv_active).performClick();
        popup().findViewById(R.id.cb_obey).performClick();
        tap(popup(), "立即接单");
        assertEquals("请选择干活时间", toast());
        popup().findViewById(R.id.rb_white_work).performClick();
        tap(popup(), "立即接单");
        // A success from the map page also finishes that page.
        waitUntil("the application from the map", () -> "接单成功".equals(toast()) && map.isFinishing());
        assertEquals("0", store().table(JobMessages.class).ofJob(porterJob.id).get(0).worktimeindex);

        // The hirer's inbox for the porter job is opened directly by its jobId, and the rb_02 tab
        // lists the application under 李四.
        signIn(hirer);
        Intent inbox = new Intent(RuntimeEnvironment.getApplication(), EmployeeManagerActivity.class).putExtra("jobId", porterJob.id);
        EmployeeManagerActivity manager = Robolectric.buildActivity(EmployeeManagerActivity.class, inbox).setup().get();
        manager.findViewById(R.id.rb_02).performClick();
        waitUntil("the application in the hirer's inbox", () -> find(manager.getWindow().getDecorView(), "李四") != null);
    }

    @Test
    public void aJobIsTakenOnceAndNotWhenFullOrForTheOtherSex() {
        Accounts.Account hirer = account("13800000611", UserRole.hirer, "张老板");
        LocalDate start = LocalDate.now().plusDays(1);
        Jobs.Job porter = job(hirer, "搬运工", 2, start, start.plusDays(1));
        Jobs.Job full = job(hirer, "装车", 1, start, start.plusDays(1));
        order(full, account("13900000612", UserRole.employee, "王五"));
        Jobs.Job women = job(hirer, "女保洁", 2, start, start.plusDays(1));
        women.fields.put("sex", "2");
        Session.loginAs("13900000611", UserRole.employee, true);

        // Applying twice to the same job is refused, and the refusal leaves only the first message
        // in the store.
        take(porter);
        waitUntil("the application", () -> "接单成功".equals(toast()));
        take(porter);
        waitUntil("the second application refused", () -> "您已申请或已接过该零工".equals(toast()));
        // take() returns the detail so its remaining-places label can be read after the refusal: a
        // job with 1 place and one order shows 0人.
        OddJobDetailActivity fullDetail = take(full);
        waitUntil("the full job refused", () -> "该零工已满员".equals(toast()));
        assertEquals("0人", ((TextView) fullDetail.findViewById(R.id.tv_surplus_recruit_number)).getText().toString());
        // This account has no idNumber set and is refused; after the session switches to an
        // account with one, the same job is accepted.
        take(women);
        waitUntil("the women-only job refused", () -> "此零工仅限女性接单".equals(toast()));
        // Each refusal must leave no message on its job.
        assertEquals(1, store().table(JobMessages.class).ofJob(porter.id).size());
        assertTrue(store().table(JobMessages.class).ofJob(full.id).isEmpty());
        assertTrue(store().table(JobMessages.class).ofJob(women.id).isEmpty());

        Session.loginAs("13900000613", UserRole.employee, true).idNumber = "110101199001011226";
        take(women);
        waitUntil("a verified woman takes it", () -> "接单成功".equals(toast()));
        assertEquals(1, store().table(JobMessages.class).ofJob(women.id).size());
    }

    /** Opens the job's detail as a shared link does and taps 立即接单 once it shows. */
    private OddJobDetailActivity take(Jobs.Job job) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OddJobDetailActivity.class).putExtra("id", job.id);
        OddJobDetailActivity detail = Robolectric.buildActivity(OddJobDetailActivity.class, intent).setup().get();
        // The detail loads asynchronously, so the button is tapped only after the job's task_title
        // shows.
        waitUntil("the job", () -> find(detail.getWindow().getDecorView(), job.field("task_title")) != null);
        detail.findViewById(R.id.tv_order_btn).performClick();
        return detail;
    }

    /**
     * Builds one entry of a job's job_time list under the start_time, end_time and work_shift keys
     * the detail screen reads for its shift labels.
     */
    private static Map<String, Object> shift(String name, String from, String to) {
        Map<String, Object> shift = new LinkedHashMap<>();
        shift.put("start_time", from);
        shift.put("end_time", to);
        shift.put("work_shift", name);
        return shift;
    }
}
