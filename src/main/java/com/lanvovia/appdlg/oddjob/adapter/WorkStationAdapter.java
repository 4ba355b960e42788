/*
 * Binds each EmployeeOrderBean to a row of a load-more RecyclerView list, showing the employee's
 * avatar, credit, an icon chosen by a character code, the order status, the employee name and the
 * task title. It also shows the order's action buttons and an optional selection checkbox. Taps on
 * the schedule area, the task title and the avatar open the attendance, job detail and profile
 * screens through ActivityNavigator, using extras taken from that row's item. Taps on action
 * buttons and on the checkbox are passed to listeners stored by the setters, and those fields are
 * read when the tap happens. Because row views are recycled, each bind sets both branches of every
 * visibility, check state and title layout, so nothing from a previously bound item is left
 * behind.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.sys.ActivityNavigator;
import com.common.utils.DimensUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.home.activity.OddJobDetailActivity;
import com.lanvovia.appdlg.oddjob.activity.DetailedInfoActivity;
import com.lanvovia.appdlg.oddjob.activity.EmployeeAttendanceActivity;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderBean;
import com.lanvovia.data.oddjob.model.OddOrderDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class WorkStationAdapter extends BaseLoadMoreHeaderAdapter<EmployeeOrderBean> {
    public WorkStationAdapter(Context mContext, RecyclerView recyclerView, List<EmployeeOrderBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, final int position, final EmployeeOrderBean item) {
        // Only BaseViewHolder rows are bound. Any other holder type passed in by the base class is
        // returned untouched.
        if (holder instanceof BaseViewHolder) {
            // item.getEmployee() must be non-null for every bound item, because it is dereferenced
            // here and again for credit and character. The launcher icon is shown while the avatar
            // loads and also if the load fails. dontAnimate makes the image appear without a
            // transition.
            Glide.with(mContext).load(item.getEmployee().getAvatarpath())
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .dontAnimate()
                    .into(((BaseViewHolder)holder).<ImageView>getView(R.id.iv_head));
            ((BaseViewHolder)holder).setText(R.id.tv_score, item.getEmployee().getCredit());
            // A null or empty code hides the icon. Each of "0" through "4" assigns one of five
            // icons. Any other non-empty code makes the view visible without assigning an image
            // during this bind.
            String character = item.getEmployee().getCharacter();
            if(!TextUtils.isEmpty(character)){
                ((BaseViewHolder)holder).setVisible(R.id.iv_shu,true);
                switch (character){
                    case "0":
                        ((BaseViewHolder)holder).setImageResource(R.id.iv_shu,R.mipmap.mine_py_jin);
                        break;
                    case "1":
                        ((BaseViewHolder)holder).setImageResource(R.id.iv_shu,R.mipmap.mine_py_mu);
                        break;
                    case "2":
                        ((BaseViewHolder)holder).setImageResource(R.id.iv_shu,R.mipmap.mine_py_shui);
                        break;
                    case "3":
                        ((BaseViewHolder)holder).setImageResource(R.id.iv_shu,R.mipmap.mine_py_huo);
                        break;
                    case "4":
                        ((BaseViewHolder)holder).setImageResource(R.id.iv_shu,R.mipmap.mine_py_tu);
                        break;
                }
            }else{
                ((BaseViewHolder)holder).setVisible(R.id.iv_shu,false);
            }

            ((BaseViewHolder)holder).setText(R.id.statusText, item.getStatus_text());
            ((BaseViewHolder)holder).setText(R.id.tv_name, item.getEmployee_name());
            ((BaseViewHolder)holder).setText(R.id.stor_name, item.getJob_info().getTask_title());
            ((BaseViewHolder)holder).setOnClickListener(R.id.rela_paiban, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The schedules are cast to ArrayList so that the Serializable form of
                    // putExtra can carry them. getSchedules() must therefore return an ArrayList
                    // at runtime, or this tap throws ClassCastException.
                    Intent intent = new Intent();
                    intent.putExtra("orderid", item.getId());
                    intent.putExtra("jobtime", (ArrayList) item.getSchedules());
                    intent.putExtra("start_date", item.getStart_date());
                    intent.putExtra("end_date", item.getEnd_date());
                    ActivityNavigator.navigator().navigateTo(EmployeeAttendanceActivity.class, intent);
                }
            });

            // With more than two buttons, the title is held to one line of at most 115dp
            // ending in an ellipsis, leaving room for the buttons; otherwise it is reset.
            TextView storname=((BaseViewHolder) holder).getView(R.id.stor_name);
            if (item.getButtons() != null && item.getButtons().size() > 2) {
                storname.setMaxWidth(DimensUtils.dip2px(mContext,115));
                storname.setSingleLine(true);
                // TruncateAt.valueOf("END") resolves to the enum constant TruncateAt.END.
                storname.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            } else {
                storname.setMaxWidth(Integer.MAX_VALUE);
                storname.setSingleLine(false);
                storname.setEllipsize(null);
            }
            ((BaseViewHolder)holder).setVisible(R.id.odlv_button, item.getButtons() != null);
            if (item != null && item.getButtons() != null) {
                NewOrderButtonView odlv_button = ((BaseViewHolder) holder).getView(R.id.odlv_button);
                // The button view is configured again on every bind, before it receives the list,
                // because a recycled view may hold another item's settings.
                odlv_button.setButtonParam(70, 25, 10);
                odlv_button.setMainButtonRight(true);
                odlv_button.setButtonListData(item.getButtons());
                // The listener is replaced on every bind so that it captures the current item. Of
                // its three callbacks, only buttonOnClick does anything; it forwards the tapped
                // button together with this row's item.
                odlv_button.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
                    @Override
                    public void buttOnClick(ButtonBean buttonBean) {

                    }

                    @Override
                    public void buttonOnClick(ButtonsBean buttonsBean) {
                        // The field is read at tap time, so a listener set after binding still
                        // receives taps. While it is null, taps are ignored.
                        if (buttOnClick != null) {
                            buttOnClick.buttonOnClick(buttonsBean, item);
                        }
                    }

                    @Override
                    public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean bean) {
                    }
                });
            }

            // A single flag controls the checkbox for all rows. Changing it affects only rows
            // bound after the call.
            if (haveCheckBox) {
                ((BaseViewHolder)holder).setVisible(R.id.cb_select, true);
            } else {
                ((BaseViewHolder)holder).setVisible(R.id.cb_select, false);
            }

            // The checked state is always taken from the item rather than from the view, so a
            // recycled checkbox never shows the previous item's selection.
            if (item.getSelect()) {
                ((BaseViewHolder)holder).setChecked(R.id.cb_select, true);
            } else {
                ((BaseViewHolder)holder).setChecked(R.id.cb_select, false);
            }

            ((BaseViewHolder)holder).setOnClickListener(R.id.cb_select, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap only reports the bound position. The adapter never writes the
                    // selection back to the item, so the listener must update getSelect's source,
                    // or the next bind restores the old state.
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(position);
                    }
                }
            });
            ((BaseViewHolder)holder).setOnClickListener(R.id.stor_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    // OddJobDetailActivity receives the job id, not the order id used by the
                    // attendance screen, together with a fixed isComeFrom value of 1.
                    intent.putExtra("isComeFrom", 1);
                    intent.putExtra("id", item.getJob_id());
                    ActivityNavigator.navigator().navigateTo(OddJobDetailActivity.class, intent);
                }
            });
            ((BaseViewHolder)holder).setOnClickListener(R.id.iv_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These extras travel in a Bundle rather than an Intent. They identify the
                    // employee by user id and client type.
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", item.getEmployee_id());
                    bundle.putString("clienttype", item.getEmployee_client_type());
                    ActivityNavigator.navigator().navigateTo(DetailedInfoActivity.class, bundle);
                }
            });
        }
    }

    /**
     * The default of false hides every checkbox until setHaveCheckBox(true) is called.
     */
    private boolean haveCheckBox = false;
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * This field stays null until setButtOnClick is called. It receives every action-button tap
     * together with its row's item.
     */
    private onButtOnClick buttOnClick;
    private onButtonClickListener buttonClickListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position);
    }

    public interface onButtonClickListener {
        void buttOnOnClick(OddOrderDetailsBean.ButtonListBean buttonBean);
        void getPosition(int position);
        void deleteHirerOrder(String id, String code);
    }

    /**
     * Implemented by the host to handle an action button, given both the ButtonsBean that was
     * tapped and the EmployeeOrderBean of its row.
     */
    public interface onButtOnClick {
        void buttonOnClick(ButtonsBean buttonBean,EmployeeOrderBean item);
    }

    public void setButtOnClick(onButtOnClick buttOnClick) {
        this.buttOnClick = buttOnClick;
    }

    /**
     * Takes effect at bind time, so rows already on screen keep their current checkbox visibility
     * until they are bound again.
     */
    public void setHaveCheckBox(boolean haveCheckBox) {
        this.haveCheckBox = haveCheckBox;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }


    public void setButtonClickListener(onButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
