/*
 * Stand-in for the Sobot customer-service SDK, whose chat runs against Sobot's servers. No chat
 * is opened here: startSobotChat records the settings it was started with, which
 * getLastInformation returns.
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    private static Information lastInformation;

    public static void startSobotChat(Context context, Information info) {
        lastInformation = info;
    }

    public static Information getLastInformation() {
        return lastInformation;
    }
}
