/*
 * Shows a centred, semi-transparent prompt dialog with no title as soon as it is constructed, and
 * closes it through dismiss.
 */
package com.lanvovia.appdlg.home.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lanvovia.appdlg.R;

public abstract class PromptDialog {

    Context context;
    Dialog ad;

    public PromptDialog(Context context) {
        this.context = context;
        ad = new Dialog(context);
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Shown before the content is set and the attributes are changed, so the window must exist
        // first; lp alpha 0.7 fades the whole window, content included.
        ad.show();

        Window window = ad.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        window.setContentView(R.layout.inc_dialog_prompt);
        window.setGravity(Gravity.CENTER);
        lp.alpha = 0.7f; // 透明度

        window.setAttributes(lp);

    }

    public void dismiss() {
        ad.dismiss();
    }

}
