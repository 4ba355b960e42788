/*
 * A fixed-layout dialog whose views are looked up once in the constructor and exposed as public
 * fields, so callers can hide the title row or change the message before or while it shows; the
 * cancel text only dismisses it.
 */
package com.lanvovia.appdlg.utils.FignerUtils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;

/**
 * 指纹验证弹窗: ll_finger_pay 是支付时的标题部分(开启指纹支付时隐藏), tv_content 显示验证的提示和结果,
 * 取消关闭弹窗. 弹窗的视图在构造时创建, show 之前就可以使用.
 */
public class FingerPayCheckDialog extends Dialog {

    public LinearLayout ll_finger_pay;
    public TextView tv_content;
    private TextView tv_cancel;

    public FingerPayCheckDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_finger_pay_check);
        // Tapping outside does nothing, but the back key still closes it because it stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        ll_finger_pay = (LinearLayout) findViewById(R.id.ll_finger_pay);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * 提示文字
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }
}
