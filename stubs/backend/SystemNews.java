/*
 * Part of the replacement of the company's HTTP API server: the system messages (系统消息) each
 * user receives from the operators, with their read state. The messages module lists them, counts
 * the unread ones and marks one read when the user opens it.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class SystemNews {

    public static class News {
        public String id;
        public String userid;
        /** "1" system notice, the only type the app asks for. */
        public String messageType;
        public String title;
        public String content;
        public long createTime;
        public boolean read;
    }

    private final List<News> news = new ArrayList<>();
    private int nextId = 1;

    public News add(String userid, String messageType, String title, String content) {
        News one = new News();
        one.id = String.valueOf(nextId++);
        one.userid = userid;
        one.messageType = messageType;
        one.title = title;
        one.content = content;
        one.createTime = System.currentTimeMillis();
        news.add(one);
        return one;
    }

    /** The user's message of that id, or null. */
    public News byId(String userid, String id) {
        for (News one : news) {
            if (one.id.equals(id) && one.userid.equals(userid)) {
                return one;
            }
        }
        return null;
    }

    /** A user's messages of a type (null: every type), newest first. */
    public List<News> of(String userid, String messageType, Boolean read) {
        List<News> out = new ArrayList<>();
        for (int i = news.size() - 1; i >= 0; i--) {
            News one = news.get(i);
            if (one.userid.equals(userid) && (messageType == null || messageType.equals(one.messageType))
                    && (read == null || read == one.read)) {
                out.add(one);
            }
        }
        return out;
    }
}
