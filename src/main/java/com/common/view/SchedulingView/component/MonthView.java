/*
 * Abstract month grid that lays out the shown month in seven Sunday-first columns. Row height
 * comes from the theme unless the parent gives an exact height. Each day cell goes to the subclass
 * hooks in a fixed order: background, decoration, rest mark and text, with grid lines drawn last
 * over everything. showMonth normalises the year and month and restores the selected day only when
 * the shown month is the one last clicked. A tap on a day cell stores the clicked date, updates
 * selDay, repaints and reports the date with a 1-based month; taps on blank cells are ignored.
 */
package com.common.view.SchedulingView.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.common.view.SchedulingView.entity.CalendarInfo;
import com.common.view.SchedulingView.theme.IDayTheme;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月视图基类：按星期日开头的 7 列排出一个月的日期，每格依次交给子类画背景、装饰、休息标记和文字，最后画网格线。
 * 点一个日期即选中它并回调 IDateClick（月份从 1 开始）。
 * 内部的月份 selMonth / currMonth 与传给 draw 方法的 month 都从 0 开始（同 Calendar.MONTH）。
 */
public abstract class MonthView extends View {

    private static final int COLUMN_COUNT = 7;

    protected Paint paint;
    /**
     * Set by the subclass in createTheme, which the constructor runs before the first measure
     * reads theme.dateHeight.
     */
    protected IDayTheme theme;
    /** 日期格的高和宽（像素） */
    protected int rowSize;
    /**
     * Recomputed in onSizeChanged and again on every onDraw, so the draw hooks always see the
     * current cell size.
     */
    protected int columnSize;

    /** 正在显示的年月，以及其中被选中的日（不在本月时为 0） */
    protected int selYear;
    protected int selMonth;
    protected int selDay;
    /** 今天 */
    protected int currYear;
    protected int currMonth;
    protected int currDay;

    /**
     * Never null after setCalendarInfos, which swaps a null argument for an empty list.
     */
    protected List<CalendarInfo> calendarInfos = new ArrayList<>();

