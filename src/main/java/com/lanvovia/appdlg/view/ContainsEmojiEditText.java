/*
 * Adds an InputFilter after any filters already present, so each insertion is scanned code point
 * by code point. One emoji-like character rejects the whole inserted chunk, a toast appears and
 * the field keeps its previous text.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 不能输入表情符号的输入框：含表情的输入整段丢弃并提示，其余照常（布局里设的 maxLength 等过滤保留）。
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context) {
        super(context);
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        // Appending to the existing array keeps filters from XML, such as maxLength, which
        // setFilters alone would replace.
        InputFilter[] old = getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (containsEmoji(source, start, end)) {
                    Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
                    // Returning an empty string drops the whole source range, so a paste that
                    // contains one emoji loses its plain text too.
                    return "";
                }
                // null tells the framework to accept the source unchanged.
                return null;
            }
        };
        setFilters(filters);
    }

    private static boolean containsEmoji(CharSequence source, int start, int end) {
        int i = start;
        while (i < end) {
            // codePointAt joins a surrogate pair into one code point, so characters outside the
            // basic plane are checked whole, and charCount then steps over both chars.
            int codePoint = Character.codePointAt(source, i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * 表情：基本平面之外的符号（各类 emoji），杂项符号与装饰符号区，以及变体选择符、零宽连接符、组合用的键帽符。
     */
    private static boolean isEmoji(int codePoint) {
        // Anything at or above 0x1F000 counts, as do the whole ranges 0x2600 to 0x27BF and 0x2B00
        // to 0x2BFF.
        return codePoint >= 0x1F000
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F
                || codePoint == 0x200D
                || codePoint == 0x20E3;
    }
}
