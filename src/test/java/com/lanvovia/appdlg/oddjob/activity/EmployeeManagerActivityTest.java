/*
 * Drives the hirer's worker-management screen under Robolectric against the in-process backend
 * tables. Each test seeds accounts and a job through HirerFlow, signs the hirer in, opens the
 * screen for the job id and switches tabs with the rb_01, rb_02 and rb_03 buttons. A row is found
 * by a worker's name or a status text, and an action by the button text inside that row. Each
 * server answer is awaited through its toast before the store is read. The first test follows one
 * job from answered applications through invitations to a cancelled order; the second checks that
 * the job's head count caps agreements.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.apply;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.invite;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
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

public class EmployeeManagerActivityTest extends AppTest {

    @Test
    public void agreeAnApplicationThenCancelTheOrder() {
        Accounts.Account hirer = account("13800000020", UserRole.hirer, "张老板");
        Accounts.Account li = account("13900000021", UserRole.employee, "李师傅");
        Accounts.Account wang = account("13900000022", UserRole.employee, "王师傅");
        // Two places, so agreeing to li leaves room, and refusing wang is a choice rather than the
        // cap that the second test hits.
        Jobs.Job job = job(hirer, "搬家帮手", 2, LocalDate.now().plusDays(1), LocalDate.now().plusDays(2));
        apply(job, li);
        apply(job, wang);
        // This is an invitation, not an application, so this worker appears on the rb_03 tab as
        // 已邀请1人 and not among the applications.
        invite(job, account("13900000026", UserRole.employee, "赵师傅"));
        signIn(hirer);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeManagerActivity.class)
                .putExtra("jobId", job.id).putExtra("title", "搬家帮手").putExtra("price", "200元/天");
        EmployeeManagerActivity screen = Robolectric.buildActivity(EmployeeManagerActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        screen.findViewById(R.id.rb_02).performClick();
        // Applications load asynchronously after the tab click, so rows are looked up only once
        // both names are on screen.
        waitUntil("the applications", () -> find(root, "李师傅") != null && find(root, "王师傅") != null);

        tap(row(root, "王师傅"), "拒绝");
        // Each answer asks for confirmation, so 确定 must follow the row's button before the toast
        // can appear.
        tap(root, "确定");
        waitUntil("the refusal", () -> "已拒绝".equals(toast()));
        tap(row(root, "李师傅"), "同意");
        tap(root, "确定");
        waitUntil("the agreement", () -> "已同意".equals(toast()));
        // Only the agreement creates an order: one row, for li, in status 20; the refused
        // application leaves none.
        List<Orders.Order> orders = store().table(Orders.class).ofJob(job.id);
        assertEquals(1, orders.size());
        assertEquals(li.userid, orders.get(0).employeeId);
        assertEquals(20, orders.get(0).status);
        // The row texts change only after the list reloads, which is why this wait comes after the
        // toast.
        waitUntil("the answered rows", () -> texts(row(root, "王师傅")).contains("已拒绝") && texts(row(root, "李师傅")).contains("已同意"));

        // An invitation's row opens the people invited; the job's title there opens the job.
        screen.findViewById(R.id.rb_03).performClick();
        waitUntil("the invitation", () -> find(root, "已邀请1人") != null);
        row(root, "已邀请1人").performClick();
        OrderWaitingAgreedActivity invited = next(OrderWaitingAgreedActivity.class);
        waitUntil("the people invited", () -> find(invited.getWindow().getDecorView(), "赵师傅") != null);
        row(invited.getWindow().getDecorView(), "赵师傅").findViewById(R.id.tv_task_title).performClick();
        assertEquals(job.id, next(OddJobDetailActivity.class).getIntent().getStringExtra("id"));

        screen.findViewById(R.id.rb_01).performClick();
        waitUntil("the order row", () -> find(root, "待开工") != null);
        row(root, "待开工").performClick();
        HirerOddJobDetailsActivity detail = next(HirerOddJobDetailsActivity.class);
        View detailRoot = detail.getWindow().getDecorView();
        waitUntil("the order detail", () -> texts(detailRoot).contains("李师傅"));
        tap(detailRoot, "取消订单");
        tap(detailRoot, "确定");
        waitUntil("the cancel answer", () -> "取消成功".equals(toast()));
        // orders still holds the list read before the cancel, and its order now reads 50, so the
        // store hands back the record the cancel changes in place.
        assertEquals(50, orders.get(0).status);
        waitUntil("the reloaded detail", () -> texts(detailRoot).contains("已取消"));
        // Once the order is cancelled, the detail offers 删除 among its texts.
        assertTrue(texts(detailRoot).contains("删除"));
    }

    @Test
    public void aFullJobTakesNoMoreWorkers() {
        Accounts.Account hirer = account("13800000023", UserRole.hirer, "张老板");
        Accounts.Account li = account("13900000024", UserRole.employee, "李师傅");
        Accounts.Account wang = account("13900000025", UserRole.employee, "王师傅");
        // One place only: after li is agreed, the job is full.
        Jobs.Job job = job(hirer, "搬家帮手", 1, LocalDate.now().plusDays(1), LocalDate.now().plusDays(2));
        apply(job, li);
        apply(job, wang);
        signIn(hirer);

        // Only jobId is passed here; the screen loads its lists without the title and price extras
        // that the first test sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeManagerActivity.class).putExtra("jobId", job.id);
        EmployeeManagerActivity screen = Robolectric.buildActivity(EmployeeManagerActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        screen.findViewById(R.id.rb_02).performClick();
        waitUntil("the applications", () -> find(root, "李师傅") != null && find(root, "王师傅") != null);
        tap(row(root, "李师傅"), "同意");
        tap(root, "确定");
        waitUntil("the agreement", () -> "已同意".equals(toast()));
        waitUntil("the answered row", () -> texts(row(root, "李师傅")).contains("已同意"));
        tap(row(root, "王师傅"), "同意");
        tap(root, "确定");
        // The client still sends the agreement; the refusal comes back from the server as this
        // toast, and no second order is written.
        waitUntil("the refusal of the server", () -> "该零工已满员".equals(toast()));
        assertEquals(1, store().table(Orders.class).ofJob(job.id).size());
    }
}
