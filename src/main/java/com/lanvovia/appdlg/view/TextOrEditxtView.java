/*
 * Builds a form row from a left label, a right EditText and a bottom divider, set up from XML
 * attributes or from setters. Each constructor reads the styled attributes into fields, then
 * initView inflates the row layout into this LinearLayout and replays the stored values through
 * their setters. Each setter stores its value first and applies it to the child view only once
 * that view exists, so the fields hold the last value set even before inflation.
 */
package com.lanvovia.appdlg.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;

public class TextOrEditxtView extends LinearLayout {

    /**
     * Read as sp when initAttribute converts it to the default pixel size.
     */
    private static final int DEFAULT_TIPS_TEXT_SIZE = 16;//字体大小
    /**
     * Default for the label, input and hint colors when their attributes are absent.
     */
    private static final int DEFAULT_TIPS_TEXT_COLOR = Color.GREEN; //字体颜色
    private Context mContext;
    private LayoutInflater inflater;
    private TextView mTvLeftText;
    private EditText mEdRightText;
    private TextView mTvLine;

    private String mLeftText;//左侧的textview的左侧text
    private Integer mLeftTextColor;//左侧的textview的左侧text的颜色
    private float mLeftTextSize;//左侧的textview的左侧text的字体大小
    private String mRightText;//右侧的edt默认的text
    private Integer mRightTextColor;//右侧的edt默认的textcolor
    private float mRightTextSize;//右侧的edt默认的textSize
    private String mRightHintText;//右侧的edt默认的提示文言
    private Integer mRightTextHintColor;//右侧的edt默认的提示文言颜色
    private float mRightTextHintSize;//右侧的edt默认的提示文言大小
    private boolean mBottomDivider;//bottom是否显示虚线
    /**
     * Kept apart from the View enabled flag; isEnabled combines the two.
     */
    private boolean mIsEnabled;//editext是否可用
    private boolean mIsNumber;//键盘是否显示为num输入的键盘
    private int mRightTextPaddingRight;//右侧输入框的右侧的边距大小
    private int maxLength;//输入框中字符输入长度的限制



    /**
     * With no attributes, this constructor inflates the layout using the styleable defaults.
     */
    public TextOrEditxtView(Context context) {
        super(context);
        mContext = context;
        initAttribute(null);
    }

