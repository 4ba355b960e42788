/*
 * Binds ServiceHavePeopleHireBean.ListBean items into RecyclerView rows through a load-more
 * adapter base, which calls convert for each bound item. convert loads the avatar with Glide and
 * makes a tap on it open DetailedInfoActivity for that employer. It also fills the button strip,
 * forwarding ButtonsBean clicks with the row position to the listener from
 * setOnButtonClickLintener. Finally it sets the character icon, name, service time, address,
 * service mode and price.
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
import com.lanvovia.data.news.model.ServiceHavePeopleHireBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;

import java.util.List;

public class HavePeopleHireAdapter extends BaseLoadMoreHeaderAdapter<ServiceHavePeopleHireBean.ListBean> {
    /**
     * While this is null, button clicks are ignored.
     */
    private OnButtonClickLintener onButtonClickLintener;

    /**
     * Data, layout and the RecyclerView are all handed to the base class, and this class adds only
     * the per-item binding.
     */
    public HavePeopleHireAdapter(Context mContext, RecyclerView rv, List<ServiceHavePeopleHireBean.ListBean> datas, int layoutId) {
        super(mContext, rv, datas, layoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, final int position, final ServiceHavePeopleHireBean.ListBean listBean) {
        // Holders of any other type are left untouched.
        if (holder instanceof BaseViewHolder) {
            // The launcher icon is shown both while loading and on failure. Only the transformed
            // result is cached on disk, and dontAnimate skips the fade.
            Glide.with(mContext).load(listBean.getLogo()).diskCacheStrategy(DiskCacheStrategy.RESULT).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate().into((ImageView) ((BaseViewHolder) holder).getView(R.id.iv_head));
            ((BaseViewHolder) holder).setOnClickListener(R.id.iv_head, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //userId 会员id
                    Bundle bundle = new Bundle();
                    // The employer's id and client type travel as bundle strings, and "isfrom" is
                    // always "inviting" from this list.
                    bundle.putString("userId", listBean.getEmployer_id());
                    bundle.putString("clienttype", listBean.getEmployer_client_type());
                    bundle.putString("isfrom", "inviting");
                    ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
                }
            });
            //按钮
            NewOrderButtonView newOrderButtonView = (NewOrderButtonView) ((BaseViewHolder) holder).getView(R.id.button_view);
            newOrderButtonView.setButtonParam(75, 25, 10);
            // The strip is refilled on every bind, so a reused holder shows this item's buttons.
            newOrderButtonView.setButtonListData(listBean.getButtons());
            newOrderButtonView.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
                @Override
                public void buttOnClick(ButtonBean buttonBean) {

                }

                @Override
                public void buttonOnClick(ButtonsBean buttonBean) {
                    if (onButtonClickLintener != null) {
                        // The position is the one captured when this row was bound.
                        onButtonClickLintener.onButtonClick(buttonBean, position);
                    }
                }

                @Override
                public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean actionButtonsBean) {

                }
            });
            String character = listBean.getCharacter();
            // An empty or null character hides the icon. A non-empty code outside "0" to "4" shows
            // it but keeps whatever image the reused holder had.
            if (!TextUtils.isEmpty(character)) {
                ((BaseViewHolder) holder).setVisible(R.id.iv_shu, true);
                switch (character) {
                    case "0"://金
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_jin);
                        break;
                    case "1"://木
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_mu);
                        break;
                    case "2"://水
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_shui);
                        break;
                    case "3"://火
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_huo);
                        break;
                    case "4"://土
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_shu, R.mipmap.mine_py_tu);
                        break;
                    default:
                        break;
                }
            } else {
                ((BaseViewHolder) holder).setVisible(R.id.iv_shu, false);
            }

            ((BaseViewHolder) holder).setText(R.id.statusText, listBean.getStatustext());
            ((BaseViewHolder) holder).setText(R.id.tv_name, TextUtils.isEmpty(listBean.getNickname()) ? listBean.getName() : listBean.getNickname());
            // Only the first job_time entry is shown, as "start - end start_time-end_time". With
            // no entries, the text is cleared. getContent() must not be null,
            // because nothing here catches the exception.
            if (listBean.getContent().getJob_time() != null && listBean.getContent().getJob_time().size() > 0) {
                ((BaseViewHolder) holder).setText(R.id.tv_service_time, listBean.getContent().getStart_date().replaceAll("-", ".") + " - " + listBean.getContent().getEnd_date().replaceAll("-", ".") + " " +
                        listBean.getContent().getJob_time().get(0).getStart_time() + "-" + listBean.getContent().getJob_time().get(0).getEnd_time());
            } else {
                ((BaseViewHolder) holder).setText(R.id.tv_service_time, "");
            }
            // Service mode 3 hides the address, and any other mode shows it. The price is the
            // charge with the unit name appended and no separator, so charge "50" with unit name
            // "元/时" gives "50元/时".
            if (3 == listBean.getContent().getService_mode()) {
                ((BaseViewHolder) holder).setVisible(R.id.tv_work_address, false);
            } else {
                ((BaseViewHolder) holder).setVisible(R.id.tv_work_address, true);
                ((BaseViewHolder) holder).setText(R.id.tv_work_address, listBean.getContent().getService_address());
            }
            ((BaseViewHolder) holder).setText(R.id.tv_service_mode, listBean.getContent().getService_mode_name());
            ((BaseViewHolder) holder).setText(R.id.price, listBean.getContent().getService_charge() + listBean.getContent().getService_charge_meter_unit_name());
        }
    }

    /**
     * 按钮的点击回调
     */
    public interface OnButtonClickLintener {
        void onButtonClick(ButtonsBean buttonBean, int position);
    }

    public void setOnButtonClickLintener(OnButtonClickLintener onButtonClickLintener) {
        // A later call replaces the earlier listener. It applies to clicks in rows bound before
        // it, because each click reads the field when it happens.
        this.onButtonClickLintener = onButtonClickLintener;
    }
}
