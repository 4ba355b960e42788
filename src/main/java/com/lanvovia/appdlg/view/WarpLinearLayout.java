/*
 * A flow layout. onMeasure packs the visible children into rows that fit the available width to
 * find its own size, and onLayout repeats the same packing to place them, so both passes must use
 * the same wrap rule. GONE children are skipped and margins count toward each child's size.
 * checkLayoutParams and the generateLayoutParams overrides make every child's params
 * MarginLayoutParams, which both passes cast to.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的横向布局：子 View 从左到右排，放不下时换到下一行；同行、行间各留 8dp 间距。
 */
public class WarpLinearLayout extends ViewGroup {

    private final int horizontalSpace;
    private final int verticalSpace;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        horizontalSpace = space;
        verticalSpace = space;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so all children stay on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row's first child needs only its own width; each later one adds the horizontal
            // gap.
            int needed = lineWidth == 0 ? childWidth : lineWidth + horizontalSpace + childWidth;
            // Wrapping requires a non-empty row, so a child wider than the content still gets a
            // row to itself, e.g. content 300, row 200, gap 24, child 120 needs 344 and wraps.
            if (lineWidth > 0 && needed > contentWidth) {
                // 换行
                totalHeight += (firstLine ? 0 : verticalSpace) + lineHeight;
                firstLine = false;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last row; with no visible children the height is just the padding.
        if (lineWidth > 0) {
            totalHeight += (firstLine ? 0 : verticalSpace) + lineHeight;
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // An EXACTLY spec uses the given width; otherwise the widest row plus padding is used, and
        // resolveSize caps it under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Applies the measure rule in coordinates: x already holds the previous children plus one
        // gap, so x + childWidth past contentRight matches needed > contentWidth.
        int contentRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + childWidth > contentRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            // Margins offset the child inside the box reserved for it.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Advancing past the child and one gap is what makes the wrap check above include the
            // gap.
            x += childWidth + horizontalSpace;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Margins are copied from MarginLayoutParams; other params keep only width and height.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
