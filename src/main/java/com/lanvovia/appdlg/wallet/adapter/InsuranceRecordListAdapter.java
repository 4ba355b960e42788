/*
 * Binds each insurance record into one row of a load-more RecyclerView list. The list, layout id
 * and RecyclerView are handed to BaseLoadMoreHeaderAdapter, which calls convert for each row.
 * convert fills in the type name, policy number and creation time, and wires a detail button that
 * opens a dialog for that row's record.
 */
package com.lanvovia.appdlg.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.wallet.view.BaoxianDetailDialog;
import com.lanvovia.data.wallet.model.InsuranceBean;

import java.util.List;

/**
 * Package name：com.lanvovia.appdlg.wallet.adapter
 * 保险记录
 */

public class InsuranceRecordListAdapter extends BaseLoadMoreHeaderAdapter<InsuranceBean> {

    public InsuranceRecordListAdapter(Context mContext, RecyclerView recyclerView, List<InsuranceBean> insuranceList, int mLayoutId) {
        super(mContext, recyclerView, insuranceList, mLayoutId);
    }

    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, int position, final InsuranceBean insuranceBean) {
        // Only BaseViewHolder rows are filled; any other holder type is left untouched.
        if (holder instanceof BaseViewHolder) {
            // The type name is written only when it is non-empty. Otherwise the view is
            // reset to the layout's default "保险".
            if(!TextUtils.isEmpty(insuranceBean.getInsurance_type_name())){
                //保险类型
                ((BaseViewHolder) holder).setText(R.id.tv_baoxian_name,insuranceBean.getInsurance_type_name());
            } else {
                ((BaseViewHolder) holder).setText(R.id.tv_baoxian_name,"保险");
            }
            //保险号
            ((BaseViewHolder) holder).setText(R.id.tv_baoNum,"保单号："+insuranceBean.getPolicy_no());
            //创建时间
            ((BaseViewHolder) holder).setText(R.id.tv_date,"投保日期："+insuranceBean.getCreate_time());
            //查看详情
            ((BaseViewHolder) holder).setOnClickListener(R.id.tv_detail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built on each click from the bean captured at bind time, so a
                    // recycled row opens the record it was last bound to.
                    BaoxianDetailDialog baoxianDetailDialog=new BaoxianDetailDialog(mContext, insuranceBean);
                    baoxianDetailDialog.show();
                }
            });
        }
    }
}
