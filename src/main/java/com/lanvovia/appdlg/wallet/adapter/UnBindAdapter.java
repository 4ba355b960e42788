/*
 * Lists the user's bound payout accounts in a ListView adapter, each row with an unbind button.
 * getView picks the label, icon and shown account text from the bean's bind type. An unbind tap
 * passes the row position to the unBindClickListener given at construction.
 */
package com.lanvovia.appdlg.wallet.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.string.LogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.wallet.model.BindPyBean;

import java.util.ArrayList;
import java.util.List;

public class UnBindAdapter extends BaseAdapter {

    private List<BindPyBean> bindBeanList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Kept for the resources used to decode the channel icons.
     */
    private Context mContext;
    private unBindClickListener listener;

    public UnBindAdapter(List<BindPyBean> bindBeanList, Context context, unBindClickListener listener) {
        this.bindBeanList = bindBeanList;
        this.mContext=context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final BindPyBean bean = bindBeanList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_unbind, parent, false);
            viewHolder.card_user_name = (TextView) convertView.findViewById(R.id.card_user_name);
            viewHolder.tv_unbind = (TextView) convertView.findViewById(R.id.tv_unbind);
            viewHolder.tv_bind_name = (TextView) convertView.findViewById(R.id.tv_bind_name);
            viewHolder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Three bind types are handled: ALIPAY and WXPAY show the account name, and ZJPAY shows a
        // masked card number. For any other type none of the three views are set, so a recycled
        // row keeps the previous row's text and icon. getBindtype must be non-null because equals
        // is called on it.
        if (bean.getBindtype().equals("ALIPAY")) {
            viewHolder.card_user_name.setText(bean.getName());
            viewHolder.tv_bind_name.setText("支付宝");
            LogUtils.i("aaa==支付宝支付宝支付宝支付宝");
            viewHolder.img_icon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.zhifu_alipay));
        } else if (bean.getBindtype().equals("WXPAY")){
            viewHolder.card_user_name.setText(bean.getName());
            viewHolder.tv_bind_name.setText("微信");
            viewHolder.img_icon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.zhifu_weixin));
        } else if (bean.getBindtype().equals("ZJPAY")){
            viewHolder.tv_bind_name.setText("银行卡");
            // The mask keeps the first 4 and last 3 characters with a fixed run of 9 asterisks in
            // between, whatever the length, so 1234567890123456 becomes 1234*********456. A card
            // id shorter than 4 characters makes substring throw StringIndexOutOfBoundsException.
            String cardid=bean.getCardid();
            //卡号只显示前4位和后3位
            viewHolder.card_user_name.setText(cardid.substring(0,4)+"*********"+cardid.substring(cardid.length()-3,cardid.length()));
            viewHolder.img_icon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.zhifu_ka));
        }
        // A new listener is attached on each bind, so the captured position matches the row now
        // shown; that position is an index into the list passed at construction.
        viewHolder.tv_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除绑定
                listener.unBind(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_bind_name;
        TextView card_user_name;
        TextView tv_unbind;
        ImageView img_icon;
    }
    public interface unBindClickListener{
        void unBind(int postion);
    }
}
