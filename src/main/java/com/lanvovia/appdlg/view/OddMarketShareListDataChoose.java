/*
 * Builds a four-option tab bar from an inflated layout whose RadioGroup holds four MyRadioButtons.
 * The first, third and fourth options act as toggles whose right-hand icon flips on repeated
 * presses. The group's checked-change listener handles the press that selects an option: it
 * records the id, resets the icons of the options being left, sets the new option's icon, maps the
 * id to an index from 0 to 3 and reports it. The per-button click listeners handle later presses
 * on an option that is already checked, flipping its icon and reporting again. Both paths share
 * the state fields and report through one OnCheckedChangeListener.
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

public class OddMarketShareListDataChoose extends LinearLayout {
    public RadioGroup mMapRg;
    public MyRadioButton mRb02;
    public MyRadioButton mRb03;
    private MyRadioButton mRb01;
    private MyRadioButton mRb04;
    private Context mContext;
    /**
     * Id of the option the group last reported as checked, -1 until the first check; the click
     * listeners compare against it so they act only on the selected button.
     */
    private int currentChooseCheckedId = -1;
    /**
     * Arrow state of the first option: 0 shows the down icon and 1 the up icon. isSelectDown does
     * the same for the fourth option.
     */
    private int isTypeDown = 0;
    private int isSelectDown = 0;
    /**
     * Sort state of the third option, and the downState sent to the listener: -1 is the default
     * icon (third option not selected), 0 is sort_down and 1 is sort_up.
     */
    private int isDown = -1;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Set after a button's first click, so its click listener skips the press that checked it and
     * toggles only on later presses. The group listener clears these flags when another option is
     * checked.
     */
    private boolean isOnClickRb01 = false;
    private boolean isOnClickRb03 = false;
    private boolean isOnClickRb04 = false;

    /**
     * Index from 0 to 3 of the checked option, reported to the listener. It stays -1 until an
     * option is checked and keeps its last value if the group reports an id outside the four.
     */
    private int onClickId = -1;


    public OddMarketShareListDataChoose(Context context) {
        this(context, null);
    }

    public OddMarketShareListDataChoose(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OddMarketShareListDataChoose(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates with this view as the root and attaches the layout, so findViewById on the
        // returned view finds the four buttons.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.oddmarketshare_list_data_choose, this);
        initView(view);
    }

    private void initView(View view) {
        mMapRg = (RadioGroup) view.findViewById(R.id.map_rg);
        mRb01 = (MyRadioButton) view.findViewById(R.id.rb_01);
        mRb02 = (MyRadioButton) view.findViewById(R.id.rb_02);
        mRb03 = (MyRadioButton) view.findViewById(R.id.rb_03);
        mRb04 = (MyRadioButton) view.findViewById(R.id.rb_04);
        // 设置监听
        setmMapRgListener();
        // Example: the first press on rb_01 is handled by the group listener (icon goes to up,
        // isTypeDown becomes 1), and here it only sets the flag. The second press finds the flag
        // set, flips the icon back to down, sets isTypeDown to 0 and reports.
        mRb01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentChooseCheckedId == R.id.rb_01 && isOnClickRb01) {
                    if (isTypeDown == 0) {
                        changePicStatus(getResources().getDrawable(R.mipmap.up), mRb01);
                        isTypeDown = 1;
                    } else if (isTypeDown == 1) {
                        changePicStatus(getResources().getDrawable(R.mipmap.down), mRb01);
                        isTypeDown = 0;
                    }
                    if (mOnCheckedChangeListener != null) {
                        // Reports isDown, not isTypeDown, so the listener receives the third
                        // option's sort state, which is -1 while the first option is checked.
                        mOnCheckedChangeListener.onCheckedChanged(onClickId, isDown);
                    }
                }
                isOnClickRb01 = true;
            }
        });

        mRb03.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentChooseCheckedId == R.id.rb_03 && isOnClickRb03) {
                    // Cycles between the two sort icons. -1 is treated like 1, so the first toggle
                    // after a reset always goes to sort_down.
                    if (isDown == -1 || isDown == 1) {
                        changePicStatus(getResources().getDrawable(R.mipmap.sort_down), mRb03);
                        isDown = 0;
                    } else if (isDown == 0) {
                        changePicStatus(getResources().getDrawable(R.mipmap.sort_up), mRb03);
                        isDown = 1;
                    }
                    if (mOnCheckedChangeListener != null) {
                        mOnCheckedChangeListener.onCheckedChanged(onClickId, isDown);
                    }
                }
                isOnClickRb03 = true;
            }
        });

        mRb04.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentChooseCheckedId == R.id.rb_04 && isOnClickRb04) {
                    if (isSelectDown == 0) {
                        changePicStatus(getResources().getDrawable(R.mipmap.up), mRb04);
                        isSelectDown = 1;
                    } else if (isSelectDown == 1) {
                        changePicStatus(getResources().getDrawable(R.mipmap.down), mRb04);
                        isSelectDown = 0;
                    }
                    if (mOnCheckedChangeListener != null) {
                        // Also passes isDown, which is -1 while the fourth option is checked; the
                        // fourth option's arrow state is not reported.
                        mOnCheckedChangeListener.onCheckedChanged(onClickId, isDown);
                    }
                }
                isOnClickRb04 = true;
            }
        });
    }


    public void setmMapRgListener() {
        mMapRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentChooseCheckedId = checkedId;
                // Because this flag is cleared on every check, the third option's branch below
                // always cycles its icon when the option becomes checked. Later presses go through
                // its click listener once that listener sets the flag again.
                isOnClickRb03 = false;
                if (checkedId == R.id.rb_01 && !isOnClickRb01) {
                    if (isTypeDown == 0) {
                        changePicStatus(getResources().getDrawable(R.mipmap.up), mRb01);
                        isTypeDown = 1;
                    } else if (isTypeDown == 1) {
                        changePicStatus(getResources().getDrawable(R.mipmap.down), mRb01);
                        isTypeDown = 0;
                    }

                } else {
                    // In every other case the first option is reset to down and its click flag is
                    // cleared, so returning to it starts again from the down-to-up toggle.
                    isTypeDown = 0;
                    changePicStatus(getResources().getDrawable(R.mipmap.down), mRb01);
                    isOnClickRb01 = false;
                }

                if (checkedId == R.id.rb_03) {
                    if (!isOnClickRb03) {
                        if (isDown == -1 || isDown == 1) {
                            changePicStatus(getResources().getDrawable(R.mipmap.sort_down), mRb03);
                            isDown = 0;
                        } else if (isDown == 0) {
                            changePicStatus(getResources().getDrawable(R.mipmap.sort_up), mRb03);
                            isDown = 1;
                        }
                    }
                } else {
                    // Leaving the third option drops its sort state to -1 and shows the neutral
                    // icon.
                    isDown = -1;
                    changePicStatus(getResources().getDrawable(R.mipmap.sort_default), mRb03);
                }

                if (checkedId == R.id.rb_04 && !isOnClickRb04) {
                    if (isSelectDown == 0) {
                        changePicStatus(getResources().getDrawable(R.mipmap.up), mRb04);
                        isSelectDown = 1;
                    } else if (isSelectDown == 1) {
                        changePicStatus(getResources().getDrawable(R.mipmap.down), mRb04);
                        isSelectDown = 0;
                    }

                } else {
                    isSelectDown = 0;
                    changePicStatus(getResources().getDrawable(R.mipmap.down), mRb04);
                    isOnClickRb04 = false;
                }

                // Maps the view id to a position index; rb_02 has no icon logic and only changes
                // this index.
                if (checkedId == R.id.rb_01) {
                    onClickId = 0;
                } else if (checkedId == R.id.rb_02) {
                    onClickId = 1;
                } else if (checkedId == R.id.rb_03) {
                    onClickId = 2;
                } else if (checkedId == R.id.rb_04) {
                    onClickId = 3;
                }
                // Fires on every checked change, including changes made by other code, with the
                // just-updated index and isDown.
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(onClickId, isDown);
                }
            }
        });
    }

    private void changePicStatus(Drawable arrow, MyRadioButton radioButton) {
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // icon would have zero size. The icon goes in the right slot and replaces any icon already
        // there.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        radioButton.setCompoundDrawables(null, null, arrow, null);
    }


    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener {
        /**
         * clickId is the option index from 0 to 3, and downState is always the third option's
         * isDown.
         */
        void onCheckedChanged(int clickId, int downState);

    }

    /**
     * Resets the first and fourth arrows to down. It leaves the click flags, the selection and the
     * third option's sort state unchanged, and sends no callback.
     */
    public void upType() {
        isTypeDown = 0;
        isSelectDown = 0;
        changePicStatus(getResources().getDrawable(R.mipmap.down), mRb01);
        changePicStatus(getResources().getDrawable(R.mipmap.down), mRb04);
    }
}
