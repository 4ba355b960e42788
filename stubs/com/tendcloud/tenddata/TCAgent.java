/*
 * Stand-in for the TalkingData analytics SDK. This build sends no analytics and reports no
 * crashes, so the calls have nothing to set up.
 */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static boolean LOG_ON = true;

    public static void init(Context context, String appId, String channel) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static void setAntiCheatingEnabled(Context context, boolean enabled) {
    }
}
