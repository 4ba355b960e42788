package selnozo.com.dlg;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import backend.Accounts;
import backend.Codes;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Steps of the account screens as a user takes them: typing, tapping a word, reading the picture
 * code off the screen and the SMS code off the phone (the backend replacement keeps both).
 */
public abstract class AccountSteps extends AppTest {

    protected Accounts accounts() {
        return backend().store().table(Accounts.class);
    }

    protected Codes codes() {
        return backend().store().table(Codes.class);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the shown word: the view with that text, or the row around it that takes the tap. */
    protected static void tap(View root, String word) {
        View view = find(root, word);
        assertNotNull("no \"" + word + "\" on the screen", view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name of the screen the app started last, without taking it off the list. */
    protected static String started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A moment of the user's time: the screens ignore a second tap within half a second. */
    protected static void pause() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the picture code, types it, asks for the SMS code and types the code the phone got. */
    protected void enterCodes(Activity screen, String phone) {
        type(screen, R.id.phone_text, phone);
        ImageView picture = screen.findViewById(R.id.iv_code);
        waitUntil("the picture code", () -> picture.getDrawable() instanceof BitmapDrawable);
        type(screen, R.id.code_phone_text, codes().lastPicture());
        screen.findViewById(R.id.getcode_layout).performClick();
        waitUntil("the SMS code", () -> "验证码发送成功".equals(toast()));
        type(screen, R.id.code_text, codes().lastCode(phone));
    }

    /** The message of the server's answer to another device that posts the form to the path. */
    protected String answer(String path, String... namesAndValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(backend().baseUrl() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getString("msg");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View find(View view, String word) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
