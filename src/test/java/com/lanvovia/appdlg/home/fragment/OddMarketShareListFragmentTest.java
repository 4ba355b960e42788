/*
 * Robolectric tests of the agent's 转单 list and of the dialogs that transfer a job with the agent's
 * cut and the referral reward. Each test seeds jobs through agentJob or job, logs in as an agent,
 * selects the 转单 tab and drives the list, its city and insurance filters, the job detail or the
 * map card. The dialog's validation is checked through the toast each wrong input raises, and the
 * saved split is read back from the Agents table of the backend store. pickCity fakes the city
 * picker's result, and fill types into a dialog's fields.
 */
package com.lanvovia.appdlg.home.fragment;

import static com.lanvovia.appdlg.home.AgentFlow.agentJob;
import static com.lanvovia.appdlg.home.AgentFlow.press;
import static com.lanvovia.appdlg.home.AgentFlow.pullToRefresh;
import static com.lanvovia.appdlg.home.AgentFlow.shown;
import static com.lanvovia.appdlg.home.AgentFlow.tab;
import static com.lanvovia.appdlg.home.AgentFlow.tapMarker;
import static com.lanvovia.appdlg.home.AgentFlow.transfer;
import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static com.lanvovia.appdlg.oddjob.HirerFlow.later;
import static com.lanvovia.appdlg.oddjob.HirerFlow.popup;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.home.activity.SearchMarketShareActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.oddjob.view.AgentOrderShareDialog;
import com.lanvovia.appdlg.oddjob.view.AgentOrderShareJishijianDialog;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.LocalDate;

import backend.Accounts;
import backend.Agents;
import backend.Jobs;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** An agent transfers (转单) a job with its cut and the referral reward, from the list or the job's detail. */
public class OddMarketShareListFragmentTest extends AppTest {

    @Test
    public void transferAJobWithMyCutAndTheReward() {
        Accounts.Account company = account("13800000111", UserRole.enterprise, "蜂鸟科技");
        Jobs.Job moving = agentJob(company, "仓库搬运");
        // Only the moving job is both insured and in 成都市. 商场保洁 has no city, 成都保洁 has no insurance,
        // and the job made with job() instead of agentJob must not be listed.
        moving.fields.put("is_buy_insurance", "1");
        moving.fields.put("city_name", "成都市");
        agentJob(company, "商场保洁");
        agentJob(company, "成都保洁").fields.put("city_name", "成都市");
        job(company, "不许代理", 2, LocalDate.now(), LocalDate.now().plusDays(1));
        Accounts.Account me = Session.loginAs("13900000111", UserRole.agent, true);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        tab(home, "转单");
        waitUntil("the jobs to transfer", () -> find(root, "仓库搬运") != null && find(root, "商场保洁") != null);
        assertFalse(texts(root).contains("不许代理"));
        pickCity(home, "成都市");
        waitUntil("the jobs in 成都", () -> find(root, "商场保洁") == null && find(root, "成都保洁") != null);
        // The filter keeps the insured jobs only.
        shown(root, R.id.rb_04).performClick();
        popup().findViewById(R.id.rb_have_baoxian).performClick();
        popup().findViewById(R.id.tv_ok).performClick();
        waitUntil("the insured jobs", () -> find(root, "成都保洁") == null && find(root, "仓库搬运") != null);
        // The job types open with no field focused.
        tap(root, "工种");
        waitUntil("the job types", () -> backend().requests("/sys/jobcatgory") == 1);
        settle();
        tap(root, "工种");

        tap(row(root, "仓库搬运"), "转单");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgentOrderShareDialog);
        // tv_price shows the job's original reward, 200, which is the base for every limit checked
        // below.
        assertEquals("200", ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString());
        // Each row is my cut, the worker's pay and the expected toast, and each row passes the
        // rules of the rows before it. 121 breaks the 60% cap of 120, 201 is above the 200 reward,
        // 79 is below the 40% floor of 80, and 100 plus 150 is 250, which exceeds 200.
        String[][] mistakes = {{"", "", "请输入我要赚取金额"}, {"121", "", "我要赚取金额与推荐奖金额之和不能超过原报酬的60%"},
                {"30", "", "请输入雇员报酬金额"}, {"30", "201", "雇员报酬不能超过原报酬"}, {"30", "79", "雇员报酬不能低于原报酬的40%"},
                {"100", "150", "我要赚取金额与雇员报酬之和不能超过原报酬"}};
        for (String[] mistake : mistakes) {
            fill(dialog, R.id.et_own_price, mistake[0]);
            fill(dialog, R.id.et_employee_price, mistake[1]);
            dialog.findViewById(R.id.tv_confirm).performClick();
            assertEquals(mistake[2], toast());
        }
        fill(dialog, R.id.et_own_price, "30");
        fill(dialog, R.id.et_employee_price, "150");
        // The referral reward is what remains of the reward: 200 − 30 − 150 = 20.
        assertEquals("20", ((TextView) dialog.findViewById(R.id.tv_price_zone)).getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitUntil("the transfer", () -> "转单成功".equals(toast()));
        Agents.Share share = store().table(Agents.class).shareOf(moving.id);
        assertEquals(me.userid, share.agentId);
        // The amounts are compared with compareTo, so a BigDecimal of a different scale such as
        // 30.00 still matches.
        assertEquals(0, share.wageOwn.compareTo(BigDecimal.valueOf(30)));
        assertEquals(0, share.wageSubordinate.compareTo(BigDecimal.valueOf(20)));
        // Once transferred, the job leaves the 转单 list, and after a refresh of 扩散 it shows there
        // with my cut.
        waitUntil("the list without it", () -> find(root, "仓库搬运") == null);
        shown(root, R.id.ll_search).performClick();
        waitForHotWords(next(SearchMarketShareActivity.class));

        tab(home, "扩散");
        pullToRefresh(root);
        waitUntil("the market", () -> find(root, "仓库搬运") != null);
        assertTrue(texts(row(root, "仓库搬运")).contains("赚30天"));
        // Picking 杭州市 hides the job, since its city is 成都市.
        pickCity(home, "杭州市");
        waitUntil("no job in 杭州", () -> find(root, "仓库搬运") == null);
    }

