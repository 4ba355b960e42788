/*
 * Binds each wallet transaction record into one row of a load-more list. Each row shows or hides a
 * section title, labels the month and day relative to the device's current date, and prints the
 * time, status, transaction type and a signed amount. It also shows a pay button for some records.
 * The base adapter calls convert for each position. A tap on the pay button is passed to the
 * listener set through setOnDelListener, and does nothing while no listener is set.
 */
package com.lanvovia.appdlg.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.wallet.model.WalletListPyBean;

import java.util.Calendar;
import java.util.List;

public class WalletDetailListAdapter extends BaseLoadMoreHeaderAdapter<WalletListPyBean> {

    /**
     * Receives pay-button taps. It is null until setOnDelListener is called, and it is read at tap
     * time, so a listener set after rows are bound still gets the taps.
     */
    private onSwipeListener mOnSwipeListener;

    public WalletDetailListAdapter(Context context, RecyclerView recyclerView, List<WalletListPyBean> datas, int mLayoutId) {
        super(context, recyclerView, datas, mLayoutId);

    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, final WalletListPyBean walletListBean) {

        // Only BaseViewHolder rows are filled in; any other holder type is left as it is.
        if (holder instanceof BaseViewHolder) {
            // The title shows only when showTitle is exactly "0". A null or any other value hides
            // it and shows the placeholder line instead.
            if ((walletListBean.getShowTitle() != null) && (walletListBean.getShowTitle().equals("0"))) {//显示标题控件，隐藏占位view
                ((BaseViewHolder) holder).setVisible(R.id.rl_title, true);
                ((BaseViewHolder) holder).setVisible(R.id.tv_title_line, false);
            } else {//隐藏标题控件，显示占位view
                ((BaseViewHolder) holder).setVisible(R.id.rl_title, false);
                ((BaseViewHolder) holder).setVisible(R.id.tv_title_line, true);
            }
            Calendar cal = Calendar.getInstance();

            // Year, month and day are parsed from formatted strings of the record time, so month
            // runs 1–12. This matches currentMonth, which adds 1 to Calendar's zero-based month.
            int year = Integer.parseInt(DateUtils.dateTimeFormat("yyyy", walletListBean.getTimespace()));
            int month = Integer.parseInt(DateUtils.dateTimeFormat("MM", walletListBean.getTimespace()));
            int day = Integer.parseInt(DateUtils.dateTimeFormat("dd", walletListBean.getTimespace()));

            int currentYear = cal.get(Calendar.YEAR);
            int currentMonth = cal.get(Calendar.MONTH) + 1;
            int currentDay = cal.get(Calendar.DAY_OF_MONTH);
            // Calendar arithmetic handles month and year rollover. On 1 March, yesterday is the
            // last day of February; on 1 January, it is 31 December of the previous year.
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);

            // "本月" needs both month and year to match now. A record from the same month last year
            // gets "yyyy年MM月" instead.
            if (month == currentMonth && year == currentYear) {//当前月
                ((BaseViewHolder) holder).setText(R.id.tv_title_time, "本月");
            } else {
                ((BaseViewHolder) holder).setText(R.id.tv_title_time, DateUtils.dateTimeFormat("yyyy年MM月", walletListBean.getTimespace()));
            }

            // Today is checked first, then yesterday; any other date falls back to the day of
            // month as "dd日".
            if (day == currentDay && year == currentYear && month == currentMonth) {//今天
                ((BaseViewHolder) holder).setText(R.id.tv_month, "今天");
            } else if (day == yesterday.get(Calendar.DAY_OF_MONTH) && year == yesterday.get(Calendar.YEAR) && month == yesterday.get(Calendar.MONTH) + 1) {//昨天
                ((BaseViewHolder) holder).setText(R.id.tv_month, "昨天");
            } else {
                ((BaseViewHolder) holder).setText(R.id.tv_month, DateUtils.dateTimeFormat("dd日", walletListBean.getTimespace()));
            }
            ((BaseViewHolder) holder).setText(R.id.tv_date, DateUtils.dateTimeFormat("HH:mm", walletListBean.getTimespace()));

            String paystatusname = walletListBean.getPaystatusname();
            ((BaseViewHolder) holder).setText(R.id.tv_status, paystatusname);
            ((BaseViewHolder) holder).setText(R.id.tv_balance, walletListBean.getTrxtypename());

            // "SUB" gives "-", "ADD" gives "+", and any other value gives no sign. For example,
            // SUB with amount 12.5 shows "-12.5元".
            String funddirectiontype = walletListBean.getFunddirectiontype();
            String sign = "";
            if (funddirectiontype.equals("SUB")) {
                sign = "-";
            } else if (funddirectiontype.equals("ADD")) {
                sign = "+";
            }
            ((BaseViewHolder) holder).setText(R.id.tv_money, sign + walletListBean.getAmount() + "元");
            ((BaseViewHolder) holder).setVisible(R.id.to_pay, false);
            // Payable when the status is CREATED for an EXPENSE record, or WAITING_PAYMENT for any
            // type.
            if ("CREATED".equals(walletListBean.getPaystatus()) && walletListBean.getTrxtype().equals("EXPENSE")){
                ((BaseViewHolder) holder).setVisible(R.id.to_pay, true);
            }else  if ("WAITING_PAYMENT".equals(walletListBean.getPaystatus())){
                ((BaseViewHolder) holder).setVisible(R.id.to_pay, true);
            }
            ((BaseViewHolder) holder).setOnClickListener(R.id.to_pay, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener.toPay(walletListBean);
                    }
                }
            });
        }

    }

    //接口回调
    public interface onSwipeListener {
        /**
         * Receives the bound record of the row whose pay button was tapped.
         */
        void toPay(WalletListPyBean walletListBean);
    }

}
