/*
 * Edits the personal profile end to end against the test backend. The account's nickname and city
 * are seeded before the screen opens, and the loaded fields and the masked phone are checked.
 * Saving with an empty nickname must be refused. The head picture is changed through Photos, which
 * picks a generated picture from the gallery and runs the crop screen, and the head is stored at
 * once. A final save of nickname, height and email then updates the backend account and the cached
 * nick name, keeps the city and head, and closes the screen.
 */
package com.lanvovia.appdlg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.Color;

import backend.Accounts;
import selnozo.com.dlg.AppTest;
import selnozo.com.dlg.Session;

/** The personal profile, its head picture and its save. */
public class UserInfoTest extends AppTest {

    @Test
    public void editsProfileAndHead() throws Exception {
        Accounts.Account me = Session.loginAs("13800000001", UserRole.employee);
        me.nickname = "小王";
        me.city = "北京";
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The city is the last field filled from the profile fetch, so the wait ends when the data
        // has arrived.
        waitUntil("the profile", () -> "北京".equals(text(screen, R.id.et_city)));
        // The phone is shown with its middle four digits masked.
        assertEquals("138****0001", text(screen, R.id.tv_phone));
        assertEquals("未认证", text(screen, R.id.tv_name));

        ((TextView) screen.findViewById(R.id.et_nickname)).setText("");
        screen.findViewById(R.id.toolbar_text_right).performClick();
        assertEquals("昵称不能为空", toast());

        screen.findViewById(R.id.iv_head).performClick();
        // Photos creates a picture with two stripes, writes it as a JPEG in the cache dir and
        // returns it as the gallery result for the local choice.
        Photos.choose(screen, R.id.local, Photos.file(Photos.picture(Color.ORANGE, Color.WHITE)));
        Photos.crop(screen);
        waitUntil("the head saved", () -> "头像修改成功".equals(toast()));
        // The head upload stores a path that begins with "HEAD/"; the message shows the actual
        // value if the check fails.
        assertTrue(me.logo, me.logo.startsWith("HEAD/"));

        ((TextView) screen.findViewById(R.id.et_nickname)).setText("王师傅");
        ((TextView) screen.findViewById(R.id.et_height)).setText("175");
        ((TextView) screen.findViewById(R.id.et_email)).setText("wang@example.com");
        Thread.sleep(600);
        screen.findViewById(R.id.toolbar_text_right).performClick();
        waitUntil("the save", () -> "保存成功".equals(toast()));
        assertEquals("王师傅", me.nickname);
        assertEquals("175", me.height);
        assertEquals("wang@example.com", me.email);
        // The city was not edited and must survive the save unchanged.
        assertEquals("北京", me.city);
        assertTrue(me.logo.startsWith("HEAD/"));
        assertEquals("王师傅", ACache.get(screen).getAsString("nick_name"));
        assertTrue(screen.isFinishing());
    }

    /**
     * Reads the current text of a TextView by id.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
