package com.lanvovia.appdlg.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.wallet.activity.WalletActivity;
import com.lanvovia.appdlg.wallet.activity.WalletDetailActivity;
import com.lanvovia.appdlg.wallet.activity.WritePwdActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What the wallet tests do on the screens: open the wallet, read list rows, enter a picture code, type
 * a pay password.
 */
public final class Screens {

    private Screens() {
    }

    /** The wallet screen of the signed-in user, as 我 -> 钱包 opens it. */
    static WalletScreen wallet() {
        return new WalletScreen(Robolectric.buildActivity(WalletActivity.class).setup());
    }

    static final class WalletScreen {
        final ActivityController<WalletActivity> controller;
        final WalletActivity activity;

        WalletScreen(ActivityController<WalletActivity> controller) {
            this.controller = controller;
            this.activity = controller.get();
        }

        WalletDetailActivity openStatement() {
            activity.getToolBarHelper().getToolbarTextRight().performClick();
            return next(WalletDetailActivity.class);
        }

        /** Back on the wallet from another screen: onResume asks for the balance again. */
        void resume() {
            controller.pause().resume();
        }

        String text(int id) {
            return Screens.text(activity, id);
        }
    }

    /** An amount as plain text without trailing zeros, e.g. 248.00 as "248". */
    static String yuan(java.math.BigDecimal amount) {
        return amount.stripTrailingZeros().toPlainString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the app has started a screen not yet taken by next(). */
    static boolean started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    /** The next screen the app started, created and resumed. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A list's item rows (those holding the given view), the load-more footer left out. */
    static List<View> rows(RecyclerView list, int idInRow) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(idInRow) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) rows(list, id).get(row).findViewById(id)).getText().toString();
    }

    static boolean isShowing(android.app.Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /** Taps the shown view with this text, e.g. a button of an AlertView. */
    static void tapText(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the picture-code dialog (CodeDialog) that opened last shows its picture. */
    static boolean pictureShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picture = dialog == null ? null : find(dialog.getWindow().getDecorView(), ImageView.class, null);
        return picture != null && ((ImageView) picture).getDrawable() != null;
    }

    /** Types the code read off the picture into the dialog that opened last and taps 确定. */
    static void confirmPictureCode(String code) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText(code);
        find(root, TextView.class, "确定").performClick();
    }

    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types six digits into the screen's GridPasswordView. */
    public static void typePassword(Activity screen, String digits) {
        ((EditText) ((ViewGroup) screen.findViewById(R.id.passwordInputView)).getChildAt(0)).setText(digits);
    }

    /**
     * The caller asked for the pay password (WritePwdActivity, for a result): it is typed there and
     * the result goes back to the caller.
     */
    public static void enterPayPassword(Activity caller, String digits) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no password screen was started", started);
        assertEquals(WritePwdActivity.class.getName(), started.getComponent().getClassName());
        WritePwdActivity pwd = Robolectric.buildActivity(WritePwdActivity.class, started).setup().get();
        typePassword(pwd, digits);
        assertTrue("the password screen closes", pwd.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
    }
}
