/*
 * Binds a list of sent odd-job records to item_send_dan rows. SetDate swaps in the list and
 * redraws, and getItemCount sizes it. onBindViewHolder fills each row's four TextViews and takes
 * the pay text from getPriceText, which chooses by the record's cost accounting type. The adapter
 * keeps the caller's list by reference, so the rows follow that list until SetDate is called
 * again.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.OddSendBean;

import java.util.List;

/**
 * 个人主页的发单记录: 每行为零工名称、状态、报酬和干活日期.
 */
public class Senddandapter extends RecyclerView.Adapter<Senddandapter.ViewHolder> {

    /**
     * Null until SetDate is called; getItemCount then reports zero rows, so no row is bound from
     * it.
     */
    private List<OddSendBean> mBeanList;

    /**
     * Keeps the given list reference; a null list shows no rows.
     */
    public void SetDate(List<OddSendBean> beanList) {
        mBeanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_send_dan, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OddSendBean bean = mBeanList.get(position);
        holder.mTvTaskTitle.setText(bean.getTask_title());
        holder.mTvStatus.setText(bean.getStatustext());
        holder.mTvPrice.setText(getPriceText(bean));
        // Both dates must be present. If either is empty or null the time is set to "", which also
        // clears text left on a recycled holder.
        if (!TextUtils.isEmpty(bean.getStart_date()) && !TextUtils.isEmpty(bean.getEnd_date())) {
            // replaceAll takes a regex, but a lone hyphen matches itself, so yyyy-MM-dd becomes
            // yyyy.MM.dd and the two ends are joined with " - ".
            holder.mTvTime.setText(bean.getStart_date().replaceAll("-", ".") + " - " + bean.getEnd_date().replaceAll("-", "."));
        } else {
            holder.mTvTime.setText("");
        }
    }

    /**
     * 报酬: 计时为 "price_wage+单位", 计件为 "price_commission+单位", 计时+计件两者以空格连接;
     * 报酬为 0 的志愿义工显示 "志愿义工". For example wage "150" and unit "元/天" give "150元/天".
     */
    private String getPriceText(OddSendBean bean) {
        // An empty or null amount counts as "0", so it prints as 0 and passes the zero check for
        // volunteer posts.
        String wage = TextUtils.isEmpty(bean.getPrice_wage()) ? "0" : bean.getPrice_wage();
        String commission = TextUtils.isEmpty(bean.getPrice_commission()) ? "0" : bean.getPrice_commission();
        String wageText = wage + nullToEmpty(bean.getJob_meter_unit_wage_name());
        String commissionText = commission + nullToEmpty(bean.getJob_meter_unit_commission_name());
        // Type "3" example: wage "150" with unit "元/天" and commission "5" with unit "元/件" give
        // "150元/天 5元/件". A 志愿义工 post with both amounts "0" gives "志愿义工" instead.
        boolean volunteer = "志愿义工".equals(bean.getPost_type_name());
        if ("1".equals(bean.getCost_accounting_type())) {
            return volunteer && isZero(wage) ? "志愿义工" : wageText;
        } else if ("2".equals(bean.getCost_accounting_type())) {
            return volunteer && isZero(commission) ? "志愿义工" : commissionText;
        } else if ("3".equals(bean.getCost_accounting_type())) {
            return volunteer && isZero(wage) && isZero(commission) ? "志愿义工" : wageText + " " + commissionText;
        }
        // Any other or null accounting type leaves the pay blank.
        return "";
    }

    private boolean isZero(String price) {
        try {
            // The comparison is numeric, so "0.00" and "0" both count as zero.
            return Double.parseDouble(price) == 0;
        } catch (NumberFormatException e) {
            // Text that is not a number counts as not zero, so a volunteer post with such an
            // amount still shows the amount text.
            return false;
        }
    }

    private String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    @Override
    public int getItemCount() {
        return mBeanList != null ? mBeanList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTaskTitle, mTvStatus, mTvPrice, mTvTime;

        public ViewHolder(View view) {
            super(view);
            mTvTaskTitle = (TextView) view.findViewById(R.id.tv_task_title);
            mTvStatus = (TextView) view.findViewById(R.id.tv_status);
            mTvPrice = (TextView) view.findViewById(R.id.tv_price);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
