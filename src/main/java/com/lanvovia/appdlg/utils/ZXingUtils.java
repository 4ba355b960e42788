/*
 * Builds a black-and-white QR code bitmap of the requested size by encoding the text with ZXing
 * into a bit matrix and copying each matrix bit to one ARGB pixel.
 */
package com.lanvovia.appdlg.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 二维码生成
 */
public class ZXingUtils {

    /**
     * 把文字(一般是分享链接)生成二维码图片
     *
     * @param url    二维码内容
     * @param width  图片宽(像素)
     * @param height 图片高(像素)
     * @return 黑白二维码, 内容为空或生成失败时为null
     */
    public static Bitmap createQRImage(String url, int width, int height) {
        // Rejecting zero or negative sizes here means the pixel array and createBitmap never
        // receive bad dimensions.
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // Encodes the content as UTF-8 bytes, so non-ASCII text does not depend on the default
            // character set.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A one-module quiet zone instead of ZXing's wider default, so the code fills more of
            // the image.
            hints.put(EncodeHintType.MARGIN, 1);
            // The matrix comes out already scaled to width by height, so every pixel can be read
            // directly by its x and y.
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index; e.g. width 300, pixel (5, 2) goes to 2*300+5 = 605. Set
                    // bits become opaque black, the rest opaque white.
                    pixels[y * width + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
