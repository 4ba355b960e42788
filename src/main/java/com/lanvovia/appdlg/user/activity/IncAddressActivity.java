/*
 * Handles one action, the toolbar's right text. Blank input stays on the page with a toast;
 * anything else is returned trimmed with RESULT_OK and the page closes. Leaving by the back key
 * returns no address.
 */
package com.lanvovia.appdlg.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.view.ContainsEmojiEditText;

/**
 * 公司地址: 用上次保存的地址(extra "saveAddress")预填, 点确定把地址放在 extra "address" 里返回
 */
public class IncAddressActivity extends BaseActivity implements View.OnClickListener {

    private ContainsEmojiEditText mEtAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_page_address);
        mToolBarHelper.setToolbarTitle("公司地址");
        mToolBarHelper.setToolbarTextRight("确定");
        mToolBarHelper.setToolbarTextRightOnClickListener(this);
        mEtAddress = (ContainsEmojiEditText) findViewById(R.id.et_address);
        String saveAddress = getIntent().getStringExtra("saveAddress");
        if (!TextUtils.isEmpty(saveAddress)) {
            mEtAddress.setText(saveAddress);
            // Puts the cursor after the prefilled text so typing continues it.
            mEtAddress.setSelection(saveAddress.length());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's right text is registered with this listener.
        if (v.getId() == R.id.toolbar_text_right) {
            String address = mEtAddress.getText().toString().trim();
            // Whitespace-only input counts as empty, since the text is trimmed first.
            if (TextUtils.isEmpty(address)) {
                ToastUtils.showShort(mContext, "请输入公司地址");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("address", address);
            // The result is set before finish so the caller receives it in onActivityResult.
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
