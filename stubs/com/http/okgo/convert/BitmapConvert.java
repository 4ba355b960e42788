/*
 * Stand-in for the app's repackaged HTTP client (not served under this name): decodes the answer's
 * body as an image.
 */
package com.http.okgo.convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public class BitmapConvert implements Converter<Bitmap> {

    /** A body that is no image fails the call instead of emitting null. */
    @Override
    public Bitmap convertSuccess(Response response) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) {
            throw new IllegalStateException("not an image: " + response.request().url());
        }
        return bitmap;
    }
}
