/*
 * Lists unpaid odd-job orders, each with a checkbox, price, optional insurance amount and an
 * editable tip, and keeps running totals for the selected rows. Selection flags and tips live in
 * two position-indexed stores that the constructor sizes from the initial data. getPay, getTip,
 * getDanger and getBussinesses each walk the selection flags and read mDatas and tips at the same
 * index. A checkbox change pushes all totals to the PayAndTipCallBack, while a tip edit pushes
 * only the new tip total.
 */
package com.lanvovia.appdlg.oddjob.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.oddjob.view.HirerPublicView;
import com.lanvovia.data.oddjob.model.ListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 零工待支付订单
 */

public class PayOrderAdapter extends BaseLoadMoreHeaderAdapter<ListBean> {
    /**
     * Holds one flag per row position, all false at start. The totals read mDatas at each index
     * this list holds.
     */
    private List<Boolean> selected = new ArrayList<>();
    /**
     * Holds the tip per row position, 0 for every initial row and never removed.
     */
    private Map<Integer, Double> tips = new HashMap<>();
    /**
     * Overwritten by each bind, so it holds the total price of the most recently bound row, which
     * getEveryDayMoney returns.
     */
    private double mTotalPrice;
    private PayAndTipCallBack mPayAndTipCallBack;
    private int isFarmersInsurance;
    /**
     * Holds the insurance amount of the most recently bound row as text: "2" when the row has none
     * and "0" when insurance is off. getDangerMoney parses it.
     */
    private String mDanger = "0";
    private OnItemClickListener mItemClickListener;

