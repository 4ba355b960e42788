/*
 * Robolectric UI tests of the wallet's insurance records, run against the in-memory backend that
 * `backend().store()` exposes. The helpers create accounts, jobs and orders straight in that
 * store, and only the `Session.loginAs` account is signed in. That login's role decides which
 * record screen the wallet button opens: `InsuranceRecordActivity` for a company,
 * `EmployeeInsranceActivity` for a worker. Screens load asynchronously, so every check on loaded
 * data waits first through `waitUntil`, and new screens are taken with `next`.
 */
package com.lanvovia.appdlg.wallet;

import static com.lanvovia.appdlg.wallet.Screens.rowText;
import static com.lanvovia.appdlg.wallet.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.wallet.activity.EmployeeInsranceActivity;
import com.lanvovia.appdlg.wallet.activity.InsuranceRecordActivity;
import com.lanvovia.appdlg.web.DefaultWebActivity;
import com.lanvovia.data.common.url.CommonUrl;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import backend.Accounts;
import backend.Jobs;
import backend.Orders;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

public class InsuranceTest extends AppTest {

    /**
     * Creates a signed-out account in the store; `create` takes no name, so it is set on the
     * returned object afterwards.
     */
    private Accounts.Account user(String phone, UserRole role, String name) {
        Accounts.Account account = backend().store().table(Accounts.class).create(phone, "", "0", role.getRole());
        account.name = name;
        return account;
    }

    /** An order of the job between the worker and the one who hired; insurance "" means none bought. */
    private Orders.Order order(Jobs.Job job, Accounts.Account worker, Accounts.Account boss, String insurance) {
        // Every order gets price 40 and the unpaid status; only the job, worker and boss vary
        // between calls.
        Orders.Order order = backend().store().table(Orders.class).create(job.id, worker.userid, boss.userid, 40, "待付款");
        // The flag and amount are derived from one argument: "2" stores flag 1 and
        // `insuranceAmount` "2", while "" stores flag 0 and no amount key at all.
        order.fields.put("isFarmersInsurance", insurance.isEmpty() ? 0 : 1);
        if (!insurance.isEmpty()) {
            order.fields.put("insuranceAmount", insurance);
        }
        return order;
    }

    private Jobs.Job job(Accounts.Account boss, String title) {
        return backend().store().table(Jobs.class).create(boss.userid, "job",
                Collections.singletonMap("task_title", title));
    }

    /**
     * A company's 保险记录 lists the policies of its orders that bought insurance; 查看详情
     * shows one, "?" opens the insurance explanation.
     */
    @Test
    public void companyListsPoliciesItBought() {
        // Only this account is signed in, so the records the screen shows are the company's.
        Accounts.Account company = Session.loginAs("13500000001", UserRole.enterprise, true);
        company.name = "蓝蜗科技";
        Accounts.Account worker = user("13500000002", UserRole.employee, "李师傅");
        Accounts.Account other = user("13500000003", UserRole.hirer, "王老板");
        Jobs.Job moving = job(company, "搬家");
        Orders.Order first = order(moving, worker, company, "2");
        // Same job but no insurance bought, so this order must not appear in the list.
        order(moving, worker, company, "");
        Orders.Order second = order(job(company, "保洁"), worker, company, "3.5");
        // Insured, but bought by another boss, so it is also left out; that leaves exactly two
        // rows.
        order(job(other, "送货"), worker, other, "2");

        Screens.wallet().activity.findViewById(R.id.tv_baoxian_record).performClick();
        InsuranceRecordActivity records = next(InsuranceRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.lv_baoxian_list);
        // Waits for the asynchronous load; the count of 2 proves both exclusions above.
        waitUntil("policies", () -> rows(list, R.id.tv_baoNum).size() == 2);
        // Rows come newest first, so `second`, created after `first`, is row 0; the policy number
        // is "BX" followed by the order id.
        assertEquals("保单号：BX" + second.id, rowText(list, 0, R.id.tv_baoNum));
        assertEquals("保单号：BX" + first.id, rowText(list, 1, R.id.tv_baoNum));
        assertEquals("意外保险", rowText(list, 0, R.id.tv_baoxian_name));

        rows(list, R.id.tv_baoNum).get(0).findViewById(R.id.tv_detail).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("BX" + second.id, dialogText(detail, R.id.tv_baodan_num));
        assertEquals("保洁", dialogText(detail, R.id.tv_order));
        // The stored amount "3.5" is shown with two decimals and a per-day unit.
        assertEquals("3.50元/天", dialogText(detail, R.id.tv_price));
        assertEquals("蓝蜗科技", dialogText(detail, R.id.tv_toubao_name));
        assertEquals("13500000001", dialogText(detail, R.id.tv_toubao_phone));
        // Only the policy password's length of six is fixed, not its value.
        assertEquals(6, dialogText(detail, R.id.tv_baodan_pwd).length());

        records.findViewById(R.id.img_question).performClick();
        // Consumes the intent started by the "?" tap; the help page is a web screen given the URL
        // as the `H5_URL` extra.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DefaultWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(CommonUrl.H5_BAOXIANSHUOMING_URL, web.getStringExtra("H5_URL"));
    }

    /** A worker's 被投保 tab lists the policies covering them from several bosses; 投保 is empty. */
    @Test
    public void workerSeesPoliciesCoveringThem() {
        // Signed in as an employee, so the same wallet button opens the worker's record screen
        // instead.
        Accounts.Account worker = Session.loginAs("13500000011", UserRole.employee, true);
        Accounts.Account boss = user("13500000012", UserRole.hirer, "王老板");
        Accounts.Account company = user("13500000013", UserRole.enterprise, "蓝蜗科技");
        Accounts.Account someone = user("13500000014", UserRole.employee, "赵师傅");
        order(job(boss, "搬家"), worker, boss, "2");
        order(job(company, "保洁"), worker, company, "2");
        // Covers another worker, so only the two orders covering `worker` are listed.
        order(job(company, "保洁"), someone, company, "2");

        Screens.wallet().activity.findViewById(R.id.tv_baoxian_record).performClick();
        EmployeeInsranceActivity records = next(EmployeeInsranceActivity.class);
        // A one-element array lets the lambda store the list it finds; the view may not exist
        // until the tab is inflated, so it is looked up on each try and null-checked.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("insured", () -> {
            list[0] = records.findViewById(R.id.lv_baoxian_list);
            return list[0] != null && rows(list[0], R.id.tv_baoNum).size() == 2;
        });
        // Newest first, so row 1 is the older order, the one the hirer bought.
        rows(list[0], R.id.tv_baoNum).get(1).findViewById(R.id.tv_detail).performClick();
        assertEquals("王老板", dialogText(ShadowDialog.getLatestDialog(), R.id.tv_toubao_name));

        // Switching to the 投保 tab sends one request for the policies the worker holds; `settle`
        // lets its empty answer render before the empty view is checked.
        records.findViewById(R.id.rb_expend).performClick();
        String holderList = "/insurance/policyHolderInsuranceList/" + worker.userid;
        waitUntil("insure tab", () -> backend().requests(holderList) == 1);
        settle();
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_list_empty).getVisibility());
    }

    /**
     * Reads a `TextView`'s text in the dialog; an id that is missing or is not a `TextView` fails
     * the test with an exception.
     */
    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
