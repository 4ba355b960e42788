/*
 * Stand-in for the Hyphenate IM SDK's one-to-one conversation: the messages the current user and
 * one other user exchanged, oldest first, with the count of those the current user received and
 * has not read. The chat manager builds it from the messages it carries.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String conversationId;
    private final List<EMMessage> messages;

    EMConversation(String conversationId, List<EMMessage> messages) {
        this.conversationId = conversationId;
        this.messages = messages;
    }

    /**
     * 对方的id
     */
    public String conversationId() {
        return conversationId;
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * The stand-in keeps every message in memory, so this equals getAllMessages' size.
     */
    public int getAllMsgCount() {
        return messages.size();
    }

    /**
     * Nothing of the conversation is left in a database: every message is in memory already.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<>();
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                message.setUnread(false);
            }
        }
    }
}
