/*
 * Builds an ACTION_PICK intent over the external image store. The caller starts it for a result
 * and reads the picked image's Uri from the returned data.
 */
package com.common.utils;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * 选取图片
 */
public class CropImage {

    /**
     * 从相册选一张图片的Intent，结果的data为图片Uri
     */
    public static Intent getImageIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }
}
