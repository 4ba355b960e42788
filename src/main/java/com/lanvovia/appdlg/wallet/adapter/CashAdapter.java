/*
 * Draws the rows of withdrawal accounts and keeps one choice among the bound ones. getView maps
 * bindtype to a label and icon, and treats a row as bound when its name or cardid is non-empty.
 * Bound rows show a checkbox; unbound rows show the to-bind icon instead. A checkbox click toggles
 * checkedType, reports it through CheckBoxChangeListener.change and redraws every row, so at most
 * one box shows as checked.
 */
package com.lanvovia.appdlg.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.data.wallet.model.BindPyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Package name：com.lanvovia.appdlg.wallet.adapter
 * 提现方式列表: 已绑定的账户可勾选为提现方式(单选), 未绑定的占位行(name 为空)显示去绑定。
 */
public class CashAdapter extends BaseAdapter {

    private List<BindPyBean> bindBeanList = new ArrayList<>();
    private LayoutInflater inflater;
    private CheckBoxChangeListener listener;
    /**
     * 勾选的提现方式(bindtype), 未勾选时为空。按类型而不按位置记, 列表重载后顺序变了也不错位。
     */
    private String checkedType = "";

    public CashAdapter(Context context, List<BindPyBean> bindBeanList, CheckBoxChangeListener listener) {
        // The list is stored by reference, so the owner edits it and then calls
        // notifyDataSetChanged to refresh the rows.
        this.bindBeanList = bindBeanList;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return bindBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return bindBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BindPyBean bean = bindBeanList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_cash, parent, false);
            viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.tv_bind_name = (TextView) convertView.findViewById(R.id.tv_bind_name);
            viewHolder.card_user_name = (TextView) convertView.findViewById(R.id.card_user_name);
            viewHolder.check_type = (CheckBox) convertView.findViewById(R.id.check_type);
            viewHolder.img_to_bind = (ImageView) convertView.findViewById(R.id.img_to_bind);
            convertView.setTag(viewHolder);
        } else {
            // Views are recycled, so both the bound and the unbound branch set the checkbox's
            // visibility, state and listener, as well as the to-bind icon.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if ("ALIPAY".equals(bean.getBindtype())) {
            viewHolder.tv_bind_name.setText("支付宝");
            viewHolder.img_icon.setImageResource(R.mipmap.zhifu_alipay);
        } else if ("WXPAY".equals(bean.getBindtype())) {
            viewHolder.tv_bind_name.setText("微信");
            viewHolder.img_icon.setImageResource(R.mipmap.zhifu_weixin);
        } else if ("ZJPAY".equals(bean.getBindtype())) {
            viewHolder.tv_bind_name.setText("银行卡");
            viewHolder.img_icon.setImageResource(R.mipmap.zhifu_ka);
        }

        // For example, a ZJPAY row that has only a cardid still counts as bound.
        boolean bound = !TextUtils.isEmpty(bean.getName()) || !TextUtils.isEmpty(bean.getCardid());
        if (bound) {
            String cardid = bean.getCardid();
            // For example, cardid "1234567890" shows as "1234*********890"; ids shorter than 7
            // characters show the name instead.
            if ("ZJPAY".equals(bean.getBindtype()) && cardid != null && cardid.length() >= 7) {
                //卡号只显示前4位和后3位
                viewHolder.card_user_name.setText(cardid.substring(0, 4) + "*********" + cardid.substring(cardid.length() - 3));
            } else {
                viewHolder.card_user_name.setText(bean.getName());
            }
            viewHolder.check_type.setVisibility(View.VISIBLE);
            viewHolder.img_to_bind.setVisibility(View.GONE);
            // Checked by comparing bindtype, so after a reload the chosen type stays marked even
            // if its position changed.
            viewHolder.check_type.setChecked(bean.getBindtype() != null && bean.getBindtype().equals(checkedType));
            viewHolder.check_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //再点已勾选的一行则取消勾选
                    if (bean.getBindtype().equals(checkedType)) {
                        checkedType = "";
                    } else {
                        checkedType = bean.getBindtype();
                    }
                    listener.change(checkedType);
                    // Redraws every row so that the previously checked box is unchecked.
                    notifyDataSetChanged();
                }
            });
        } else {
            //未绑定, 点击整行去绑定
            viewHolder.card_user_name.setText("未绑定");
            // Cleared because a recycled view may still carry a bound row's listener.
            viewHolder.check_type.setOnClickListener(null);
            viewHolder.check_type.setChecked(false);
            viewHolder.check_type.setVisibility(View.GONE);
            viewHolder.img_to_bind.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img_icon;
        TextView tv_bind_name;
        TextView card_user_name;
        CheckBox check_type;
        ImageView img_to_bind;
    }

    /**
     * 勾选的提现方式变化时回调, 参数为 bindtype(ALIPAY|WXPAY|ZJPAY), 取消勾选时为空串
     */
    public interface CheckBoxChangeListener {
        void change(String paytype);
    }
}
