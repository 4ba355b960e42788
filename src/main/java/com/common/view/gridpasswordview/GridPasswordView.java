/*
 * Takes a numeric password of up to six digits and shows one dot per digit in a row of six
 * bordered cells. A transparent EditText fills the whole view underneath the cells and holds the
 * real text, capped at six characters by a length filter. Its text watcher repaints the cells
 * after every change and then reports to the listener, first with onTextChanged and, at full
 * length, with onInputFinish. clearPassword and forceInputViewGetFocus act on that hidden field,
 * so both go through the same watcher path.
 */
package com.common.view.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6 位数字支付密码输入框：一排 6 个格子，每输入一位显示一个圆点。
 * 实际输入落在格子下面一个透明的 EditText 上；每次变化回调 onTextChanged，输满 6 位回调 onInputFinish。
 */
public class GridPasswordView extends FrameLayout {

    /**
     * Sets the cell count, the input filter's cap and the length that counts as finished.
     */
    private static final int PASSWORD_LENGTH = 6;
    /**
     * Each filled cell shows this dot; the digits themselves are never drawn.
     */
    private static final String DOT = "●";

    private EditText inputView;
    /**
     * Cell i shows a dot exactly when the text is longer than i.
     */
    private final TextView[] cells = new TextView[PASSWORD_LENGTH];
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inputView = new EditText(context);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The text can never exceed six characters, so reaching length six is the only finishing
        // case.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // Text, background and cursor are hidden so only the cells show what was typed; long press
        // is off so no text selection menu opens.
        inputView.setTextColor(Color.TRANSPARENT);
        inputView.setBackgroundColor(Color.TRANSPARENT);
        inputView.setCursorVisible(false);
        inputView.setLongClickable(false);
        // Added first, so the cell row added later is drawn on top of it.
        addView(inputView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 格子不可点，触摸落到下面的输入框上
        LinearLayout cellRow = new LinearLayout(context);
        cellRow.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(1, Color.parseColor("#D9D9D9"));
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.parseColor("#333333"));
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // Each cell gets its own copy of the border drawable rather than sharing one instance.
            cell.setBackground(border.getConstantState().newDrawable());
            // Width 0 with weight 1 splits the row into six equal cells, each 48dp high.
            cellRow.addView(cell, new LinearLayout.LayoutParams(0, dp(48), 1));
            cells[i] = cell;
        }
        addView(cellRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // e.g. "12" puts dots in cells 0 and 1 and clears cells 2 to 5.
                String psw = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    cells[i].setText(i < psw.length() ? DOT : "");
                }
                // The cells are repainted even when no listener is set.
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Deleting a digit and typing it again fires onInputFinish a second time.
                    if (psw.length() == PASSWORD_LENGTH) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
    }

    /** 清空已输入的密码，可在 onInputFinish 中调用以重新输入 */
    public void clearPassword() {
        // Goes through the watcher, so the cells clear and the listener receives onTextChanged
        // with an empty string.
        inputView.setText("");
    }

    /** 让输入框取得焦点并弹出数字键盘 */
    public void forceInputViewGetFocus() {
        // The field must be focusable and hold focus before the input method will show a keyboard
        // for it.
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    private int dp(float value) {
        // Converts dp to pixels for this display, dropping the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface OnPasswordChangedListener {
        /** 每次输入或删除后回调当前内容 */
        void onTextChanged(String psw);

        /** 输满 6 位时回调 */
        void onInputFinish(String psw);
    }
}
