/*
 * Wraps the platform FingerprintManager so callers can check for hardware and enrolled prints and
 * run one authentication at a time, turning system callbacks into IFingerprintResultListener
 * events. mIsAuthenticating is the shared state: it is set once authenticate is accepted, cleared
 * on success, on error and by cancelAuthenticate, and while it is set startAuthenticate does
 * nothing. The listener should be set through setFingerprintManager before starting, since every
 * event is dropped while it is null.
 */
package com.lanvovia.appdlg.utils.FignerUtils;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import com.common.string.LogUtils;

/**
 * 指纹识别, 基于系统的 FingerprintManager (6.0 及以上). 没有指纹硬件、系统低于6.0或没有指纹权限时
 * isSupport() 为 false. 识别结果通过 IFingerprintResultListener 在主线程回调.
 */
public class FingerprintCore {

    /**
     * onAuthenticateFailed 的 helpId: 指纹不匹配(不是系统的提示码)
     */
    private static final int FINGERPRINT_NOT_MATCH = -1;

    public interface IFingerprintResultListener {
        /**
         * 指纹识别成功
         */
        void onAuthenticateSuccess();

        /**
         * 指纹不匹配(helpId 为 FINGERPRINT_NOT_MATCH)或系统提示重试(helpId 为系统的提示码), 识别仍在继续
         */
        void onAuthenticateFailed(int helpId);

        /**
         * 识别出错结束(如失败次数太多、被取消), errMsgId 为系统的错误码
         */
        void onAuthenticateError(int errMsgId);

        /**
         * 是否成功开始识别
         */
        void onStartAuthenticateResult(boolean isSuccess);
    }

    /**
     * Stays null below API 23, which makes both support checks return false.
     */
    private FingerprintManager mFingerprintManager;
    /**
     * Belongs to the current scan; a new one is made on each start and cancelAuthenticate drops
     * it.
     */
    private CancellationSignal mCancellationSignal;
    private IFingerprintResultListener mListener;
    private boolean mIsAuthenticating = false;

    public FingerprintCore(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }

    /**
     * 设置识别结果的回调
     */
    public void setFingerprintManager(IFingerprintResultListener listener) {
        this.mListener = listener;
    }

    /**
     * 设备是否有指纹硬件
     */
    public boolean isSupport() {
        try {
            // A SecurityException means the fingerprint permission is missing; it is reported as
            // no support instead of crashing.
            return mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
        } catch (SecurityException e) {
            LogUtils.e("没有指纹权限: " + e.getMessage());
            return false;
        }
    }

    /**
     * 是否已录入指纹
     */
    public boolean isHasEnrolledFingerprints() {
        try {
            return mFingerprintManager != null && mFingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            LogUtils.e("没有指纹权限: " + e.getMessage());
            return false;
        }
    }

    public boolean isAuthenticating() {
        return mIsAuthenticating;
    }

    /**
     * 开始识别指纹; 正在识别时不重复开始
     */
    public void startAuthenticate() {
        if (mIsAuthenticating) {
            return;
        }
        // Only hardware is checked here, not enrolled prints.
        if (!isSupport()) {
            notifyStart(false);
            return;
        }
        mCancellationSignal = new CancellationSignal();
        try {
            // No CryptoObject and flags 0; with a null Handler the system delivers the callbacks
            // on the main looper.
            mFingerprintManager.authenticate(null, mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    // Success ends the scan, so the flag clears and a new start is allowed.
                    mIsAuthenticating = false;
                    if (mListener != null) {
                        mListener.onAuthenticateSuccess();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    // A finger that does not match leaves the scan running, so the flag stays set.
                    if (mListener != null) {
                        mListener.onAuthenticateFailed(FINGERPRINT_NOT_MATCH);
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    if (mListener != null) {
                        mListener.onAuthenticateFailed(helpCode);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Errors end the scan, including the cancel error the system can send after
                    // cancelAuthenticate.
                    mIsAuthenticating = false;
                    if (mListener != null) {
                        mListener.onAuthenticateError(errorCode);
                    }
                }
            }, null);
            // Set only after authenticate returns, so a SecurityException leaves the flag false.
            mIsAuthenticating = true;
            notifyStart(true);
        } catch (SecurityException e) {
            LogUtils.e("开始指纹识别失败: " + e.getMessage());
            mIsAuthenticating = false;
            notifyStart(false);
        }
    }

    /**
     * 取消识别
     */
    public void cancelAuthenticate() {
        // Cancelling the signal asks the system to stop; the flag is cleared at once instead of
        // waiting for the error callback.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
        mIsAuthenticating = false;
    }

    /**
     * Reports whether a start was accepted; nothing happens when no listener is set.
     */
    private void notifyStart(boolean isSuccess) {
        if (mListener != null) {
            mListener.onStartAuthenticateResult(isSuccess);
        }
    }
}
