/*
 * Stacks a content TextView over a toggle TextView in a vertical layout. setText shows the text in
 * full, waits for layout to count lines, and only when there are more than four shows the toggle
 * and collapses the text. The expanded flag is shared by setText, the toggle click and applyState,
 * which sets max lines, ellipsis and the toggle label from it.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的长文本：超过 4 行时先收起显示，下面出现“全文”，点它展开为“收起”，再点收起。
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 4;

    private TextView tvContent;
    private TextView tvToggle;
    /**
     * False means collapsed; every setText resets it to false.
     */
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.parseColor("#666666"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvContent.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics()), 1f);
        addView(tvContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvToggle = new TextView(context);
        tvToggle.setTextColor(Color.parseColor("#F3B764"));
        tvToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvToggle.setGravity(Gravity.CENTER_VERTICAL);
        tvToggle.setVisibility(GONE);
        tvToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between collapsed and expanded; the toggle is visible only for long text,
                // so this runs only then.
                expanded = !expanded;
                applyState();
            }
        });
        addView(tvToggle, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        expanded = false;
        // Unlimited lines and no ellipsis before measuring, so a leftover collapsed state cannot
        // make getLineCount report no more than 4.
        tvContent.setMaxLines(Integer.MAX_VALUE);
        tvContent.setEllipsize(null);
        tvContent.setText(text);
        tvToggle.setVisibility(GONE);
        // 排版后才知道行数
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the pending layout pass; e.g. 6 lines shows "全文" and cuts the text to
                // 4 lines with an ellipsis, while 3 lines leaves the toggle hidden.
                if (tvContent.getLineCount() > COLLAPSED_LINES) {
                    tvToggle.setVisibility(VISIBLE);
                    applyState();
                }
            }
        });
    }

    /**
     * Called only once the line count has shown that the text is long.
     */
    private void applyState() {
        if (expanded) {
            tvContent.setMaxLines(Integer.MAX_VALUE);
            tvContent.setEllipsize(null);
            tvToggle.setText("收起");
        } else {
            tvContent.setMaxLines(COLLAPSED_LINES);
            tvContent.setEllipsize(TextUtils.TruncateAt.END);
            tvToggle.setText("全文");
        }
    }
}
