/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: the server's whole state, in memory. Area modules add their tables here; tests
 * read and set it through Backend.store(). Handlers run under its lock.
 */
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** The area modules' own state, one object per class, made on first use. */
    private final Map<Class<?>, Object> tables = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> T table(Class<T> type) {
        Object table = tables.get(type);
        if (table == null) {
            try {
                table = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no table " + type, e);
            }
            tables.put(type, table);
        }
        return (T) table;
    }

    /** 启动页: seconds the loading page waits, its image and where a tap on it leads. */
    public int loadingWaitSeconds = 3;
    public String loadingImageUrl = "";
    public String loadingTargetUrl = "";
    public String loadingDesc = "";

    /** 版本: the newest published version; an app older than it is offered the update. */
    public String versionName = "2.4.0";
    public String versionDownloadUrl = "";
    public String versionRemark = "";
    public boolean versionForce = false;

    /** 轮播图 of the order list, in display order. */
    public final List<Banner> banners = new ArrayList<>();

    public static class Banner {
        public String imageUrl;
        public String targetUrl;
        public String desc;

        public Banner(String imageUrl, String targetUrl, String desc) {
            this.imageUrl = imageUrl;
            this.targetUrl = targetUrl;
            this.desc = desc;
        }
    }
}
