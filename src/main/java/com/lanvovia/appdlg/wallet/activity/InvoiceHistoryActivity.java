/*
 * Shows the invoice history by setting the default toolbar with a fixed title and adding one
 * InvoiceHistoryFragment into R.id.content under the tag TAG_HISTORY.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.wallet.fragment.InvoiceHistoryFragment;

/**
 * 开票历史(旧版开票页右上角进入), 内容与发票管理的"开票历史"标签相同
 */
public class InvoiceHistoryActivity extends BaseActivity {

    private InvoiceHistoryFragment invoiceHistoryFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history, ToolBarType.Default);
        mToolBarHelper.setToolbarTitle("开票历史");
        // The field starts null on every new instance, so a fragment is created in each onCreate.
        if (invoiceHistoryFragment == null) {
            invoiceHistoryFragment = new InvoiceHistoryFragment();
        }
        addFragment(R.id.content, invoiceHistoryFragment, "TAG_HISTORY");
    }
}
