/*
 * Shows an amount together with a close image and a confirm button. The close image dismisses the
 * dialog. A click on the confirm button is handed to an optional listener supplied by the caller,
 * and the dialog itself stays open. onCreate inflates the layout, then finds the views, wires the
 * clicks and fills the amount, in that order.
 */
package com.lanvovia.appdlg.wallet.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovia.appdlg.R;

public class ToKaiPiaoDialog extends Dialog {

    private ImageView img_close;
    private Button bt_recharge;
    private TextView tv_shuifei;
    private String shuifei;
    private Context mContext;

    public ToKaiPiaoDialog(@NonNull Context context, String shuifei) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.shuifei=shuifei;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosewaypay_pop);

        setCanceledOnTouchOutside(false);
        setCancelable(true);

        initView();

        initListener();

        initData();
    }

    private void initView() {
        tv_shuifei = (TextView) findViewById(R.id.tv_shuifei);
        img_close = (ImageView) findViewById(R.id.img_close);
        bt_recharge = (Button) findViewById(R.id.bt_recharge);
    }

    private void initListener() {
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        bt_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be set before or after show(). If
                // it is never set, the button does nothing.
                if(mOnTokaipiaoOnClickListener!=null)
                    mOnTokaipiaoOnClickListener.OnClick(view);
            }
        });
    }

    private void initData() {
        // A null or empty amount keeps the layout text. Otherwise the amount gets the fixed unit
        // suffix, so "12.5" is shown as "12.5元".
        if(!TextUtils.isEmpty(shuifei)){
            tv_shuifei.setText(shuifei+"元");
        }
    }

    /**
     * This is package-private and set only through the setter below. A later call to the setter
     * replaces any earlier listener.
     */
    OnTokaipiaoOnClickListener mOnTokaipiaoOnClickListener;
    public void setOnkaipiaoOnClickListener(OnTokaipiaoOnClickListener mOnTokaipiaoOnClickListener){
        this.mOnTokaipiaoOnClickListener=mOnTokaipiaoOnClickListener;
    }
    /**
     * The interface receives the clicked button view.
     */
    public interface OnTokaipiaoOnClickListener{
        void OnClick(View v);
    }
}
