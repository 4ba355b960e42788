/*
 * Parses and formats times for display, using the default time zone and Locale.CHINA. Most
 * String-taking methods go through toDate, which accepts millisecond digits or one of three date
 * texts and returns null otherwise; callers turn that null into "" or 0. A parsed Date is then
 * rendered by format, which builds a fresh SimpleDateFormat on each call, or read one Calendar
 * field at a time. The work-time helpers instead build text from separate int parts through
 * dateText and timeText.
 */
package com.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 * Methods taking a String time accept either milliseconds as digits ("1525570000000") or a date
 * text "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd". Text that is neither gives ""
 * for String results and 0 for numbers. All use the default time zone.
 */
public class DateUtils {

    /**
     * toDate tries these longest first. DateFormat.parse(String) accepts a matching prefix, so
     * trying "yyyy-MM-dd" first would drop the time of "2018-05-06 18:00:00". In this order
     * "2018-05-06 18:00" fails the seconds pattern and matches the minutes one.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    /**
     * Durations in milliseconds; the 1000L literal keeps every product in long arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 按pattern格式化时间，如 dateFormat("yyyy.MM.dd", "1525570000000")
     */
    public static String dateFormat(String pattern, String time) {
        // Empty or unparseable time gives "" instead of formatting a null Date.
        Date date = toDate(time);
        return date == null ? "" : format(pattern, date);
    }

    /**
     * 同dateFormat，用于账单的timespace
     */
    public static String dateTimeFormat(String pattern, String time) {
        return dateFormat(pattern, time);
    }

