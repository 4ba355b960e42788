/*
 * Robolectric tests of the agents' 扩散 market as HomeActivity shows it. Each test creates a company
 * and its jobs with agentJob, transfers some of them to agents with transfer, logs in as an agent
 * and waits for the market to load from the fake backend. The tests then follow the job-type
 * filter, sharing (read back from UmengShareUtil's list of shares), the QR dialog, inviting
 * workers, and the map's markers with their job cards. Progress is often awaited by counting the
 * backend's requests to a path before asserting.
 */
package com.lanvovia.appdlg.home.fragment;

import static com.lanvovia.appdlg.home.AgentFlow.agentJob;
import static com.lanvovia.appdlg.home.AgentFlow.press;
import static com.lanvovia.appdlg.home.AgentFlow.shown;
import static com.lanvovia.appdlg.home.AgentFlow.tapMarker;
import static com.lanvovia.appdlg.home.AgentFlow.transfer;
import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.find;
import static com.lanvovia.appdlg.oddjob.HirerFlow.later;
import static com.lanvovia.appdlg.oddjob.HirerFlow.popup;
import static com.lanvovia.appdlg.oddjob.HirerFlow.row;
import static com.lanvovia.appdlg.oddjob.HirerFlow.store;
import static com.lanvovia.appdlg.oddjob.HirerFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.Marker;
import com.example.umengshare.UmengShareUtil;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.home.activity.SearchOddMarketListActivity;
import com.lanvovia.appdlg.home.adapter.EmployeeCardAdapter;
import com.lanvovia.appdlg.home.view.OddJobDetailDialog;
import com.lanvovia.appdlg.oddjob.activity.InvitingEmployeesActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Accounts;
import backend.JobMessages;
import backend.Jobs;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** The agents' market (扩散), its job-type filter, share, QR code, invitations, and its map with the job cards. */
public class OddMarketListFragmentTest extends AppTest {

    @Test
    public void theMarketShowsTransferredJobsWithMyCutOrTheReward() {
        Accounts.Account company = account("13800000101", UserRole.enterprise, "蜂鸟科技");
        Accounts.Account colleague = account("13800000102", UserRole.agent, "李代理");
        Jobs.Job moving = agentJob(company, "仓库搬运");
        Jobs.Job cleaning = agentJob(company, "商场保洁");
        // Only the cleaning job gets the 保洁 type, so picking 保洁 in the filter keeps it and drops
        // the moving job.
        cleaning.fields.put("post_type", "baojie");
        cleaning.fields.put("post_type_name", "保洁");
        agentJob(company, "未转的活");
        Accounts.Account me = Session.loginAs("13900000101", UserRole.agent, true);
        transfer(moving, me, 30, 20);
        transfer(cleaning, colleague, 0, 25);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        waitUntil("the market", () -> find(root, "商场保洁") != null && find(root, "仓库搬运") != null);
        List<String> mine = texts(row(root, "仓库搬运"));
        // My own transfer shows my cut of 30. The 150 is what is left of the 200 reward after the
        // 30 cut and the 20 referral reward.
        assertTrue(mine.toString(), mine.contains("赚30天") && mine.contains("150天") && mine.contains("200.0天"));
        // A job transferred by another agent shows the referral reward, 25 here, instead of a cut.
        assertTrue(texts(row(root, "商场保洁")).contains("推荐奖25天"));
        assertFalse(texts(root).contains("未转的活"));

        tap(root, "工种");
        // The job types come from /sys/jobcatgory. The test waits for that single request before
        // pressing an item in the popup.
        waitUntil("the job types", () -> backend().requests("/sys/jobcatgory") == 1);
        settle();
        press(popup(), "保洁");
        tap(popup(), "确定");
        waitUntil("the filtered market", () -> find(root, "仓库搬运") == null);
        assertTrue(texts(root).contains("商场保洁"));

        tap(row(root, "商场保洁"), "分享派单");
        waitUntil("the share board", () -> find(popup(), "微信") != null);
        press(popup(), "微信");
        // The last entry in UmengShareUtil's recorded shares is the one just sent through 微信.
        UmengShareUtil.Share shared = UmengShareUtil.getShared().get(UmengShareUtil.getShared().size() - 1);
        assertEquals("商场保洁", shared.title);
        // The shared link must point to the backend's job page and carry a share key.
        assertTrue(shared.url, shared.url.startsWith(backend().baseUrl() + "/job/index.html?sharekey="));

        tap(row(root, "商场保洁"), "二维码");
        // The QR code is shown in an OddJobDetailDialog, which is found as Robolectric's latest
        // dialog.
        waitUntil("the QR card", () -> ShadowDialog.getLatestDialog() instanceof OddJobDetailDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("商场保洁"));
        shown(root, R.id.ll_search).performClick();
        // The search bar opens SearchOddMarketListActivity, and the test only waits for its hot
        // words to load.
        waitForHotWords(next(SearchOddMarketListActivity.class));
    }

