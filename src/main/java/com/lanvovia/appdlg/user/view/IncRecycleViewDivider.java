/*
 * Reserves a gap after each RecyclerView item and paints the drawable into that gap.
 * getItemOffsets enlarges each item by dividerSize on the bottom for vertical lists or on the
 * right otherwise, and onDraw then draws the drawable in that same strip for every attached child.
 * The orientation passed in should match the LinearLayoutManager, because any value other than
 * VERTICAL is treated as horizontal.
 */
package com.lanvovia.appdlg.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：在每一项之后画一条给定的 drawable，
 * 竖向列表画在下方（高度取 drawable 的固有高度），横向列表画在右侧（宽度取固有宽度）。
 */
public class IncRecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Drawable divider;
    /**
     * Thickness in pixels shared by getItemOffsets and onDraw, so the reserved space and the
     * painted strip stay the same size; it is never below 1.
     */
    private final int dividerSize;

    public IncRecycleViewDivider(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
        int size = orientation == LinearLayoutManager.VERTICAL
                ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        // 纯色 drawable 没有固有尺寸，按 1px 画
        this.dividerSize = size > 0 ? size : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The last item gets the gap too, so a divider is drawn after it as well.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The reserved gap begins beyond the child's bottom margin; e.g. child bottom 200,
                // margin 8, size 2 paints from 208 to 210, spanning the parent's width inside its
                // padding.
                int top = child.getBottom() + lp.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + dividerSize);
            } else {
                int left = child.getRight() + lp.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(),
                        left + dividerSize, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
