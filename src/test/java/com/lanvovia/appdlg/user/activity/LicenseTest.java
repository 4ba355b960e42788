/*
 * Certifies a company from a photographed business licence. A photo and the fields that OCR reads
 * from it are registered up front, and the OCR camera is primed with the file it writes. The
 * licence screen uploads the photo: a broken picture is refused, and a good one opens the
 * verification form filled from OCR. The form checks its inputs locally and through the backend,
 * submits for audit, and refuses a second submission while the audit is pending.
 */
package com.lanvovia.appdlg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Accounts;
import backend.ProfileApi;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** Enterprise certification by a photographed business licence, read by OCR. */
public class LicenseTest extends AppTest {

    @Test
    public void submitsLicenceForAudit() throws Exception {
        Accounts.Account me = Session.loginAs("13900000003", UserRole.enterprise);
        me.entid = "E" + me.userid;
        // The entid is put both on the backend account and into the cache under "entid".
        ACache.get(RuntimeEnvironment.getApplication()).put("entid", me.entid);
        File photo = Photos.file(Photos.picture(Color.RED, Color.WHITE, Color.RED));
        Map<String, String> words = new LinkedHashMap<>();
        words.put("单位名称", "北京蜂鸟科技有限公司");
        words.put("法人", "李四");
        words.put("社会信用代码", "91110000600037341L");
        words.put("地址", "北京市朝阳区望京街1号");
        // Registers the fields that OCR returns for this photo file; fields left out, such as the
        // licence deadline, come back empty.
        OCR.putLicence(photo, words);

        // The OCR token that the app asked for as it started has come.
        shadowOf(Looper.getMainLooper()).idle();
        LicenseActivity screen = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        screen.findViewById(R.id.btn_next).performClick();
        // Moving on without an upload is refused before any request is sent.
        assertEquals("请上传营业执照", toast());
        // A damaged photo is refused by the server.
        File damaged = File.createTempFile("damaged", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        Files.write(damaged.toPath(), "not a picture".getBytes());
        CameraActivity.setPicture(damaged);
        takePhoto(screen);
        waitUntil("the refused upload", () -> "上传失败请重试".equals(toast()));
        // After the refused upload the upload row is still visible, so another photo can be taken.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rela_upload).getVisibility());

        CameraActivity.setPicture(photo);
        takePhoto(screen);
        // Success is seen as a newly started activity, which is the verification form.
        waitUntil("the licence upload", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        VerificationInfoActivity info = next(VerificationInfoActivity.class);
        assertEquals("北京蜂鸟科技有限公司", text(info, R.id.compay_name));
        assertEquals("李四", text(info, R.id.faren_name));
        assertEquals("", text(info, R.id.yingye_deadline));
        ((TextView) info.findViewById(R.id.register_addr)).setText("");
        info.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入注册地址", toast());
        ((TextView) info.findViewById(R.id.register_addr)).setText("北京市朝阳区望京街1号");
        ((TextView) info.findViewById(R.id.daima_code)).setText("9111000060003734");
        info.findViewById(R.id.btn_next).performClick();
        waitUntil("the refusal", () -> "信用代码格式不正确".equals(toast()));
        assertEquals("0", me.verifyState);

        ((TextView) info.findViewById(R.id.daima_code)).setText("91110000600037341L");
        info.findViewById(R.id.btn_next).performClick();
        waitUntil("the submission", info::isFinishing);
        // The accepted submission moves the state to "1" and stores the licence under the user,
        // with its photo saved under LICENSE/.
        assertEquals("1", me.verifyState);
        ProfileApi.Licences.Licence licence = backend().store().table(ProfileApi.Licences.class).byUser.get(me.userid);
        assertEquals("北京蜂鸟科技有限公司", licence.name);
        assertTrue(licence.photo, licence.photo.startsWith("LICENSE/"));

        // A licence under audit is not taken twice.
        info.findViewById(R.id.btn_next).performClick();
        waitUntil("the second refusal", () -> "认证中请稍后".equals(toast()));
    }

    /** 拍照: the OCR camera writes its picture, and the screen gets its answer. */
    private static void takePhoto(LicenseActivity screen) {
        screen.findViewById(R.id.rela_upload).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.take).performClick();
        // The camera is started for a result; the matching application-wide start is discarded
        // next so that later next-activity checks skip it.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The camera screen is built from the request intent; it writes whichever picture was last
        // given to CameraActivity.setPicture and sets its result.
        ShadowActivity camera = shadowOf(Robolectric.buildActivity(CameraActivity.class, request.intent).setup().get());
        shadowOf(screen).receiveResult(request.intent, camera.getResultCode(), camera.getResultIntent());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
