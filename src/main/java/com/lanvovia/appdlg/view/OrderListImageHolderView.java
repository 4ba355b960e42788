/*
 * One banner page. createView builds a full-size, center-cropped ImageView and keeps it. updateUI
 * loads the page's URL string into that same view with Glide, so createView must run before
 * updateUI.
 */
package com.lanvovia.appdlg.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.common.view.convenientbanner.holder.Holder;

/**
 * 零工列表顶部轮播图的一页：铺满的图片，按地址用 Glide 加载。
 */
public class OrderListImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String data) {
        // DiskCacheStrategy.ALL keeps both the original and the resized image on disk, so pages
        // seen again as the banner cycles load from cache.
        Glide.with(context).load(data).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }
}
