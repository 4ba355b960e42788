/*
 * Stand-in for the Hyphenate IM SDK's group manager. The stand-in IM service has no groups, so
 * there is nothing to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
