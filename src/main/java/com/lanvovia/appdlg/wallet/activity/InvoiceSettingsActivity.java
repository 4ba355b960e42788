/*
 * Edits the invoice template. On open it asks the search view model for template "0", fills the
 * form from the first returned record in getMubanBean, and keeps that record's template_id.
 * Confirm validates four required fields, builds a parameter map with cached credentials and a
 * client type derived from the cached user role, and sends it through the update view model. A
 * true upUserInfo result shows a toast and closes the screen; false leaves the form open.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.cache.ACache;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.ContainsEmojiEditText;
import com.lanvovia.data.wallet.model.BillHistoryPyBean;
import com.lanvovia.data.wallet.model.FaPiaoListBean;
import com.lanvovia.viewmodel.Wallet.SearchOrderBillViewModel;
import com.lanvovia.viewmodel.Wallet.UpdateOrderBillPresenter;
import com.lanvovia.viewmodel.Wallet.UpdateOrderBillViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.SearchOrderBillPresenter;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.HashMap;

/**
 * 开票设置
 */

public class InvoiceSettingsActivity extends BaseActivity implements
        SearchOrderBillPresenter,
        UpdateOrderBillPresenter,
        View.OnClickListener {
    /**
     * This is a TextView rather than an EditText. It starts with the cached name and is
     * overwritten by the template's company name when a template arrives.
     */
    private TextView mEtCompanyTitle;
    private ContainsEmojiEditText mEtTaxpayerDistinguishNumber;
    private EditText mEtCompanyAddress;
    private EditText mEtBankAccount;
    private EditText mEtBankAccountNumber;
    private EditText mEtRemarksExplain;
    private EditText mEtAddressee;
    private EditText mEtRelationTelephone;
    private EditText mEtBankaccountAddress;
    private TextView tv_confirm;

    private SearchOrderBillViewModel viewModel;
    private UpdateOrderBillViewModel updateOrderBillViewModel;
    /**
     * Holds the last record from a non-empty response. It stays null if none arrives, and then
     * template_id is never set.
     */
    private FaPiaoListBean mububean;
    private String template_id;
    /**
     * Rebuilt from scratch on each submit that passes validation.
     */
    private HashMap<String, String> map;
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_settings);
        getToolBarHelper().setToolbarTitle("开票设置");
        initView();
        initData();
        initNet();
        initListener();
    }

    private void initView() {
        // Read from the ACache key "name"; it fills the company title until the template response
        // replaces it.
        name = ACache.get(mContext).getAsString("name");
        mEtCompanyTitle = findViewById(R.id.et_company_title);
        mEtTaxpayerDistinguishNumber = findViewById(R.id.et_taxpayer_distinguish_number);
        mEtCompanyAddress = findViewById(R.id.et_company_address);
        mEtBankAccount = findViewById(R.id.et_bank_account);
        mEtBankAccountNumber = findViewById(R.id.et_bank_account_number);
        mEtRemarksExplain = findViewById(R.id.et_remarks_explain);
        mEtAddressee = findViewById(R.id.et_addressee);
        mEtRelationTelephone = findViewById(R.id.et_relation_telephone);
        mEtBankaccountAddress = findViewById(R.id.et_bankaccount_address);
        tv_confirm = findViewById(R.id.tv_confirm);

        setEditTextInhibitInputSpace(mEtTaxpayerDistinguishNumber);
        mEtCompanyTitle.setText(name);
    }

    /**
     * 禁止EditText输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The whole inserted text is compared with a single space, so only a lone space
                // keystroke is dropped. Pasted or composed text that contains spaces alongside
                // other characters passes unchanged.
                if (source.equals(" "))
                    return "";
                return source;
            }
        };
        // setFilters replaces any filters already on the view, such as a length limit declared in
        // the layout.
        editText.setFilters(new InputFilter[]{filter});
    }

    private void initData() {
        viewModel = new SearchOrderBillViewModel(this, this, this);
        updateOrderBillViewModel = new UpdateOrderBillViewModel(this, this, this);
    }

    private void initListener() {
        tv_confirm.setOnClickListener(this);
    }


    private void initNet() {
        viewModel.getOrderBIlltemplate("0");
    }

    @Override
    public void getMubanBean(BillHistoryPyBean bean) {
        // getData() must be non-null. An empty list leaves mububean as it was, so the form keeps
        // its current values.
        if (bean.getData().size() > 0) {
            mububean = bean.getData().get(0);
        }
        if (mububean != null) {
            settextView(mububean);
            template_id = mububean.getTemplate_id();
        }

    }

    private void settextView(FaPiaoListBean bean) {
        mEtCompanyTitle.setText(bean.getCompany_name());
        mEtAddressee.setText(bean.getTaker_name());
        mEtRelationTelephone.setText(bean.getTaker_phone());
        mEtBankaccountAddress.setText(bean.getTaker_address());

        mEtTaxpayerDistinguishNumber.setText(
                bean.getTaxpayer_identification_code());
        mEtCompanyAddress.setText(bean.getRegister_address());
        mEtBankAccount.setText(bean.getBank_name());
        mEtBankAccountNumber.setText(bean.getBank_account());
        mEtRemarksExplain.setText(bean.getRemark());
    }


    //提交
    private void UpdateMuban() {
        String companyTitle = mEtCompanyTitle.getText().toString().trim();
        String addressee = mEtAddressee.getText().toString().trim();
        String relationTelephone = mEtRelationTelephone.getText().toString().trim();
        String bankaccountAddress = mEtBankaccountAddress.getText().toString().trim();

        String taxpayer_identification_code = mEtTaxpayerDistinguishNumber.getText().toString().trim();
        String register_address = mEtCompanyAddress.getText().toString().trim();
        String kaihu = mEtBankAccount.getText().toString().trim();
        String BankAccountNumber = mEtBankAccountNumber.getText().toString().trim();
        String remark = mEtRemarksExplain.getText().toString().trim();


        // Checks run in this order, and the first empty field shows its toast and sends nothing.
        // Company title, register address, bank fields and remark may be empty.
        if (TextUtils.isEmpty(taxpayer_identification_code)) {
            ToastUtils.showShort(this, "请填写纳税人识别号");
        } else if (TextUtils.isEmpty(addressee)) {
            ToastUtils.showShort(this, "请填写收件人");
        } else if (TextUtils.isEmpty(relationTelephone)) {
            ToastUtils.showShort(this, "请填写联系电话");
        } else if (TextUtils.isEmpty(bankaccountAddress)) {
            ToastUtils.showShort(this, "请填写收件人详细地址");
        } else {
            map = new HashMap<>();
            // template_id is sent only after a template has loaded; otherwise the map carries no
            // template_id key.
            if (!TextUtils.isEmpty(template_id)) {
                map.put("template_id", template_id);
            }
            map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
            map.put("access_token", ACache.get(mContext).getAsString("access_token"));
            String usertype = ACache.get(mContext).getAsString("user_role");
            int userRole;
            // A missing role counts as 0. A stored value that is not an integer makes parseInt
            // throw NumberFormatException.
            if (TextUtils.isEmpty(usertype)) {
                userRole = 0;
            } else {
                userRole = Integer.parseInt(usertype);
            }
            String clienttype = "1";
            // Employee and hirer roles send clienttype "0"; every other role sends "1".
            if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
                clienttype = "0";
            } else {
                clienttype = "1";
            }
            map.put("clienttype", clienttype);

            map.put("taxpayer_identification_code", taxpayer_identification_code);
            map.put("company_name", companyTitle);
            map.put("register_address", register_address);

            map.put("bank_name", kaihu);
            map.put("bank_account", BankAccountNumber);
            map.put("remark", remark);

            map.put("taker_name", addressee);
            map.put("taker_phone", relationTelephone);
            map.put("taker_address", bankaccountAddress);

            // All form values were trimmed above, so leading and trailing whitespace is never
            // sent.
            updateOrderBillViewModel.getOrderBIllNew(map);
        }
    }

    @Override
    public void upUserInfo(boolean result) {
        // A false result does nothing, leaving the user on the form to retry.
        if (result) {
            ToastUtils.showLong(mContext, "成功");
            finish();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the confirm button is registered with this listener, so only its id triggers a
        // submit.
        if (id == R.id.tv_confirm) {
            UpdateMuban();
        }
    }
}
