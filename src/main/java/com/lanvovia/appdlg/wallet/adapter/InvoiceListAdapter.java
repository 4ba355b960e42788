/*
 * Binds invoice candidate records into a load-more RecyclerView list with a check box on each row.
 * Each row derives its labels from the record's timespace value through DateUtils: a month header
 * that reads 本月 for the current month, a day label of 今天, 昨天 or the day number, plus the time and
 * amount. The month header is shown only when the record's showDate is "0", so whoever builds the
 * list decides which rows open a month group.
 */
package com.lanvovia.appdlg.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.common.utils.DateUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.wallet.model.InvoiceListBean;

import java.util.Calendar;
import java.util.List;

/**
 * Package name：com.lanvovia.appdlg.wallet.adapter
 */

public class InvoiceListAdapter  extends BaseLoadMoreHeaderAdapter<InvoiceListBean> {

    public InvoiceListAdapter(Context mContext, RecyclerView recyclerView, List<InvoiceListBean> invoiceListBean, int mLayoutId) {
        super(mContext, recyclerView, invoiceListBean, mLayoutId);
    }

    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, final int position, final InvoiceListBean invoiceListBean) {
        // The check box is set from the bean's select flag on every bind, so selection is kept in
        // the beans and a recycled row never carries over another row's check state.
        if (holder instanceof BaseViewHolder) {
            //判断是否显示日期栏
            if (invoiceListBean.getShowDate() != null && invoiceListBean.getShowDate().equals("0")) {
                //显示
                ((BaseViewHolder) holder).setVisible(R.id.invoice_list_rl_totle,true);
                ((BaseViewHolder) holder).setVisible(R.id.view_line,false);
            } else {
                //隐藏
                ((BaseViewHolder) holder).setVisible(R.id.invoice_list_rl_totle,false);
                ((BaseViewHolder) holder).setVisible(R.id.view_line,true);
            }
             //选择状态
            if(invoiceListBean.getSelect()){
                ((BaseViewHolder) holder).setChecked(R.id.invoice_list_check,true);
            }else{
                ((BaseViewHolder) holder).setChecked(R.id.invoice_list_check,false);
            }
            // The record's year, month and day are taken by formatting timespace with single-field
            // patterns and parsing the digits, so "MM" giving "05" parses to 5. They are then
            // compared with today's fields from the device calendar.
            Calendar cal = Calendar.getInstance();
            //日期是否为同月或同年或同日
            int year = Integer.parseInt(
                    DateUtils.dateTimeFormat("yyyy", invoiceListBean.getTimespace()));
            int month = Integer.parseInt(
                    DateUtils.dateTimeFormat("MM", invoiceListBean.getTimespace()));
            int day = Integer.parseInt(
                    DateUtils.dateTimeFormat("dd", invoiceListBean.getTimespace()));
            int currentYear = cal.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to match the 1-based month parsed from
            // the "MM" pattern.
            int currentMonth = cal.get(Calendar.MONTH) + 1;
            int currentDay = cal.get(Calendar.DATE);
            Calendar yesterday = Calendar.getInstance();
            // Subtracting one day lets Calendar roll over the month and year, so on the first of a
            // month yesterday's fields name the last day of the previous month.
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            //判断是本月显示本月，否则显示日期
            if ( month== currentMonth && year == currentYear) {
                ((BaseViewHolder) holder).setText(R.id.invoice_list_tv_month,"本月");
            } else {
                ((BaseViewHolder) holder).setText(R.id.invoice_list_tv_month,DateUtils.dateTimeFormat("yyyy年MM月", invoiceListBean.getTimespace()));
            }
            // 昨天 is matched against the previous calendar day, across month and year boundaries.
            if (day == currentDay && year == currentYear && month == currentMonth) {
                //同月同日同年,则显示"今天"
                ((BaseViewHolder) holder).setText(R.id.invoice_list_tv_day,"今天");
            } else if (day == yesterday.get(Calendar.DAY_OF_MONTH) && year == yesterday.get(Calendar.YEAR) && month == yesterday.get(Calendar.MONTH) + 1) {
                //如果是前一天,则显示"昨天"
                ((BaseViewHolder) holder).setText(R.id.invoice_list_tv_day,"昨天");
            } else {
                //否则显示 * 日
                ((BaseViewHolder) holder).setText(R.id.invoice_list_tv_day,DateUtils.dateTimeFormat("dd日", invoiceListBean.getTimespace()));
            }
            //时间
            ((BaseViewHolder) holder).setText(R.id.invoice_list_tv_time,DateUtils.dateTimeFormat("HH:mm", invoiceListBean.getTimespace()));
            //金额
            ((BaseViewHolder) holder).setText(R.id.invoice_list_tv_money,invoiceListBean.getAmount()+"元");
        }
    }
}
