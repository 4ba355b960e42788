/*
 * Draws a vertical wheel of strings and turns drags, flings and taps into a pixel offset from a
 * base item. Drags change totalScrollY directly and are clamped at the ends when not looping.
 * Flings and taps hand the motion to a task on a Timer that ticks every TICK ms. scrollFinished
 * snaps the offset to a whole row and posts message 3000 to the handler, and itemSelected reports
 * the centred row through getSelectItem.
 */
package com.common.view.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 滚轮选择器：一次显示 7 项，中间一项为选中项。
 * 拖动时跟手滚动，松手后对齐到最近一项；快速滑动交给 LoopTimerTask 按惯性减速；点上下的项由 MyTimerTask 滚到该项。
 * 滚动停稳（或 setCurrentItem）后经 MessageHandler 回调 LoopListener。
 * 位置模型：positon 为基准项，totalScrollY 为相对基准项滚过的像素，每项高 lineSpacing × textHeight。
 */
public class LoopView extends View {

    /**
     * Rows shown in full: measuring reserves 7 row heights, and drawing adds one partial row past
     * each edge.
     */
    private static final int VISIBLE_COUNT = 7;
    /** 定时任务的间隔（毫秒），与 LoopTimerTask、MyTimerTask 每次的步长相配 */
    private static final long TICK = 10;

    final Handler handler;
    /**
     * Pixels scrolled from positon. A positive value moves later items up into the centre, and a
     * negative one moves earlier items in.
     */
    int totalScrollY;
    boolean isLoop = true;
    float lineSpacing = 2.0F;
    int textHeight;
    /**
     * Base index. Only setList and setCurrentItem change it, while scrolling and snapping change
     * totalScrollY instead.
     */
    int positon;
    List<String> arrayList = new ArrayList<>();

