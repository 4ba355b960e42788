/*
 * Opens a system settings screen for enrolling a fingerprint, trying three actions in order and
 * stopping at the first one that starts.
 */
package com.lanvovia.appdlg.utils.FignerUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 指纹相关的系统页面
 */
public class FingerprintUtil {

    /**
     * 打开录入指纹的系统设置页面; 没有单独的指纹设置页时打开安全设置, 再没有时打开系统设置
     */
    public static void openFingerPrintSettingPage(Context context) {
        String[] actions = {Settings.ACTION_FINGERPRINT_ENROLL, Settings.ACTION_SECURITY_SETTINGS, Settings.ACTION_SETTINGS};
        for (String action : actions) {
            Intent intent = new Intent(action);
            // A context that is not an Activity, such as the application, needs NEW_TASK to start
            // an activity.
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                // If all three actions throw, the method returns without opening anything.
                return;
            } catch (ActivityNotFoundException e) {
                // 试下一个设置页面
            }
        }
    }
}
