/*
 * Builds a vertical container holding an optional white title bar, a 1-pixel divider and the page
 * view, which takes all remaining height. The 48dp bar content is a RelativeLayout with a back
 * button on the left, a centred head image and title, and a right-hand text hidden until text is
 * set. This content goes into either a newly created Toolbar or one taken from the page layout.
 * Getters and setters let the activity change these views after construction.
 */
package com.lanvovia.appdlg.base;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.utils.DimensUtils;
import com.lanvovia.appdlg.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 描述: 页面标题栏: 返回键, 标题(可带头像), 右侧文字, 底部分割线; 页面内容放在标题栏下方
 */
public class ToolBarHelper {

    private final LinearLayout mContentView;
    private final Toolbar mToolBar;
    private final ImageView mToolbarBack;
    private final TextView mToolbarTitle;
    private final TextView mToolbarTextRight;
    private final CircleImageView mIvHead;
    private final View mDividerLine;

    public ToolBarHelper(final Activity activity, View userView, boolean showToolBar) {
        this(activity, userView, showToolBar, null);
    }

    /**
     * pageToolBar 不为空时, 标题栏内容放进页面布局自带的Toolbar, 页面上方不再另加标题栏
     */
    public ToolBarHelper(final Activity activity, View userView, boolean showToolBar, Toolbar pageToolBar) {
        mContentView = new LinearLayout(activity);
        mContentView.setOrientation(LinearLayout.VERTICAL);

        if (pageToolBar != null) {
            mToolBar = pageToolBar;
        } else {
            mToolBar = new Toolbar(activity);
            mToolBar.setBackgroundColor(Color.WHITE);
        }
        // Removes the Toolbar's default content insets so the back button sits at the left edge.
        mToolBar.setContentInsetsAbsolute(0, 0);
        RelativeLayout bar = new RelativeLayout(activity);

        mToolbarBack = new ImageView(activity);
        mToolbarBack.setImageResource(R.mipmap.ic_black);
        mToolbarBack.setScaleType(ImageView.ScaleType.CENTER);
        // The back button is 44dp wide and as tall as the bar.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(DimensUtils.dip2px(activity, 44), ViewGroup.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(mToolbarBack, backParams);
        // 默认返回键关闭页面, 页面可以重新设置点击事件
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's back handling, so any onBackPressed override also
                // applies to this button.
                activity.onBackPressed();
            }
        });

        LinearLayout titleLayout = new LinearLayout(activity);
        titleLayout.setGravity(Gravity.CENTER);
        mIvHead = new CircleImageView(activity);
        mIvHead.setVisibility(View.GONE);
        // 28dp square, placed left of the title; it stays GONE until a caller shows it through
        // getIvHead.
        titleLayout.addView(mIvHead, new LinearLayout.LayoutParams(DimensUtils.dip2px(activity, 28), DimensUtils.dip2px(activity, 28)));
        mToolbarTitle = new TextView(activity);
        mToolbarTitle.setTextColor(Color.BLACK);
        mToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mToolbarTitle.setSingleLine(true);
        titleLayout.addView(mToolbarTitle);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleLayout, titleParams);

        mToolbarTextRight = new TextView(activity);
        // Fixed id so the right text can be found in the view hierarchy by id.
        mToolbarTextRight.setId(R.id.toolbar_text_right);
        mToolbarTextRight.setGravity(Gravity.CENTER);
        mToolbarTextRight.setPadding(DimensUtils.dip2px(activity, 12), 0, DimensUtils.dip2px(activity, 12), 0);
        mToolbarTextRight.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(mToolbarTextRight, rightParams);

        // The bar content is 48dp high inside whichever Toolbar is used.
        mToolBar.addView(bar, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensUtils.dip2px(activity, 48)));
        mDividerLine = new View(activity);
        mDividerLine.setBackgroundColor(activity.getResources().getColor(R.color.app_line_color));

        // A supplied page toolbar already sits in the user's layout, so only a self-made toolbar
        // that is meant to show gets added above the content with its divider. Otherwise the
        // divider is created but never attached.
        if (showToolBar && pageToolBar == null) {
            mContentView.addView(mToolBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mContentView.addView(mDividerLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Zero height with weight 1 makes the page fill the space left under the bar.
        mContentView.addView(userView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public LinearLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    public ImageView getToolbarBack() {
        return mToolbarBack;
    }

    public TextView getToolbarTitle() {
        return mToolbarTitle;
    }

    public TextView getToolbarTextRight() {
        return mToolbarTextRight;
    }

    public CircleImageView getIvHead() {
        return mIvHead;
    }

    public void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }

    public void setToolbarTextRight(String text) {
        mToolbarTextRight.setText(text);
        // Setting text also makes the right text visible.
        mToolbarTextRight.setVisibility(View.VISIBLE);
    }

    public void setToolbarRightTextVisibility(int visibility) {
        mToolbarTextRight.setVisibility(visibility);
    }

    public void setToolbarTextRightOnClickListener(View.OnClickListener listener) {
        mToolbarTextRight.setOnClickListener(listener);
    }

    public void setIsShownDividerLine(boolean isShown) {
        mDividerLine.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    public void setToolBarGone() {
        // Hides the bar and divider; the page view then grows into the freed space through its
        // weight.
        mToolBar.setVisibility(View.GONE);
        mDividerLine.setVisibility(View.GONE);
    }
}
