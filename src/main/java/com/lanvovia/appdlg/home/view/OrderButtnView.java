/*
 * Builds a horizontal row of order action buttons from an ActionButtonsBean, rebuilding the whole
 * row on each call to setButtonData. Assist buttons come first, each preceded by a separator line
 * after the first child, and then the main buttons, skipping any whose text is "知道了". Taps go to
 * the registered onButtonClickListener, and the main buttons' TextViews are kept in mTextView so
 * that setClickButton can enable or disable them together later. setPrice must be called before
 * setButtonData for the reward label to show the right amount.
 */
package com.lanvovia.appdlg.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.HomeActivity;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe：订单按钮
 */

public class OrderButtnView extends LinearLayout {


    protected LayoutInflater inflater;
    protected Context mContext;
    private onButtonClickListener buttonClickListener;
    /**
     * Holds only the main action buttons, not the assist buttons or the reward label, and is
     * cleared at the start of every rebuild.
     */
    private List<TextView> mTextView = new ArrayList<>();
    /**
     * Read only when a status-40 button is built in HomeActivity, so it has to be set before
     * setButtonData; otherwise the label shows 0.0.
     */
    private double price;

    public OrderButtnView(Context context) {
        super(context);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.setOrientation(HORIZONTAL);
    }

    public OrderButtnView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.setOrientation(HORIZONTAL);
    }

    public OrderButtnView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.setOrientation(HORIZONTAL);
    }

    @TargetApi(21)
    public OrderButtnView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.setOrientation(HORIZONTAL);
    }

    /**
     * The old children and the tracked buttons are dropped first so that repeated calls do not
     * stack rows; a null bean leaves the row empty.
     */
    public void setButtonData(final ActionButtonsBean buttonData) {
        this.removeAllViews();
        mTextView.clear();
        if (buttonData != null) {
            buttonData.getStatusText();
            final List<ButtonBean> buttonBeen = buttonData.getButtonList();
            final List<AssistButtonBean> assistButtonBeen = buttonData.getAssistButtonList();
            buttonData.getCountdownVo();
            if (assistButtonBeen != null && assistButtonBeen.size() > 0) {
                for (final AssistButtonBean bean : assistButtonBeen) {
                    View view = inflater.inflate(R.layout.item_button_type, this, false);
                    TextView textView = (TextView) view.findViewById(R.id.tv_name);
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (buttonClickListener != null) {
                                buttonClickListener.assistButtOnClick(bean, buttonData);
                            }
                        }
                    });
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                    textView.setBackgroundResource(R.drawable.pressed_layout);
                    textView.setText(bean.getButtonText());
                    // A separator line is added before every assist button except the first child
                    // of the row, so two assist buttons give button, line, button.
                    if (getChildCount() > 0) {
                        View line = inflater.inflate(R.layout.item_line, this, false);
                        this.addView(line);
                    }
                    this.addView(view);
                }
            }
            if (buttonBeen != null && buttonBeen.size() > 0) {
                int num = 0;
                // num counts only the buttons that are shown, and it is compared with the size of
                // the full list to choose which button is highlighted.
                for (final ButtonBean buttonBean : buttonBeen) {
                    if (!buttonBean.getOperateStatusText().equals("知道了")) {
                        num = num + 1;
                        View view = inflater.inflate(R.layout.item_button_type, this, false);
                        final TextView textView = (TextView) view.findViewById(R.id.tv_name);
                        mTextView.add(textView);
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (buttonClickListener != null) {
                                    buttonClickListener.buttOnClick(buttonBean);
                                }
                            }
                        });


                        // A greyed button has its click listener removed, so it never reaches the
                        // listener even though it stays in mTextView.
                        if (buttonBean.getIsGray()) {
                            textView.setOnClickListener(null);
                            textView.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                            textView.setBackgroundResource(R.drawable.pressed_order_button);
                        } else {
                            // Only a shown button whose count reaches the full list size is
                            // highlighted, that is, the last button when none was skipped: with
                            // three shown buttons, the third turns orange; if one of three is
                            // "知道了", none does.
                            if (num >= buttonBeen.size()) {
                                textView.setTextColor(mContext.getResources().getColor(R.color.app_color_white));
                                textView.setBackgroundResource(R.drawable.btn_selector_orange);
                            } else {
                                textView.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                                textView.setBackgroundResource(R.drawable.pressed_layout);
                            }
                        }
                        // In HomeActivity, a status-40 button gets a reward label with the price,
                        // added just before the button so it sits on the button's left.
                        if (buttonBean.getOperateStatusCode() == 40 && getContext() instanceof HomeActivity) {
                            View thirdView = inflater.inflate(R.layout.item_button_type, this, false);
                            TextView thirdTextView = (TextView) thirdView.findViewById(R.id.tv_name);
                            thirdTextView.setTextColor(mContext.getResources().getColor(R.color.gray_text));
                            thirdTextView.setBackgroundResource(R.color.white);
                            thirdTextView.setText("报酬：" + price + "元");
                            addView(thirdView);
                        }
                        textView.setText(buttonBean.getOperateStatusText());
                        this.addView(view);
                    }
                }
            }
        }
    }


    public void setButtonClickListener(onButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public List<TextView> getTextView() {
        return mTextView;
    }

    /**
     * Affects only the main buttons; a greyed button made clickable again still has no listener,
     * so taps on it do nothing.
     */
    public void setClickButton(boolean isClickable) {
        if (mTextView != null && mTextView.size() > 0) {
            for (TextView textView : mTextView) {
                textView.setClickable(isClickable);
            }
        }
    }


    public interface onButtonClickListener {
        void buttOnClick(ButtonBean buttonBean);

        void assistButtOnClick(AssistButtonBean assistButton, ActionButtonsBean buttonData);
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
