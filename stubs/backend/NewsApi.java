/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: the messages endpoints. The order notices come from the Notices table (the
 * modules whose events make them add them there); the system messages from SystemNews. Both keep
 * their read state per user.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsApi {

    public static void register(Backend b) {
        // 新消息中心: the signed-in user's order notices, newest first, as {msglist: [...]}.
        // reads "0" unread, "1" read, anything else all; startindex is the page (from 0), count its size.
        b.route("/push/message/{userid}/get", call -> {
            String userid = call.requireUser();
            if (!userid.equals(call.pathParam("userid"))) {
                throw new ApiError("无权查看他人的消息");
            }
            String reads = call.param("reads");
            List<Notices.Notice> notices = new ArrayList<>();
            for (Notices.Notice notice : call.store().table(Notices.class).of(userid)) {
                if (!("0".equals(reads) && notice.read || "1".equals(reads) && !notice.read)) {
                    notices.add(notice);
                }
            }
            List<Map<String, Object>> msglist = new ArrayList<>();
            for (Notices.Notice notice : page(notices, call.intParam("startindex", 0), call.intParam("count", 10))) {
                Map<String, Object> msg = new LinkedHashMap<>();
                msg.put("title", notice.title);
                msg.put("msg", notice.msg);
                msg.put("ctime", notice.ctime);
                msglist.add(msg);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("msglist", msglist);
            return data;
        });

        // 消息详情: the user's notices about one job (the job's own or one of its orders'), newest
        // first; pageIndex counts from 1. The page answered is marked read.
        b.route("/api/userMessageRest/queryList/{jobTaskId}", call -> {
            String userId = messageUser(call);
            String jobTaskId = call.pathParam("jobTaskId");
            Orders orders = call.store().table(Orders.class);
            List<Notices.Notice> ofJob = new ArrayList<>();
            for (Notices.Notice notice : call.store().table(Notices.class).of(userId)) {
                Orders.Order order = orders.byId(notice.businessNum);
                if (notice.businessNum.equals(jobTaskId) || order != null && jobTaskId.equals(order.jobId)) {
                    ofJob.add(notice);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Notices.Notice notice : page(ofJob, call.intParam("pageIndex", 1) - 1, call.intParam("pageSize", 10))) {
                notice.read = true;
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("title", notice.title);
                detail.put("businessNum", notice.businessNum);
                detail.put("content", notice.msg);
                detail.put("createTime", notice.createTime);
                out.add(detail);
            }
            return out;
        });

        // 系统消息: the user's messages of messageType, newest first; isRead "0"/"1" keeps only the
        // unread/read ones; minId is the page (from 0).
        b.route("/api/userMessageRest/queryUserNews", call -> {
            String userId = messageUser(call);
            String isRead = call.param("isRead");
            Boolean read = "0".equals(isRead) ? Boolean.FALSE : "1".equals(isRead) ? Boolean.TRUE : null;
            List<SystemNews.News> news = call.store().table(SystemNews.class).of(userId, call.param("messageType"), read);
            List<Map<String, Object>> out = new ArrayList<>();
            for (SystemNews.News one : page(news, call.intParam("minId", 0), call.intParam("pageSize", 10))) {
                out.add(newsBean(one));
            }
            return out;
        });

        // 标记消息已读: the one message, now read.
        b.route("/api/userMessageRest/query", call -> {
            String userId = messageUser(call);
            SystemNews.News one = call.store().table(SystemNews.class).byId(userId, call.require("id", "消息id不能为空"));
            if (one == null) {
                throw new ApiError("消息不存在");
            }
            one.read = true;
            List<Map<String, Object>> out = new ArrayList<>();
            out.add(newsBean(one));
            return out;
        });

        // 未读消息数: [count] of the user's unread messages (of messageType when given).
        b.route("/api/userMessageRest/queryMessageNoReadCount", call -> {
            String userId = messageUser(call);
            List<String> out = new ArrayList<>();
            out.add(String.valueOf(call.store().table(SystemNews.class).of(userId, call.param("messageType"), Boolean.FALSE).size()));
            return out;
        });
    }

    /**
     * The userId these calls name (they send no token): it must be an account, and the signed-in
     * user's own when the call carries a session.
     */
    private static String messageUser(Call call) {
        String userId = call.require("userId", "用户id不能为空");
        if (call.store().table(Accounts.class).byId(userId) == null) {
            throw new ApiError("用户不存在");
        }
        String signedIn = call.userId();
        if (signedIn != null && !signedIn.equals(userId)) {
            throw new ApiError("无权查看他人的消息");
        }
        return userId;
    }

    private static Map<String, Object> newsBean(SystemNews.News one) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("messageId", one.id);
        bean.put("title", one.title);
        bean.put("content", one.content);
        bean.put("createTime", String.valueOf(one.createTime));
        return bean;
    }

    /** Page number index (from 0) of the given size; a page past the end is empty. */
    private static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.max(0, index) * Math.max(1, size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(1, size))));
    }
}
