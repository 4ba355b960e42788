/*
 * Builds dialogs in code, shows them, and returns them so the caller can dismiss them later. The
 * loading dialog places a spinner above a label on a translucent black panel. The progress variant
 * uses the platform ProgressDialog, and the view variant wraps any given view in an AlertDialog.
 */
package com.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 对话框工具，返回的对话框都已显示
 */
public class DialogUtils {

    /**
     * 显示加载中对话框(转圈加文字)。返回键可取消，点外部不取消，请求结束时由调用方dismiss
     */
    public static Dialog showLoadingDialog(Context context) {
        // 20dp of padding converted to pixels for this screen; the label gets half of it above
        // itself.
        int padding = DimensUtils.dip2px(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        // ARGB color with alpha 0xCC, giving a translucent black panel behind the spinner.
        content.setBackgroundColor(0xCC000000);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, padding / 2, 0, 0);
        content.addView(text);

        Dialog dialog = new Dialog(context);
        // A window feature must be requested before setContentView; requesting it afterwards
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            // A transparent window background lets only the black panel show, without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back cancels the dialog but an outside touch does not. Cancelling only dismisses it;
        // nothing here stops the caller's work.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 显示系统样式的进度对话框，返回键可取消，点外部不取消
     */
    public static Dialog loadingProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * 以view为内容显示对话框
     */
    public static AlertDialog showViewDialog(Context context, View view) {
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        return dialog;
    }
}
