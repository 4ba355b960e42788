/*
 * Lets the user request an invoice for a set of bills. It reads the bill amount, the bill numbers
 * and a saved invoice profile from the launching Intent, shows the amount, a 6% tax and their sum,
 * and pre-fills the form. Confirm opens a bottom dialog showing the tax, and that dialog's button
 * makes submit() build the request map and open a password screen for a result. When that screen
 * returns OK, onActivityResult adds the password's MD5 to the same map and hands it to the view
 * model. The success callback shows a toast and closes the screen.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.cache.ACache;
import com.common.string.LogUtils;
import com.common.sys.ActivityNavigator;
import com.common.utils.DimensUtils;
import com.common.utils.MD5Utils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.view.ToKaiPiaoDialog;
import com.lanvovia.data.wallet.model.FaPiaoListBean;
import com.lanvovia.viewmodel.Wallet.OrderBillNewPyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.OrderBillNewPyPresenter;
import com.lanvovia.viewmodel.key.UserRole;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 申请开票
 */
public class InvoiceToPayActivity extends BaseActivity implements View.OnClickListener, OrderBillNewPyPresenter {


  /**
   * Arrow icon beside the invoice-type row; it switches to release_hide while the type popup is
   * open and back to release_show when the popup is dismissed.
   */
  private ImageView iv_pay_timeunit;

  private LinearLayout ll_pay_timeunit;
  private ListView invoiceTypeListView;

  private RelativeLayout rl_root;

