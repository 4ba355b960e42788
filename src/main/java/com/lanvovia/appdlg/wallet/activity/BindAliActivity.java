/*
 * Lets the user link an Alipay account. The real name comes from the ACache entry "name", the
 * account is typed in, and the bind button stays disabled until that field holds non-blank text. A
 * tap derives a client type from the cached user role. It passes that type, the trimmed account,
 * the fixed type "ALIPAY" and the name to WithdrawalViewModel.BindAli, which reports back through
 * the WithDrawalPresenter callbacks. toBind shows a success toast and closes the screen.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.cache.ACache;
import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.viewmodel.Wallet.WithdrawalViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.WithDrawalPresenter;
import com.lanvovia.viewmodel.key.UserRole;

/**
 * 绑定支付宝
 */
public class BindAliActivity extends BaseActivity implements WithDrawalPresenter {

    private WithdrawalViewModel viewModel;
    private TextView mTvRealName;
    private EditText mEdAccount;
    private Button mBtBindAli;
    private String mAccount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_bind_ali, ToolBarType.Default);
        mToolBarHelper.getToolbarTitle().setText("绑定支付宝");
        initView();
        initData();
    }

    private void initView() {
        // The activity serves both as the context and as the presenter that receives the view
        // model's results.
        viewModel = new WithdrawalViewModel(this, this, this);
        mTvRealName = (TextView) findViewById(R.id.tv_realName);
        mEdAccount = (EditText) findViewById(R.id.ed_account);
        mBtBindAli = (Button) findViewById(R.id.bt_bindAli);
        mBtBindAli.setEnabled(false);
        mEdAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strip any spaces from the account
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    mEdAccount.setText(str1);
                    mEdAccount.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button only for non-blank text, so an empty field cannot be
                // submitted.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mBtBindAli.setEnabled(false);
                } else {
                    mBtBindAli.setEnabled(true);
                    //设置参数
                    mAccount = s.toString().trim();
                }
            }
        });
        mBtBindAli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String role = ACache.get(mContext).getAsString("user_role");
                int userRole = 0;
                // A missing role counts as 0; employee and hirer roles map to client type "0", and
                // every other role maps to "1".
                if (TextUtils.isEmpty(role)) {
                    userRole = 0;
                } else {
                    userRole = Integer.parseInt(role);
                }
                String clienttype;
                if (userRole == UserRole.employee.getRole() || userRole == UserRole.hirer.getRole()) {
                    clienttype = "0";
                } else {
                    clienttype = "1";
                }
                String bindtype = "ALIPAY";
                viewModel.BindAli(clienttype, mEdAccount.getText().toString().trim(),bindtype, mTvRealName.getText().toString().trim());
            }
        });
    }

    private void initData() {
        String name = ACache.get(mContext).getAsString("name");
        mTvRealName.setText(name);
    }

    /**
     * Left empty: the presenter interface requires these callbacks, but this screen only reacts to
     * toBind.
     */
    @Override
    public void toMap(String success) {

    }

    @Override
    public void toSet() {

    }

    @Override
    public void toBind(String success) {
        ToastUtils.showLong(mContext, "绑定成功");
        Bundle bundle = getIntent().getExtras();
        if (false && bundle.getString("first") != null) {
            ActivityNavigator.navigator();
            ActivityNavigator.finishLastTwo();
            ActivityNavigator.navigator().navigateTo(WalletActivity.class);
        } else {
            finish();
        }
    }

}
