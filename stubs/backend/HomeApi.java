/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: the home area's discovery endpoints. The hot cities of the city picker, the
 * position each user's app reports, the workers near a point (persons with a reported position,
 * with their listed services from the Jobs table) and their search hints and cards, and the share
 * links of jobs, services and invitations with the look-up of a scanned link.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeApi {

    /** 热点地区: the areas the city picker offers, in display order, each marked hot or not. */
    public static class HotAreas {
        public static class Area {
            public final String areaName;
            public boolean hot;

            public Area(String areaName, boolean hot) {
                this.areaName = areaName;
                this.hot = hot;
            }
        }

        public final List<Area> areas = new ArrayList<>();

        public HotAreas() {
            String[] hot = {"北京市", "上海市", "广州市", "深圳市", "杭州市", "成都市", "武汉市", "西安市"};
            for (String name : hot) {
                areas.add(new Area(name, true));
            }
            areas.add(new Area("南京市", false));
            areas.add(new Area("天津市", false));
        }

        public Area byName(String areaName) {
            for (Area area : areas) {
                if (area.areaName.equals(areaName)) {
                    return area;
                }
            }
            return null;
        }
    }

    /**
     * The share links users made: sharekey -> what is shared (btype "j" job, "s" service, "rp"/"re"
     * invitation of a person/company), by whom. A user sharing the same thing again gets the same key.
     */
    public static class Shares {
        public static class Share {
            public String sharekey;
            public String btype;
            /** The job or service id; "" for an invitation. */
            public String bid;
            public String inviter;
            public String clienttype;
            public String isagent;
        }

        public final Map<String, Share> byKey = new LinkedHashMap<>();
        private final SecureRandom random = new SecureRandom();

        public Share create(String btype, String bid, String inviter, String clienttype, String isagent) {
            for (Share share : byKey.values()) {
                if (share.btype.equals(btype) && share.bid.equals(bid) && share.inviter.equals(inviter)) {
                    share.clienttype = clienttype;
                    share.isagent = isagent;
                    return share;
                }
            }
            Share share = new Share();
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append(Integer.toHexString(random.nextInt(16)));
            }
            share.sharekey = key.toString();
            share.btype = btype;
            share.bid = bid;
            share.inviter = inviter;
            share.clienttype = clienttype;
            share.isagent = isagent;
            byKey.put(share.sharekey, share);
            return share;
        }
    }

    public static void register(Backend b) {
        // 热点地区: every area with isHot 1 (hot) or 0.
        b.route("/api/areaRest/findHotArea", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (HotAreas.Area area : call.store().table(HotAreas.class).areas) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("isHot", area.hot ? 1 : 0);
                row.put("areaName", area.areaName);
                list.add(row);
            }
            return list;
        });

        // 更新用户位置 (JSON body): y_coordinate latitude, x_coordinate longitude of the user in the path.
        b.route("/user/{id}/location", call -> {
            Accounts.Account account = ProfileApi.owner(call);
            double latitude = coordinate(call.require("y_coordinate", "缺少纬度"), 90, "纬度错误");
            double longitude = coordinate(call.require("x_coordinate", "缺少经度"), 180, "经度错误");
            account.latitude = latitude;
            account.longitude = longitude;
            return account.userid;
        });

        // 附近雇员 (JSON body): persons with a known position but the caller, nearest to x/y
        // first, or by credit or deals (sort_field credit_count / trading_count, sort_order),
        // matching query_text, paged.
        b.route("/user/employee/near", call -> {
            Store store = call.store();
            final double x = coordinate(call.require("x_coordinate", "缺少经度"), 180, "经度错误");
            final double y = coordinate(call.require("y_coordinate", "缺少纬度"), 90, "纬度错误");
            String query = text(call.param("query_text"));
            List<Accounts.Account> workers = new ArrayList<>();
            for (Accounts.Account account : store.table(Accounts.class).all()) {
                if (isWorker(account) && !account.userid.equals(call.param("userid"))
                        && (query.isEmpty() || matches(store, account, query)) && !JobApi.debarred(call, account.userid)) {
                    workers.add(account);
                }
            }
            Comparator<Accounts.Account> byDistance = Comparator.comparingDouble(a -> km(y, x, a));
            Comparator<Accounts.Account> order = byDistance;
            if ("credit_count".equals(call.param("sort_field"))) {
                Comparator<Accounts.Account> byCredit = Comparator.comparingInt(a -> store.table(Evaluations.class).credit(a.userid));
                order = ("asc".equals(call.param("sort_order")) ? byCredit : byCredit.reversed()).thenComparing(byDistance);
            } else if ("trading_count".equals(call.param("sort_field"))) {
                Comparator<Accounts.Account> byDeals = Comparator.comparingInt(a -> tradingCount(store, a.userid));
                order = ("asc".equals(call.param("sort_order")) ? byDeals : byDeals.reversed()).thenComparing(byDistance);
            }
            workers.sort(order);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Accounts.Account account : page(workers, call)) {
                rows.add(workerRow(store, account, km(y, x, account)));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", rows);
            return data;
        });

        // 雇员搜索提示 (JSON body): the workers' names and their services' titles that hold query_text,
        // highlight marking the text.
        b.route("/user/employee/hint", call -> {
            Store store = call.store();
            String query = call.require("query_text", "请输入搜索内容").trim();
            Set<String> hints = new LinkedHashSet<>();
            for (Accounts.Account account : store.table(Accounts.class).all()) {
                if (!isWorker(account)) {
                    continue;
                }
                for (String name : new String[]{account.nickname, account.name}) {
                    if (name.contains(query)) {
                        hints.add(name);
                    }
                }
                for (Jobs.Job service : services(store, account.userid)) {
                    if (service.field("service_title").contains(query)) {
                        hints.add(service.field("service_title"));
                    }
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String hint : page(new ArrayList<>(hints), call)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("hint_text", hint);
                row.put("highlight", hint.replace(query, "<font color=\"#f3b764\">" + query + "</font>"));
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", rows);
            return data;
        });

        // 生成分享链接: bid of btype "j" (job) or "s" (service), or an invitation ("rp" person, "re"
        // company) of the user in the path; data.sharelink is the H5 page with its sharekey.
        b.route("/share/{id}/create", call -> {
            String userid = call.requireUser();
            if (!userid.equals(call.pathParam("id"))) {
                throw new ApiError("无权操作");
            }
            String btype = call.require("btype", "分享类型错误");
            String bid = text(call.param("bid"));
            String page;
            if ("j".equals(btype) || "s".equals(btype)) {
                Jobs.Job job = call.store().table(Jobs.class).byId(bid);
                if (job == null || !"1".equals(job.status) || !job.kind.equals("j".equals(btype) ? "job" : "service")) {
                    throw new ApiError("分享内容不存在");
                }
                page = "j".equals(btype) ? "/job/index.html" : "/service/index.html";
            } else if ("rp".equals(btype) || "re".equals(btype)) {
                bid = "";
                page = "/register/index.html";
            } else {
                throw new ApiError("分享类型错误");
            }
            Shares.Share share = call.store().table(Shares.class).create(btype, bid, userid,
                    text(call.param("clienttype")), "1".equals(call.param("isagent")) ? "1" : "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("sharelink", link(call, page, share));
            return data;
        });

        // 扫码: the job and the sharer of a job link's sharekey.
        b.route("/share/jobinfo", call -> shared(call, "j", "job_data", "该零工已下架"));

        // 扫码: the service and the sharer of a service link's sharekey.
        b.route("/share/service", call -> shared(call, "s", "service_data", "该服务已下架"));

        // 分享零工到微信 (form): the share card of job taskId for the signed-in user.
        b.route("/api/jobTaskRest/findJobTaskShareToWeiXin", call -> {
            String userid = call.requireUser();
            Store store = call.store();
            Jobs.Job job = store.table(Jobs.class).byId(call.require("taskId", "分享内容不存在"));
            if (job == null || !"1".equals(job.status) || !"job".equals(job.kind)) {
                throw new ApiError("分享内容不存在");
            }
            Accounts.Account sharer = store.table(Accounts.class).byId(userid);
            Accounts.Account publisher = store.table(Accounts.class).byId(job.userid);
            Shares.Share share = store.table(Shares.class).create("j", job.id, userid,
                    sharer == null ? "" : sharer.clienttype, sharer != null && sharer.role == 4 ? "1" : "0");
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("taskTitle", job.field("task_title"));
            card.put("taskDescription", job.field("task_description"));
            card.put("detailsUrl", link(call, "/job/index.html", share));
            card.put("userLogo", publisher == null ? "" : Uploads.url(publisher.logo));
            List<Map<String, Object>> data = new ArrayList<>();
            data.add(card);
            return data;
        });
    }

    /** {<dataKey>: the shared job or service, inviter_data: {inviter, clienttype, isagent}}. */
    private static Object shared(Call call, String btype, String dataKey, String goneMessage) {
        Shares.Share share = call.store().table(Shares.class).byKey.get(call.require("sharekey", "不能识别的二维码"));
        if (share == null || !share.btype.equals(btype)) {
            throw new ApiError("分享链接已失效");
        }
        Jobs.Job job = call.store().table(Jobs.class).byId(share.bid);
        if (job == null || !"1".equals(job.status)) {
            throw new ApiError(goneMessage);
        }
        Map<String, Object> inviter = new LinkedHashMap<>();
        inviter.put("inviter", share.inviter);
        inviter.put("clienttype", share.clienttype);
        inviter.put("isagent", share.isagent);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(dataKey, record(job));
        data.put("inviter_data", inviter);
        return data;
    }

    /** The share page on this server's host: http://host/page?sharekey=... */
    private static String link(Call call, String page, Shares.Share share) {
        return "http://" + call.header("Host") + page + "?sharekey=" + share.sharekey;
    }

    /** A person whose app has reported a position. */
    private static boolean isWorker(Accounts.Account account) {
        return "0".equals(account.clienttype) && account.latitude != null && account.longitude != null;
    }

    /** The name, nickname or one of the listed services' titles or types holds the text. */
    private static boolean matches(Store store, Accounts.Account account, String query) {
        if (account.name.contains(query) || account.nickname.contains(query)) {
            return true;
        }
        for (Jobs.Job service : services(store, account.userid)) {
            if (service.field("service_title").contains(query) || service.field("post_type_name").contains(query)) {
                return true;
            }
        }
        return false;
    }

    /** The user's listed services, newest first. */
    private static List<Jobs.Job> services(Store store, String userid) {
        List<Jobs.Job> out = new ArrayList<>();
        for (Jobs.Job service : store.table(Jobs.class).all("service")) {
            if (service.userid.equals(userid) && "1".equals(service.status)) {
                out.add(service);
            }
        }
        return out;
    }

    private static Map<String, Object> workerRow(Store store, Accounts.Account account, double km) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userid", account.userid);
        row.put("clienttype", account.clienttype);
        row.put("logo", Uploads.url(account.logo));
        row.put("avatarpath", Uploads.url(account.logo));
        row.put("name", account.name);
        row.put("nickname", account.nickname);
        row.put("user_name", account.name);
        row.put("phone", account.phone);
        row.put("credit", String.valueOf(store.table(Evaluations.class).credit(account.userid)));
        row.put("gender", gender(account));
        row.put("distance", Math.round(km * 100) / 100.0);
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", account.latitude);
        location.put("lon", account.longitude);
        row.put("location", location);
        List<Map<String, Object>> services = new ArrayList<>();
        for (Jobs.Job service : services(store, account.userid)) {
            services.add(record(service));
        }
        row.put("services", services);
        return row;
    }

    /**
     * A job or service as the app sent it, with its id and publisher; a value the app sent as JSON
     * (a list of pictures, times or modes) goes back as JSON.
     */
    private static Map<String, Object> record(Jobs.Job job) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", job.id);
        row.put("userid", job.userid);
        for (Map.Entry<String, Object> field : job.fields.entrySet()) {
            Object value = field.getValue();
            if (value instanceof String && (((String) value).startsWith("[") || ((String) value).startsWith("{"))) {
                try {
                    value = JSON.parse((String) value);
                } catch (JSONException e) {
                    // plain text that only starts like JSON
                }
            }
            row.put(field.getKey(), value);
        }
        row.put("status", job.status);
        return row;
    }

    /** 成交数: the orders the user was taken on for as the worker. */
    private static int tradingCount(Store store, String userid) {
        int count = 0;
        for (Orders.Order order : store.table(Orders.class).ofUser(userid)) {
            if (userid.equals(order.employeeId)) {
                count++;
            }
        }
        return count;
    }

    /** 1 man, 2 woman, from the 17th digit of a verified ID card number (odd for men); "" unknown. */
    private static String gender(Accounts.Account account) {
        if (account.idNumber.length() != 18 || !Character.isDigit(account.idNumber.charAt(16))) {
            return "";
        }
        return (account.idNumber.charAt(16) - '0') % 2 == 1 ? "1" : "2";
    }

    /** Distance in km from the point to the account's reported position (haversine). */
    private static double km(double lat, double lon, Accounts.Account account) {
        double p1 = Math.toRadians(lat);
        double p2 = Math.toRadians(account.latitude);
        double dLat = p2 - p1;
        double dLon = Math.toRadians(account.longitude - lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** A coordinate in [-limit, limit]; anything else fails with the message. */
    private static double coordinate(String value, double limit, String message) {
        double number;
        try {
            number = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(message);
        }
        if (Double.isNaN(number) || Math.abs(number) > limit) {
            throw new ApiError(message);
        }
        return number;
    }

    /** Page pagenum (from 0) of pagesize items. */
    private static <T> List<T> page(List<T> items, Call call) {
        int size = Math.max(1, call.intParam("pagesize", 10));
        int from = Math.max(0, call.intParam("pagenum", 0)) * size;
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, Math.min(items.size(), from + size)));
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }
}
