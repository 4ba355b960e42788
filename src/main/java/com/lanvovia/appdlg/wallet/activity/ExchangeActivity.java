/*
 * Lets the user type an exchange code and submit it through WithdrawalViewModel, with this
 * activity acting as the WithDrawalPresenter that receives the result. The text watcher keeps the
 * trimmed code in a field and enables the button only while the raw input is at least 8 characters
 * long. A click sends the stored code, and toMap turns the returned string into a success or
 * failure toast. The view model is created after the views, but it is used only on a click, so it
 * already exists by then.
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

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.viewmodel.Wallet.WithdrawalViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.WithDrawalPresenter;

public class ExchangeActivity extends BaseActivity implements WithDrawalPresenter{

    private EditText mEdWrite;
    private Button mBtExchange;
    private String mExchangeCode;
    private WithdrawalViewModel viewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_exchange,ToolBarType.Default);
        mToolBarHelper.getToolbarTitle().setText("兑换码");
        initView();
        initData();
    }

    private void initView() {
        mEdWrite = (EditText)findViewById(R.id.ed_write);
        mBtExchange = (Button)findViewById(R.id.bt_exchange);
        // The button starts disabled, so an empty field cannot be submitted before any text is
        // typed.
        mBtExchange.setEnabled(false);
        mEdWrite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mExchangeCode = s.toString().trim();
                // The length test uses the untrimmed text. For example, "abc" followed by five
                // spaces has length 8, so the button is enabled while mExchangeCode holds only
                // "abc".
                if (TextUtils.isEmpty(s) || s.length()<8){
                    mBtExchange.setEnabled(false);
                }else {
                    mBtExchange.setEnabled(true);
                }
            }
        });
        mBtExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.exchange(mExchangeCode);
            }
        });
    }

    private void initData() {
        // The activity is passed in all three argument positions. As the WithDrawalPresenter, it
        // receives the callbacks below.
        viewModel = new WithdrawalViewModel(this,this,this);
    }

    @Override
    public void toMap(String string) {
        // Only the exact string "0" gives the success toast. Any other value, including null,
        // shows the failure toast.
        if ("0".equals(string)){
            ToastUtils.showLong(mContext,"兑换成功");
        }else {
            ToastUtils.showLong(mContext,"兑换失败");
        }
    }

    @Override
    public void toBind(String s) {

    }

    @Override
    public void toSet() {

    }
}
