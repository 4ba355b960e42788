/*
 * Checks a company's My odd jobs tab: its jobs listed by state with the agent's mark, sharing a
 * job through a link the backend makes, deleting an unlisted job, and searching its own jobs by
 * name. Jobs are made through the agent helpers and changed directly in the store. The UI's effect
 * is checked by counting backend requests and by reading job status back.
 */
package com.lanvovia.appdlg.home.fragment;

import static com.lanvovia.appdlg.home.AgentFlow.agentJob;
import static com.lanvovia.appdlg.home.AgentFlow.press;
import static com.lanvovia.appdlg.home.AgentFlow.shown;
import static com.lanvovia.appdlg.home.AgentFlow.tab;
import static com.lanvovia.appdlg.home.AgentFlow.transfer;
import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.later;
import static com.lanvovia.appdlg.oddjob.HirerFlow.popup;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.example.umengshare.UmengShareUtil;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.SearchEnterpiise2Activity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import backend.Accounts;
import backend.Jobs;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** A company's odd jobs by state, their search, share and delete. */
public class MyOddFragmentTest extends AppTest {

    @Test
    public void myJobsByStateWithTheAgentsMarkShareAndDelete() {
        Accounts.Account me = Session.loginAs("13800000121", UserRole.enterprise, true);
        Jobs.Job moving = agentJob(me, "仓库搬运");
        // Only the transferred job gets the agent mark, iv_odd_job_shared, on its row.
        transfer(moving, account("13900000121", UserRole.agent, "李代理"), 30, 20);
        Jobs.Job cleaning = agentJob(me, "商场保洁");
        Jobs.Job flyers = agentJob(me, "旧的传单");
        // Status "2" places this job on the rb_04 page, which does not hold the listed jobs.
        flyers.status = "2";

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        tab(home, "我的零工");
        waitUntil("my jobs", () -> find(root, "仓库搬运") != null && find(root, "商场保洁") != null && find(root, "旧的传单") != null);
        assertEquals(View.VISIBLE, row(root, "仓库搬运").findViewById(R.id.iv_odd_job_shared).getVisibility());
        assertEquals(View.GONE, row(root, "商场保洁").findViewById(R.id.iv_odd_job_shared).getVisibility());

        tap(row(root, "商场保洁"), "分享");
        // Sharing asks the backend for a link exactly once. settle lets that answer arrive before
        // the platform is chosen.
        waitUntil("the share link", () -> backend().requests("/share/" + me.userid + "/create") == 1);
        settle();
        press(popup(), "微信");
        // The newest entry recorded by UmengShareUtil is the one this share made.
        String link = UmengShareUtil.getShared().get(UmengShareUtil.getShared().size() - 1).url;
        assertTrue(link, link.startsWith(backend().baseUrl() + "/job/index.html?sharekey="));

        shown(root, R.id.rb_04).performClick();
        // Switching to rb_04 loads the list again, which is the second request to the task list
        // endpoint.
        waitUntil("the unlisted page", () -> backend().requests("/job/task/" + me.userid + "/list") >= 2);
        settle();
        View unlisted = row(root, "旧的传单");
        assertFalse(texts((View) unlisted.getParent()).contains("商场保洁"));
        tap(unlisted, "删除");
        tap(root, "确定");
        waitUntil("the delete", () -> "删除成功".equals(toast()));
        // Deleting sets the job's status to "0" in the store rather than removing the job.
        assertEquals("0", flyers.status);
        later();
        waitUntil("the reload", () -> find(root, "旧的传单") == null);
    }

    @Test
    public void searchMyJobsByName() {
        Accounts.Account me = Session.loginAs("13800000122", UserRole.enterprise, true);
        agentJob(me, "仓库搬运");
        agentJob(me, "商场保洁");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, "我的零工");
        waitUntil("my jobs", () -> home.findViewById(R.id.iv_serach) != null);
        home.findViewById(R.id.iv_serach).performClick();
        SearchEnterpiise2Activity search = next(SearchEnterpiise2Activity.class);
        waitForHotWords(search);
        EditText text = (EditText) search.findViewById(R.id.search_text);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty query only shows a toast and runs no search.
        assertEquals("请输入搜索内容", toast());
        text.setText("保洁");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        waitUntil("the found job", () -> find(root, "商场保洁") != null);
        assertFalse(texts(root).contains("仓库搬运"));
    }
}
