/*
 * Replaces emoji code points in a string and passes dp-to-px conversion on to DimensUtils.
 */
package com.common.string;

import android.content.Context;

import com.common.utils.DimensUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 把字符串里的表情符号替换成replacement
     *
     * @param source      原字符串，null时原样返回
     * @param replacement 替换成的字符串，如 ""
     */
    public static String filterEmoji(String source, String replacement) {
        if (source == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(source.length());
        // Walks the string by code point, not by char, so a surrogate pair such as U+1F600 is
        // tested as one value and replaced once. i then advances by 2, and by 1 otherwise.
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (isEmoji(codePoint)) {
                // Each matched code point gets its own replacement. An emoji sequence joined by
                // U+200D or followed by a variation selector therefore yields several copies of a
                // non-empty replacement.
                builder.append(replacement);
            } else {
                builder.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return builder.toString();
    }

    public static int dip2px(Context context, float dpValue) {
        return DimensUtils.dip2px(context, dpValue);
    }

    /**
     * Pictographs, symbols and dingbats, flags, keycap and joiner marks. CJK text outside the
     * basic plane is not matched.
     */
    private static boolean isEmoji(int codePoint) {
        // Example: U+2764 falls in 0x2600–0x27BF and matches. In a keycap, a digit followed by
        // U+20E3 keeps the digit and replaces only the mark.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D || codePoint == 0x20E3
                || codePoint == 0x3030 || codePoint == 0x303D;
    }
}
