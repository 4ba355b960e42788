/*
 * Builds a horizontal row of buttons from a server list. setButtonListData clears the row and
 * inflates one item per ButtonsBean, labels it with the bean's operate status text and sends its
 * click to the registered listener along with that bean. Each item is inserted at index 0, so the
 * row shows the list reversed. setButtonParam, when called beforehand with three non-zero sizes,
 * fixes each item's width, height and right margin. setClickButton then dims and disables, or
 * restores, every current button tracked in mTextView.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.DimensUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.news.model.JobApplyMessageListBean;

import java.util.ArrayList;
import java.util.List;

public class HavePeopleButtonView extends LinearLayout {
    protected Context mContext;
    protected LayoutInflater inflater;
    /**
     * Label views of the current buttons in list order rather than display order; rebuilt on each
     * setButtonListData call and handed out live by getTextView.
     */
    private List<TextView> mTextView = new ArrayList<>();
    /**
     * Sizes in pixels, where 0 means no override and the item layout's own size is kept.
     */
    private int button_width = 0;
    private int button_height = 0;
    private int button_marginRight = 0;
    private boolean isShowEvaluate = false;
    private boolean isShowDelete = false;
    private boolean isMainButtonRight = false;
    private onButtonClickListener buttonClickListener;

    public HavePeopleButtonView(Context context) {
        super(context);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.setOrientation(HORIZONTAL);

    }

    public HavePeopleButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.setOrientation(HORIZONTAL);
    }

    public HavePeopleButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.setOrientation(HORIZONTAL);
    }

    @TargetApi(21)
    public HavePeopleButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.setOrientation(HORIZONTAL);
    }

    public void setButtonClickListener(onButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Converts the dp values to pixels; they affect only buttons built by later setButtonListData
     * calls, not those already shown.
     */
    public void setButtonParam(float width, float height, float marginRight) {
        button_width = DimensUtils.dip2px(mContext, width);
        button_height = DimensUtils.dip2px(mContext, height);
        button_marginRight = DimensUtils.dip2px(mContext, marginRight);
    }

    public void setButtonListData(final List<JobApplyMessageListBean.ListBean.ButtonsBean> buttons) {
        // Clearing both the child views and the label list keeps them matched, so repeated calls
        // replace the buttons instead of piling them up; a null or empty list leaves the row
        // empty.
        removeAllViews();
        mTextView.clear();
        if (buttons != null && buttons.size() > 0) {
            for (final JobApplyMessageListBean.ListBean.ButtonsBean buttonBean : buttons) {
                // Passing this as parent with attachToRoot false yields layout params for this
                // LinearLayout without attaching; the view is added by hand below.
                View view = inflater.inflate(R.layout.item_order_button, this, false);
                // All three values must be non-zero, so setButtonParam(80, 30, 0) skips the
                // override entirely and width and height are not applied either.
                if (button_width != 0 && button_height != 0 && button_marginRight != 0) {
                    FrameLayout fl_button = (FrameLayout) view.findViewById(R.id.fl_button);
                    // The cast requires fl_button's params to be LinearLayout.LayoutParams; any
                    // other type throws ClassCastException.
                    LayoutParams lp = (LayoutParams) fl_button.getLayoutParams();
                    lp.width = button_width;
                    lp.height = button_height;
                    lp.rightMargin = button_marginRight;
                    fl_button.setLayoutParams(lp);
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_name);
                textView.setClickable(true);
                mTextView.add(textView);
                // Each listener captures its own final buttonBean and reads buttonClickListener at
                // click time, so a listener set after building still receives clicks.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (buttonClickListener != null) {
                            buttonClickListener.buttonOnClick(buttonBean);
                        }
                    }
                });
                // Every button gets the same color and background, whatever its bean.
                textView.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                textView.setBackgroundResource(R.drawable.new_order_button_yellow);
                textView.setText(buttonBean.getOperateStatusText());
                // Inserting at index 0 reverses the order: beans [A, B, C] display as C B A.
                addView(view,0);
            }
        }

    }

    public List<TextView> getTextView(){
        return mTextView;
    }

    /**
     * Disabled buttons get alpha 0.5. The change reaches only buttons that exist now; a later
     * setButtonListData creates new ones that are clickable at full alpha.
     */
    public void setClickButton(boolean isClickable) {
        if(mTextView!=null && mTextView.size() > 0){
            for(TextView textView:mTextView){
                textView.setAlpha(isClickable ? 1f : 0.5f);
                textView.setClickable(isClickable);
            }
        }
    }

    public interface onButtonClickListener {
        void buttonOnClick(JobApplyMessageListBean.ListBean.ButtonsBean buttonBean);
    }
}
