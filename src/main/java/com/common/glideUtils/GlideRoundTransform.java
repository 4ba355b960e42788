/*
 * A Glide bitmap transformation that paints the source image through a clamped BitmapShader into a
 * same-sized ARGB_8888 bitmap. Only a rounded rectangle covering the whole bitmap is drawn, which
 * rounds the corners. The radius is converted from dp to pixels once, in the constructor.
 */
package com.common.glideUtils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换：图片大小不变，四角按给定 dp 裁成圆角。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system display density, not the given context's. Example: 8 dp at density 3.0
        // gives a 24 px radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // outWidth and outHeight are ignored: the result keeps the source size. A pooled bitmap of
        // that size is reused when the pool has one.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0f, 0f, width, height), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id includes the rounded pixel radius, so transforms with different radii are cached
        // apart. Example: 24.0 px appends "24".
        return getClass().getName() + Math.round(radius);
    }
}