    public PayOrderAdapter(Context mContext, RecyclerView recyclerView, List<ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
        selected.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            selected.add(false);
            tips.put(i, 0D);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder viewHolder, final int position, ListBean listBean) {
        if (viewHolder instanceof BaseViewHolder) {
            HirerPublicView hirerPublicView = ((BaseViewHolder) viewHolder).getView(R.id.public_view);
            hirerPublicView.setContent(listBean);
            hirerPublicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, position);
                    }
                }
            });
            CheckBox checkBox = hirerPublicView.getCheckBox();
            // The old listener is removed before the stored flag is restored. Otherwise setting
            // the check state of a recycled view would write into the flags of the row it showed
            // before.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selected.get(position));
            TextView tvIncome = ((BaseViewHolder) viewHolder).getView(R.id.income_text);
            final EditText editText = ((BaseViewHolder) viewHolder).getView(R.id.xiaofei_edit);
            TextView tvBaoxian = ((BaseViewHolder) viewHolder).getView(R.id.baoxian_text);
            mTotalPrice = listBean.getTotalPrice();
            final double rowPrice = mTotalPrice;
            tvIncome.setText(mTotalPrice + "元");
            RelativeLayout relativeLayout = ((BaseViewHolder) viewHolder).getView(R.id.baoxian_linear);
            // A row without an insuranceAmount counts as 2, the same default getDanger uses.
            mDanger = listBean.insuranceAmount == null ? "2" : listBean.insuranceAmount;
            // With insurance off, the whole insurance row is hidden and mDanger is forced to "0".
            if (isFarmersInsurance == 1) {
                tvBaoxian.setVisibility(View.VISIBLE);
                tvBaoxian.setText(mDanger + "元");
            } else {
                relativeLayout.setVisibility(View.GONE);
                mDanger = "0";
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag is stored first so that checkAll and each total below see the new
                    // state. The callback then receives pay, insurance, tip, the business string
                    // and the live flag list, in that order.
                    selected.set(position, isChecked);
                    checkAll();
                    double money = getPay();
                    double danger = getDanger();
                    double tip = getTip();
                    String businesses = getBussinesses();
                    if (mPayAndTipCallBack != null) {
                        mPayAndTipCallBack.payMoney(money);
                        mPayAndTipCallBack.dangerMoney(danger);
                        mPayAndTipCallBack.tipMoney(tip);
                        mPayAndTipCallBack.getBusinessNumbers(businesses);
                        mPayAndTipCallBack.getSelect(selected);

                    }
                }
            });
            // The watcher from this view's previous bind is kept as a tag and detached before the
            // text is restored. This stops filling in this row's tip from firing the other row's
            // watcher and overwriting its tip.
            Object oldWatcher = editText.getTag(R.id.xiaofei_edit);
            if (oldWatcher instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            // Unboxes the stored Double, so a position with no entry throws NullPointerException.
            double rowTip = tips.get(position);
            // A zero tip shows as an empty field, and any other tip shows through String.valueOf;
            // for example, 5 shows as "5.0".
            editText.setText(rowTip == 0 ? "" : String.valueOf(rowTip));
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty input counts as a 0 tip. A value above the row's total price is
                    // replaced by that price, e.g. total 80.0 and typed 100 gives "80.0". That
                    // setText re-enters this listener, which stores and reports the capped value.
                    // A lone "." counts as 0. Other unparseable input clears the field, which
                    // re-enters as empty and stores 0.
                    if (TextUtils.isEmpty(s)) {
                        tips.put(position, 0D);
                    } else {
                        try {
                            double money = Double.parseDouble(".".equals(s.toString().trim()) ? "0" : s.toString());
                            if (money > rowPrice) {
                                editText.setText(rowPrice + "");
                                return;
                            } else {
                                tips.put(position, money);
                            }
                        } catch (Exception e) {
                            editText.setText("");
                            e.printStackTrace();
                        }
                    }
                    // Only selected rows count, so a tip typed on an unchecked row reports an
                    // unchanged total until that row is checked.
                    double tip = getTip();
                    if (mPayAndTipCallBack != null) {
                        mPayAndTipCallBack.tipMoney(tip);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            editText.addTextChangedListener(watcher);
            editText.setTag(R.id.xiaofei_edit, watcher);
        }
    }

    /**
     * Sums getTotalPrice of the selected rows. For example, rows priced 80.0 and 45.5, both
     * checked, give 125.5; no selection gives 0.
     */
    public double getPay() {
        double money = 0;
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) {
                money += mDatas.get(i).getTotalPrice();
            }
        }
        return money;
    }

    public double getTip() {
        double tip = 0;
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) {
                tip += tips.get(i);
            }
        }
        return tip;
    }

    /**
     * Returns zero whenever insurance is off. Otherwise it sums each selected row's
     * insuranceAmount, counting a null amount as 2, so null and "3.5" give 5.5. A non-numeric
     * amount makes parseDouble throw NumberFormatException.
     */
    public double getDanger() {
        double money = 0;
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) {
                if (isFarmersInsurance == 1) {
                    String danger = mDatas.get(i).insuranceAmount;
                    money += Double.parseDouble(danger == null ? "2" : danger);
                }
            }
        }
        return money;
    }

    /**
     * Joins the selected rows as businessNumber#tip, separated by commas, for example
     * "A1#0.0,B2#5.0". A comma is added only once the buffer already has an entry, and no
     * selection gives an empty string.
     */
    public String getBussinesses() {
        StringBuffer numbers = new StringBuffer();
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) {
                String num = mDatas.get(i).getBusinessNumber();
                if (!TextUtils.isEmpty(numbers.toString())) {
                    numbers.append(",");
                }
                numbers.append(num + "#" + String.valueOf(tips.get(i)));
            }
        }
        return numbers.toString();
    }

    public void setPayAndTipCallBack(PayAndTipCallBack payAndTipCallBack) {
        mPayAndTipCallBack = payAndTipCallBack;
    }

    public interface PayAndTipCallBack {
        void payMoney(double money);

        void tipMoney(double money);

        void dangerMoney(double money);

        void checkAll(boolean allSelected);

        void getSelect(List<Boolean> selected);

        void getBusinessNumbers(String businessNumber);
    }

    /**
     * Only sets the flags and rebinds. Because convert detaches the checkbox listener before
     * restoring state, no PayAndTipCallBack method fires, so callers must read the totals
     * themselves.
     */
    public void selectAll(boolean isAll) {
        for (int i = 0; i < selected.size(); i++) {
            if (isAll) {
                selected.set(i, true);
            } else {
                selected.set(i, false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The loop leaves i equal to the size only when no flag is false, so an empty list also
     * reports all selected. For example, flags true, false, true stop at index 1 and report false.
     */
    public void checkAll() {
        int i;
        // stop at the first unselected item
        for (i = 0; i < selected.size(); i++) {
            if (!selected.get(i)) {
                break;
            }
        }
        if (mPayAndTipCallBack != null) {
            mPayAndTipCallBack.checkAll(i == selected.size());
        }
    }

    public void setIsFarmersInsurance(int isFarmersInsurance1) {
        isFarmersInsurance = isFarmersInsurance1;
    }

    public double getEveryDayMoney() {
        return mTotalPrice;
    }

    public double getXiaoFei(int postion) {
        return tips.get(postion);
    }

    public double getDangerMoney() {
        return Double.parseDouble(mDanger);
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

}