  /**
   * Cleared and refilled with the two invoice-type labels each time the popup is built, so list
   * position 0 and 1 map to invoice_type 1 and 2.
   */
  private List<String> invoiceTypeData = new ArrayList<>();
  ;
  private ArrayAdapter<String> invoiceTypeAdapter;
  private PopupWindow invoiceTypePopup;
  private PopupWindow worktype_pop;
  private TextView tv_kaimoney;
  private TextView shuifei;
  private TextView piao_money;
  private TextView mEtCompanyTitle;
  private TextView mEtTaxpayerDistinguishNumber;
  private TextView mEtCompanyAddress;
  private TextView mEtBankAccount;
  private TextView mEtBankAccountNumber;
  private TextView mEtRemarksExplain;
  private TextView mEtAddressee;
  private TextView mEtRelationTelephone;
  private TextView mEtBankaccountAddress;
  private TextView tv_confirm;
  /**
   * Saved invoice profile passed in as the "bean" extra; initData reads it without a null check,
   * so the launching screen must supply it.
   */
  private FaPiaoListBean mububean;
  private TextView tv_type_shui;
  private OrderBillNewPyViewModel orderBillNewPyViewModel;
  /**
   * Request parameters built in submit() and kept as a field so that onActivityResult can add
   * "pwd" and send them once the password screen returns.
   */
  private HashMap<String, String> map;
  /**
   * Raw amount string from the "allmoney" extra; it is parsed as a double for display and sent
   * unchanged as invoice_amount.
   */
  String allmoney;
  /**
   * Tax as a two-decimal string, shown on screen, passed to the dialog and sent as invoice_tax.
   */
  String shuimoney;
  private ToKaiPiaoDialog toKaiPiaoDialog;
  /**
   * Request code that onActivityResult matches to recognise the password screen's result.
   */
  private final static int PWD_REQUEST = 652;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invoice_to_pay, ToolBarType.Default);
    getToolBarHelper().setToolbarTitle("申请开票");

    // initView must run first because initData and initListener write to and attach listeners on
    // the views it looks up.
    initView();
    initData();
    initListener();
  }


  /**
   * Bill numbers from the "selectlistParam" extra, sent unchanged as bill_no.
   */
  private String selectlistParam;

  private void initView() {
    ll_pay_timeunit = findViewById(R.id.ll_pay_timeunit);

    tv_kaimoney = findViewById(R.id.tv_kaimoney);
    shuifei = findViewById(R.id.shuifei);
    piao_money = findViewById(R.id.piao_money);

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
    tv_type_shui = findViewById(R.id.tv_type_shui);
    iv_pay_timeunit = findViewById(R.id.iv_pay_timeunit);
    ll_pay_timeunit.setOnClickListener(this);
    rl_root = findViewById(R.id.rl_root);
  }

  private void initData() {
    orderBillNewPyViewModel = new OrderBillNewPyViewModel(InvoiceToPayActivity.this, this, this);
    mububean = (FaPiaoListBean) getIntent().getExtras().getSerializable("bean");
    allmoney = getIntent().getStringExtra("allmoney");

    selectlistParam = getIntent().getStringExtra("selectlistParam");
    LogUtils.i("selectlistParam2==" + selectlistParam);
    // Display only; this uses the default locale, so the separator may differ from the Locale.US
    // string below.
    String format = String.format("%.2f", Double.parseDouble(allmoney));
    tv_kaimoney.setText(format + "元");

    // Tax is 6% of the amount, e.g. "100" gives 6.00. Locale.US keeps the decimal point a '.',
    // which the parseDouble call below relies on.
    shuimoney = String.format(Locale.US, "%.2f", (Double.parseDouble(allmoney) * 0.06));
    shuifei.setText(shuimoney + "元");


    // Total = amount + rounded tax, e.g. 100 + 6.00 = 106.00; DecimalFormat then rounds it to two
    // places for display.
    double piaomoney = Double.parseDouble(allmoney) + Double.parseDouble(shuimoney);
    // 保留两位小数
    DecimalFormat df = new DecimalFormat("0.00");
    String m = df.format(piaomoney);
    piao_money.setText(m + "元");

    // invoice_type keeps its default of 1 when the profile has no type. The label is set only for
    // "1" or "2", and a non-numeric value would make parseInt throw.
    if (!TextUtils.isEmpty(mububean.getInvoice_type())) {
      invoice_type = Integer.parseInt(mububean.getInvoice_type());

      if ("1".equals(mububean.getInvoice_type())) {
        tv_type_shui.setText("增值税普通发票");
      } else if ("2".equals(mububean.getInvoice_type())) {
        tv_type_shui.setText("增值税专用发票");
      }

    }
    // The company name comes from the cache rather than the profile; if the cache holds none, the
    // title field is left as it is.
    String entname = ACache.get(mContext).getAsString("entname");
    if (!TextUtils.isEmpty(entname)) {
      mEtCompanyTitle.setText(entname);
    }

    mEtAddressee.setText(mububean.getTaker_name());
    mEtRelationTelephone.setText(mububean.getTaker_phone());
    mEtBankaccountAddress.setText(mububean.getTaker_address());


    mEtTaxpayerDistinguishNumber.setText(mububean.getTaxpayer_identification_code());
    mEtCompanyAddress.setText(mububean.getRegister_address());
    mEtBankAccount.setText(mububean.getBank_name());
    mEtBankAccountNumber.setText(mububean.getBank_account());
    mEtRemarksExplain.setText(mububean.getRemark());

  }

  private void initListener() {
    tv_confirm.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.tv_confirm) {
      // The dialog opens only when a tax string was computed, which initData always does for a
      // parsable amount.
      if (!TextUtils.isEmpty(shuimoney)) {
        toKaiPiaoDialog = new ToKaiPiaoDialog(InvoiceToPayActivity.this, shuimoney);
        toKaiPiaoDialog.show();

        // Widens the dialog to the full screen width and pins it to the bottom; this runs after
        // show(), once the dialog has a window.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        Window dialogWindow = toKaiPiaoDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.width = width;
        dialogWindow.setAttributes(lp);

        toKaiPiaoDialog.setOnkaipiaoOnClickListener(new ToKaiPiaoDialog.OnTokaipiaoOnClickListener() {
          @Override
          public void OnClick(View v) {
            submit();
          }
        });

      }


    } else if (i == R.id.ll_pay_timeunit) {
      initSelectPopup();

    }
  }

  private void initSelectPopup() {

    // Rebuilds the list, adapter and popup on every tap of the row, so clearing avoids stacking
    // duplicate labels.
    invoiceTypeData.clear();
    invoiceTypeListView = new ListView(this);
    //去掉点击后背景就会变
    invoiceTypeListView.setBackgroundColor(getResources().getColor(
            R.color.app_color_white));

    invoiceTypeData.add("增值税普通发票");
    invoiceTypeData.add("增值税专用发票");

    invoiceTypeAdapter = new ArrayAdapter<String>(InvoiceToPayActivity.this,
            R.layout.popup_shui_text_item, invoiceTypeData);
    invoiceTypeListView.setAdapter(invoiceTypeAdapter);

    invoiceTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        invoice_type = 0;
        String value = invoiceTypeData.get(position);
        tv_type_shui.setText(value);
        // Position is 0-based while the server codes start at 1, so "增值税专用发票" at position 1 gives
        // invoice_type 2.
        invoice_type = position + 1;
        LogUtils.i("invoice_type==" + invoice_type);
        invoiceTypePopup.dismiss();
      }
    });

    // The popup is as wide as the type label plus 15dp and drops below it, shifted 20px to the
    // left.
    invoiceTypePopup = new PopupWindow(invoiceTypeListView, tv_type_shui.getWidth() + DimensUtils.dip2px(this, 15),
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
    invoiceTypePopup.setFocusable(true);
    invoiceTypePopup.setOutsideTouchable(true);
    // Together with outside-touchable, a background drawable lets a tap outside the popup dismiss
    // it, which also triggers the icon reset below.
    invoiceTypePopup.setBackgroundDrawable(new BitmapDrawable());

    invoiceTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        iv_pay_timeunit.setBackgroundResource(R.mipmap.release_show);
        invoiceTypePopup.dismiss();
      }
    });


    // The newly created popup is never showing at this point, so it is always shown here.
    if (invoiceTypePopup != null && !invoiceTypePopup.isShowing()) {
      iv_pay_timeunit.setBackgroundResource(R.mipmap.release_hide);
      invoiceTypePopup.showAsDropDown(tv_type_shui, -20, 0);
    }

  }

  /**
   * Called from the dialog's button. It builds the request map from the current field texts, then
   * asks for the password; nothing is sent until onActivityResult gets an OK result.
   */
  private void submit() {
    String companyRise = mEtCompanyTitle.getText().toString().trim();
    String addressee = mEtAddressee.getText().toString().trim();
    String relationTelephone = mEtRelationTelephone.getText().toString().trim();
    String bankaccountAddress = mEtBankaccountAddress.getText().toString().trim();


    String taxpayer_identification_code = mEtTaxpayerDistinguishNumber.getText().toString().trim();
    String register_address = mEtCompanyAddress.getText().toString().trim();

    String kaihu = mEtBankAccount.getText().toString().trim();
    String BankAccountNumber = mEtBankAccountNumber.getText().toString().trim();
    String remark = mEtRemarksExplain.getText().toString().trim();


    map = new HashMap<>();
    map.put("access_token", ACache.get(mContext).getAsString("access_token"));
    map.put("userid", ACache.get(mContext).getAsString("my_user_id"));

    // A missing role counts as 0. Employee and hirer roles are treated as personal users
    // (clienttype 0) and any other role as an enterprise (1).
    String userRoleText = ACache.get(mContext).getAsString("user_role");
    int role = 0;
    if (TextUtils.isEmpty(userRoleText)) {
      role = 0;
    } else {
      role = Integer.parseInt(userRoleText);
    }

    String clienttype = "1";
    if (role == UserRole.employee.getRole()) {  //人才
      clienttype = "0";
    } else if (role == UserRole.hirer.getRole()) { //个人雇主
      clienttype = "0";
    } else {
      clienttype = "1"; //企业
    }

//    clienttype 用户类型   0：个人用户     1：企业用户

    map.put("clienttype", clienttype);
    map.put("bill_no", selectlistParam); //账单号
    map.put("company_name", companyRise);//企业名称
    map.put("taxpayer_identification_code", taxpayer_identification_code);//纳税人识别号
    map.put("register_address", register_address);//注册地址
    map.put("bank_name", kaihu);//开户银行
    map.put("bank_account", BankAccountNumber);//银行账号
    map.put("remark", remark);//备注
    map.put("taker_name", addressee);//收票人姓名
    map.put("taker_phone", relationTelephone); //收票人电话
    map.put("taker_address", bankaccountAddress);//收票人地址
    map.put("invoice_type", invoice_type + "");//1：增值税普通发票  2：增值税专用发票
    map.put("invoice_amount", allmoney); //开票总额
    map.put("invoice_tax", shuimoney);  //开票税费

    // Opens the password screen for a result under PWD_REQUEST; the map built above waits in the
    // field until that result arrives.
    ActivityNavigator.navigator().navigateTo(WritePwdActivity.class, PWD_REQUEST);

    if (toKaiPiaoDialog != null && toKaiPiaoDialog.isShowing()) {
      toKaiPiaoDialog.dismiss();
    }

  }

  /**
   * Default 1 applies when neither the profile nor the popup sets a type.
   */
  private int invoice_type = 1; // 1：增值税普通发票  2：增值税专用发票


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful return that carries data is acted on; a cancelled password screen leaves
    // the request unsent.
    if (requestCode == PWD_REQUEST && resultCode == RESULT_OK && data != null) {
      String pwd = data.getStringExtra("pwd");
      LogUtils.d(" 收到验证密码返回的信息  ");
      // The hashed password is added only when submit() has already filled the map; the map is
      // passed on in either case.
      if (map != null && map.size() > 0) {
        map.put("pwd", MD5Utils.MD5Encode(pwd));
      }
      submitDatas(map);
    }
  }


  /**
   * The view model sends the request, and on success the presenter callback newOrderBillSuccess
   * runs.
   */
  private void submitDatas(HashMap<String, String> map) {

    orderBillNewPyViewModel.NewOrderBIll(map);

  }

  /**
   * Presenter callback after the request succeeds: tells the user to wait for the invoice and
   * closes this screen, returning to the caller.
   */
  @Override
  public void newOrderBillSuccess(String s) {

    ToastUtils.showLong(mContext, "提交成功等待开发票");
    finish();
  }
}
