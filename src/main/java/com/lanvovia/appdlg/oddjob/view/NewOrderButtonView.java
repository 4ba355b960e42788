/*
 * Builds a horizontal row of order action buttons, one inflated item_order_button view per entry,
 * from either a ButtonsBean list or an ActionButtonsBean. Both data setters first remove all
 * children and clear the tracked TextView list. They then size each button from the pixel values
 * stored by setButtonParam, pick its colors from the gray flag and showTag, and forward clicks to
 * the single registered listener. The size, evaluate, delete and main-button-right settings are
 * read only while a data setter runs, so they must be set before it to take effect. setClickButton
 * later changes only the TextViews collected by the latest build.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.cache.ACache;
import com.common.utils.DimensUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.ArrayList;
import java.util.List;

public class NewOrderButtonView extends LinearLayout {

    /**
     * Holds the label of every regular button from the latest build, in creation order; evaluate
     * and delete buttons are never added, so setClickButton and getTextView do not reach them.
     */
    private List<TextView> mTextView = new ArrayList<>();
    protected LayoutInflater inflater;
    protected Context mContext;
    private onButtonClickListener buttonClickListener;
    /**
     * Pixel sizes from setButtonParam. All three must be non-zero for any of them to apply;
     * otherwise each item keeps the size from its layout, so a right margin of 0 also leaves width
     * and height untouched.
     */
    private int button_width = 0, button_height = 0, button_marginRight = 0;
    private boolean isShowEvaluate = false;
    private boolean isShowDelete = false;
    private boolean isMainButtonRight = false;
    public NewOrderButtonView(Context context) {
        super(context);
        mContext = context;
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }
    public NewOrderButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }
    public NewOrderButtonView(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NewOrderButtonView(Context context, AttributeSet attrs,
                              int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        inflater = LayoutInflater.from(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * 设置按钮监听
     *
     * @param buttonClickListener
     */
    public void setButtonClickListener(onButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * 设置按钮宽高
     *
     * @param width
     * @param height
     */
    public void setButtonParam(float width, float height, float marginRight) {
        // Converts dp to px once and stores it; rows already built keep their old size until the
        // next data setter call.
        button_width = DimensUtils.dip2px(mContext,width);
        button_height = DimensUtils.dip2px(mContext,height);
        button_marginRight = DimensUtils.dip2px(mContext,marginRight);
    }

    public void setIsShowEvaluate(boolean isShowEvaluate){
        this.isShowEvaluate = isShowEvaluate;
    }

    public void setIsShowDelete(boolean isShowDelete){
        this.isShowDelete = isShowDelete;
    }

    public void setMainButtonRight(boolean isMainButtonRight){
        this.isMainButtonRight = isMainButtonRight;
    }

    /**
     * 设置数据
     *
     * @param buttons
     */
    public void setButtonListData(final List<ButtonsBean> buttons) {
        removeAllViews();
        mTextView.clear();
        if (buttons != null && buttons.size() > 0) {
            for (final ButtonsBean buttonBean : buttons) {
                // Inflating with this as parent but without attaching gives the root layout params
                // generated by this LinearLayout, while addView below decides the position.
                View view = inflater.inflate(R.layout.item_order_button, this, false);
                if (button_width != 0 && button_height != 0 && button_marginRight != 0) {
                    FrameLayout fl_button = view.findViewById(R.id.fl_button);
                    // The cast needs fl_button to carry LinearLayout params, so it must be the
                    // inflated root or a child of a LinearLayout in the item layout.
                    LayoutParams lp = (LayoutParams) fl_button.getLayoutParams();
                    // With three or more buttons, each one shrinks by 20 px and its margin by 10
                    // px so the row fits; for example, 200 px wide with a 30 px margin becomes 180
                    // px and 20 px.
                    if (buttons.size() > 2){
                        lp.width = button_width - 20;
                        lp.rightMargin = button_marginRight - 10;
                    } else {
                        lp.width = button_width;
                        lp.rightMargin = button_marginRight;
                    }
                    lp.height = button_height;
                    fl_button.setLayoutParams(lp);
                }
                final TextView textView = view.findViewById(R.id.tv_name);
                textView.setClickable(true);
                mTextView.add(textView);
                // The listener is attached first and removed again for gray buttons, so a gray
                // button ends with no listener, which setClickButton relies on to keep it at half
                // alpha.
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (buttonClickListener != null) {
                            buttonClickListener.buttonOnClick(buttonBean);
                        }
                    }
                });
                if (buttonBean.isIsGray()) {
                    textView.setOnClickListener(null);
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                    textView.setBackgroundResource(R.drawable.new_order_button_gray);
                    textView.setAlpha(0.5f);
                } else if (buttonBean.getShowTag() != 2) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                    textView.setBackgroundResource(R.drawable.new_order_button_yellow);
                } else {
                    textView.setTextColor(mContext.getResources().getColor(R.color.black_text));
                    textView.setBackgroundResource(R.drawable.new_order_button);
                }
                textView.setText(buttonBean.getOperateStatusText());
                // Inserting each view at index 0 reverses the list order: entries A, B, C show as
                // C, B, A, so the first entry ends up at the right end.
                if (isMainButtonRight){
                    addView(view, 0);
                } else {
                    addView(view);
                }

            }
        }
    }

    /**
     * 设置数据
     *
     * @param buttonData
     */
    public void setButtonData(ActionButtonsBean buttonData) {
        // Clears the previous row; evaluate and delete buttons are considered only when there are
        // fewer than two regular buttons, and the regular ones are added after them.
        removeAllViews();
        mTextView.clear();
        if (buttonData != null) {
            // A null button list is treated as empty here.
            List<ButtonBean> buttonBeen = buttonData.getButtonList();
            buttonData.getAssistButtonList();
            //评价按钮
            if (buttonBeen == null || buttonBeen.size()<2){
                if(isShowEvaluate){
                    View view = inflater.inflate(R.layout.item_order_button, this, false);
                    if (button_width != 0 && button_height != 0 && button_marginRight != 0) {
                        FrameLayout fl_button = view.findViewById(R.id.fl_button);
                        LayoutParams lp = (LayoutParams) fl_button.getLayoutParams();
                        lp.width = button_width;
                        lp.height = button_height;
                        lp.rightMargin = button_marginRight;
                        fl_button.setLayoutParams(lp);
                    }
                    final TextView textView = view.findViewById(R.id.tv_name);
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (buttonClickListener != null) {
                                // The delete flag on the shared ActionButtonsBean is set just
                                // before the callback so the listener can tell evaluate (false)
                                // from delete (true); the assist argument is always null for these
                                // two buttons.
                                buttonData.setDeleteButton(false);
                                buttonClickListener.assistButtOnClick(null, buttonData);
                            }
                        }
                    });
                    textView.setTextColor(mContext.getResources().getColor(R.color.black_text));
                    textView.setBackgroundResource(R.drawable.new_order_button);
                    textView.setText("评价");
                    // Evaluate goes to index 0, and delete, added next, also goes to index 0, so
                    // delete sits left of evaluate; regular buttons then follow on the right
                    // unless isMainButtonRight puts them ahead.
                    addView(view, 0);
                    String userRoleText = ACache.get(mContext).getAsString("user_role");
                    // An empty or missing cached role counts as 0; a non-numeric cached value
                    // makes parseInt throw NumberFormatException.
                    int role = TextUtils.isEmpty(userRoleText) ? 0 : Integer.parseInt(userRoleText);
                    if (role == UserRole.agent.getRole()) {
                        // This must follow setOnClickListener, which makes the view clickable
                        // again; with clickable false, the evaluate button ignores taps for the
                        // agent role.
                        textView.setClickable(false);
                    }
                }
                //删除按钮
                if (isShowDelete){
                    View view = inflater.inflate(R.layout.item_order_button, this, false);
                    if (button_width != 0 && button_height != 0 && button_marginRight != 0) {
                        FrameLayout fl_button = view.findViewById(R.id.fl_button);
                        LayoutParams lp = (LayoutParams) fl_button.getLayoutParams();
                        lp.width = button_width;
                        lp.height = button_height;
                        lp.rightMargin = button_marginRight;
                        fl_button.setLayoutParams(lp);
                    }
                    final TextView textView = view.findViewById(R.id.tv_name);
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (buttonClickListener != null) {
                                buttonData.setDeleteButton(true);
                                buttonClickListener.assistButtOnClick(null, buttonData);
                            }
                        }
                    });
                    textView.setTextColor(mContext.getResources().getColor(R.color.black_text));
                    textView.setBackgroundResource(R.drawable.new_order_button);
                    textView.setText("删除");
                    addView(view, 0);
                }

            }
            //常规按钮
            if (buttonBeen != null && buttonBeen.size() > 0) {
                for (final ButtonBean buttonBean : buttonBeen) {
                    // Entries whose text is "知道了" are skipped; the text must not be null, since
                    // equals is called on it.
                    if(!(buttonBean.getOperateStatusText()).equals("知道了")){
                        View view = inflater.inflate(R.layout.item_order_button, this, false);
                        if (button_width != 0 && button_height != 0 && button_marginRight != 0) {
                            FrameLayout fl_button = view.findViewById(R.id.fl_button);
                            LayoutParams lp = (LayoutParams) fl_button.getLayoutParams();
                            lp.width = button_width;
                            lp.height = button_height;
                            lp.rightMargin = button_marginRight;
                            fl_button.setLayoutParams(lp);
                        }
                        final TextView textView = view.findViewById(R.id.tv_name);
                        textView.setClickable(true);
                        mTextView.add(textView);
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (buttonClickListener != null) {
                                    buttonClickListener.buttOnClick(buttonBean);
                                }
                            }
                        });
                        if (buttonBean.getIsGray()) {

                            textView.setOnClickListener(null);
                            textView.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                            textView.setBackgroundResource(R.drawable.new_order_button_gray);
                            textView.setAlpha(0.5f);
                        } else if (buttonBean.getShowTag() != 2) {
                            textView.setTextColor(mContext.getResources().getColor(R.color.app_main_color));
                            textView.setBackgroundResource(R.drawable.new_order_button_yellow);
                        } else {
                            textView.setTextColor(mContext.getResources().getColor(R.color.black_text));
                            textView.setBackgroundResource(R.drawable.new_order_button);
                        }
                        textView.setText(buttonBean.getOperateStatusText());
                        if (isMainButtonRight){
                            addView(view, 0);
                        } else {
                            addView(view);
                        }
                    }

                }
            }

        }
    }

    /**
     * Returns the internal list itself, which the next data setter call clears and refills.
     */
    public List<TextView> getTextView() {
        return mTextView;
    }

    /**
     * Sets alpha to 0.5 when not clickable and back to full opacity when clickable. Gray buttons
     * have no listener and stay at half alpha.
     */
    public void setClickButton(boolean isClickable) {
        if (mTextView != null && mTextView.size() > 0) {
            for (TextView textView : mTextView) {
                // Only buttons that still have a listener go back to full alpha, so gray buttons
                // stay at 0.5 even when enabling.
                textView.setAlpha(isClickable && textView.hasOnClickListeners() ? 1f : 0.5f);
                textView.setClickable(isClickable);
            }
        }

    }

    /**
     * buttonOnClick serves setButtonListData, buttOnClick serves the regular buttons of
     * setButtonData, and assistButtOnClick serves the evaluate and delete buttons with a null
     * first argument.
     */
    public interface onButtonClickListener {
        void buttonOnClick(ButtonsBean buttonsBean);

        void buttOnClick(ButtonBean buttonBean);

        void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean actionButtonsBean);
    }
}
