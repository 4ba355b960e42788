/*
 * Stand-in for the Hyphenate IM SDK's chat message: sender, receiver, body, time and the
 * receiver's read state. Its direction is seen from the current user: SEND for their own messages,
 * RECEIVE for the ones sent to them. createTxtSendMessage builds an outgoing text message; the
 * chat manager stamps it and carries it when it is sent.
 */
package com.hyphenate.chat;

import java.util.UUID;

public class EMMessage {

    public enum Direct {
        SEND, RECEIVE
    }

    private final String msgId = UUID.randomUUID().toString();
    private String from;
    private final String to;
    private final EMMessageBody body;
    private long msgTime;
    /** Whether the receiver has not read it yet. */
    private boolean unread = true;

    private EMMessage(String from, String to, EMMessageBody body) {
        this.from = from;
        this.to = to;
        this.body = body;
        this.msgTime = System.currentTimeMillis();
    }

    /**
     * 当前用户发给username的文字消息
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, new EMTextMessageBody(content));
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        String me = EMClient.getInstance().getCurrentUser();
        return me != null && me.equals(from) ? Direct.SEND : Direct.RECEIVE;
    }

    public long getMsgTime() {
        return msgTime;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    void setFrom(String from) {
        this.from = from;
    }

    /**
     * 自己发出的消息是已读的; 收到的消息读过之前是未读的
     */
    public boolean isUnread() {
        return unread && direct() == Direct.RECEIVE;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
