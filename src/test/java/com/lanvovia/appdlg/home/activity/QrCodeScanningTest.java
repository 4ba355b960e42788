/*
 * Tests QrCodeScanningActivity by feeding it camera frames through QRCodeView.setCameraFrame. Each
 * frame is a QR image of a text, usually a share link built from a backend share record. Every
 * scan ends either in a started activity, read back through the application shadow, or in a toast.
 * The tests cover a hirer scanning a service code from the HireFragment, a company scanning job
 * codes and being refused other codes, and the prompt shown when the camera permission is missing.
 */
package com.lanvovia.appdlg.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.fragment.NearEmployeeTest;
import com.lanvovia.appdlg.utils.ZXingUtils;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import backend.Accounts;
import backend.HomeApi;
import backend.Jobs;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** Scanning a shared job's or service's code opens it with the sharer. */
public class QrCodeScanningTest extends AppTest {

    @Test
    public void serviceCodeFromTheWorkerListOpensTheServiceWithItsSharer() {
        Accounts.Account sharer = backend().store().table(Accounts.class).create("13900000011", "x", "0", UserRole.employee.getRole());
        Jobs.Job service = backend().store().table(Jobs.class).create(sharer.userid, "service", Collections.singletonMap("service_title", "家电维修"));
        // The link carries the share record's sharekey, and the opened service must carry the
        // sharer's id and client type.
        String link = link("/service/index.html", backend().store().table(HomeApi.Shares.class).create("s", service.id, sharer.userid, "0", "0"));
        Session.loginAs("13800000121", UserRole.hirer);
        // Camera and storage are granted before launching; the last test launches without them and
        // gets the permission prompt instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, "雇人");
        // The scanner is reached from the scan icon in the HireFragment's view, so the 雇人 tab is
        // selected first.
        home.getSupportFragmentManager().findFragmentByTag("HireFragment").getView().findViewById(R.id.iv_scan_qr_code).performClick();
        next(QrCodeScanningActivity.class);

        // The frame is fed only after the scanner screen is open, and waitForScreen then polls for
        // the activity the scan starts.
        QRCodeView.setCameraFrame(ZXingUtils.createQRImage(link, 300, 300));
        Intent opened = waitForScreen();
        assertEquals(ServiceDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(service.id, opened.getStringExtra("id"));
        assertEquals(sharer.userid, opened.getStringExtra("shareuserid"));
        assertEquals("0", opened.getStringExtra("shareclienttype"));
    }

    @Test
    public void aCompanyOpensJobCodesOnlyAndUnknownCodesAreRefused() {
        Accounts.Account boss = backend().store().table(Accounts.class).create("13900000012", "x", "1", UserRole.enterprise.getRole());
        Jobs jobs = backend().store().table(Jobs.class);
        Jobs.Job job = jobs.create(boss.userid, "job", Collections.singletonMap("task_title", "搬家"));
        Jobs.Job service = jobs.create(boss.userid, "service", Collections.singletonMap("service_title", "保洁"));
        HomeApi.Shares shares = backend().store().table(HomeApi.Shares.class);
        String jobLink = link("/job/index.html", shares.create("j", job.id, boss.userid, "1", "0"));
        Session.loginAs("13800000122", UserRole.enterprise);
        Robolectric.buildActivity(QrCodeScanningActivity.class).setup();
        // Plain text is refused as unsupported, while a well-formed link whose sharekey has no
        // share record is refused as expired.
        scan("扫一扫", "不支持的二维码");
        scan(backend().baseUrl() + "/job/index.html?sharekey=0000", "分享链接已失效");

        QRCodeView.setCameraFrame(ZXingUtils.createQRImage(jobLink, 300, 300));
        Intent opened = waitForScreen();
        assertEquals(OddJobDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(job.id, opened.getStringExtra("id"));
        assertEquals(boss.userid, opened.getStringExtra("shareuserid"));
        // A job opened from a scan carries isComeFrom 2.
        assertEquals(2, opened.getIntExtra("isComeFrom", 0));

        // Delisting the job after it was shared makes the same link refused.
        job.status = "2";
        scan(jobLink, "该零工已下架");
        // A company account is refused service codes, and the scan that follows shows the scanner
        // still reads frames.
        scan(link("/service/index.html", shares.create("s", service.id, boss.userid, "1", "0")), "请用个人方式登陆");
        // The scanner goes on after that refusal.
        scan("扫一扫", "不支持的二维码");
    }

    @Test
    public void withoutTheCameraItAsksForIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, "雇人");
        home.getSupportFragmentManager().findFragmentByTag("HireFragment").getView().findViewById(R.id.iv_scan_qr_code).performClick();
        waitUntil("the message", () -> "请开启摄像头权限".equals(toast()));
    }

    /**
     * Each call draws a fresh QR image of the given text and waits for exactly the given toast.
     */
    private static void scan(String text, String message) {
        QRCodeView.setCameraFrame(ZXingUtils.createQRImage(text, 300, 300));
        waitUntil(message, () -> message.equals(toast()));
    }

    /**
     * The one-element array lets the lambda keep the intent it sees. getNextStartedActivity
     * removes the intent it returns, so the intent must be captured on the same poll that first
     * finds it.
     */
    private static Intent waitForScreen() {
        Intent[] opened = new Intent[1];
        waitUntil("the shared screen", () -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(opened[0]);
        return opened[0];
    }

    private String link(String page, HomeApi.Shares.Share share) {
        // Builds the same URL form the app shares: backend base URL, page path and the sharekey
        // query.
        return backend().baseUrl() + page + "?sharekey=" + share.sharekey;
    }

    private static void tab(HomeActivity home, String label) {
        NearEmployeeTest.tab(home, label);
        // Idling the main looper lets the tab's fragment transaction run before the fragment is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
