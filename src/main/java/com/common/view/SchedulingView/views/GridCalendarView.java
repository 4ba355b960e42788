/*
 * Builds a vertical layout in code: a title bar with previous and next arrows around a month
 * label, a Sunday-first row of weekday names, and a GridMonthView. The arrows step the month view
 * by one month and then refresh the label from the month view's normalised year and month, so the
 * title follows what the grid shows. Click callbacks and day annotations are passed straight
 * through to the month view.
 */
package com.common.view.SchedulingView.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.view.SchedulingView.component.GridMonthView;
import com.common.view.SchedulingView.component.MonthView;
import com.common.view.SchedulingView.entity.CalendarInfo;

import java.util.List;

/**
 * 网格日历：上方“‹ yyyy年M月 ›”切换月份，下面一行星期（日到六），再下面是 GridMonthView。
 */
public class GridCalendarView extends LinearLayout {

    /**
     * The order matches the Sunday-first columns that MonthView lays out.
     */
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private TextView tvMonth;
    private GridMonthView monthView;

    public GridCalendarView(Context context) {
        this(context, null);
    }

    public GridCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        initViews(context);
        // Must run after initViews, because it reads monthView and writes tvMonth; the month view
        // already shows the current month from its own constructor.
        updateTitle();
    }

    private void initViews(Context context) {
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER);
        TextView tvLast = createArrow(context, "‹");
        tvMonth = new TextView(context);
        tvMonth.setTextColor(Color.parseColor("#333333"));
        tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvMonth.setGravity(Gravity.CENTER);
        TextView tvNext = createArrow(context, "›");
        // The two arrows get 50dp each and the label 140dp, all 44dp tall, centred in the bar.
        titleBar.addView(tvLast, new LayoutParams(dp(50), dp(44)));
        titleBar.addView(tvMonth, new LayoutParams(dp(140), dp(44)));
        titleBar.addView(tvNext, new LayoutParams(dp(50), dp(44)));
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        weekBar.setBackgroundColor(Color.parseColor("#F8F8F8"));
        for (String week : WEEKS) {
            TextView tvWeek = new TextView(context);
            tvWeek.setText(week);
            tvWeek.setGravity(Gravity.CENTER);
            tvWeek.setTextColor(Color.parseColor("#999999"));
            tvWeek.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Zero width with weight 1 splits the bar into seven equal columns, lining up with the
            // month view's width / 7 cells.
            weekBar.addView(tvWeek, new LayoutParams(0, dp(32), 1));
        }
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        monthView = new GridMonthView(context);
        // WRAP_CONTENT height lets the month view's onMeasure choose rows times the theme row
        // height.
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvLast.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month -1 from month 0 is allowed: showMonth rolls it into month 11 of the
                // previous year.
                monthView.showMonth(monthView.getSelYear(), monthView.getSelMonth() - 1);
                // The title is refreshed after showMonth so it shows the normalised year and
                // month.
                updateTitle();
            }
        });
        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month 12 from month 11 likewise rolls into month 0 of the next year.
                monthView.showMonth(monthView.getSelYear(), monthView.getSelMonth() + 1);
                updateTitle();
            }
        });
    }

    private TextView createArrow(Context context, String text) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextColor(Color.parseColor("#F3B764"));
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        arrow.setClickable(true);
        return arrow;
    }

    private void updateTitle() {
        // The view's month is 0-based, so 1 is added for display.
        tvMonth.setText(monthView.getSelYear() + "年" + (monthView.getSelMonth() + 1) + "月");
    }

    public void setDateClick(MonthView.IDateClick dateClick) {
        monthView.setDateClick(dateClick);
    }

    public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
        monthView.setCalendarInfos(calendarInfos);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
