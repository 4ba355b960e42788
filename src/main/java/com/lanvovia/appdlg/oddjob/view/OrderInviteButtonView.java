/*
 * Builds a horizontal row of tappable labels, one inflated item per button bean, and reports taps
 * to a single listener together with the bean behind the tapped label. setButtonParam converts an
 * optional fixed width, height and right margin from dp to pixels. setButtonListData applies them
 * to each item only when all three are non-zero, so they must be set before the list is built.
 * Each call to setButtonListData drops the previous views and label list. getTextView and
 * setClickButton therefore always work on the labels of the latest data.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.DimensUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.news.model.OrderInviteMessageListBean;

import java.util.ArrayList;
import java.util.List;

public class OrderInviteButtonView extends LinearLayout {
    protected Context mContext;
    protected LayoutInflater inflater;
    /**
     * Labels from the latest build, kept in bean order even though the row shows them reversed;
     * setClickButton loops over this list.
     */
    private List<TextView> mTextView =new ArrayList<>();
    private onButtonClickListener buttonClickListener;
    /**
     * Pixel sizes from setButtonParam; zero means unset, and a zero in any one of them turns off
     * all three overrides.
     */
    private int button_width        = 0 , //按钮width
                button_height       = 0, //按钮height
                button_marginRight  = 0; //按钮间距
    private boolean isShowEvaluate = false, //评论按钮是否显示
                    isShowDelete   = false, // 是否显示删除按钮
                    isMainButtonRight = false ; // 主力button是否在最右边

    /**
     * Every constructor caches the context and an inflater and forces horizontal orientation, so
     * the buttons always sit in one row.
     */
    public OrderInviteButtonView(Context context) {
        super(context);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
    }

    public OrderInviteButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
    }

    public OrderInviteButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderInviteButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        setOrientation(HORIZONTAL);
    }



    /**
     * The callback gets the data bean of the tapped button rather than the view, so the receiver
     * can act on it directly.
     */
    public interface  onButtonClickListener{
        void buttonOnClick(OrderInviteMessageListBean.ListBean.ButtonsBean tag);
    }

    public void setButtonClickListener(onButtonClickListener buttonClickListener){
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Only later builds use these values; items already shown keep their size until
     * setButtonListData runs again.
     */
    public void setButtonParam(float width, float height, float marginRight) {
        this.button_width =  DimensUtils.dip2px(mContext, width);
        this.button_height = DimensUtils.dip2px(mContext, height);
        this.button_marginRight = DimensUtils.dip2px(mContext, marginRight);
    }

    public void setButtonListData( List<OrderInviteMessageListBean.ListBean.ButtonsBean> buttons ) {
        // Clearing the views and the label list together keeps them in step, and repeated calls
        // replace the buttons instead of stacking them.
        this.removeAllViews();
        mTextView.clear();

        // A null or empty list leaves the row empty.
        if ( buttons!= null && buttons.size() > 0 ) {
            for ( final OrderInviteMessageListBean.ListBean.ButtonsBean buttonBean : buttons ) {
                // Passing this as the root without attaching resolves the item's layout
                // attributes, while addView below does the attaching.
                View view = inflater.inflate(R.layout.item_order_button, this, false);
                FrameLayout fl_button;
                TextView   tv_name ;
                // All three must be set; for example setButtonParam(80, 30, 0) leaves every item
                // at its layout-defined size and margin.
                if ( button_width != 0 && button_height != 0 && button_marginRight != 0 ) {
                    fl_button = (FrameLayout) view.findViewById(R.id.fl_button) ;
                    LinearLayout.LayoutParams lp = (LayoutParams) fl_button.getLayoutParams();
                    lp.width = button_width;
                    lp.height = button_height;
                    lp.rightMargin = button_marginRight;
                    fl_button.setLayoutParams(lp);
                }

                tv_name = (TextView) view.findViewById(R.id.tv_name);
                // Made clickable explicitly so setClickButton can later switch it off and on.
                tv_name.setClickable(true);
                mTextView.add(tv_name);

                // Each listener captures its own buttonBean and reads buttonClickListener at tap
                // time, so a listener set after the build still receives taps.
                tv_name.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ( buttonClickListener != null ){
                            buttonClickListener.buttonOnClick(buttonBean);
                        }
                    }
                });

                // Every button gets the same text colour and background, whatever bean it holds.
                tv_name.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                tv_name.setBackgroundResource(R.drawable.new_order_button_yellow);

                tv_name.setText(buttonBean.getOperateStatusText());

                // Inserting at index 0 prepends: beans A, B, C appear as C B A from left to right,
                // while mTextView stays A, B, C.
                this.addView(view, 0);
            }
        }
    }

    /**
     * Returns the internal list itself, which the next setButtonListData clears and refills.
     */
    public List<TextView> getTextView() {
        return mTextView;
    }

    /**
     * Every label is set to alpha 0.5 when not clickable and back to full opacity when
     * clickable.
     */
    public void setClickButton(boolean isClickable) {
        // Only affects labels that already exist; buttons built afterwards start clickable, so
        // call this again after each rebuild.
        if (mTextView != null && mTextView.size() > 0) {
            for(TextView textView : mTextView){
                textView.setAlpha(isClickable ? 1f : 0.5f);
                textView.setClickable(isClickable);
            }
        }
    }
}
