/*
 * Part of the replacement of the company's HTTP API server: the applications to odd jobs and the
 * invitations to them (the "有人申请 / 已邀请 / 已申请 / 邀请我的" inbox of both sides).
 */
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * One message is sent by one user about one job to one or more receivers:
 * <ul>
 * <li>type OPER_ORDER_APPLY_CODE: a worker applies; the receiver is the job's publisher;</li>
 * <li>type OPER_ORDER_INVITE_CODE: the publisher invites workers (at most 10 a time); each worker
 * is a receiver.</li>
 * </ul>
 * Each receiver answers on its own: status 0 waiting, 1 agreed (an order was made, its id in
 * orderId), 2 refused, 3 lapsed (the job was full, unlisted or deleted before an answer). Agreeing
 * an application is done by the publisher (the receiver), agreeing an invitation by the invited
 * worker (the receiver); either way the worker of the new order is the one who is not the
 * publisher. A side that deletes a message only hides it from its own lists.
 */
public class JobMessages {

    public static final String APPLY = "OPER_ORDER_APPLY_CODE";
    public static final String INVITE = "OPER_ORDER_INVITE_CODE";

    public static class Receiver {
        public String userid;
        public String clienttype;
        /** 0 waiting, 1 agreed, 2 refused, 3 lapsed. */
        public int status;
        /** The order made when it was agreed. */
        public String orderId = "";
        /** The receiver removed the message from its list. */
        public boolean deleted;
    }

    public static class Message {
        public String id;
        public String type;
        public String jobId;
        public String senderId;
        public String senderClienttype;
        /** The shift the worker chose (index into the job's job_time), "0" for invitations. */
        public String worktimeindex = "0";
        /** "1" when the worker lets the hirer change the shift. */
        public String allowschedule = "0";
        /** Who shared the job with the applicant, if anyone. */
        public String shareUserId = "";
        public final List<Receiver> receivers = new ArrayList<>();
        /** The sender removed the message from its list. */
        public boolean deletedBySender;
        public long createTime;

        public Receiver receiver(String userid) {
            for (Receiver receiver : receivers) {
                if (receiver.userid.equals(userid)) {
                    return receiver;
                }
            }
            return null;
        }

        /** The worker of an order made from this message for the given receiver. */
        public String worker(Receiver receiver) {
            return APPLY.equals(type) ? senderId : receiver.userid;
        }
    }

    private final List<Message> messages = new ArrayList<>();
    private int nextId = 3001;

    public Message create(String type, String jobId, String senderId, String senderClienttype) {
        Message message = new Message();
        message.id = "M" + nextId++;
        message.type = type;
        message.jobId = jobId;
        message.senderId = senderId;
        message.senderClienttype = senderClienttype;
        message.createTime = System.currentTimeMillis();
        messages.add(message);
        return message;
    }

    public Message byId(String id) {
        for (Message message : messages) {
            if (message.id.equals(id)) {
                return message;
            }
        }
        return null;
    }

    /** Every message about a job, oldest first. */
    public List<Message> ofJob(String jobId) {
        List<Message> out = new ArrayList<>();
        for (Message message : messages) {
            if (message.jobId.equals(jobId)) {
                out.add(message);
            }
        }
        return out;
    }

    /** All messages, newest first. */
    public List<Message> newestFirst() {
        List<Message> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            out.add(messages.get(i));
        }
        return out;
    }
}
