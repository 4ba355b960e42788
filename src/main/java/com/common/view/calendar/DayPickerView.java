/*
 * Vertical RecyclerView of months that gets its content only through setController, which builds a
 * SimpleMonthAdapter around the given controller.
 */
package com.common.view.calendar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 按月竖向排列的日期选择列表：从本月开始，到 controller.getMaxYear() 年 12 月为止。
 * 第一次点选为起点，第二次点选为终点，结果交给 DatePickerController。
 */
public class DayPickerView extends RecyclerView {

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setVerticalScrollBarEnabled(false);
    }

    public void setController(DatePickerController controller) {
        // Each call creates a fresh adapter, so any chosen days are dropped, and scrolls back to
        // the first month, the current one.
        setAdapter(new SimpleMonthAdapter(getContext(), controller));
        scrollToPosition(0);
    }
}
