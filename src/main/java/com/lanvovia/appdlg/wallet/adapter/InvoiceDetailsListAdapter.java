/*
 * Binds wallet records into a load-more RecyclerView list as invoice detail rows, showing each
 * record's time string as given and its amount with 元 appended.
 */
package com.lanvovia.appdlg.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.wallet.model.WalletListPyBean;

import java.util.List;

/**
 * Package name：com.lanvovia.appdlg.wallet.adapter
 * 发票详情适配器
 */

public class InvoiceDetailsListAdapter extends BaseLoadMoreHeaderAdapter<WalletListPyBean> {

    public InvoiceDetailsListAdapter(Context mContext, RecyclerView recyclerView, List<WalletListPyBean> invoiceListBean, int mLayoutId) {
        super(mContext, recyclerView, invoiceListBean, mLayoutId);
    }

    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, int position, final WalletListPyBean invoiceListBean) {
        // Only BaseViewHolder rows are filled; other holder types are left untouched. The amount
        // is concatenated as it is, so a value of 12.5 shows as 12.5元 with no rounding.
        if (holder instanceof BaseViewHolder) {
            //发票时间
            ((BaseViewHolder) holder).setText(R.id.tv_receipt_bill_time,invoiceListBean.getCtime());
            //发票金额
            ((BaseViewHolder) holder).setText(R.id.tv_receipt_bill_price,invoiceListBean.getAmount()+"元");
        }
    }
}
