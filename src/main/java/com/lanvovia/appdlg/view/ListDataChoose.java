/*
 * A row of four radio buttons inflated from list_data_choose. Choosing a button reports its
 * position, 0 to 3, to a registered listener, and the second button also works as a sort toggle
 * whose arrow icon alternates between down and up. The group's checked-change callback handles a
 * new selection. A click listener on rb_02 handles repeat clicks on the already checked button,
 * which do not change the group's selection. The two callbacks share currentChooseCheckedId,
 * isDown, isOnClickRb02 and onClickId.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.lanvovia.appdlg.R;

/**
 * description：选择数据自定义view
 */
public class ListDataChoose extends LinearLayout {

    private RadioGroup mMapRg;

    private MyRadioButton mRb01;
    private MyRadioButton mRb02;
    private MyRadioButton mRb03;
    private MyRadioButton mRb04;
    private Context mContext;

    /**
     * This holds the id of the button the group last reported, or -1 before any selection.
     */
    private int currentChooseCheckedId = -1;
    private int isDown = -1;//0为下，1为上
    /**
     * Each rb_02 click sets this and each group change clears it; true means rb_02 has already
     * been clicked once since it became selected.
     */
    private boolean isOnClickRb02 = false;
    /**
     * This is the position of the checked button, 0 to 3, or -1 before any selection.
     */
    private int onClickId = -1;

    private OnCheckedChangeListener mOnCheckedChangeListener;

    public ListDataChoose(Context context) {
        this(context, null);
    }

    public ListDataChoose(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListDataChoose(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.list_data_choose, this);
        initView(view);
    }

    private void initView(View view) {
        mMapRg = (RadioGroup) view.findViewById(R.id.map_rg);
        mRb01 = (MyRadioButton) view.findViewById(R.id.rb_01);
        mRb02 = (MyRadioButton) view.findViewById(R.id.rb_02);
        mRb03 = (MyRadioButton) view.findViewById(R.id.rb_03);
        mRb04 = (MyRadioButton) view.findViewById(R.id.rb_04);


        mMapRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentChooseCheckedId = checkedId;
                isOnClickRb02 = false;
                if (checkedId == R.id.rb_02 && !isOnClickRb02) {
                    // Coming from any other button isDown is already -1, so a fresh selection of
                    // rb_02 always starts as down and reports 0.
                    if (isDown == -1 || isDown == 1) {
                        changePicStatus(getResources().getDrawable(R.mipmap.sort_down), mRb02);
                        isDown = 0;
                    } else if (isDown == 0) {
                        changePicStatus(getResources().getDrawable(R.mipmap.sort_up), mRb02);
                        isDown = 1;
                    }
                } else {
                    // Any other button resets the sort state and restores the neutral arrow on
                    // rb_02, and the listener then receives -1 as isDown.
                    isDown = -1;
                    changePicStatus(getResources().getDrawable(R.mipmap.sort_default), mRb02);
                }


                // If checkedId matches none of the four buttons, as after the group is cleared,
                // onClickId keeps its previous value.
                if (checkedId == R.id.rb_01) {
                    onClickId = 0;
                } else if (checkedId == R.id.rb_02) {
                    onClickId = 1;
                } else if (checkedId == R.id.rb_03) {
                    onClickId = 2;
                } else if (checkedId == R.id.rb_04) {
                    onClickId = 3;
                }


                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(onClickId, isDown);
                }

            }
        });

        mRb02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When rb_02 is first selected, the group callback runs before this click handler
                // and leaves the flag false, so that click only sets it. Each later click on the
                // still-checked rb_02 finds the flag true, flips the arrow from down to up or up
                // to down, and reports the flip.
                if (currentChooseCheckedId == R.id.rb_02 && isOnClickRb02) {
                    if (isDown == -1 || isDown == 1) {
                        changePicStatus(getResources().getDrawable(R.mipmap.sort_down), mRb02);
                        isDown = 0;
                    } else if (isDown == 0) {
                        changePicStatus(getResources().getDrawable(R.mipmap.sort_up), mRb02);
                        isDown = 1;
                    }
                    if (mOnCheckedChangeListener != null) {
                        mOnCheckedChangeListener.onCheckedChanged(onClickId, isDown);
                    }
                }
                isOnClickRb02 = true;
            }
        });

    }

    private void changePicStatus(Drawable arrow, MyRadioButton radioButton) {
        // Compound drawables given to setCompoundDrawables need explicit bounds; here they come
        // from the drawable's minimum width and height, and the arrow sits to the right of the
        // text.
        arrow.setBounds(0, 0,
                arrow.getMinimumWidth(), arrow.getMinimumHeight());
        radioButton.setCompoundDrawables(null, null, arrow, null);
    }

    public interface OnCheckedChangeListener {
        /**
         * clickedId is the position 0 to 3; isDown is 0 or 1 when rb_02 is chosen and -1 for the
         * other buttons.
         */
        void onCheckedChanged(int clickedId, int isDown);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void noPriceAndTime() {
        // Hiding rb_02 removes the sort toggle, so user clicks can no longer produce position 1;
        // rb_03 also gets a new label.
        mRb02.setVisibility(GONE);
        mRb03.setText("成交量");
    }

}
