/*
 * Bottom sheet for placing an order on an odd job, where the user picks one of up to three work
 * shifts or ticks a checkbox instead. setOddJobWorkTime fills the date range and the shift buttons
 * from the job bean and preselects the first shift. The RadioGroup and the CheckBox both report to
 * this class and keep selectWorkTime in step: a shift index from 0 to 2, or -1 when nothing is
 * chosen. The order button checks that value against the job's cost accounting type before it
 * passes it to the registered listener.
 */
package com.lanvovia.appdlg.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.utils.ToastUtils;
import com.lanvovia.data.home.model.OddJobDetailBean;
import com.lanvovia.data.oddjob.model.Job_time;

import java.util.List;

public class OddJobOrderPopWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {


    private Context context;
    private View mMenuView;
    private LinearLayout mLlClose;
    private TextView mTvTime;
    private CheckBox mCbObey;
    private RadioButton mRbWhiteWork;
    /**
     * Despite the rg prefix, this and the next field are single RadioButtons for the second and
     * third shift slots.
     */
    private RadioButton mRgCenterWork;
    private RadioButton mRgEvenWork;
    private RadioGroup mRgSelectWorkTime;
    /**
     * -1 means no shift is chosen; 0, 1 and 2 are positions in the job's job_time list.
     */
    private int selectWorkTime = -1;
    private TextView mTvImmediatelyOrder;
    /**
     * Copied from the job bean; the values "1" and "3" make choosing a shift mandatory before
     * ordering.
     */
    private String cost_accounting_type;
    private onOddJobSingleOrderListener mOnOddJobSingleOrderListener;

