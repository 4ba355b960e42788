/*
 * Binds each job category to a row: its photourl image loaded by Glide into iv_type, and its cname
 * into tv_type. Holders that are not a BaseViewHolder are left untouched.
 */
package com.lanvovia.appdlg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.view.loadmore.BaseLoadMoreHeaderAdapter;
import com.common.view.loadmore.BaseViewHolder;
import com.lanvovia.appdlg.R;
import com.lanvovia.data.common.model.SysJobcatgoryBean;

import java.util.List;

public class OrderTypeAdapter extends BaseLoadMoreHeaderAdapter<SysJobcatgoryBean.PagelistBean> {

    public OrderTypeAdapter(Context mContext, RecyclerView recyclerView, List<SysJobcatgoryBean.PagelistBean> mDatas, int mLayoutId) {
        super(mContext, recyclerView, mDatas, mLayoutId);
    }

    @Override
    public void convert(Context mContext, RecyclerView.ViewHolder holder, int position, SysJobcatgoryBean.PagelistBean dictionaryBean) {

        if (holder instanceof BaseViewHolder) {

            ImageView imageView = ((BaseViewHolder) holder).getView(R.id.iv_type);
            // ALL keeps both the downloaded image and the resized version in Glide's disk cache.
            // ic_launcher is shown while the image loads and when loading fails.
            Glide.with(mContext).load(dictionaryBean.getPhotourl())
                    .error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_launcher).into(imageView);
            ((BaseViewHolder) holder).setText(R.id.tv_type, dictionaryBean.getCname());

        }
    }
}
