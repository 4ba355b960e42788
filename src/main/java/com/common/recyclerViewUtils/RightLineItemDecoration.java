/*
 * Reserves lineWidth pixels to the right of every item and fills that gap with a light grey
 * rectangle in onDraw, which draws beneath the item views. Each item gets a right-hand line as
 * tall as the item itself.
 */
package com.common.recyclerViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 在每一项右侧画一条竖线（网格中的列分隔线）。
 */
public class RightLineItemDecoration extends RecyclerView.ItemDecoration {

    private final int mLineWidth;
    private final Paint mPaint = new Paint();

    public RightLineItemDecoration(Context context, int lineWidth) {
        // In pixels. The same value sets the offset and the drawn width, so the line exactly fills
        // the reserved gap.
        mLineWidth = lineWidth;
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mLineWidth, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts after the child's right margin, which is where the gap from
            // getItemOffsets begins.
            int left = child.getRight() + lp.rightMargin;
            c.drawRect(left, child.getTop(), left + mLineWidth, child.getBottom(), mPaint);
        }
    }
}
