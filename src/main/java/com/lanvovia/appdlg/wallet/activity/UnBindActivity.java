/*
 * Lists the accounts bound for withdrawal and unbinds one of them by its type. getBindList empties
 * the shared bindBeanList and asks UnBundCashViewModel for the list, and its toMap callbacks
 * append to that list. A tap in UnBindAdapter calls unBind with the row position, and a successful
 * UnBindViewModel result reloads the whole list. The adapter wraps bindBeanList itself, so every
 * change is followed by notifyDataSetChanged.
 */
package com.lanvovia.appdlg.wallet.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.base.ToolBarType;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.appdlg.wallet.adapter.UnBindAdapter;
import com.lanvovia.data.wallet.model.BindBean;
import com.lanvovia.data.wallet.model.BindPyBean;
import com.lanvovia.viewmodel.Wallet.UnBundCashViewModel;
import com.lanvovia.viewmodel.Wallet.presenter.CashPresenter;
import com.lanvovia.viewmodel.common.UnBindViewModel;
import com.lanvovia.viewmodel.common.presenter.SuccessObjectPresenter;
import com.lanvovia.viewmodel.key.UserRole;

import java.util.ArrayList;
import java.util.List;

/**
 * 解绑提现账户
 * 列出已绑定的支付宝、微信、银行卡, 点"解绑"即解除该类型的绑定并刷新列表。
 * 提现页以请求码1打开本页, 而它对 RESULT_OK 一律当作输完支付密码处理, 所以本页不返回结果;
 * 提现页在 onResume 里重新加载绑定列表。
 */
public class UnBindActivity extends BaseActivity implements CashPresenter, SuccessObjectPresenter, UnBindAdapter.unBindClickListener {

    private ListView mLvUnbind;
    private TextView mTvEmpty;
    private UnBindAdapter adapter;
    /**
     * The same instance the adapter holds; it is only cleared and appended to, never replaced, so
     * the adapter always sees the current rows.
     */
    private List<BindPyBean> bindBeanList = new ArrayList<>();
    private UnBundCashViewModel cashViewModel;
    private UnBindViewModel unBindViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_unbind, ToolBarType.Default);
        mToolBarHelper.getToolbarTitle().setText("解除绑定");
        initView();
        getBindList();
    }

    private void initView() {
        mLvUnbind = (ListView) findViewById(R.id.lv_unbind);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty);
        adapter = new UnBindAdapter(bindBeanList, mContext, this);
        mLvUnbind.setAdapter(adapter);
        cashViewModel = new UnBundCashViewModel(this, this, this);
        unBindViewModel = new UnBindViewModel(this, this, this);
    }

    private void getBindList() {
        // 每个 BindBean 各回调一次 toMap, 所以在请求前清空, 回调里只追加
        bindBeanList.clear();
        // Notified right after clearing, so the list never shows rows the adapter no longer holds
        // while the request is pending.
        adapter.notifyDataSetChanged();
        cashViewModel.getBindList();
    }

    /**
     * 员工、用工为个人端"0", 其余为"1"
     */
    private String getClientType() {
        String user_role = mACache.getAsString("user_role");
        int role = TextUtils.isEmpty(user_role) ? 0 : Integer.parseInt(user_role);
        if (role == UserRole.employee.getRole() || role == UserRole.hirer.getRole()) {
            return "0";
        }
        return "1";
    }

    @Override
    public void toMap(BindBean bindBean) {
        // A null bean or bindlist still updates the list and the empty label, so an answer with no
        // bound accounts shows tv_empty.
        if (bindBean != null && bindBean.getBindlist() != null) {
            bindBeanList.addAll(bindBean.getBindlist());
        }
        adapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(bindBeanList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void unBind(int postion) {
        // The position indexes the rows as currently shown; the server is sent that row's
        // bindtype, not its position.
        unBindViewModel.unBind(getClientType(), bindBeanList.get(postion).getBindtype());
    }

    @Override
    public void onSuccess(boolean success) {
        // A false result leaves the list as it is and shows nothing.
        if (success) {
            ToastUtils.showShort(mContext, "解绑成功");
            getBindList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cashViewModel.onDestroy();
        unBindViewModel.onDestroy();
    }
}
