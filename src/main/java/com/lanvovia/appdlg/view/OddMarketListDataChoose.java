/*
 * Builds a four-option sort bar from a RadioGroup, with arrow icons on the first and third
 * buttons. Selecting a button reports its index 0–3 through OnCheckedChangeListener. Tapping the
 * first or third button again, while it is already checked, flips its arrow and reports again. The
 * group's change listener and the two click listeners share the flag fields below. On Android, a
 * tap that checks a radio button fires the group change first, then the button's click listener,
 * and the click-again detection relies on that order.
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
 * Hosts must register OnCheckedChangeListener to receive (index, isDown) after each selection or
 * toggle.
 */
public class OddMarketListDataChoose extends LinearLayout{
    public RadioGroup mMapRg;
    private MyRadioButton mRb01;
    public MyRadioButton mRb04;
    public MyRadioButton mRb03;
    public MyRadioButton mRb02;
    private Context mContext;
    /**
     * The id of the currently checked button, or -1 before any selection.
     */
    private int currentChooseCheckedId = -1;
    /**
     * Arrow state of rb_01: 1 when the up icon is shown, 0 for down.
     */
    private int isTypeDown = 0;
    /**
     * Sort state of rb_03: -1 is unsorted, 0 shows sort_down, 1 shows sort_up. It is the only
     * direction value sent to the listener.
     */
    private int isDown = -1;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Becomes true once rb_01's click listener has run, so a later tap on the already-checked
     * button counts as a toggle rather than a fresh selection.
     */
    private boolean isOnClickRb01 = false;
    private boolean isOnClickRb03 = false;
    /**
     * Index of the checked button (rb_01 → 0 … rb_04 → 3), sent with every callback.
     */
    private int onClickId = -1;

    public OddMarketListDataChoose(Context context) {
        this(context,null);
    }

    public OddMarketListDataChoose(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public OddMarketListDataChoose(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.oddmarket_list_data_choose, this);
        initView(inflate);

    }

    private void initView(View inflate) {
        mMapRg = (RadioGroup) inflate.findViewById(R.id.map_rg);
        mRb01 = (MyRadioButton) inflate.findViewById(R.id.rb_01);
        mRb02 = (MyRadioButton) inflate.findViewById(R.id.rb_02);
        mRb03 = (MyRadioButton) inflate.findViewById(R.id.rb_03);
        mRb04 = (MyRadioButton) inflate.findViewById(R.id.rb_04);
        setmMapRgListener();
        mRb01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap, the group listener has already set the arrow and this flag is
                // still false, so nothing toggles. Only the second tap flips the arrow.
                if (currentChooseCheckedId == R.id.rb_01 && isOnClickRb01) {
                    if (isTypeDown == 0) {
                        changePicStatus(getResources().getDrawable(R.mipmap.up), mRb01);
                        isTypeDown = 1;
                    } else if (isTypeDown == 1) {
                        changePicStatus(getResources().getDrawable(R.mipmap.down), mRb01);
                        isTypeDown = 0;
                    }
                    if (mOnCheckedChangeListener!= null) {
                       // This sends isDown, not isTypeDown. While rb_01 is checked, the group
                       // listener has reset isDown to -1, so the callback gets (0, -1).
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
                    // Cycle from unsorted: the first toggle sets 0 (sort_down), then 1 (sort_up),
                    // then back to 0.
                    if (isDown ==-1 || isDown == 1) {
                        changePicStatus(getResources().getDrawable(R.mipmap.sort_down), mRb03);
                        isDown = 0;
                    } else if (isDown == 0) {
                        changePicStatus(getResources().getDrawable(R.mipmap.sort_up), mRb03);
                        isDown = 1;
                    }
                    if (mOnCheckedChangeListener!= null) {
                        mOnCheckedChangeListener.onCheckedChanged(onClickId, isDown);
                    }
                }
                isOnClickRb03 = true;
            }
        });
    }

    public void setmMapRgListener() {
        mMapRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Saved so the click listeners can tell a re-tap on the checked button from a new
                // selection.
                currentChooseCheckedId = checkedId;
                // Cleared before the rb_03 check below, so selecting rb_03 always advances its
                // sort state here. The click that follows then just re-arms the flag.
                isOnClickRb03 = false;
                if (checkedId == R.id.rb_01 && !isOnClickRb01) {
                    if (isTypeDown == 0) {
                        changePicStatus(getResources().getDrawable(R.mipmap.up), mRb01);
                        isTypeDown = 1;
                    } else if ( isTypeDown == 1) {
                        changePicStatus(getResources().getDrawable(R.mipmap.down), mRb01);
                        isTypeDown = 0;
                    }
                } else {
                    // Any selection other than a fresh rb_01 resets rb_01 to down and clears its
                    // click flag, so returning to rb_01 starts again from the up icon.
                    isTypeDown = 0;
                    changePicStatus(getResources().getDrawable(R.mipmap.down), mRb01);
                    isOnClickRb01 = false;

                }

                if (checkedId == R.id.rb_03 && !isOnClickRb03) {
                    if (isDown == -1 || isDown == 1) {
                        changePicStatus(getResources().getDrawable(R.mipmap.sort_down), mRb03);
                        isDown = 0;
                    } else if (isDown == 0) {
                        changePicStatus(getResources().getDrawable(R.mipmap.sort_up), mRb03);
                        isDown = 1;
                    }
                }else{
                    // Leaving rb_03 resets its sort state to -1 and shows the neutral icon, so
                    // returning starts at sort_down again.
                    isDown =-1;
                    changePicStatus(getResources().getDrawable(R.mipmap.sort_default), mRb03);
                }

                // An id outside the four buttons leaves onClickId at its previous value.
                if (checkedId == R.id.rb_01) {
                    onClickId = 0;
                } else if (checkedId == R.id.rb_02) {
                    onClickId = 1;
                } else if (checkedId == R.id.rb_03) {
                    onClickId = 2;
                } else if (checkedId == R.id.rb_04) {
                    onClickId = 3;
                }

                if (mOnCheckedChangeListener!= null) {
                     mOnCheckedChangeListener.onCheckedChanged(onClickId, isDown);
                }


            }
        });
    }

    /**
     * setCompoundDrawables draws nothing unless bounds are set, so they are set to the drawable's
     * minimum size first. The icon goes on the right side.
     */
    private void changePicStatus(Drawable arrow, MyRadioButton radioButton) {
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        radioButton.setCompoundDrawables(null, null, arrow, null);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.mOnCheckedChangeListener = onCheckedChangeListener;
    }
    public interface OnCheckedChangeListener {
        void onCheckedChanged(int isId, int isDown);
    }

    /**
     * Lets the host put rb_01's arrow back to down without changing the checked button or
     * notifying the listener.
     */
    public void upType() {
        isTypeDown = 0;
        changePicStatus(getResources().getDrawable(R.mipmap.down), mRb01);
    }
}
