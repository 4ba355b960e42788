/*
 * Shows an employee's orders as rows of a list view, one EmployeeOrderBean per row. getView reuses
 * rows through a ViewHolder kept in each view's tag. It fills status, date range, title, insurance
 * icon and price from the order and its job info. It groups rows by the job's update time: the
 * month and day labels are hidden when the previous item has the same ones. setPerStatusView
 * rebuilds the button strip on every bind and passes button clicks to the listener given to
 * setButtOnClick. Any exception while binding is printed, and the row is returned as far as it was
 * filled.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.common.sys.ActivityNavigator;
import com.common.utils.DateUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.activity.EmployeeLooksSchedulingActivity;
import com.lanvovia.appdlg.oddjob.view.NewOrderButtonView;
import com.lanvovia.data.common.model.ActionButtonsBean;
import com.lanvovia.data.common.model.AssistButtonBean;
import com.lanvovia.data.common.model.ButtonBean;
import com.lanvovia.data.oddjob.model.ButtonsBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderBean;
import com.lanvovia.data.oddjob.model.EmployeeOrderItemBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class EmployeeOddAdapter extends BaseAdapter {

    /**
     * The adapter keeps the caller's list reference. Changes to that list show only after the
     * usual BaseAdapter data-changed notification.
     */
    private List<EmployeeOrderBean> orderItemBeen;
    private Context mContext;
    private onShareBtnClick shareBtnClick;
    /**
     * Receives the order-button clicks from setPerStatusView. While it is null, those clicks do
     * nothing.
     */
    private onButtOnClick buttOnClick;

    public EmployeeOddAdapter(Context context, List<EmployeeOrderBean> orderItemBeen) {
        mContext = context;
        this.orderItemBeen = orderItemBeen;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return orderItemBeen != null ? orderItemBeen.size() : 0;
    }

    @Override
    public EmployeeOrderBean getItem(int position) {
        return orderItemBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot be used to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // When the list view hands back a used row, its holder comes from the tag, so findViewById
        // runs only once per inflated row.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_employee_odd, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The whole bind is wrapped. A null field, a missing date or a bad number stops binding at
        // that point, and later views keep what the recycled row last showed.
        try {
            final EmployeeOrderBean itemBean = orderItemBeen.get(position);
            if (itemBean != null) {

                // The listener is set again on every bind so that the click uses this position's
                // order rather than the one the row first showed.
                viewHolder.mLlLookScheduling.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("orderId", itemBean.getId());
                        intent.putExtra("start_date", itemBean.getStart_date());
                        intent.putExtra("end_date", itemBean.getEnd_date());
                        ActivityNavigator.navigator().navigateTo(EmployeeLooksSchedulingActivity.class, intent);
                    }
                });


                viewHolder.mTvStatus.setText(itemBean.getStatus_text());
                // Only this exact status text shows the type label, with fixed text. Any other
                // status hides it, which also resets a recycled row.
                if ("已下架".equals(itemBean.getStatus_text())) {
                    viewHolder.mTvType.setVisibility(View.VISIBLE);
                    viewHolder.mTvType.setText("不显示");
                } else {
                    viewHolder.mTvType.setVisibility(View.GONE);
                }
                // Each '-' in both dates becomes '.', and the two dates are joined by " - ". A
                // null date throws and is caught below.
                viewHolder.mTvTime.setText(
                        itemBean.getStart_date().replaceAll("-", ".") + " - " + itemBean.getEnd_date().replaceAll("-", "."));

                // The buttons are rebuilt before the job_info check, so they appear even when the
                // order has no job info.
                setPerStatusView(itemBean, null, viewHolder);
                if (itemBean.getJob_info() != null) {
                    viewHolder.mTvOrderName.setText(itemBean.getJob_info().getTask_title());

                    // An is_buy_insurance value other than "0" or "1" leaves the icon visibility
                    // from the recycled row.
                    if ("0".equals(itemBean.getJob_info().getIs_buy_insurance())) {
                        viewHolder.mTvInsurance.setVisibility(View.GONE);
                    } else if ("1".equals(itemBean.getJob_info().getIs_buy_insurance())) {
                        viewHolder.mTvInsurance.setVisibility(View.VISIBLE);
                    }
                    // Cost type "1" is wage only, "2" is commission only and "3" is both. Unit
                    // code "1"/"2" means per day/hour for wage and per piece/time for commission.
                    // An unknown unit or cost type leaves the price text empty.
                    viewHolder.mTvPrice.setText("");
                    // A null cost type throws on the string switch and is caught below. Example
                    // for case "3": wage "100" with unit "1" and commission "5" with unit "2"
                    // gives "100元/天 5元/次".
                    switch (itemBean.getJob_info().getCost_accounting_type()) {
                        case "1":
                            if ("1".equals(itemBean.getJob_info().getJob_meter_unit_wage())) {
                                viewHolder.mTvPrice.setText(itemBean.getJob_info().getPrice_wage() + "元/天");
                            } else if ("2".equals(itemBean.getJob_info().getJob_meter_unit_wage())) {
                                viewHolder.mTvPrice.setText(itemBean.getJob_info().getPrice_wage() + "元/时");
                            }
                            break;
                        case "2":
                            if ("1".equals(itemBean.getJob_info().getJob_meter_unit_commission())) {
                                viewHolder.mTvPrice.setText(itemBean.getJob_info().getPrice_commission() + "元/件");
                            } else if ("2".equals(itemBean.getJob_info().getJob_meter_unit_commission())) {
                                viewHolder.mTvPrice.setText(itemBean.getJob_info().getPrice_commission() + "元/次");
                            }
                            break;
                        case "3":
                            String job_meter_unit_wage = "";
                            String job_meter_unit_commission = "";
                            if ("1".equals(itemBean.getJob_info().getJob_meter_unit_wage())) {
                                job_meter_unit_wage = "元/天";
                            } else if ("2".equals(itemBean.getJob_info().getJob_meter_unit_wage())) {
                                job_meter_unit_wage = "元/时";
                            }
                            if ("1".equals(itemBean.getJob_info().getJob_meter_unit_commission())) {
                                job_meter_unit_commission = "元/件";
                            } else if ("2".equals(itemBean.getJob_info().getJob_meter_unit_commission())) {
                                job_meter_unit_commission = "元/次";
                            }
                            viewHolder.mTvPrice.setText(itemBean.getJob_info().getPrice_wage() + job_meter_unit_wage + " " + itemBean.getJob_info().getPrice_commission() + job_meter_unit_commission);
                            break;
                        default:
                            break;
                    }
                    // For this post type name, an empty wage or commission counts as 0. If the sum
                    // is 0, the price text is replaced by the post type name. For example, wage ""
                    // and commission "0" give 0.0, so the name is shown. Text that is not a number
                    // throws and is caught.
                    if ("志愿义工".equals(itemBean.getJob_info().getPost_type_name())) {
                        double totalPrice = Double.parseDouble(TextUtils.isEmpty(itemBean.getJob_info().getPrice_wage()) ? "0" : itemBean.getJob_info().getPrice_wage()) + Double.parseDouble(TextUtils.isEmpty(itemBean.getJob_info().getPrice_commission()) ? "0" : itemBean.getJob_info().getPrice_commission());
                        if (totalPrice == 0) {
                            viewHolder.mTvPrice.setText(itemBean.getJob_info().getPost_type_name());
                        }
                    }

                    SimpleDateFormat format = null;
                    // The job's update_time must match this pattern. It is parsed to epoch
                    // milliseconds and passed to the DateUtils helpers as a decimal string.
                    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    int currentMonth = DateUtils.getDate_MM(format.parse(itemBean.getJob_info().getUpdate_time()).getTime() + "");
                    int currentDay = DateUtils.getDate_dd(format.parse(itemBean.getJob_info().getUpdate_time()).getTime() + "");

                    // These labels are set for every row, and the comparison below then decides
                    // their visibility.
                    viewHolder.tv_month.setText(currentMonth + "月");
                    viewHolder.tv_date.setText(DateUtils.getDateMM(format.parse(itemBean.getJob_info().getUpdate_time()).getTime() + "") + "." + DateUtils.getDateDD(format.parse(itemBean.getJob_info().getUpdate_time()).getTime() + ""));

                    // Grouping compares only with the item just above. The first row has none, so
                    // it shows both labels.
                    EmployeeOrderBean preitemBean = null;

                    if (position - 1 >= 0) {
                        preitemBean = getItem(position - 1);
                    }

                    if (preitemBean != null) {
                        // The previous item's job info must also be non-null with a parsable
                        // update_time. Otherwise the exception is caught, and the label visibility
                        // stays as the recycled row had it.
                        int preMonth = DateUtils.getDate_MM(format.parse(preitemBean.getJob_info().getUpdate_time()).getTime() + "");
                        int preDay = DateUtils.getDate_dd(format.parse(preitemBean.getJob_info().getUpdate_time()).getTime() + "");

                        // The year is not part of this comparison. Only month and day numbers are
                        // compared.
                        if (preMonth == currentMonth) {
                            viewHolder.tv_month.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_month.setVisibility(View.VISIBLE);
                        }

                        // The date is hidden only when both month and day match. A previous item
                        // in the same month on another day hides the month but shows the date.
                        if (preMonth == currentMonth && preDay == currentDay) {
                            viewHolder.tv_date.setVisibility(View.GONE);
                        } else {
                            viewHolder.tv_date.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.tv_month.setVisibility(View.VISIBLE);
                        viewHolder.tv_date.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Binding failures are only printed. The caller still receives the partly filled row.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * The container is emptied and a fresh bottom view is inflated on every call, so buttons from
     * an earlier bind never pile up on a recycled row.
     */
    public void setPerStatusView(final EmployeeOrderBean itemBean, ActionButtonsBean buttonsBean, ViewHolder viewHolder) {
        viewHolder.mLayoutTypeView.removeAllViews();
        View view_bootom = LayoutInflater.from(mContext).inflate(R.layout.item_odd_employee_type, null);
        ViewHolderType holderType = new ViewHolderType(view_bootom);

        // With no order or no buttons, the bottom view is still added, just without button data.
        if (itemBean != null && itemBean.getButtons() != null) {
            holderType.order_btn.setButtonParam(70, 25, 10);
            holderType.order_btn.setMainButtonRight(true);
            holderType.order_btn.setButtonListData(itemBean.getButtons());
            holderType.order_btn.setButtonClickListener(new NewOrderButtonView.onButtonClickListener() {
                @Override
                public void buttOnClick(ButtonBean buttonBean) {
                    if (buttOnClick != null) {

                    }
                }

                @Override
                public void buttonOnClick(ButtonsBean buttonsBean) {
                    // The order bound to this row is passed along with the clicked button.
                    if (buttOnClick != null) {
                        buttOnClick.buttonOnClick(buttonsBean, itemBean);

                    }
                }

                @Override
                public void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean actionButtonsBean) {

                }
            });
        }

        // The bottom view is added last, after its buttons and listener are set up.
        viewHolder.mLayoutTypeView.addView(view_bootom);
    }


    /**
     * 倒计时显示，结束后清空文本
     **/
    private void countTime(long diffTime, final String strStatus, final ViewHolder holder, final TextView textView) {

        // Only one timer per holder may update the text, so an earlier one is stopped before a new
        // one starts.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.countDownTimer = null;
        }
        textView.setText(DateUtils.formatTime(Long.valueOf(diffTime)) + strStatus);
        // The text is refreshed about once per second with the remaining time. When the time runs
        // out, the text is cleared.
        holder.countDownTimer = new CountDownTimer(diffTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(DateUtils.formatTime(Long.valueOf(millisUntilFinished)) + strStatus);
            }

            @Override
            public void onFinish() {
                cancel();
                textView.setText("");
            }
        }.start();
    }

    /**
     * Stores the share callback.
     */
    public void setShareBtnClick(onShareBtnClick shareBtnClick) {
        this.shareBtnClick = shareBtnClick;
    }

    /**
     * Must be called before the rows are bound for the clicks to reach the caller. Passing null
     * stops the forwarding.
     */
    public void setButtOnClick(onButtOnClick buttOnClick) {
        this.buttOnClick = buttOnClick;
    }

    /**
     * Cached per inflated row. It also holds that row's countdown timer, so a reused row can
     * cancel it.
     */
    class ViewHolder {
        private CountDownTimer countDownTimer;
        private TextView mTvStatus;
        private TextView mTvTime;
        private TextView mTvOrderName;
        private TextView mTvPrice;
        private TextView mTvCountTime;
        private LinearLayout mLayoutTypeView;
        private TextView mTvType;
        private ImageView mTvInsurance;
        private LinearLayout mLlLookScheduling;
        private TextView tv_month;
        private TextView tv_date;

        public ViewHolder(View view) {
            mLayoutTypeView = (LinearLayout) view.findViewById(R.id.layout_type_view);
            tv_month = (TextView) view.findViewById(R.id.tv_month);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            mTvOrderName = (TextView) view.findViewById(R.id.tv_order_name);
            mTvType = (TextView) view.findViewById(R.id.tv_type);
            mTvInsurance = (ImageView) view.findViewById(R.id.tv_insurance);
            mTvStatus = (TextView) view.findViewById(R.id.tv_status);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvPrice = (TextView) view.findViewById(R.id.tv_price);
            mLlLookScheduling = (LinearLayout) view.findViewById(R.id.ll_look_scheduling);
        }
    }

    /**
     * Built for each freshly inflated bottom view in setPerStatusView and not cached.
     */
    class ViewHolderType {
        private TextView mTvLeft;
        private TextView mTvRight;
        private RatingBar mRbScoreGrade;
        private NewOrderButtonView order_btn;
        private ImageView order_share;

        public ViewHolderType(View view) {
            order_btn = (NewOrderButtonView) view.findViewById(R.id.order_btn);
            order_share = (ImageView) view.findViewById(R.id.order_share);
            mTvLeft = (TextView) view.findViewById(R.id.tv_left);
            mTvRight = (TextView) view.findViewById(R.id.tv_right);
            mRbScoreGrade = (RatingBar) view.findViewById(R.id.rb_score_grade);
        }
    }

    public interface onShareBtnClick {
        void share(EmployeeOrderItemBean orderItemEntity);
    }

    /**
     * 按钮的点击回调
     */
    public interface onButtOnClick {
        void buttOnClick(ButtonBean buttonBean, EmployeeOrderItemBean orderItemEntity);

        /**
         * This is the callback setPerStatusView invokes, with the ButtonsBean and the row's order.
         */
        void buttonOnClick(ButtonsBean buttonsBean, EmployeeOrderBean orderBean);
    }

    /**
     * 辅助按钮的点击回调
     */
    public interface onAssistButtOnClick {
        void assistButtOnClick(AssistButtonBean assistButtonBean, ActionButtonsBean actionButtonsBean, EmployeeOrderItemBean orderItemEntity);
    }

    public interface onReviewBtnClick {
        void review(EmployeeOrderItemBean orderItemEntity);
    }

    public interface countDownTimerFinish {
        void timerFinish();
    }
}
