/*
 * A RadioButton that centers its text and right drawable as one block by giving it equal left and
 * right padding. centerContent recomputes that padding after the drawables, the text or the size
 * change. It does nothing until the view has a width.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 排序用的单选按钮：文字和右侧的箭头图标作为一个整体在按钮内水平居中（普通 RadioButton 会把图标推到最右边）。
 * 通过调整左右内边距实现，文字或图标变化后重新计算。
 */
public class MyRadioButton extends RadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        centerContent();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        centerContent();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerContent();
    }

    private void centerContent() {
        int width = getWidth();
        if (width == 0) {
            return;
        }
        // Block width is the measured text plus, when a right drawable is present, the drawable
        // padding and its bounds width, e.g. 40px text, 4px padding and a 16px icon give 60px.
        float bodyWidth = getPaint().measureText(String.valueOf(getText()));
        Drawable right = getCompoundDrawables()[2];
        if (right != null) {
            bodyWidth += getCompoundDrawablePadding() + right.getBounds().width();
        }
        // e.g. a 100px button with a 60px block gets 20px each side; content wider than the button
        // gives 0.
        int side = (int) Math.max(0, (width - bodyWidth) / 2);
        // Padding is only written when it differs, and top and bottom padding are kept.
        if (getPaddingLeft() != side || getPaddingRight() != side) {
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
        }
    }
}
