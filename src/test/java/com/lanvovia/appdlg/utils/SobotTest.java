/*
 * Starts the customer-service chat through SobotUtils.startSobot, first with a user that has an id
 * and a nickname, then with null, and reads the information last handed to SobotApi to check the
 * app key, the uid and the uname.
 */
package com.lanvovia.appdlg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sobot.chat.SobotApi;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import selnozo.com.dlg.AppTest;

public class SobotTest extends AppTest {

    @Test
    public void customerServiceChatStartsWithTheAppKeyAndTheUserGiven() {
        UserInfoSobot user = new UserInfoSobot();
        user.setUserId("10001");
        user.setNickName("张三");
        SobotUtils.startSobot(RuntimeEnvironment.getApplication(), user);
        assertEquals(SobotUtils.APPKEY, SobotApi.getLastInformation().getAppKey());
        assertEquals("10001", SobotApi.getLastInformation().getUid());
        assertEquals("张三", SobotApi.getLastInformation().getUname());

        // A null user still starts the chat, and in that case no uid is passed.
        SobotUtils.startSobot(RuntimeEnvironment.getApplication(), null);
        assertNull(SobotApi.getLastInformation().getUid());
    }
}
