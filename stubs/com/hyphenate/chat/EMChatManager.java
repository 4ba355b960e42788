/*
 * Stand-in for the Hyphenate IM SDK's chat manager. No IM server is reached: the manager holds
 * every message the stand-in IM service has carried, between any users of this process, and shows
 * the current user the conversations that involve them, one per other user. A message sent by one
 * user is there for the receiver when the receiver logs in, unread until the receiver reads it.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** Every message carried, oldest first. */
    private final List<EMMessage> messages = new ArrayList<>();

    EMChatManager() {
    }

    /**
     * Sends a message: stamped now and from the current user, it joins the conversation with its
     * receiver on both sides.
     */
    public synchronized void sendMessage(EMMessage message) {
        message.setFrom(EMClient.getInstance().getCurrentUser());
        message.setMsgTime(System.currentTimeMillis());
        messages.add(message);
    }

    /**
     * The current user's conversation with the user id, empty when they have exchanged nothing.
     */
    public synchronized EMConversation getConversation(String id) {
        String me = EMClient.getInstance().getCurrentUser();
        List<EMMessage> exchanged = new ArrayList<>();
        for (EMMessage message : messages) {
            if (me != null && id != null && (me.equals(message.getFrom()) && id.equals(message.getTo())
                    || id.equals(message.getFrom()) && me.equals(message.getTo()))) {
                exchanged.add(message);
            }
        }
        return new EMConversation(id, exchanged);
    }

    /**
     * The current user's conversations, by the other user's id, in the order they began.
     */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String me = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> result = new LinkedHashMap<>();
        if (me == null) {
            return result;
        }
        for (EMMessage message : messages) {
            String other = me.equals(message.getFrom()) ? message.getTo() : me.equals(message.getTo()) ? message.getFrom() : null;
            if (other != null && !result.containsKey(other)) {
                result.put(other, getConversation(other));
            }
        }
        return result;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * The conversations are kept in memory already, so loading them changes nothing.
     */
    public void loadAllConversations() {
    }
}
