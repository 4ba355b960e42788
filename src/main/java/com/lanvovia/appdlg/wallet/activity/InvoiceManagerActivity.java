/*
 * Runs the invoice management screen. A right-hand toolbar text opens InvoiceSettingsActivity, and
 * a radio group switches the content container between an application fragment and a history
 * fragment. Each fragment is created once, kept in a field and handed back to addFragment with its
 * own tag whenever its button is checked; the application fragment is added on start.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.wallet.fragment.InvoiceFragment;
import com.lanvovia.appdlg.wallet.fragment.InvoiceHistoryFragment;

/**
 * ================================================
 * 发票管理
 */

public class InvoiceManagerActivity extends BaseActivity {
    private InvoiceFragment invoiceFragment;
    private InvoiceHistoryFragment invoiceHistoryFragment;
    /**
     * TAG_PERSON is passed with InvoiceFragment and TAG_COMPANY with InvoiceHistoryFragment.
     */
    private String TAG_PERSON = "TAG_PERSON";
    private String TAG_COMPANY = "TAG_COMPANY";
    private FrameLayout content;
    private RadioButton rb_shenqing, rb_expend;
    private RadioGroup rg_orderact;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_manager, ToolBarType.Default);
        initView();
    }

    private void initView() {
        // The right-hand text is made visible, then given its label and click handler.
        mToolBarHelper.setToolbarRightTextVisibility(View.VISIBLE);
        mToolBarHelper.setToolbarTitle("发票管理");
        mToolBarHelper.setToolbarTextRight("开票设置");
        mToolBarHelper.setToolbarTextRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigator().navigateTo(InvoiceSettingsActivity.class);
            }
        });
        rb_shenqing = findViewById(R.id.rb_shenqing);
        rb_expend = findViewById(R.id.rb_expend);
        rg_orderact = findViewById(R.id.rg_orderact);
        content = findViewById(R.id.content);
        // Added before the listener is registered, so the first tab's content appears without
        // waiting for a check-change event.
        if (invoiceFragment == null) {
            invoiceFragment = new InvoiceFragment();
        }
        addFragment(R.id.content, invoiceFragment, TAG_PERSON);
        rg_orderact.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Both branches reuse the cached instance when it exists, so switching back and
                // forth passes the same fragment objects to addFragment. Ids of any other buttons
                // do nothing.
                if (checkedId == R.id.rb_shenqing) {
                    if (invoiceFragment == null) {
                        invoiceFragment = new InvoiceFragment();
                    }
                    addFragment(R.id.content, invoiceFragment, TAG_PERSON);
                }
                if (checkedId == R.id.rb_expend) {
                    if (invoiceHistoryFragment == null) {
                        invoiceHistoryFragment = new InvoiceHistoryFragment();
                    }
                    addFragment(R.id.content, invoiceHistoryFragment, TAG_COMPANY);
                }
            }
        });
    }
}
