/*
 * Stand-in for the Hyphenate IM SDK's chat message: sender, receiver, body, time, direction and
 * read state. createTxtSendMessage builds an outgoing text message from the current user; the chat
 * manager stamps it and keeps it when it is sent or received.
 */
package com.hyphenate.chat;

public class EMMessage {

    public enum Direct {
        SEND, RECEIVE
    }

    private String from;
    private String to;
    private final EMMessageBody body;
    private final Direct direct;
    private long msgTime;
    private boolean unread;

    EMMessage(String from, String to, EMMessageBody body, Direct direct) {
        this.from = from;
        this.to = to;
        this.body = body;
        this.direct = direct;
        this.msgTime = System.currentTimeMillis();
        // 自己发出的消息是已读的
        this.unread = direct == Direct.RECEIVE;
    }

    /**
     * 当前用户发给username的文字消息
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), username, new EMTextMessageBody(content), Direct.SEND);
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
        return direct;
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

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /**
     * 会话对方的id: 发出的消息是接收人, 收到的消息是发送人
     */
    String conversationId() {
        return direct == Direct.SEND ? to : from;
    }
}
