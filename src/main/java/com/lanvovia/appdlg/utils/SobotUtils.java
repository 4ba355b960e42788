package com.lanvovia.appdlg.utils;

import android.content.Context;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

/**
 * Opens the Sobot customer-service chat. It fills an Information with the fixed app key, a #ffbe65
 * bar color and setBackOrClose(false). When userInfoSobot is not null it also copies the id,
 * nickname, logo, phone and email; otherwise the chat starts with no user details.
 */
public class SobotUtils {
    public static final String APPKEY = "YOUR_SOBOT_APP_KEY";

    public static void startSobot(Context context, UserInfoSobot userInfoSobot) {



        Information info = new Information();
        info.setAppKey(APPKEY);//智齿提供的用户标识appkey
        info.setColor("#ffbe65");//设置聊天导航栏的背景颜色及状态栏的背景颜色，接受十六进制颜色字符串
        info.setBackOrClose(false);//用来设置返回或关闭按钮的图标
        if (userInfoSobot != null) {
            info.setUid(userInfoSobot.getUserId());//用户的唯一标记id
            info.setUname(userInfoSobot.getNickName());
            info.setFace(userInfoSobot.getLogo());

            info.setPhone(userInfoSobot.getPhone());
            info.setEmail(userInfoSobot.getEmail());
        }

        SobotApi.startSobotChat(context, info);
    }
}
