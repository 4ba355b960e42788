/*
 * Binds wallet orders into a load-more RecyclerView list of orders awaiting payment. convert fills
 * in the order number, amount, counterpart name, job name, work period and creation time. It shows
 * the pay and cancel buttons only for orders whose paystatus is CREATED. Pay and cancel taps go to
 * an optional onSwipeListener set through setOnDelListener, while the detail tap opens
 * HirerOddJobDetailsActivity directly.
 */
package com.lanvovia.appdlg.wallet.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.activity.HirerOddJobDetailsActivity;
import com.lanvovia.data.wallet.model.WalletListPyBean;

import java.util.List;

/**
 * Package name：com.lanvovia.appdlg.wallet.adapter
 * 待支付订单列表
 */

public class WaitingPayAdapter extends BaseLoadMoreHeaderAdapter<WalletListPyBean> {

    /**
     * Optional; while it is null, pay and cancel taps do nothing.
     */
    private onSwipeListener mOnSwipeListener;

    public WaitingPayAdapter(Context mContext, RecyclerView recyclerView, List<WalletListPyBean> invoiceListBean, int mLayoutId) {
        super(mContext, recyclerView, invoiceListBean, mLayoutId);
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, int position, final WalletListPyBean invoiceListBean) {
        // The nickname takes priority over the name; when both are empty, tv_name is not written
        // and keeps whatever an earlier bind left. The work period is also set only when both
        // dates are non-empty. Each '-' in the dates becomes '.', and the two dates are then
        // joined by '-', so the range separator is the only dash shown.
        if (holder instanceof BaseViewHolder) {
            //订单号
            ((BaseViewHolder) holder).setText(R.id.tv_zhangdanNum, invoiceListBean.getOrderid());
            //金额
            ((BaseViewHolder) holder).setText(R.id.tv_amount, invoiceListBean.getTotalfee() + "元");
            //优先显示昵称
            if (TextUtils.isEmpty(invoiceListBean.getNickname())) {
                //取name
                if (!TextUtils.isEmpty(invoiceListBean.getName()))
                ((BaseViewHolder) holder).setText(R.id.tv_name, invoiceListBean.getName());
            } else {
                ((BaseViewHolder) holder).setText(R.id.tv_name, invoiceListBean.getNickname());
            }
            ((BaseViewHolder) holder).setText(R.id.tv_work_name, invoiceListBean.getJobname());
            //时间
            if (!TextUtils.isEmpty(invoiceListBean.getStartdate()) && !TextUtils.isEmpty(invoiceListBean.getEnddate())) {
                ((BaseViewHolder) holder).setText(R.id.tv_time_count, invoiceListBean.getStartdate().replaceAll("-", ".") + "-" + invoiceListBean.getEnddate().replaceAll("-", "."));
            }
            //创建时间
            ((BaseViewHolder) holder).setText(R.id.tv_createTime, invoiceListBean.getCtime());
            // paystatus must be non-null because equals is called on it. Any value other than
            // CREATED, compared case-sensitively, hides the button bar.
            if (invoiceListBean.getPaystatus().equals("CREATED")) {
                //展示右边的按钮
                ((BaseViewHolder) holder).setVisible(R.id.lin_rigtbun, true);
            } else {
                ((BaseViewHolder) holder).setVisible(R.id.lin_rigtbun, false);
            }
            //去支付
            ((BaseViewHolder) holder).setOnClickListener(R.id.tv_pay, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.toPay(invoiceListBean);
                    }
                }
            });
            //取消订单
            ((BaseViewHolder) holder).setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.cancelOrder(invoiceListBean);
                    }
                }
            });
            //detail
            ((BaseViewHolder) holder).setOnClickListener(R.id.see_detail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The detail screen receives the job order id under the extra key "orderid",
                    // not this record's own order id shown in tv_zhangdanNum.
                    intent.putExtra("orderid", invoiceListBean.getJoborderid());
                    ActivityNavigator.navigator().navigateTo(HirerOddJobDetailsActivity.class, intent);
                }
            });
        }


    }

    /**
     * Callbacks for the two order actions, each given the bean bound to the tapped row.
     */
    public interface onSwipeListener {
        void toPay(WalletListPyBean invoiceListBean);

        void cancelOrder(WalletListPyBean invoiceListBean);
    }
}
