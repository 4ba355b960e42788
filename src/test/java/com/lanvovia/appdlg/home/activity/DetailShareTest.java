/*
 * Robolectric tests of sharing from detail screens, built on ServiceTest's backend helpers. The
 * job test goes from Home's list to a job detail and shares to WeChat. It then checks that the
 * job's QR poster encodes the same link and can be saved. The service test checks that the poster
 * first leads to the login screen, that it then encodes a service link, and that sharing fails
 * after the undercarriage request. share() resolves a link to its stored record, and decode()
 * reads a QR bitmap back to text; InviteShareTest reuses both.
 */
package com.lanvovia.appdlg.home.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.account;
import static com.lanvovia.appdlg.oddjob.HirerFlow.job;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.example.umengshare.UmengShareUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.ServiceTest;
import com.lanvovia.viewmodel.key.UserRole;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import backend.Accounts;
import backend.HomeApi;
import backend.Jobs;
import selnozo.com.dlg.Session;
import selnozo.com.dlg.TestMyApplication;
import selnozo.com.dlg.login.activity.ChoseLoginActivity;

/** Share a job from its detail, and the QR posters of the job and service details. */
public class DetailShareTest extends ServiceTest {

    @Test
    public void shareAJobToWeChatThenShowAndSaveItsPoster() throws Exception {
        Accounts.Account hirer = account("13800000121", UserRole.hirer, "张老板");
        Jobs.Job moving = job(hirer, "搬家帮手", 2, LocalDate.now(), LocalDate.now().plusDays(1));
        moving.fields.put("task_description", "帮忙搬家具，半天完成");
        // A second job by the same hirer, so the list holds more than the target.
        job(hirer, "搬运工", 2, LocalDate.now(), LocalDate.now().plusDays(1));
        Accounts.Account me = Session.loginAs("13900000121", UserRole.employee, true);
        // Shares recorded earlier are counted, so the new one is the entry at index sharedBefore.
        int sharedBefore = UmengShareUtil.getShared().size();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil("the home list", () -> find(home.getWindow().getDecorView(), "搬家帮手") != null);
        row(home.getWindow().getDecorView(), "搬家帮手").performClick();
        OddJobDetailActivity detail = next(OddJobDetailActivity.class);
        // The description loads asynchronously, so the detail is ready only once that text is
        // found.
        waitUntil("the job", () -> find(detail.getWindow().getDecorView(), "帮忙搬家具，半天完成") != null);

        detail.findViewById(R.id.ll_share).performClick();
        // The share board is a popup window, so it is found through the application shadow's
        // latest popup.
        waitUntil("the share board", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        popup().findViewById(R.id.ll_weixin).performClick();
        // Waiting for the success toast ensures the share has finished before its record is read.
        waitUntil("the share", () -> "分享成功".equals(toast()));
        UmengShareUtil.Share shared = UmengShareUtil.getShared().get(sharedBefore);
        assertEquals(Arrays.asList(SHARE_MEDIA.WEIXIN, "搬家帮手", "帮忙搬家具，半天完成"), Arrays.asList(shared.platform, shared.title, shared.content));
        HomeApi.Shares.Share share = share(shared.url, "/job/index.html");
        // The link records type j, the job's id as bid and the logged-in viewer as inviter.
        assertEquals(Arrays.asList("j", moving.id, me.userid), Arrays.asList(share.btype, share.bid, share.inviter));

        // The toolbar's right text opens the job's poster.
        detail.getToolBarHelper().getToolbarTextRight().performClick();
        Dialog poster = poster();
        // The poster must show exactly the job title and the hirer's name.
        assertEquals(Arrays.asList("搬家帮手", "张老板"), texts(poster.getWindow().getDecorView()));
        ImageView code = poster.findViewById(R.id.iv_two_code);
        // The poster's code must encode exactly the link that was shared to WeChat.
        assertEquals(shared.url, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The saved image is captured by registering an output stream for the first gallery image
        // URI.
        shadowOf(detail.getContentResolver()).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        assertTrue(code.performLongClick());
        assertEquals("二维码保存成功", toast());
        assertTrue(gallery.size() > 0);
    }

    @Test
    public void theServicePosterNeedsTheLoginAndAListedService() throws Exception {
        User li = user("13900000122", "李师傅");
        // The owner publishes the service with his own token while the app has no session, so the
        // poster tap must lead to the login screen.
        String cleaning = publish(li.token, "上门保洁", 50, 1);
        Intent intent = new Intent().putExtra("id", cleaning);
        ServiceDetailActivity detail = Robolectric.buildActivity(ServiceDetailActivity.class, intent).setup().get();
        waitUntil("the service", () -> texts(detail.getWindow().getDecorView()).contains("上门保洁"));
        detail.getToolBarHelper().getToolbarTextRight().performClick();
        waitUntil("the login", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        next(ChoseLoginActivity.class);

        // After the login, the same toolbar tap on the already open screen now gives the poster.
        Accounts.Account me = Session.loginAs("13800000122", UserRole.hirer);
        detail.getToolBarHelper().getToolbarTextRight().performClick();
        Dialog poster = poster();
        assertEquals(Arrays.asList("面对面雇TA", "扫码可以直接雇TA哦~", "李师傅"), texts(poster.getWindow().getDecorView()));
        String link = decode(((BitmapDrawable) ((ImageView) poster.findViewById(R.id.iv_two_code)).getDrawable()).getBitmap());
        HomeApi.Shares.Share share = share(link, "/service/index.html");
        // The service link records type s, the service id as bid and the logged-in hirer as
        // inviter.
        assertEquals(Arrays.asList("s", cleaning, me.userid), Arrays.asList(share.btype, share.bid, share.inviter));
        poster.findViewById(R.id.iv_close).performClick();

        // The owner takes the service down on the backend, so the next share attempt must fail.
        post("/job/service/" + cleaning + "/undercarriage", li.token, new HashMap<>());
        detail.findViewById(R.id.ll_share).performClick();
        // The share entry now ends in this toast rather than a share board.
        waitUntil("the refusal", () -> "分享内容不存在".equals(toast()));
    }

    private static Dialog poster() {
        // Waiting for a showing dialog that holds the code view keeps an unrelated dialog from
        // being returned.
        waitUntil("the poster", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_two_code) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The share a link of the page leads to. */
    public static HomeApi.Shares.Share share(String link, String page) {
        // A link such as baseUrl/job/index.html?sharekey=abc yields the key abc, which indexes the
        // store's byKey table.
        String prefix = TestMyApplication.backend().baseUrl() + page + "?sharekey=";
        // The link text is the failure message, so a wrong page or host shows what was shared.
        assertTrue(link, link.startsWith(prefix));
        return TestMyApplication.backend().store().table(HomeApi.Shares.class).byKey.get(link.substring(prefix.length()));
    }

    /** The text of a QR code picture. */
    public static String decode(Bitmap bitmap) throws Exception {
        // getPixels fills the ARGB array row by row with a stride equal to the width, the layout
        // that RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE hints that the bitmap holds only the code, and ZXing throws if it finds no
        // code at all.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
