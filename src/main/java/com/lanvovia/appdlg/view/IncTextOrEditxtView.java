/*
 * A compound row that inflates a layout with a left label, a right editable field and a bottom
 * divider, then styles them from XML attributes. The constructors that take attributes call
 * initAttribute, which stores every value in fields and then calls initView. initView inflates the
 * children and passes each stored value through its public setter. Each setter updates its field
 * first and touches a child view only if that child exists, so setters called before inflation
 * just record the value. The one-argument constructor never inflates, so a view built that way has
 * no children and its setters only store values.
 */
package com.lanvovia.appdlg.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;

public class IncTextOrEditxtView extends LinearLayout {


    /**
     * This colour is the fallback for the label text, the field text and the hint when the
     * matching attribute is absent.
     */
    private static final int DEFAULT_TIPS_TEXT_COLOR = Color.GREEN;
    /**
     * The size is in sp and is turned into pixels in initAttribute; with a scaled density of 2.0,
     * the 16sp default becomes 32px.
     */
    private static final int DEFAULT_TIPS_TEXT_SIZE = 16;


    private Context mContext;

    private String mLeftText;
    /**
     * Colours are kept as boxed Integer values and are unboxed to int when a setter applies them.
     */
    private Integer mLeftTextColor;
    /**
     * The size is kept in pixels, as getDimension returns it, and is applied with COMPLEX_UNIT_PX
     * so it is not scaled a second time.
     */
    private float mLeftTextSize;

    private String mRightText;
    private Integer mRightTextColor;
    private float mRightTextSize;

    private String mRightHintText;
    private Integer mRightTextHintColor;
    private float mRightTextHintSize;
    /**
     * This is the right padding of the field in pixels; getDimensionPixelOffset drops any
     * fraction, and 0 is used when the attribute is unset.
     */
    private int mRightTextPaddingRight;

    private boolean mBottomDivider;

    private boolean mIsEnabled;

    private boolean mIsNumber;
    /**
     * 最大长度
     */
    private int maxLength;


    /**
     * These stay null until initView runs, which is why every setter checks them before use.
     */
    private TextView mTvLeftText, mTvLine;
    private EditText mEdRightText;
    private LayoutInflater inflater;


    public IncTextOrEditxtView(Context context) {
        super(context);
        this.mContext = context;
    }

