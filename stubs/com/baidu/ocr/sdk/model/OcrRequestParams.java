/*
 * Stand-in for the Baidu OCR SDK's request of a general recognition (used for business licences):
 * the image file to read.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {

    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public File getImageFile() {
        return imageFile;
    }
}