    /**
     * Used when the row is inflated from XML, with attrs holding the tag's attributes.
     */
    public TextOrEditxtView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttribute(attrs);
    }

    public TextOrEditxtView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttribute(attrs);
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextOrEditxtView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initAttribute(attrs);
    }

    private void initAttribute(AttributeSet attrs ) {
        // With null attrs, as from the one-argument constructor, each value falls back to the
        // default passed to its getter unless the theme supplies it.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TextOrEditxtView);
        try
        {
            mLeftText = a.getString(R.styleable.TextOrEditxtView_leftText);
            mLeftTextColor = a.getColor(R.styleable.TextOrEditxtView_leftTextColor, DEFAULT_TIPS_TEXT_COLOR);
            // applyDimension with COMPLEX_UNIT_SP converts the default to px, so the default
            // size is 16 sp. The setters use PX, so an XML dimension (already
            // converted to px by getDimension) is applied as is.
            mLeftTextSize = a.getDimension(R.styleable.TextOrEditxtView_leftTextSize,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TIPS_TEXT_SIZE, getResources().getDisplayMetrics()));

            mRightText = a.getString(R.styleable.TextOrEditxtView_rightText);
            mRightTextColor = a.getColor(R.styleable.TextOrEditxtView_rightTextColor, DEFAULT_TIPS_TEXT_COLOR);
            // For example, with a scaled density of 2.0 the 16 sp default becomes 32 px.
            mRightTextSize = a.getDimension(R.styleable.TextOrEditxtView_rightTextSize,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TIPS_TEXT_SIZE, getResources().getDisplayMetrics()));

            mRightHintText = a.getString(R.styleable.TextOrEditxtView_rightHintText);
            mRightTextHintColor = a.getColor(R.styleable.TextOrEditxtView_rightTextHintColor, DEFAULT_TIPS_TEXT_COLOR);
            mRightTextHintSize = a.getDimension(R.styleable.TextOrEditxtView_rightTextHintSize,TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TIPS_TEXT_SIZE, getResources().getDisplayMetrics()));

            // getDimensionPixelOffset truncates to whole pixels; the default 0 removes the
            // EditText's right padding.
            mRightTextPaddingRight = a.getDimensionPixelOffset(R.styleable.TextOrEditxtView_rightTextPaddingRight,0);
            // Defaults to 100000 when not set. The length filter itself is installed by
            // setMaxLength, which initView calls.
            maxLength = a.getInteger(R.styleable.TextOrEditxtView_maxLength,100000);
            // The divider shows and the field stays enabled unless turned off in XML; number input
            // is off by default.
            mBottomDivider = a.getBoolean(R.styleable.TextOrEditxtView_bottomDivider,true);
            mIsEnabled = a.getBoolean(R.styleable.TextOrEditxtView_isEnabled,true);
            mIsNumber = a.getBoolean(R.styleable.TextOrEditxtView_isNumber,false);

        }
        finally
        {
            // recycle in finally releases the TypedArray even if a getter throws; the values are
            // already copied into fields.
            a.recycle();
        }
        // Runs only after every attribute is read, since initView pushes those fields into the
        // views.
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(mContext);
        // Passing this as root attaches the inflated children directly to this LinearLayout, so
        // view is this row itself.
        View view = inflater.inflate(R.layout.view_text_or_editxt,this);

        mTvLeftText = (TextView) view.findViewById(R.id.tv_left_text);
        mTvLine = (TextView) view.findViewById(R.id.tv_line);
        mEdRightText = (EditText) view.findViewById(R.id.ed_right_text);
        // Only the right padding changes; left, top and bottom keep the layout's values.
        mEdRightText.setPadding(mEdRightText.getPaddingLeft(),mEdRightText.getPaddingTop(),mRightTextPaddingRight,mEdRightText.getPaddingBottom());
        // The setters run after all three views are found, so their null checks pass and each
        // stored value reaches its view.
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
        // Runs last and installs the length filter; the default 100000 leaves input in effect
        // unlimited.
        setMaxLength(maxLength);
    }

    public String getLeftText() {
        return mLeftText;
    }

    public void setLeftText(String mLeftText) {
        this.mLeftText = mLeftText;
        // Before initView the text is only stored, and initView applies it later.
        if(mTvLeftText!=null){
            mTvLeftText.setText(mLeftText);
        }
    }

    public Integer getLeftTextColor() {
        return mLeftTextColor;
    }

    /**
     * The color is unboxed when applied, so null throws NullPointerException once the label
     * exists.
     */
    public void setLeftTextColor(Integer mLeftTextColor) {
        this.mLeftTextColor = mLeftTextColor;
        if(mTvLeftText!=null){
            mTvLeftText.setTextColor(mLeftTextColor);
        }
    }

    public float getLeftTextSize() {
        return mLeftTextSize;
    }

    public void setLeftTextSize(float mLeftTextSize) {
        this.mLeftTextSize = mLeftTextSize;
        if(mTvLeftText!=null){
            // Applied as pixels, the unit that getDimension returned in initAttribute.
            mTvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextSize);
        }
    }

    public String getRightText() {
        return mRightText;
    }

    public void setRightText(String mRightText) {
        this.mRightText = mRightText;
        if(mEdRightText!=null){
            // Replaces any text already typed into the field.
            mEdRightText.setText(mRightText);
        }
    }

    public Integer getRightTextColor() {
        return mRightTextColor;
    }

    public void setRightTextColor(Integer mRightTextColor) {
        this.mRightTextColor = mRightTextColor;
        if(mEdRightText!=null){
            mEdRightText.setTextColor(mRightTextColor);
        }
    }

    public float getRightTextSize() {
        return mRightTextSize;
    }

    public void setRightTextSize(float mRightTextSize) {
        this.mRightTextSize = mRightTextSize;
        if(mEdRightText!=null){
            mEdRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        }
    }

    public String getRightHintText() {
        return mRightHintText;
    }

    public void setRightHintText(String mRightHintText) {
        this.mRightHintText = mRightHintText;
        if(mEdRightText!=null){
            mEdRightText.setHint(mRightHintText);
        }
    }

    public Integer getRightTextHintColor() {
        return mRightTextHintColor;
    }

    public void setRightTextHintColor(Integer mRightTextHintColor) {
        this.mRightTextHintColor = mRightTextHintColor;
        if(mEdRightText!=null){
            mEdRightText.setHintTextColor(mRightTextHintColor);
        }
    }

    public float getRightTextHintSize() {
        return mRightTextHintSize;
    }

    public boolean isBottomDivider() {
        return mBottomDivider;
    }

    public void setBottomDivider(boolean mBottomDivider) {
        this.mBottomDivider = mBottomDivider;
        if(mTvLine!=null){
            // GONE rather than INVISIBLE, so a hidden divider takes no space in the row.
            mTvLine.setVisibility(mBottomDivider?VISIBLE:GONE);
        }
    }

    /**
     * Returns false if either this layout or the stored flag is disabled; setIsEnabled changes
     * only the flag and the EditText, not this layout's own enabled state.
     */
    @Override
    public boolean isEnabled() {
        return super.isEnabled() && mIsEnabled;
    }

    public void setIsEnabled(boolean mIsEnabled) {
        this.mIsEnabled = mIsEnabled;
        if(mEdRightText!=null){
            mEdRightText.setEnabled(mIsEnabled);
        }
    }

    public boolean isNumber() {
        return mIsNumber;
    }

    /**
     * true sets TYPE_CLASS_NUMBER; false sets TYPE_NULL.
     */
    public void setIsNumber(boolean mIsNumber) {
        this.mIsNumber = mIsNumber;
        if (mEdRightText != null) {
            if(mIsNumber){
                mEdRightText.setInputType(InputType.TYPE_CLASS_NUMBER);
            }else{
                // TYPE_NULL declares no content type to the input method.
                mEdRightText.setInputType(InputType.TYPE_NULL);
            }
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (mEdRightText != null) {
            // Replaces the whole filter array, dropping any filters set earlier; with 0 no
            // characters can be entered.
            mEdRightText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
    }
}
