/*
 * Gives the one fixed file in app-private storage where each picked or photographed image is
 * written, replacing the last.
 */
package com.lanvovia.appdlg.ocr;

import android.content.Context;

import java.io.File;

/**
 * OCR 拍照的图片文件
 */
public class FileUtil {

    /**
     * 拍照/相册选取的营业执照图片保存的位置, 每次都是同一个文件, 新图片覆盖旧图片
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }
}
