/*
 * Checks real-name verification by an ID card photo against the test backend's IdCards table,
 * which maps a registered picture to a name and ID number. Submitting without a photo is refused.
 * An unknown picture marks the account failed, while the registered CARD stripes verify it, cache
 * its state and open the info screen with a masked ID number. A second test checks that a card
 * whose number already belongs to another account cannot verify this one, and that the account is
 * left unchanged.
 */
package com.lanvovia.appdlg.user.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.Color;

import backend.Accounts;
import backend.IdCards;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** Real-name verification by an ID card photo. */
public class VerifyNameTest extends AppTest {

    /**
     * The three stripe colours of the picture registered as the card; the same stripes produce the
     * same picture again for upload.
     */
    private static final Color[] CARD = {Color.CYAN, Color.WHITE, Color.DARK_GRAY};

    @Test
    public void verifiesByIdCardPhoto() throws Exception {
        Accounts.Account me = Session.loginAs("13800000002", UserRole.employee);
        backend().store().table(IdCards.class).put(Photos.picture(CARD), "王小明", "110101199001011234");
        VerifyNameTypeActivity screen = Robolectric.buildActivity(VerifyNameTypeActivity.class).setup().get();
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传身份证正面照片", toast());

        // A picture that is no known card is rejected.
        screen.findViewById(R.id.iv_id_card).performClick();
        Photos.choose(screen, R.id.local, Photos.file(Photos.picture(Color.PINK)));
        Thread.sleep(600);
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil("the rejection", () -> "认证失败，请上传清晰的身份证正面照片".equals(toast()));
        // A rejected card sets verifyState to "3" on the account.
        assertEquals("3", me.verifyState);

        screen.findViewById(R.id.iv_id_card).performClick();
        Photos.choose(screen, R.id.local, Photos.file(Photos.picture(CARD)));
        Thread.sleep(600);
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil("the verification", () -> "认证成功".equals(toast()));
        // Success sets verifyState to "2" on the backend and in the cache.
        assertEquals("2", me.verifyState);
        assertEquals("王小明", me.name);
        assertEquals("2", ACache.get(screen).getAsString("verify_state"));
        VerifyNameActivity info = next(VerifyNameActivity.class);
        assertEquals("王小明", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());
        // The eighteen-digit number shows its first four and last four digits, with the ten
        // between them masked.
        assertEquals("1101**********1234", ((TextView) info.findViewById(R.id.tv_id_number)).getText().toString());
    }

    @Test
    public void oneCardVerifiesOneAccount() throws Exception {
        // This account is given the card's number, so the card already belongs to another account.
        Accounts.Account first = Session.loginAs("13800000003", UserRole.employee, true);
        first.idNumber = "110101199001011234";
        // Logging in again switches the session to this account, which then submits the same card.
        Accounts.Account me = Session.loginAs("13800000004", UserRole.hirer);
        backend().store().table(IdCards.class).put(Photos.picture(CARD), "王小明", "110101199001011234");
        VerifyNameTypeActivity screen = Robolectric.buildActivity(VerifyNameTypeActivity.class).setup().get();
        screen.findViewById(R.id.iv_id_card).performClick();
        Photos.choose(screen, R.id.local, Photos.file(Photos.picture(CARD)));
        screen.findViewById(R.id.btn_submit).performClick();
        waitUntil("the refusal", () -> "该身份证已被其他账号认证".equals(toast()));
        // The refusal leaves this account's state at "0" and its name empty.
        assertEquals("0", me.verifyState);
        assertEquals("", me.name);
    }
}
