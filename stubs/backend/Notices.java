/*
 * Part of the replacement of the company's HTTP API server: the order notices each user receives
 * (an invitation, an application, an order change). The modules that make such events add them
 * here; the messages module lists and reads them.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Notices {

    public static class Notice {
        public String id;
        public String userid;
        public String title;
        public String msg;
        /** The business number of the order or job it is about, "" when none. */
        public String businessNum;
        public String ctime;
        public long createTime;
        public boolean read;
    }

    private final List<Notice> notices = new ArrayList<>();
    private int nextId = 1;

    public Notice add(String userid, String title, String msg, String businessNum) {
        Notice notice = new Notice();
        notice.id = String.valueOf(nextId++);
        notice.userid = userid;
        notice.title = title;
        notice.msg = msg;
        notice.businessNum = businessNum == null ? "" : businessNum;
        notice.createTime = System.currentTimeMillis();
        notice.ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(notice.createTime));
        notices.add(notice);
        return notice;
    }

    /** A user's notices, newest first. */
    public List<Notice> of(String userid) {
        List<Notice> out = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            if (notices.get(i).userid.equals(userid)) {
                out.add(notices.get(i));
            }
        }
        return out;
    }
}
