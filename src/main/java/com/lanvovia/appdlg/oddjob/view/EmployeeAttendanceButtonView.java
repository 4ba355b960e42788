/*
 * Horizontal row of action buttons built from a list of ButtonsBean. setButtonListData clears the
 * row and inflates one item per bean, giving every button except the last a 15dp right margin.
 * Gray beans get a gray, half-transparent button with no click listener, and the others report
 * their bean to the registered onButtonClickListener. The same TextViews, in list order, are kept
 * in mTextView, which setClickButton uses to enable or dim the whole row later.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.DimensUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.ButtonsBean;

import java.util.ArrayList;
import java.util.List;

public class EmployeeAttendanceButtonView extends LinearLayout {
    /**
     * Holds the buttons' TextViews in the same order as the last bean list; it is cleared on every
     * rebuild.
     */
    private List<TextView> mTextView = new ArrayList<>();

    public EmployeeAttendanceButtonView(Context context) {
        this(context, null);
    }

    public EmployeeAttendanceButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmployeeAttendanceButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflater and context are assigned here, even though their fields are declared at the
        // bottom, because setButtonListData uses both.
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
    }

    public void setButtonClickListener(onButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setButtonListData(final List<ButtonsBean> buttons) {
        // The row is rebuilt from scratch, so calling this again replaces the old buttons rather
        // than adding to them.
        removeAllViews();
        mTextView.clear();
        if (buttons != null && buttons.size() > 0) {
            for (int i = 0; i < buttons.size(); i++) {
                // A final copy of the index for the click closure, which looks up the bean when
                // the button is tapped.
                final int finalI = i;
                // Inflated with this as parent but not attached, so the item gets
                // LinearLayout.LayoutParams; the cast below depends on that.
                View view = inflater.inflate(R.layout.item_child_order_button, this, false);
                final TextView textView = (TextView) view.findViewById(R.id.tv_name);
                textView.setClickable(true);
                mTextView.add(textView);

                //按钮点击事件
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonClickListener != null) {
                            // The listener is read at tap time, so one set after the buttons are
                            // built still works.
                            buttonClickListener.buttonOnClick(buttons.get(finalI));
                        }
                    }
                });

                // With three buttons, indexes 0 and 1 get the margin and index 2 does not; a
                // single button gets none.
                if (buttons.size() > 1) {
                    if (finalI != buttons.size() - 1) {
                        LinearLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
                        layoutParams.rightMargin = DimensUtils.dip2px(mContext, 15);
                        view.setLayoutParams(layoutParams);
                    }
                }

                if (buttons.get(finalI).isIsGray()) {
                    // The listener set above is removed, so gray buttons never report taps and are
                    // dimmed by setClickButton.
                    textView.setOnClickListener(null);
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                    textView.setBackgroundResource(R.drawable.new_order_button_gray);
                    textView.setAlpha(0.5f);
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.app_color_white));
                    textView.setBackgroundResource(R.drawable.bg_orange_corner);
                }

                //设置按钮文字
                textView.setText(buttons.get(finalI).getOperateStatusText());
                // Buttons are added in list order, left to right.
                addView(view);
            }
        }
    }

    public interface onButtonClickListener {
        void buttonOnClick(ButtonsBean buttonBean);
    }

    public List<TextView> getTextView() {
        // Returns the list field itself, not a copy, and the next setButtonListData clears it.
        return mTextView;
    }

    /**
     * Alpha is set to 0.5 when not clickable and back to full opacity when clickable. Gray
     * buttons have no listener, stay at half alpha and stay inert even when clickable.
     */
    public void setClickButton(boolean clickable) {
        // Only buttons from the last setButtonListData call are affected; an empty row is left as
        // it is.
        if (mTextView != null && mTextView.size() > 0) {
            for (TextView textView : mTextView) {
                textView.setAlpha(clickable && textView.hasOnClickListeners() ? 1f : 0.5f);
                textView.setClickable(clickable);
            }
        }
    }

    /**
     * Set in the three-argument constructor, which the other two constructors chain into.
     */
    protected LayoutInflater inflater;
    protected Context mContext;
    private onButtonClickListener buttonClickListener;
}
