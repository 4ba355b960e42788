/*
 * Stand-in for the AMap map SDK's icon factory: renders a view, or decodes a drawable resource,
 * into the bitmap of a BitmapDescriptor. Resources are decoded with the context of the first map
 * view created (the real SDK also takes its context from the map).
 */
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapDescriptorFactory {

    private static Context context;

    private BitmapDescriptorFactory() {
    }

    /**
     * Called by the map view so that fromResource can reach the app's resources.
     */
    public static void init(Context c) {
        if (context == null && c != null) {
            context = c.getApplicationContext();
        }
    }

    public static BitmapDescriptor fromView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        view.layout(0, 0, w, h);
        if (w <= 0 || h <= 0) {
            return new BitmapDescriptor(null);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        Bitmap bitmap = context == null ? null : BitmapFactory.decodeResource(context.getResources(), resId);
        return new BitmapDescriptor(bitmap);
    }
}
