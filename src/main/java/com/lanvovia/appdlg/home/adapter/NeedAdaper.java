/*
 * Binds job-order rows of a load-more list and keeps a single-choice selection across them.
 * convert fills type, title, price and time from an InviteJobListBean.ListBean and ties the row's
 * RadioButton to selectPosition. A click toggles that index and rebinds the whole list, so at most
 * one row shows as checked. getSelectedPosition gives callers the chosen index, with -1 meaning
 * none.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.oddjob.model.InviteJobListBean;

import java.util.List;

public class NeedAdaper extends BaseLoadMoreHeaderAdapter<InviteJobListBean.ListBean> {

    /**
     * 被选中的位置
     */
    private int selectPosition = -1;
    public NeedAdaper(Context mContext, RecyclerView recyclerView, List<InviteJobListBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, final int position, InviteJobListBean.ListBean jobOrdersInfo) {
        if (holder instanceof BaseViewHolder) {
            final RadioButton mBossOrderCheckbox = (RadioButton) ((BaseViewHolder) holder).getView(R.id.boss_order_checkbox);
            TextView mBossOrderPrice = (TextView) ((BaseViewHolder) holder).getView(R.id.boss_order_price);
            TextView tvName = (TextView) ((BaseViewHolder) holder).getView(R.id.boss_order_type);
            TextView mBossOrderName = (TextView) ((BaseViewHolder) holder).getView(R.id.boss_order_name);
            TextView mBossOrderTime = (TextView) ((BaseViewHolder) holder).getView(R.id.boss_order_time);
            mBossOrderName.setText(jobOrdersInfo.getTask_title());
            tvName.setText(jobOrdersInfo.getPost_type_name());
            if ("志愿义工".equals(jobOrdersInfo.getPost_type_name())) {
                mBossOrderPrice.setText(jobOrdersInfo.getPost_type_name());
            } else {
                // Clearing the price first means an empty or unmatched cost type does not leave a
                // recycled row's old price.
                mBossOrderPrice.setText("");
                if (!TextUtils.isEmpty(jobOrdersInfo.getCost_accounting_type())) {
                    // Types "1" and "3" both show the wage and "2" shows the commission. Any other
                    // value leaves the price text empty.
                    switch (jobOrdersInfo.getCost_accounting_type()) {
                        case "1":
                            mBossOrderPrice.setText(jobOrdersInfo.getPrice_wage() + jobOrdersInfo.getJob_meter_unit_wage_name());
                            break;
                        case "2":
                            mBossOrderPrice.setText(jobOrdersInfo.getPrice_commission() + jobOrdersInfo.getJob_meter_unit_commission_name());
                            break;
                        case "3":
                            mBossOrderPrice.setText(jobOrdersInfo.getPrice_wage() + jobOrdersInfo.getJob_meter_unit_wage_name());
                            break;
                    }
                }

            }
            String time = "";
            if (jobOrdersInfo.getJob_time() != null && jobOrdersInfo.getJob_time().size() > 0) {
                // With at least one job time slot, the text is the start date with hyphens turned
                // into dots plus the first slot's start and end times. Otherwise a date range is
                // shown only when both dates exist, and the text is empty in all other cases.
                time = (TextUtils.isEmpty(jobOrdersInfo.getStart_date()) ? "" : jobOrdersInfo.getStart_date().replaceAll("-", ".")) + " " + jobOrdersInfo.getJob_time().get(0).getStart_time() + "-" + jobOrdersInfo.getJob_time().get(0).getEnd_time();
            } else if (!TextUtils.isEmpty(jobOrdersInfo.getStart_date()) && !TextUtils.isEmpty(jobOrdersInfo.getEnd_date())) {
                time = jobOrdersInfo.getStart_date().replaceAll("-", ".") + " - " + jobOrdersInfo.getEnd_date().replaceAll("-", ".");
            }
            mBossOrderTime.setText(time);
            // Every row is unchecked before the comparison, since a recycled RadioButton may still
            // be checked from another position.
            mBossOrderCheckbox.setChecked(false);
            if (selectPosition == position) {
                mBossOrderCheckbox.setChecked(true);
            }
            mBossOrderCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the selected row clears the selection, and clicking any other row
                    // moves it there. notifyDataSetChanged rebinds all rows, so the previously
                    // checked button is reset by the unchecking step above.
                    if (selectPosition == position) {
                        selectPosition = -1;
                    } else {
                        selectPosition = position;
                    }
                    notifyDataSetChanged();
                }
            });

        }

    }

    /**
     * Returns the position passed to convert for the row last selected by a click, or -1 when
     * nothing is selected.
     */
    public int getSelectedPosition(){
        return selectPosition;
    }
}
