/*
 * A single shared helper that loads remote image URLs with Glide using a placeholder and error
 * image, and loads local Uris with both caches bypassed so that a rewritten file shows its new
 * content.
 */
package com.lanvovia.appdlg.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvovia.appdlg.R;

/**
 * 描述: 图片加载
 */
public class GlideUtils {

    /**
     * Created when the class loads; the helper keeps no state.
     */
    private static GlideUtils instance = new GlideUtils();

    public static GlideUtils getInstance() {
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, R.mipmap.list_default_pic);
    }

    /**
     * defaultResId: 加载中和加载失败时显示的图片
     */
    public void loadImage(Context context, String url, ImageView imageView, int defaultResId) {
        // RESULT stores the transformed image on disk rather than the source, and dontAnimate
        // shows it without Glide's default fade.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .placeholder(defaultResId).error(defaultResId).dontAnimate().into(imageView);
    }

    /**
     * 本地图片(如裁剪后的文件Uri), 不走磁盘缓存, 同一路径的新图片也能显示出来
     */
    public void loadImage(Context context, Uri uri, ImageView imageView) {
        // Both memory and disk caches are skipped because the same Uri can hold different content
        // over time.
        Glide.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .placeholder(R.mipmap.list_default_pic).error(R.mipmap.list_default_pic).dontAnimate().into(imageView);
    }
}