    /**
     * 按pattern把文字解析成毫秒，如 getFormatForTime("yyyy.MM.dd", "2016.09.06")。
     * 文字比pattern短时按pattern的前半部分解析，"hh:mm:ss" 也能解析 "09:30"。解析失败为0
     */
    public static long getFormatForTime(String pattern, String text) {
        // Null or empty text returns 0 before any parsing is tried.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // parse(String) accepts a matching prefix, so text running past the pattern is
            // accepted and the extra characters are ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            // The retry happens only when the text is shorter than the pattern. The pattern is cut
            // to the text's length: with "yyyy.MM.dd HH:mm" (16 chars), "2016.09.06" (10 chars) is
            // parsed with "yyyy.MM.dd". Longer text that fails is not retried.
            if (text.length() < pattern.length()) {
                try {
                    return new SimpleDateFormat(pattern.substring(0, text.length()), Locale.CHINA).parse(text).getTime();
                } catch (ParseException ignored) {
                    // falls through to 0
                }
            }
            return 0;
        }
    }

    /**
     * 当天零点的毫秒数，如 "2018-05-06" 或毫秒数字符串所在的那天
     */
    public static long getyyyyMMddToTimeLong(String time) {
        // Unparseable or empty time gives 0.
        Date date = toDate(time);
        if (date == null) {
            return 0;
        }
        // Clearing the time-of-day fields in the default zone makes "2018-05-06 18:30:00" and
        // "2018-05-06" give the same midnight value.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 今天，"yyyy-MM-dd"
     */
    public static String getNowTime() {
        return format("yyyy-MM-dd", new Date());
    }

    /**
     * 当前小时(0-23)
     */
    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 当前分钟
     */
    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * Four-digit year of the parsed time, or 0 when it does not parse.
     */
    public static int getDate_yyyy(String time) {
        return field(time, Calendar.YEAR);
    }

    /**
     * 月份，1-12
     */
    public static int getDate_MM(String time) {
        Date date = toDate(time);
        // Calendar.MONTH counts from 0, hence the +1. The null check is done here so that
        // unparseable text gives 0 rather than 1.
        return date == null ? 0 : field(date, Calendar.MONTH) + 1;
    }

    /**
     * Day of month 1-31, or 0 when the text does not parse.
     */
    public static int getDate_dd(String time) {
        return field(time, Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns 0 both for midnight and for text that does not parse.
     */
    public static int getDate_HH(String time) {
        return field(time, Calendar.HOUR_OF_DAY);
    }

    public static int getDate_mm(String time) {
        return field(time, Calendar.MINUTE);
    }

    /**
     * 两位月份，如 "05"
     */
    public static String getDateMM(String time) {
        return dateFormat("MM", time);
    }

    /**
     * 两位日，如 "06"
     */
    public static String getDateDD(String time) {
        return dateFormat("dd", time);
    }

    /**
     * "HH:mm"
     */
    public static String getDate_Hm(String time) {
        return dateFormat("HH:mm", time);
    }

    /**
     * "yyyy-MM"，用于判断是否同一个月
     */
    public static String getDate_yyyyAndMM(String time) {
        return dateFormat("yyyy-MM", time);
    }

    /**
     * "yyyy.MM.dd"
     */
    public static String getDatedian_yyyy_MM_dd(String time) {
        return dateFormat("yyyy.MM.dd", time);
    }

    /**
     * Year of a millisecond time in the default time zone.
     */
    public static String getLongToyyyy(long time) {
        return format("yyyy", new Date(time));
    }

    /**
     * 两位月份，如 "05"
     */
    public static String getLongToMM(long time) {
        return format("MM", new Date(time));
    }

    /**
     * 两位日，如 "06"
     */
    public static String getLongTodd(long time) {
        return format("dd", new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm"
     */
    public static String getCurrentTime(long time) {
        return format("yyyy-MM-dd HH:mm", new Date(time));
    }

    /**
     * 下单时间，"MM-dd HH:mm"
     */
    public static String getOrderCreatDate(long time) {
        return format("MM-dd HH:mm", new Date(time));
    }

    /**
     * 消息时间：今天为 "HH:mm"，昨天为 "昨天 HH:mm"，今年为 "MM.dd"，更早为 "yyyy.MM.dd"
     */
    public static String getMessageDate(long time) {
        Date date = new Date(time);
        // Today's midnight comes from passing the current millis as digits through
        // getyyyyMMddToTimeLong.
        long today = getyyyyMMddToTimeLong(String.valueOf(System.currentTimeMillis()));
        // The ranges are half-open: midnight today counts as today, and midnight yesterday up to
        // just before today's midnight counts as yesterday.
        if (time >= today && time < today + DAY) {
            return format("HH:mm", date);
        }
        if (time >= today - DAY && time < today) {
            return "昨天 " + format("HH:mm", date);
        }
        // Compares the year text, so any other date this year, including one after today, shows as
        // "MM.dd".
        if (format("yyyy", date).equals(format("yyyy", new Date()))) {
            return format("MM.dd", date);
        }
        return format("yyyy.MM.dd", date);
    }

    /**
     * 距现在多久：刚刚、N分钟前、N小时前、N天前，30天以上为 "yyyy-MM-dd"
     */
    public static String getStandardDate(long time) {
        // A future time gives a negative diff, which falls below MINUTE and shows 刚刚.
        long diff = System.currentTimeMillis() - time;
        // Integer division truncates: a diff of 90 minutes gives 1小时前, and 47 hours gives 1天前.
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return format("yyyy-MM-dd", new Date(time));
    }

    /**
     * 倒计时文字，"HH:mm:ss"，满一天时前面加 "N天"
     */
    public static String formatTime(long millis) {
        // Negative millis are clamped to 0. For example, 90061000 ms is 90061 s, which is 1 day
        // with 3661 s left, and is shown as 1天01:01:01.
        long seconds = Math.max(millis, 0) / 1000;
        long days = seconds / (24 * 3600);
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d",
                seconds % (24 * 3600) / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }

    /**
     * 两个时间的间隔，"N小时M分钟"，end早于start时为 "0小时0分钟"
     *
     * @param end   如 "2018-05-06 18:00:00"
     * @param start 如 "2018-05-06 09:00:00"
     */
    public static String getDatePoor(String end, String start) {
        Date endDate = toDate(end);
        Date startDate = toDate(start);
        // A missing or unparseable time, or an end before start, gives a diff of 0. From 09:00 to
        // 18:30 is 34200000 ms, shown as 9小时30分钟.
        long diff = endDate == null || startDate == null ? 0 : Math.max(endDate.getTime() - startDate.getTime(), 0);
        return diff / HOUR + "小时" + diff % HOUR / MINUTE + "分钟";
    }

    /**
     * 工作日期，"yyyy.MM.dd-yyyy.MM.dd"，同一天时只显示一个日期。月份为1-12
     */
    public static String getDateShow(int demandType, int startYear, int startMonth, int startDay,
                                     int endYear, int endMonth, int endDay) {
        String start = dateText(startYear, startMonth, startDay);
        String end = dateText(endYear, endMonth, endDay);
        // Comparing the built text decides the single-date form, so a one-day range shows just
        // "2018.05.06".
        return start.equals(end) ? start : start + "-" + end;
    }

    /**
     * 每天的工作时间，"HH:mm-HH:mm"
     */
    public static String getTimeShow(int demandType, int startHour, int startMinute, int endHour, int endMinute) {
        return timeText(startHour, startMinute) + "-" + timeText(endHour, endMinute);
    }

    /**
     * 工作时间。工作日(1)和双休日(2)是日期范围内每天的时段："yyyy.MM.dd-yyyy.MM.dd HH:mm-HH:mm"；
     * 计件(3)是起止时刻："yyyy.MM.dd HH:mm-yyyy.MM.dd HH:mm"
     */
    public static String getTimeShow(int demandType, int startYear, int startMonth, int startDay, int startHour,
                                     int startMinute, int endYear, int endMonth, int endDay, int endHour,
                                     int endMinute) {
        // Type 3 pairs each date with its own time. Every other type shows the date range followed
        // by the daily time range.
        if (demandType == 3) {
            return dateText(startYear, startMonth, startDay) + " " + timeText(startHour, startMinute)
                    + "-" + dateText(endYear, endMonth, endDay) + " " + timeText(endHour, endMinute);
        }
        return getDateShow(demandType, startYear, startMonth, startDay, endYear, endMonth, endDay)
                + " " + getTimeShow(demandType, startHour, startMinute, endHour, endMinute);
    }

    /**
     * 开工时间，"yyyy.MM.dd HH:mm"。月份为1-12
     */
    public static String getStartTimeShow(int demandType, int startYear, int startMonth, int startDay,
                                          int startHour, int startMinute) {
        return dateText(startYear, startMonth, startDay) + " " + timeText(startHour, startMinute);
    }

    private static String dateText(int year, int month, int day) {
        // Month is used as given with no +1, so callers pass 1-12. get2Str pads 5 to "05".
        return year + "." + StringUtils.get2Str(month) + "." + StringUtils.get2Str(day);
    }

    private static String timeText(int hour, int minute) {
        return StringUtils.get2Str(hour) + ":" + StringUtils.get2Str(minute);
    }

    private static String format(String pattern, Date date) {
        // Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
        // calls.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static int field(String time, int field) {
        Date date = toDate(time);
        return date == null ? 0 : field(date, field);
    }

    /**
     * Reads one field in the default time zone. Calendar.MONTH comes back 0-based here, and
     * getDate_MM adds 1.
     */
    private static int field(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }

    /**
     * 毫秒数字符串或日期文字转Date，都不是时为null
     */
    private static Date toDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // Trimming keeps surrounding spaces from defeating both the digit check and the patterns.
        String text = time.trim();
        // Digits, optionally with a leading minus, are taken as epoch millis. A run too long for a
        // long fails parseLong and gives null without trying the date patterns.
        if (text.matches("-?\\d+")) {
            try {
                return new Date(Long.parseLong(text));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String pattern : DATE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
                // try the next, shorter pattern
            }
        }
        return null;
    }
}
