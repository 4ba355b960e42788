/*
 * Checks the hirer's side of evaluation, starting from the finished order's detail, which opens
 * the evaluate screen. A submit with no score is refused. A full submit records a score of 5 with
 * the first item and raises the worker's credit. Unlike the worker's test, no result is handed
 * back; the detail is paused and resumed, and it then shows no 评价 button.
 */
package com.lanvovia.appdlg.oddjob.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.finishedOrder;
import static com.lanvovia.appdlg.oddjob.HirerFlow.order;
import static com.lanvovia.appdlg.oddjob.HirerFlow.signIn;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Accounts;
import backend.Evaluations;
import backend.Orders;
import selnozo.com.dlg.AppTest;

public class EvaluateHirerActivityTest extends AppTest {

    @Test
    public void theHirerRatesTheWorkerOfAFinishedOrderOnce() {
        Accounts.Account hirer = account("13800000060", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000061", UserRole.employee, "李师傅");
        Orders.Order order = finishedOrder(hirer, worker);
        signIn(hirer);

        // This detail reads the order id from orderid, not from businessNumber.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HirerOddJobDetailsActivity.class).putExtra("orderid", order.id);
        ActivityController<HirerOddJobDetailsActivity> controller = Robolectric.buildActivity(HirerOddJobDetailsActivity.class, intent).setup();
        HirerOddJobDetailsActivity detail = controller.get();
        View root = detail.getWindow().getDecorView();
        waitUntil("the finished order", () -> find(root, "评价") != null);
        assertTrue(texts(root).contains("已完成"));
        tap(root, "评价");

        EvaluateHirerActivity evaluate = next(EvaluateHirerActivity.class);
        LinearLayout items = (LinearLayout) evaluate.findViewById(R.id.ll_items);
        // More than one item is enough here, since only the first is checked.
        waitUntil("the evaluate items", () -> items.getChildCount() > 1);
        evaluate.findViewById(R.id.tv_submit).performClick();
        // The empty-score refusal is asserted at once, with no wait.
        assertEquals("请选择评分", toast());
        ((RatingBar) evaluate.findViewById(R.id.rb_score)).setRating(5);
        ((CheckBox) items.getChildAt(0)).setChecked(true);
        ((EditText) evaluate.findViewById(R.id.edt_content)).setText("干活麻利");
        // Score 5, item index 0 stored as 1, and a text.
        evaluate.findViewById(R.id.tv_submit).performClick();
        waitUntil("the evaluation", () -> "评价成功".equals(toast()));

        Evaluations evaluations = store().table(Evaluations.class);
        assertEquals(5, evaluations.of(order.id, hirer.userid).score);
        assertEquals("1", evaluations.of(order.id, hirer.userid).items);
        // A score of 5 adds one point to the worker's base credit, where a score of 2 in the
        // worker's test takes one off.
        assertEquals(Evaluations.BASE_CREDIT + 1, evaluations.credit(worker.userid));
        // The controller is kept from setup so the detail can be paused and resumed, after which
        // it no longer shows 评价.
        controller.pause().resume();
        waitUntil("the detail without 评价", () -> find(root, "评价") == null);
    }
}