    @Test
    public void anAgentInvitesWorkersToAJobOfTheMarket() {
        Accounts.Account company = account("13800000103", UserRole.enterprise, "蜂鸟科技");
        Accounts.Account worker = account("13900000104", UserRole.employee, "王师傅");
        // The nearby list shows the workers whose position the app has reported.
        worker.latitude = 39.91;
        worker.longitude = 116.41;
        // The job is transferred to another agent, not to the logged-in one, and it is still
        // offered for invitations in the market.
        Jobs.Job moving = agentJob(company, "仓库搬运");
        Accounts.Account me = Session.loginAs("13900000103", UserRole.agent, true);
        transfer(moving, account("13800000104", UserRole.agent, "李代理"), 30, 20);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        waitUntil("the market", () -> find(root, "仓库搬运") != null);
        tap(row(root, "仓库搬运"), "邀请好友");
        InvitingEmployeesActivity invite = next(InvitingEmployeesActivity.class);
        View screen = invite.getWindow().getDecorView();
        waitUntil("the workers", () -> find(screen, "王师傅") != null);
        // The worker must be checked in their row before the invite button is pressed.
        row(screen, "王师傅").findViewById(R.id.check_choice).performClick();
        invite.findViewById(R.id.btn_invite).performClick();
        waitUntil("the invitation", () -> find(screen, "您已邀请成功并通知雇员，请及时关注雇员回复信息") != null);
        JobMessages.Message message = store().table(JobMessages.class).ofJob(moving.id).get(0);
        assertEquals(me.userid, message.senderId);
        assertEquals(worker.userid, message.receivers.get(0).userid);
    }

    @Test
    public void theMapMarksTheJobsOfTheMarketAndShowsTheirCards() {
        Accounts.Account company = account("13800000105", UserRole.enterprise, "蜂鸟科技");
        Jobs.Job moving = agentJob(company, "仓库搬运");
        // The coordinates are stored as text, with x_coordinate holding the longitude and
        // y_coordinate the latitude.
        moving.fields.put("x_coordinate", "116.41");
        moving.fields.put("y_coordinate", "39.92");
        Jobs.Job cleaning = agentJob(company, "商场保洁");
        cleaning.fields.put("x_coordinate", "116.40");
        cleaning.fields.put("y_coordinate", "39.90");
        // This job is never transferred, so it must get no marker although it lies in the same
        // area.
        Jobs.Job other = agentJob(company, "未转的活");
        other.fields.put("x_coordinate", "116.39");
        other.fields.put("y_coordinate", "39.91");
        Accounts.Account me = Session.loginAs("13900000105", UserRole.agent, true);
        transfer(moving, me, 30, 20);
        transfer(cleaning, me, 20, 20);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        waitUntil("the market", () -> find(root, "仓库搬运") != null);
        shown(root, R.id.iv_oddmarket_map).performClick();
        later();
        // The test waits until /job/task/list has been requested twice, the second request being
        // the one made for the map's area.
        waitUntil("the jobs near the map's centre", () -> backend().requests("/job/task/list") == 2);
        settle();
        assertEquals("扩散", ((TextView) shown(root, R.id.tv_title)).getText().toString());
        List<String> marked = new ArrayList<>();
        for (Marker marker : home.getMapView().getMap().getMapScreenMarkers()) {
            // Each marker is keyed as "longitude,latitude" using Java's double-to-string. For
            // example, 116.40 and 39.90 appear as "116.4,39.9".
            marked.add(marker.getPosition().longitude + "," + marker.getPosition().latitude);
        }
        assertTrue(marked.toString(), marked.contains("116.41,39.92") && marked.contains("116.4,39.9"));
        assertFalse(marked.contains("116.39,39.91"));

        // The marker is picked by its longitude, 116.41, which is the moving job's. Tapping it
        // loads that job's detail for the card.
        tapMarker(home, 116.41);
        waitUntil("the job's card", () -> backend().requests("/job/task/" + moving.id + "/detail") == 1);
        settle();
        ViewPager pager = (ViewPager) shown(root, R.id.home_market_pager);
        // The card is the fragment on the pager's current page, taken from its
        // EmployeeCardAdapter.
        View card = ((EmployeeCardAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        List<String> shows = texts(card);
        assertTrue(shows.toString(), shows.contains("仓库搬运") && shows.contains("200天") && shows.contains("扩散"));
        press(card, "扩散");
        // Pressing 扩散 on the card first asks /share/{userid}/create for a share, and the share
        // board opens only after that.
        waitUntil("the share board", () -> backend().requests("/share/" + me.userid + "/create") == 1);
        settle();
        press(popup(), "微信");
        UmengShareUtil.Share shared = UmengShareUtil.getShared().get(UmengShareUtil.getShared().size() - 1);
        assertEquals("仓库搬运", shared.title);
        assertTrue(shared.url, shared.url.startsWith(backend().baseUrl() + "/job/index.html?sharekey="));

        card.findViewById(R.id.ll_top_detail).performClick();
        OddJobDetailActivity detail = next(OddJobDetailActivity.class);
        waitUntil("the job's detail", () -> "仓库搬运".equals(((TextView) detail.findViewById(R.id.tv_task_title)).getText().toString()));
        // The detail opened from my own transferred job shows the iv_my_turn_single marker.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_my_turn_single).getVisibility());
    }
}