    public OddJobOrderPopWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow becomes its container through
        // setContentView.
        mMenuView = inflater.inflate(R.layout.pop_odd_job_order, null);
        mLlClose = (LinearLayout) mMenuView.findViewById(R.id.ll_close);
        mTvTime = (TextView) mMenuView.findViewById(R.id.tv_time);
        mCbObey = (CheckBox) mMenuView.findViewById(R.id.cb_obey);
        mRbWhiteWork = (RadioButton) mMenuView.findViewById(R.id.rb_white_work);
        mRgCenterWork = (RadioButton) mMenuView.findViewById(R.id.rg_center_work);
        mRgEvenWork = (RadioButton) mMenuView.findViewById(R.id.rg_even_work);
        mRgSelectWorkTime = (RadioGroup) mMenuView.findViewById(R.id.rg_select_work_time);
        mTvImmediatelyOrder = (TextView) mMenuView.findViewById(R.id.tv_immediately_order);
        // Both listeners must be set before setOddJobWorkTime runs, because the preselection in
        // that method relies on them to update selectWorkTime.
        mRgSelectWorkTime.setOnCheckedChangeListener(this);
        mCbObey.setOnCheckedChangeListener(this);
        //设置PopupWindow的View
        this.setContentView(mMenuView);
        //设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow弹出窗体不获取焦点
        this.setFocusable(false);
        //设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        //设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        initListener();
    }

    private void initListener() {
        mLlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mTvImmediatelyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a registered listener, tapping the order button does nothing, not even
                // the validation toast.
                if (mOnOddJobSingleOrderListener != null) {
                    // && binds tighter than ||, so the toast appears only when no shift is chosen
                    // and the type is "1" or "3"; for any other type, -1 is passed on as a valid
                    // choice.
                    if (selectWorkTime == -1 && "1".equals(cost_accounting_type) || selectWorkTime == -1 && "3".equals(cost_accounting_type)) {
                        ToastUtils.showShort(context, "请选择干活时间");

                    } else {
                        mOnOddJobSingleOrderListener.onOddJobSingleOrder(v, selectWorkTime);
                    }
                }

            }
        });
    }

    public void setOnOddJobSingleOrderListener(onOddJobSingleOrderListener mOnOddJobSingleOrderListener) {
        this.mOnOddJobSingleOrderListener = mOnOddJobSingleOrderListener;
    }

    public void setOddJobWorkTime(OddJobDetailBean oddJobDetailBean) {
        // The start and end dates get every hyphen replaced by a dot and are joined with " - ".
        mTvTime.setText(oddJobDetailBean.getStart_date().replaceAll("-", ".") + " - " + oddJobDetailBean.getEnd_date().replaceAll("-", "."));
        cost_accounting_type = oddJobDetailBean.getCost_accounting_type();
        // Each of the first three job_time entries fills one radio button with its shift name and
        // its start-end hours on two lines; entries after the third are ignored.
        if (oddJobDetailBean.getJob_time() != null && oddJobDetailBean.getJob_time().size() > 0) {
            // The background persists across iterations, so a shift name that matches none of the
            // five known shifts reuses the previous entry's background, or the day-shift one for
            // the first entry.
            int drawableBg = R.drawable.rg_row_work_white;
            for (int i = 0; i < oddJobDetailBean.getJob_time().size(); i++) {
                List<Job_time> job_time = oddJobDetailBean.getJob_time();
                // Maps the shift name (day, early, middle, evening or night shift) to its coloured
                // background.
                if ("白班".equals(job_time.get(i).getWork_shift())) {
                    drawableBg = R.drawable.rg_row_work_white;
                } else if ("早班".equals(job_time.get(i).getWork_shift())) {
                    drawableBg = R.drawable.rg_row_early_work;
                } else if ("中班".equals(job_time.get(i).getWork_shift())) {
                    drawableBg = R.drawable.rg_row_work_center;
                } else if ("晚班".equals(job_time.get(i).getWork_shift())) {
                    drawableBg = R.drawable.rg_row_work_even;
                } else if ("夜班".equals(job_time.get(i).getWork_shift())) {
                    drawableBg = R.drawable.rg_row_work_night;
                }
                if (i == 0) {
                    mRbWhiteWork.setText(job_time.get(i).getWork_shift() + "\n" + job_time.get(i).getStart_time() + "-" + job_time.get(i).getEnd_time());
                    mRbWhiteWork.setBackgroundResource(drawableBg);
                    mRbWhiteWork.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    mRgCenterWork.setText(job_time.get(i).getWork_shift() + "\n" + job_time.get(i).getStart_time() + "-" + job_time.get(i).getEnd_time());
                    mRgCenterWork.setBackgroundResource(drawableBg);
                    mRgCenterWork.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    mRgEvenWork.setText(job_time.get(i).getWork_shift() + "\n" + job_time.get(i).getStart_time() + "-" + job_time.get(i).getEnd_time());
                    mRgEvenWork.setBackgroundResource(drawableBg);
                    mRgEvenWork.setVisibility(View.VISIBLE);
                }
            }
            // Clicks run from the last slot back to the first, so the final state leaves the first
            // visible shift checked and selectWorkTime at its index, normally 0.
            if (mRgEvenWork.getVisibility() == View.VISIBLE) {
                mRgEvenWork.performClick();
            }
            if (mRgCenterWork.getVisibility() == View.VISIBLE) {
                mRgCenterWork.performClick();
            }
            if (mRbWhiteWork.getVisibility() == View.VISIBLE) {
                mRbWhiteWork.performClick();
            }
        }
    }

    /**
     * Called by the RadioGroup; an id that is not one of the three buttons, such as -1 after
     * clearCheck, leaves selectWorkTime unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_white_work) {
            selectWorkTime = 0;
        } else if (checkedId == R.id.rg_center_work) {
            selectWorkTime = 1;
        } else if (checkedId == R.id.rg_even_work) {
            selectWorkTime = 2;
        }
    }

    /**
     * Checking the box clears any shift choice and sets selectWorkTime to -1, so a later order
     * request is rejected for types "1" and "3"; unchecking it restores nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The group listener is detached around clearCheck so that clearing fires no group
            // callback, and it is reattached at once so later shift taps are still tracked.
            mRgSelectWorkTime.setOnCheckedChangeListener(null);
            mRgSelectWorkTime.clearCheck();
            mRgSelectWorkTime.setOnCheckedChangeListener(this);
            selectWorkTime = -1;
        }
    }

    public interface onOddJobSingleOrderListener {
        void onOddJobSingleOrder(View view, int selectWorkTime);
    }

}
