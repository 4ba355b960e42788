/*
 * Builds the string lists that picker wheels show as time choices: a fixed half-hour list, and a
 * list that steps from a start time to an end time by a given number of minutes.
 */
package com.common.view.pickerview;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 滚轮用的时间列表。
 */
public class DatePackerUtil {

    /**
     * 一天中每半小时一项 "HH:mm"：00:00、00:30 … 23:30，共 48 项，第 hour * 2 项为整点。
     */
    public static List<String> getTimeAllList() {
        List<String> list = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            list.add(String.format(Locale.CHINA, "%02d:00", hour));
            list.add(String.format(Locale.CHINA, "%02d:30", hour));
        }
        return list;
    }

    /**
     * 从 start 到 end（都为 "HH:mm:ss"，含两端）每 interval 分钟一项，每项也是 "HH:mm:ss"，
     * 与调用方按 StringUtils.replaceTime 比较的当前时间同一格式。
     * 例如 "00:00:00" 到 "23:45:00"、间隔 15 得到 00:00:00、00:15:00 … 23:45:00 共 96 项。
     */
    public static List<String> getSplitTimeAllList(String start, String end, int interval) throws ParseException {
        SimpleDateFormat parser = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        // 只比较时刻，用 UTC 避开夏令时
        parser.setTimeZone(TimeZone.getTimeZone("UTC"));
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Parsing uses only the time of day, so each value is milliseconds after midnight of the
        // first epoch day, and adding whole minutes maps straight back to clock times.
        long startTime = parser.parse(start).getTime();
        long endTime = parser.parse(end).getTime();
        List<String> list = new ArrayList<>();
        if (interval <= 0) {
            return list;
        }
        long step = interval * 60 * 1000L;
        // Both ends are included, and an end before the start gives an empty list. Example:
        // 08:00:00 to 09:00:00 at 30 minutes steps 1,800,000 ms and gives 08:00:00, 08:30:00,
        // 09:00:00.
        for (long time = startTime; time <= endTime; time += step) {
            list.add(formatter.format(new Date(time)));
        }
        return list;
    }
}
