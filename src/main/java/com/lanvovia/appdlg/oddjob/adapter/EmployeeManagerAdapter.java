/*
 * Binds each EmployeeManagerBean.ListBean to a row showing one employee's order. convert loads the
 * employee's avatar and fills the row's NewOrderButtonView with the item's buttons, forwarding
 * their taps with the row position to OnButtonClickListener. It then sets a badge image from the
 * character code, the status text, the amount due on both tv_money and tv_money1 (prefixed 待付款:
 * ¥), the credit, and the nickname, or getName when the nickname is empty. Taps on tv_scheduling,
 * tv_fillcard and tv_acceptance open EmployeeAttendanceActivity with the order's data, and a tap
 * on the avatar opens DetailedInfoActivity for that employee.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.common.sys.ActivityNavigator;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.oddjob.activity.EmployeeAttendanceActivity;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.EmployeeManagerBean;

import java.util.ArrayList;
import java.util.List;

public class EmployeeManagerAdapter extends BaseLoadMoreHeaderAdapter<EmployeeManagerBean.ListBean> {

    /**
     * Stays null until setOnButtonClickListener is called; action-button taps are dropped until
     * then.
     */
    private OnButtonClickListener mOnButtonClickListener;

    public EmployeeManagerAdapter(Context mContext, RecyclerView recyclerView, List<EmployeeManagerBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, final int position, final EmployeeManagerBean.ListBean listBean) {
        // Only BaseViewHolder rows are filled; other holder types are left as they are.
        if (holder instanceof BaseViewHolder) {
            // getEmployee must not return null here or in the lines below. Glide shows the
            // launcher icon while loading and on failure, and dontAnimate turns off the fade-in.
            Glide.with(mContext)
                    .load(listBean.getEmployee().getAvatarpath())
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .dontAnimate()
                    .into((ImageView) ((BaseViewHolder) holder).getView(R.id.iv_head));
            NewOrderButtonView newOrderButtonView = ((BaseViewHolder) holder).getView(R.id.button_view);
            newOrderButtonView.setButtonParam(75f, 25f, 10f);
            newOrderButtonView.setButtonListData(listBean.getButtons());
            // A fresh listener on each bind captures this row's position. Only buttonOnClick is
            // forwarded; the other two callbacks do nothing.
            newOrderButtonView.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
                @Override
                public void buttOnClick(ButtonBean buttonBean) {

                }

                @Override
                public void buttonOnClick(ButtonsBean buttonsBean) {
                    if (mOnButtonClickListener != null) {
                        mOnButtonClickListener.onButtonClick(buttonsBean, position);
                    }
                }

                @Override
                public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean actionButtonsBean) {

                }
            });
            // A null or empty character hides the badge. Otherwise codes "0" to "4" each pick one
            // of five images, and any other code shows the badge without setting an image here.
            if (!TextUtils.isEmpty(listBean.getEmployee().getCharacter())) {
                ((BaseViewHolder) holder).setVisible(R.id.iv_shu, true);
                switch (listBean.getEmployee().getCharacter()) {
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
            ((BaseViewHolder) holder).setText(R.id.statusText, listBean.getStatus_text());
            ((BaseViewHolder) holder).setText(R.id.tv_money, "待付款: ¥" + listBean.getTotal_price());
            ((BaseViewHolder) holder).setText(R.id.tv_money1, "待付款: ¥" + listBean.getTotal_price());
            ((BaseViewHolder) holder).setText(R.id.tv_credit, listBean.getEmployee().getCredit());
            ((BaseViewHolder) holder).setText(R.id.tv_name, TextUtils.isEmpty(listBean.getEmployee().getNickname()) ? listBean.getEmployee().getName() : listBean.getEmployee().getNickname());
            ((BaseViewHolder)holder).setOnClickListener(R.id.tv_scheduling, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras are the order id, the schedule list, the start and end dates and
                    // a joined address. The cast means getSchedules must return an ArrayList at
                    // run time, or it throws ClassCastException; it also makes putExtra pick its
                    // Serializable overload.
                    Intent intent = new Intent();
                    intent.putExtra("orderid", listBean.getId());
                    intent.putExtra("jobtime", (ArrayList) listBean.getSchedules());
                    intent.putExtra("start_date", listBean.getStart_date());
                    intent.putExtra("end_date", listBean.getEnd_date());
                    // Address parts are joined with no separator, so province A, city B, area C
                    // and village D give ABCD. A null part appears as the text null.
                    String address = listBean.getJob_info().getProvince_name() + listBean.getJob_info().getCity_name() + listBean.getJob_info().getArea_name() + listBean.getJob_info().getVillage_name();
                    intent.putExtra("address", address);
                    ActivityNavigator.navigator().navigateTo(EmployeeAttendanceActivity.class, intent);
                }
            });
            ((BaseViewHolder)holder).setOnClickListener(R.id.tv_fillcard, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same extras and target as the tv_scheduling handler, so this label opens the
                    // same screen with the same data.
                    Intent intent = new Intent();
                    intent.putExtra("orderid", listBean.getId());
                    intent.putExtra("jobtime", (ArrayList) listBean.getSchedules());
                    intent.putExtra("start_date", listBean.getStart_date());
                    intent.putExtra("end_date", listBean.getEnd_date());
                    String address = listBean.getJob_info().getProvince_name() + listBean.getJob_info().getCity_name() + listBean.getJob_info().getArea_name() + listBean.getJob_info().getVillage_name();
                    intent.putExtra("address", address);
                    ActivityNavigator.navigator().navigateTo(EmployeeAttendanceActivity.class, intent);
                }
            });
            ((BaseViewHolder)holder).setOnClickListener(R.id.tv_acceptance, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Identical to the two handlers above.
                    Intent intent = new Intent();
                    intent.putExtra("orderid", listBean.getId());
                    intent.putExtra("jobtime", (ArrayList) listBean.getSchedules());
                    intent.putExtra("start_date", listBean.getStart_date());
                    intent.putExtra("end_date", listBean.getEnd_date());
                    String address = listBean.getJob_info().getProvince_name() + listBean.getJob_info().getCity_name() + listBean.getJob_info().getArea_name() + listBean.getJob_info().getVillage_name();
                    intent.putExtra("address", address);
                    ActivityNavigator.navigator().navigateTo(EmployeeAttendanceActivity.class, intent);
                }
            });
            ((BaseViewHolder)holder).setOnClickListener(R.id.iv_head, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The profile screen receives the employee id, the other side's client type
                    // and a fixed isfrom value of inviting.
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", listBean.getEmployee_id());
                    bundle.putString("clienttype", listBean.getEmployee_client_type());//客户端类别（对方）
                    bundle.putString("isfrom", "inviting");
                    ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; passing null makes button taps do nothing again.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * 自定义接口
     */
    public interface OnButtonClickListener {
        /**
         * position is the value convert received for the row whose button was tapped, captured
         * when that row was bound.
         */
        void onButtonClick(ButtonsBean buttonsBean, int position);
    }
}
