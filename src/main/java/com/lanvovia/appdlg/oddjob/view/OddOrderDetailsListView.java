/*
 * Shows a horizontal row of buttons for an odd-job order detail bean. setButtonData clears the
 * row, inflates one item_order_button per entry except those labelled "知道了", sizes it from the
 * pixel values set by setButtonParam, colors it by the gray flag and showTag, and sends clicks to
 * the registered listener. setClickButton works on the TextViews gathered by the latest build.
 */
package com.lanvovia.appdlg.oddjob.view;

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
import com.lanvovia.data.oddjob.model.OddOrderDetailsBean;
import com.lanvovia.data.oddjob.model.OddOrderDetailsBean.ButtonListBean;

import java.util.ArrayList;
import java.util.List;

public class OddOrderDetailsListView extends LinearLayout {

  private List<TextView> mTextView = new ArrayList<>();
  protected LayoutInflater inflater;
  protected Context mContext;
  private onButtonClickListener buttonClickListener;

  /**
   * Pixel values; any zero leaves each item at its layout size, so all three must be set through
   * setButtonParam before setButtonData.
   */
  private int button_width = 0, button_height = 0, button_marginRight = 0;

  public OddOrderDetailsListView(Context context) {
    this(context, null);
  }

  public OddOrderDetailsListView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OddOrderDetailsListView(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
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
    this.button_width = DimensUtils.dip2px(mContext, width);
    this.button_height = DimensUtils.dip2px(mContext, height);
    this.button_marginRight = DimensUtils.dip2px(mContext, marginRight);
  }

  /**
   * 设置数据
   *
   * @param buttonData
   */
  public void setButtonData(OddOrderDetailsBean buttonData) {
    removeAllViews();
    mTextView.clear();
    if (buttonData != null) {
      List<ButtonListBean> buttonBeen = buttonData.getButtonList();
      //常规按钮
      if (buttonBeen != null && buttonBeen.size() > 0) {
        for (final ButtonListBean buttonBean : buttonBeen) {
          // The label must be non-null, since equals is called on it.
          if (!buttonBean.getOperateStatusText().equals("知道了")) {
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
            // Gray buttons lose this listener right below, so their taps do nothing.
            textView.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View view) {
                if (buttonClickListener != null) {
                  buttonClickListener.buttOnClick(buttonBean);
                }
              }
            });
            if (buttonBean.isGray()) {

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
            // Every view goes to index 0, so the row shows the entries in reverse: A, B, C appear
            // as C, B, A.
            addView(view, 0);
          }
        }
      }
    }
  }

  /**
   * Returns the internal list itself, which each setButtonData call clears and refills.
   */
  public List<TextView> getTextView() {
    return mTextView;
  }

  /**
   * Only disabling has an effect: false dims every tracked button and removes its listener, while
   * true changes nothing, so buttons stay disabled until setButtonData rebuilds the row.
   */
  public void setClickButton(boolean isClickable) {
    if (mTextView != null && mTextView.size() > 0) {
      for (TextView textView : mTextView) {
        if (!isClickable) {
          textView.setAlpha(0.5f);
          textView.setOnClickListener(null);
        }
      }
    }
  }

  /**
   * Single callback receiving the bean of the tapped non-gray button.
   */
  public interface onButtonClickListener {
    void buttOnClick(OddOrderDetailsBean.ButtonListBean buttonBean);
  }
}
