/*
 * Stand-in for the Hyphenate IM SDK's chat manager. No IM server is reached: the conversations are
 * the messages handed to receiveMessage, all unread, until logout clears them. The unread count is
 * therefore 0 unless messages were given.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {

    private final List<String[]> unread = new ArrayList<>();

    EMChatManager() {
    }

    /**
     * Delivers a message from another user to this device, as the IM server would.
     */
    public synchronized void receiveMessage(String from, String text) {
        unread.add(new String[]{from, text});
    }

    public synchronized int getUnreadMessageCount() {
        return unread.size();
    }

    /**
     * The conversations are kept in memory already, so loading them changes nothing.
     */
    public void loadAllConversations() {
    }

    synchronized void clear() {
        unread.clear();
    }
}
