/*
 * Stand-in for the Hyphenate EaseUI user: an IM user name.
 */
package com.hyphenate.easeui.domain;

public class EaseUser {

    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
