/*
 * Passes the username to EaseUser in lowercase, so a null username throws NullPointerException.
 */
package com.lanvovia.appdlg.hxim.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
