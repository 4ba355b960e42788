/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager. Each
 * call is skipped when that service is unavailable.
 */
package com.common.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘开关
 */
public class KeyBoardUtils {

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void openKeyBoard(Context context, EditText editText) {
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起输入框的软键盘
     */
    public static void closeKeyBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes through the view's window token, so it only takes effect while the
            // EditText is attached to a window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
