/*
 * Stand-in for the Hyphenate IM SDK's chat manager. No IM server is reached: the conversations
 * are held in memory, one per other user, filled by the messages this device sends (sendMessage)
 * and the ones delivered to it (receiveMessage, as the IM server would), until logout clears them.
 * The unread count is the number of received messages not yet marked read.
 */
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    EMChatManager() {
    }

    /**
     * Delivers a message from another user to this device, as the IM server would.
     */
    public synchronized void receiveMessage(String from, String text) {
        EMMessage message = new EMMessage(from, EMClient.getInstance().getCurrentUser(), new EMTextMessageBody(text), EMMessage.Direct.RECEIVE);
        getConversation(from).appendMessage(message);
    }

    /**
     * Sends a message: it joins the conversation with its receiver, stamped now and from the
     * current user.
     */
    public synchronized void sendMessage(EMMessage message) {
        message.setFrom(EMClient.getInstance().getCurrentUser());
        message.setMsgTime(System.currentTimeMillis());
        getConversation(message.getTo()).appendMessage(message);
    }

    /**
     * The conversation with the user id, created empty when there is none yet.
     */
    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /**
     * All conversations that hold at least one message, by the other user's id.
     */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> result = new LinkedHashMap<>();
        for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
            if (entry.getValue().getLastMessage() != null) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * The conversations are kept in memory already, so loading them changes nothing.
     */
    public void loadAllConversations() {
    }

    synchronized void clear() {
        conversations.clear();
    }
}
