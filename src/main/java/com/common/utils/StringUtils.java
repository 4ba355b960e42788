/*
 * Validates user input with precompiled patterns and two checksum rules, and formats numbers,
 * dates, times and phone numbers as text. Each validator returns false for null. Bank cards add a
 * Luhn check, and 18-digit ID numbers add a weighted check character. DateUtils uses get2Str to
 * pad its date and time parts.
 */
package com.common.utils;

import android.text.TextUtils;

import com.common.string.StringUtil;

import java.util.regex.Pattern;

/**
 * 输入校验和字符串格式化
 */
public class StringUtils {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits: 11 digits in total.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    // 6-16位，可见ASCII字符(字母、数字、符号)，不含空格和中文
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,16}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern VERIFY_CODE = Pattern.compile("^\\d{4,6}$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{15,19}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    /**
     * One weight for each of the first 17 digits. The weighted sum mod 11 indexes the expected
     * last character in ID_CARD_CHECK_CODES.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    /**
     * 11位手机号，1开头，第二位3-9
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPassWord(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 4-6位数字验证码
     */
    public static boolean isVerifyCode(String code) {
        return code != null && VERIFY_CODE.matcher(code).matches();
    }

    /**
     * 15-19位数字且通过Luhn校验
     */
    public static boolean isBankCard(String cardNo) {
        if (cardNo == null || !BANK_CARD.matcher(cardNo).matches()) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Walks from the last digit and doubles every second digit from the right; a doubled 8
        // becomes 16, which counts as 7. The card is valid when the total is a multiple of 10.
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            int digit = cardNo.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    /**
     * 身份证号校验：15位全数字，或18位且最后一位校验码正确
     */
    public static boolean personIdValidation(String idCard) {
        if (idCard == null) {
            return false;
        }
        // A 15-digit number has no check character, so any 15 digits pass.
        if (ID_CARD_15.matcher(idCard).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // sum % 11 falls in 0-10, one index per character of ID_CARD_CHECK_CODES. toUpperCase lets
        // a trailing x match X.
        return ID_CARD_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 含有表情符号时返回true
     */
    public static boolean noContainsEmoji(String str) {
        // True when StringUtil.filterEmoji(str, "") returns different text; null gives false.
        return str != null && !str.equals(StringUtil.filterEmoji(str, ""));
    }

    /**
     * 时间去掉冒号转成整数用于比较，"09:30" 为 930；同一格式的时间才能相互比较。空串为0
     */
    public static int replaceTime(String time) {
        return toInt(time);
    }

    /**
     * 日期去掉分隔符转成整数，"2016.09.06" 为 20160906。空串为0
     */
    public static int replaceDate(String date) {
        return toInt(date);
    }

    /**
     * 不足两位前面补0，如 5 为 "05"
     */
    public static String get2Str(int value) {
        // Negative values are not padded: -3 stays "-3".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * 手机号中间四位显示为*，如 "138****1234"；不足7位原样返回，null为""
     */
    public static String showMidHintPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        // Keeps the first 3 and last 4 characters, so a 7-character value such as "1234567"
        // becomes "123****4567" with all digits still shown.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Removes every non-digit, so a sign is lost too: "-5" becomes 5. Ten or more digits can
     * exceed int, and parseInt then throws NumberFormatException; a full date-time such as
     * "2016.09.06 09:30" is one example.
     */
    private static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        String digits = text.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
