/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: the system endpoints the app calls as it starts (loading page, version check,
 * banners), answered from the Store.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SysApi {

    public static void register(Backend b) {
        // 启动页: data is the loading bean {waittime, pageurl, tourl, desc}.
        b.route("/sys/loading", call -> {
            Store store = call.store();
            Map<String, Object> loading = new LinkedHashMap<>();
            loading.put("waittime", String.valueOf(store.loadingWaitSeconds));
            loading.put("pageurl", store.loadingImageUrl);
            loading.put("tourl", store.loadingTargetUrl);
            loading.put("desc", store.loadingDesc);
            return loading;
        });

        // 版本检查: data.version is set only when the published version is newer than the app's
        // "version" parameter; otherwise data is empty.
        b.route("/sys/version", call -> {
            Store store = call.store();
            Map<String, Object> data = new LinkedHashMap<>();
            if (compareVersions(store.versionName, call.param("version")) > 0) {
                Map<String, Object> version = new LinkedHashMap<>();
                version.put("currversion", store.versionName);
                version.put("download", store.versionDownloadUrl);
                version.put("newVersionRemark", store.versionRemark);
                version.put("isforce", store.versionForce ? "1" : "0");
                data.put("version", version);
            }
            return data;
        });

        // 轮播图: data is {pagelist: [{bannerurl, tourl, desc}]}.
        b.route("/sys/banner", call -> {
            List<Map<String, Object>> pagelist = new ArrayList<>();
            for (Store.Banner banner : call.store().banners) {
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("bannerurl", banner.imageUrl);
                page.put("tourl", banner.targetUrl);
                page.put("desc", banner.desc);
                pagelist.add(page);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pagelist", pagelist);
            return data;
        });
    }

    /**
     * Compares dotted versions number by number ("2.10.0" > "2.4.1"); a missing or unreadable part
     * counts as 0, so an app that sends no version is offered any published one.
     */
    static int compareVersions(String a, String b) {
        String[] left = a == null ? new String[0] : a.trim().split("\\.");
        String[] right = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? number(left[i]) : 0;
            int r = i < right.length ? number(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
