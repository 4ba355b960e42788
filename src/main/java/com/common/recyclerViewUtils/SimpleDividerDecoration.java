/*
 * Adds a 1-pixel gap under every item through getItemOffsets and paints a light grey line into it
 * in onDraw. The line runs from the list's left padding plus 15 dp to its right padding.
 */
package com.common.recyclerViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 竖向列表的细分割线：每一项下方 1px 浅灰线，左侧留 15dp 与文字对齐。
 */
public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerHeight = 1;
    private final int mPaddingLeft;
    private final Paint mPaint = new Paint();

    public SimpleDividerDecoration(Context context) {
        // 15 dp is converted to pixels once, using the display density. Example: at density 2.0 it
        // is 30 px.
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        mPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap is added under every item, including the last one.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Starting at the child's bottom lines up with the gap from getItemOffsets only when
            // the child has no bottom margin, because RecyclerView puts decoration offsets outside
            // margins.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