    @Test
    public void aTimedAndPieceJobIsTransferredWithBothPairs() {
        Accounts.Account company = account("13800000112", UserRole.enterprise, "蜂鸟科技");
        Jobs.Job packing = agentJob(company, "包装计件");
        // Cost type "3" with a piece price of 10 makes the detail open the dialog that has both a
        // timed pair and a piece pair.
        packing.fields.put("cost_accounting_type", "3");
        packing.fields.put("price_commission", "10");
        Session.loginAs("13900000112", UserRole.agent, true);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        tab(home, "转单");
        waitUntil("the job", () -> find(root, "包装计件") != null);
        row(root, "包装计件").performClick();
        OddJobDetailActivity detail = next(OddJobDetailActivity.class);
        waitUntil("the job's detail", () -> "包装计件".equals(((TextView) detail.findViewById(R.id.tv_task_title)).getText().toString()));
        tap(detail.getWindow().getDecorView(), "转单");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgentOrderShareJishijianDialog);
        fill(dialog, R.id.et_own_price, "30");
        fill(dialog, R.id.et_own_commission, "7");
        fill(dialog, R.id.et_employee_price, "150");
        fill(dialog, R.id.et_employee_commission, "2");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // A piece cut of 7 alone is above 60% of 10, which is 6.
        assertEquals("我要赚取计件金额与推荐奖计件金额之和不能超过原计件报酬的60%", toast());
        fill(dialog, R.id.et_own_commission, "2");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // A worker piece pay of 2 is below 40% of 10, which is 4.
        assertEquals("雇员计件报酬不能低于原计件报酬的40%", toast());
        fill(dialog, R.id.et_employee_commission, "6");
        fill(dialog, R.id.et_own_price, "100");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // With the piece pair valid (2 and 6), the timed pair is checked: 100 plus 150 is above
        // the 200 reward.
        assertEquals("我要赚取计时金额与雇员计时报酬之和不能超过原计时报酬", toast());
        fill(dialog, R.id.et_own_price, "30");
        dialog.findViewById(R.id.tv_confirm).performClick();
        waitUntil("the transfer", () -> "转单成功".equals(toast()));
        assertTrue(detail.isFinishing());
        Agents.Share share = store().table(Agents.class).shareOf(packing.id);
        // Both referral rewards are remainders: 200 − 30 − 150 = 20 for the timed pair and 10 − 2
        // − 6 = 2 for the piece pair.
        assertEquals("30 20 2 2", share.wageOwn + " " + share.wageSubordinate + " " + share.commissionOwn + " " + share.commissionSubordinate);
    }

    @Test
    public void aJobTransferredMeanwhileIsNotTransferredTwice() {
        Accounts.Account company = account("13800000113", UserRole.enterprise, "蜂鸟科技");
        Jobs.Job moving = agentJob(company, "仓库搬运");
        moving.fields.put("x_coordinate", "116.41");
        moving.fields.put("y_coordinate", "39.92");
        Session.loginAs("13900000113", UserRole.agent, true);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        tab(home, "转单");
        waitUntil("the job", () -> find(root, "仓库搬运") != null);
        shown(root, R.id.iv_oddmarket_map).performClick();
        later();
        // The test waits until /job/task/list has been requested three times, the third request
        // being the one made for the map's area.
        waitUntil("the jobs near the map's centre", () -> backend().requests("/job/task/list") == 3);
        settle();
        tapMarker(home, 116.41);
        waitUntil("the job's card", () -> backend().requests("/job/task/" + moving.id + "/detail") == 1);
        settle();
        ViewPager pager = (ViewPager) shown(root, R.id.home_market_pager);
        View card = ((EmployeeCardAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        assertTrue(texts(card).contains("仓库搬运"));
        Accounts.Account colleague = account("13800000114", UserRole.agent, "李代理");
        // The colleague transfers the job after its card is already shown, so the card still
        // offers 转单.
        transfer(moving, colleague, 10, 10);
        press(card, "转单");
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill(dialog, R.id.et_own_price, "30");
        fill(dialog, R.id.et_employee_price, "150");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The backend refuses the second transfer, and the stored share remains the colleague's.
        waitUntil("the refusal", () -> "该零工已被转单".equals(toast()));
        assertEquals(colleague.userid, store().table(Agents.class).shareOf(moving.id).agentId);
    }

    /** Picks the city in the shown list's city picker. */
    private static void pickCity(HomeActivity home, String city) {
        shown(home.getWindow().getDecorView(), R.id.tv_choose_city).performClick();
        // The picker is not run. Its start intent is taken and answered with RESULT_OK and the
        // city in "selectcity", as if a city had been picked.
        Intent picker = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectcity", city));
    }

    private static void fill(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }
}
