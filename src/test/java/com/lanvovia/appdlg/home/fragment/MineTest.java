/*
 * Checks the Mine tab of the home screen for a person and for a company: the counts, wallet
 * balance, verification label and profile completion it shows, and where its shortcuts lead.
 * Accounts, jobs, orders, wallet entries and uploads are put into the backend store first; then
 * the home activity is built and the tab is opened by its label. Verification state comes from the
 * account and from verify_state in the app's ACache, and the tests change the cache to steer the
 * gate. A last step cuts the network to show the company profile still appears from cache.
 */
package com.lanvovia.appdlg.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.appdlg.user.activity.ImageAtivity;
import com.lanvovia.appdlg.user.activity.IncUserInfoActivity;
import com.lanvovia.appdlg.user.activity.LicenseActivity;
import com.lanvovia.appdlg.user.activity.PreferenceSettingActivity;
import com.lanvovia.appdlg.user.activity.UserInfoActivity;
import com.lanvovia.appdlg.user.activity.VerifyNameTypeActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Collections;

import backend.Accounts;
import backend.Jobs;
import backend.Orders;
import backend.Uploads;
import backend.Wallets;
import cn.pedant.SweetAlert.SweetAlertDialog;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** The Mine tab, its profile summary, counts and shortcuts. */
public class MineTest extends AppTest {

    @Test
    public void personSeesProfileCountsAndWhatProfileSaved() {
        Accounts.Account me = Session.loginAs("13800000031", UserRole.employee, true);
        me.nickname = "王师傅";
        me.name = "王小明";
        // The boss is a hirer account made directly in the store, to act as the other party in the
        // two orders below.
        Accounts.Account boss = backend().store().table(Accounts.class).create("13800000032", "x", "0", UserRole.hirer.getRole());
        Jobs jobs = backend().store().table(Jobs.class);
        // Two posted jobs and one posted service by this user give the counts 2 and 1 read on the
        // tab.
        jobs.create(me.userid, "job", Collections.singletonMap("task_title", "搬家"));
        jobs.create(me.userid, "job", Collections.singletonMap("task_title", "发传单"));
        jobs.create(me.userid, "service", Collections.singletonMap("task_title", "修水管"));
        Orders orders = backend().store().table(Orders.class);
        // One order is on the boss's job with this user in the first party slot. The other is on
        // the boss's service with the two ids swapped. The tab counts each in its own field.
        orders.create(jobs.create(boss.userid, "job", Collections.singletonMap("task_title", "洗碗")).id, me.userid, boss.userid, 1, "");
        orders.create(jobs.create(boss.userid, "service", Collections.singletonMap("task_title", "家教")).id, boss.userid, me.userid, 1, "");
        backend().store().table(Wallets.class).add(me.userid, new BigDecimal("128.56"), "收入", null);

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        tab(home, "我");
        waitUntil("the counts", () -> "2".equals(text(home, R.id.tv_send_linggong)));
        assertEquals("1", text(home, R.id.tv_jie_linggong));
        assertEquals("1", text(home, R.id.tv_send_fuwu));
        assertEquals("1", text(home, R.id.tv_gu_fuwu));
        // The balance 128.56 shows as 128.5元, cut to one decimal rather than rounded.
        assertEquals("128.5元", text(home, R.id.tv_walletCount));
        waitUntil("the profile", () -> "已认证".equals(text(home, R.id.slid_name)));
        // tv_name starts with the nickname, not the real name. The assertion message shows the
        // actual text if it fails.
        assertTrue(text(home, R.id.tv_name), text(home, R.id.tv_name).startsWith("王师傅"));
        assertEquals("22%", text(home, R.id.info_jindu));

        home.findViewById(R.id.rela_preference).performClick();
        next(PreferenceSettingActivity.class);
        home.findViewById(R.id.lin_baseInfo).performClick();
        UserInfoActivity info = next(UserInfoActivity.class);
        waitUntil("the personal profile", () -> "王小明".equals(text(info, R.id.tv_name)));
        ((TextView) info.findViewById(R.id.et_nickname)).setText("老王");
        info.findViewById(R.id.toolbar_text_right).performClick();
        waitUntil("the save", () -> "保存成功".equals(toast()));
        // Pausing and resuming the home activity makes Mine fetch the profile again, which brings
        // in the saved nickname.
        controller.pause().resume();
        waitUntil("the new nickname", () -> text(home, R.id.tv_name).startsWith("老王"));
    }

    @Test
    public void verificationGateFollowsState() {
        Session.loginAs("13800000033", UserRole.employee);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, "我");
        waitUntil("the profile", () -> "未认证".equals(text(home, R.id.slid_name)));
        home.findViewById(R.id.lin_renzhjeng).performClick();
        // An unverified user gets a confirm dialog, and its confirm button leads to choosing how
        // to verify.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        next(VerifyNameTypeActivity.class);

        // With verify_state "1" in the cache, the same entry only shows a toast that verification
        // is in progress.
        com.common.cache.ACache.get(home).put("verify_state", "1");
        home.findViewById(R.id.lin_renzhjeng).performClick();
        assertEquals("身份认证中,请稍候", toast());
    }

    @Test
    public void companySeesRejectedLicenceAndItsLogo() {
        Accounts.Account me = Session.loginAs("13900000031", UserRole.enterprise);
        // State "3", set on the account and in the cache, shows as failed verification. For a
        // company, the verification entry then opens the licence screen.
        me.verifyState = "3";
        me.entid = "E" + me.userid;
        me.name = "蜂鸟科技";
        // An empty upload is enough here: only its path matters, because the image viewer receives
        // Uploads.HOST plus that path.
        me.logo = backend().store().table(Uploads.class).add(me.userid, "LOGO", new byte[0]).path;
        com.common.cache.ACache.get(org.robolectric.RuntimeEnvironment.getApplication()).put("verify_state", "3");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, "我");
        waitUntil("the company profile", () -> "认证失败".equals(text(home, R.id.slid_name)));
        assertTrue(text(home, R.id.tv_name).startsWith("蜂鸟科技"));

        home.findViewById(R.id.lin_renzhjeng).performClick();
        next(LicenseActivity.class);
        home.findViewById(R.id.lin_baseInfo).performClick();
        IncUserInfoActivity info = next(IncUserInfoActivity.class);
        waitUntil("the company profile screen", () -> "认证失败".equals(text(info, R.id.tv_certification)));
        // The profile screen keeps the logo, which the head on Mine then shows large.
        home.findViewById(R.id.iv_head).performClick();
        ImageAtivity image = next(ImageAtivity.class);
        assertEquals(Collections.singletonList(Uploads.HOST + me.logo), image.getIntent().getStringArrayListExtra("ImagesUrlList"));

        // Offline, the profile screen shows the copy that the last answer left in the cache.
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        home.findViewById(R.id.lin_baseInfo).performClick();
        IncUserInfoActivity offline = next(IncUserInfoActivity.class);
        waitUntil("the cached company profile", () -> "认证失败".equals(text(offline, R.id.tv_certification)));
    }

    private static void tab(HomeActivity home, String label) {
        android.view.ViewGroup tabs = (android.view.ViewGroup) home.findViewById(R.id.home_tabs);
        // Clicks the first tab whose texts include the label, and fails the test if no tab does.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (texts(tabs.getChildAt(i)).contains(label)) {
                tabs.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tab " + label);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
