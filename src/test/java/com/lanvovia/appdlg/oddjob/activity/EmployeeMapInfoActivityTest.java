/*
 * Exercises the worker's map card for a job and the 抢单 (grab) button on it; open supplies the
 * extras the map passes. Tests seed a hirer and jobs, sign the worker in and wait for the card's
 * texts to load from the backend. They then tap and check the toast and the Orders table. Covered
 * are a successful grab and its repeat, the refusals for a full job and a women-only job, and the
 * publisher's card reached from the avatar.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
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
import backend.Jobs;
import backend.Orders;
import selnozo.com.dlg.AppTest;

public class EmployeeMapInfoActivityTest extends AppTest {

    @Test
    public void grabTheJobOnTheMap() {
        Accounts.Account hirer = account("13800000098", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000099", UserRole.employee, "李师傅");
        Jobs.Job job = job(hirer, "搬家", 2, LocalDate.now().plusDays(1), LocalDate.now().plusDays(3));
        signIn(worker);

        EmployeeMapInfoActivity screen = open(job);
        View root = screen.getWindow().getDecorView();
        // The price text joins the job's wage with the 天 unit passed in the intent, so 200.0元/天
        // shows that the card has loaded.
        waitUntil("the job's card", () -> texts(root).contains("200.0元/天"));
        // The date range joins the start and end dates with '-' after their own dashes become
        // dots, so yyyy-MM-dd shows as yyyy.MM.dd.
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("搬家", "工作日", "不限", "张老板", "100",
                job.field("start_date").replace('-', '.') + "-" + job.field("end_date").replace('-', '.'), "09:00-18:00")));
        tap(root, "抢单");
        waitUntil("the grab", () -> "抢单成功".equals(toast()));
        // A successful grab closes the card.
        assertTrue(screen.isFinishing());
        List<Orders.Order> orders = store().table(Orders.class).ofJob(job.id);
        assertEquals(1, orders.size());
        assertEquals(worker.userid, orders.get(0).employeeId);
        assertEquals(20, orders.get(0).status);
        // The order keeps the job's start time with seconds, 09:00:00, while the card shows 09:00.
        assertEquals("09:00:00", orders.get(0).fields.get("start_time"));

        // A fresh card for the same job: a second grab by the same worker is refused, and the
        // result is this toast, not a new order.
        tap(open(job).getWindow().getDecorView(), "抢单");
        waitUntil("the refusal", () -> "您已申请或已接过该零工".equals(toast()));
    }

    @Test
    public void aFullOrWomenOnlyJobCannotBeGrabbed() {
        Accounts.Account hirer = account("13800000100", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000101", UserRole.employee, "李师傅");
        worker.idNumber = "330106199001011234";
        // One place, taken at once by an order for another worker, so the job is already full when
        // its card opens.
        Jobs.Job full = job(hirer, "搬家", 1, LocalDate.now(), LocalDate.now());
        order(full, account("13900000102", UserRole.employee, "王师傅"));
        Jobs.Job women = job(hirer, "保洁", 1, LocalDate.now(), LocalDate.now());
        // A sex field of 2 shows 女 on the card, and the grab is then refused.
        women.fields.put("sex", "2");
        signIn(worker);

        tap(open(full).getWindow().getDecorView(), "抢单");
        waitUntil("the full job", () -> "该零工已满员".equals(toast()));
        View root = open(women).getWindow().getDecorView();
        waitUntil("the job's card", () -> texts(root).contains("女"));
        tap(root, "抢单");
        waitUntil("the women-only job", () -> "此零工仅限女性接单".equals(toast()));
        // Neither refusal writes an order for the worker.
        assertEquals(0, store().table(Orders.class).ofUser(worker.userid).size());
    }

    @Test
    public void thePublishersCardFromTheMap() {
        Accounts.Account hirer = account("13800000103", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000104", UserRole.employee, "李师傅");
        Jobs.Job job = job(hirer, "搬家", 2, LocalDate.now(), LocalDate.now().plusDays(1));
        // A second job by the same hirer, so the publisher's card counts two posted jobs, 发单记录(2).
        job(hirer, "保洁", 1, LocalDate.now(), LocalDate.now().plusDays(1));
        // The hirer takes an order on a job posted by the worker, which gives the hirer's 接单记录(1)
        // and the 送货 entry.
        order(job(worker, "送货", 1, LocalDate.now(), LocalDate.now()), hirer);
        // With verifyState 1, the hire button answers with the toast checked below, and that toast
        // is asserted with no wait.
        worker.verifyState = "1";
        signIn(worker);

        View map = open(job).getWindow().getDecorView();
        waitUntil("the job's card", () -> texts(map).contains("张老板"));
        map.findViewById(R.id.iv_head).performClick();
        DetailedInfoActivity card = next(DetailedInfoActivity.class);
        View root = card.getWindow().getDecorView();
        waitUntil("the card", () -> texts(root).contains("发单记录(2)"));
        // The list of texts is the failure message, so a miss shows what the card actually showed.
        assertTrue(texts(root).toString(), texts(root).containsAll(java.util.Arrays.asList("张老板", "张*", "100", "接单记录(1)", "搬家", "保洁", "送货")));
        tap(root, "聘用TA");
        assertEquals("身份认证中,请稍候", toast());
    }

    /**
     * Builds the intent as the map would: the id, the job's own fields and a fixed point at 120.13
     * E, 30.27 N; setup takes the activity through create, start and resume before it is returned.
     */
    private static EmployeeMapInfoActivity open(Jobs.Job job) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeMapInfoActivity.class)
                .putExtra("id", job.id)
                .putExtra("xCoordinate", 120.13)
                .putExtra("yCoordinate", 30.27)
                .putExtra("postTypeName", job.field("post_type_name"))
                .putExtra("postName", job.field("task_title"))
                .putExtra("price", job.field("price_wage"))
                .putExtra("jobMeterUnitName", "天");
        return Robolectric.buildActivity(EmployeeMapInfoActivity.class, intent).setup().get();
    }
}
