/*
 * Binds hirer rows from BossListBean and forwards taps on the hire button. Each row gets an avatar
 * loaded by Glide at high priority with the launcher icon on error, a credit score with a fixed
 * default when empty, name, accepted order count, distance, rating, identity, signature and skill.
 * The click handler reads the adapter's listener field only when tapped, so setOnClickListener can
 * be called before or after rows are bound.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.home.model.BossListBean;

import java.util.List;

/**
 * 邀工
 */

public class HirerListAdapter extends BaseLoadMoreHeaderAdapter<BossListBean> {
    /**
     * Stays null until setOnClickListener is called; until then, taps on the hire button do
     * nothing.
     */
    private OnClickListener onClickListener;

    public HirerListAdapter(Context mContext, RecyclerView recyclerView, List<BossListBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, final BossListBean bossListBean) {
        if (holder instanceof BaseViewHolder) {
            //头像
            Glide.with(mContext).load(bossListBean.getUserLogo()).priority(Priority.HIGH)
                    .error(R.mipmap.ic_launcher).into(((BaseViewHolder) holder).<ImageView>getView(R.id.iv_head));
            //信用分
            ((BaseViewHolder) holder).setText(R.id.tv_score, TextUtils.isEmpty(bossListBean.getCreditCount()) ? "36.5" : bossListBean.getCreditCount());
            //用户名称
            ((BaseViewHolder) holder).setText(R.id.tv_name, bossListBean.getName());
            //已接订单数量
            ((BaseViewHolder) holder).setText(R.id.tv_orders_amount, "已接" + bossListBean.getJoinCount() + "单");
            //距离
            ((BaseViewHolder) holder).setText(R.id.tv_distance, bossListBean.getDistance() + "km");
            //评分
            if (!TextUtils.isEmpty(bossListBean.getScoreCount())) {
                // The rating is cleared when the score is empty, so a reused row does not keep its
                // previous rating.
                RatingBar ratingBar = ((BaseViewHolder) holder).getView(R.id.rb_score_grade);
                // The score string is parsed as a float, so a non-numeric value throws
                // NumberFormatException during binding.
                ratingBar.setRating(Float.parseFloat(bossListBean.getScoreCount()));
            } else {
                ((BaseViewHolder) holder).<RatingBar>getView(R.id.rb_score_grade).setRating(0);
            }
            //身份,描述,擅长工种
            ((BaseViewHolder) holder).setText(R.id.tv_work_skill, bossListBean.getIdentityName());
            ((BaseViewHolder) holder).setText(R.id.tv_remarks_explain, bossListBean.getPersonalizedSignature());
            ((BaseViewHolder) holder).setText(R.id.tv_skill, bossListBean.getServerName());
            ((BaseViewHolder) holder).setVisible_INVisible(R.id.tv_skill, !TextUtils.isEmpty(bossListBean.getServerName()));
            ((BaseViewHolder) holder).setOnClickListener(R.id.btn_hire_ta, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is captured as final, so each button reports the item bound to its
                    // own row at that bind.
                    if (onClickListener != null)
                        onClickListener.onClick(v, bossListBean);
                }
            });
        }
    }

    /**
     * Callback for the hire button; it receives the tapped view and that row's bean.
     */
    public interface OnClickListener {
        void onClick(View v, BossListBean bossListBean);
    }
}
