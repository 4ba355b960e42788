/*
 * Binds one month per list position, counting from the month the adapter was created in, into a
 * fixed 6-by-7 grid of TextViews. Rows with no days are hidden and cells outside the month are
 * blanked. Clicks drive a two-step selection held in selectedDays: the first click sets the start,
 * the second sets the end, and a third starts over. Each bind puts the two ends in order before
 * highlighting, so an end earlier than the start still shades the days between. Every click
 * rebinds all months because a range can span several.
 */
package com.common.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * DayPickerView 的适配器：一项是一个月（标题、星期行、最多 6 行日期），每个日期是一个可点的 TextView。
 * 第一次点选记为起点并回调 onDayOfMonthSelected；再点一次记为终点，依次回调 onDayOfMonthSelected 和 onDateRangeSelected；
 * 之后再点则重新开始一段。起点到终点之间的日期高亮显示。
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {

    private static final int MONTHS_IN_YEAR = 12;
    /**
     * Six rows cover the worst case: a 31-day month starting on Saturday needs 6 + 31 = 37 cells.
     */
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_MAIN = Color.parseColor("#F3B764");
    private static final int COLOR_RANGE = Color.parseColor("#FDF0DC");
    private static final int COLOR_TEXT = Color.parseColor("#333333");

    private final Context mContext;
    private final DatePickerController mController;
    /** 列表第一个月（本月） */
    private final int firstYear;
    private final int firstMonth;
    private final CalendarDay today;
    /**
     * The same object is handed to the controller through onDateRangeSelected and keeps changing
     * on later clicks.
     */
    private final SelectedDays<CalendarDay> selectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController datePickerController) {
        mContext = context;
        mController = datePickerController;
        Calendar calendar = Calendar.getInstance();
        firstYear = calendar.get(Calendar.YEAR);
        firstMonth = calendar.get(Calendar.MONTH);
        // Fixed at construction and used only to colour today's number.
        today = new CalendarDay(firstYear, firstMonth, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public int getItemCount() {
        // Months left in the current year plus twelve for each later year up to getMaxYear:
        // starting in month 3 with a max year one above gives 12 + 9 = 21. A max year before the
        // current one gives zero or less, which is clamped to 0.
        int count = (mController.getMaxYear() - firstYear) * MONTHS_IN_YEAR + (MONTHS_IN_YEAR - firstMonth);
        return Math.max(count, 0);
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MonthHolder(mContext);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        int months = firstMonth + position;
        // Example: firstMonth 10 and position 3 give months = 13, so month 1 of the next year.
        int year = firstYear + months / MONTHS_IN_YEAR;
        int month = months % MONTHS_IN_YEAR;
        holder.tvTitle.setText(year + "年" + (month + 1) + "月");

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // Number of blank cells before day 1, with 0 for Sunday as in the weekday row.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        CalendarDay start = selectedDays.getFirst();
        // With only a start chosen, end equals start so just that day is marked.
        CalendarDay end = selectedDays.getLast() == null ? start : selectedDays.getLast();
        // Only the local copies are swapped; selectedDays keeps click order.
        if (start != null && end != null && start.compareTo(end) > 0) {
            CalendarDay temp = start;
            start = end;
            end = temp;
        }

        // Row r is shown when its first cell's day, r * 7 - offset + 1, is within the month: with
        // offset 0 and 28 days, rows 4 and 5 start at 29 and 36 and are hidden.
        for (int row = 0; row < ROWS; row++) {
            // 不含本月日期的行（多为第 6 行）不显示
            holder.rows[row].setVisibility(row * COLUMNS - offset + 1 <= days ? View.VISIBLE : View.GONE);
        }
        for (int i = 0; i < ROWS * COLUMNS; i++) {
            TextView cell = holder.cells[i];
            int day = i - offset + 1;
            // Holders are recycled, so blank cells must clear the text, background and listener
            // left from another month.
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            final CalendarDay calendarDay = new CalendarDay(year, month, day);
            cell.setText(String.valueOf(day));
            // equals returns false for null, so no cell is marked as an end before the first
            // click.
            boolean isEnd = calendarDay.equals(start) || calendarDay.equals(end);
            // Strictly between the ends; end is non-null whenever start is, because end falls back
            // to start.
            boolean inRange = start != null && calendarDay.compareTo(start) > 0 && calendarDay.compareTo(end) < 0;
            if (isEnd) {
                cell.setBackgroundColor(COLOR_MAIN);
                cell.setTextColor(Color.WHITE);
            } else {
                cell.setBackgroundColor(inRange ? COLOR_RANGE : Color.TRANSPARENT);
                // Today gets the main colour only when it is not an end, since ends use white text
                // on the main colour.
                cell.setTextColor(calendarDay.equals(today) ? COLOR_MAIN : COLOR_TEXT);
            }
            // The listener captures this cell's day and is replaced on every bind.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayClick(calendarDay);
                }
            });
        }
    }

    private void onDayClick(CalendarDay calendarDay) {
        // Starts a new range when nothing is chosen yet or both ends already are; otherwise this
        // click completes the range.
        if (selectedDays.getFirst() == null || selectedDays.getLast() != null) {
            // 开始新的一段
            selectedDays.setFirst(calendarDay);
            selectedDays.setLast(null);
            mController.onDayOfMonthSelected(calendarDay.year, calendarDay.month, calendarDay.day);
        } else {
            selectedDays.setLast(calendarDay);
            mController.onDayOfMonthSelected(calendarDay.year, calendarDay.month, calendarDay.day);
            // onDayOfMonthSelected is also reported for the end day, before the range callback.
            mController.onDateRangeSelected(selectedDays);
        }
        // Rebinds every month because the highlighted range can cross month boundaries.
        notifyDataSetChanged();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * Builds the whole month layout once per holder; onBindViewHolder only changes text, colours,
     * row visibility and listeners.
     */
    class MonthHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final LinearLayout[] rows = new LinearLayout[ROWS];
        final TextView[] cells = new TextView[ROWS * COLUMNS];

        MonthHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The bottom padding separates consecutive months.
            root.setPadding(0, 0, 0, dp(10));

            tvTitle = new TextView(context);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(COLOR_TEXT);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            root.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

            LinearLayout weekRow = new LinearLayout(context);
            for (String week : WEEKS) {
                TextView tvWeek = new TextView(context);
                tvWeek.setText(week);
                tvWeek.setGravity(Gravity.CENTER);
                tvWeek.setTextColor(Color.parseColor("#999999"));
                tvWeek.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                weekRow.addView(tvWeek, new LinearLayout.LayoutParams(0, dp(28), 1));
            }
            root.addView(weekRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            for (int row = 0; row < ROWS; row++) {
                LinearLayout rowLayout = new LinearLayout(context);
                for (int column = 0; column < COLUMNS; column++) {
                    TextView cell = new TextView(context);
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    rowLayout.addView(cell, new LinearLayout.LayoutParams(0, dp(40), 1));
                    // Cells are stored row by row, so cells[i] matches the index i = offset + day
                    // - 1 used when binding.
                    cells[row * COLUMNS + column] = cell;
                }
                rows[row] = rowLayout;
                root.addView(rowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * 一天，month 从 0 开始
     */
    public static class CalendarDay implements Comparable<CalendarDay> {
        /**
         * Month is 0-based, the same as Calendar.MONTH.
         */
        final int year;
        final int month;
        final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /** 当天零点 */
        public Date getDate() {
            // clear resets the time fields, so the Date is midnight of that day in the default
            // time zone.
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        @Override
        public int compareTo(CalendarDay other) {
            // Orders by year, then month, then day.
            if (year != other.year) {
                return year < other.year ? -1 : 1;
            }
            if (month != other.month) {
                return month < other.month ? -1 : 1;
            }
            return day == other.day ? 0 : (day < other.day ? -1 : 1);
        }

        @Override
        public boolean equals(Object o) {
            // Matches compareTo; null and other types are never equal.
            return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
        }

        @Override
        public int hashCode() {
            // Distinct for real dates because month and day each fit in two decimal digits: month
            // 11, day 5 adds 1105 to year * 10000.
            return (year * 100 + month) * 100 + day;
        }
    }

    /**
     * 选中的起点和终点
     */
    public static class SelectedDays<K> {
        /**
         * The setters are package-private, so only code in this package, such as the adapter,
         * changes the ends; the controller can only read them.
         */
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        void setFirst(K first) {
            this.first = first;
        }

        public K getLast() {
            return last;
        }

        void setLast(K last) {
            this.last = last;
        }
    }
}
