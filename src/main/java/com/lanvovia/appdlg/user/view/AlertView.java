/*
 * Builds the whole dialog in code once, in the constructor: a translucent FrameLayout mask that
 * holds a content container. show and dismiss only attach it to, or detach it from, the host
 * Activity's content view. The host is found by unwrapping the Context to an Activity; without
 * one, show does nothing. initViews picks initAlert or initActionSheet by style, and both use
 * addHeader, addItemButtons and createButton, so button positions are fixed at build time. Whether
 * the dialog is showing is read from whether the mask has a parent, not from a separate flag.
 */
package com.lanvovia.appdlg.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 仿 iOS 的提示框 / 底部选择框，盖在当前 Activity 的内容（android.R.id.content）之上，不另开窗口。
 * Alert：居中卡片，依次是标题、消息（按 Html 显示，可带 font 颜色）、扩展 View、按钮；
 * ActionSheet：底部卡片放标题、消息、选项，取消按钮单独在下面。
 * 点任一按钮先关闭，再回调 OnItemClickListener：取消为 -1，其余按 destructive、others 的顺序为 0、1、2…
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    /**
     * Position reported for the cancel button; item buttons start at 0.
     */
    private static final int CANCEL_POSITION = -1;
    private static final int COLOR_LINE = Color.parseColor("#E5E5E5");
    private static final int COLOR_PRESSED = Color.parseColor("#EEEEEE");
    private static final int COLOR_TITLE = Color.parseColor("#333333");
    private static final int COLOR_MSG = Color.parseColor("#666666");
    private static final int COLOR_BUTTON = Color.parseColor("#F3B764");
    private static final int COLOR_CANCEL = Color.parseColor("#999999");
    private static final int COLOR_DESTRUCTIVE = Color.parseColor("#FF3B30");

    private final Context context;
    private final Style style;
    private final String title;
    private final String msg;
    private final String cancel;
    /**
     * Filled from the constructor arrays with addAll, so later changes to those arrays do not
     * affect the buttons.
     */
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;

    /** 挂载点：Activity 的内容区；拿不到 Activity 时为 null，show 不做任何事 */
    private final ViewGroup decorView;
    /** 半透明遮罩，整个提示框的根 */
    private FrameLayout rootView;
    /** 卡片（ActionSheet 时是卡片加取消按钮的整体），入场动画作用在它上面 */
    private LinearLayout contentContainer;
    /** 调用方 addExtView 加入的 View 放在这里 */
    private LinearLayout extContainer;
    /**
     * Set to CENTER by initAlert or BOTTOM by initActionSheet, and passed to getAnimationResource
     * when showing.
     */
    private int gravity;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.style = style;
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        // A null array means no buttons of that kind.
        if (destructive != null) {
            this.destructive.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            this.others.addAll(Arrays.asList(others));
        }
        this.onItemClickListener = onItemClickListener;
        // All views are built here, before show, so a dialog that is never shown still creates
        // them.
        Activity activity = findActivity(context);
        decorView = activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
        initViews();
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext, so an Activity inside a wrapping
     * context is still found; the loop returns null once it reaches a context that is not a
     * wrapper.
     */
    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private void initViews() {
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(Color.parseColor("#60000000"));
        // Because the mask is clickable, it takes touches and the page beneath cannot be tapped
        // while the dialog is up.
        rootView.setClickable(true);
        // Focusable in touch mode so the requestFocus call in show can give it key focus and this
        // key listener sees the back key.
        rootView.setFocusableInTouchMode(true);
        // 返回键关闭提示框，不再交给页面
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dismiss();
                    }
                    // Both down and up are consumed so the page never sees back, and dismissing
                    // only on up closes the dialog once per press.
                    return true;
                }
                return false;
            }
        });

        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);

        if (style == Style.ActionSheet) {
            initActionSheet();
        } else {
            initAlert();
        }
    }

    private void initAlert() {
        gravity = Gravity.CENTER;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackground(roundRect(Color.WHITE));
        // The clickable card takes taps so they do not fall through to the mask.
        contentContainer.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(270), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        rootView.addView(contentContainer, lp);

        addHeader(contentContainer);
        contentContainer.addView(extContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 取消按钮在最前（左边），其余按顺序
        List<TextView> buttons = new ArrayList<>();
        if (!TextUtils.isEmpty(cancel)) {
            buttons.add(createButton(cancel, COLOR_CANCEL, CANCEL_POSITION));
        }
        addItemButtons(buttons);
        // With no cancel and no items, the alert has no button area and no divider.
        if (buttons.isEmpty()) {
            return;
        }
        contentContainer.addView(line(true));
        // Exactly two buttons sit side by side with a vertical divider, so cancel plus one item
        // puts cancel on the left. One, three or more buttons stack full-width, with a horizontal
        // line before each one after the first.
        if (buttons.size() == 2) {
            // 两个按钮左右并排
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(buttons.get(0), new LinearLayout.LayoutParams(0, dp(44), 1));
            row.addView(line(false));
            row.addView(buttons.get(1), new LinearLayout.LayoutParams(0, dp(44), 1));
            contentContainer.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            for (int i = 0; i < buttons.size(); i++) {
                if (i > 0) {
                    contentContainer.addView(line(true));
                }
                contentContainer.addView(buttons.get(i), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
            }
        }
    }

    private void initActionSheet() {
        gravity = Gravity.BOTTOM;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // Clickable so taps on the sheet itself do not reach the mask's dismiss listener.
        contentContainer.setClickable(true);
        contentContainer.setPadding(dp(10), 0, dp(10), dp(10));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = gravity;
        rootView.addView(contentContainer, lp);
        // 点遮罩空白处收起选择框，不回调
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(roundRect(Color.WHITE));
        addHeader(card);
        card.addView(extContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        List<TextView> buttons = new ArrayList<>();
        addItemButtons(buttons);
        // extContainer is always in the card, so more than one child means addHeader added a title
        // or message, and then the first button also gets a divider above it.
        boolean hasHeader = card.getChildCount() > 1;
        for (int i = 0; i < buttons.size(); i++) {
            if (i > 0 || hasHeader) {
                card.addView(line(true));
            }
            card.addView(buttons.get(i), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
        contentContainer.addView(card, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (!TextUtils.isEmpty(cancel)) {
            TextView cancelButton = createButton(cancel, COLOR_CANCEL, CANCEL_POSITION);
            // The separate cancel button gets its own rounded, pressable background because it
            // sits outside the card.
            cancelButton.setBackground(pressable(roundRect(Color.WHITE), roundRect(COLOR_PRESSED)));
            cancelButton.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
            cancelLp.topMargin = dp(10);
            contentContainer.addView(cancelButton, cancelLp);
        }
    }

    /** 标题和消息；都为空时不加 */
    private void addHeader(LinearLayout parent) {
        boolean sheet = style == Style.ActionSheet;
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(sheet ? COLOR_CANCEL : COLOR_TITLE);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, sheet ? 14 : 17);
            if (!sheet) {
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Bottom padding shrinks when a message follows, so the title and message read as one
            // block.
            tvTitle.setPadding(dp(15), dp(15), dp(15), TextUtils.isEmpty(msg) ? dp(15) : dp(5));
            parent.addView(tvTitle, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView tvMsg = new TextView(context);
            // Html.fromHtml treats raw newlines as spaces, so they become <br/> to keep line
            // breaks; the message may also carry font tags for color.
            tvMsg.setText(Html.fromHtml(msg.replace("\n", "<br/>")));
            tvMsg.setGravity(Gravity.CENTER);
            tvMsg.setTextColor(sheet ? COLOR_CANCEL : COLOR_MSG);
            tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, sheet ? 13 : 15);
            tvMsg.setLineSpacing(dp(3), 1f);
            // Top padding is larger when there is no title above.
            tvMsg.setPadding(dp(15), TextUtils.isEmpty(title) ? dp(20) : dp(5), dp(15), dp(20));
            parent.addView(tvMsg, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** destructive 在前、others 在后，下标连续编号 */
    private void addItemButtons(List<TextView> buttons) {
        // Numbering runs across both lists: destructive ["Delete"] and others ["A","B"] give
        // Delete 0, A 1 and B 2, while cancel is always -1.
        int position = 0;
        for (String text : destructive) {
            buttons.add(createButton(text, COLOR_DESTRUCTIVE, position++));
        }
        for (String text : others) {
            buttons.add(createButton(text, COLOR_BUTTON, position++));
        }
    }

    private TextView createButton(String text, int color, final int position) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setSingleLine(true);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setPadding(dp(10), 0, dp(10), 0);
        button.setBackground(pressable(new ColorDrawable(Color.TRANSPARENT), new ColorDrawable(COLOR_PRESSED)));
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so a listener that shows another AlertView or
                // shows this one again finds it already closed.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        });
        return button;
    }

    private View line(boolean horizontal) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_LINE);
        // Dividers are 1 raw pixel thick, unlike the other sizes, which go through dp.
        line.setLayoutParams(horizontal
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                : new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        return line;
    }

    private Drawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(10));
        return drawable;
    }

    /**
     * The pressed state must be added first, because StateListDrawable uses the first matching
     * entry and the empty state set matches every state.
     */
    private static Drawable pressable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * Converts dp to pixels for the current display, dropping any fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 入场动画资源，-1 表示没有
     */
    protected int getAnimationResource(int gravity) {
        // Subclasses can override this to change or turn off the entry animation.
        return AlertAnimateUtil.getAnimationResource(gravity, true);
    }

    /**
     * 在消息下方、按钮上方加入自定义 View（如取消原因单选）
     */
    public void addExtView(View extView) {
        // Views added after show appear at once, because the container is already in the view
        // tree.
        extContainer.addView(extView);
    }

    public void removeExtView(View extView) {
        extContainer.removeView(extView);
    }

    public void show() {
        // The isShowing check stops the same root being added twice, which ViewGroup.addView
        // rejects for a view that already has a parent.
        if (decorView == null || isShowing()) {
            return;
        }
        decorView.addView(rootView);
        int animRes = getAnimationResource(gravity);
        if (animRes != -1) {
            // Only the card is animated; the mask appears at once.
            contentContainer.startAnimation(AnimationUtils.loadAnimation(context, animRes));
        }
        // Takes key focus so the back key reaches the mask's listener.
        rootView.requestFocus();
    }

    public void dismiss() {
        // Calling dismiss when the dialog is not shown does nothing.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            // Stops any entry animation still running before the root is removed.
            contentContainer.clearAnimation();
            parent.removeView(rootView);
        }
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }
}
