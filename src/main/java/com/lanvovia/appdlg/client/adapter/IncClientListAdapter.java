/*
 * Binds client records to rows of a load-more RecyclerView, and the style string set through
 * setStyle decides which fields are used. For each row, convert first clears the name. Under style
 * "1" it then fills the name, phone, logo image and an audit badge, and under style "0" it does
 * the same but takes the image from the avatar path. A tap on the call icon passes the client's
 * id, phone, name, image and client type to the TellOnclickInterface callback, or shows a toast
 * when the phone is empty. Both binding and the click handler read the type field when they run,
 * so setStyle should be called before rows bind.
 */
package com.lanvovia.appdlg.client.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.wallet.model.ClientListPyBean;

import java.util.List;

public class IncClientListAdapter extends BaseLoadMoreHeaderAdapter<ClientListPyBean.ClintListPyBean> {

    /**
     * Receives taps on a row's call icon; only the five-argument constructor sets it.
     */
    private TellOnclickInterface tellOnclickInterface;

    public IncClientListAdapter(Context mContext, RecyclerView recyclerView, List<ClientListPyBean.ClintListPyBean> clients, int mLayoutId) {
        super(mContext, recyclerView, clients, mLayoutId);
    }

    public IncClientListAdapter(Context mContext, RecyclerView recyclerView, List<ClientListPyBean.ClintListPyBean> clients, int mLayoutId, TellOnclickInterface tellOnclickInterface) {
        super(mContext, recyclerView, clients, mLayoutId);
        this.tellOnclickInterface = tellOnclickInterface;
    }

    /**
     * Read by convert and by the click handler: "1" uses the logo, "0" uses the avatar path. Any
     * other value, including null before setStyle is called, leaves the name blank and skips
     * phone, image and badge, while the call icon still gets a listener.
     */
    String type;

    public void setStyle(String t) {
        type = t;
    }


    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, int position, final ClientListPyBean.ClintListPyBean client) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setText(R.id.tv_client_g_name, "");
            if ("1".equals(type)) {
                ((BaseViewHolder) holder).setText(R.id.tv_client_g_name, TextUtils.isEmpty(client.getNickname()) ? client.getName() : client.getNickname());
                ((BaseViewHolder) holder).setText(R.id.tv_client_phone, TextUtils.isEmpty(client.getPhone()) ? "" : client.getPhone());
                // Glide decodes the image at 700 by 700 pixels before fitCenter scales it; a
                // failed load shows the launcher icon.
                Glide.with(mContext).load(client.getLogo())
                        .fitCenter()
                        .override(700, 700)
                        .error(R.mipmap.ic_launcher)
                        .into((ImageView) ((BaseViewHolder) holder).getView(R.id.iv_client_logo));
                // The audit value picks the badge: null and "0" share one image, "1" and "2" each
                // have their own, and any other string, such as "3", gets the last one.
                if (client.getAudit() == null || client.getAudit().equals("0")) {
                    ((BaseViewHolder) holder).setBackgroundResource(R.id.iv_client_rz, R.mipmap.img_client_weirenzheng);
                } else if (client.getAudit().equals("1")) {
                    ((BaseViewHolder) holder).setBackgroundResource(R.id.iv_client_rz, R.mipmap.img_client_renzhengzhong);
                } else if (client.getAudit().equals("2")) {
                    ((BaseViewHolder) holder).setBackgroundResource(R.id.iv_client_rz, R.mipmap.img_client_yirenzheng);
                } else {
                    ((BaseViewHolder) holder).setBackgroundResource(R.id.iv_client_rz, R.mipmap.img_client_renzhengsb);
                }
            }
            // Same binding as style "1", except that the image comes from the avatar path.
            if ("0".equals(type)) {
                ((BaseViewHolder) holder).setText(R.id.tv_client_g_name, TextUtils.isEmpty(client.getNickname()) ? client.getName() : client.getNickname());
                ((BaseViewHolder) holder).setText(R.id.tv_client_phone, TextUtils.isEmpty(client.getPhone()) ? "" : client.getPhone());
                Glide.with(mContext).load(client.getAvatarpath())
                        .fitCenter()
                        .override(700, 700)
                        .error(R.mipmap.ic_launcher)
                        .into((ImageView) ((BaseViewHolder) holder).getView(R.id.iv_client_logo));
                if (client.getAudit() == null || client.getAudit().equals("0")) {
                    ((BaseViewHolder) holder).setBackgroundResource(R.id.iv_client_rz, R.mipmap.img_client_weirenzheng);
                } else if (client.getAudit().equals("1")) {
                    ((BaseViewHolder) holder).setBackgroundResource(R.id.iv_client_rz, R.mipmap.img_client_renzhengzhong);
                } else if (client.getAudit().equals("2")) {
                    ((BaseViewHolder) holder).setBackgroundResource(R.id.iv_client_rz, R.mipmap.img_client_yirenzheng);
                } else {
                    ((BaseViewHolder) holder).setBackgroundResource(R.id.iv_client_rz, R.mipmap.img_client_renzhengsb);
                }
            }
            ((BaseViewHolder) holder).getView(R.id.iv_client_tell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone is read at click time from the record this listener closed over,
                    // not from whatever the row shows later.
                    String phone = client.getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        // With a phone present, the callback gets the image that matches the
                        // style; if the style is neither "1" nor "0", the tap does nothing.
                        if ("1".equals(type)) {
                            tellOnclickInterface.send(client.getUserid(), phone, client.getName(), client.getLogo(), client.getClienttype());
                        } else if ("0".equals(type)) {
                            tellOnclickInterface.send(client.getUserid(), phone, client.getName(), client.getAvatarpath(), client.getClienttype());
                        }
                    } else {
                        // The toast says this client has no phone.
                        ToastUtils.showShort(mContext, "此客户没有电话");
                    }
                }
            });
        }
    }

    /**
     * The owner implements this to handle the call tap; arguments arrive in the order user id,
     * phone, name, image URL or path, client type.
     */
    public interface TellOnclickInterface {
        void send(String userid, String phone, String uName, String uImage, String clientType);
    }

}
