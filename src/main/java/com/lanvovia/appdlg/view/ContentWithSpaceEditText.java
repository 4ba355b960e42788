/*
 * Reformats the number after every edit: afterTextChanged collects up to 11 digits, rebuilds the
 * text with spaces before the 4th and 8th digits, writes it back and places the cursor after the
 * same count of digits it followed before. The formatting flag stops that write-back from starting
 * a second pass.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框：只留数字，按 3-4-4 自动加空格显示，如 "138 0000 0000"（最多 11 位数字）。
 * getText() 得到的是带空格的文字，使用方取号码时去掉空格。
 */
public class ContentWithSpaceEditText extends EditText {

    private static final int MAX_DIGITS = 11;
    /**
     * True only while format replaces the text, so the nested afterTextChanged call is ignored.
     */
    private boolean formatting;

    public ContentWithSpaceEditText(Context context) {
        super(context);
        init();
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContentWithSpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Phone keyboard; the filter set next replaces any earlier filters with a 13-character
        // length limit.
        setInputType(InputType.TYPE_CLASS_PHONE);
        // 11 位数字加 2 个空格
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_DIGITS + 2)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!formatting) {
                    format(s);
                }
            }
        });
    }

    private void format(Editable s) {
        String text = s.toString();
        // A selection end below 0 means there is no cursor, so the end of the text is used.
        int cursor = getSelectionEnd() < 0 ? text.length() : getSelectionEnd();
        // 光标前有几位数字，格式化后把光标放回同样多位数字之后
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Spaces and every other non-digit are dropped, and digits past the eleventh are
            // ignored even when typed in the middle.
            if (c >= '0' && c <= '9' && digits.length() < MAX_DIGITS) {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before digit index 3 and 7, giving 3-4-4; e.g. 13800000000 becomes "138
            // 0000 0000".
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
            // newCursor ends right after the last digit that was before the cursor; e.g. with 5
            // digits before it, index 4 ends "138 00" at length 6, so the cursor goes to 6. With
            // none before it, it stays 0.
            if (i < digitsBeforeCursor) {
                newCursor = formatted.length();
            }
        }
        // Returning when nothing changed ends the loop and leaves the cursor where it was.
        if (formatted.toString().equals(text)) {
            return;
        }
        formatting = true;
        // The replace fires afterTextChanged again; the flag makes that call skip format.
        s.replace(0, s.length(), formatted);
        formatting = false;
        // min keeps the selection inside the new text.
        setSelection(Math.min(newCursor, s.length()));
    }
}
