/*
 * Collects invoice details for orders picked on an earlier screen and sends an invoice request
 * that is confirmed with a payment password. On start it shows the invoice total and a 6% tax
 * taken from the launching intent, and asks for the saved invoice template; getMubanBean prefills
 * the form from the first entry of a template list. Tapping the payment button validates the form
 * and sends it through UpdateOrderBillViewModel, and upUserInfo(true) runs submit, which rebuilds
 * the shared request map and opens the password screen. The password returns in onActivityResult,
 * is MD5-hashed into that same map and posted through OrderBillNewPyViewModel, and
 * newOrderBillSuccess then closes the screen.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.DimensUtils;
import com.common.utils.MD5Utils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.home.model.DictionaryBean;
import com.lanvovia.data.wallet.model.BillHistoryPyBean;
import com.lanvovia.data.wallet.model.FaPiaoListBean;
import com.lanvovia.data.wallet.model.InvoiceInformationRestVoBean;
import com.lanvovia.data.wallet.model.OrderBillMoreBean;
import com.lanvovia.viewmodel.Wallet.OrderBillNewPyViewModel;
import com.lanvovia.viewmodel.Wallet.OrderBillNewViewModel;
import com.lanvovia.viewmodel.Wallet.SearchOrderBillViewModel;
import com.lanvovia.viewmodel.Wallet.UpdateOrderBillPresenter;
import com.lanvovia.viewmodel.Wallet.UpdateOrderBillViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.OrderBillNewPyPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.OrderBillPresenter;
import com.lanvovia.viewmodel.Wallet.presenter.SearchOrderBillPresenter;
import com.lanvovia.viewmodel.home.presenter.DictionaryPresenter;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OrderBillActivity extends BaseActivity implements OrderBillPresenter, DictionaryPresenter, SearchOrderBillPresenter, View.OnClickListener, UpdateOrderBillPresenter, OrderBillNewPyPresenter {
    /**
     * The template details below are copied from mububean each time UpdateMuban or submit
     * validates, so they hold whatever the latest template or the more-info screen supplied.
     */
    String BankAccountNumber;
    String kaihu;
    String remark;
    String taxpayer_identification_code;
    String register_phone;
    String register_address;
    /**
     * Six percent of allmoney, formatted to two decimals in initData and sent as invoice_tax in
     * submit.
     */
    String shuimoney;
    /**
     * Invoice total passed in by the launching intent as a string; it is parsed as a double in
     * initData and in both validations, so it must be numeric.
     */
    String allmoney;
    private LinearLayout ll_pay_timeunit;

    private List<String> invoiceTypeData = new ArrayList<>();
    private ListView invoiceTypeListView;
    private ArrayAdapter<String> invoiceTypeAdapter;
    private PopupWindow invoiceTypePopup;
    private TextView tv_type_shui;
    private ImageView iv_pay_timeunit;
    /**
     * 1 for the ordinary VAT invoice, 2 for the special VAT invoice; stays 0 until a template or
     * the popup choice sets it, and goes into both request maps as a string.
     */
    private int invoice_type;

    private SearchOrderBillViewModel viewModel;
    private OrderBillNewViewModel newViewModel;
    private UpdateOrderBillViewModel updateOrderBillViewModel;

    /**
     * Request codes that route onActivityResult to the more-info branch or the password branch.
     */
    private static final int MORE_REQUEST = 201;
    private static final int PWD_REQUEST = 652;
    private TextView mTvSelectReceiptPrice;
    private TextView mTvBtnPayment;

    private String selectlistParam;//选中订单号
    private TextView mTvInvoiceMoney;
    private TextView mTvPayOnMoney;
    private EditText mEtCompanyTitle;
    private EditText mEtAddressee;
    private EditText mEtRelationTelephone;
    private EditText mEtLocationArea;
    private EditText mEtBankaccountAddress;
    private StringBuilder subBillId;
    private double billnoMoney;
    private OrderBillMoreBean orderBillMoreBean;

    /**
     * Current invoice template: the first entry from getMubanBean, replaced by whatever the
     * more-info screen returns; while it is null the template fields stay empty and validation
     * stops at the more-info prompt.
     */
    private FaPiaoListBean mububean;
    private TextView mTvServiceMoney;
    private RelativeLayout mRlMoreInfo;

    private StringBuilder arrStr;
    private String receiptPrice;
    /**
     * Id of the loaded template; it is added to the update request only when non-empty.
     */
    private String template_id;
    private OrderBillNewPyViewModel orderBillNewPyViewModel;
    /**
     * Request parameters shared across steps: UpdateMuban creates it for the template update,
     * submit replaces it with the invoice order, and onActivityResult adds the hashed password
     * before posting it.
     */
    private HashMap<String, String> map;


    /**
     * The order matters: views must be bound before initData writes the amounts into them, and the
     * view models must exist before initNet uses one.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_order_bill,ToolBarType.Default);
        initView();
        initData();
        initNet();
        initListener();

    }
    /**
     * Of these views only the invoice-type row gets this activity as click listener, which routes
     * taps to onClick.
     */
    private void initView() {
        mEtCompanyTitle = (EditText) findViewById(R.id.et_company_title);
        mTvServiceMoney = (TextView) findViewById(R.id.tv_service_money);
        mTvInvoiceMoney = (TextView) findViewById(R.id.tv_invoice_money);
        mRlMoreInfo = (RelativeLayout) findViewById(R.id.rl_more_info);
        mEtAddressee = (EditText) findViewById(R.id.et_addressee);
        mEtRelationTelephone = (EditText) findViewById(R.id.et_relation_telephone);
        mEtLocationArea = (EditText) findViewById(R.id.et_location_area);
        mEtBankaccountAddress = (EditText) findViewById(R.id.et_bankaccount_address);
        mTvSelectReceiptPrice = (TextView) findViewById(R.id.tv_select_receipt_price);
        mTvBtnPayment = (TextView) findViewById(R.id.tv_btn_payment);
        mTvPayOnMoney = (TextView) findViewById(R.id.tv_pay_on_money);

        ll_pay_timeunit = (LinearLayout) findViewById(R.id.ll_pay_timeunit);
        tv_type_shui = (TextView) findViewById(R.id.tv_type_shui);
        iv_pay_timeunit = (ImageView) findViewById(R.id.iv_pay_timeunit);
        ll_pay_timeunit.setOnClickListener(this);
    }

    private void initData() {
        getToolBarHelper().setToolbarTitle("按订单开票");//标题

        // allmoney must be a numeric string; parseDouble below throws if the extra is missing or
        // not a number.
        allmoney = getIntent().getStringExtra("allmoney");
        selectlistParam = getIntent().getStringExtra("selectlistParam");
        String format = String.format("%.2f", Double.parseDouble(allmoney));
        mTvInvoiceMoney.setText(format + "元");
        mTvPayOnMoney.setText("代收税点6%");

        // For example, allmoney 123.456 gives 7.40736, shown as 7.41; Locale.US keeps a dot as the
        // decimal separator in the value later sent as invoice_tax.
        shuimoney = String.format(Locale.US, "%.2f", (Double.parseDouble(allmoney) * 0.06));
        mTvSelectReceiptPrice.setText(shuimoney + "元");

        // Each view model gets this activity for all three constructor arguments, so its results
        // come back through the presenter methods implemented here.
        viewModel = new SearchOrderBillViewModel(this, this, this);
        newViewModel = new OrderBillNewViewModel(this, this, this);
        updateOrderBillViewModel = new UpdateOrderBillViewModel(this, this, this);
        orderBillNewPyViewModel = new OrderBillNewPyViewModel(this, this, this);
    }

    private void initNet() {
        // getMubanBean is the method that takes a template list and prefills the form from it.
        viewModel.getOrderBIlltemplate("0");//获取发票模板
    }

    private void initListener() {
        mTvBtnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d("点击 支付");
            }
        });
        // Passes the current template, possibly null, to the more-info screen; its result comes
        // back under MORE_REQUEST.
        mRlMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("mububean",mububean);
                ActivityNavigator.navigator().navigateTo(OrderMoreInfoActivity.class, intent, MORE_REQUEST);
            }
        });
        // A tap validates the form and sends the template update; the order itself is only built
        // later in submit, once upUserInfo reports success.
        mTvBtnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateMuban();
            }
        });


    }
    /**
     * Validates the form and sends the details, with template_id when known, to
     * UpdateOrderBillViewModel. Checks run in a fixed order and stop at the first failure with a
     * toast; every missing template field shares one prompt to fill in more info.
     */
    private void UpdateMuban() {
        String companyRise = mEtCompanyTitle.getText().toString().trim();//公司抬头
        String addressee = mEtAddressee.getText().toString().trim();//收件人
        String relationTelephone = mEtRelationTelephone.getText().toString().trim();//联系电话
        String locationArea = mEtLocationArea.getText().toString().trim();
        String bankaccountAddress = mEtBankaccountAddress.getText().toString().trim();//开户行地址
        // Template values are refreshed from mububean before the checks; when it is null the
        // fields keep earlier values, which are null on first use and so fail the taxpayer-code
        // check.
        if (mububean!=null){
            taxpayer_identification_code = mububean.getTaxpayer_identification_code();//统一信用代码
            register_phone = mububean.getRegister_phone();//注册电话
            register_address = mububean.getRegister_address();//注册地址
            kaihu = mububean.getBank_name();//开户行名称
            BankAccountNumber = mububean.getBank_account();//开户行账号
            remark = mububean.getRemark();//备注

        }

        if (TextUtils.isEmpty(companyRise)) {
            ToastUtils.showShort(this,"公司抬头不能为空");
            return;
        } else if(Double.parseDouble(allmoney)<=Double.parseDouble("0")){
            ToastUtils.showShort(this,"发票金额不能少于0");
            return;
        } else if(TextUtils.isEmpty(addressee)){
            ToastUtils.showShort(this,"收件人不能为空");
            return;
        } else if(TextUtils.isEmpty(relationTelephone)){
            ToastUtils.showShort(this,"联系电话不能为空");
            return;
        } else if(TextUtils.isEmpty(bankaccountAddress)){
            ToastUtils.showShort(this,"开户行地址不能为空");
            return;
        }else if(TextUtils.isEmpty(taxpayer_identification_code)){
            ToastUtils.showShort(this,"请填写更多信息");
            return;
        }else if(TextUtils.isEmpty(register_phone)){
            ToastUtils.showShort(this,"请填写更多信息");
            return;
        }
        else if(TextUtils.isEmpty(register_address)){
            ToastUtils.showShort(this,"请填写更多信息");
            return;
        }
        else if(TextUtils.isEmpty(kaihu)){
            ToastUtils.showShort(this,"请填写更多信息");
            return;
        }else if(TextUtils.isEmpty(BankAccountNumber)){
            ToastUtils.showShort(this,"请填写更多信息");
            return;
        }else {

            //更新
            map = new HashMap<>();
            if (!TextUtils.isEmpty(template_id)){
                map.put("template_id",template_id);//模版id
            }
            map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
            map.put("access_token", ACache.get(mContext).getAsString("access_token"));
            String user_role = ACache.get(mContext).getAsString("user_role");
            // An empty stored role counts as 0; a non-empty one must parse as an int.
            int role = 0;
            if (TextUtils.isEmpty(user_role)) {
                role = 0;
            } else {
                role = Integer.parseInt(user_role);
            }

            String clienttype = "0";
            // clienttype is "0" only for the employee and hirer roles and "1" for any other role,
            // including the default 0 unless it equals one of those two.
            if (role != UserRole.employee.getRole() && role != UserRole.hirer.getRole()) {
                clienttype = "1";
            } else {
                clienttype = "0";
            }

            map.put("clienttype", clienttype);

            map.put("company_name", companyRise);//公司名称
            map.put("taxpayer_identification_code", taxpayer_identification_code);//纳税人识别码

            map.put("register_address", register_address); //注册公司地址
            map.put("register_phone", register_phone); //注册公司电话

            map.put("bank_name", kaihu); //银行名称
            map.put("bank_account", BankAccountNumber); //银行账号

            map.put("invoice_type",invoice_type+"");//发票开票类型
            map.put("remark", remark); //备注
            //收件人信息
            map.put("taker_name", addressee);
            map.put("taker_phone", relationTelephone);
            // The field labelled as bank address is sent as the recipient address.
            map.put("taker_address", bankaccountAddress);
            // upUserInfo(true) is what carries the flow on into submit.
            updateOrderBillViewModel.getOrderBIllNew(map);
        }

    }
    /**
     * Repeats UpdateMuban's checks on the current form, then builds the invoice order map and
     * opens the password screen; nothing is posted until the password comes back in
     * onActivityResult.
     */
    private void submit() {
        String companyRise = mEtCompanyTitle.getText().toString().trim();//公司抬头
        String addressee = mEtAddressee.getText().toString().trim();//收件人
        String relationTelephone = mEtRelationTelephone.getText().toString().trim();//联系电话
        String locationArea = mEtLocationArea.getText().toString().trim();
        String bankaccountAddress = mEtBankaccountAddress.getText().toString().trim();//开户行地址
        if (mububean!=null){
            taxpayer_identification_code = mububean.getTaxpayer_identification_code();//统一信用代码
            register_phone = mububean.getRegister_phone();//注册电话
            register_address = mububean.getRegister_address();//注册地址
            kaihu = mububean.getBank_name();//开户行名称
            BankAccountNumber = mububean.getBank_account();//开户行账号
            remark = mububean.getRemark();//备注

        }

        if (TextUtils.isEmpty(companyRise)) {
            ToastUtils.showShort(this,"公司抬头不能为空");
            return;
        } else if(Double.parseDouble(allmoney)<=Double.parseDouble("0")){
            ToastUtils.showShort(this,"发票金额不能少于0");
            return;
        } else if(TextUtils.isEmpty(addressee)){
            ToastUtils.showShort(this,"收件人不能为空");
            return;
        } else if(TextUtils.isEmpty(relationTelephone)){
            ToastUtils.showShort(this,"联系电话不能为空");
            return;
        } else if(TextUtils.isEmpty(bankaccountAddress)){
            ToastUtils.showShort(this,"开户行地址不能为空");
            return;
        }else if(TextUtils.isEmpty(taxpayer_identification_code)){
            ToastUtils.showShort(this,"请填写更多信息");
            return;
        }else if(TextUtils.isEmpty(register_phone)){
            ToastUtils.showShort(this,"请填写更多信息");
            return;
        }
        else if(TextUtils.isEmpty(register_address)){
            ToastUtils.showShort(this,"请填写更多信息");
            return;
        }
        else if(TextUtils.isEmpty(kaihu)){
            ToastUtils.showShort(this,"请填写更多信息");
            return;
        }else if(TextUtils.isEmpty(BankAccountNumber)){
            ToastUtils.showShort(this,"请填写更多信息");
            return;
        }else {
            // map is replaced here, so values from the template update such as template_id are not
            // carried into the order.
            map.clear();
            map = new HashMap<>();
            map.put("access_token", ACache.get(mContext).getAsString("access_token"));
            map.put("userid", ACache.get(mContext).getAsString("my_user_id"));
            String user_role = ACache.get(mContext).getAsString("user_role");
            int role = 0;
            if (TextUtils.isEmpty(user_role)) {
                role = 0;
            } else {
                role = Integer.parseInt(user_role);
            }

            String clienttype = "0";
            if (role != UserRole.employee.getRole() && role != UserRole.hirer.getRole()) {
                clienttype = "1";
            } else {
                clienttype = "0";
            }

            map.put("clienttype", clienttype);//用户形参

            // bill_no is the selection string received from the launching intent.
            map.put("bill_no", selectlistParam);//账单号

            map.put("company_name", companyRise);//公司名称
            map.put("taxpayer_identification_code", taxpayer_identification_code);//纳税人识别码

            map.put("register_address", register_address); //注册公司地址
            map.put("register_phone", register_phone); //注册公司电话

            map.put("bank_name", kaihu); //银行名称
            map.put("bank_account", BankAccountNumber); //银行账号
            map.put("remark", remark); //备注
            //收件人信息
            map.put("taker_name", addressee);
            map.put("taker_phone", relationTelephone);
            map.put("taker_address", bankaccountAddress);
            map.put("invoice_type",invoice_type+"");//发票开票类型

            // Amount and tax are the strings set in initData, for example "100" and "6.00".
            map.put("invoice_amount",allmoney);//发票总金额
            map.put("invoice_tax",shuimoney);// 发票代收税金

            // The password screen reports back under PWD_REQUEST.
            ActivityNavigator.navigator().navigateTo(WritePwdActivity.class, PWD_REQUEST);//支付密码
        }


    }




    /**
     * Only the first template in the list is used; an empty list leaves mububean unchanged.
     */
    @Override
    public void getMubanBean(BillHistoryPyBean mubanIten) {
        if (mubanIten.getData().size()>0){
            mububean = mubanIten.getData().get(0);
        }

        if (mububean!=null){
            settextView(mububean);
            template_id = mububean.getTemplate_id();
        }

    }

    @Override
    public void getTemplateBean(InvoiceInformationRestVoBean invoiceInfo) {

    }

    /**
     * Shows a success toast whatever text arrives, returns RESULT_OK with isUpdata set to true to
     * the caller, and closes.
     */
    @Override
    public void getOkOrErroe(String stringResultBean) {
        LogUtils.d("新建成功 或者新建失败"+stringResultBean);
        Toast.makeText(mContext,"支付成功",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        intent.putExtra("isUpdata", true);
        setResult(RESULT_OK, intent);
        finish();
    }



    /**
     * Handles two results: MORE_REQUEST replaces the template with the edited one, and PWD_REQUEST
     * posts the order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MORE_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                // The returned bean replaces the template even when it is null; the form fields
                // are not refilled, but the next validation reads from it.
                mububean = (FaPiaoListBean) data.getSerializableExtra("bean");
            }

        }
        if (requestCode == PWD_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                String pwd = data.getStringExtra("pwd");
                LogUtils.d(" 收到验证密码返回的信息  ");
                // The password is added only when submit has filled the map; the map is posted
                // either way.
                if (map!=null&&map.size()>0){
                    // Only the MD5 hash of the password goes into the request.
                    map.put("pwd", MD5Utils.MD5Encode(pwd));//支付密码
                }
                submitDatas(map);
            }
        }
    }

    private void submitDatas(HashMap<String, String> map) {
        orderBillNewPyViewModel.NewOrderBIll(map);
    }

    /**
     * Copies template values into the form and sets invoice_type; a type other than 1 or 2 is
     * stored but leaves the label unchanged.
     */
    private void settextView(FaPiaoListBean item) {
        mEtCompanyTitle.setText(item.getCompany_name());//公司抬头
        mEtAddressee.setText(item.getTaker_name());//收件人
        mEtRelationTelephone.setText(item.getTaker_phone());//联系电话
        mEtBankaccountAddress.setText(item.getTaker_address());//开户行地址
        if (!TextUtils.isEmpty(item.getInvoice_type())){
            invoice_type = Integer.parseInt(item.getInvoice_type());
            if ("1".equals(item.getInvoice_type())){//1-增值税普通发票,2-增值税专用发票
                tv_type_shui.setText("增值税普通发票");
            }else if ("2".equals(item.getInvoice_type())){
                tv_type_shui.setText("增值税专用发票");
            }
        }

    }

    @Override
    public void getDictionary(List<DictionaryBean> longestList) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pay_timeunit://开票类型
                initSelectPopup();
                break;
        }

    }
    /**
     * Builds a fresh list and popup on every tap, so the data list is cleared first to keep the
     * two options from being added twice.
     */
    private void initSelectPopup() {
        invoiceTypeData.clear();
        invoiceTypeListView = new ListView(this);
        invoiceTypeListView.setBackgroundColor(getResources().getColor(R.color.app_color_white));
        invoiceTypeData.add("增值税普通发票");
        invoiceTypeData.add("增值税专用发票");
        invoiceTypeAdapter = new ArrayAdapter<>(this, R.layout.popup_shui_text_item, invoiceTypeData);
        invoiceTypeListView.setAdapter(invoiceTypeAdapter);
        invoiceTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 becomes type 1 and position 1 becomes type 2, the same codes
                // settextView reads from a template.
                String value = invoiceTypeData.get(position);
                tv_type_shui.setText(value);
                //1-增值税普通发票,2-增值税专用发票
                invoice_type = position+1;

                LogUtils.i("invoice_type=="+invoice_type);

                invoiceTypePopup.dismiss();
            }
        });

        // Width follows the type label plus 15dp, so the label must already be laid out for
        // getWidth to return its real size.
        invoiceTypePopup = new PopupWindow(invoiceTypeListView, tv_type_shui.getWidth() + DimensUtils.dip2px(this, 15), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        invoiceTypePopup.setFocusable(true);
        invoiceTypePopup.setOutsideTouchable(true);
        invoiceTypePopup.setBackgroundDrawable(new BitmapDrawable());
        invoiceTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The arrow icon flips back to its closed state whenever the popup closes,
                // including on outside taps.
                iv_pay_timeunit.setBackgroundResource(R.mipmap.release_show);
                invoiceTypePopup.dismiss();
            }
        });
        if (invoiceTypePopup != null && !invoiceTypePopup.isShowing()) {
            // Shown below the label and shifted 20px left, with the arrow switched to its open
            // state.
            iv_pay_timeunit.setBackgroundResource(R.mipmap.release_hide);
            invoiceTypePopup.showAsDropDown(tv_type_shui, -20, 0);
        }
    }

    /**
     * Only a successful template update leads on to submit; false leaves the user on the form
     * without a message.
     */
    @Override
    public void upUserInfo(boolean isOk) {
        if (isOk){
            submit();
        }

    }

    /**
     * Closes without setting a result for the caller, unlike getOkOrErroe.
     */
    @Override
    public void newOrderBillSuccess(String s) {
        ToastUtils.showLong(mContext, "提交成功等待开发票");
        finish();
    }
}
