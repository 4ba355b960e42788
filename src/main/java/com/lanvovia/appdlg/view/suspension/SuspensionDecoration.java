/*
 * An ItemDecoration that reserves a title strip above each item that starts a new group and paints
 * the group title there in onDraw. In onDrawOver it paints the title of the topmost item's group
 * as a sticky header. Every callback turns the child's adapter position into a data index with
 * dataPosition and reads the same list, so setmDatas and setHeaderViewCount must match what the
 * adapter shows. Items outside the data range, such as headers, get no strip and no sticky title.
 */
package com.lanvovia.appdlg.view.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.lanvovia.appdlg.view.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * 分组标题装饰：每组第一项上方留出标题栏并写上分组标题（getSuspensionTag），
 * 列表顶部再悬停当前组的标题，下一组的标题顶上来时把它推出去。
 * 适配器位置 = 数据下标 + headerViewCount（数据之外的头部数）。
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int mPaddingLeft;
    /**
     * Pixels; defaults to 30dp, and the setter takes pixels directly.
     */
    private int mTitleHeight;
    private int mColorTitleBg = Color.parseColor("#EFEFEF");
    private int mColorTitleFont = Color.parseColor("#999999");
    private int mHeaderViewCount;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    /**
     * Paint.setTextSize takes pixels, not sp.
     */
    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    public SuspensionDecoration setHeaderViewCount(int headerViewCount) {
        mHeaderViewCount = headerViewCount;
        return this;
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    /** 数据下标，不在数据范围内时为 -1 */
    private int dataPosition(RecyclerView parent, View child) {
        // e.g. with 2 headers, adapter position 5 is data index 3, while header positions 0 and 1
        // and an unattached child's negative position all give -1.
        int position = parent.getChildAdapterPosition(child) - mHeaderViewCount;
        return mDatas != null && position >= 0 && position < mDatas.size() ? position : -1;
    }

    /** 该项是否为一组的第一项（需要标题） */
    private boolean isGroupStart(int position) {
        BaseIndexPinyinBean bean = mDatas.get(position);
        // Items hiding their suspension or lacking a tag never start a group.
        if (!bean.isShowSuspension() || bean.getSuspensionTag() == null) {
            return false;
        }
        // An item starts a group when it is first or its tag differs from the previous item's,
        // e.g. tags A, A, B mark indexes 0 and 2.
        return position == 0 || !bean.getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = dataPosition(parent, view);
        if (position >= 0 && isGroupStart(position)) {
            // Only a top offset is added, which makes room for the title drawn in onDraw.
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = dataPosition(parent, child);
            if (position >= 0 && isGroupStart(position)) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip ends where the child's margin begins, inside the space getItemOffsets
                // reserved.
                int bottom = child.getTop() - lp.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        // Child 0 is taken as the topmost visible item.
        View first = parent.getChildAt(0);
        int position = dataPosition(parent, first);
        // Headers and items that hide their suspension show no sticky title.
        if (position < 0 || !mDatas.get(position).isShowSuspension()) {
            return;
        }
        String tag = mDatas.get(position).getSuspensionTag();
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // 下一组紧跟在第一项后面时，随第一项的底边把悬停标题往上推
        if (position + 1 < mDatas.size() && !tag.equals(mDatas.get(position + 1).getSuspensionTag())
                && first.getBottom() < top + mTitleHeight) {
            // e.g. top padding 0, title 90px and the first item's bottom at 60px draw the sticky
            // title from -30px, so it is half pushed out.
            top = first.getBottom() - mTitleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        // One Paint serves both the background and the text, so its color is set before each draw.
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // Inset 15dp from the left, with the baseline at the strip's middle plus half the text
        // bounds height, so a capital letter sitting on the baseline is vertically centered.
        c.drawText(tag, left + mPaddingLeft, top + mTitleHeight / 2f + mBounds.height() / 2f, mPaint);
    }
}
