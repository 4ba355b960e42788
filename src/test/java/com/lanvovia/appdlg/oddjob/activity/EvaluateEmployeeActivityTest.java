/*
 * Checks the evaluation a worker leaves on the hirer of a finished order. From the worker's order
 * detail, the 评价 button starts the evaluate screen for a result, where a score, one item and a
 * text are filled in. Submitting writes an evaluation, lowers the hirer's credit and sends the
 * hirer a notice. Handing the result back to the detail makes it reload without the button.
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
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowActivity;

import backend.Accounts;
import backend.Evaluations;
import backend.Notices;
import backend.Orders;
import selnozo.com.dlg.AppTest;

/** The worker evaluates the hirer of a finished order from its detail. */
public class EvaluateEmployeeActivityTest extends AppTest {

    @Test
    public void theWorkerRatesTheHirerOfAFinishedOrderOnce() {
        Accounts.Account hirer = account("13800000080", UserRole.hirer, "张老板");
        Accounts.Account worker = account("13900000081", UserRole.employee, "李师傅");
        Orders.Order order = finishedOrder(hirer, worker);
        signIn(worker);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmployeeOddDetailsActivity.class).putExtra("businessNumber", order.id);
        EmployeeOddDetailsActivity detail = Robolectric.buildActivity(EmployeeOddDetailsActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        waitUntil("the finished order", () -> find(root, "评价") != null);
        assertTrue(texts(root).contains("待评价"));
        tap(root, "评价");
        // Kept for its intent, which receiveResult below needs in order to match the request.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        EvaluateEmployeeActivity evaluate = next(EvaluateEmployeeActivity.class);
        assertTrue(texts(evaluate.getWindow().getDecorView()).contains("张老板"));
        LinearLayout items = (LinearLayout) evaluate.findViewById(R.id.ll_items);
        // Items load from the backend; five are expected, so index 4 is the last one.
        waitUntil("the evaluate items", () -> items.getChildCount() == 5);
        ((RatingBar) evaluate.findViewById(R.id.rb_score)).setRating(2);
        ((CheckBox) items.getChildAt(4)).setChecked(true);
        ((EditText) evaluate.findViewById(R.id.edt_content)).setText("报酬拖了一天");
        // Score 2, the fifth item and a text; the item is saved as its 1-based position, 5.
        evaluate.findViewById(R.id.tv_submit).performClick();
        waitUntil("the evaluation", () -> "评价成功".equals(toast()));

        Evaluations.Evaluation evaluation = store().table(Evaluations.class).of(order.id, worker.userid);
        assertEquals(hirer.userid, evaluation.toUser);
        assertEquals(2, evaluation.score);
        assertEquals("5", evaluation.items);
        // A score of 2 takes one point off the hirer's base credit.
        assertEquals(Evaluations.BASE_CREDIT - 1, store().table(Evaluations.class).credit(hirer.userid));
        // The hirer's first notice is the one the evaluation sent.
        assertEquals("收到新评价", store().table(Notices.class).of(hirer.userid).get(0).title);
        // The evaluate screen's result code and intent are delivered to the detail by hand, and
        // the wait below checks that the detail then drops 评价.
        shadowOf(detail).receiveResult(request.intent, shadowOf(evaluate).getResultCode(), shadowOf(evaluate).getResultIntent());
        waitUntil("the detail without 评价", () -> find(root, "评价") == null);
    }
}
