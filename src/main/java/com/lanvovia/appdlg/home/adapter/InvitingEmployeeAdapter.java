/*
 * Binds a multi-select list of nearby employees: gender icon, avatar, credit, name, a character
 * icon, distance and a check image. Selection lives in each bean's select flag inside mDatas, not
 * in the views. Tapping a check image flips that item's flag and calls notifyDataSetChanged, which
 * rebinds every visible row. Each bind scans all items and, if a listener is set, reports whether
 * every item is selected, so the listener is called once per bound row rather than once per tap.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.utils.StringUtils;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.NearEmployeeBean;

import java.util.List;

public class InvitingEmployeeAdapter extends BaseLoadMoreHeaderAdapter<NearEmployeeBean.ListBean> {

    int mTotalNum = 0;// 选择数量

    public InvitingEmployeeAdapter(Context mContext, RecyclerView recyclerView, List<NearEmployeeBean.ListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(final Context mContext, RecyclerView.ViewHolder holder, final int position, NearEmployeeBean.ListBean bossListBean) {
        if (holder instanceof BaseViewHolder) {
            //性别
            if (!TextUtils.isEmpty(bossListBean.getGender())) {
                // Gender "1" and "2" show the matching icon and "3" hides it; any other non-empty
                // value matches no case and leaves the icon as the row last had it.
                switch (bossListBean.getGender()) {
                    case "1":
                        ((BaseViewHolder) holder).setVisible_INVisible(R.id.iv_sex, true);
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_sex, R.mipmap.man_icon);
                        break;
                    case "2":
                        ((BaseViewHolder) holder).setVisible_INVisible(R.id.iv_sex, true);
                        ((BaseViewHolder) holder).setImageResource(R.id.iv_sex, R.mipmap.woman_icon);
                        break;
                    case "3":
                        ((BaseViewHolder) holder).setVisible_INVisible(R.id.iv_sex, false);
                        break;
                }
            } else {
                ((BaseViewHolder) holder).setVisible_INVisible(R.id.iv_sex, false);
            }
            // The avatar path is preferred and the logo is the fallback, both with the launcher
            // icon as placeholder and error image.
            if (!TextUtils.isEmpty(bossListBean.getAvatarpath())) {
                Glide.with(mContext).load(bossListBean.getAvatarpath()).diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate()
                        .into(((BaseViewHolder) holder).<ImageView>getView(R.id.iv_head));
            } else {
                Glide.with(mContext).load(bossListBean.getLogo()).diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).dontAnimate()
                        .into(((BaseViewHolder) holder).<ImageView>getView(R.id.iv_head));
            }
            ((BaseViewHolder) holder).setText(R.id.tv_score, bossListBean.getCredit() + "");
            ((BaseViewHolder) holder).setText(R.id.tv_name, TextUtils.isEmpty(bossListBean.getNickname()) ?
                    bossListBean.getName() : bossListBean.getNickname());
            // A nickname wins over the name. When both user_name and name are empty, the name text
            // is replaced by the phone passed through StringUtils.showMidHintPhone, even if a
            // nickname was set.
            if (TextUtils.isEmpty(bossListBean.getUser_name()) && TextUtils.isEmpty(bossListBean.getName())) {
                ((BaseViewHolder) holder).setText(R.id.tv_name, StringUtils.showMidHintPhone(bossListBean.getPhone()));
            }
            if (!TextUtils.isEmpty(bossListBean.getCharacter())) {
                ((BaseViewHolder) holder).setVisible(R.id.iv_shu, true);
                // Characters "0" to "4" each pick their own icon; any other non-empty value keeps
                // the icon visible with whatever image it last held.
                switch (bossListBean.getCharacter()) {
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

            ((BaseViewHolder) holder).setText(R.id.tv_distance, String.format("%.2f", bossListBean.getDistance()) + "km");

            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).isSelect()) {
                    mTotalNum = mTotalNum + 1;
                }
            }
            if (mOnResfreshListener != null) {
                boolean allSelected = false;
                // allSelected ends true only if every item is selected; an empty list leaves it
                // false.
                for (int i = 0; i < mDatas.size(); i++) {

                    // With flags true, false, true, the loop sets true at index 0, then false at
                    // index 1 and stops, so the listener gets false.
                    if (mDatas.get(i).isSelect()) {
                        allSelected = true;
                    }else{
                        allSelected = false;
                        break;
                    }
                }
                mOnResfreshListener.onResfresh(allSelected);
            }
            // The check image follows the stored flag, so after a tap the rebind shows the new
            // state.
            if (mDatas.get(position).isSelect()) {
                ((BaseViewHolder) holder).setImageResource(R.id.check_choice, R.mipmap.duihaoyellow);
            } else {
                ((BaseViewHolder) holder).setImageResource(R.id.check_choice, R.mipmap.duihao3x);
            }

            ((BaseViewHolder) holder).setOnClickListener(R.id.check_choice, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time; the full rebind below gives every row a
                    // fresh listener with its current position.
                    boolean isSelect = !mDatas.get(position).isSelect();
                    mDatas.get(position).setSelect(isSelect);
                    for (int i = 0; i < mDatas.size(); i++) {

                        if (mDatas.get(i).isSelect()) {

                        }else{
                            mDatas.get(i).setSelect(false);
                            break;
                        }
                        mDatas.get(i).setSelect(true);
                    }



                    // A full rebind redraws every check image and reruns the all-selected scan
                    // above.
                    InvitingEmployeeAdapter.this.notifyDataSetChanged();
                }
            });
            ((BaseViewHolder) holder).setVisible(R.id.ll_service, false);
        }
    }

    /**
     * 刷新监听
     */
    public interface OnResfreshListener {
        /**
         * isSelect is true only when the list is non-empty and every item is selected.
         */
        void onResfresh(boolean isSelect);
    }

    /**
     * Passing null turns the all-selected report off, since the scan runs only when a listener is
     * set.
     */
    public void setResfreshListener(OnResfreshListener mOnResfreshListener) {
        this.mOnResfreshListener = mOnResfreshListener;
    }

    private OnResfreshListener mOnResfreshListener;
}
