/*
 * Draws one month as a grid of cells, using the row and column sizes, the shared paint, the theme
 * and the selection and calendar fields that the subclass uses but does not declare. drawLines
 * strokes the row and column dividers. The per-day hooks fill the selected cell, place a rest
 * bitmap and draw the day number with an optional comma-separated description. Every hook resets
 * the paint's style and colour before drawing, because the one paint object is reused across all
 * of them. createTheme supplies the DefaultDayTheme whose colours and sizes these hooks read.
 */
package com.common.view.SchedulingView.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.common.utils.DimensUtils;
import com.common.view.SchedulingView.entity.CalendarInfo;
import com.common.view.SchedulingView.theme.DefaultDayTheme;

import demo.java.com.common.R;

/**
 * 网格样式
 */
public class GridMonthView extends MonthView {

    public GridMonthView(Context context) {
        super(context);
    }

    public GridMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绘制网格线
     *
     * @param canvas
     * @param rowsCount
     */
    @Override
    protected void drawLines(Canvas canvas, int rowsCount) {
        int rightX = getWidth();
        int BottomY = getHeight();
        int rowCount = rowsCount;
        int columnCount = 7;
        //路径对象
        Path p = new Path();
        //确定路径的起始x，y
        float startX = 0;
        //确定路径的终点的x坐标
        float endX = rightX;
        //设置画笔填充为空心
        paint.setStyle(Paint.Style.STROKE);
        //设置画笔颜色
        paint.setColor(theme.colorLine());
        // Lines go at the bottom edge of each row, including the last, and none at y=0; with 5
        // rows of rowSize 100 they fall at y=100, 200, 300, 400 and 500.
        for (int i = 1; i <= rowCount; i++) {
            //等比例变化线段间距离，例如，生成的rowCount为三行，第一次循环表示第一根横线距顶部距离为一行的距离，第二次循环表示第二根横线距顶部距离为两行的距离。
            float startY = i * rowSize;
            //当前x值不变去改变y的值
            p.moveTo(startX, startY);
            //确定终点位置的x，y值
            p.lineTo(endX, startY);
            //依次链接两点形成线段
            canvas.drawPath(p, paint);
            //重置路径对象，否则再调用moveTo的时候无法按照预期实现。
            p.reset();
        }
        //列数循环过程控制竖线的画法
        float startY = 0;
        float endY = BottomY;
        // Only the six inner dividers are drawn, so the left and right edges stay open; with
        // columnSize 100 they sit at x=100 through 600.
        for (int i = 1; i < columnCount; i++) {
            startX = i * columnSize;
            p.moveTo(startX, startY);
            p.lineTo(startX, endY);
            canvas.drawPath(p, paint);
            p.reset();
        }
    }

    /**
     * 绘制背景
     *
     * @param canvas
     * @param column
     * @param row
     * @param day
     */
    @Override
    protected void drawBG(Canvas canvas, int column, int row, int day) {
        if (day == selDay) { //绘制选中天背景
            // The fill is inset 1px on every side so it does not cover the grid lines; for column
            // 2 with columnSize 100 it spans x=201 to 299.
            float startRecX = columnSize * column + 1;
            float startRecY = rowSize * row + 1;
            float endRecX = columnSize + startRecX - 2;
            float endRecY = rowSize + startRecY - 2;
            paint.setColor(theme.colorSelectBG());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(startRecX, startRecY, endRecX, endRecY, paint);
        }
    }

    /**
     * 绘制装饰
     *
     * @param canvas
     * @param column
     * @param row
     * @param year
     * @param month
     * @param day
     */
    @Override
    protected void drawDecor(Canvas canvas, int column, int row, int year, int month, int day) {

    }