    private IDateClick dateClick;
    /** 用户点选的日期，切换月份后回到该月时仍显示选中 */
    private int clickYear;
    private int clickMonth;
    private int clickDay;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // createTheme must run here, before the first measure, because onMeasure reads
        // theme.dateHeight.
        createTheme();
        Calendar calendar = Calendar.getInstance();
        currYear = calendar.get(Calendar.YEAR);
        currMonth = calendar.get(Calendar.MONTH);
        currDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The initial clicked date is today, so today starts selected when the current month is
        // shown.
        clickYear = currYear;
        clickMonth = currMonth;
        clickDay = currDay;
        showMonth(currYear, currMonth);
    }

    /** 画网格线 */
    protected abstract void drawLines(Canvas canvas, int rowsCount);

    /** 画某一格的背景 */
    protected abstract void drawBG(Canvas canvas, int column, int row, int day);

    /** 画某一格的装饰 */
    protected abstract void drawDecor(Canvas canvas, int column, int row, int year, int month, int day);

    /** 画某一格的休息 / 完成标记 */
    protected abstract void drawRest(Canvas canvas, int column, int row, int year, int month, int day);

    /** 画某一格的文字 */
    protected abstract void drawText(Canvas canvas, int column, int row, int year, int month, int day);

    /** 创建主题，构造时调用 */
    protected abstract void createTheme();

    /**
     * 显示某年某月（month 从 0 开始），超出 0..11 的月份自动进位到相邻年份。
     */
    public void showMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields so only year, month and day 1 count; the default lenient
        // Calendar turns month -1 into month 11 of the year before, and month 12 into month 0 of
        // the year after.
        calendar.clear();
        calendar.set(year, month, 1);
        selYear = calendar.get(Calendar.YEAR);
        selMonth = calendar.get(Calendar.MONTH);
        // Example: after a click on day 15 in month 3, showing month 4 sets selDay to 0, and going
        // back to month 3 restores 15.
        selDay = (selYear == clickYear && selMonth == clickMonth) ? clickDay : 0;
        // requestLayout is needed because the row count, and so the measured height, can change
        // from one month to the next.
        requestLayout();
        invalidate();
    }

    public int getSelYear() {
        return selYear;
    }

    /** 正在显示的月份，从 0 开始 */
    public int getSelMonth() {
        return selMonth;
    }

    public void setDateClick(IDateClick dateClick) {
        this.dateClick = dateClick;
    }

    public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
        this.calendarInfos = calendarInfos == null ? new ArrayList<CalendarInfo>() : calendarInfos;
        invalidate();
    }

    /**
     * 某天的说明文字（month 从 0 开始）。同一天有多条时取最后加入的一条，没有时返回 null。
     */
    protected String getCalendarDes(int year, int month, int day) {
        String des = null;
        if (calendarInfos != null) {
            for (CalendarInfo info : calendarInfos) {
                // CalendarInfo months are 1-based, hence month + 1; the loop keeps going after a
                // match, so the last matching entry wins.
                if (info.year == year && info.month == month + 1 && info.day == day) {
                    des = info.des;
                }
            }
        }
        return des;
    }

    /** 本月 1 号之前空出的格数（星期日为 0） */
    private int firstDayOffset() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selYear, selMonth, 1);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting SUNDAY gives 0 for
        // Sunday through 6 for Saturday.
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selYear, selMonth, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int rowsCount() {
        // Ceiling of the occupied cells over seven: a 28-day month starting on Sunday gives (0 +
        // 28 + 6) / 7 = 4 rows, and a 31-day month starting on Saturday gives (6 + 31 + 6) / 7 =
        // 6.
        return (firstDayOffset() + daysInMonth() + COLUMN_COUNT - 1) / COLUMN_COUNT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width constraint the view takes the full screen width.
            width = getResources().getDisplayMetrics().widthPixels;
        }
        // Only an EXACTLY height replaces rows times the theme row height; any other mode keeps
        // the computed value.
        int height = theme.dateHeight() * rowsCount();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        columnSize = w / COLUMN_COUNT;
        rowSize = h / rowsCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rows = rowsCount();
        // Sizes are recalculated here because showMonth can change the row count without changing
        // the view size.
        columnSize = getWidth() / COLUMN_COUNT;
        rowSize = getHeight() / rows;
        int offset = firstDayOffset();
        int days = daysInMonth();
        for (int day = 1; day <= days; day++) {
            // Example: with offset 3, day 10 has index 12, which is column 5, row 1.
            int index = offset + day - 1;
            int column = index % COLUMN_COUNT;
            int row = index / COLUMN_COUNT;
            drawBG(canvas, column, row, day);
            drawDecor(canvas, column, row, selYear, selMonth, day);
            drawRest(canvas, column, row, selYear, selMonth, day);
            drawText(canvas, column, row, selYear, selMonth, day);
        }
        // Lines are drawn last so they sit above the cell backgrounds.
        drawLines(canvas, rows);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // performClick keeps accessibility click handling in step with the touch.
                performClick();
                onClickAt(event.getX(), event.getY());
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** 点在日期格上时选中该日并回调，点在空格上不做任何事 */
    private void onClickAt(float x, float y) {
        int columnWidth = getWidth() / COLUMN_COUNT;
        int rowHeight = getHeight() / rowsCount();
        if (columnWidth <= 0 || rowHeight <= 0 || x < 0 || y < 0) {
            return;
        }
        // Clamping keeps a touch on the far right edge inside column 6.
        int column = Math.min((int) (x / columnWidth), COLUMN_COUNT - 1);
        int row = (int) (y / rowHeight);
        // Reverses the onDraw layout: with offset 3, a touch in row 0, column 0 gives day -2,
        // which the range check then ignores.
        int day = row * COLUMN_COUNT + column - firstDayOffset() + 1;
        if (day < 1 || day > daysInMonth()) {
            return;
        }
        // Storing the clicked year and month lets showMonth restore the selection after paging
        // away and back.
        clickYear = selYear;
        clickMonth = selMonth;
        clickDay = day;
        selDay = day;
        invalidate();
        if (dateClick != null) {
            // The callback gets a 1-based month.
            dateClick.onClickOnDate(selYear, selMonth + 1, day);
        }
    }

    /**
     * 日期点击回调，month 从 1 开始
     */
    public interface IDateClick {
        void onClickOnDate(int year, int month, int day);
    }
}
