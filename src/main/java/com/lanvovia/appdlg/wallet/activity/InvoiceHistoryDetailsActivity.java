/*
 * Shows the details of one invoice application, whose id arrives as the intent extra "invoice_id".
 * onCreate binds the views, creates the view model and, when the id is non-empty, requests that
 * invoice with page 0. The view model answers through getDataList, which takes the first record of
 * the first result, fills the header fields via setView and attaches an adapter over that result's
 * bill rows. The refresh, load-more and autoRefresh methods have empty bodies, so data is
 * requested once per onCreate.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.wallet.adapter.InvoiceDetailsListAdapter;
import com.lanvovia.data.wallet.model.BillHistoryPyBean;
import com.lanvovia.data.wallet.model.FaPiaoListBean;
import com.lanvovia.data.wallet.model.WalletListPyBean;
import com.lanvovia.viewmodel.Wallet.InvoiceHistoryPyViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.InvoiceHistoryPyPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * ================================================
 * <p>
 * <p>
 * 开发票详情
 * <p>
 * <p>
 */

public class InvoiceHistoryDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseLoadMoreHeaderAdapter.OnLoadMoreListener,
        InvoiceHistoryPyPresenter {

    private TextView mTvHdetailApplyTime;
    private TextView mTvHdetailSendoffTime;
    private TextView mTvHdetailReceiptType;
    private TextView mTvHdetailRecipientsName;
    private TextView mTvHdetailRecipientsPhone;
    private TextView mTvHdetailRecipientsAddress;
    private TextView mTvHdetailBillName;
    private TextView mTvHdetailBillMoney;
    private TextView mTvHdetailBillNumber;
    private TextView mTvHdetailBillAddress;
    private TextView mTvHdetailBillPhone;
    private TextView mTvHdetailBillBank;
    private TextView mTvHdetailBillBankNumber;
    private TextView tv_hdetail_bill_type;

    private InvoiceHistoryPyViewModel viewModel;
    /**
     * Rows for the bill list. getDataList appends to this list, so a second callback would add
     * rows after the first set rather than replace them.
     */
    private ArrayList<WalletListPyBean> billBeenData = new ArrayList<>();
    private InvoiceDetailsListAdapter adapter;
    private RecyclerView mLvHdetailList;
    /**
     * Page index sent with the request; nothing in this class changes it from 0.
     */
    private int currentPage = 0;
    /**
     * Record most recently passed to setView, taken from the first element of the first result.
     */
    private FaPiaoListBean faPiaoListBean;
    /**
     * Set in initView from the launching intent; an absent or empty value makes initNet skip the
     * request.
     */
    private String invoice_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_invoice_history_details, ToolBarType.Default);
        // Order matters: initNet reads invoice_id, which initView sets, and setView needs the
        // views that initView binds.
        initView();
        initData();
        initNet();
    }

    private void initView() {
        mTvHdetailApplyTime = findViewById(R.id.tv_hdetail_apply_time);
        mTvHdetailSendoffTime = findViewById(R.id.tv_hdetail_sendoff_time);
        mTvHdetailReceiptType = findViewById(R.id.tv_hdetail_receipt_type);
        mTvHdetailRecipientsName = findViewById(R.id.tv_hdetail_recipients_name);
        mTvHdetailRecipientsPhone = findViewById(R.id.tv_hdetail_recipients_phone);
        mTvHdetailRecipientsAddress = findViewById(R.id.tv_hdetail_recipients_address);

        mTvHdetailBillName = findViewById(R.id.tv_hdetail_bill_name);
        mTvHdetailBillMoney = findViewById(R.id.tv__hdetail_bill_money);
        mTvHdetailBillNumber = findViewById(R.id.tv__hdetail_bill_number);
        mTvHdetailBillAddress = findViewById(R.id.tv__hdetail_bill_address);
        mTvHdetailBillPhone = findViewById(R.id.tv_hdetail_bill_phone);
        mTvHdetailBillBank = findViewById(R.id.tv_hdetail_bill_bank);
        mTvHdetailBillBankNumber = findViewById(R.id.tv_hdetail_bill_bank_number);
        tv_hdetail_bill_type = findViewById(R.id.tv_hdetail_bill_type);

        mLvHdetailList = findViewById(R.id.lv_hdetail_list);
        // A vertical linear layout manager is set before any adapter, because the adapter is only
        // attached later in getDataList.
        mLvHdetailList.setLayoutManager(new LinearLayoutManager(mContext));


        invoice_id = getIntent().getStringExtra("invoice_id");

    }

    private void autoRefresh() {
    }


    private void initData() {
        getToolBarHelper().setToolbarTitle("开票详情");
        // The activity passes itself for each constructor argument. This is the instance on which
        // initNet calls getInvoiceHistory.
        viewModel = new InvoiceHistoryPyViewModel(this, this, this);
    }

    //请求网络
    private void initNet() {
        // mViewModel is a different field from viewModel. It is created when null and otherwise
        // has onDestroy called, while the request below goes through viewModel.
        if (mViewModel == null) {
            mViewModel = new InvoiceHistoryPyViewModel(this, this, this);
        } else {
            mViewModel.onDestroy();
        }
        if (!TextUtils.isEmpty(invoice_id)) {
            viewModel.getInvoiceHistory(currentPage, invoice_id);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void getDataList(List<BillHistoryPyBean> bean) {
        // Only the first element of the result list is read. When its data list is empty, the
        // screen keeps its layout defaults and no adapter is set.
        if (bean.get(0).getData().size() > 0) {
            faPiaoListBean = bean.get(0).getData().get(0);
            setView(faPiaoListBean);
            // Bill rows come from the same first element whose first data record fills the header.
            billBeenData.addAll(bean.get(0).getBill());
            // A new adapter is built over the accumulated list on each callback and replaces the
            // previous one on the RecyclerView.
            adapter = new InvoiceDetailsListAdapter(this, mLvHdetailList, billBeenData, R.layout.item_bill_history_list);
            mLvHdetailList.setAdapter(adapter);
        }
    }


    public void setView(FaPiaoListBean faPiaoListBean) {
        mTvHdetailApplyTime.setText(faPiaoListBean.getCreate_time());
        // The send-off time is cleared first so that only statuses 4 and 7 show one, taken from
        // the modify time; for every other status it stays blank.
        mTvHdetailSendoffTime.setText("");
        //1待审核 3已开票 4已签收 5已驳回 6待开票 7已寄出
        if (faPiaoListBean.getStatus().equals("1")) {
            mTvHdetailReceiptType.setText("待审核");
            mTvHdetailReceiptType.setTextColor(getResources().getColor(R.color.app_main_color));
        } else if (faPiaoListBean.getStatus().equals("3")) {
            mTvHdetailReceiptType.setText("已开票");
            mTvHdetailReceiptType.setTextColor(getResources().getColor(R.color.app_main_color));
        } else if (faPiaoListBean.getStatus().equals("4")) {
            mTvHdetailReceiptType.setText("已签收");
            mTvHdetailReceiptType.setTextColor(getResources().getColor(R.color.app_main_color));
            mTvHdetailSendoffTime.setText(faPiaoListBean.getModify_time());
        } else if (faPiaoListBean.getStatus().equals("5")) {
            mTvHdetailReceiptType.setText("已驳回");
            // Rejected is the only listed status drawn in the general text color; codes not listed
            // above leave the status text and color from the layout.
            mTvHdetailReceiptType.setTextColor(getResources().getColor(R.color.app_text_color));
        } else if (faPiaoListBean.getStatus().equals("6")) {
            mTvHdetailReceiptType.setText("待开票");
            mTvHdetailReceiptType.setTextColor(getResources().getColor(R.color.app_main_color));
        } else if (faPiaoListBean.getStatus().equals("7")) {
            mTvHdetailReceiptType.setText("已寄出");
            mTvHdetailReceiptType.setTextColor(getResources().getColor(R.color.app_main_color));
            mTvHdetailSendoffTime.setText(faPiaoListBean.getModify_time());
        }

        // Only types "1" and "2" set a label; an empty or other value leaves the layout's text.
        if (!TextUtils.isEmpty(faPiaoListBean.getInvoice_type())) {
            if ("1".equals(faPiaoListBean.getInvoice_type())) {
                tv_hdetail_bill_type.setText("增值税普通发票");
            } else if ("2".equals(faPiaoListBean.getInvoice_type())) {
                tv_hdetail_bill_type.setText("增值税专用发票");
            }
        }

        mTvHdetailBillName.setText(faPiaoListBean.getCompany_name());
        // A supplied tax string is shown as is with 元 appended. Otherwise the tax is 6% of
        // invoice_amount, formatted to two decimals in the default locale: for example "250" gives
        // 250 × 0.06 = 15.00元.
        if (!TextUtils.isEmpty(faPiaoListBean.getInvoice_tax())) {
            mTvHdetailBillMoney.setText(faPiaoListBean.getInvoice_tax() + "元");
        } else {
            double shuimoney0 = Double.parseDouble(faPiaoListBean.getInvoice_amount());
            double shuimoney = shuimoney0 * 0.06;
            String shuimoneys = String.format("%.2f", shuimoney);
            mTvHdetailBillMoney.setText(shuimoneys + "元");
        }
        // The remaining fields are copied straight from the record without formatting.
        mTvHdetailBillPhone.setText(faPiaoListBean.getRegister_phone());
        mTvHdetailBillNumber.setText(faPiaoListBean.getTaxpayer_identification_code());
        mTvHdetailBillAddress.setText(faPiaoListBean.getRegister_address());
        mTvHdetailBillBank.setText(faPiaoListBean.getBank_name());
        mTvHdetailBillBankNumber.setText(faPiaoListBean.getBank_account());

        mTvHdetailRecipientsName.setText(faPiaoListBean.getTaker_name());
        mTvHdetailRecipientsAddress.setText(faPiaoListBean.getTaker_address());
        mTvHdetailRecipientsPhone.setText(faPiaoListBean.getTaker_phone());
    }


}
