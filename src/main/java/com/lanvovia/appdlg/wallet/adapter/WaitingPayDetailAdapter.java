/*
 * Binds each WalletListPyBean of a bill awaiting payment into one row of the load-more list. The
 * base adapter holds the list and calls convert for each row, which writes the bean's job name and
 * amount into the row's two text views.
 */
package com.lanvovia.appdlg.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.wallet.model.WalletListPyBean;

import java.util.List;

/**
 * Package name：com.lanvovia.appdlg.wallet.adapter
 * 待支付账单详情: 账单包含的各个订单
 */
public class WaitingPayDetailAdapter extends BaseLoadMoreHeaderAdapter<WalletListPyBean> {

    public WaitingPayDetailAdapter(Context mContext, RecyclerView recyclerView, List<WalletListPyBean> list, int mLayoutId) {
        super(mContext, recyclerView, list, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, WalletListPyBean bean) {
        // Rows whose holder is not a BaseViewHolder get nothing written.
        if (holder instanceof BaseViewHolder) {
            //岗位名称, 没有时留空
            if (!TextUtils.isEmpty(bean.getJobname())) {
                ((BaseViewHolder) holder).setText(R.id.tv_work_name, bean.getJobname());
            } else {
                ((BaseViewHolder) holder).setText(R.id.tv_work_name, "");
            }
            //金额
            ((BaseViewHolder) holder).setText(R.id.tv_amount, bean.getAmount());
        }
    }
}
