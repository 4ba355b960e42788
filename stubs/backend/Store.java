/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: the server's whole state, in memory. Area modules add their tables here; tests
 * read and set it through Backend.store(). Handlers run under its lock.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

public class Store {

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
