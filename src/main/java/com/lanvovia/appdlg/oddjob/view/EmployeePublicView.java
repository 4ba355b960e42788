/*
 * Renders one order card with post name, demand type name, insurance icon, price and time range,
 * all filled from a BaseOddDetailBean by setContent. Each constructor calls init, which inflates
 * the row layout and adds it as a child. setContent chooses the time source: the bean's own
 * OrderTimeBean when present, or else one built from a DoingTaskOrderDetailBean's start and end
 * dates. It passes that source with the demand type to setOrderDate, which formats it through
 * DateUtils. The count-time view is never written here; callers reach it through getTvCountTime.
 */
package com.lanvovia.appdlg.oddjob.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.utils.DateUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.DoingTaskOrderDetailBean;
import com.lanvovia.data.oddjob.model.BaseOddDetailBean;
import com.lanvovia.data.oddjob.model.OrderTimeBean;

public class EmployeePublicView extends FrameLayout {

    private TextView mTvOrderName;
    private TextView mTvType;
    private ImageView mTvInsurance;
    private TextView mTvTime;
    private TextView mTvPrice;
    private TextView mTvStatus;
    private TextView mTvCountTime;

    public EmployeePublicView(@NonNull Context context) {
        super(context);
        init();
    }

    public EmployeePublicView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmployeePublicView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public EmployeePublicView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflating with a null root drops the layout root's own params, so addView in initView gives
     * the row FrameLayout's default match-parent width and height.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_employee_view, null);
        initView(view);
    }

    private void initView(View view) {
        mTvOrderName = (TextView) view.findViewById(R.id.tv_order_name);
        mTvType = (TextView) view.findViewById(R.id.tv_type);
        mTvInsurance = (ImageView) view.findViewById(R.id.tv_insurance);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvStatus = (TextView) view.findViewById(R.id.tv_status);
        mTvCountTime = (TextView) view.findViewById(R.id.tv_count_time);
        addView(view);
    }

    /**
     * setContent never touches the status view, so once hidden it stays GONE for as long as this
     * view instance is reused.
     */
    public void goneStatus() {
        mTvStatus.setVisibility(GONE);
    }

    /**
     * Hands the count-time view to the caller, which owns its text; nothing in this class sets it.
     */
    public TextView getTvCountTime() {
        return mTvCountTime;
    }

    public void setContent(BaseOddDetailBean oddDetailBean) {
        mTvOrderName.setText(oddDetailBean.getPostName());
        mTvType.setText(oddDetailBean.getDemandTypeName());
        // Only 0 hides the insurance icon; any other value shows it, and setting both branches
        // keeps a reused view from keeping the previous bean's state.
        if (oddDetailBean.getIsFarmersInsurance() == 0) {
            mTvInsurance.setVisibility(GONE);
        } else {
            mTvInsurance.setVisibility(VISIBLE);
        }

        // Calling equals on the literal avoids a NullPointerException when getPostTypeName returns
        // null, which goes to the price branch. For any other type, a price of 150 with unit name
        // "天" shows "150元/天".
        if ("志愿义工".equals(oddDetailBean.getPostTypeName())) {
            mTvPrice.setText(oddDetailBean.getPostTypeName());
        } else {
            mTvPrice.setText(oddDetailBean.getPrice() + "元/" + oddDetailBean.getMeterUnitName());
        }

        // If there is no time bean and the bean is of another type, mTvTime is cleared.
        // That matters when the view is reused.
        if (oddDetailBean.getOrderTimeResultRpcVo() == null) {
            // Each start and end field is parsed separately from the same two date strings through
            // DateUtils, and the result is then copied into a new OrderTimeBean.
            if (oddDetailBean instanceof DoingTaskOrderDetailBean) {
                // No time bean given: build one from the order's start and end dates
                int startYear = DateUtils.getDate_yyyy(((DoingTaskOrderDetailBean) oddDetailBean).getStartDate());
                int endYear = DateUtils.getDate_yyyy(((DoingTaskOrderDetailBean) oddDetailBean).getEndDate());
                int startMonth = DateUtils.getDate_MM(((DoingTaskOrderDetailBean) oddDetailBean).getStartDate());
                int endMonth = DateUtils.getDate_MM(((DoingTaskOrderDetailBean) oddDetailBean).getEndDate());
                int startDay = DateUtils.getDate_dd(((DoingTaskOrderDetailBean) oddDetailBean).getStartDate());
                int endDay = DateUtils.getDate_dd(((DoingTaskOrderDetailBean) oddDetailBean).getEndDate());
                int startHour = DateUtils.getDate_HH(((DoingTaskOrderDetailBean) oddDetailBean).getStartDate());
                int endHour = DateUtils.getDate_HH(((DoingTaskOrderDetailBean) oddDetailBean).getEndDate());
                int startMinute = DateUtils.getDate_mm(((DoingTaskOrderDetailBean) oddDetailBean).getStartDate());
                int endMinute = DateUtils.getDate_mm(((DoingTaskOrderDetailBean) oddDetailBean).getEndDate());
                OrderTimeBean orderTimeBean = new OrderTimeBean();
                orderTimeBean.setStartYear(startYear);
                orderTimeBean.setEndYear(endYear);
                orderTimeBean.setStartMonth(startMonth);
                orderTimeBean.setEndMonth(endMonth);
                orderTimeBean.setStartDay(startDay);
                orderTimeBean.setEndDay(endDay);
                orderTimeBean.setStartHour(startHour);
                orderTimeBean.setEndHour(endHour);
                orderTimeBean.setStartMinute(startMinute);
                orderTimeBean.setEndMinute(endMinute);
                // The built bean takes the same route as one supplied by the server, so both cases
                // are formatted identically.
                setOrderDate(orderTimeBean, oddDetailBean.getDemandType());
            } else {
                mTvTime.setText("");
            }
        } else {
            setOrderDate(oddDetailBean.getOrderTimeResultRpcVo(), oddDetailBean.getDemandType());
        }
    }

    // Shows the order's time range according to the demand type
    public void setOrderDate(OrderTimeBean dateData, int demadType) {
        // A null dateData leaves mTvTime with its previous text, unlike setContent's non-DoingTask
        // branch, which clears it.
        if (dateData != null) {
            int startYear = dateData.getStartYear();
            int startMonth = dateData.getStartMonth();
            int startDay = dateData.getStartDay();
            int startHour = dateData.getStartHour();
            int startMinute = dateData.getStartMinute();
            int startSecond = dateData.getStartSecond();

            int endYear = dateData.getEndYear();
            int endMonth = dateData.getEndMonth();
            int endDay = dateData.getEndDay();
            int endHour = dateData.getEndHour();
            int endMinute = dateData.getEndMinute();
            int endSecond = dateData.getEndSecond();
            // The display rule for each demand type lives in DateUtils.getTimeShow; only year,
            // month, day, hour and minute of each end are passed to it.
            String dateStr = DateUtils.getTimeShow(demadType, startYear, startMonth, startDay, startHour, startMinute, endYear, endMonth, endDay, endHour, endMinute);
            mTvTime.setText(dateStr);
        }
    }
}
