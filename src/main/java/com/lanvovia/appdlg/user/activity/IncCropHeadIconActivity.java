/*
 * onCreate decodes and crops the picture once through cropSquare, which asks readDegree for the
 * rotation, and keeps the result in mCropBitmap. The 使用 button writes that bitmap to a new file
 * under the cache and returns it. If the path is empty or the picture cannot be decoded, the page
 * shows a toast and closes with no result.
 */
package com.lanvovia.appdlg.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.common.string.LogUtils;
import com.lanvovia.appdlg.R;
import com.lanvovia.appdlg.base.BaseActivity;
import com.lanvovia.appdlg.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 裁剪头像/LOGO: 把 extra "path" 的图片按拍摄方向摆正, 取中间的正方形, 缩到不超过 CROP_SIZE.
 * 点使用后把裁好的图片存成 JPEG, 以文件 Uri (结果 Intent 的 data) 返回.
 */
public class IncCropHeadIconActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 裁剪结果的最大边长
     */
    private static final int CROP_SIZE = 600;
    private ImageView mIvCrop;
    private Bitmap mCropBitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inc_page_crop_head);
        mToolBarHelper.setToolbarTitle("裁剪图片");
        mToolBarHelper.setToolbarTextRight("使用");
        mToolBarHelper.setToolbarTextRightOnClickListener(this);
        mIvCrop = (ImageView) findViewById(R.id.iv_crop);

        String path = getIntent().getStringExtra("path");
        mCropBitmap = TextUtils.isEmpty(path) ? null : cropSquare(path);
        // Closing here without setResult gives the caller RESULT_CANCELED.
        if (mCropBitmap == null) {
            ToastUtils.showShort(mContext, "图片加载失败");
            finish();
            // Returns so that nothing below runs against the finishing page.
            return;
        }
        mIvCrop.setImageBitmap(mCropBitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_text_right) {
            File dir = new File(getCacheDir(), "crop");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The millisecond timestamp gives each save its own file name.
            File file = new File(dir, "CROP" + System.currentTimeMillis() + ".jpg");
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                mCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.showShort(mContext, "图片保存失败");
                return;
            } finally {
                // The stream is closed on both the success and the failure path.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent();
            intent.setData(Uri.fromFile(file));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 读图片(大图按2的倍数缩小读入), 按 EXIF 方向旋转, 取中间的正方形并缩到不超过 CROP_SIZE
     */
    private Bitmap cropSquare(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the short side would stay at least CROP_SIZE. For a 4000x3000
        // picture, 3000/2=1500 and 3000/4=750 pass but 3000/8=375 fails, so sample is 4 and about
        // 1000x750 is decoded.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= CROP_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        Matrix matrix = new Matrix();
        // The scale only shrinks: from a 750 side it is 600/750=0.8, giving 600x600, while a
        // 400-pixel square keeps scale 1.
        float scale = side > CROP_SIZE ? (float) CROP_SIZE / side : 1f;
        matrix.postScale(scale, scale);
        // Rotating a square keeps its size, so the result is side*scale on each edge.
        matrix.postRotate(readDegree(path));
        // Centers the square; for example, 1000x750 gives a 125-pixel left offset and 0 from the
        // top.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
                side, side, matrix, true);
        // createBitmap may hand back the source itself when no change is needed, so only a
        // separate source is recycled.
        if (cropped != source) {
            source.recycle();
        }
        return cropped;
    }

    /**
     * 照片拍摄时的旋转角度
     */
    private int readDegree(String path) {
        try {
            // A missing orientation tag reads as ORIENTATION_NORMAL.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Mirrored and other orientations are not rotated.
                    return 0;
            }
        } catch (IOException e) {
            LogUtils.e("读取图片方向失败: " + e.getMessage());
            // If the EXIF data cannot be read, the picture is used as decoded.
            return 0;
        }
    }
}
