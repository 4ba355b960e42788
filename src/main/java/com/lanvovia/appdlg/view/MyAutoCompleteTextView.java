/*
 * An AutoCompleteTextView that filters on any input, including empty text. filterText lets callers
 * rerun the adapter's filter with the current text after the suggestion data changes.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * 搜索联想输入框：不限最少字数，任何内容都可联想；filterText 用当前文字重新过滤并弹出联想列表（联想数据更新后调用）。
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

    public MyAutoCompleteTextView(Context context) {
        super(context);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    public void filterText() {
        if (getAdapter() != null) {
            // Skipped when no adapter is set; performFiltering passes the text to the adapter's
            // filter.
            performFiltering(getText(), 0);
        }
    }
}
