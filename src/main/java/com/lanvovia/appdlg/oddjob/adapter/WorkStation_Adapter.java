/*
 * Adapts a list of EmployeeOrderBean to a ListView, inflating a row layout only when no recycled
 * view is offered and caching its child views in a ViewHolder stored as the view's tag. Each row
 * shows the status, the employee name with the id, and the task title, plus the order's action
 * buttons and an optional checkbox. Tapping the schedule area opens the attendance screen with the
 * order's dates, schedules and a joined address. Button and checkbox taps are passed to the
 * listeners stored by the setters, which are read when the tap happens. Any exception thrown while
 * binding is printed, and the view is still returned with whatever was set before the failure.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.sys.ActivityNavigator;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.activity.EmployeeAttendanceActivity;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WorkStation_Adapter extends BaseAdapter {
    private List<EmployeeOrderBean> list;
    public Context mContext;

    public WorkStation_Adapter(Context context, List<EmployeeOrderBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows. getItem does not repeat this check and relies on the
        // ListView asking only for positions below getCount.
        return list == null ? 0 : list.size();
    }

    @Override
    public EmployeeOrderBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new layout is inflated only when ListView offers no view to reuse. Its child views are
        // looked up once and cached in the tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_workstation, null);
            holder = new ViewHolder();
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.iv_shu = (ImageView) convertView.findViewById(R.id.iv_shu);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            holder.tv_orders_amount = (TextView) convertView.findViewById(R.id.tv_orders_amount);
            holder.tv_uHighOpinion = (TextView) convertView.findViewById(R.id.tv_uHighOpinion);
            holder.tv_uLowOpinion = (TextView) convertView.findViewById(R.id.tv_uLowOpinion);
            holder.statusText = (TextView) convertView.findViewById(R.id.statusText);
            holder.tv_tishi_time = (TextView) convertView.findViewById(R.id.tv_tishi_time);
            holder.rela_paiban = (RelativeLayout) convertView.findViewById(R.id.rela_paiban);
            holder.stor_name = (TextView) convertView.findViewById(R.id.stor_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.odlv_button = (NewOrderButtonView) convertView.findViewById(R.id.odlv_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            final EmployeeOrderBean item = getItem(position);

            holder.statusText.setText(item.getStatus_text());
            // The id is appended in parentheses, so a name of "Sam" with id "42" is shown as
            // "Sam(42)".
            holder.tv_name.setText(item.getEmployee_name() + "(" + item.getEmployee_id() + ")");
            // A null job info gives an empty title instead of throwing.
            holder.stor_name.setText(item.getJob_info() == null ? "" : item.getJob_info().getTask_title());
            holder.rela_paiban.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("orderid", item.getId());
                    // As in the cast above, getSchedules() must return an ArrayList at runtime, or
                    // this tap throws ClassCastException.
                    intent.putExtra("jobtime", (ArrayList) item.getSchedules());
                    intent.putExtra("start_date", item.getStart_date());
                    intent.putExtra("end_date", item.getEnd_date());
                    // The parenthesised ternary is evaluated first, and the work address is then
                    // appended with no separators. With null job info the result is the work
                    // address alone, so "No.5" stays "No.5". A null part is joined as the text
                    // "null".
                    String address = (item.getJob_info() == null ? "" : item.getJob_info().getProvince_name() + item.getJob_info().getCity_name() +
                            item.getJob_info().getArea_name() + item.getJob_info().getVillage_name()) + item.getWork_address();
                    intent.putExtra("address", address);
                    ActivityNavigator.navigator().navigateTo(EmployeeAttendanceActivity.class, intent);
                }
            });

            // A non-null button list shows the button view and binds it again. A null list sets it
            // to GONE, so a recycled row does not keep another item's buttons.
            if (item != null && item.getButtons() != null) {
                holder.odlv_button.setVisibility(View.VISIBLE);
                holder.odlv_button.setButtonParam(70, 25, 10);
                holder.odlv_button.setMainButtonRight(true);
                holder.odlv_button.setButtonListData(item.getButtons());
                // Only buttonOnClick forwards anything: it passes the tapped button with the item
                // captured for this row. The other two callbacks are empty.
                holder.odlv_button.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
                    @Override
                    public void buttOnClick(ButtonBean buttonBean) {

                    }

                    @Override
                    public void buttonOnClick(ButtonsBean buttonsBean) {
                        if (buttOnClick != null) {
                            buttOnClick.buttonOnClick(buttonsBean, item);
                        }
                    }

                    @Override
                    public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean bean) {
                    }
                });
            } else {
                holder.odlv_button.setVisibility(View.GONE);
            }

            // The flag is shared by all rows and read on each bind. Rows already displayed change
            // only when they are bound again.
            if (haveCheckBox) {
                holder.cb_select.setVisibility(View.VISIBLE);
            } else {
                holder.cb_select.setVisibility(View.GONE);
            }
            // The checked state comes from the item, which overrides whatever the reused checkbox
            // showed before.
            if (item.getSelect()) {
                holder.cb_select.setChecked(true);
            } else {
                holder.cb_select.setChecked(false);
            }
            holder.cb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position captured at bind time is reported. The adapter never
                    // changes the item's selection itself.
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the child views found when the row was inflated. An instance is attached as the tag of
     * each row view and fetched again on reuse.
     */
    static class ViewHolder {
        private CheckBox cb_select;
        private CircleImageView iv_head;
        private ImageView iv_shu;
        private TextView tv_name;
        private TextView tv_score;
        private TextView tv_orders_amount;
        private TextView tv_uHighOpinion;
        private TextView tv_uLowOpinion;
        private TextView statusText;
        private TextView tv_tishi_time;
        private RelativeLayout rela_paiban;
        private TextView tv_time;
        private NewOrderButtonView odlv_button;
        private TextView stor_name;
    }

    private boolean haveCheckBox = false;

    private OnCheckedChangeListener onCheckedChangeListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int position);
    }

    public interface onBtnClick {
        void share(EmployeeOrderBean item);

        void invite(EmployeeOrderBean item);
    }

    /**
     * Receives an action-button tap together with the EmployeeOrderBean of the row it belongs to.
     */
    public interface onButtOnClick {
        void buttonOnClick(ButtonsBean buttonBean, EmployeeOrderBean item);
    }

    private onButtOnClick buttOnClick;
    private onBtnClick btnClick;

    public void setButtOnClick(onButtOnClick buttOnClick) {
        this.buttOnClick = buttOnClick;
    }

    public void setBtnClick(onBtnClick btnClick) {
        this.btnClick = btnClick;
    }

    /**
     * Takes effect on the next bind of each row. Until then, rows already shown keep their current
     * checkbox visibility.
     */
    public void setHaveCheckBox(boolean haveCheckBox) {
        this.haveCheckBox = haveCheckBox;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
