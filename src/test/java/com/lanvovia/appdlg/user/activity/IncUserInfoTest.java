/*
 * Drives the company profile screen in two modes. Opened from login, it starts empty, rejects
 * incomplete or malformed input, uploads a cropped logo and saves, then moves on to the home
 * screen. Opened from the mine page, it loads the saved profile, edits the industries and reloads.
 * Sub-screens opened for a result are built with answer() and report back with giveBack(), so the
 * profile screen receives their results as it would in use.
 */
package com.lanvovia.appdlg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.lang.reflect.Field;

import backend.Accounts;
import backend.Uploads;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** The enterprise profile, completed after a company's first login and edited later. */
public class IncUserInfoTest extends AppTest {

    @Test
    public void companyCompletesProfileAfterLogin() throws Exception {
        Accounts.Account me = Session.loginAs("13900000001", UserRole.enterprise);
        IncUserInfoActivity screen = Robolectric.buildActivity(IncUserInfoActivity.class,
                new Intent().putExtra("isForm", "login")).setup().get();
        screen.findViewById(R.id.toolbar_text_right).performClick();
        // Saving an empty form fails first on the missing logo.
        assertEquals("公司LOGO不能为空", toast());
        // The licence row opens its screen even before any profile has loaded.
        screen.findViewById(R.id.license_layout).performClick();
        assertEquals(LicenseActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Camera and storage permissions are granted before the logo row is tapped, so that the
        // photo picker can open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.logo_layout).performClick();
        Photos.choose(screen, R.id.local, Photos.file(Photos.picture(Color.BLUE, Color.YELLOW)));
        Photos.crop(screen);
        // The upload result shows only in the screen's private avatarpath field, which is read by
        // reflection.
        waitUntil("the logo upload", () -> field(screen, "avatarpath") != null);

        screen.findViewById(R.id.nature_layout).performClick();
        IncNatureActivity nature = (IncNatureActivity) answer(screen, IncNatureActivity.class);
        // Row 1 of the nature list saves as the nature name asserted after the save.
        row(nature, 1).performClick();
        giveBack(screen, nature);
        screen.findViewById(R.id.address_layout).performClick();
        IncAddressActivity address = (IncAddressActivity) answer(screen, IncAddressActivity.class);
        ((TextView) address.findViewById(R.id.et_address)).setText("北京市朝阳区望京街1号");
        address.findViewById(R.id.toolbar_text_right).performClick();
        giveBack(screen, address);
        ((TextView) screen.findViewById(R.id.et_short)).setText("蜂鸟科技");
        ((TextView) screen.findViewById(R.id.et_introduce)).setText("同城跑腿与仓储");
        ((TextView) screen.findViewById(R.id.et_contact)).setText("李经理");
        ((TextView) screen.findViewById(R.id.et_mail)).setText("hr@fengniao");
        ((TextView) screen.findViewById(R.id.et_phone)).setText("13900000001");
        screen.findViewById(R.id.toolbar_text_right).performClick();
        assertEquals("邮箱格式不正确，请重新输入", toast());

        ((TextView) screen.findViewById(R.id.et_mail)).setText("hr@fengniao.example");
        screen.findViewById(R.id.toolbar_text_right).performClick();
        waitUntil("the save", () -> "更新信息成功".equals(toast()));
        // The save gives the company an entid of "E" followed by the user id, and caches it in
        // ACache.
        assertEquals("E" + me.userid, me.entid);
        assertEquals("蜂鸟科技", me.name);
        assertEquals("民营企业", me.natureName);
        assertEquals("北京市朝阳区望京街1号", me.address);
        // The logo is the first LOGO upload, stored at path "LOGO/1.jpg".
        assertEquals("LOGO/1.jpg", me.logo);
        assertEquals(me.entid, ACache.get(screen).getAsString("entid"));
        next(HomeActivity.class);
    }

    @Test
    public void editsIndustriesOfSavedProfile() throws Exception {
        Accounts.Account me = Session.loginAs("13900000002", UserRole.enterprise);
        me.entid = "E" + me.userid;
        me.name = "蜂鸟科技";
        me.desc = "同城跑腿";
        me.contact = "李经理";
        me.email = "hr@fengniao.example";
        me.contactTelephone = "13900000002";
        // The logo is registered as an upload with empty content, so the account holds a valid
        // upload path.
        me.logo = backend().store().table(Uploads.class).add(me.userid, "LOGO", new byte[0]).path;
        IncUserInfoActivity screen = Robolectric.buildActivity(IncUserInfoActivity.class,
                new Intent().putExtra("isForm", "minefragment")).setup().get();
        waitUntil("the profile", () -> "蜂鸟科技".equals(text(screen, R.id.et_short)));
        // The account's verification state was never set, so the screen reports it as uncertified.
        assertEquals("未认证", text(screen, R.id.tv_certification));
        assertEquals("李经理", text(screen, R.id.et_contact));

        screen.findViewById(R.id.industry_layout).performClick();
        IncIndustryActivity industry = (IncIndustryActivity) answer(screen, IncIndustryActivity.class);
        // The fourth tap goes past the limit of three, is refused with a toast, and leaves three
        // industries, joined by backslashes.
        for (int i = 0; i < 4; i++) {
            row(industry, i).performClick();
        }
        assertEquals("最多可选择三类行业", toast());
        industry.findViewById(R.id.btn).performClick();
        giveBack(screen, industry);
        assertEquals("IT 互联网 通信\\房产 建筑\\物业管理", text(screen, R.id.tv_industry));
        screen.findViewById(R.id.toolbar_text_right).performClick();
        waitUntil("the saved industries", () -> "IT 互联网 通信\\房产 建筑\\物业管理".equals(me.industry));
        // The screen loads the saved profile again.
        waitUntil("the reload", () -> ACache.get(screen).getAsString("user_logo").equals(Uploads.HOST + me.logo)
                && "IT 互联网 通信\\房产 建筑\\物业管理".equals(text(screen, R.id.tv_industry)));
        // Saving without choosing a new logo keeps the stored logo path.
        assertEquals("LOGO/1.jpg", me.logo);
    }

    /** The screen the profile opened for a result, built as the user sees it. */
    private static Activity answer(Activity screen, Class<? extends Activity> type) {
        // Fails at once if no screen was opened for a result, or if the wrong screen was opened.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        // The same start is also queued application-wide; it is discarded here so that a later
        // check of the next started activity does not find it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The screen is built from the request's own intent, so it receives the extras the profile
        // sent.
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    private static void giveBack(Activity screen, Activity answered) {
        ShadowActivity shadow = shadowOf(answered);
        // The answered screen's starting intent is passed along; it matches the result to the
        // pending request, together with the code and data that the answered screen set.
        shadowOf(screen).receiveResult(answered.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    private static android.view.View row(Activity list, int position) {
        // The main looper is idled first so the recycler lays out its rows; a position that is not
        // laid out has no view holder and would throw.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Object field(Object target, String name) {
        try {
            // getDeclaredField looks only at fields declared on the runtime class itself, not at
            // inherited ones; any reflection failure surfaces as an IllegalStateException.
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
