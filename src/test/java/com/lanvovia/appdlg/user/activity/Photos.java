package com.lanvovia.appdlg.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvovia.appdlg.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Pictures for the profile tests: a photo file in the app's cache, picked in the gallery (or taken)
 * for a screen, and the crop screen run on it, as the user does.
 */
final class Photos {

    private Photos() {
    }

    /** A 640 x 400 picture of vertical stripes in the given colours. */
    static BufferedImage picture(Color... stripes) {
        BufferedImage image = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int i = 0; i < stripes.length; i++) {
            g.setColor(stripes[i]);
            g.fillRect(640 * i / stripes.length, 0, 640 / stripes.length + 1, 400);
        }
        g.dispose();
        return image;
    }

    static File file(BufferedImage picture) throws IOException {
        File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(picture, "jpg", file);
        return file;
    }

    /** Taps the popup's choice (R.id.take or R.id.local) and answers the request with the photo. */
    static void choose(Activity screen, int choice, File photo) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(choice).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no picture was asked for", request);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The crop screen the screen opened: "使用" and its answer back to the screen. */
    static void crop(Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(IncCropHeadIconActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        IncCropHeadIconActivity crop = Robolectric.buildActivity(IncCropHeadIconActivity.class, request.intent).setup().get();
        crop.findViewById(R.id.toolbar_text_right).performClick();
        ShadowActivity shadow = shadowOf(crop);
        shadowOf(screen).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
    }
}
