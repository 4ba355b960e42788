/*
 * Draws three dots, one of them larger and darker, and moves that active dot every 300 ms while
 * the view is attached and shown. The attach, detach and visibility callbacks all call
 * updateRunning, which flips the running flag and posts or removes the ticker. The ticker
 * reschedules itself only while running is still true, so clearing the flag ends the loop after at
 * most one more step.
 */
package com.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 加载中动画：三个圆点依次放大、加深，显示期间循环播放，隐藏或离开窗口时停止。
 * 登录时替换登录按钮显示。
 */
public class LoadingView extends View {

    private static final int DOT_COUNT = 3;
    private static final long FRAME_DELAY = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int activeDot;
    private boolean running;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Cycles 0, 1, 2, 0; invalidate makes onDraw repaint with the new active dot.
            activeDot = (activeDot + 1) % DOT_COUNT;
            invalidate();
            if (running) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 60dp by 40dp, but resolveSize honours an EXACTLY size and caps the request
        // under AT_MOST.
        setMeasuredDimension(resolveSize(dp(60), widthMeasureSpec), resolveSize(dp(40), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius fits both axes: a quarter of the height, or width / 12 so three dots spaced
        // three radii apart fit across; at 60dp by 40dp the width limit gives 5dp.
        float radius = Math.min(getHeight() / 4f, getWidth() / (DOT_COUNT * 4f));
        float gap = radius * 3;
        // Centres the row of dots: with radius 5 the gap is 15, so startX is the centre minus 15
        // and the last dot sits at the centre plus 15.
        float startX = getWidth() / 2f - gap * (DOT_COUNT - 1) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            boolean active = i == activeDot;
            paint.setColor(active ? Color.parseColor("#F3B764") : Color.parseColor("#F9DBB1"));
            // Inactive dots are drawn at 70% of the radius.
            canvas.drawCircle(startX + gap * i, cy, active ? radius : radius * 0.7f, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateRunning();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRunning();
    }

    /** 只有真正显示在窗口上时才走动画 */
    private void updateRunning() {
        boolean shouldRun = isAttachedToWindow() && isShown();
        // The early return stops repeated callbacks from posting the ticker again.
        if (shouldRun == running) {
            return;
        }
        running = shouldRun;
        // Removing before posting keeps at most one ticker pending.
        removeCallbacks(ticker);
        if (running) {
            postDelayed(ticker, FRAME_DELAY);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
