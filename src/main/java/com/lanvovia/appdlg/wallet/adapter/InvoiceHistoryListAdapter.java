/*
 * Binds invoice application records into a load-more RecyclerView list. convert shows the tax
 * amount, company title and creation time. It then maps the status code to a label, a text color
 * and the visibility of the rejection row. Only status 5 shows that row, and it fills the row with
 * the record's remark.
 */
package com.lanvovia.appdlg.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.wallet.model.FaPiaoListBean;

import java.util.List;

/**
 * Package name：com.lanvovia.appdlg.wallet.adapter
 * 发票记录适配器
 */

public class InvoiceHistoryListAdapter extends BaseLoadMoreHeaderAdapter<FaPiaoListBean> {


    public InvoiceHistoryListAdapter(Context mContext, RecyclerView recyclerView, List<FaPiaoListBean> invoiceListBean, int mLayoutId) {
        super(mContext, recyclerView, invoiceListBean, mLayoutId);
    }

    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, int position, final FaPiaoListBean billBean) {
        // The handled status codes are 1, 3, 4, 5, 6 and 7; for any other value no status view is
        // changed, so the label, color and rejection row keep whatever an earlier bind set on this
        // holder. getStatus must be non-null because equals is called on it.
        if (holder instanceof BaseViewHolder) {
            // A non-empty invoice_tax is shown verbatim. Otherwise the tax is derived as 6% of
            // invoice_amount and formatted to two decimals: an amount of "250" gives 250 × 0.06 =
            // 15.0, shown as 15.00元. The fallback parses invoice_amount with Double.parseDouble,
            // so it must then hold a numeric string; an empty or non-numeric value throws
            // NumberFormatException. String.format uses the default locale for the decimal
            // separator.
            if(!TextUtils.isEmpty(billBean.getInvoice_tax())){
                ((BaseViewHolder) holder).setText(R.id.tv_invoice_history_price,billBean.getInvoice_tax()+"元");
            }else{
                //无税额时按开票金额的6%计算
                String shuimoney=String.format("%.2f",Double.parseDouble(billBean.getInvoice_amount())*0.06);
                ((BaseViewHolder) holder).setText(R.id.tv_invoice_history_price,shuimoney+"元");
            }
            //发票抬头
            ((BaseViewHolder) holder).setText(R.id.tv_invoice_history_title,billBean.getCompany_name());
            //创建时间
            ((BaseViewHolder) holder).setText(R.id.tv_invoice_history_time,billBean.getCreate_time());
            //发票状态
            if(billBean.getStatus().equals("1")){
                ((BaseViewHolder) holder).setText(R.id.tv_invoice_type_advance,"待审核");
                ((BaseViewHolder) holder).setTextColor(R.id.tv_invoice_type_advance,mContext.getResources().getColor(R.color.app_main_color));
                ((BaseViewHolder) holder).setVisible(R.id.lin_bohui,false);
            }else if(billBean.getStatus().equals("3")){
                ((BaseViewHolder) holder).setText(R.id.tv_invoice_type_advance,"已开票");
                ((BaseViewHolder) holder).setVisible(R.id.lin_bohui,false);
                ((BaseViewHolder) holder).setTextColor(R.id.tv_invoice_type_advance,mContext.getResources().getColor(R.color.app_main_color));
            }else if(billBean.getStatus().equals("4")){
                ((BaseViewHolder) holder).setText(R.id.tv_invoice_type_advance,"已签收");
                ((BaseViewHolder) holder).setVisible(R.id.lin_bohui,false);
                ((BaseViewHolder) holder).setTextColor(R.id.tv_invoice_type_advance,mContext.getResources().getColor(R.color.app_main_color));
            }else if(billBean.getStatus().equals("5")){
                ((BaseViewHolder) holder).setVisible(R.id.lin_bohui,true);
                ((BaseViewHolder) holder).setText(R.id.tv_invoice_type_advance,"已驳回");
                ((BaseViewHolder) holder).setTextColor(R.id.tv_invoice_type_advance,mContext.getResources().getColor(R.color.app_text_color));
                ((BaseViewHolder) holder).setText(R.id.tv_bohui,billBean.getRemark());
            }else if(billBean.getStatus().equals("6")){
                ((BaseViewHolder) holder).setVisible(R.id.lin_bohui,false);
                ((BaseViewHolder) holder).setText(R.id.tv_invoice_type_advance,"待开票");
                ((BaseViewHolder) holder).setTextColor(R.id.tv_invoice_type_advance,mContext.getResources().getColor(R.color.app_main_color));
            }else if(billBean.getStatus().equals("7")){
                ((BaseViewHolder) holder).setVisible(R.id.lin_bohui,false);
                ((BaseViewHolder) holder).setText(R.id.tv_invoice_type_advance,"已寄出");
                ((BaseViewHolder) holder).setTextColor(R.id.tv_invoice_type_advance,mContext.getResources().getColor(R.color.app_main_color));
            }
        }
    }
}