    /**
     * 绘制休息标记
     *
     * @param canvas
     * @param column
     * @param row
     * @param year
     * @param month
     * @param day
     *
     */
    @Override
    protected void drawRest(Canvas canvas, int column, int row, int year, int month, int day) {
        if (null == calendarInfos || calendarInfos.size() <= 0) { //无日历数据
            return;
        }

        Path p = new Path();
        for (CalendarInfo calendarInfo : calendarInfos) {
            // Stored months are compared against month + 1, so the month passed in runs one lower
            // than CalendarInfo.month.
            if (calendarInfo.day == day && calendarInfo.year == year && calendarInfo.month == month + 1) {
                float pointX0 = columnSize * column + 1;
                float pointY0 = rowSize * row - 1;
                float pointX1 = (float) (columnSize * column + rowSize * 0.5);
                float pointY1 = rowSize * row + 1;
                float pointX2 = columnSize * column + 1;
                float pointY2 = (float) (rowSize * row + rowSize * 0.5);
                p.moveTo(pointX0, pointY0);
                p.lineTo(pointX1, pointY1);
                p.lineTo(pointX2, pointY2);
                p.close();
                paint.setStyle(Paint.Style.FILL);
                if (calendarInfo.rest == 1) { //休

                    // The bitmap is drawn with its top-left corner at (pointX0, pointY0), the
                    // cell's left edge plus 1px and 1px above the row's top; the triangle path is
                    // only reset afterwards.
                    Resources res = getContext().getResources();
                    Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.order_complete);
                    canvas.drawBitmap(bmp, pointX0,pointY0, paint);
                }

                p.reset();
            }
        }
    }

    /**
     * 绘制文本
     *
     * @param canvas
     * @param column
     * @param row
     * @param year
     * @param month
     * @param day
     */
    @Override
    protected void drawText(Canvas canvas, int column, int row, int year, int month, int day) {
        paint.setTextSize(theme.sizeDay());
        //每个字体都有一条基线，式子rowSize/6.0f-(paint.descent()+paint.ascent())/2就是为了让其y居中
        float startX = columnSize * column + (columnSize - paint.measureText(day + "")) / 2.0f;
        // Subtracting (ascent+descent)/2 puts the text's vertical middle rowSize/6 below the row
        // top; for rowSize 120 that is 20px down.
        float startY = rowSize * row + (rowSize / 6.0f) - (paint.ascent() + paint.descent()) / 2.0f;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        String des = getCalendarDes(year, month, day);
        if (TextUtils.isEmpty(des)) {
            // The today colour needs only the day and currMonth == selMonth to match; the year is
            // not compared.
            if (day == currDay && currMonth == selMonth) {
                paint.setColor(theme.colorToday());
            } else {
                paint.setColor(theme.colorWeekday());
            }
            //绘制日
            canvas.drawText("" + day, startX, startY, paint);

            return;
        }

        if (day == currDay && currMonth == selMonth) {
            paint.setColor(theme.colorToday());
        } else {
            paint.setColor(theme.colorWeekday());
        }
        //绘制日
        canvas.drawText("" + day, startX, startY, paint);

        String[] split = des.split(",");
        // This baseline sits 13dp below the day number and is used for the shift label drawn after
        // the switch.
        int priceY = (int) (startY + DimensUtils.dip2px(getContext(), 13));
        int priceX;

        // With one part only the label is drawn. With three parts split[2] is drawn and control
        // falls through to case 2, which draws split[1]. Any other count, including the empty
        // array from a lone comma, returns before the label.
        switch (split.length) {
            case 1:
                break;
            case 3:
                priceX = (int) (columnSize * column + Math.abs((columnSize - paint.measureText(split[2])) / 2));
                paint.setColor(Color.parseColor("#fe9a69"));
                paint.setTextSize(theme.sizeDesc());
                // Half the measured width of the earlier parts serves as the vertical gap, so
                // longer preceding text pushes this line lower.
                canvas.drawText(split[2], priceX, priceY + paint.measureText(split[0] + split[1]) / 2.0f, paint);
            case 2:
                priceX = (int) (columnSize * column + Math.abs((columnSize - paint.measureText(split[1])) / 2));
                paint.setColor(Color.parseColor("#888888"));
                paint.setTextSize(theme.sizeDesc());
                canvas.drawText(split[1], priceX, DimensUtils.dip2px(getContext(), 3) + priceY + paint.measureText(split[0]) / 2.0f, paint);
                break;
            default:
                return;
        }

        // An empty first part means no badge and no label.
        if (TextUtils.isEmpty(split[0])) return;

        priceX = (int) (columnSize * column + Math.abs((columnSize - paint.measureText(split[0])) / 2));
        // Labels outside these five keep whatever colour is already set: grey after case 2, or the
        // today or weekday colour when there is only one part.
        if ("早班".equals(split[0])) {
            paint.setColor(Color.parseColor("#ffc58c"));
        } else if ("白班".equals(split[0])) {
            paint.setColor(Color.parseColor("#ffba00"));
        } else if ("中班".equals(split[0])) {
            paint.setColor(Color.parseColor("#82ceff"));
        } else if ("晚班".equals(split[0])) {
            paint.setColor(Color.parseColor("#376cf2"));
        } else if ("夜班".equals(split[0])) {
            paint.setColor(Color.parseColor("#8616c7"));
        }

        // The badge pads the label by 5dp on each side. It runs from 1.5dp below the day baseline
        // to 5dp plus half the label's measured width below it, and that width is measured at the
        // paint's current text size.
        RectF rectF = new RectF(priceX - DimensUtils.dip2px(getContext(), 5)
                , DimensUtils.dip2px(getContext(), 1.5f) + startY
                , priceX + paint.measureText(split[0]) + DimensUtils.dip2px(getContext(), 5)
                , DimensUtils.dip2px(getContext(), 5) + startY + paint.measureText(split[0]) / 2);
        canvas.drawRoundRect(rectF, DimensUtils.dip2px(getContext(), 2.5f), DimensUtils.dip2px(getContext(), 2.5f), paint);

        // The label is drawn in the description colour on top of the badge, at the baseline
        // computed earlier.
        paint.setTextSize(theme.sizeDesc());
        paint.setColor(theme.colorDesc());
        canvas.drawText(split[0], priceX, priceY, paint);


    }

    @Override
    protected void createTheme() {
        // Called by the parent to supply the colours and sizes that every drawing method reads.
        theme = new DefaultDayTheme(getContext());
    }
}
