/*
 * Shows a centered, titleless dialog for forwarding a hirer job, where the user enters an amount
 * to take from its numeric price, capped at 60% of it. The constructor shows the window and sets
 * its layout. initView then finds the views, and initdata fills them and attaches a watcher and a
 * confirm listener that share the money field. The watcher recomputes money on each edit and
 * clears the field when the cap is exceeded. Confirming passes the job and amount to getGetSendMap
 * and dismisses only when money is nonzero.
 */
package com.lanvovia.appdlg.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.oddjob.model.OddHirerBean;

public abstract class TransmitOddMarketDialog {

    private TextView mTvDType;
    private TextView mTvDMoney;
    private EditText mEtDMoney;
    private TextView mTvDEndMoney;
    private TextView mTvDOk;

    /**
     * Zero means no usable amount and blocks confirmation.
     */
    private double money = 0.00;


    Dialog ad;
    Context context;
    OddHirerBean oddHirerBean;
    OnTransmitDialogDissmissListener onTransmitDialogDissmissListener;

    public TransmitOddMarketDialog(Context context, OddHirerBean job, Integer width, OnTransmitDialogDissmissListener onTransmitDialogDissmissListener) {
        this.context = context;
        this.oddHirerBean = job;
        this.onTransmitDialogDissmissListener = onTransmitDialogDissmissListener;
        ad = new Dialog(context);
        // Must be requested before the content view is set.
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题的dialog
        ad.show();
        Window window = ad.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setContentView(R.layout.inc_dialog_transmit);
        window.setGravity(Gravity.CENTER);//设置dialog在窗口中的位置
        attributes.width = width;//设置dialog宽度
        window.setAttributes(attributes); //设置生效

        initView();
        initdata();
    }

    private void initdata() {
        mTvDType.setText(oddHirerBean.postName);
        // Putting the constant first keeps a null postTypeName from throwing. Volunteer jobs hide
        // the amount field, so money stays 0 for them.
        if ("志愿义工".equals(oddHirerBean.postTypeName)) {
            mTvDMoney.setText(oddHirerBean.postTypeName);
            mEtDMoney.setVisibility(View.GONE);
            mTvDEndMoney.setVisibility(View.GONE);
        } else {
            mTvDMoney.setText(oddHirerBean.price + "元/" + oddHirerBean.jobMeterUnitName);
            mEtDMoney.setVisibility(View.VISIBLE);
            mTvDEndMoney.setVisibility(View.VISIBLE);
        }
        mEtDMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                double oldmoney = oddHirerBean.price;
                double newmoney = oldmoney * 0.6;
                // Example: price 45 gives a cap of 27.0, formatted to one decimal and parsed back
                // for the comparison.
                String oldmoney60Baifenbi = String.format("%.1f", newmoney);
                String input = mEtDMoney.getText().toString().trim();

                money = 0.00;

                // A lone "." would make parseDouble throw, so it is handled like empty input; the
                // number of decimals is not limited here.
                if (!TextUtils.isEmpty(input) && !input.equals(".")) {
                    money = Double.parseDouble(input);
                    if (money > Double.parseDouble(oldmoney60Baifenbi)) {
                        money = 0.00;
                        // Clearing re-enters this watcher synchronously with empty text, which
                        // leaves money at 0 and turns the hint orange before the line below sets
                        // the limit message.
                        mEtDMoney.setText("");
                        mTvDEndMoney.setText("输入金额不能超过" + oldmoney60Baifenbi + "元");
                    } else {
                        mTvDEndMoney.setTextColor(context.getResources().getColor(R.color.inc_black_text));
                        // The result is price minus amount: price 45 with input 10 shows 35.0.
                        mTvDEndMoney.setText("转发后雇员报酬:" + String.format("%.1f", oldmoney - money) + "元");
                    }
                } else {
                    mTvDEndMoney.setTextColor(context.getResources().getColor(R.color.inc_orange_yellow));
                    mTvDEndMoney.setText("输入金额不能超过" + oldmoney60Baifenbi + "元");
                }
            }
        });

        mTvDOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty, lone-dot and over-cap input all leave money at 0 and reach the toast
                // instead.
                if (money != 0.00) {
                    onTransmitDialogDissmissListener.getGetSendMap(oddHirerBean, money);
                    ad.dismiss();
                } else {
                    ToastUtils.showShort(context, "请输入金额");
                }
            }
        });


    }


    public void dismiss() {
        ad.dismiss();
    }

    private void initView() {
        mTvDType = (TextView) ad.findViewById(R.id.tv_d_type);
        mTvDMoney = (TextView) ad.findViewById(R.id.tv_d_money);
        mEtDMoney = (EditText) ad.findViewById(R.id.et_d_money);
        mTvDEndMoney = (TextView) ad.findViewById(R.id.tv_d_end_money);
        mTvDOk = (TextView) ad.findViewById(R.id.tv_d_ok);
    }


}
