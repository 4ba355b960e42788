/*
 * Stand-in for the Baidu OCR SDK's camera screen, which takes a picture (or picks one from the
 * album) into the file named by the "outputFilePath" extra. There is no camera here: the picture
 * is the file a test gave with setPicture, copied to that path with RESULT_OK; without one the
 * screen closes with RESULT_CANCELED. Needs an <activity> entry in the manifest.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {

    private static File picture;

    /**
     * The picture the camera takes next; null for none.
     */
    public static void setPicture(File file) {
        picture = file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String output = getIntent().getStringExtra("outputFilePath");
        int result = RESULT_CANCELED;
        if (picture != null && output != null) {
            try (InputStream in = new FileInputStream(picture); OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                result = RESULT_OK;
            } catch (Exception e) {
                result = RESULT_CANCELED;
            }
        }
        setResult(result);
        finish();
    }
}
