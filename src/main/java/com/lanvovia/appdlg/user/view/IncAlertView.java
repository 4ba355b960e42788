/*
 * Reuses AlertView completely, passing every constructor argument straight through, and changes
 * only the animation resource chosen for a given gravity, which it takes from IncAlertAnimateUtil
 * with the flag true.
 */
package com.lanvovia.appdlg.user.view;

import android.content.Context;

/**
 * 意向编辑用的提示框：与 AlertView 相同，入场动画取自 IncAlertAnimateUtil。
 */
public class IncAlertView extends AlertView {

    public IncAlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                        Context context, Style style, OnItemClickListener onItemClickListener) {
        super(title, msg, cancel, destructive, others, context, style, onItemClickListener);
    }

    @Override
    protected int getAnimationResource(int gravity) {
        return IncAlertAnimateUtil.getAnimationResource(gravity, true);
    }
}