    public IncTextOrEditxtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initAttribute(attrs);
    }

    public IncTextOrEditxtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initAttribute(attrs);
    }

    @TargetApi(21)
    public IncTextOrEditxtView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initAttribute(attrs);
    }

    private void initAttribute(AttributeSet attrs) {
        // Only attributes declared in inc_TextOrEditxtView are read; any that are missing fall
        // back to the defaults passed in each call below.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.inc_TextOrEditxtView);
        try {
            mLeftText = a.getString(R.styleable.inc_TextOrEditxtView_inc_leftText);
            mLeftTextColor = a.getColor(R.styleable.inc_TextOrEditxtView_inc_leftTextColor, DEFAULT_TIPS_TEXT_COLOR);
            // applyDimension with COMPLEX_UNIT_SP converts the default size of 16sp into pixels.
            mLeftTextSize = a.getDimension(R.styleable.inc_TextOrEditxtView_inc_leftTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TIPS_TEXT_SIZE, getResources().getDisplayMetrics()));


            mRightText = a.getString(R.styleable.inc_TextOrEditxtView_inc_rightText);
            mRightTextColor = a.getColor(R.styleable.inc_TextOrEditxtView_inc_rightTextColor, DEFAULT_TIPS_TEXT_COLOR);
            mRightTextSize = a.getDimension(R.styleable.inc_TextOrEditxtView_inc_rightTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TIPS_TEXT_SIZE, getResources().getDisplayMetrics()));

            mRightHintText = a.getString(R.styleable.inc_TextOrEditxtView_inc_rightHintText);
            mRightTextHintColor = a.getColor(R.styleable.inc_TextOrEditxtView_inc_rightTextHintColor, DEFAULT_TIPS_TEXT_COLOR);
            mRightTextHintSize = a.getDimension(R.styleable.inc_TextOrEditxtView_inc_rightTextHintSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TIPS_TEXT_SIZE, getResources().getDisplayMetrics()));
            mRightTextPaddingRight = a.getDimensionPixelOffset(R.styleable.inc_TextOrEditxtView_inc_rightTextPaddingRight, 0);

            // Read here, and applied in initView through setMaxLength.
            maxLength = a.getInteger(R.styleable.inc_TextOrEditxtView_inc_maxLength, 100000);

            // The divider is shown unless the attribute explicitly turns it off.
            mBottomDivider = a.getBoolean(R.styleable.inc_TextOrEditxtView_inc_bottomDivider, true);

            mIsEnabled = a.getBoolean(R.styleable.inc_TextOrEditxtView_inc_isEnabled, true);

            mIsNumber = a.getBoolean(R.styleable.inc_TextOrEditxtView_inc_isNumber, false);

        } finally {
            // The array is recycled in finally so it is released even if a read throws; it must
            // not be used after this line.
            a.recycle();
        }
        // This runs after the try block so that inflation only sees fields that have been fully
        // read.
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(mContext);
        // Passing this as the root attaches the inflated views as children of this LinearLayout,
        // and inflate then returns this layout itself.
        View view = inflater.inflate(R.layout.inc_view_text_or_editxt, this);

        mTvLeftText = (TextView) view.findViewById(R.id.tv_left_text);
        mTvLine = (TextView) view.findViewById(R.id.tv_line);
        mEdRightText = (EditText) view.findViewById(R.id.ed_right_text);

        // Only the right padding is replaced; the other three sides keep what the layout gave the
        // field, and with the default of 0 the field has no right padding.
        mEdRightText.setPadding(mEdRightText.getPaddingLeft(), mEdRightText.getPaddingTop(), mRightTextPaddingRight, mEdRightText.getPaddingBottom());

        // Each setter gets the value its own field already holds, so the only effect is to push
        // that value onto the children that now exist.
        setLeftText(mLeftText);
        setLeftTextColor(mLeftTextColor);
        setLeftTextSize(mLeftTextSize);

        setRightText(mRightText);
        setRightTextColor(mRightTextColor);
        setRightTextSize(mRightTextSize);

        setRightHintText(mRightHintText);
        setRightTextHintColor(mRightTextHintColor);

        setBottomDivider(mBottomDivider);

        setIsEnabled(mIsEnabled);

        setIsNumber(mIsNumber);

        // This is applied last and installs the field's length filter.
        setMaxLength(maxLength);

    }


    public String getLeftText() {
        return mLeftText;
    }

    public void setLeftText(String mLeftText) {
        this.mLeftText = mLeftText;
        if (mTvLeftText != null) {
            mTvLeftText.setText(mLeftText);
        }
    }

    public Integer getLeftTextColor() {
        return mLeftTextColor;
    }

    public void setLeftTextColor(Integer mLeftTextColor) {
        this.mLeftTextColor = mLeftTextColor;
        if (mTvLeftText != null) {
            // The Integer is unboxed here, so passing null while the label exists throws a
            // NullPointerException.
            mTvLeftText.setTextColor(mLeftTextColor);
        }
    }

    /**
     * px
     */
    public float getLeftTextSize() {
        return mLeftTextSize;
    }

    /**
     * px
     * @param mLeftTextSize
     */
    public void setLeftTextSize(float mLeftTextSize) {
        this.mLeftTextSize = mLeftTextSize;
        if (mTvLeftText != null) {
            // The stored value is in pixels, so the unit is given explicitly; the plain
            // setTextSize(float) overload would treat the number as sp.
            mTvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextSize);
        }
    }

    public String getRightText() {
        return mRightText;
    }

    public void setRightText(String mRightText) {
        this.mRightText = mRightText;
        if (mEdRightText != null) {
            mEdRightText.setText(mRightText);
        }
    }

    public Integer getRightTextColor() {
        return mRightTextColor;
    }

    public void setRightTextColor(Integer mRightTextColor) {
        this.mRightTextColor = mRightTextColor;
        if (mEdRightText != null) {
            mEdRightText.setTextColor(mRightTextColor);
        }
    }

    /**
     * px
     */
    public float getRightTextSize() {
        return mRightTextSize;
    }

    /**
     *  px
     * @param mRightTextSize
     */
    public void setRightTextSize(float mRightTextSize) {
        this.mRightTextSize = mRightTextSize;
        if (mEdRightText != null) {
            // This uses the same pixel unit as the label size, so values from getRightTextSize can
            // be passed back unchanged.
            mEdRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        }
    }

    public String getRightHintText() {
        return mRightHintText;
    }

    public void setRightHintText(String mRightHintText) {
        this.mRightHintText = mRightHintText;
        if (mEdRightText != null) {
            mEdRightText.setHint(mRightHintText);
        }
    }

    public Integer getRightTextHintColor() {
        return mRightTextHintColor;
    }

    public void setRightTextHintColor(Integer mRightTextHintColor) {
        this.mRightTextHintColor = mRightTextHintColor;
        if (mEdRightText != null) {
            // Only the hint colour changes here; the colour of typed text is set separately by
            // setRightTextColor.
            mEdRightText.setHintTextColor(mRightTextHintColor);
        }
    }

    public float getRightTextHintSize() {
        return mRightTextHintSize;
    }

    /**
     * isDivider, hide the bottom divider view when setting false, default is true
     */
    public boolean isBottomDivider() {
        return mBottomDivider;
    }

    public void setBottomDivider(boolean mBottomDivider) {
        this.mBottomDivider = mBottomDivider;
        if (mTvLine != null) {
            // GONE is used rather than INVISIBLE, so a hidden divider also gives up its height in
            // the row.
            mTvLine.setVisibility(mBottomDivider ? VISIBLE : GONE);
        }
    }

    /**
     * This returns the flag that setIsEnabled applies to the field, not this layout's own enabled
     * state, which setIsEnabled never changes.
     */
    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }

    /**
     * default is true
     * @param mIsEnabled
     */
    public void setIsEnabled(boolean mIsEnabled) {
        this.mIsEnabled = mIsEnabled;
        if (mEdRightText != null) {
            // Only the field is enabled or disabled; the label and the layout itself keep their
            // current state.
            mEdRightText.setEnabled(mIsEnabled);
        }
    }

    public boolean isNumber() {
        return mIsNumber;
    }

    /**
     * default is false
     * @param mIsNumber
     */
    public void setIsNumber(boolean mIsNumber) {
        // true sets a digits-only number input type. false sets a plain text input type.
        this.mIsNumber = mIsNumber;
        if (mEdRightText != null) {
            // Each branch replaces the whole input type, so any variation flags given to the field
            // in the layout are dropped.
            int type = EditorInfo.TYPE_NULL;
            if (mIsNumber) {
                type = EditorInfo.TYPE_CLASS_NUMBER;
                mEdRightText.setInputType(type);
            } else {
                type = EditorInfo.TYPE_CLASS_TEXT;
                mEdRightText.setInputType(type);
            }

        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (mEdRightText != null) {
            // setFilters replaces every filter already on the field with this single length
            // filter; with the default of 100000 the limit rarely binds.
            mEdRightText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)});
        }
    }
}
