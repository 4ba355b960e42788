/*
 * Drives a company's operation desk on the home screen and its job search. Jobs, orders and
 * applications are seeded through the HirerFlow and AgentFlow helpers. The first test checks that
 * each stage tab lists only the orders of its stage. The second test opens the search and runs the
 * actions on one row after another: opening the job's orders, editing, sharing and deleting. It
 * then builds the order-details screen from the captured intent and agrees to a pending
 * application.
 */
package com.lanvovia.appdlg.oddjob.fragment;

import static com.lanvovia.appdlg.home.AgentFlow.agentJob;
import static com.lanvovia.appdlg.home.AgentFlow.pick;
import static com.lanvovia.appdlg.home.AgentFlow.shown;
import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.apply;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.later;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.umengshare.UmengShareUtil;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.SearchEnterpriseActivity;
import com.lanvovia.appdlg.oddjob.activity.OddOrderDetailsActivity;
import com.lanvovia.appdlg.oddjob.activity.ReleaseOrEditActivity;
import com.lanvovia.data.oddjob.model.OrderStatusListBean;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import backend.Accounts;
import backend.Jobs;
import backend.Orders;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** The company's operation desk by stage, and its search of jobs and their workers. */
public class CompanyControlFragmentTest extends AppTest {

    @Test
    public void theDeskShowsTheOrdersOfEachStage() {
        Accounts.Account me = Session.loginAs("13800000131", UserRole.enterprise, true);
        Jobs.Job moving = agentJob(me, "仓库搬运");
        order(moving, account("13900000131", UserRole.employee, "王师傅"));
        // Status 21 is the status a clock-in gives an order, so this order belongs on the at-work
        // tab, while the other order stays on the to-start tab.
        order(moving, account("13900000132", UserRole.employee, "李师傅")).status = 21;

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // shown returns null until the desk has rendered the tab button, which makes it usable as
        // a wait condition.
        waitUntil("the desk", () -> shown(root, R.id.rb_02) != null);
        shown(root, R.id.rb_02).performClick();
        waitUntil("the orders to start", () -> find(root, "王师傅") != null);
        // The row's parent is the list of the current tab; the other stage's worker must not
        // appear in it.
        assertFalse(texts((View) row(root, "王师傅").getParent()).contains("李师傅"));
        shown(root, R.id.rb_03).performClick();
        waitUntil("the orders at work", () -> find(root, "李师傅") != null);
        assertFalse(texts((View) row(root, "李师傅").getParent()).contains("王师傅"));
    }

    @Test
    public void theSearchListsMyJobsWithTheirWorkersToOpenEditAndShare() {
        Accounts.Account me = Session.loginAs("13800000132", UserRole.enterprise, true);
        Jobs.Job moving = agentJob(me, "仓库搬运");
        // Room for three workers: two orders are taken and one application waits, so both sides of
        // the row's counts are exercised.
        moving.fields.put("recruit_number", "3");
        order(moving, account("13900000133", UserRole.employee, "王师傅"));
        order(moving, account("13900000134", UserRole.employee, "李师傅"));
        apply(moving, account("13900000135", UserRole.employee, "赵师傅"));
        Jobs.Job cleaning = agentJob(me, "商场保洁");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View desk = home.getWindow().getDecorView();
        waitUntil("the desk", () -> shown(desk, R.id.img_search) != null);
        shown(desk, R.id.img_search).performClick();
        SearchEnterpriseActivity search = next(SearchEnterpriseActivity.class);
        ((EditText) search.findViewById(R.id.search_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        waitUntil("my jobs", () -> find(root, "仓库搬运") != null && find(root, "商场保洁") != null);
        List<String> taken = texts(row(root, "仓库搬运"));
        // The row reports two employees waiting to start, which are the two orders; the pending
        // application is not counted.
        assertTrue(taken.toString(), taken.contains("待开工的雇员") && taken.contains("2"));

        pick(row(root, "仓库搬运"));
        // The started intent is captured rather than launched, and it is used again at the end of
        // the test to build the details screen.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OddOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        OrderStatusListBean group = (OrderStatusListBean) detail.getSerializableExtra("statusBean");
        // The serialized status group carries the two orders only.
        assertEquals(2, group.list.size());
        assertEquals(moving.id, detail.getStringExtra("jobId"));

        tap(row(root, "商场保洁"), "编辑");
        // Editing first fetches the job card, so the test waits for exactly one such request and
        // settles before looking for the edit screen.
        waitUntil("the edit form", () -> backend().requests("/api/jobTaskRest/findJobTaskCard") == 1);
        settle();
        ReleaseOrEditActivity edit = next(ReleaseOrEditActivity.class);
        assertEquals("商场保洁", ((EditText) edit.findViewById(R.id.work_text)).getText().toString());

        row(root, "商场保洁").findViewById(R.id.order_share).performClick();
        waitUntil("the share board", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the share board triggers a share that UmengShareUtil records; the newest
        // recorded share is the last element of its list.
        board.getListView().performItemClick(null, 0, 0);
        UmengShareUtil.Share shared = UmengShareUtil.getShared().get(UmengShareUtil.getShared().size() - 1);
        assertEquals("商场保洁", shared.title);
        assertTrue(shared.url, shared.url.startsWith(backend().baseUrl() + "/job/index.html?sharekey="));

        tap(row(root, "商场保洁"), "删除");
        waitUntil("the delete answer", () -> "删除成功,正在刷新.".equals(toast()));
        later();
        waitUntil("the job gone from the list", () -> find(root, "商场保洁") == null && find(root, "仓库搬运") != null);
        // Deleting keeps the job in the store and sets its status to "0", while the refreshed list
        // drops it and keeps the other job.
        assertEquals("0", cleaning.status);

        OddOrderDetailsActivity orders = Robolectric.buildActivity(OddOrderDetailsActivity.class, detail).setup().get();
        // Fragment 0 is the all-orders tab, which lists both orders and the application.
        View all = orders.getSupportFragmentManager().getFragments().get(0).getView();
        waitUntil("the job's orders", () -> find(all, "王师傅") != null && find(all, "李师傅") != null && find(all, "赵师傅") != null);
        tap(orders.findViewById(R.id.rg_orderact), "待同意");
        // The waiting-for-consent tab is fragment 1, and it holds only the application.
        View waiting = orders.getSupportFragmentManager().getFragments().get(1).getView();
        waitUntil("the application", () -> find(waiting, "赵师傅") != null);
        assertFalse(texts(waiting).contains("王师傅"));
        row(waiting, "赵师傅").findViewById(R.id.cb_select).performClick();
        tap(waiting.findViewById(R.id.odlv_button), "同意");
        tap(orders.getWindow().getDecorView(), "确定同意");
        // Agreeing turns the application into a third order for the job, and the answered row then
        // leaves the waiting list.
        waitUntil("the worker taken on", () -> store().table(Orders.class).ofJob(moving.id).size() == 3);
        waitUntil("the answered application gone", () -> find(waiting, "赵师傅") == null);
    }
}
