/*
 * Stand-in for the BGA QR-code scanner view, which decodes camera frames. There is no camera here:
 * the frame the camera sees is the bitmap a test gave with setCameraFrame. While the camera is
 * started and spotting is on, each given frame is decoded once (by the subclass, on the main
 * looper); a decoded text goes to the delegate's onScanQRCodeSuccess and spotting stops until the
 * next startSpot. A frame without a code is passed over, as the real scanner passes over frames.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Bitmap pendingFrame;
    /** The view whose camera is started. */
    private static QRCodeView active;

    private Delegate delegate;
    private boolean cameraStarted;
    private boolean spotting;
    private boolean scanRectShown;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * What the camera sees next.
     */
    public static void setCameraFrame(Bitmap frame) {
        pendingFrame = frame;
        if (active != null) {
            active.scheduleDecode();
        }
    }

    /**
     * Decodes a frame; null when it shows no code.
     */
    protected abstract String processData(Bitmap frame);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraStarted = true;
        active = this;
        scheduleDecode();
    }

    public void stopCamera() {
        cameraStarted = false;
        spotting = false;
        if (active == this) {
            active = null;
        }
    }

    public void showScanRect() {
        scanRectShown = true;
    }

    public void startSpot() {
        spotting = true;
        scheduleDecode();
    }

    public void stopSpot() {
        spotting = false;
    }

    public void openFlashlight() {
        flashlightOn = true;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    private void scheduleDecode() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cameraStarted || !spotting || pendingFrame == null) {
                    return;
                }
                Bitmap frame = pendingFrame;
                pendingFrame = null;
                String result = processData(frame);
                if (result != null) {
                    spotting = false;
                    if (delegate != null) {
                        delegate.onScanQRCodeSuccess(result);
                    }
                }
            }
        });
    }
}
