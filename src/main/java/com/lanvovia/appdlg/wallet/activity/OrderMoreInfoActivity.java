/*
 * A form for the extra invoice template details. initView finds the six fields and wires the
 * confirm button to save; initData then fills them from the template passed in. save copies the
 * trimmed text back into that same object and returns it. initView must run first because initData
 * writes into the EditTexts it looks up. Keeping the template in mububean between the steps means
 * fields the form does not show are returned unchanged.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.data.wallet.model.FaPiaoListBean;

/**
 * 按订单开票 -- 更多信息
 * 编辑开票模板里的纳税人识别号、注册地址和电话、开户行和账号、备注。
 * 打开时带入 "mububean"(可为空), 保存后以 RESULT_OK 把改好的模板放在 "bean" 里交回。
 */
public class OrderMoreInfoActivity extends BaseActivity {

    private EditText mEtTaxpayerDistinguishNumber;
    private EditText mEtCompanyAddress;
    private EditText mEtCompanyPhone;
    private EditText mEtBankAccount;
    private EditText mEtBankAccountNumber;
    private EditText mEtRemarksExplain;
    private TextView tv_confirm;
    private FaPiaoListBean mububean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_order_more_info, ToolBarType.Default);
        mToolBarHelper.setToolbarTitle("更多信息");
        initView();
        initData();
    }

    private void initView() {
        mEtTaxpayerDistinguishNumber = (EditText) findViewById(R.id.et_taxpayer_distinguish_number);
        mEtCompanyAddress = (EditText) findViewById(R.id.et_company_address);
        mEtCompanyPhone = (EditText) findViewById(R.id.et_company_phone);
        mEtBankAccount = (EditText) findViewById(R.id.et_bank_account);
        mEtBankAccountNumber = (EditText) findViewById(R.id.et_bank_account_number);
        mEtRemarksExplain = (EditText) findViewById(R.id.et_remarks_explain);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private void initData() {
        // A missing extra gives a fresh empty template, so the form opens blank and save still has
        // a bean to return.
        mububean = (FaPiaoListBean) getIntent().getSerializableExtra("mububean");
        if (mububean == null) {
            mububean = new FaPiaoListBean();
        }
        // TextView shows a null value as empty text, so unset fields appear blank.
        mEtTaxpayerDistinguishNumber.setText(mububean.getTaxpayer_identification_code());
        mEtCompanyAddress.setText(mububean.getRegister_address());
        mEtCompanyPhone.setText(mububean.getRegister_phone());
        mEtBankAccount.setText(mububean.getBank_name());
        mEtBankAccountNumber.setText(mububean.getBank_account());
        mEtRemarksExplain.setText(mububean.getRemark());
    }

    /**
     * 写回模板并返回, 是否填全由开票页检查("请填写更多信息")
     */
    private void save() {
        // Every value is trimmed, so whitespace-only input is saved as an empty string.
        mububean.setTaxpayer_identification_code(mEtTaxpayerDistinguishNumber.getText().toString().trim());
        mububean.setRegister_address(mEtCompanyAddress.getText().toString().trim());
        mububean.setRegister_phone(mEtCompanyPhone.getText().toString().trim());
        mububean.setBank_name(mEtBankAccount.getText().toString().trim());
        mububean.setBank_account(mEtBankAccountNumber.getText().toString().trim());
        mububean.setRemark(mEtRemarksExplain.getText().toString().trim());
        Intent intent = new Intent();
        intent.putExtra("bean", mububean);
        // RESULT_OK with the whole template under "bean" is the only result this activity sets.
        setResult(RESULT_OK, intent);
        finish();
    }
}
