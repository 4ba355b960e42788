/*
 * Small popup that shows a single text, the punishment description, in a layout sized to its
 * content. It does not take focus and has a transparent background. Callers fill the text through
 * setTvPunishmentDesc and show it with the usual PopupWindow calls.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvovia.appdlg.R;

public class DeductionsWhyPop extends PopupWindow {
    private Context context;
    private View mMenuView;
    private TextView mTvPunishmentDesc;

    public DeductionsWhyPop(final Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the popup sizes it through the WRAP_CONTENT width and height
        // set below.
        mMenuView = inflater.inflate(R.layout.deductions_why_pop, null);
        mTvPunishmentDesc = mMenuView.findViewById(R.id.tv_punishment_desc);
        this.setContentView(mMenuView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Without focus, key events keep going to the window underneath.
        this.setFocusable(false);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        this.setBackgroundDrawable(dw);
    }

    public void setTvPunishmentDesc(String punishment_desc) {
        // Can be called before or after showing; the view already exists from the constructor.
        mTvPunishmentDesc.setText(punishment_desc);
    }
}
