package com.lanvovia.appdlg.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvovia.appdlg.R;

/**
 * 描述: 图片加载
 */
public class GlideUtils {

    private static GlideUtils instance = new GlideUtils();

    public static GlideUtils getInstance() {
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(R.mipmap.list_default_pic).error(R.mipmap.list_default_pic).dontAnimate().into(imageView);
    }
}
