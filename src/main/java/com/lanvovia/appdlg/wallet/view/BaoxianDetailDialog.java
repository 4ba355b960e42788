/*
 * Shows the details of one InsuranceBean in a modal dialog. Touches outside the dialog do not
 * close it, while the close area or the Back key do. The constructor only stores the bean.
 * onCreate then inflates the layout, finds the views, attaches the close listener and fills the
 * texts, in that order, because the last two steps use the views found first. The bean is read
 * once, at creation, so changing it later does not refresh the dialog.
 */
package com.lanvovia.appdlg.wallet.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.data.wallet.model.InsuranceBean;

public class BaoxianDetailDialog extends Dialog {

    private LinearLayout ll_close;
    private TextView tv_title,tv_baodan_num,tv_baodan_pwd,tv_date,tv_price,tv_order,tv_youxiaoqi,tv_toubao_name,tv_toubao_phone;
    private InsuranceBean insuranceBean;
    private Context mContext;

    public BaoxianDetailDialog(@NonNull Context context, InsuranceBean insuranceBean) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.insuranceBean=insuranceBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_baoxian_detail);

        // Outside touches are ignored, but setCancelable(true) still lets the Back key cancel the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        // This must run before initListener and initData, which would otherwise dereference null
        // view fields.
        initView();

        initListener();

        initData();
    }

    private void initView() {
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_baodan_num = (TextView) findViewById(R.id.tv_baodan_num);
        tv_baodan_pwd = (TextView) findViewById(R.id.tv_baodan_pwd);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_youxiaoqi = (TextView) findViewById(R.id.tv_youxiaoqi);
        tv_toubao_name = (TextView) findViewById(R.id.tv_toubao_name);
        tv_toubao_phone = (TextView) findViewById(R.id.tv_toubao_phone);
    }

    private void initListener() {
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initData() {
        // A null bean leaves every view showing the text from its layout.
        if(insuranceBean!=null){
            // Only the title keeps its layout text when the type name is empty or null. Every
            // other field below is set unconditionally.
            if(!TextUtils.isEmpty(insuranceBean.getInsurance_type_name())) {
                tv_title.setText(insuranceBean.getInsurance_type_name());
            }
            tv_baodan_num.setText(insuranceBean.getPolicy_no());
            tv_baodan_pwd.setText(insuranceBean.getValidate_code());
            tv_date.setText(insuranceBean.getCreate_time());
            tv_order.setText(insuranceBean.getSource_name());
            tv_price.setText(insuranceBean.getInsurance_price()+insuranceBean.getInsurance_meter_unit_name());
            // Concatenation with the literal separator turns a null start or end into the text
            // "null", and the separator is shown even when one side is empty.
            tv_youxiaoqi.setText(insuranceBean.getInsure_start()+" 至 "+insuranceBean.getInsure_end());
            tv_toubao_name.setText(insuranceBean.getPolicy_holder_name());
            tv_toubao_phone.setText(insuranceBean.getPolicy_phone());
        }
    }
}