    private final Paint centerPaint;
    private final Paint outerPaint;
    private final Paint linePaint;
    private final GestureDetector gestureDetector;
    private LoopListener listener;
    private Timer timer;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new MessageHandler(this);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.parseColor("#333333"));
        centerPaint.setTextSize(textSize);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.parseColor("#AAAAAA"));
        outerPaint.setTextSize(textSize);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#E5E5E5"));
        linePaint.setStrokeWidth(1);
        Paint.FontMetricsInt fm = centerPaint.getFontMetricsInt();
        // Row height is lineSpacing times this: a 48 px text height gives 96 px rows and a
        // measured height of 672 px plus padding.
        textHeight = fm.descent - fm.ascent;
        if (textHeight <= 0) {
            textHeight = (int) textSize;
        }
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public void setListener(LoopListener listener) {
        this.listener = listener;
    }

    /** 不循环：滚到首项或末项即停 */
    public void setNotLoop() {
        isLoop = false;
    }

    public void setList(List<String> list) {
        arrayList = list == null ? new ArrayList<String>() : list;
        positon = 0;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * 直接定位到某一项（不循环时超出范围取首项或末项），稍后回调一次 LoopListener。
     */
    public void setCurrentItem(int item) {
        int size = arrayList.size();
        if (size == 0) {
            return;
        }
        // Stops a running fling or tap scroll so it cannot move away from the chosen item.
        cancelTimer();
        // Example with 5 items: looping maps -1 to 4 and 7 to 2, and not looping maps them to 0
        // and 4.
        positon = isLoop ? mod(item, size) : Math.max(0, Math.min(item, size - 1));
        totalScrollY = 0;
        invalidate();
        // 通过消息回调，调用方随后设置的 listener 也能收到
        handler.sendEmptyMessage(3000);
    }

    float itemHeight() {
        return lineSpacing * textHeight;
    }

    /** 当前停在中间的项 */
    static int getSelectItem(LoopView loopView) {
        int size = loopView.arrayList.size();
        if (size == 0) {
            return 0;
        }
        float itemHeight = loopView.itemHeight();
        // Rounds the scroll to whole rows. With positon 2, 96 px rows and totalScrollY 150 this
        // gives 2 + round(1.56) = 4, which wraps to 0 in a looping list of 4 items.
        int index = loopView.positon + (itemHeight > 0 ? Math.round(loopView.totalScrollY / itemHeight) : 0);
        return loopView.isLoop ? mod(index, size) : Math.max(0, Math.min(index, size - 1));
    }

    /** 滚动结束：对齐到最近一项，再回调选中项 */
    static void scrollFinished(LoopView loopView) {
        float itemHeight = loopView.itemHeight();
        if (itemHeight > 0) {
            // Snaps to the nearest row boundary, so 130 px with 96 px rows becomes 96. Clamping
            // afterwards keeps a non-looping wheel on a real item.
            loopView.totalScrollY = (int) (Math.round(loopView.totalScrollY / itemHeight) * itemHeight);
            loopView.clampScroll();
        }
        loopView.invalidate();
        loopView.handler.sendEmptyMessage(3000);
    }

    void itemSelected() {
        if (listener != null && !arrayList.isEmpty()) {
            listener.onItemSelect(getSelectItem(this));
        }
    }

    private void clampScroll() {
        if (isLoop || arrayList.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        // These bounds keep item 0 and the last item from passing the centre. With positon 2, 5
        // items and 96 px rows the range is -192 to 192.
        int min = (int) (-positon * itemHeight);
        int max = (int) ((arrayList.size() - 1 - positon) * itemHeight);
        totalScrollY = Math.max(min, Math.min(totalScrollY, max));
    }

    private static int mod(int value, int size) {
        // Java's % keeps the sign of value, so -1 % 5 is -1, which is shifted here to 4.
        int result = value % size;
        return result < 0 ? result + size : result;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startFling(float velocityY) {
        cancelTimer();
        timer = new Timer();
        // The task starts at once and repeats every TICK ms, and it receives the timer it runs on.
        timer.schedule(new LoopTimerTask(this, velocityY, timer), 0, TICK);
    }

    private void smoothScrollTo(int item) {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new MyTimerTask(this, item, timer), 0, TICK);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxTextWidth = 0;
        for (String text : arrayList) {
            maxTextWidth = Math.max(maxTextWidth, centerPaint.measureText(String.valueOf(text)));
        }
        // Width fits the widest string plus one text height of margin on each side, and
        // resolveSize then applies the parent's limits.
        int desiredWidth = (int) maxTextWidth + textHeight * 2 + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (itemHeight() * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int size = arrayList.size();
        if (size == 0 || itemHeight <= 0) {
            return;
        }
        // floor, unlike an int cast, keeps offset within [0, itemHeight) for negative scrolls too:
        // -30 px with 96 px rows gives change -1 and offset 66.
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        int half = VISIBLE_COUNT / 2;
        // Nine rows, k from -4 to 4: the seven visible rows plus one partly shown at each edge
        // while scrolling.
        for (int k = -half - 1; k <= half + 1; k++) {
            int index = positon + change + k;
            if (isLoop) {
                index = mod(index, size);
            } else if (index < 0 || index >= size) {
                continue;
            }
            float itemCenter = centerY + k * itemHeight - offset;
            // Only the row within half a row of the centre gets the dark paint.
            Paint paint = Math.abs(itemCenter - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            String text = String.valueOf(arrayList.get(index));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = itemCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cancelTimer();
            if (getParent() != null) {
                // Keeps scrolling parents from taking the drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // GestureDetector reports an up as handled only through onSingleTapUp or onFling. A slow
        // drag, or a tap on the centre row, falls through to the snap and report here.
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // 没有惯性、也不是点选：直接对齐
            scrollFinished(this);
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the previous y minus the current y, so pushing the finger up advances
            // to later items.
            totalScrollY = (int) (totalScrollY + distanceY);
            clampScroll();
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startFling(velocityY);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            float itemHeight = itemHeight();
            if (itemHeight <= 0 || arrayList.isEmpty()) {
                return false;
            }
            // Counts the rows from the centre to the tap: 200 px below it with 96 px rows gives
            // round(2.08) = 2. A tap on the centre row is left unhandled.
            int rows = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
            if (rows == 0) {
                return false;
            }
            // In loop mode the target may fall outside 0..size-1 and is passed on without
            // wrapping.
            int target = getSelectItem(LoopView.this) + rows;
            if (!isLoop) {
                target = Math.max(0, Math.min(target, arrayList.size() - 1));
            }
            smoothScrollTo(target);
            return true;
        }
    }
}
