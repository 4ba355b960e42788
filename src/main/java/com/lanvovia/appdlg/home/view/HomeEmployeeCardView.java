/*
 * Compound card for one odd job on the employee map. It inflates its layout into itself in every
 * constructor, and setCardData fills the publisher avatar and name, title, category, pay, date
 * range and address from an OddJobDetailBean. The pay text is chosen by post type and cost
 * accounting type. The address is joined from its non-empty parts.
 */
package com.lanvovia.appdlg.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.OddJobDetailBean;

/**
 * 雇员地图上的零工卡片: 发布人, 零工名称, 分类, 报酬, 日期和地址
 */
public class HomeEmployeeCardView extends LinearLayout {

    private ImageView mIvHead;
    private TextView mTvName;
    private TextView mTvTitle;
    private TextView mTvType;
    private TextView mTvPrice;
    private TextView mTvTime;
    private TextView mTvAddress;

    public HomeEmployeeCardView(Context context) {
        super(context);
        init();
    }

    public HomeEmployeeCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeEmployeeCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // With attachToRoot true, the inflated children belong to this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_home_employee_card, this, true);
        mIvHead = (ImageView) view.findViewById(R.id.iv_head);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvType = (TextView) view.findViewById(R.id.tv_type);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mTvAddress = (TextView) view.findViewById(R.id.tv_address);
    }

    public void setCardData(OddJobDetailBean bean) {
        // A null bean leaves the previous content in place.
        if (bean == null) {
            return;
        }
        Glide.with(getContext()).load(bean.getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(mIvHead);
        // The nickname is preferred; an empty nickname falls back to the name.
        mTvName.setText(TextUtils.isEmpty(bean.getNickname()) ? bean.getName() : bean.getNickname());
        mTvTitle.setText(bean.getTask_title());
        mTvType.setText(bean.getPost_type_name());
        //志愿义工没有报酬; 核算方式"2"按件显示佣金, 其他显示工资
        if ("志愿义工".equals(bean.getPost_type_name())) {
            mTvPrice.setText(bean.getPost_type_name());
        } else if ("2".equals(bean.getCost_accounting_type())) {
            // The amount and unit name are joined with no separator. String concatenation prints a
            // null part as "null".
            mTvPrice.setText(bean.getPrice_commission() + bean.getJob_meter_unit_commission_name());
        } else {
            mTvPrice.setText(bean.getPrice_wage() + bean.getJob_meter_unit_wage_name());
        }
        // Start and end dates are shown as "start ~ end".
        mTvTime.setText(bean.getStart_date() + " ~ " + bean.getEnd_date());
        // The parts are joined with no separator and empty ones are skipped. For example, city
        // "A", empty area and address "C" give "AC".
        StringBuilder address = new StringBuilder();
        appendNotEmpty(address, bean.getCity_name());
        appendNotEmpty(address, bean.getArea_name());
        appendNotEmpty(address, bean.getWork_address());
        mTvAddress.setText(address.toString());
    }

    /**
     * Null and empty strings are both skipped.
     */
    private void appendNotEmpty(StringBuilder builder, String text) {
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
    }
}
