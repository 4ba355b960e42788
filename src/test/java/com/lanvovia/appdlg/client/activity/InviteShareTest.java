/*
 * Robolectric test of an agent's two invitation paths on the client screen, which it opens
 * directly rather than through Home. The WeChat entry must record exactly one share whose link,
 * resolved with DetailShareTest.share, is a personal invitation by this agent. The company entry
 * must show a QR poster whose code decodes to a different register link, and a long press must
 * save that poster to the gallery.
 */
package com.lanvovia.appdlg.client.activity;

import static com.lanvovia.appdlg.home.activity.DetailShareTest.decode;
import static com.lanvovia.appdlg.home.activity.DetailShareTest.share;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.common.cache.ACache;
import com.example.umengshare.UmengShareUtil;
import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import java.util.Arrays;

import backend.Accounts;
import backend.HomeApi;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** An agent invites people to register, by WeChat or with a QR poster. */
public class InviteShareTest extends AppTest {

    @Test
    public void agentSharesAPersonalInvitationAndShowsACompanyPoster() throws Exception {
        Accounts.Account me = Session.loginAs("13800000151", UserRole.agent, true);
        // The poster shows this cached name under its title, as asserted below.
        ACache.get(RuntimeEnvironment.getApplication()).put("name", "蜂鸟代理");
        // Counting the existing shares first makes the new share the entry at index sharedBefore,
        // however many are already recorded.
        int sharedBefore = UmengShareUtil.getShared().size();
        IncAgentClientActivity screen = Robolectric.buildActivity(IncAgentClientActivity.class).setup().get();

        screen.findViewById(R.id.ll_client_wechat).performClick();
        waitUntil("the invitation", () -> UmengShareUtil.getShared().size() == sharedBefore + 1);
        UmengShareUtil.Share shared = UmengShareUtil.getShared().get(sharedBefore);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.platform);
        assertEquals("邀请注册打零工", shared.title);
        HomeApi.Shares.Share personal = share(shared.url, "/register/index.html");
        // The personal link records type rp, this agent as inviter and an agent flag of 1.
        assertEquals(Arrays.asList("rp", me.userid, "1"), Arrays.asList(personal.btype, personal.inviter, personal.isagent));

        screen.findViewById(R.id.ll_client_inc).performClick();
        waitUntil("the poster", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog poster = ShadowDialog.getLatestDialog();
        // The poster's texts must be exactly these three, in this order.
        assertEquals(Arrays.asList("邀请企业", "蜂鸟代理", "扫码加入“打零工”，开启“滴滴招人”"), texts(poster.getWindow().getDecorView()));
        ImageView code = poster.findViewById(R.id.iv_two_code);
        String link = decode(((BitmapDrawable) code.getDrawable()).getBitmap());
        assertEquals("re", share(link, "/register/index.html").btype);
        // Although both go to the register page, the poster link is of type re and must differ
        // from the WeChat link.
        assertNotEquals(shared.url, link);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(screen.getContentResolver());
        // The saved image is captured by registering an output stream for the first gallery image
        // URI on the resolver.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        assertTrue(code.performLongClick());
        assertEquals("二维码保存成功", toast());
        Bitmap saved = BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size());
        // The saved picture is the whole poster layout, so its width must match ll_root and not
        // only the code view.
        assertEquals(poster.findViewById(R.id.ll_root).getWidth(), saved.getWidth());
    }

}
