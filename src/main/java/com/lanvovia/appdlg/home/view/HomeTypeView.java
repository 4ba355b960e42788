/*
 * Horizontal selector built in code from two parallel arrays, one equal-width TextView per entry.
 * A click highlights that entry, then passes its code to the registered callback.
 */
package com.lanvovia.appdlg.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页地图上的需求类型选择: 全部 / 计时 / 计件, 选中后把类型值交给onHomeTypeClick
 * (计时"1", 计件"2", 全部为空串即不筛选)
 */
public class HomeTypeView extends LinearLayout {

    /**
     * TYPE_NAMES and TYPE_CODES are matched by index, so both arrays must keep the same length and
     * order.
     */
    private static final String[] TYPE_NAMES = {"全部", "计时", "计件"};
    private static final String[] TYPE_CODES = {"", "1", "2"};

    /**
     * Holds the views in array order, so a view's index in this list is also its index into
     * TYPE_CODES.
     */
    private List<TextView> mTypeViews = new ArrayList<>();
    private onHomeTypeClick mHomeTypeClick;
    private int mSelected = 0;

    public HomeTypeView(Context context) {
        super(context);
        init();
    }

    public HomeTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(TYPE_NAMES[i]);
            textView.setGravity(Gravity.CENTER);
            // A final copy lets each listener keep its own index.
            final int index = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight is updated before the callback, even when the entry was
                    // already selected.
                    select(index);
                    if (mHomeTypeClick != null) {
                        // With no callback set, a click only changes the highlight.
                        mHomeTypeClick.onClick(TYPE_CODES[index]);
                    }
                }
            });
            // Width 0 with weight 1 splits the row into equal thirds.
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTypeViews.add(textView);
        }
        // The first entry starts highlighted. The callback is not fired for this initial
        // selection.
        select(0);
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mTypeViews.size(); i++) {
            // The selected entry gets the main color and every other entry gets gray.
            mTypeViews.get(i).setTextColor(getResources().getColor(i == mSelected ? R.color.app_main_color : R.color.gray_text));
        }
    }

    public void setHomeTypeClick(onHomeTypeClick homeTypeClick) {
        this.mHomeTypeClick = homeTypeClick;
    }

    public interface onHomeTypeClick {
        void onClick(String demandType);
    }
}
