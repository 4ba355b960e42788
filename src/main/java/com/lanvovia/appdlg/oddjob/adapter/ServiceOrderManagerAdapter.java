/*
 * Binds each order row of a load-more RecyclerView list from a ServiceOrderManagerBean.ListBean.
 * Each row shows an avatar, name, character icon, status, address, service dates and price, and
 * then either action buttons or a final amount. The base class receives the context, data and
 * layout at construction and calls convert for each row. Because holders are reused, convert sets
 * both states of every toggled view. Tapping the avatar opens DetailedInfoActivity for that
 * reservation, and action-button taps go to one optional OnButtonClickListener with the row's bind
 * position.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.ServiceOrderManagerBean;

import java.util.List;

public class ServiceOrderManagerAdapter extends BaseLoadMoreHeaderAdapter<ServiceOrderManagerBean.ListBean> {

    /**
     * Optional and read at click time; while it is null, button taps are ignored.
     */
    private OnButtonClickListener mOnButtonClickListener;
    public ServiceOrderManagerAdapter(Context mContext, RecyclerView recyclerView, List<ServiceOrderManagerBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, final int position, final ServiceOrderManagerBean.ListBean listBean) {
        // Only BaseViewHolder rows are bound; any other holder type is left untouched.
        if (holder instanceof BaseViewHolder) {
            // The launcher icon serves as both placeholder and error image, and dontAnimate stops
            // a fade when a recycled row's image is replaced.
            Glide.with(mContext).load(listBean.getAvatarpath()).diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher)
                    .dontAnimate().into((ImageView) ((BaseViewHolder) holder).getView(R.id.iv_head));
            ((BaseViewHolder) holder).setOnClickListener(R.id.iv_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reservation's id and client type are passed under the keys
                    // DetailedInfoActivity reads, with a fixed "inviting" origin marker.
                    Bundle bundle=new Bundle();
                    bundle.putString("userId",listBean.getReservations_id());
                    bundle.putString("clienttype",listBean.getReservations_clienttype());
                    bundle.putString("isfrom","inviting");
                    ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);

                }
            });
            ((BaseViewHolder) holder).setText(R.id.statusText,listBean.getStatustext());
            NewOrderButtonView newOrderButtonView =((BaseViewHolder) holder).getView(R.id.button_view);
            newOrderButtonView.setButtonParam(75f,25f,10f);
            newOrderButtonView.setButtonListData(listBean.getButtons());
            newOrderButtonView.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
                @Override
                public void buttonOnClick(ButtonsBean buttonsBean) {
                    if (mOnButtonClickListener!=null){
                        // The position is captured when the row is bound, so the listener gets
                        // that bind position rather than a value looked up at tap time.
                        mOnButtonClickListener.onButtonClick(buttonsBean,position);
                    }

                }

                // Only buttonOnClick is forwarded; these two callbacks are no-ops here.
                @Override
                public void buttOnClick(ButtonBean buttonBean) {

                }

                @Override
                public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean bean) {

                }
            });
            ((BaseViewHolder) holder).setText(R.id.tv_name, TextUtils.isEmpty(listBean.getNickname())?listBean.getName():listBean.getNickname());
            // The name line above falls back to the real name when the nickname is empty. A
            // non-empty character code shows the icon, and an empty one hides it.
            String character = listBean.getCharacter();
            if (!TextUtils.isEmpty(character)) {
                ((BaseViewHolder) holder).setVisible(R.id.iv_shu, true);
                // Codes "0" to "4" each select one of five icons. Any other non-empty code leaves
                // the view visible without setting an image in this bind.
                switch (character) {
                    case "0":
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_jin);
                        break;
                    case "1":
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_mu);
                        break;
                    case "2":
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_shui);
                        break;
                    case "3":
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_huo);
                        break;
                    case "4":
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_tu);
                        break;
                }
            } else {
                ((BaseViewHolder) holder).setVisible(R.id.iv_shu, false);
            }
            // Service mode "3" hides the address line; every other mode shows the service address.
            if ("3".equals(listBean.getService_mode())){
                ((BaseViewHolder) holder).setVisible(R.id.tv_work_address,false);
            }else {
                ((BaseViewHolder) holder).setText(R.id.tv_work_address,listBean.getService_address());
                ((BaseViewHolder) holder).setVisible(R.id.tv_work_address,true);
            }

            // Only the first job_time entry is shown, after the date range with dashes turned into
            // dots. A date written as a-b-c appears as a.b.c. A null or empty job_time list clears
            // the text.
            if (listBean.getJob_time()!=null&&listBean.getJob_time().size()>0){
                ((BaseViewHolder) holder).setText(R.id.tv_service_time,listBean.getStart_date().replaceAll("-",".")+" - "+listBean.getEnd_date().replaceAll("-",".")+" "+listBean.getJob_time().get(0).getStart_time()+"-"+listBean.getJob_time().get(0).getEnd_time());
            }else {
                ((BaseViewHolder) holder).setText(R.id.tv_service_time,"");
            }
            ((BaseViewHolder) holder).setText(R.id.tv_service_mode,listBean.getService_mode_name());
            ((BaseViewHolder) holder).setText(R.id.price,listBean.getService_info().getService_charge()+listBean.getService_info().getService_charge_meter_unit_name());
            // Status "30" swaps the action buttons for the total-price block; every other status
            // shows the buttons and hides the amount.
            if ("30".equals(listBean.getStatus())){
                ((BaseViewHolder) holder).setVisible(R.id.ll_amount,true);
                ((BaseViewHolder) holder).setVisible(R.id.button_view,false);
                ((BaseViewHolder) holder).setText(R.id.tv_amonut,listBean.getTotal_price()+"元");
            }else {
                ((BaseViewHolder) holder).setVisible(R.id.ll_amount,false);
                ((BaseViewHolder) holder).setVisible(R.id.button_view,true);
            }

        }

    }

    public void setOnButtonClickListener(OnButtonClickListener mOnButtonClickListener) {
        this.mOnButtonClickListener = mOnButtonClickListener;
    }

    /**
     * Receives the tapped button bean and the bind position of its row.
     */
    public  interface OnButtonClickListener{
        void onButtonClick(ButtonsBean buttonsBean,int position);
    }
}
