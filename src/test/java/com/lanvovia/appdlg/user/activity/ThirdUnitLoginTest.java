/*
 * Binds a third-party identity to an existing phone account through ThirdUnitLogin. open builds
 * the screen from intent extras that carry the open id and the login type. The test rejects a
 * short phone number, requests a picture code, types the code the test backend issued, and waits
 * for the SMS toast. It then enters the SMS code and checks the binding, the cached user id and
 * the home screen. A second open id on the same phone is then refused when the code is requested.
 */
package com.lanvovia.appdlg.user.activity;

import static com.lanvovia.appdlg.oddjob.HirerFlow.first;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.common.cache.ACache;
import com.common.utils.MD5Utils;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.viewmodel.key.UserRole;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Accounts;
import selnozo.com.dlg.AccountSteps;
import selnozo.com.dlg.R;

/** The union-login bind by SMS, after the signed check that the phone is free. */
public class ThirdUnitLoginTest extends AccountSteps {

    private static ThirdUnitLogin open(String loginType, String openId) {
        // isBinding "0" and empty union, QQ and Weibo ids leave the open id and login type as the
        // only identity the screen sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdUnitLogin.class)
                .putExtra("openId", openId).putExtra("loginType", loginType).putExtra("isBinding", "0")
                .putExtra("name", "小王").putExtra("unionId", "").putExtra("qqNewOpenId", "").putExtra("weiboNewOpenId", "");
        return Robolectric.buildActivity(ThirdUnitLogin.class, intent).setup().get();
    }

    @Test
    public void weChatIdentityIsBoundToThePhoneBySms() {
        // The account already exists with an MD5-hashed password, so the flow binds to it rather
        // than creating one.
        Accounts.Account account = accounts().create("13800000071", MD5Utils.MD5Encode("abc123"), "0", UserRole.employee.getRole());
        ThirdUnitLogin login = open("3", "wx-open-7");
        // Ten digits, one short of a mobile number, fails the format check before any request is
        // made.
        type(login, R.id.phone_text, "1380000007");
        login.findViewById(R.id.getcode_layout).performClick();
        assertEquals("电话格式不正确", toast());

        type(login, R.id.phone_text, "13800000071");
        login.findViewById(R.id.getcode_layout).performClick();
        waitUntil("the picture code dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        ImageView picture = first(content, ImageView.class);
        // The picture code loads after the dialog appears, so the wait polls until the ImageView
        // holds a bitmap.
        waitUntil("the picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        // The backend records the last picture code it issued, so the test types that value.
        first(content, EditText.class).setText(codes().lastPicture());
        tap(content, "确定");
        waitUntil("the SMS code", () -> "验证码发送成功".equals(toast()));

        type(login, R.id.code_text, codes().lastCode("13800000071"));
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("home", () -> HomeActivity.class.getName().equals(started()));
        // loginType "3" is the type stored under the "wechat" key on the account.
        assertEquals("wx-open-7", account.thirdIds.get("wechat"));
        assertEquals(account.userid, ACache.get(RuntimeEnvironment.getApplication()).getAsString("my_user_id"));

        // A second open id of the same type on the already bound phone is refused at the code
        // request.
        ThirdUnitLogin again = open("3", "wx-open-8");
        type(again, R.id.phone_text, "13800000071");
        again.findViewById(R.id.getcode_layout).performClick();
        waitUntil("the bound phone", () -> "该用户已绑定过微信账号".equals(toast()));
    }
}
