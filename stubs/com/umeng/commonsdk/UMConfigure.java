/*
 * Stand-in for the Umeng common SDK's setup. This build sends no analytics, so there is nothing
 * to set up.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
