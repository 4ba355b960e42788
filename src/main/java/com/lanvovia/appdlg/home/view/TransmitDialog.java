/*
 * Shows a centered, titleless dialog where the user enters an amount to take from a job's price
 * before forwarding it, capped at 60% of that price. The constructor shows the window and sets its
 * layout. initView then finds the views, and initdata fills them and attaches a text watcher and a
 * confirm listener. Both share the money field: the watcher recomputes it on each edit, and
 * confirming passes the job and amount to getGetSend, dismissing only when the amount is nonzero.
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
import android.widget.Toast;

import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.OddJobMarketBean;

public abstract class TransmitDialog {

    private TextView mTvDType;
    private TextView mTvDMoney;
    private EditText mEtDMoney;
    private TextView mTvDEndMoney;
    private TextView mTvDOk;

    /**
     * Zero means no accepted amount and blocks confirmation.
     */
    private double money = 0.00;


    Dialog ad;
    Context context;
    OddJobMarketBean oddJobMarketBean;
    OnTransmitDialogDissmissListener onTransmitDialogDissmissListener;

    public TransmitDialog(Context context, OddJobMarketBean job, Integer width, OnTransmitDialogDissmissListener onTransmitDialogDissmissListener) {
        this.context = context;
        this.oddJobMarketBean = job;
        this.onTransmitDialogDissmissListener = onTransmitDialogDissmissListener;
        ad = new Dialog(context);
        // A window feature has to be requested before content is set, so this comes before show
        // and setContentView.
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题的dialog
        ad.show();
        Window window = ad.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setContentView(R.layout.inc_dialog_transmit);
        window.setGravity(Gravity.CENTER);//设置dialog在窗口中的位置
        // This is a LayoutParams width, so it is pixels or a MATCH_PARENT or WRAP_CONTENT
        // constant; it takes effect only once setAttributes runs.
        attributes.width = width;//设置dialog宽度
        window.setAttributes(attributes); //设置生效

        initView();
        initdata();
    }

    private void initdata() {
        mTvDType.setText(oddJobMarketBean.getPostName());
        // For the volunteer type the amount field and result line are hidden, so money stays 0 and
        // confirming only shows the toast.
        if (oddJobMarketBean.getPostTypeName().equals("志愿义工")) {
            mTvDMoney.setText(oddJobMarketBean.getPostTypeName());
            mEtDMoney.setVisibility(View.GONE);
            mTvDEndMoney.setVisibility(View.GONE);
        } else {
            mTvDMoney.setText(oddJobMarketBean.getPrice() + "元/" + oddJobMarketBean.getJobMeterUnitName());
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
                // Example: a price of "50" gives a cap of "30.0"; the rounded text is parsed back
                // for the comparison below.
                double oldmoney = Double.parseDouble(oddJobMarketBean.getPrice());
                double newmoney = oldmoney * 0.6;
                String oldmoney60Baifenbi = String.format("%.1f", newmoney);
                String input = mEtDMoney.getText().toString().trim();
                // Clearing the field re-enters this watcher synchronously with empty text. Back
                // here the stale input still starts with a dot, so the i <= 0 check below returns.
                if (input.startsWith(".")) {
                    mEtDMoney.setText("");
                }
                // 最多保留一位小数
                if (input.contains(".")) {
                    int i = input.indexOf(".");
                    if (i <= 0) {
                        return;
                    } else {
                        // For "12.34", i is 2 and length is 2, so index 4 is deleted, leaving
                        // "12.3"; that delete also re-enters the watcher.
                        int length = input.length() - i - 1;
                        if (length > 1) {
                            s.delete(i + 2, i + 3);
                        }
                    }
                }
                input = mEtDMoney.getText().toString().trim();

                money = 0.00;

                if (!TextUtils.isEmpty(input)) {
                    money = Double.parseDouble(input);
                    // Setting the field to the cap re-enters the watcher, which accepts the cap
                    // and sets money to it. The line below then overwrites the result with the
                    // limit message.
                    if (money > Double.parseDouble(oldmoney60Baifenbi)) {
                        money = 0.00;
                        mEtDMoney.setText(oldmoney60Baifenbi);
                        mTvDEndMoney.setText("输入金额不能超过" + oldmoney60Baifenbi + "元");
                    } else {
                        mTvDEndMoney.setTextColor(context.getResources().getColor(R.color.black_text));
                        // Shows what the employee keeps: price 50 with input 12.5 gives 37.5.
                        mTvDEndMoney.setText("转发后雇员报酬:" + String.format("%.1f", oldmoney - money) + "元");
                    }
                } else {
                    mTvDEndMoney.setTextColor(context.getResources().getColor(R.color.orange_yellow));
                    mTvDEndMoney.setText("输入金额不能超过" + oldmoney60Baifenbi + "元");
                }
            }
        });

        mTvDOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (money != 0.00) {
                    onTransmitDialogDissmissListener.getGetSend(oddJobMarketBean, money);
                    ad.dismiss();
                } else {
                    Toast.makeText(context, "请输入金额", Toast.LENGTH_SHORT).show();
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
